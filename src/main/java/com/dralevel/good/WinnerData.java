/*
 * Reply bean whose name field holds the list of winner names.
 */
package com.dralevel.good;

import com.util.model.AbBaseBean;

import java.util.ArrayList;

public class WinnerData extends AbBaseBean {
    public ArrayList<String> name;
}
