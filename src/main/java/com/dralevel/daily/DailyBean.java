/*
 * Reply bean whose aaData holds the recommended people as OnlineBean.PersonModel entries.
 */
package com.dralevel.daily;

import com.dralevel.online.OnlineBean;
import com.util.model.AbBaseBean;

import java.util.List;

public class DailyBean extends AbBaseBean {
    public List<OnlineBean.PersonModel> aaData;
}
