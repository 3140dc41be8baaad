package com.dralevel.register;

import com.util.model.AbBaseBean;

public class RegisterResponseModel extends AbBaseBean {
    public String id;
    public String password;
    public String token;
    public long nowTime;
}
