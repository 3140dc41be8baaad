/*
 * Shows a banner and a list of goods to buy, and uses GoodPresenter to fetch data, which comes
 * back to this fragment through loadGoodsBean and loadRank as a GoodView. Tapping a row copies
 * that item's id, name and price into fields. It then either opens a two-button pay dialog or
 * launches YuanShengPayActivity directly, depending on AbConstant.wxPayIsOpen. The dialog's shared
 * click listener reads those same fields, so a row click must come first. A background thread asks
 * for a new rank list every ten seconds while hasRun is true, and WinnerAdapter shows that list as
 * an endless ticker that TimeTaskScroll scrolls.
 */
package com.dralevel.good;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.glide.GlideProxy;
import com.google.gson.Gson;
import com.dralevel.AbFragment;
import com.dralevel.MyApplication;
import com.dralevel.R;
import com.dralevel.newutils.DemoUtil;
import com.dralevel.newutils.GoToTheMain;
import com.dralevel.newutils.JuHePayBean;
import com.dralevel.newutils.MyDialog;
import com.dralevel.newutils.YuanShengPayActivity;
import com.util.AbConstant;
import com.widget.NoScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

public class DiscountFragment extends AbFragment implements GoodView{
    ImageView ad1;
    NoScrollListView nslv1;
    /**
     * These three fields are set together by a row click and read by the pay dialog listener;
     * goodsid is the item id as text and is parsed back with Integer.parseInt.
     */
    String price;
    String goodsid;
    String name;
    HashMap<String, String> map;

    /**
     * loadGoodsBean replaces this list as a whole rather than adding to it; the adapter always
     * reads this field, so the new list shows after notifyDataSetChanged.
     */
    ArrayList<GoodsBean> goodsBeen = new ArrayList<>();
    /**
     * Seeded locally in initData so the ticker has entries before the first rank response replaces
     * the list in loadRank.
     */
    ArrayList<String> winners = new ArrayList<>();
    GoodsAdapter goodsAdapter;
    Context context;
    GoodPresenter mPresenter;

    private boolean isDiscount = false;

    /**
     * Stores the flag under the "is_discount" argument key, which initData reads back into
     * isDiscount.
     */
    public static DiscountFragment newInstance(boolean isDiscount) {
        DiscountFragment f = new DiscountFragment();
        Bundle argument = new Bundle();
        argument.putBoolean("is_discount", isDiscount);
        f.setArguments(argument);
        return f;
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied; the
        // view's Context is kept for the adapter's Glide loads and for building the pay dialog.
        View view = inflater.inflate(R.layout.goods_activity_month, null);
        context = view.getContext();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is wired to this fragment as its GoodView, so its results arrive through
        // loadGoodsBean and loadRank.
        mPresenter = new GoodPresenter().addTaskListener(this);
        // Order matters: initView finds nslv1, and initData then attaches the adapter to it and
        // sends the list request.
        initView();
        initData();
    }

