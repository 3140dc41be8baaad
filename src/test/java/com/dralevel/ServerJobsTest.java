/*
 * Runs each server-backed feature through the app's own activities, fragments and models, against
 * the in-process stub server, on a 360×640 dp xhdpi screen. The features are registration, the
 * launcher's login, the Me tab, nearby and video lists with paging, greet limits, drift bottles,
 * chat, VIP-only contact details, paid profile edits and an unpaid purchase. Helpers open the main
 * screen on one tab, open a chat and fake a vertical drag. Some tests point api.host at an unused
 * local port to force failures; setUp points it back before each test. Static app flags changed by
 * a test are restored in finally.
 */
package com.dralevel;

import static com.dralevel.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.db.MessageDB;
import com.db.NoteDB;
import com.db.RecentDB;
import com.db.UserActionDb;
import com.dralevel.buygoods.BaoyueGoodsActivity;
import com.dralevel.newutils.GoToTheMain;
import com.dralevel.newutils.YuanShengPayActivity;
import com.dralevel.online.PageSecondFragment;
import com.dralevel.pay.VIPActivity;
import com.dralevel.register.RegisterBean;
import com.dralevel.register.RegisterInfoActivity;
import com.dralevel.splash.SplashActivity;
import com.dralevel.splash.SplashModel;
import com.dralevel.ta.SnsTaActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.util.AbConstant;
import com.util.AbSharedUtil;
import com.widget.ViewPagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.ApiStubServer;

