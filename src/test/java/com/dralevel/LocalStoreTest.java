/*
 * Checks the local message and conversation stores for one account, and that switching accounts
 * separates their data. setUp stores account 100099 and calls initDB before each test, so the
 * stores open that account's data.
 */
package com.dralevel;

import static org.junit.Assert.*;

import com.db.MessageDB;
import com.db.MessageItem;
import com.db.RecentDB;
import com.db.RecentItem;
import com.util.AbSharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * 本地消息库的规则：分页、失败消息、会话的未读数和顺序、每个账号各自的数据
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {
    MyApplication app;

    @Before
    public void setUp() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        AbSharedUtil.putString(app, "login_account", "100099");
        app.initDB();
    }

    private static MessageItem text(long date, int status) {
        // Only the date and send status vary; the body text, e.g. 第5条, comes from the date so
        // messages stay distinct.
        return new MessageItem(2, "我", date, "第" + date + "条", "", false, 0, status);
    }

    @Test
    public void historyPagesGoBackFromTheNewestOldestFirst() {
        MessageDB db = new MessageDB(app);
        for (long i = 1; i <= 20; i++) {
            db.saveMsg("100001", text(i, 0));
        }
        // A message for another contact checks that paging reads one conversation only.
        db.saveMsg("100002", text(99, 0));
        List<MessageItem> newest = db.getMsg("100001", 0);
        List<MessageItem> older = db.getMsg("100001", 1);
        // Pages hold 15: of dates 1 to 20, page 0 has 6 to 20 oldest first and page 1 the
        // remaining 1 to 5, so page 2 is empty.
        assertEquals(15, newest.size());
        assertEquals(6, newest.get(0).getDate());
        assertEquals(20, newest.get(14).getDate());
        assertEquals(5, older.size());
        assertEquals(1, older.get(0).getDate());
        assertTrue(db.getMsg("100001", 2).isEmpty());
        db.close();
    }

    @Test
    public void onlyTheFailedMessageIsDeletedBeforeAResend() {
        MessageDB db = new MessageDB(app);
        db.saveMsg("100001", text(5, 0));
        db.saveMsg("100001", text(5, 2));
        // Both messages share date 5, so the match must also use status 2 to leave the sent one.
        db.deleteFail("100001", 5, 2);
        List<MessageItem> left = db.getMsg("100001", 0);
        assertEquals(1, left.size());
        assertEquals(0, left.get(0).getSendStatus());
        db.close();
    }

    @Test
    public void conversationsKeepUnreadCountsAndNewestFirst() {
        RecentDB db = new RecentDB(app);
        db.saveRecent(new RecentItem("100001", "林小雨", "", "你好", 2, 1L, 1));
        db.saveRecent(new RecentItem("100002", "陈思思", "", "在吗", 2, 2L, 1));
        db.saveRecent(new RecentItem("100001", "林小雨", "", "在干嘛", 2, 3L, 1));
        db.update(2, "100002", "陈思思", "", "我回复了", 4L);
        // 100001 was saved twice with 1 unread each and 100002 once, giving 3 messages from 2
        // people; update does not add to the count.
        assertEquals(3, db.getNoReadMsg());
        assertEquals(2, db.getNoReadPerson());
        // update moved 100002 to date 4, the newest, and replaced its last message.
        assertEquals("100002", db.getRecentList().getFirst().getUserId());
        assertEquals("我回复了", db.getRecentList().getFirst().getMessage());
        db.clearNewMsg("100001");
        assertEquals(1, db.getNoReadPerson());
        db.close();
        //换一个账号，看不到别人的会话
        AbSharedUtil.putString(app, "login_account", "100098");
        // initDB after changing the account switches the stores to that account's data.
        app.initDB();
        RecentDB other = new RecentDB(app);
        assertTrue(other.getRecentList().isEmpty());
        other.close();
    }
}
