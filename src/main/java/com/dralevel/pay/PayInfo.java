/*
 * Signature data for a placed order: a string map and a signature string.
 */
package com.dralevel.pay;

import com.util.model.AbBaseBean;

import java.util.Map;

/**
 * 下单后的支付签名数据
 */
public class PayInfo extends AbBaseBean {
    public Map<String, String> map;
    public String signStr;
}
