/*
 * Checks startup routing, the main screen's five tab pages, unread counts, the free-bottle limit
 * and opening a saved conversation, all against local data. Each test starts from a fresh
 * Robolectric application; openMain stores a login account and calls initDB before building
 * VivoMainActivity, so the screen reads that account's databases.
 */
package com.dralevel;

import static com.dralevel.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.db.DataBean;
import com.db.ImModule;
import com.db.MessageConent;
import com.db.NoteDB;
import com.db.RecentDB;
import com.db.RecentItem;
import com.dralevel.letter.PageMyLetterFragment;
import com.dralevel.newutils.GoToTheMain;
import com.dralevel.online.PageFristFragment;
import com.dralevel.online.PageSecondFragment;
import com.dralevel.online.PageThreeFragment;
import com.dralevel.register.RegisterInfoActivity;
import com.dralevel.splash.SplashActivity;
import com.util.AbSharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * 启动、主界面的五个页面和本地的规则(没有服务器：请求都指向本机一个不通的端口)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {
    MyApplication app;

    @Before
    public void setUp() {
        // Every request goes to this address, so no test depends on a real server's answers.
        System.setProperty("api.host", "http://127.0.0.1:1");
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    private VivoMainActivity openMain() throws Exception {
        // The account is saved before initDB runs; LocalStoreTest shows each account gets its own
        // data.
        AbSharedUtil.putString(app, "login_account", "100099");
        app.initDB();
        VivoMainActivity main = Robolectric.buildActivity(VivoMainActivity.class).setup().get();
        settle();
        return main;
    }

    @Test
    public void launcherOpensRegistrationWithoutSavedAccount() {
        // No account was saved in this fresh application, so the splash screen is expected to
        // route to registration.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RegisterInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mainScreenShowsEachTabPage() throws Exception {
        VivoMainActivity main = openMain();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        int[] tabs = {R.id.menu_city_id, R.id.menu_dynamics_id, R.id.menu_piaoliu_id, R.id.menu_letter_id, R.id.menu_me_id};
        Class<?>[] pages = {PageFristFragment.class, PageSecondFragment.class, PageThreeFragment.class,
                PageMyLetterFragment.class, PageMeFragment.class};
        assertEquals(5, pager.getAdapter().getCount());
        // Going from the last tab down to the first makes every click move the pager, since it
        // starts on page 0; clicking tab 0 first would pass without switching.
        for (int i = 4; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
            AbFragment page = (AbFragment) ((com.widget.ViewPagerAdapter) pager.getAdapter()).getItem(i);
            assertTrue(pages[i].isInstance(page));
            // A non-null view shows the page was actually created, not only held by the adapter.
            assertNotNull(page.getView());
        }
        //音量键交给系统
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void unreadCountsComeFromConversationsAndNotes() throws Exception {
        // Conversations and the note are stored before the main screen opens, so its first load
        // must pick them up.
        AbSharedUtil.putString(app, "login_account", "100099");
        app.initDB();
        RecentDB recentDB = new RecentDB(app);
        recentDB.saveRecent(new RecentItem("100001", "林小雨", "", "你好", 2, 1L, 2));
        recentDB.saveRecent(new RecentItem("100002", "陈思思", "", "在吗", 2, 2L, 1));
        recentDB.saveRecent(new RecentItem("100003", "王若溪", "", "晚安", 2, 3L, 0));
        recentDB.close();
        NoteDB noteDB = new NoteDB(app);
        noteDB.saveNote("系统通知", 4L);
        noteDB.close();
        VivoMainActivity main = openMain();
        // The last RecentItem arguments 2, 1 and 0 add up to the badge 3; the one note makes the
        // tip count 4.
        assertEquals("3", ((TextView) main.findViewById(R.id.tvMsgCount)).getText().toString());
        assertEquals("您有4条新消息，立即查看", ((TextView) main.findViewById(R.id.msg_tip_id)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.del_layout).getVisibility());
    }

    @Test
    public void fiveFreeBottlesThenTheVipDialog() throws Exception {
        // isVip is static and shared across tests, so it is set explicitly here.
        GoToTheMain.isVip = false;
        VivoMainActivity main = openMain();
        ViewGroup sea = (ViewGroup) main.findViewById(R.id.rrl);
        for (int i = 0; i < 5; i++) {
            // Each of the first five children of the sea layout vanishes when picked.
            sea.getChildAt(i).performClick();
            assertEquals(View.GONE, sea.getChildAt(i).getVisibility());
        }
        // The free-pick counter lives in the paoliuNotvipnum preferences under key "a" and must
        // reach 5.
        assertEquals(5, main.getSharedPreferences("paoliuNotvipnum", 0).getInt("a", 0));
        // The sixth pick exceeds the limit: a dialog appears and the child stays visible.
        sea.getChildAt(5).performClick();
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(findByText(dialog.getWindow().getDecorView(), "非VIP会员仅可捞取5个瓶子,立即开通VIP会员捞取更多瓶子。"));
        assertEquals(View.VISIBLE, sea.getChildAt(5).getVisibility());
    }

    @Test
    public void savedMessageIsListedAndOpeningItClearsItsUnreadCount() throws Exception {
        VivoMainActivity main = openMain();
        MessageConent message = new MessageConent();
        message.fromid = "100001";
        message.nickname = "林小雨";
        message.msgtype = "2";
        message.medirlist = new MessageConent.Medir();
        message.medirlist.content = "你好呀";
        // Message and conversation are saved after the main screen is open, so opening the letter
        // tab must reload them.
        new ImModule().saveMessage(message, 2, 10L);
        new ImModule().saveRecent(new DataBean("100001", "", "林小雨", "23", "162"), "你好呀", 2, 10L);
        main.findViewById(R.id.menu_letter_id).performClick();
        settle();
        ListView list = (ListView) main.findViewById(R.id.pull_refresh_list1);
        assertEquals(1, list.getAdapter().getCount());
        assertNotNull(findByText(list, "你好呀"));
        assertEquals("1", ((TextView) main.findViewById(R.id.tvMsgCount)).getText().toString());
        // Earlier starts are cleared so the next started intent is the one from the item click.
        shadowOf(app).clearNextStartedActivities();
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        RecentDB recentDB = new RecentDB(app);
        // Opening the conversation must reset the stored unread count to 0.
        assertEquals(0, recentDB.getNoReadMsg());
        recentDB.close();
    }
}