/**
 * 每个要服务器的功能走一遍应用自己的界面和模型，替身服务器在本进程里
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ServerJobsTest extends StubServerTest {
    /**
     * The main screen shows a greeting dialog as it opens. It is dismissed first so clicks reach
     * the tab and later latestDialog checks see only dialogs the test causes.
     */
    private VivoMainActivity openMainOnTab(int tab) throws Exception {
        VivoMainActivity main = Robolectric.buildActivity(VivoMainActivity.class).setup().get();
        //关掉打招呼的提示框
        latestDialog().dismiss();
        main.findViewById(tab).performClick();
        // Lets the tab's first requests answer before the caller inspects its views.
        settle();
        return main;
    }

    /**
     * The name extra is what the recent list stores for a first chat with this partner, as
     * chatMessagesAreSentOrMarkedFailed checks.
     */
    private static Activity openChat(String partner) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", partner)
                .putExtra("name", "林小雨");
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /**
     * Sends down, two moves and up at x=100 over 30 ms. From 600 to 100 the moves land at 350 and
     * 100, an upward drag that loads the next page. From 100 to 600 the drag goes downward and
     * starts the list over.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void registrationCreatesTheAccountAndOpensTheMainScreen() throws Exception {
        //注册失败时还能再点完成
        System.setProperty("api.host", "http://127.0.0.1:1");
        // Port 1 on localhost is expected to refuse the connection. Registration then fails, and
        // the finish button must be enabled again so the user can retry.
        Activity failing = Robolectric.buildActivity(InterestNewActivity.class,
                new Intent().putExtra("register_bean", new RegisterBean())).setup().get();
        click(failing, "完成");
        settle();
        assertTrue(failing.findViewById(R.id.btn_finish).isEnabled());
        assertEquals("注册失败，请重试", ShadowToast.getTextOfLatestToast());
        // Back to the stub server for the registration that succeeds.
        System.setProperty("api.host", server.baseUrl());
        // The city saved here is the value registration reports in addLogUserbaseinfo.
        AbSharedUtil.putString(app, "city", "广州市");
        String account = register();
        assertNotNull(account);
        assertEquals(account, AbConstant.userid);
        assertNotNull(AbSharedUtil.getString(app, "login_password"));
        // A new account starts without VIP.
        assertEquals(0, AbSharedUtil.getInt(app, "has_vip"));
        assertTrue(waitFor(() -> server.lastRequest("mobile/addLogUserbaseinfo") != null));
        assertEquals("广州市", server.lastRequest("mobile/addLogUserbaseinfo").get("city"));
        assertFalse(server.lastQuery("mobile/login").contains("password"));
    }

    @Test
    public void launcherLogsInWithTheSavedAccountAndUploadsQueuedActions() throws Exception {
        register();
        UserActionDb actions = new UserActionDb(app);
        // Registration leaves exactly one queued action; the launcher must upload it and empty the
        // queue.
        assertEquals(1, actions.getActions().size());
        Activity modify = Robolectric.buildActivity(com.dralevel.modify.ModifyActivity.class).setup().get();
        ((EditText) modify.findViewById(R.id.form_input1)).setText("a#b &+c");
        // The new password contains #, a space, & and +, and the launcher's login must still
        // succeed with it.
        click(modify, "确定");
        assertTrue(waitFor(modify::isFinishing));
        // Only activities started by the launcher below are checked.
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(waitFor(() -> startedScreen(VivoMainActivity.class)));
        assertTrue(waitFor(() -> actions.getActions().isEmpty()));
        assertFalse(server.lastQuery("mobile/login").contains("password"));
        actions.close();
    }

    @Test
    public void wrongPasswordOpensTheLoginScreen() throws Exception {
        // This saved account and password are expected to fail at the stub server, which sends the
        // launcher to the login screen with the network toast.
        AbSharedUtil.putString(app, "login_account", "100012");
        AbSharedUtil.putString(app, "login_password", "000000");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(waitFor(() -> startedScreen(com.dralevel.login.LoginActivity.class)));
        assertEquals("登录失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        //没有会话时取不到用户中心，同样去登录界面
        shadowOf(app).clearNextStartedActivities();
        // Called directly without a session, so the user centre request fails and the login screen
        // is started again.
        new SplashModel().getUserCenter(splash);
        assertTrue(waitFor(() -> startedScreen(com.dralevel.login.LoginActivity.class)));
    }

    @Test
    public void meTabShowsTheUserCenter() throws Exception {
        String account = register();
        server.setVip(account, true);
        server.setBeannum(account, 500);
        // VIP, 500 diamonds and a baoyue end 30 days ahead (30 × 86,400,000 ms) should give the
        // VIP label, 钻石：500 and baoyuexiexin 1.
        server.setBaoyueEnd(account, System.currentTimeMillis() + 30 * 86400000L);
        VivoMainActivity main = openMainOnTab(R.id.menu_me_id);
        assertTrue(waitFor(() -> "钻石：500".equals(((TextView) main.findViewById(R.id.me_diamond)).getText().toString())));
        assertEquals("VIP会员", ((TextView) main.findViewById(R.id.me_vip)).getText().toString());
        assertTrue(GoToTheMain.isVip);
        assertEquals(500, AbConstant.zuanshinum);
        assertEquals(1, AbConstant.baoyuexiexin);
    }

    @Test
    public void nearbyListPagesOnPullUpAndStartsOverOnPullDown() throws Exception {
        //新的服务器里只有种子里的12人，第二页只有4人
        ApiStubServer seeded = startServer();
        register();
        VivoMainActivity main = openMainOnTab(R.id.menu_dynamics_id);
        ViewPager page = (ViewPager) main.findViewById(R.id.viewpager);
        PullToRefreshListView nearby = (PullToRefreshListView) ((ViewGroup) page.getChildAt(1)).findViewById(R.id.pull_refresh_list);
        ListView rows = nearby.getRefreshableView();
        // The first page gives two adapter rows. Pulling up adds a third row that holds the second
        // page as a List.
        assertTrue(waitFor(() -> rows.getAdapter().getCount() == 2));
        drag(nearby, 600, 100);
        assertTrue(waitFor(() -> rows.getAdapter().getCount() == 3 && !nearby.isRefreshing()));
        // With 12 seeded people and 4 on the second page, the first page held 8.
        assertEquals(4, ((List<?>) rows.getAdapter().getItem(2)).size());
        drag(nearby, 100, 600);
        // Pulling down starts over from the first page, back to two rows.
        assertTrue(waitFor(() -> rows.getAdapter().getCount() == 2 && !nearby.isRefreshing()));
        main.findViewById(R.id.menu_piaoliu_id).performClick();
        PullToRefreshListView video = (PullToRefreshListView) ((ViewGroup) page.getChildAt(2)).findViewById(R.id.pull_refresh_list);
        // The video tab lists 11 rows from the same server.
        assertTrue(waitFor(() -> video.getRefreshableView().getAdapter().getCount() == 11));
        //离开界面后才回来的失败回调
        PageSecondFragment fragment = (PageSecondFragment) ((ViewPagerAdapter) page.getAdapter()).getItem(1);
        // The fragment is removed, then showToast is called as a late failure callback would be.
        // The test only needs this not to throw on a detached fragment.
        main.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        fragment.showToast("加载失败，请刷新重试");
        // Stops the extra server this test started; the class server stays up for the other tests.
        seeded.stop();
    }

    @Test
    public void greetingSomeoneOnTheVideoChatList() throws Exception {
        register();
        VivoMainActivity main = openMainOnTab(R.id.menu_piaoliu_id);
        ViewGroup page = (ViewGroup) ((ViewGroup) main.findViewById(R.id.viewpager)).getChildAt(2);
        assertTrue(waitFor(() -> findByText(page, "打招呼") != null));
        findByText(page, "打招呼").performClick();
        // The toast confirms the greeting from the video list.
        assertTrue(waitFor(() -> "爱意已经传递给TA啦!".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void fiveGreetsADayThenTheVipNote() throws Exception {
        register();
        // Turns on the daily limit and clears VIP. Both are static, so finally resets them and the
        // greet counter for later tests.
        GoToTheMain.fiveGreet = true;
        GoToTheMain.isVip = false;
        try {
            VivoMainActivity main = openMainOnTab(R.id.menu_dynamics_id);
            View page = ((ViewGroup) main.findViewById(R.id.viewpager)).getChildAt(1);
            assertTrue(waitFor(() -> findByText(page, "打招呼") != null));
            for (int i = 1; i <= 6; i++) {
                // The last recorded greet request is kept; a different map afterwards means this
                // click sent a request.
                Map<String, String> before = server.lastRequest("mobile/greet");
                findByText(page, "打招呼").performClick();
                settle();
                //第五次照样发出并提示，第六次不再发送
                assertEquals(i <= 5, server.lastRequest("mobile/greet") != before);
                // For clicks 1 to 4 no limit dialog may show; for clicks 5 and 6 it must show the
                // limit text.
                assertEquals(i >= 5, latestDialog().isShowing()
                        && findByText(latestDialog().getWindow().getDecorView(), "亲爱的用户，您今天5次打招呼机会已用完，如想继续发现附近人，请购买VIP服务") != null);
            }
            shadowOf(app).clearNextStartedActivities();
            // The dialog's go_vip button opens the VIP screen, whose goods list loads two entries.
            latestDialog().findViewById(R.id.go_vip).performClick();
            Activity vip = nextActivity();
            assertTrue(vip instanceof VIPActivity);
            ListView goods = (ListView) vip.findViewById(R.id.vip_goods_list);
            assertTrue(waitFor(() -> goods.getAdapter().getCount() == 2));
        } finally {
            GoToTheMain.fiveGreet = false;
            GoToTheMain.fiveGreetTimes = 0;
        }
    }

    @Test
    public void aDriftBottleKeptGoesIntoTheLetters() throws Exception {
        register();
        VivoMainActivity main = openMainOnTab(R.id.menu_city_id);
        ((ViewGroup) main.findViewById(R.id.rrl)).getChildAt(0).performClick();
        // A click on the first bottle in rrl opens its dialog.
        assertTrue(waitFor(() -> latestDialog() != null && latestDialog().isShowing()));
        Dialog bottle = latestDialog();
        //一批里的第一个瓶子
        assertNotNull(findByText(bottle.getWindow().getDecorView(), "月亮好圆，你也在看吗？"));
        // Keeping the bottle adds one conversation with one unread message and closes the dialog.
        bottle.findViewById(R.id.go_chat).performClick();
        RecentDB recentDB = new RecentDB(app);
        assertEquals(1, recentDB.getRecentList().size());
        assertEquals(1, recentDB.getNoReadMsg());
        assertFalse(bottle.isShowing());
        //第四个瓶子是系统通知，第五个是招呼
        for (int i = 1; i < 5; i++) {
            ((ViewGroup) main.findViewById(R.id.rrl)).getChildAt(i).performClick();
            latestDialog().findViewById(R.id.go_chat).performClick();
        }
        // Five bottles kept give four conversations, not five, because the fourth is a system
        // notice and goes to NoteDB.
        assertEquals(4, recentDB.getRecentList().size());
        recentDB.close();
        NoteDB notes = new NoteDB(app);
        assertEquals(1, notes.getNewCount());
        notes.close();
        MessageDB messages = new MessageDB(app);
        // For partner 100005 the greeting is stored first and the bottle's text second.
        assertEquals("[招呼消息]：你好，认识一下吧", messages.getMsg("100005", 0).get(0).getMessage());
        assertEquals("一个人在北京有点孤单", messages.getMsg("100005", 0).get(1).getMessage());
        messages.close();
    }

    @Test
    public void chatMessagesAreSentOrMarkedFailed() throws Exception {
        register();
        Activity chat = openChat("100001");
        ((EditText) chat.findViewById(R.id.chat_et)).setText("你好");
        click(chat, "发送");
        MessageDB db = new MessageDB(app);
        assertTrue(waitFor(() -> db.getMsg("100001", 0).size() == 1));
        // Status 0 marks a message that was sent; status 2 below marks one that failed and shows
        // the resend text.
        assertEquals(0, db.getMsg("100001", 0).get(0).getSendStatus());
        //第一次聊天就列在来信里
        RecentDB recentDB = new RecentDB(app);
        assertEquals("林小雨", recentDB.getRecentList().getFirst().getName());
        recentDB.close();
        // Sending to 999999 is expected to fail at the stub server.
        Activity failed = openChat("999999");
        ((EditText) failed.findViewById(R.id.chat_et)).setText("你好");
        click(failed, "发送");
        assertTrue(waitFor(() -> findByText(failed.getWindow().getDecorView(), "发送失败，点击重发") != null));
        assertEquals(2, db.getMsg("999999", 0).get(0).getSendStatus());
        db.close();
    }

    @Test
    public void profileRefusesTheContactToANonVip() throws Exception {
        register();
        Intent intent = new Intent(app, SnsTaActivity.class).putExtra("id", "100001");
        Activity ta = Robolectric.buildActivity(SnsTaActivity.class, intent).setup().get();
        // Waits until the profile has loaded before asking for the contact details.
        assertTrue(waitFor(() -> findByText(ta.getWindow().getDecorView(), "林小雨") != null));
        click(ta, "查看联系方式");
        assertTrue(waitFor(() -> latestDialog() != null && latestDialog().isShowing()));
        assertNotNull(findByText(latestDialog().getWindow().getDecorView(), "开通VIP会员才能查看TA的联系方式"));
    }

    @Test
    public void editingMyInfoCostsDiamondsOrIsRefused() throws Exception {
        String account = register();
        // Both the server and the static count are set to 500, because the screen checks the
        // static count before it saves.
        server.setBeannum(account, 500);
        //我的页面从用户中心设置的钻石数
        AbConstant.zuanshinum = 500;
        Activity info = Robolectric.buildActivity(MeInfoActivity.class).setup().get();
        assertTrue(waitFor(() -> account.equals(((TextView) info.findViewById(R.id.tv_account_id)).getText().toString())));
        ((EditText) info.findViewById(R.id.tv_account_nick)).setText("新昵称");
        info.findViewById(R.id.btn_save).performClick();
        assertTrue(waitFor(info::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        //扣钻石和保存是两个请求，先后不定
        assertTrue(waitFor(() -> AbConstant.zuanshinum == 400));
        // 50 is below that cost. The save is refused with a toast at once, with no wait, and the
        // screen stays open.
        AbConstant.zuanshinum = 50;
        Activity poor = Robolectric.buildActivity(MeInfoActivity.class).setup().get();
        poor.findViewById(R.id.btn_save).performClick();
        assertEquals("钻石不足,暂时无法修改", ShadowToast.getTextOfLatestToast());
        assertFalse(poor.isFinishing());
        //资料没取到时也能提交
        System.setProperty("api.host", "http://127.0.0.1:1");
        // With the server unreachable the profile never loads, yet the save still goes out and
        // reports 提交失败.
        AbConstant.zuanshinum = 500;
        Activity unloaded = Robolectric.buildActivity(MeInfoActivity.class).setup().get();
        unloaded.findViewById(R.id.btn_save).performClick();
        assertTrue(waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void goodsListThenAPurchaseLeftUnpaid() throws Exception {
        register();
        //主界面取到支付配置：这个应用开了微信支付，包月写信先选支付方式
        AbConstant.wxPayIsOpen = "0";
        // Starting the main screen fetches the pay configuration, which sets wxPayIsOpen back to
        // 1, so the purchase first asks for a payment method.
        Robolectric.buildActivity(VivoMainActivity.class).setup();
        assertTrue(waitFor(() -> "1".equals(AbConstant.wxPayIsOpen)));
        Activity goods = Robolectric.buildActivity(BaoyueGoodsActivity.class).setup().get();
        ListView list = (ListView) goods.findViewById(R.id.nslv_1);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));
        shadowOf(app).clearNextStartedActivities();
        //三个月的有原价划掉，一个月的没有；订单按列表显示的价钱下
        TextView plain = (TextView) list.getChildAt(0).findViewById(R.id.buy_price);
        // The masked value is 0 only when the strike-through flag is unset on row 0's price.
        assertEquals(0, plain.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        String shown = ((TextView) list.getChildAt(1).findViewById(R.id.origin_price)).getText().toString();
        // Clicking row 1 opens the payment-method dialog; choosing WeChat starts
        // YuanShengPayActivity.
        list.performItemClick(list.getChildAt(1), 1, 1);
        latestDialog().findViewById(R.id.to_wechatpay).performClick();
        Activity pay = nextActivity();
        assertTrue(pay instanceof YuanShengPayActivity);
        TextView state = (TextView) pay.findViewById(R.id.pay_state);
        // No payment is made, so the pay screen ends in 支付未完成.
        assertTrue(waitFor(() -> "支付未完成".equals(state.getText().toString())));
        assertEquals("写信包月3个月\n￥44.90", ((TextView) pay.findViewById(R.id.pay_goods)).getText().toString());
        assertEquals("￥44.90", shown);
        // The order price is in fen: the ￥44.90 shown in the list becomes 4490.
        assertEquals(4490, server.lastOrder().get("price"));
    }
}
