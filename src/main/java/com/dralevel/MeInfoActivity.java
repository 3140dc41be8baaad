/*
 * Shows and edits the signed-in user's profile: text fields, a birth date picked with year, month
 * and day spinners, a province and city pair, and option groups from the presenter.
 * MyInfoPresenter fills the spinner lists through initBirthdayView and initCityView, then
 * getOptionSuc builds the option layouts and only then asks for the saved profile, so getDataSuc
 * always finds the layouts built. Spinner listeners share the day and city lists and the selectDay
 * and selectCity fields, so loaded values survive when those lists are rebuilt. Saving needs a
 * balance above 100 in AbConstant.zuanshinum, charges 100 through an HTTP request and sends the
 * edited user to the presenter.
 */
package com.dralevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dralevel.buygoods.ZuanshiGoodsActivity;
import com.dralevel.chat.ZuanshiBean;
import com.dralevel.info.MyInfoBean;
import com.dralevel.info.MyInfoPresenter;
import com.dralevel.info.MyInfoView;
import com.dralevel.info.OptionBean;
import com.dralevel.newutils.MyDialog;
import com.util.AbAppUtil;
import com.util.AbConstant;
import com.util.AbSharedUtil;
import com.util.AbStrUtil;
import com.util.City;
import com.util.Option;
import com.widget.MultiSelectView;
import com.widget.NoDoubleClickListener;
import com.widget.SelectView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MeInfoActivity extends AbActivity implements MyInfoView {

    TextView titleTv;
    TextView commonTitleBackId;
    TextView tvAccountId;
    EditText tvAccountNick;
    EditText tvAccountTel;
    EditText tvAccountQq;
    EditText tvAccountSign;

    Spinner spProvince;
    Spinner spCity;
    Spinner spYear;
    Spinner spMonth;
    Spinner spDay;

    SelectView firstLayout;
    SelectView secondLayout;
    ArrayAdapter<String> adapterSpProvince;
    ArrayAdapter<String> adapterSpCity;
    ArrayAdapter<String> adapterSpYear;
    ArrayAdapter<String> adapterSpMonth;
    ArrayAdapter<String> adapterSpDay;

    /**
     * Province and city lists come from initCityView; they stay null until it runs, and the
     * province listener refills dataCity in place so the city adapter keeps the same list.
     */
    ArrayList<String> dataProvince;
    ArrayList<String> dataCity;
    ArrayList<String> dataDay;

    /**
     * Position in the city list to restore after the province listener rebuilds it; getDataSuc
     * sets it before selecting the province.
     */
    int selectCity = 0;
    /**
     * One-based day of month taken from the loaded birth date; 0 until a profile arrives, which
     * the month listener turns into the first day.
     */
    int selectDay = 0;


    /**
     * Start empty so the indexOf lookups in getDataSuc give -1 rather than failing if called
     * before initBirthdayView replaces them.
     */
    ArrayList<String> dataYear = new ArrayList<>();
    ArrayList<String> dataMonth = new ArrayList<>();

    TextView btn_save;
    MultiSelectView hobbyLayout;
    MultiSelectView personalityLayout;

    MyInfoPresenter myInfoPresenter;

    /**
     * Holds the most recently built dialog, which the close button in listener dismisses.
     */
    MyDialog dialog;

    // Click handling for the diamond dialog buttons
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Both of the other buttons open the same goods screen; the dialog is left open.
                case R.id.go_cloes:
                    dialog.dismiss();
                    break;
                case R.id.zuanshi_chongzhi:
                    startActivity(new Intent(MeInfoActivity.this, ZuanshiGoodsActivity.class));
                    break;
                case R.id.go_zuanshi:
                    startActivity(new Intent(MeInfoActivity.this, ZuanshiGoodsActivity.class));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The context must be an Activity, because it is cast to one; the screen starts for a result
     * under request code 101, and editSuc answers with RESULT_OK.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MeInfoActivity.class);
        ((Activity) context).startActivityForResult(intent, 101);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_info);
        // The presenter reports back through the MyInfoView methods of this activity, so views
        // must be bound by initView before any callback can arrive.
        myInfoPresenter = new MyInfoPresenter().addTaskListener(this);
        initView();
        initData();
    }


    private void initData() {
        titleTv.setText("我的资料");
        myInfoPresenter.initBirthday();
        myInfoPresenter.initCity();
        myInfoPresenter.getOption();
    }

    private void MyZuanshiDialogShow(String content) {
        dialog = new MyDialog.Builder(this).cancelTouchout(false).view(R.layout.myzuanshidialog)
                .heightDimenRes(R.dimen.dialog_loginerror_height).widthDimenRes(R.dimen.dialog_loginerror_width)
                .style(R.style.myDialog).addTextViewChar(R.id.mydialog_tv, content)
                .addViewOnclick(R.id.go_zuanshi, listener).addViewOnclick(R.id.go_cloes, listener).build();
        dialog.show();
    }

    /**
     * Works out the remaining balance locally and sends the charge only if it would not go below
     * zero. For example, a balance of 150 and a cost of 100 leaves 50, so the request goes out; a
     * balance of 80 leaves -20 and shows the top-up dialog instead.
     */
    private void zuanshiyue(int cost) {
        int yue = AbConstant.zuanshinum - cost;
        if (yue >= 0) {
            StringRequest sr = new StringRequest(Request.Method.GET, "http://203.0.113.10:9090/od-api/mobile/reduceHongdou?uid=" + AbConstant.userid + "&num=" + cost,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            ZuanshiBean bean = new Gson().fromJson(response, ZuanshiBean.class);
                            // The local balance is replaced by the value the server returns, not
                            // by the one computed above; any status other than "OK" leaves it
                            // unchanged.
                            if (bean.getStatusMsg().equals("OK")) {
                                AbConstant.zuanshinum = bean.getBeannum();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(MyApplication.getInstance(), "提交失败", Toast.LENGTH_SHORT).show();
                }
            }, null);
            MyApplication.getInstance().addToRequestQueue(sr);
        } else {
            MyZuanshiDialogShow("亲,您的钻石不足哦,请充值后修改.");
        }
    }


    private void initView() {
        titleTv = findViewById(R.id.title_tv);
        commonTitleBackId = findViewById(R.id.common_title_back_id);
        tvAccountId = findViewById(R.id.tv_account_id);
        tvAccountNick = findViewById(R.id.tv_account_nick);
        tvAccountTel = findViewById(R.id.tv_account_tel);
        tvAccountQq = findViewById(R.id.tv_account_qq);
        tvAccountSign = findViewById(R.id.tv_account_sign);
        hobbyLayout = findViewById(R.id.hobby_flowlayout);
        personalityLayout = findViewById(R.id.personality_flowlayout);
        firstLayout = findViewById(R.id.selectView);
        secondLayout = findViewById(R.id.selectView2);
        btn_save = findViewById(R.id.btn_save);
        // Each spinner lives inside an included layout, so the inner sp_item view is looked up
        // within its container.
        spYear = findViewById(R.id.sp_year).findViewById(R.id.sp_item);
        spMonth = findViewById(R.id.sp_month).findViewById(R.id.sp_item);
        spDay = findViewById(R.id.sp_day).findViewById(R.id.sp_item);

        spProvince = findViewById(R.id.sp_province).findViewById(R.id.sp_item);
        spCity = findViewById(R.id.sp_city).findViewById(R.id.sp_item);
        commonTitleBackId.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_back), null, null, null);
        commonTitleBackId.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        btn_save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // The balance must be strictly above 100 here, so a balance of exactly 100 takes
                // the else branch even though zuanshiyue would accept it.
                if (AbConstant.zuanshinum > 100) {
                    MyInfoBean myInfoBean = new MyInfoBean();
                    MyInfoBean.User user = myInfoBean.getUserModel();
                    user.setId(Integer.parseInt(AbConstant.userid));
                    user.setChannel(AbAppUtil.getManChannel());
                    // Empty fields are replaced before sending: the nickname falls back to the
                    // user id, and the other three fields get a fixed placeholder. The text boxes
                    // themselves keep their empty text, which getInfoComplete counts later.
                    if (tvAccountNick.getText().toString().length() > 0) {
                        user.setNickname(tvAccountNick.getText().toString());
                    } else {
                        user.setNickname(AbConstant.userid);
                    }
                    if (tvAccountSign.getText().toString().length() > 0) {
                        user.setSign(tvAccountSign.getText().toString());
                    } else {
                        user.setSign("暂未填写");
                    }
                    if (tvAccountTel.getText().toString().length() > 0) {
                        user.setWechat(tvAccountTel.getText().toString());
                    } else {
                        user.setWechat("暂未填写");
                    }

                    if (tvAccountQq.getText().toString().length() > 0) {
                        user.setQq(tvAccountQq.getText().toString());
                    } else {
                        user.setQq("暂未填写");
                    }
                    // The charge request and the edit request are sent one after the other,
                    // without waiting for each other.
                    zuanshiyue(100);
                    myInfoPresenter.edit(user);
                } else {
                    Toast.makeText(MeInfoActivity.this, "钻石不足,暂时无法修改", Toast.LENGTH_LONG).show();
                    MyZuanshiDialogShow("钻石不足,暂时无法修改，立即充值改一个TA喜欢的昵称");
                }

            }
        });
        // Rebuilds the day list for the selected year and month. The position i is used directly
        // as Calendar.MONTH, so dataMonth must list the months in calendar order from index 0.
        spMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                //监听日在月改变 ， 年改变后
                dataDay.clear();
                Calendar cal = Calendar.getInstance();//获取日历实例
                cal.set(Calendar.YEAR, Integer.valueOf(spYear.getSelectedItem().toString()));
                cal.set(Calendar.MONTH, i);//这里的月份 0~11
                // For example, year 2020 with position 1 gives 29 days, and year 2021 gives 28.
                int dayofm = cal.getActualMaximum(Calendar.DAY_OF_MONTH);  //获取指定月份最大天数
                for (int ii = 1; ii <= dayofm; ii++) {
                    // Days are padded to two digits, matching the "dd" part of the date format
                    // used in getDataSuc.
                    dataDay.add(ii < 10 ? "0" + ii : ii + "");
                }
                adapterSpDay.notifyDataSetChanged();
                // Clamps the wanted day into the new month, then converts it to a zero-based
                // position. With selectDay 31 and a 28-day month: min(max(31, 1), 28) - 1 = 27,
                // which selects "28"; with selectDay 0 the result is position 0.
                spDay.setSelection(Math.min(Math.max(selectDay, 1), dataDay.size()) - 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // A change of year can change February's length, so this reruns the month listener with
        // the current month position. It relies on the month listener having been set just above.
        spYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                //年改变后按所选的月重算天数
                spMonth.getOnItemSelectedListener().onItemSelected(spMonth, null, spMonth.getSelectedItemPosition(), 0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Replaces the city list with the cities of the chosen province and selects selectCity.
        // getDataSuc uses this path to restore a saved city.
        spProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(// 选择狀態發生改變時
                                       AdapterView<?> parent, View view, int position, long id) {
                dataCity.clear();
                List<String> citylist = City.getCity(dataProvince.get(position));
                dataCity.addAll(citylist);
                adapterSpCity.notifyDataSetChanged();
                spCity.setSelection(selectCity);
            }

            public void onNothingSelected(// 沒有選中時
                                          AdapterView<?> parent) {

            }
        });
    }


    @Override
    public void initBirthdayView(ArrayList<String> dataYear, ArrayList<String> dataMonth, ArrayList<String> dataDay) {
        this.dataDay = dataDay;
        this.dataYear = dataYear;
        this.dataMonth = dataMonth;

        //年
        adapterSpYear = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, dataYear);
        adapterSpYear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spYear.setAdapter(adapterSpYear);

        //月
        adapterSpMonth = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, dataMonth);
        adapterSpMonth.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spMonth.setAdapter(adapterSpMonth);

        //日
        adapterSpDay = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, dataDay);
        adapterSpDay.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spDay.setAdapter(adapterSpDay);
    }


    @Override
    public void initCityView(ArrayList<String> dataProvince, ArrayList<String> dataCity) {
        this.dataProvince = dataProvince;
        this.dataCity = dataCity;

        //省
        adapterSpProvince = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, dataProvince);
        adapterSpProvince.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spProvince.setAdapter(adapterSpProvince);
        spProvince.setSelection(0);

        //市
        adapterSpCity = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, dataCity);
        adapterSpCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCity.setAdapter(adapterSpCity);
        spCity.setSelection(0);
    }

    @Override
    public void getOptionSuc(OptionBean data) {
        hobbyLayout.initLayout(data.hobbylist);
        personalityLayout.initLayout(data.personalitylist);
        initFirstLayout(data);
        initSecondLayout(data);
        myInfoPresenter.getData("0");
    }

    // 这个是把毫秒级别的时间戳转为普通日期的函数
    // @param millis 需要转换的时间戳
    // @param format 日期的格式
    public String timeStamp2Date(long millis, String format) {
        String pattern;
        if (format == null || format.isEmpty()) {
            // 传入的Format不合法，使用默认
            pattern = "yyyy-MM-dd HH:mm:ss";
        } else {
            // 使用传入的格式
            pattern = format;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(millis));
    }

    @Override
    public void getDataSuc(MyInfoBean.User bean, List<String> addresslist, List<String> avatarlist) {
        tvAccountId.setText(bean.getId() + "");
        tvAccountNick.setText(bean.getNickname());
        tvAccountTel.setText(bean.getWechat());
        tvAccountQq.setText(bean.getQq());
        tvAccountSign.setText(bean.getSign());
        hobbyLayout.setSelected(bean.getHobby());

        // The birth timestamp is formatted as yyyy-MM-dd and split into three parts. For example,
        // "1995-03-07" gives year "1995" and month "03", found by indexOf in the spinner lists,
        // and selectDay becomes 7. The day is applied later, when the month listener runs.
        String[] birthStrs = timeStamp2Date(bean.getBirth(), "yyyy-MM-dd").split("-");
        spYear.setSelection(dataYear.indexOf(birthStrs[0]));
        spMonth.setSelection(dataMonth.indexOf(birthStrs[1]));
        selectDay = Integer.parseInt(birthStrs[2]);
        personalityLayout.setSelected(bean.getPersonality());
        // These indices follow the row order in initFirstLayout (education, job, income, house,
        // car) and initSecondLayout, so adding or reordering rows there means changing these calls
        // too.
        firstLayout.setItemSelected(0, bean.getGraduate());
        firstLayout.setItemSelected(1, bean.getJob());
        firstLayout.setItemSelected(2, bean.getIncome());
        firstLayout.setItemSelected(3, bean.getHouse());
        firstLayout.setItemSelected(4, bean.getCar());

        secondLayout.setItemSelected(0, bean.getMarry());
        secondLayout.setItemSelected(1, bean.getChild());
        secondLayout.setItemSelected(2, bean.getDistance());
        secondLayout.setItemSelected(3, bean.getLovetype());
        secondLayout.setItemSelected(4, bean.getLivetog());
        secondLayout.setItemSelected(5, bean.getWithparent());
        secondLayout.setItemSelected(6, bean.getPos());
        // The address is expected as "province-city". Text with no "-" throws on the second split
        // part and falls back to the first province. Otherwise selectCity is stored first, so the
        // province listener can select the city when setSelection fires it.
        if (bean.getAddress() != null) {
            try {
                String province = bean.getAddress().split("-")[0];
                String city = bean.getAddress().split("-")[1];
                int provinceIndex = City.getProvince().indexOf(province);
                selectCity = City.getCity(province).indexOf(city);
                spProvince.setSelection(provinceIndex);
            }catch (Exception e){
                spProvince.setSelection(0);
            }

        }

    }

    /**
     * Counts how many of the WeChat, QQ and signature boxes hold text and maps the count to a
     * percentage starting at 70 and rising by 10 for each filled box. For example, WeChat and
     * signature filled but QQ empty gives 2, so the result is "90".
     */
    private String getInfoComplete(){
        int cnt = 0;
        if(!AbStrUtil.isEmpty(tvAccountTel.getText().toString())) cnt++;
        if(!AbStrUtil.isEmpty(tvAccountQq.getText().toString())) cnt++;
        if(!AbStrUtil.isEmpty(tvAccountSign.getText().toString())) cnt++;
        String percentage = "0";
        switch (cnt){
            case 0:
                percentage = "70";break;
            case 1:
                percentage = "80";break;
            case 2:
                percentage = "90";break;
            case 3:
                percentage = "100";break;
        }
        return percentage;
    }

    @Override
    public void editSuc() {
        // The completion percentage is stored in shared preferences under "info_complete" before
        // the screen closes with RESULT_OK.
        AbSharedUtil.putString(this, "info_complete", getInfoComplete());
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void editFail() {
        Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Each title is added together with its option list, so position k in titleName matches
     * position k in options. That same k is the row index getDataSuc passes to setItemSelected.
     */
    private void initFirstLayout(OptionBean userOptions) {
        List<String> titleName = new ArrayList<>();
        List<List<Option>> options = new ArrayList<>();
        titleName.add("学历");
        options.add(userOptions.graduatelist);
        titleName.add("职业");
        options.add(userOptions.joblist);
        titleName.add("收入");
        options.add(userOptions.incomelist);
        titleName.add("是否有房");
        options.add(userOptions.houselist);
        titleName.add("是否有车");
        options.add(userOptions.carlist);
        firstLayout.setData(R.layout.view_select, this, titleName, options);
        firstLayout.setOnItemSelectClick(new SelectView.onItemClick() {
            @Override
            public void onItemSelectClick(View view, int position) {
                // The clicked view's tag holds the row index, and position is the option within
                // that row.
                int tag = (int) view.getTag();
                String name = options.get(tag).get(position).toString();
                System.out.println(name);
            }

        });
    }

    /**
     * Seven rows, in the order getDataSuc uses: marriage, child, distance, love type, living
     * together, living with parents, position.
     */
    private void initSecondLayout(OptionBean userOptions) {
        List<String> titleName = new ArrayList<>();
        List<List<Option>> options = new ArrayList<>();
        titleName.add("婚姻状况 ");
        options.add(userOptions.marrylist);
        titleName.add("是否想要小孩");
        options.add(userOptions.childlist);
        titleName.add("是否接受异地恋");
        options.add(userOptions.distancelist);
        titleName.add("喜欢的异性类型");
        options.add(userOptions.lovetypelist);
        titleName.add("能否接受婚前性行为");
        options.add(userOptions.livetoglist);
        titleName.add("愿意和父母同住");
        options.add(userOptions.withparentlist);
        titleName.add("魅力部位是");
        options.add(userOptions.poslist);
        secondLayout.setData(R.layout.view_select, this, titleName, options);
        secondLayout.setOnItemSelectClick(new SelectView.onItemClick() {
            @Override
            public void onItemSelectClick(View view, int position) {
                // Reads the tag and the option in the same way as the first layout's click
                // handler.
                int tag = (int) view.getTag();
                String name = options.get(tag).get(position).toString();
            }
        });
    }
}
