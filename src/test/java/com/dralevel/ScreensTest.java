/*
 * Drives the screens reached from the Me page through their real views against the in-process stub
 * server. Each test registers an account, opens a screen, types into its EditTexts and clicks a
 * view found by its label. It then waits for a toast, a finished screen, a started activity or a
 * request recorded by the server. registerTwo and login let one test act as two accounts in turn.
 * One server instance serves every test in the class.
 */
package com.dralevel;

import static com.dralevel.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.db.RecentDB;
import com.db.VideoRecentDB;
import com.dralevel.daily.DailyActivity;
import com.dralevel.greet.GreetActivity;
import com.dralevel.idvetify.IDVetifyActivity;
import com.dralevel.idvetify.PhoneActivity;
import com.dralevel.letter.VideoLetterActivity;
import com.dralevel.login.LoginActivity;
import com.dralevel.login.LoginModel;
import com.dralevel.lover.MeLoverActivity;
import com.dralevel.modify.ModifyActivity;
import com.dralevel.ta.SnsTaActivity;
import com.dralevel.visitor.MeVisitorActivity;
import com.receiver.VideoTaskService;
import com.util.AbSharedUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * 我的页面进入的各个界面，替身服务器在本进程里
 */
public class ScreensTest extends StubServerTest {
    /**
     * setup() runs create, start and resume, so the returned activity's views can be found and
     * clicked at once.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * The view with this id must be an EditText, or the cast throws ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.list_view);
    }

    /**
     * Only the newest toast counts, so an older toast with the same text cannot satisfy a wait;
     * with no toast yet the result is false.
     */
    private static boolean toastIs(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** 注册两个账号，回到第一个：另一个账号留作对方 */
    private String[] registerTwo() throws Exception {
        // Both values are read before the second register, which overwrites login_password.
        String[] first = {register(), AbSharedUtil.getString(app, "login_password")};
        // After this the session belongs to the second account; registerTwo does not log back in,
        // so callers use login for that.
        register();
        return first;
    }

    private LoginActivity login(String account, String password) throws Exception {
        // Started activities from earlier steps are dropped, so later checks only see what this
        // login starts.
        shadowOf(app).clearNextStartedActivities();
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.form_input1, account);
        type(login, R.id.form_input2, password);
        // The click returns before the server answers, so callers wait for the toast or the next
        // screen.
        click(login, "登录");
        return login;
    }

    @Test
    public void loginOpensTheMainScreenOrSaysItFailed() throws Exception {
        //登录后取不到用户中心也算登录失败
        new LoginModel().getUserCenter(open(LoginActivity.class));
        assertTrue(waitFor(() -> toastIs("登录失败，请检查账号和密码")));
        // Reset so the next wait cannot pass on the toast from the first step.
        ShadowToast.reset();
        String[] first = registerTwo();
        // Appending 0 gives a wrong password for an existing account, which must show the same
        // toast as the missing user centre.
        login(first[0], first[1] + "0");
        assertTrue(waitFor(() -> toastIs("登录失败，请检查账号和密码")));
        LoginActivity login = login(first[0], first[1]);
        assertTrue(waitFor(() -> startedScreen(VivoMainActivity.class)));
        assertEquals(first[0], com.util.AbConstant.userid);
        // The login screen finishes itself once the main screen is started.
        assertTrue(login.isFinishing());
        // The password must not appear in the recorded query of the login request.
        assertFalse(server.lastQuery("mobile/login").contains("password"));
    }

    @Test
    public void dailyPicksAreListedAndGreeted() throws Exception {
        register();
        DailyActivity daily = open(DailyActivity.class);
        // The list fills asynchronously. Row 0 is then clicked with a null view, so the item click
        // handler must not need the row view.
        assertTrue(waitFor(() -> list(daily).getCount() > 0));
        list(daily).performItemClick(null, 0, 0);
        assertTrue(waitFor(() -> toastIs("打招呼成功，请耐心等待TA的回复")));
    }

    @Test
    public void visitorsAndLikesComeFromAnotherAccount() throws Exception {
        String[] first = registerTwo();
        //另一个账号看了第一个的资料并打招呼
        Activity ta = Robolectric.buildActivity(SnsTaActivity.class, new Intent(app, SnsTaActivity.class).putExtra("id", first[0])).setup().get();
        settle();
        click(ta, "打招呼");
        // The greet button turning disabled marks that the greeting went through.
        assertTrue(waitFor(() -> !ta.findViewById(R.id.ta_greet).isEnabled()));
        // Back to the first account, so the visitor and like lists are read for the account that
        // was visited.
        login(first[0], first[1]);
        assertTrue(waitFor(() -> first[0].equals(com.util.AbConstant.userid)));
        MeVisitorActivity visitors = open(MeVisitorActivity.class);
        assertTrue(waitFor(() -> list(visitors).getCount() == 1));
        MeLoverActivity likes = open(MeLoverActivity.class);
        // Three rows: the header for likes received, one liker, and the header for likes given,
        // with nothing under it. The headers are plain strings in the adapter.
        assertTrue(waitFor(() -> list(likes).getCount() == 3));
        assertEquals("—— 喜欢我的 1人 ——", list(likes).getItemAtPosition(0));
        assertEquals("—— 我喜欢的 0人 ——", list(likes).getItemAtPosition(2));
    }