    /**
     * Posts a pay type and product id; when the response parses and has an order, it passes the
     * raw JSON to initResult, which parses it again. Without connectivity it only logs, and
     * network errors are ignored.
     */
    void getHttpData(int id) {
        boolean internetFlag = DemoUtil.isInternetAvailable(getActivity());
        if (!internetFlag) {
            Log.e("mainactivity", "没有网络");
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("paytype", "1");
            map.put("pid", String.valueOf(id));
            StringRequest sr = new StringRequest(Request.Method.POST, "http://203.0.113.1:9090/od-api/mobile/mustpay",
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            GoToTheMain.logger(response);
                            Gson gson = new Gson();
                            JuHePayBean juHePayBean = gson.fromJson(response, JuHePayBean.class);
                            // Gson returns null for an empty body, and a response without an order
                            // would throw inside initResult, so both are filtered out here.
                            if(juHePayBean != null && juHePayBean.getOrder() != null){
                                GoToTheMain.logger(juHePayBean.getOrder().getPrice());
                                initResult(response);
                            }
                        }
                    }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {

                }
            }, map);
            MyApplication.getInstance().addToRequestQueue(sr);
        }
    }
    void gopay(){
        Intent intent = new Intent();
        intent.putExtra("mustpay_appid", "1");
        intent.putExtra("mustpay_prepayid", "2");
        intent.putExtra("goods_name", "3");
        intent.putExtra("goods_money", "4");
        startActivityForResult(intent,15);
    }
    /**
     * Copies the app id, prepay id, order name and order price from the parsed response into
     * extras and starts the Intent for a result with request code 15.
     */
    void initResult(String result){
        Gson gson = new Gson();
        JuHePayBean juHePayBean = gson.fromJson(result, JuHePayBean.class);
        GoToTheMain.logger("res=="+juHePayBean.getOrder().getName() + "  " + juHePayBean.getOrder().getPrice());
        Intent intent = new Intent();
        intent.putExtra("mustpay_appid", juHePayBean.getMustpay_appid());
        intent.putExtra("mustpay_prepayid", juHePayBean.getMustpay_prepayid());
        intent.putExtra("goods_name", juHePayBean.getOrder().getName());
        intent.putExtra("goods_money", juHePayBean.getOrder().getPrice());
        startActivityForResult(intent,15);
    }

    private void initData() {
        // The list request goes out before the adapter exists, but Volley delivers responses on
        // the main thread, so the callback runs only after these lines have set goodsAdapter.
        mPresenter.getList("4");
        goodsAdapter = new GoodsAdapter();
        nslv1.setAdapter(goodsAdapter);

        winners.add("瘦瘦的灯泡");
        winners.add("爱听歌的大黄蜂");
        winners.add("率性的人字拖");
        winners.add("健壮的毛豆");
        winners.add("潇洒的乐虎");
        winners.add("紧张的树叶");
        winners.add("粗眉毛的生姜");
        winners.add("帅气的汉堡堡");
        winners.add("大眼睛的板凳");
        winners.add("单身美好");
        winners.add("幽默的摩托");
        winners.add("潇洒的大象");

        // A missing arguments bundle leaves isDiscount false, for example when the fragment is
        // built with the constructor rather than newInstance.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isDiscount = bundle.getBoolean("is_discount");
        }
    }

    private void initView() {
        ad1 = getView().findViewById(R.id.ad1);
        String url = "http://assets.example/goods/banner_sale.png";
        // The bundled banner drawable serves as both the placeholder and the error image, so a
        // failed download still shows a banner.
        GlideProxy.getInstance().loadNetImage(getView().getContext(), url, R.drawable.banner_sale, R.drawable.banner_sale, ad1);

        getView().findViewById(R.id.linghuafei).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getView().getContext(),"您还没达到领取标准",Toast.LENGTH_SHORT).show();
            }
        });

        nslv1 = getView().findViewById(R.id.nslv_1);
        nslv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The price is kept as the raw value from getPrice, which the adapter shows
                // divided by 100, so it is passed on unscaled.
                goodsid = "" + goodsBeen.get(position).getId();
                name = goodsBeen.get(position).getName();
                price = "" + goodsBeen.get(position).getPrice();
                // When the flag is "1" the user picks the channel in a dialog; otherwise payment
                // goes straight to channel 2, the same channel the to_alipay button uses.
                if(AbConstant.wxPayIsOpen.equals("1")){
                    MyPayDialogShow("您购买的商品是:"+name);
                }else{
                    YuanShengPayActivity.launch(getActivity(), Integer.parseInt(goodsid), price, 2, name);
                }
            }
        });
    }
/**
 * Rebuilt on every row click that shows the dialog; the previous instance is simply overwritten.
 */
