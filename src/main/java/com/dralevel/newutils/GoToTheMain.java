/*
 * Static navigation and greeting-limit helpers shared across screens. Process-wide flags (isgoto,
 * taisgotodef, isVip, fiveGreet) decide which activity a launch helper opens and whether the daily
 * greeting limit applies. fiveGreet counts greetings per calendar day in the "todaytime"
 * preferences and shows a dialog once the limit is reached. MyVipDialogShow keeps that dialog and
 * its context in static fields for the shared click listener. isFivePlus reads the count left by
 * the last fiveGreet call.
 */
package com.dralevel.newutils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.dralevel.R;
import com.dralevel.TaDynamicTwoActivity;
import com.dralevel.VivoMainActivity;
import com.dralevel.buygoods.BaoyueGoodsActivity;
import com.dralevel.pay.VIPActivity;
import com.dralevel.register.NewSnsRegisterInfoActivity;
import com.dralevel.register.RegisterInfoActivity;
import com.dralevel.ta.SnsTaActivity;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Calendar;
import java.util.Date;

public class GoToTheMain {
    /**
     * This is the context of the last dialog shown; the listener starts activities from it until
     * the next dialog replaces it.
     */
    static Context lastContext;
    static MyDialog dialog;
    /**
     * One listener serves every dialog: go_cloes dismisses the current dialog, while go_vip and
     * go_baoyue open a purchase screen and leave the dialog showing.
     */
    static View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.go_cloes:
                    dialog.dismiss();

                    break;
                case R.id.go_vip:
                    lastContext.startActivity(new Intent(lastContext, VIPActivity.class));

                    break;
                case R.id.go_baoyue:
                    lastContext.startActivity(new Intent(lastContext, BaoyueGoodsActivity.class));

                    break;
            }
        }
    };

    /**
     * Returns false for an empty or null name without touching the system service. Otherwise it
     * compares the exact class name against at most 30 entries from getRunningServices, so a
     * service beyond that count is reported as not running.
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        if (("").equals(serviceName) || serviceName == null)
            return false;
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName()
                    .equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isgoto = false;
    public static boolean taisgotodef = false;

    /**
     * Either value of isgoto starts VivoMainActivity with "type" set to true. NEW_TASK with
     * CLEAR_TASK removes the existing task, so the main screen becomes its only activity.
     */
    public static void inerestLaunchMainActivityWithYouYuan(Activity context) {
        if (isgoto) {
            Intent intent = new Intent(context, VivoMainActivity.class);
            intent.putExtra("type", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);

        } else {
            Intent intent = new Intent(context, VivoMainActivity.class);
            intent.putExtra("type", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);

        }
    }

    /**
     * taisgotodef picks TaDynamicTwoActivity or SnsTaActivity, and both get the same extras.
     * goLetter, hasRecommend and dynamicId are added only when true or non-null, so the receiver
     * sees them missing rather than false or null.
     */
    public static void chatLaunchTaPage(Activity context, String userid, String dynamicId, boolean hasRecommend, boolean goletter) {
        if (taisgotodef) {
            Intent intent = new Intent(context, TaDynamicTwoActivity.class);
            intent.putExtra("id", userid);
            if (goletter) {
                intent.putExtra("goLetter", goletter);
            }
            if (dynamicId != null) {
                intent.putExtra("dynamicId", dynamicId);
            }
            if (hasRecommend) {
                intent.putExtra("hasRecommend", hasRecommend);
            }
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, SnsTaActivity.class);
            intent.putExtra("id", userid);
            if (goletter) {
                intent.putExtra("goLetter", goletter);
            }
            if (dynamicId != null) {
                intent.putExtra("dynamicId", dynamicId);
            }
            if (hasRecommend) {
                intent.putExtra("hasRecommend", hasRecommend);
            }
            context.startActivity(intent);
        }
    }

    public static boolean isvideoopen = false;

    public static void launchMainActivityWithYouYuan(Activity context) {
        if (isgoto) {
            Intent intent = new Intent(context, VivoMainActivity.class);
            context.startActivity(intent);

        } else {
            Intent intent = new Intent(context, VivoMainActivity.class);
            context.startActivity(intent);

        }
    }

    /**
     * isgoto false opens RegisterInfoActivity; true opens NewSnsRegisterInfoActivity.
     */
    public static void launchRegActivityWithYouYuan(Activity context) {
        if (!isgoto) {
            Intent intent = new Intent(context, RegisterInfoActivity.class);
            context.startActivity(intent);

        } else {
            Intent intent = new Intent(context, NewSnsRegisterInfoActivity.class);
            context.startActivity(intent);

        }
    }

    public static int fiveGreetTimes = 0;
    public static boolean fiveGreet = false;

    /**
     * The count is re-read on every call under today's date key, so each new day starts at 0.
     * Example for a non-VIP with fiveGreet on: a stored 4 becomes 5, is saved and the dialog
     * shows. A stored 5 becomes 6 and the dialog shows. A stored 6 skips the increment and only
     * shows the dialog.
     */
    public static void fiveGreet(Context context) {

        SharedPreferences share = context.getSharedPreferences("todaytime", Context.MODE_PRIVATE);
        fiveGreetTimes = share.getInt(getTodayTime(), 0);
        if (!isVip && fiveGreet) {
            if (fiveGreetTimes > 5) {
                showNotVIPNote(context);

            } else {
                fiveGreetTimes++;
                SharedPreferences.Editor edit = share.edit();
                edit.putInt(getTodayTime(), fiveGreetTimes);
                edit.commit();
                // 当天打招呼次数用完时提示购买VIP
                if (fiveGreetTimes >= 5) {
                    showNotVIPNote(context);
                }
            }
        }
    }


    /**
     * Uses the static count from the last fiveGreet call, and VIPs are never over the limit.
     */
    public static boolean isFivePlus() {
        if (isVip) {
            return false;
        }
        return fiveGreetTimes >= 5;
    }

    static String getTodayTime() {
        // The date-only pattern gives one key per calendar day in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        return str;
    }

    public static void logger(String s) {
    }

    public static boolean isVip = false;
    public static boolean isMessage = false;


    private static void showNotVIPNote(Context context) {
        String s = "亲爱的用户，您今天5次打招呼机会已用完，如想继续发现附近人，请购买VIP服务";
        MyVipDialogShow(context, s);
    }

    /**
     * Stores the context before building so the shared listener can use it. Each call overwrites
     * dialog, so go_cloes only dismisses the most recent dialog; touching outside it does not
     * cancel it.
     */
    private static void MyVipDialogShow(Context context, String content) {

        lastContext = context;
        dialog = new MyDialog.Builder(context)
                .cancelTouchout(false)
                .view(R.layout.mydialog)
                .heightDimenRes(R.dimen.dialog_loginerror_height)
                .widthDimenRes(R.dimen.dialog_loginerror_width)
                .style(R.style.myDialog)
                .addTextViewChar(R.id.mydialog_tv, content)
                .addViewOnclick(R.id.go_vip, listener)
                .addViewOnclick(R.id.go_cloes, listener)
                .build();
        dialog.show();
    }

    public static boolean getAfterToday() {

        Date disDay = new Date(2020, 6, 10);

        Calendar calendar = Calendar.getInstance();
        Date now = new Date(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH) + 1, calendar.get(calendar.DAY_OF_MONTH));
        boolean after = disDay.after(now);

        return after;
    }
}
