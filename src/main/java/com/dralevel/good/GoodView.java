/*
 * Receives the goods list and the list of winner names.
 */
package com.dralevel.good;

import java.util.ArrayList;

public interface GoodView {
    void loadGoodsBean(ArrayList<GoodsBean> goodsBeen);

    void loadRank(ArrayList<String> winners);
}
