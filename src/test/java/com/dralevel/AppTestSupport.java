/*
 * Shared helpers for the Robolectric tests and AppRunner. Time moves only as settle and waitFor
 * idle the main looper and sleep, which lets background requests finish and post their results.
 * Navigation is followed by taking started intents from the shadow application with nextActivity,
 * and screens are read or driven through their visible text with texts, findByText and click.
 * startServer points the api.host property at the stub server, so it is called before any screen
 * starts.
 */
package com.dralevel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralevel.register.RegisterInfoActivity;
import com.util.AbSharedUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.ApiStubServer;

/**
 * 测试和启动用的帮助：替身服务器、等待请求完成、按文字点击、截图
 */
public class AppTestSupport {

    public static ApiStubServer startServer() throws Exception {
        ApiStubServer server = new ApiStubServer(0);
        server.start();
        System.setProperty("api.host", server.baseUrl());
        return server;
    }

    /** 通过启动界面注册一个新账号，到主界面为止 */
    public static String register() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Clears earlier starts so nextActivity picks up the screen opened by the registration
        // step.
        shadowOf(app).clearNextStartedActivities();
        Activity reg = Robolectric.buildActivity(RegisterInfoActivity.class).setup().get();
        settle();
        click(reg, "下一步");
        Activity interest = nextActivity();
        settle();
        click(interest, "完成");
        // Fails unless the main screen is started within waitFor's limit; the account saved by
        // then is returned.
        assertTrue(waitFor(() -> startedScreen(VivoMainActivity.class)));
        return AbSharedUtil.getString(app, "login_account");
    }

    public static boolean startedScreen(Class<?> type) {
        // peek leaves the intent queued, so polling does not consume it and a later nextActivity
        // still sees it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return intent != null && intent.getComponent().getClassName().equals(type.getName());
    }

    /** 运行主线程直到条件成立(最多 5 秒) */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // 100 rounds of 50 ms looper time plus 50 ms real sleep give about 5 seconds of real
        // waiting; the condition is checked after each idle, and false means it never held.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** 让正在进行的请求返回 */
    public static void settle() throws Exception {
        // 12 rounds of 50 ms give about 600 ms for background requests to answer; the sleep lets
        // their threads run while idleFor runs what they posted.
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // A final idle runs tasks posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 跟随应用打开的下一个界面 */
    public static Activity nextActivity() {
        // getNextStartedActivity removes the intent, so each started screen is followed once;
        // intents without a component return null.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Building with the intent passes its extras to the new activity, and setup takes it
            // through create, start and resume.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Views that are hidden or wholly off screen, such as pages beside a ViewPager's current
        // one, are skipped along with their children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Texts are collected depth first in child order; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static View findByText(View root, String text) {
        // The root is tested before its children, and the first exact, shown match in depth-first
        // order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void click(Activity activity, String text) {
        View view = findByText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            // The error lists the visible texts to show what the screen held instead.
            throw new AssertionError("no view shows " + text + " in " + texts(activity.getWindow().getDecorView()));
        }
        view.performClick();
    }

    public static Dialog latestDialog() {
        // Robolectric's most recently created dialog, possibly null or already dismissed.
        return ShadowDialog.getLatestDialog();
    }

    public static void screenshot(View view, String name) throws Exception {
        View root = view.getRootView();
        // createBitmap rejects a zero width or height, so an unmeasured view still gets a 1x1
        // image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        //第一次绘制让进行中的滚动走完
        root.draw(new Canvas(bitmap));
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // A capture with the same name overwrites the earlier file; PNG ignores the quality value
        // 100.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
