/*
 * Builds the "me" tab: the avatar, nickname, VIP status and diamond count, plus a grid of entries
 * that each open another screen. Profile data comes from MainPresenter.center(), which answers
 * through onShowString with a JSON string. That handler also writes the shared static flags
 * GoToTheMain.isVip, AbConstant.zuanshinum and AbConstant.baoyuexiexin, which other screens read.
 * The presenter must exist before getUserCenter can do anything, so views and presenter are set up
 * in onActivityCreated and the first load runs at its end.
 */
package com.dralevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralevel.buygoods.BaoyueGoodsActivity;
import com.dralevel.buygoods.VipGoodsActivity;
import com.dralevel.buygoods.ZuanshiGoodsActivity;
import com.dralevel.daily.DailyActivity;
import com.dralevel.greet.GreetActivity;
import com.dralevel.idvetify.IDVetifyActivity;
import com.dralevel.idvetify.PhoneActivity;
import com.dralevel.letter.VideoLetterActivity;
import com.dralevel.login.LoginActivity;
import com.dralevel.lover.MeLoverActivity;
import com.dralevel.main.CenterBean;
import com.dralevel.main.MainPresenter;
import com.dralevel.main.MainView;
import com.dralevel.modify.ModifyActivity;
import com.dralevel.newutils.GoToTheMain;
import com.dralevel.visitor.MeVisitorActivity;
import com.glide.GlideProxy;
import com.google.gson.Gson;
import com.util.AbConstant;
import com.util.AbStrUtil;
import com.widget.NoDoubleClickListener;

/**
 * 我的：昵称、VIP、钻石和各个入口
 */
public class PageMeFragment extends AbFragment implements MainView {

    /**
     * Header views filled by onShowString; they stay null until onActivityCreated looks them up.
     */
    ImageView meAvatar;
    TextView meNick, meVip, meDiamond;
    /**
     * Stays null until onActivityCreated; getUserCenter checks it so an early call does nothing.
     */
    MainPresenter mainPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment registers itself as the MainView, so the reply to center() comes back to
        // onShowString below.
        mainPresenter = new MainPresenter().addTaskListener(this);
        meAvatar = getView().findViewById(R.id.me_avatar);
        meNick = getView().findViewById(R.id.me_nick);
        meVip = getView().findViewById(R.id.me_vip);
        meDiamond = getView().findViewById(R.id.me_diamond);
        getView().findViewById(R.id.me_info).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MeInfoActivity.launch(getActivity());
            }
        });
        openOnClick(R.id.me_go_vip, VipGoodsActivity.class);
        openOnClick(R.id.me_go_baoyue, BaoyueGoodsActivity.class);
        openOnClick(R.id.me_go_zuanshi, ZuanshiGoodsActivity.class);
        openOnClick(R.id.me_daily, DailyActivity.class);
        openOnClick(R.id.me_visitor, MeVisitorActivity.class);
        openOnClick(R.id.me_lover, MeLoverActivity.class);
        openOnClick(R.id.me_video_letter, VideoLetterActivity.class);
        openOnClick(R.id.me_greet, GreetActivity.class);
        openOnClick(R.id.me_id_vetify, IDVetifyActivity.class);
        openOnClick(R.id.me_phone, PhoneActivity.class);
        openOnClick(R.id.me_modify, ModifyActivity.class);
        openOnClick(R.id.me_login, LoginActivity.class);
        // First profile load; it runs last so the header views above are already looked up when
        // the reply is shown.
        getUserCenter();
    }

    /**
     * Wires one entry row to open the given screen with a plain startActivity, so no result comes
     * back from it; NoDoubleClickListener filters repeated quick taps so one tap opens one screen.
     */
    private void openOnClick(int id, final Class<? extends Activity> screen) {
        getView().findViewById(id).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(getActivity(), screen));
            }
        });
    }

    /**
     * Asks the server for the user-center data again; the null check makes calls before
     * onActivityCreated (or with no presenter) a no-op instead of a crash.
     */
    public void getUserCenter() {
        if (mainPresenter != null) {
            mainPresenter.center();
        }
    }

    @Override
    public void onShowString(String s) {
        // Gson returns null for a null or empty string, which the next check treats the same as a
        // failed reply.
        CenterBean bean = new Gson().fromJson(s, CenterBean.class);
        // getView() is null once the fragment's view is gone, so a late reply after leaving the
        // tab is dropped before it touches any view.
        if (bean == null || !bean.isSuc() || getView() == null) {
            return;
        }
        // Only vip == 1 counts as VIP; 0 or any other value means an ordinary user.
        GoToTheMain.isVip = bean.getVip() == 1;
        // An empty beannum counts as 0 diamonds; any other text goes through Integer.parseInt,
        // which throws NumberFormatException if it is not a whole number.
        AbConstant.zuanshinum = AbStrUtil.isEmpty(bean.getBeannum()) ? 0 : Integer.parseInt(bean.getBeannum());
        // The end time is compared directly with System.currentTimeMillis(), so it is read as
        // epoch milliseconds; an empty value gives 0, which is always in the past.
        long baoyueEnd = AbStrUtil.isEmpty(bean.baoyueendtime) ? 0 : Long.parseLong(bean.baoyueendtime);
        // Example: with the end time 5000 ms ahead of now, 5000 + now > now gives 1 (monthly
        // letters active); an end time equal to now or earlier gives 0.
        AbConstant.baoyuexiexin = baoyueEnd > System.currentTimeMillis() ? 1 : 0;
        meNick.setText(bean.getNickname());
        meVip.setText(GoToTheMain.isVip ? "VIP会员" : "普通用户");
        meDiamond.setText("钻石：" + AbConstant.zuanshinum);
        // The same drawable serves as placeholder and as error image, so a missing or failed
        // avatar looks the same as one still loading.
        GlideProxy.getInstance().loadNetImage(getActivity(), bean.getAvatar(), R.drawable.btn_nws_n, R.drawable.btn_nws_n, meAvatar);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //资料保存后刷新
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            getUserCenter();
        }
    }
}
