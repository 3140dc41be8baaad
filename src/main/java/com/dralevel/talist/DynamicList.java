package com.dralevel.talist;

import com.util.model.AbBaseBean;

import java.util.List;

public class DynamicList extends AbBaseBean {
    public List<Dynamic> aaData;

    public static class Dynamic {
        public String id;
        public String content;
        public String img;
        public long createtime;
    }
}
