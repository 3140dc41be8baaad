/*
 * Shows a list of purchasable goods loaded through GoodPresenter and sends the tapped item to
 * YuanShengPayActivity.launch with a pay-type flag. onActivityCreated creates the presenter first,
 * then initView binds views and listeners, and then initData attaches the adapter. The presenter
 * calls back into loadGoodsBean and loadRank, which replace goodsBeen and winners; the adapters
 * read these lists on every call. A background loop controlled by hasRun posts a message every ten
 * seconds so the main-thread handler asks the presenter for rank data, and TimeTaskScroll scrolls
 * a winner list through its own handler.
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

public class VipFragment extends AbFragment implements GoodView {
  ImageView ad1;
  String goodsid;
  HashMap<String, String> map;
  GoodsAdapter goodsAdapter;
  String name;
  NoScrollListView nslv1;
  String price;
  /**
   * Starts empty, so getCount returns 0 until loadGoodsBean swaps in the presenter's list.
   */
  ArrayList<GoodsBean> goodsBeen = new ArrayList<>();
  ArrayList<String> winners = new ArrayList<>();
  GoodPresenter mPresenter;
  private boolean isDiscount = false;

  /**
   * The flag goes into the arguments Bundle, so initData reads it back through getArguments,
   * including after the system recreates the fragment.
   */
  public static VipFragment newInstance(boolean isDiscount) {
    VipFragment vipFragment = new VipFragment();
    Bundle bundle = new Bundle();
    bundle.putBoolean("is_discount", isDiscount);
    vipFragment.setArguments(bundle);
    return vipFragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.goods_activity_newvip, null);
    // Kept for GoodsAdapter's Glide calls and for building the dialog in MyPayDialogShow.
    context = view.getContext();
    return view;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    mPresenter = new GoodPresenter().addTaskListener(this);

    // Order matters: initView assigns nslv1, and initData calls setAdapter on it, so swapping
    // these two calls would throw a NullPointerException.
    initView();
    initData();
  }

  /**
   * Posts paytype 1 and the product id as form fields; with no network it only logs. A response is
   * passed on to initResult only when it parses into a JuHePayBean that has an order, and
   * initResult parses the raw string again.
   */
  void getHttpData(int id) {
    //先判断网络是否正常
    if (!DemoUtil.isInternetAvailable(getActivity())) {
      Log.e("mainactivity", "没有网络");
    } else {
      //网络正常去访问网络
      //创建StringRequest对象,设置请求方式为Post请求
      Map<String, String> map = new HashMap<String, String>();
      map.put("paytype", "1");
      map.put("pid", String.valueOf(id));

      StringRequest sr = new StringRequest(Request.Method.POST,
          "http://203.0.113.10:9090/od-api/mobile/mustpay", new Response.Listener<String>() {
        //请求访问成功并且服务器又响应数据成功的回调
        @Override public void onResponse(String response) {
          GoToTheMain.logger(response);
          Gson gson = new Gson();
          JuHePayBean info = gson.fromJson(response, JuHePayBean.class);
          if (info != null && info.getOrder() != null) {
            GoToTheMain.logger(info.getOrder().getPrice());
            //发起支付
            initResult(response);
          }
        }
      }, new Response.ErrorListener() {
        //请求失败的时候回调的方法
        @Override public void onErrorResponse(VolleyError error) {
        }
      }, map);
      //把StringRequest添加到请求队列中
      MyApplication.getInstance().addToRequestQueue(sr);
    }
  }

  /**
   * Uses the same extra keys and request code 15 as initResult, but with the fixed values "1" to
   * "4".
   */
  void gopay() {
    Intent intent = new Intent();
    intent.putExtra("mustpay_appid", "1");
    intent.putExtra("mustpay_prepayid", "2");
    intent.putExtra("goods_name", "3");
    intent.putExtra("goods_money", "4");
    startActivityForResult(intent, 15);
  }

  /**
   * The caller has already checked that getOrder is non-null, so getName and getPrice are read
   * from it directly.
   */
  void initResult(String result) {
    Gson gson = new Gson();
    JuHePayBean info = gson.fromJson(result, JuHePayBean.class);
    //发起支付
    Intent intent = new Intent();
    intent.putExtra("mustpay_appid", info.getMustpay_appid());
    intent.putExtra("mustpay_prepayid", info.getMustpay_prepayid());
    intent.putExtra("goods_name", info.getOrder().getName());
    intent.putExtra("goods_money", info.getOrder().getPrice());
    startActivityForResult(intent, 15);
  }

  private void initData() {
    // Results arrive later through loadGoodsBean, which refreshes the adapter attached just below.
    mPresenter.getList("3");

    goodsAdapter = new GoodsAdapter();
    nslv1.setAdapter(goodsAdapter);
    //获奖信息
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
    Bundle bundle = getArguments();
    if (bundle != null) {
      isDiscount = bundle.getBoolean("is_discount");
    }
  }

  private void initView() {

    // getView is non-null here because onActivityCreated runs after onCreateView has returned the
    // view.
    ad1 = getView().findViewById(R.id.ad1);
    // The bundled banner_sale drawable serves as both the placeholder and the error image.
    GlideProxy.getInstance()
        .loadNetImage(getView().getContext(),
            "http://cdn.example/goods/banner_sale.png",
            R.drawable.banner_sale, R.drawable.banner_sale, ad1
        );

    getView().findViewById(R.id.linghuafei).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        Toast.makeText(getView().getContext(), "您还没达到领取标准", Toast.LENGTH_SHORT).show();
      }
    });

    nslv1 = getView().findViewById(R.id.nslv_1);

    nslv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		  // position indexes goodsBeen directly, matching GoodsAdapter.getItem. The id is turned
		  // into a string here and parsed back for launch. price is getPrice, not
		  // getDiscountprice, kept as the raw number that the adapter divides by 100.
		  goodsid = "" + goodsBeen.get(position).getId();
		  name = goodsBeen.get(position).getName();
		  price = "" + goodsBeen.get(position).getPrice();
		  // The pay type is 1 when wxPayIsOpen is "1", else 2; listener uses the same mapping, 1
		  // for to_wechatpay and 2 for to_alipay.
		  if(AbConstant.wxPayIsOpen.equals("1")){
			  YuanShengPayActivity.launch(getActivity(), Integer.parseInt(goodsid), price, 1, name);
		  }else {
			  YuanShengPayActivity.launch(getActivity(), Integer.parseInt(goodsid), price, 2, name);
		  }
      }
    });
  }

  private void MyPayDialogShow(String content) {

    // Outside touches don't dismiss it; both pay buttons share listener.
    dialog =
        new MyDialog.Builder(context).cancelTouchout(false).view(R.layout.topaydialog).heightDimenRes(
            R.dimen.dialog_topay_height).widthDimenRes(R.dimen.dialog_topay_width)
            .style(R.style.myDialog)
            .addViewOnclick(R.id.to_alipay, listener)
            .addViewOnclick(R.id.to_wechatpay, listener)
            .build();

    dialog.show();
  }

  MyDialog dialog;
  Context context;

  /**
   * Depends on goodsid, price and name set by an item click; if none was clicked yet,
   * parseInt(goodsid) throws.
   */
  View.OnClickListener listener = new View.OnClickListener() {
    @Override public void onClick(View view) {
      switch (view.getId()) {
        case R.id.to_alipay:
			  YuanShengPayActivity.launch(getActivity(), Integer.parseInt(goodsid), price, 2, name);
                break;
            case R.id.to_wechatpay:
			  YuanShengPayActivity.launch(getActivity(), Integer.parseInt(goodsid), price, 1, name);
                break;
        default:
          break;
      }
    }
  };
  /**
   * The loop in startThread checks this each cycle. onStop sets it false, so the loop ends within
   * one sleep; setting it true in onResume does not restart a loop that already exited.
   */
  boolean hasRun = true;
  //用于循环获取服务器接口
  Handler handler = new Handler() {
    public void handleMessage(android.os.Message msg) {
      super.handleMessage(msg);
      mPresenter.getRand();
    }
  };

  /**
   * Replaces the reference rather than copying; the adapter reads goodsBeen on every call, so
   * notifying it is enough.
   */
  @Override public void loadGoodsBean(ArrayList<GoodsBean> goodsBeen) {
    this.goodsBeen = goodsBeen;

    goodsAdapter.notifyDataSetChanged();
  }

  /**
   * No adapter is notified, so a WinnerAdapter shows the new names as rows are next drawn; an
   * empty list makes its modulo divide by zero.
   */
  @Override public void loadRank(ArrayList<String> winners) {

    this.winners = winners;
  }

  //获取数据
  public void startThread() {
    final Thread thread = new Thread(new Runnable() {
      @Override public void run() {
        try {
          //进行循环操作
          while (hasRun) {

            // Sleeps before the first send, so the first getRand comes ten seconds after start; an
            // interrupt ends the loop through the catch.
            Thread.sleep(10 * 1000);

            Message msg = new Message();
            msg.what = 0;//可以用于区分不同的消息对象
            handler.sendMessage(msg);//Handler发送Message对象
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    thread.start();//启动线程
  }

  @Override public void onResume() {
    super.onResume();
    hasRun = true;
  }

  @Override public void onStop() {
    super.onStop();
    hasRun = false;
  }

  //定义ViewHolder对象,封装控件
  class ViewHolder {
    ImageView icon;
    TextView price;
    TextView originPriceTv;
    TextView btn;
    TextView time;
    TextView tip1;
    TextView tip2;
  }

  class GoodsAdapter extends BaseAdapter {
    /**
     * Prices are whole hundredths: 1990 / 100.0 formatted with "0.00" gives "19.90".
     */
    DecimalFormat df = new DecimalFormat("0.00");
    @Override public int getCount() {
      return goodsBeen.size();
    }

    @Override public Object getItem(int i) {
      return goodsBeen.get(i);
    }

    @Override public long getItemId(int i) {
      return goodsBeen.get(i).getId();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP) @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

      // A recycled row keeps its ViewHolder in its tag, so findViewById runs once per row view;
      // because rows are reused, both branches below set every field.
      ViewHolder holder = null;
      if (view == null) {

        holder = new ViewHolder();
        view = View.inflate(viewGroup.getContext(), R.layout.goods_buy_item, null);

        holder.icon = view.findViewById(R.id.buy_icon);
        holder.time = view.findViewById(R.id.buy_time);
        holder.tip1 = view.findViewById(R.id.buy_tip1);
        holder.tip2 = view.findViewById(R.id.buy_tip2);
        holder.price = view.findViewById(R.id.buy_price);
        holder.originPriceTv = view.findViewById(R.id.origin_price);
        holder.btn = view.findViewById(R.id.btn_1);

        view.setTag(holder);
      } else {
        holder = (ViewHolder) view.getTag();
      }
      GoodsBean bean = goodsBeen.get(i);
      if (bean.getInfo() != null) {
        holder.tip2.setVisibility(View.VISIBLE);
        holder.tip2.setText(bean.getInfo());
      } else {
        holder.tip2.setVisibility(View.GONE);
      }
      Glide.with(context)
          .load(bean.getUrl())
          .into(holder.icon);
      // Shows the text after the first full-width comma, so "A，B，C" shows "B". A name ending in
      // that comma splits to one element, so index 1 throws.
      if (bean.getName().contains("，")) {
        holder.tip1.setText(bean.getName().split("，")[1]);
      } else {
        holder.tip1.setText(bean.getName());
      }
      holder.time.setText(bean.getNum() + "天");
      holder.btn.setText(bean.getUnit());
      // setFlags replaces the whole paint flag set with STRIKE_THRU_TEXT_FLAG, while the else
      // branch clears only that bit.
      if (bean.getDiscountprice() != null) {
        holder.originPriceTv.setVisibility(View.VISIBLE);
        holder.originPriceTv.setText("￥" + df.format(bean.getPrice() / 100.0));
        holder.price.setText("￥" + df.format(bean.getDiscountprice() / 100.0));
        holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
      } else {
        holder.originPriceTv.setVisibility(View.GONE);
        //复用的行可能带着删除线
        holder.price.getPaint().setFlags(holder.price.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        holder.price.setText("￥" + df.format(bean.getPrice() / 100.0));
      }

      return view;
    }
  }

  /**
   * Reports Integer.MAX_VALUE rows and maps row i to i % winners.size(), so the names repeat
   * endlessly; with 12 names, row 25 shows the second name.
   */
  class WinnerAdapter extends BaseAdapter {

    @Override public int getCount() {
      return Integer.MAX_VALUE;
    }

    @Override public Object getItem(int i) {
      return winners.get(i % winners.size());
    }

    @Override public long getItemId(int i) {
      return i % winners.size();
    }

    @Override public View getView(int i, View view, ViewGroup viewGroup) {
      if (view == null) {
        view = View.inflate(viewGroup.getContext(), R.layout.item_layout_string_4, null);
      }

      // This adapter keeps no holder, so the lookup runs on every call.
      TextView tv_1 = view.findViewById(R.id.tv_1);

      String s = winners.get(i % winners.size());
      tv_1.setText("[" + s + "]");
      return view;
    }
  }

  /**
   * The constructor attaches a WinnerAdapter to the list. Each run, usually on a Timer thread,
   * only posts a message, and the scroll happens on the Looper thread that built this task.
   */
  public class TimeTaskScroll extends TimerTask {
    private ListView listView;

    public TimeTaskScroll(Context context, ListView listView) {
      this.listView = listView;
      listView.setAdapter(new WinnerAdapter());
    }

    @Override public void run() {
      Message msg = handler.obtainMessage();
      handler.sendMessage(msg);
    }

    /**
     * Created during construction, so it is bound to that thread's Looper; listView is touched
     * only inside handleMessage.
     */
    private Handler handler = new Handler() {
      @Override public void handleMessage(Message msg) {
        //向下滚动10个像素
        listView.smoothScrollBy(10, 0);
      }
    };
  }
}