MyDialog dialog;
    private void MyPayDialogShow(String content) {
        dialog = new MyDialog.Builder(context)
                .cancelTouchout(false)
                .view(R.layout.topaydialog)
                .heightDimenRes(R.dimen.dialog_topay_height)
                .widthDimenRes(R.dimen.dialog_topay_width)
                .style(R.style.myDialog)
                .addViewOnclick(R.id.to_alipay, listener)
                .addViewOnclick(R.id.to_wechatpay, listener)
                .build();

        dialog.show();
    }
    //控件监听接口

    View.OnClickListener listener = new View.OnClickListener() {

        @Override

        public void onClick(View v) {

            // Maps the pressed button to a payment channel number: to_alipay passes 2 and
            // to_wechatpay passes 1, together with the fields set by the last row click.
            switch (v.getId()) {

                case R.id.to_alipay:
                    YuanShengPayActivity.launch(getActivity(), Integer.parseInt(goodsid), price, 2, name);
                    break;

                case R.id.to_wechatpay:
                    YuanShengPayActivity.launch(getActivity(), Integer.parseInt(goodsid), price, 1, name);

                    break;
            }
        }

    };
    @Override
    public void loadGoodsBean(ArrayList<GoodsBean> goodsBeen) {
        // Takes the presenter's list reference rather than a copy, so later changes to that list
        // show on the next redraw.
        this.goodsBeen = goodsBeen;
        goodsAdapter.notifyDataSetChanged();
    }



    @Override
    public void loadRank(ArrayList<String> winners) {
        // No notify call is needed because WinnerAdapter reads winners on every getItem and
        // getView; an empty list would make its modulo throw ArithmeticException.
        this.winners = winners;
    }

    class GoodsAdapter extends BaseAdapter {
        /**
         * Always two decimals; for example, a stored price of 1990 becomes 19.90 after the
         * division by 100 below.
         */
        DecimalFormat df = new DecimalFormat("0.00");

        @Override
        public int getCount() {
            return goodsBeen.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsBeen.get(position);
        }

        @Override
        public long getItemId(int position) {
            return goodsBeen.get(position).getId();
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Views are looked up once per inflated row and cached in its tag, so recycled rows
            // skip findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(parent.getContext(), R.layout.goods_buy_item, null);

                viewHolder.icon = convertView.findViewById(R.id.buy_icon);
                viewHolder.time = convertView.findViewById(R.id.buy_time);
                viewHolder.tip1 = convertView.findViewById(R.id.buy_tip1);
                viewHolder.tip2 = convertView.findViewById(R.id.buy_tip2);
                viewHolder.price = convertView.findViewById(R.id.buy_price);
                viewHolder.originPriceTv = convertView.findViewById(R.id.origin_price);
                viewHolder.btn = convertView.findViewById(R.id.btn_1);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            GoodsBean bean = goodsBeen.get(position);
            // Visibility is set in both branches because a recycled row may still show the
            // previous item's info text.
            if (bean.getInfo() != null) {
                viewHolder.tip2.setVisibility(View.VISIBLE);
                viewHolder.tip2.setText(bean.getInfo());
            } else {
                viewHolder.tip2.setVisibility(View.GONE);
            }

            //以图标的原有尺寸显示图标
            Glide.with(context).load(bean.getUrl()).into(viewHolder.icon);
            // Shows only the text after the first full-width comma, so "A，B" shows "B"; a name
            // ending in that comma splits to one element, and index 1 then throws.
            viewHolder.tip1.setText(bean.getName().contains("，") ? bean.getName().split("，")[1] : bean.getName());
            viewHolder.time.setText(bean.getNum() + "天");
            viewHolder.btn.setText(bean.getUnit());

            // A non-null discount shows the list price in originPriceTv and the discount price in
            // price; setFlags here replaces every flag on the price paint with the strike-through
            // flag alone.
            if (bean.getDiscountprice() != null) {
                viewHolder.originPriceTv.setVisibility(View.VISIBLE);
                viewHolder.originPriceTv.setText("￥" + df.format(bean.getPrice() / 100.0));
                viewHolder.price.setText("￥" + df.format(bean.getDiscountprice() / 100.0));
                viewHolder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                viewHolder.originPriceTv.setVisibility(View.GONE);
                //复用的行可能带着删除线
                viewHolder.price.getPaint().setFlags(viewHolder.price.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.price.setText("￥" + df.format(bean.getPrice() / 100.0));
            }

            return convertView;
        }
    }

    class ViewHolder {
        ImageView icon;
        TextView originPriceTv;
        TextView price;
        TextView btn;
        TextView time;
        TextView tip1;
        TextView tip2;
    }

    /**
     * A TimerTask runs on the timer's own thread, so each tick only posts a message; the scroll
     * happens in handleMessage on the thread that built the Handler. The constructor also attaches
     * a WinnerAdapter to the given list.
     */
    public class TimeTaskScroll extends TimerTask {
        private ListView listView;

        public TimeTaskScroll(Context context, ListView listView) {
            this.listView = listView;
            listView.setAdapter(new WinnerAdapter());
        }

        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Moves the list 10 pixels per tick with zero duration; with the endless adapter,
                // this gives a continuous ticker.
                listView.smoothScrollBy(10, 0);
            }
        };

        @Override
        public void run() {
            Message message = handler.obtainMessage();
            handler.sendMessage(message);
        }
    }

    class WinnerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports Integer.MAX_VALUE rows so the list never reaches an end; positions wrap onto
            // winners by modulo, so position 13 with 12 names shows index 1.
            return Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int position) {
            return winners.get(position % winners.size());
        }

        @Override
        public long getItemId(int position) {
            return position % winners.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_layout_string_4, null);
            }
            TextView tv_1 = convertView.findViewById(R.id.tv_1);

            String winner = winners.get(position % winners.size());
            tv_1.setText("[" + winner + "]");

            return convertView;
        }
    }


    /**
     * The polling loop checks this flag; onStop clears it so the thread exits after its current
     * sleep. onResume sets it again but starts no thread, so startThread must be called again.
     */
    boolean hasRun = true;
    /**
     * Created when the fragment is constructed, so messages from the polling thread are handled on
     * that thread, where mPresenter is used.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mPresenter.getRand();  //请求上榜名单
        }
    };

    /**
     * Each call starts a new thread, so repeated calls while hasRun is true run several loops at
     * once and multiply the rank requests. The first request goes out only after the first
     * ten-second sleep, and an interrupt ends the loop through the catch.
     */
    public void startThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (hasRun) {
                        // 频率为10秒
                        Thread.sleep(10 * 1000);
                        Message msg = new Message();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        hasRun = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        hasRun = false;
    }
}