    @Test
    public void newPasswordIsSavedForTheNextLogin() throws Exception {
        register();
        ModifyActivity modify = open(ModifyActivity.class);
        type(modify, R.id.form_input1, "888888");
        click(modify, "确定");
        assertTrue(waitFor(modify::isFinishing));
        // The new password replaces the saved one, so the launcher's automatic login keeps
        // working.
        assertEquals("888888", AbSharedUtil.getString(app, "login_password"));
        assertFalse(server.lastQuery("mobile/modifypassword").contains("password"));
    }

    @Test
    public void greetWordsLoadAndAnEmptyOneIsRefused() throws Exception {
        register();
        GreetActivity greet = open(GreetActivity.class);
        //打开时取的招呼语先回来
        settle();
        type(greet, R.id.form_input1, "");
        click(greet, "保存");
        // The refusal keeps the screen open, so the same activity is used for the valid save.
        assertTrue(waitFor(() -> toastIs("保存失败，招呼语不能为空")));
        type(greet, R.id.form_input1, "你好，交个朋友吧");
        click(greet, "保存");
        assertTrue(waitFor(greet::isFinishing));
        assertEquals("你好，交个朋友吧", AbSharedUtil.getString(app, "edit_greet_content"));
    }

    @Test
    public void idCheckCostsDiamondsUntilTooFewAreLeft() throws Exception {
        // With 50 diamonds the first check passes and the second is refused, so one check costs
        // more than 25 and at most 50.
        server.setBeannum(register(), 50);
        IDVetifyActivity first = open(IDVetifyActivity.class);
        click(first, "立即认证");
        assertTrue(waitFor(first::isFinishing));
        assertEquals(1, AbSharedUtil.getInt(app, "is_id_vetified"));
        IDVetifyActivity second = open(IDVetifyActivity.class);
        click(second, "立即认证");
        assertTrue(waitFor(() -> toastIs("钻石不足，认证失败")));
    }

    @Test
    public void phoneIsBoundWithTheCodeSentToIt() throws Exception {
        register();
        PhoneActivity phone = open(PhoneActivity.class);
        type(phone, R.id.form_input1, "13800138000");
        click(phone, "获取验证码");
        // The stub server records the code it sent to each number; the value stays null until the
        // request arrives.
        assertTrue(waitFor(() -> server.smsSentTo("13800138000") != null));
        type(phone, R.id.form_input2, "wrong");
        click(phone, "绑定");
        assertTrue(waitFor(() -> toastIs("验证码错误，绑定失败")));
        // The recorded code makes the second bind succeed.
        type(phone, R.id.form_input2, server.smsSentTo("13800138000"));
        click(phone, "绑定");
        assertTrue(waitFor(phone::isFinishing));
        assertTrue(AbSharedUtil.getBoolean(app, "is_bind_phone", false));
    }

    @Test
    public void videoLettersFiledByTheServiceOpenIntoTheChat() throws Exception {
        // The static flag is cleared before the service is run by hand, since another test may
        // have left it set.
        VideoTaskService.isRunning = false;
        register();
        VivoMainActivity main = open(VivoMainActivity.class);
        assertTrue(waitFor(() -> VivoMainActivity.videoisopen));
        main.findViewById(R.id.menu_dynamics_id).performClick();
        // The tab click is expected to make the app start a service once videoisopen is set.
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedService() != null));
        Intent push = shadowOf(app).getNextStartedService();
        // Robolectric only records started services, so the captured intent is run through
        // VideoTaskService here to file the letters.
        Robolectric.buildService(VideoTaskService.class, push).create().startCommand(0, 1);
        VideoLetterActivity letters = open(VideoLetterActivity.class);
        assertTrue(list(letters).getCount() > 0);
        // The first entry of the video recent list is the partner shown in row 0, which is clicked
        // below.
        RecentDB videoDB = new VideoRecentDB(app);
        String partner = videoDB.getRecentList().getFirst().getUserId();
        list(letters).performItemClick(null, 0, 0);
        // Opening the letter clears its unread count.
        assertEquals(0, videoDB.getRecentList().getFirst().getNewNum());
        videoDB.close();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(partner, chat.getStringExtra("userId"));
        //回复上报视频任务和信的位置，对方列进来信
        Activity reply = Robolectric.buildActivity(com.dralevel.ChatActivity.class, chat).setup().get();
        type(reply, R.id.chat_et, "你好");
        click(reply, "发送");
        assertTrue(waitFor(() -> server.lastRequest("mobile/chat/msg/sendback") != null));
        assertTrue(server.lastRequest("mobile/chat/msg/sendback").get("taskid").startsWith("video-"));
        // indexid must equal the letter count minus one, for example "2" when three letters are
        // listed, although row 0 was the one opened.
        assertEquals(String.valueOf(list(letters).getCount() - 1), server.lastRequest("mobile/chat/msg/sendback").get("indexid"));
        RecentDB recentDB = new RecentDB(app);
        // After the reply the partner also heads the ordinary recent list.
        assertEquals(partner, recentDB.getRecentList().getFirst().getUserId());
        recentDB.close();
    }
}
