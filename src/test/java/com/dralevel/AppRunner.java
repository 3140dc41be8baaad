/*
 * Drives the app end to end under Robolectric against a stub API server, walking from the splash
 * screen through each screen it opens and recording every one. follow takes started intents one by
 * one, presses the forward button on the registration and interest screens when nothing opened by
 * itself, and ends at the main screen after visiting its five tabs. show numbers each capture with
 * the shared shot counter, so the two launches produce one ordered sequence of screenshots.
 */
package com.dralevel;

import static com.dralevel.AppTestSupport.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dralevel.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.ApiStubServer;

/**
 * 启动应用(README 的启动命令)：替身服务器 + 启动界面，跟随打开的每个界面，
 * 打印界面上的文字并把截图存到 target/screens/。第一次启动注册新账号，第二次用保存的账号登录。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {
    /**
     * Runs across both launches, so file names keep rising, e.g. a first capture named
     * 01_SplashActivity.
     */
    int shot;

    @Test
    public void start() throws Exception {
        ApiStubServer server = startServer();
        try {
            System.out.println("==== 第一次启动 ====");
            follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
            System.out.println("==== 第二次启动 ====");
            follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        } finally {
            server.stop();
        }
    }

    private void follow(Activity activity) throws Exception {
        // At most 8 screens per launch keeps a cycle of screens from running forever.
        for (int i = 0; activity != null && i < 8; i++) {
            settle();
            show(activity, activity.getWindow().getDecorView());
            Activity next = nextActivity();
            // The main screen ends the walk; a screen it opened meanwhile is captured once but not
            // followed.
            if (activity instanceof VivoMainActivity) {
                showTabs(activity);
                if (next != null) {
                    show(next, next.getWindow().getDecorView());
                }
                break;
            }
            if (next == null) {
                //像用户一样往下走
                String button = activity instanceof com.dralevel.register.RegisterInfoActivity ? "下一步"
                        : activity instanceof InterestNewActivity ? "完成" : null;
                if (button == null) {
                    break;
                }
                click(activity, button);
                settle();
                next = nextActivity();
            }
            activity = next;
        }
    }

    private void showTabs(Activity main) throws Exception {
        Dialog dialog = latestDialog();
        if (dialog != null && dialog.isShowing()) {
            show(main, dialog.getWindow().getDecorView());
            dialog.dismiss();
        }
        // Each tab click is given time to settle so content loaded for that page appears in the
        // capture.
        int[] tabs = {R.id.menu_city_id, R.id.menu_dynamics_id, R.id.menu_piaoliu_id, R.id.menu_letter_id, R.id.menu_me_id};
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            settle();
            show(main, main.getWindow().getDecorView());
        }
    }

    private void show(Activity activity, View view) throws Exception {
        String name = String.format("%02d_%s", ++shot, activity.getClass().getSimpleName());
        screenshot(view, name);
        System.out.println("---- " + name + " ----");
        for (String text : texts(view)) {
            System.out.println("  " + text);
        }
    }
}
