package com.dralevel.ta;

import com.dralevel.talist.DynamicList;
import com.util.model.AbBaseBean;

public class TaDynamicModel extends AbBaseBean {
    public DynamicList.Dynamic dynamics;
}
