/*
 * Receives the loaded list of goods.
 */
package com.dralevel.girlreg;

import com.dralevel.good.GoodsBean;

import java.util.ArrayList;

public interface GirlVipView {
    void loadGoodsBean(ArrayList<GoodsBean> goodsBeen);
}
