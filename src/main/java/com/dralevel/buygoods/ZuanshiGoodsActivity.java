/*
 * Diamond top-up screen; it reuses VipGoodsActivity and changes only the title and the goods page
 * (a ZuanshiFragment built with false).
 */
package com.dralevel.buygoods;

import android.support.v4.app.Fragment;

import com.dralevel.good.ZuanshiFragment;

/**
 * 充值钻石
 */
public class ZuanshiGoodsActivity extends VipGoodsActivity {

    @Override
    protected String getTitleText() {
        return "充值钻石";
    }

    @Override
    protected Fragment newGoodsFragment() {
        return ZuanshiFragment.newInstance(false);
    }
}
