/*
 * Reply bean whose aaData holds the goods list.
 */
package com.dralevel.good;

import com.util.model.AbBaseBean;

import java.util.ArrayList;

public class GoodsData extends AbBaseBean {
    public ArrayList<GoodsBean> aaData;
}
