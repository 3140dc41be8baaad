/*
 * Response of an aggregated payment order: two mustpay ids and a nested Order with a name and a
 * price. All values are strings, and the private fields have getters but no setters.
 */
package com.dralevel.newutils;

/**
 * 聚合支付下单接口的返回
 */
public class JuHePayBean {

    private String mustpay_appid;
    private String mustpay_prepayid;
    private Order order;

    public String getMustpay_appid() {
        return mustpay_appid;
    }

    public String getMustpay_prepayid() {
        return mustpay_prepayid;
    }

    public Order getOrder() {
        return order;
    }

    public static class Order {
        private String name;
        private String price;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }
    }
}
