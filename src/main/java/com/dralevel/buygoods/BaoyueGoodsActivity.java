/*
 * Screen that sells monthly letters; it reuses VipGoodsActivity and changes only the title and the
 * goods page (a DiscountFragment built with false).
 */
package com.dralevel.buygoods;

import android.support.v4.app.Fragment;

import com.dralevel.good.DiscountFragment;

/**
 * 购买包月写信
 */
public class BaoyueGoodsActivity extends VipGoodsActivity {

    @Override
    protected String getTitleText() {
        return "包月写信";
    }

    @Override
    protected Fragment newGoodsFragment() {
        return DiscountFragment.newInstance(false);
    }
}
