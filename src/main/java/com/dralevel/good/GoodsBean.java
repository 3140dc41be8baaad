/*
 * Plain holder for one goods item; it has getters only and no setters.
 */
package com.dralevel.good;

/**
 * 商品，价格以分计
 */
public class GoodsBean {
    private int id;
    private String name;
    /**
     * Per the class comment, in fen: 1990 stands for 19.90 yuan.
     */
    private int price;
    /**
     * An Integer rather than int, so a missing discount stays null instead of 0; callers must
     * check for null before unboxing.
     */
    private Integer discountprice;
    private String info;
    private String url;
    private int num;
    private String unit;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public Integer getDiscountprice() {
        return discountprice;
    }

    public String getInfo() {
        return info;
    }

    public String getUrl() {
        return url;
    }

    public int getNum() {
        return num;
    }

    public String getUnit() {
        return unit;
    }
}
