/*
 * Shop screen that shows a title and one goods fragment in goods_container. onCreate builds both
 * through two overridable hooks, getTitleText and newGoodsFragment, so the subclasses for monthly
 * letters and diamonds only override those two methods.
 */
package com.dralevel.buygoods;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dralevel.AbActivity;
import com.dralevel.R;
import com.dralevel.good.VipFragment;

/**
 * 购买VIP的商品列表；包月和钻石的界面只换标题和商品页
 */
public class VipGoodsActivity extends AbActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods);
        initTitle(getTitleText());
        // After recreation the fragment manager restores the fragment it already holds, so adding
        // a new one here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.goods_container, newGoodsFragment()).commit();
        }
    }

    /**
     * Hook called from onCreate; subclasses return their own title.
     */
    protected String getTitleText() {
        return "开通VIP会员";
    }

    /**
     * Hook called only when no fragment was restored; each call must return a new fragment.
     */
    protected Fragment newGoodsFragment() {
        return VipFragment.newInstance(false);
    }
}
