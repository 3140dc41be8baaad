package com.dralevel.register;

import android.content.Intent;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dralevel.AbActivity;
import com.dralevel.InterestNewActivity;
import com.dralevel.R;
import com.util.AbAppUtil;
import com.util.AbStrUtil;
import com.util.City;
import com.widget.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 注册第一步：性别、生日、地区、昵称
 */
public class RegisterInfoActivity extends AbActivity implements RegisterView {

    RadioGroup rgGender;
    Spinner spYear;
    Spinner spMonth;
    Spinner spDay;
    Spinner spProvince;
    Spinner spCity;
    EditText etNickname;

    ArrayList<String> dataDay = new ArrayList<>();
    ArrayAdapter<String> adapterSpDay;

    RegisterPresenter registerPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_info);
        ((TextView) findViewById(R.id.title_tv)).setText("完善资料");
        registerPresenter = new RegisterPresenter().addTaskListener(this);
        initView();
        registerPresenter.getNickname();
    }

    private void initView() {
        rgGender = findViewById(R.id.rg_gender);
        spYear = findViewById(R.id.sp_year).findViewById(R.id.sp_item);
        spMonth = findViewById(R.id.sp_month).findViewById(R.id.sp_item);
        spDay = findViewById(R.id.sp_day).findViewById(R.id.sp_item);
        spProvince = findViewById(R.id.sp_province).findViewById(R.id.sp_item);
        spCity = findViewById(R.id.sp_city).findViewById(R.id.sp_item);
        etNickname = findViewById(R.id.et_nickname);

        //生日，默认 1995-01-01
        ArrayList<String> dataYear = new ArrayList<>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 1950; i <= thisYear - 18; i++) {
            dataYear.add("" + i);
        }
        ArrayList<String> dataMonth = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            dataMonth.add(i < 10 ? "0" + i : "" + i);
        }
        spYear.setAdapter(newAdapter(dataYear));
        spYear.setSelection(dataYear.indexOf("1995"));
        spMonth.setAdapter(newAdapter(dataMonth));
        adapterSpDay = newAdapter(dataDay);
        spDay.setAdapter(adapterSpDay);
        initDay();
        AdapterView.OnItemSelectedListener dayListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                initDay();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        };
        spYear.setOnItemSelectedListener(dayListener);
        spMonth.setOnItemSelectedListener(dayListener);

        //地区
        initAddress(this, spProvince, spCity);

        findViewById(R.id.btn_change_nick).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                registerPresenter.getNickname();
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                next();
            }
        });
    }

    private ArrayAdapter<String> newAdapter(List<String> data) {
        return newAdapter(this, data);
    }

    static ArrayAdapter<String> newAdapter(Context context, List<String> data) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, data);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    //省、市两个下拉框，选了省就换成它的市
    static void initAddress(Context context, Spinner spProvince, final Spinner spCity) {
        final ArrayList<String> dataProvince = City.getProvince();
        final ArrayList<String> dataCity = new ArrayList<>();
        spProvince.setAdapter(newAdapter(context, dataProvince));
        if (!dataProvince.isEmpty()) {
            dataCity.addAll(City.getCity(dataProvince.get(0)));
        }
        final ArrayAdapter<String> adapterSpCity = newAdapter(context, dataCity);
        spCity.setAdapter(adapterSpCity);
        spProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                dataCity.clear();
                dataCity.addAll(City.getCity(dataProvince.get(i)));
                adapterSpCity.notifyDataSetChanged();
                spCity.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    //按选中的年月刷新天数
    private void initDay() {
        int day = spDay.getSelectedItemPosition();
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Integer.parseInt(spYear.getSelectedItem().toString()), spMonth.getSelectedItemPosition(), 1);
        int max = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        dataDay.clear();
        for (int i = 1; i <= max; i++) {
            dataDay.add(i < 10 ? "0" + i : "" + i);
        }
        adapterSpDay.notifyDataSetChanged();
        spDay.setSelection(Math.max(0, Math.min(day, max - 1)));
    }

    private void next() {
        String nickname = etNickname.getText().toString().trim();
        if (AbStrUtil.isEmpty(nickname)) {
            Toast.makeText(this, "请填写昵称", Toast.LENGTH_SHORT).show();
            return;
        }
        int year = Integer.parseInt(spYear.getSelectedItem().toString());
        RegisterBean bean = new RegisterBean();
        bean.setAge(Calendar.getInstance().get(Calendar.YEAR) - year);
        bean.setGender(rgGender.getCheckedRadioButtonId() == R.id.rb_boy ? 1 : 0);
        bean.setChannel(AbAppUtil.getManChannel());
        bean.setNickname(nickname);
        bean.setBirthday(year + "-" + spMonth.getSelectedItem() + "-" + spDay.getSelectedItem());
        Object city = spCity.getSelectedItem();
        bean.setAddress(spProvince.getSelectedItem() + "-" + (city == null ? "" : city));
        Intent intent = new Intent(this, InterestNewActivity.class);
        intent.putExtra("register_bean", bean);
        startActivity(intent);
    }

    @Override
    public void loadNickName(String nickname) {
        etNickname.setText(nickname);
    }

    @Override
    public void loadNickNameFailed() {
        Toast.makeText(this, "获取昵称失败，请自己填写", Toast.LENGTH_SHORT).show();
    }
}
