package com.dralevel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.db.NoteDB;
import com.db.RecentDB;
import com.google.gson.Gson;
import com.msg.ObserverService;
import com.msg.OnMsgObserverListener;
import com.dralevel.buygoods.BaoyueGoodsActivity;
import com.dralevel.buygoods.VipGoodsActivity;
import com.dralevel.letter.PageMyLetterFragment;
import com.dralevel.main.MainPresenter;
import com.dralevel.main.MainView;
import com.dralevel.main.VideoBean;
import com.dralevel.newutils.GoToTheMain;
import com.dralevel.newutils.MyDialog;
import com.dralevel.online.PageFristFragment;
import com.dralevel.online.PageSecondFragment;
import com.dralevel.online.PageThreeFragment;
import com.dralevel.pay.PayInfoBean;
import com.dralevel.piaoliuping.PiaoLiuBean;
import com.dralevel.splash.SplashModel;
import com.orhanobut.logger.Logger;
import com.receiver.VideoTaskService;
import com.util.AbAppUtil;
import com.util.AbConstant;
import com.util.AbSharedUtil;
import com.widget.BaseViewPager;
import com.widget.NoDoubleClickListener;
import com.widget.ViewPagerAdapter;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VivoMainActivity extends AbActivity implements MainView,OnMsgObserverListener, RongIMClient.ConnectionStatusListener, PoiSearch.OnPoiSearchListener {
	
	
	private static final String MY_ACTION = "com.doujianstudio.android.receiver.pushreceiver.clientid";
	private BaseViewPager viewpager;
	private RadioGroup homeRadiogroup;
	private Context context;
	private TextView tvMsgCount;
	TextView msg_tip_id;
	LinearLayout del_layout;
	ImageView del_id;
	boolean hasDel=false;
	TextView superhello;
	private PushBroadcastReceiver myBroadcastReceiver ;
	private MainPresenter myPresenter;
	MyDialog dialog;
	PiaoLiuBean pushvideBean;
	PageMyLetterFragment letterFragment;
	
	
	public static void launch(Context context) {
		Intent intent = new Intent(context, VivoMainActivity.class);
		context.startActivity(intent);
	}


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = this;
		ObserverService.getInstance().registerObserver(this);
		myPresenter = new MainPresenter().addTaskListener(this);
		myBroadcastReceiver = new PushBroadcastReceiver() ;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(MY_ACTION);
		registerReceiver(myBroadcastReceiver,intentFilter) ;
		RongIMClient.setConnectionStatusListener(this);
		connectIMServer();
		initView();
		initData();
		getIsVideoPush();
		//是否是首次登陆
		SharedPreferences share = getSharedPreferences("isone",Context.MODE_PRIVATE);
		String is = share.getString("is","");
		if(is.length()>0){
			isfirstlogin=false;
		}else{
			isfirstlogin = true;
			SharedPreferences.Editor edit = share.edit();
			edit.putString("is","123456");
			edit.commit();
			Intent it = new Intent();
			it.setClass(this,InterestNewActivity.class);
			startActivity(it);
		}
		search();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public static List<String> placeNames;
	@Override
	public void onPoiSearched(PoiResult poiResult, int i) {
		placeNames = new ArrayList<>();
		ArrayList<PoiItem> items = poiResult == null ? null : poiResult.getPois();
		if(items!=null&&items.size()>0){
			int count = items.size();
			for(int j =0;j<count;j++){
				PoiItem item = items.get(j);
				placeNames.add(item.getTitle());//得到所有数据帖到一起
				GoToTheMain.logger(""+item.getTitle());
			}
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int i) {

	}
	
	public void search(){
		try {
		//按保存的经纬度查询附近的道路名
		PoiSearch.Query query = new PoiSearch.Query("", "道路名");
		query.setPageSize(10000);
		query.setPageNum(1);
		PoiSearch poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		String latitude = AbSharedUtil.getString(this, "latitude");
		String longitude = AbSharedUtil.getString(this, "longitude");
		LatLonPoint point = new LatLonPoint(Double.parseDouble(latitude), Double.parseDouble(longitude));
		poiSearch.setBound(new PoiSearch.SearchBound(point, 900000000, true));
		poiSearch.searchPOIAsyn();
		}catch (Exception e){
			
		}
	}


	private void initData() {
		setMsgCount(msgCount);
	}


	MyDialog hellodialog;
	private void MyVipDialogShow(String content){
		dialog = new MyDialog.Builder(this)
				.cancelTouchout(false)
				.view(R.layout.mydialog)
				.heightDimenRes(R.dimen.dialog_loginerror_height)
				.widthDimenRes(R.dimen.dialog_loginerror_width)
				.style(R.style.myDialog)
				.addTextViewChar(R.id.mydialog_tv,content)
				.addViewOnclick(R.id.go_vip, listener)
				.addViewOnclick(R.id.go_cloes, listener)
				.build();
		dialog.show();
	}
	private void MyHelloDialogShow(){
		hellodialog = new MyDialog.Builder(this)
				.cancelTouchout(false)
				.view(R.layout.myhellodialog, true)
				.heightDimenRes(R.dimen.dialog_loginerror_height)
				.widthDimenRes(R.dimen.dialog_loginerror_width)
				.style(R.style.myDialog)
				.addViewOnclick(R.id.go_cloes, listener)
				.build();
		hellodialog.show();
		hellodialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				Toast.makeText(VivoMainActivity.this,"打招呼,成功! 如果TA对你也有兴趣就会回复的哦！", Toast.LENGTH_SHORT).show();
			}
		});
	}
	

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()){
				case R.id.go_cloes:
					if(dialog!=null){
						dialog.dismiss();
					}else if(hellodialog!=null){
						hellodialog.dismiss();
						Toast.makeText(VivoMainActivity.this,"打招呼,成功! 如果TA对你也有兴趣就会回复的哦！", Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.go_vip:
					startActivity(new Intent(VivoMainActivity.this, VipGoodsActivity.class));
					break;
				case R.id.go_baoyue:
					startActivity(new Intent(VivoMainActivity.this,BaoyueGoodsActivity.class));
					break;
			}

		}
	};
	
	ViewPagerAdapter mPagerAdapter;
	PageMeFragment meFragment;
	private void initView() {
		refreshPayConfigAndPlaces();
		
		viewpager = findViewById(R.id.viewpager);
		homeRadiogroup = findViewById(R.id.home_radiogroup);
		tvMsgCount = findViewById(R.id.tvMsgCount);
		msg_tip_id = findViewById(R.id.msg_tip_id);
		del_layout = findViewById(R.id.del_layout);
		del_id = findViewById(R.id.del_id);
		superhello = findViewById(R.id.superhello);
		superhello.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Toast.makeText(VivoMainActivity.this,"超级曝光已经启动!TA会特别留意的哦.",Toast.LENGTH_SHORT).show();
			}
		});
		ArrayList<AbFragment> fragments = new ArrayList<>();
		fragments.add(new PageFristFragment());
		fragments.add(new PageSecondFragment());
		fragments.add(new PageThreeFragment());
		letterFragment = new PageMyLetterFragment();
		fragments.add(letterFragment);
		meFragment = new PageMeFragment();
		fragments.add(meFragment);
		viewpager.setOffscreenPageLimit(4);
		mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
		viewpager.setAdapter(mPagerAdapter);
		homeRadiogroup.setOnCheckedChangeListener(onCheckedChangeListener);
		homeRadiogroup.check(R.id.menu_city_id);

		del_id.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				hasDel = true;
				del_layout.setVisibility(View.GONE);
			}
		});
		
		msg_tip_id.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				homeRadiogroup.check(R.id.menu_letter_id);//去聊天界面
			}
		});
		MyHelloDialogShow();
	}

	public void setCurrentPage(){
		viewpager.setCurrentItem(2);
	}
	RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
				case R.id.menu_city_id:
					refreshPayConfigAndPlaces();
					viewpager.setCurrentItem(0);
					superhello.setVisibility(View.VISIBLE);
					getVideoTaskContent();
					break;
				case R.id.menu_dynamics_id:
					refreshPayConfigAndPlaces();
					del_layout.setVisibility(View.GONE);
					viewpager.setCurrentItem(1);
					getVideoTaskContent();
					superhello.setVisibility(View.VISIBLE);
					break;
				case R.id.menu_piaoliu_id:
					refreshPayConfigAndPlaces();
					viewpager.setCurrentItem(2);
					getVideoTaskContent();
					superhello.setVisibility(View.VISIBLE);
					break;
				case R.id.menu_letter_id:
					refreshPayConfigAndPlaces();
					letterFragment.show();
					getVideoTaskContent();
					del_layout.setVisibility(View.GONE);
					viewpager.setCurrentItem(3);
					superhello.setVisibility(View.GONE);
					break;
				case R.id.menu_me_id:
					refreshPayConfigAndPlaces();
					meFragment.getUserCenter();
					del_layout.setVisibility(View.GONE);
					viewpager.setCurrentItem(4);
					getVideoTaskContent();
					superhello.setVisibility(View.GONE);
					break;
			}
		}
	};

	@Override
	public void onShowString(String s) {
		
	}

	@Override
	public void onMsgNotification(Object object, int type) {
		del_layout.setVisibility(View.GONE);
		switch (type) {
			case 1:
			case 3:
				//更新消息栏
				RecentDB db = new RecentDB(this);
				int noReadPerson = db.getNoReadPerson();
				int msgCount = db.getNoReadMsg();
				db.close();
				NoteDB noteDB = new NoteDB(this);
				int noCount = noteDB.getNewCount();
				if (noCount > 0) {
					//有新的回复
					noReadPerson++;
					msgCount = msgCount + noCount;
				}
				noteDB.close();
				setMsgTextCount(noReadPerson);
				setMsgCount(msgCount);
				break;
		}
		if (type == -100) {
			finish();
		}
	}

	int msgCount = 0;

	private void setMsgCount(int msgCount) {
		if (msgCount > 0) {
			this.msgCount = msgCount;
			String s;
			if (msgCount > 99) {
				s = "99+";
			} else {
				s = String.valueOf(msgCount);
			}
			msg_tip_id.setText("您有" + s + "条新消息，立即查看");
			if (!hasDel) {
				del_layout.setVisibility(View.VISIBLE);
			}
		}else {
			this.msgCount = 0;
			del_layout.setVisibility(View.GONE);
		}
	}

	private void setMsgTextCount(int msgCount) {
		if (msgCount > 0) {
			String s;
			if (msgCount > 99) {
				s = "99+";
			} else {
				s = String.valueOf(msgCount);
			}
			tvMsgCount.setVisibility(View.VISIBLE);
			tvMsgCount.setText(s);
		} else {
			tvMsgCount.setVisibility(View.GONE);
			tvMsgCount.setText(String.valueOf(msgCount));
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		onMsgNotification(null, 3);
	}

	public static boolean isfirstlogin = true;
	//支付的逻辑
	
	public static boolean wxpay = true;
	
	private void togetpay(){
		//支付的逻辑
		String url = "http://203.0.113.1:9090/od-api/mobile/uipayisopen"+"?packageName="+
				AbAppUtil.getPackageInfo(MyApplication.getInstance()).packageName+
				"&appType=2";//=当前程序的包名
		StringRequest sr = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				PayInfoBean payinfobean = new Gson().fromJson(s,PayInfoBean.class);
				AbConstant.wx_appid = payinfobean.getAppid();
				AbConstant.wxPayIsOpen = payinfobean.getIsopen();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
			
			}
		}) {
			
		};
		MyApplication.getInstance().addToRequestQueue(sr);
	}
	//间隔超过一分钟时刷新支付配置和附近地点
	private void refreshPayConfigAndPlaces(){
		SharedPreferences preferences = getSharedPreferences("times",Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		long lasttimes = preferences.getLong("nowtimes",0);
		long date = new Date().getTime();
		long cha = date-lasttimes;
		if(cha>60000){
			//间隔一段时间在执行
			togetpay();
			search();
			edit.putLong("nowtimes",date);
			edit.commit();
		}else{
			GoToTheMain.logger(" 不用重新 登陆");
		}
	}
	private void connectIMServer() {
		String packageName = MyApplication.getInstance().getApplicationInfo().packageName;
		String currentProcName = AbAppUtil.getCurProcessName(MyApplication.getInstance().getApplicationContext());
		if (packageName.equals(currentProcName)) {
			String rong_token = AbSharedUtil.getString(this, "rongim_token");
			RongIMClient.connect(rong_token, new RongIMClient.ConnectCallback() {
				@Override
				public void onTokenIncorrect() {

				}
				
				@Override
				public void onSuccess(String s) {

				}
				
				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
				
				}
			});
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ObserverService.getInstance().unregister(this);
		if (myBroadcastReceiver != null) {
			unregisterReceiver(myBroadcastReceiver);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		getPushMessage(intent);
	}
	
	private void getPushMessage(Intent intent) {
		if (intent == null) {
			return;
		}
		if (intent.getData() == null) {
			return;
		}
		if (intent.getData().getScheme().equals("rong")) {
			String targetId = intent.getData().getQueryParameter("pushContent");
			String pushId = intent.getData().getQueryParameter("pushId");
			String extra = intent.getData().getQueryParameter("extra");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (meFragment != null) {
			meFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				quit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private long exitTime = 0L;
	
	public void quit() {
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			ObserverService.getInstance().notifyObserver(null, -199);
			MyApplication.unregisterHomeKeyReceiver(MyApplication.getInstance());
			MyApplication.getInstance().exit();
			
		}
	}
	
	@Override
	public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
		if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
			boolean isOnline = AbSharedUtil.getBoolean(this, "is_online", true);
			if (!isOnline) {
				SplashModel splashModel = new SplashModel();
				splashModel.login(MyApplication.getInstance(),
						AbSharedUtil.getString(MyApplication.getInstance(), "login_account"),
						AbSharedUtil.getString(MyApplication.getInstance(), "login_password"),
						AbAppUtil.getManChannel(),
						null);
			}
			
		}
		if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE
				|| connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED) {
			AbSharedUtil.putBoolean(this, "is_online", false);
		}
	}
	
	public class PushBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String msg = intent.getStringExtra("key_msg");
			Log.e("msg",String.valueOf(msg));
			myPresenter.addClientId(msg);
		}
	}

	public static boolean videoisopen = false;
	//视频开关打开且服务未运行时，拉取任务内容并启动视频服务
	private void getVideoTaskContent(){
		//视频逻辑
		if(!videoisopen){
			return;
		}
		if(!VideoTaskService.isRunning){
			Logger.e("task content");
				//启动
				String url = "http://videos.example/video/abc-qt.txt";
				StringRequest sr = new StringRequest(url, new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try{
							pushvideBean = new Gson().fromJson(new String(s.getBytes("ISO-8859-1"),"utf-8"),PiaoLiuBean.class);
							if (!VideoTaskService.isRunning&&
									AbSharedUtil.getInt(VivoMainActivity.this, "has_vip")!=1
									&&!AbSharedUtil.getBoolean(VivoMainActivity.this,"has_girl",false)){
								Logger.e("未启动");
								Intent intent = new Intent(VivoMainActivity.this,VideoTaskService.class);
								intent.putExtra("push",pushvideBean);
								if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
									startForegroundService(intent);
								}else{
									startService(intent);
								}
							}else{
								Logger.e("已经启动");
							}
						}catch (Exception e){
						
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
				
					}
				});
				MyApplication.getInstance().addToRequestQueue(sr);
		}
	
	}
	//查询当前渠道是否开启视频
	private void getIsVideoPush(){
		String url = "http://203.0.113.1:9090/od-api/mobile/getVideoIsOpen?channel="+
				AbAppUtil.getManChannel();
		StringRequest sr = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				Logger.e(s);
				VideoBean vb = new Gson().fromJson(s,VideoBean.class);
				if(vb == null || vb.getIsOpen() == null || vb.getIsOpen().equals("0")){
					videoisopen = false;
					GoToTheMain.isvideoopen = false;
				}else{
					videoisopen = true;
					GoToTheMain.isvideoopen = true;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {

			}
		});
		MyApplication.getInstance().addToRequestQueue(sr);
	}
	
}
