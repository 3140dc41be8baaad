/*
 * Lists VIP goods loaded through GirlRegPresenter and, on tap, opens YuanShengPayActivity for the
 * chosen item. goodsBeen and the adapter rows share indexes, so position maps straight to a
 * GoodsBean. Prices are shown in hundredths with two decimals.
 */
package com.dralevel.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dralevel.AbActivity;
import com.dralevel.R;
import com.dralevel.girlreg.GirlRegPresenter;
import com.dralevel.girlreg.GirlVipView;
import com.dralevel.good.GoodsBean;
import com.dralevel.newutils.YuanShengPayActivity;
import com.util.AbConstant;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 开通VIP：选一个商品去支付
 */
public class VIPActivity extends AbActivity implements GirlVipView {

    /**
     * Row i of the adapter was built from goodsBeen.get(i).
     */
    ArrayList<GoodsBean> goodsBeen = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        ListView listView = findViewById(R.id.vip_goods_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pay type is 1 only when AbConstant.wxPayIsOpen equals "1", and 2 otherwise.
                // The price is passed on as a string.
                GoodsBean bean = goodsBeen.get(position);
                // 支付方式 1:微信 2:支付宝
                YuanShengPayActivity.launch(VIPActivity.this, bean.getId(), "" + bean.getPrice(),
                        AbConstant.wxPayIsOpen.equals("1") ? 1 : 2, bean.getName());
            }
        });
        // The presenter is not kept after this call. The list arrives later through loadGoodsBean.
        new GirlRegPresenter().addTaskListener(this).getList();
    }

    @Override
    public void loadGoodsBean(ArrayList<GoodsBean> goodsBeen) {
        this.goodsBeen = goodsBeen;
        adapter.clear();
        for (GoodsBean bean : goodsBeen) {
            // For example, a price of 990 shows as "    ￥9.90" after the name.
            adapter.add(bean.getName() + "    ￥" + new DecimalFormat("0.00").format(bean.getPrice() / 100.0));
        }
    }
}
