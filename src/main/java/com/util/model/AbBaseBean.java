/*
 * Response status shared by API results; isSuc is true only for status 1.
 */
package com.util.model;

/**
 * 每个接口返回都带的状态
 */
public class AbBaseBean {
    //1:成功
    public int status;
    public String statusDes;

    public boolean isSuc() {
        return status == 1;
    }

    @Override
    public String toString() {
        return "status=" + status + " statusDes=" + statusDes;
    }
}
