/*
 * Keeps one conversation row per partner, plus the unread counts behind the badges. Incoming
 * messages go through saveRecent, which adds to the unread count. Messages the user sends go
 * through update, which leaves the count alone. clearNewMsg zeroes the count when a chat opens.
 * The table name is fixed at construction, so VideoRecentDB runs all of this against its own
 * table.
 */
package com.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;

/**
 * 私信会话列表：每个对方一行
 */
public class RecentDB {
    private final DBHelper helper;
    /**
     * This value is concatenated into SQL; only the constructors set it, to recent here or
     * video_recent in the subclass.
     */
    private final String table;

    public RecentDB(Context context) {
        this(context, "recent");
    }

    RecentDB(Context context, String table) {
        helper = new DBHelper(context);
        this.table = table;
    }

    //收到消息：新增或更新对方的一行，未读数加上 newNum
    public void saveRecent(RecentItem item) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("name", item.getName());
        cv.put("headimg", item.getHeadImg());
        cv.put("message", item.getMessage());
        cv.put("msgtype", item.getMsgType());
        cv.put("time", item.getTime());
        cv.put("taskid", item.getTaskId());
        cv.put("indexid", item.getIndexId());
        // The transaction keeps the column update and the unread increment together, so a failure
        // leaves neither applied.
        db.beginTransaction();
        try {
            if (db.update(table, cv, "userid=?", new String[]{item.getUserId()}) > 0) {
                // The increment runs in SQL, so it adds to the stored count: a row at 3 with
                // newNum 1 becomes 4.
                db.execSQL("UPDATE " + table + " SET newnum=newnum+? WHERE userid=?", new Object[]{item.getNewNum(), item.getUserId()});
            } else {
                // userid and newnum are added only for a new row; for an existing row the count
                // was handled above.
                cv.put("userid", item.getUserId());
                cv.put("newnum", item.getNewNum());
                db.insert(table, null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    //自己发的消息作为最后一条，未读数不变；还没有和对方的会话时新增一行
    public void update(int msgType, String userId, String name, String headImg, String message, long date) {
        ContentValues cv = new ContentValues();
        cv.put("message", message);
        cv.put("msgtype", msgType);
        cv.put("time", date);
        SQLiteDatabase db = helper.getWritableDatabase();
        // An existing row keeps its name, avatar, unread count, taskid and indexid; only message,
        // type and time change.
        if (db.update(table, cv, "userid=?", new String[]{userId}) == 0) {
            cv.put("userid", userId);
            cv.put("name", name);
            cv.put("headimg", headImg);
            cv.put("newnum", 0);
            db.insert(table, null, cv);
        }
    }

    //最新的在前
    public LinkedList<RecentItem> getRecentList() {
        LinkedList<RecentItem> list = new LinkedList<>();
        Cursor c = helper.getWritableDatabase().query(table, new String[]{"userid", "name", "headimg", "message", "msgtype", "time", "newnum", "taskid", "indexid"},
                null, null, null, null, "time DESC");
        while (c.moveToNext()) {
            // taskid and indexid come from the extra columns through withTask, which returns the
            // same item.
            list.add(new RecentItem(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getInt(4), c.getLong(5), c.getInt(6)).withTask(c.getString(7), c.getString(8)));
        }
        c.close();
        return list;
    }

    //有未读消息的人数
    public int getNoReadPerson() {
        return queryInt("SELECT COUNT(*) FROM " + table + " WHERE newnum>0");
    }

    //未读消息总数
    public int getNoReadMsg() {
        // TOTAL returns a real number, and 0.0 when no rows match, so getInt yields 0 instead of
        // failing on null. Rows with 2 and 5 give 7.
        return queryInt("SELECT TOTAL(newnum) FROM " + table + " WHERE newnum>0");
    }

    private int queryInt(String sql) {
        Cursor c = helper.getWritableDatabase().rawQuery(sql, null);
        try {
            // Both counting queries always return one row; 0 is only the fallback for an empty
            // cursor.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public void clearNewMsg(String userId) {
        ContentValues cv = new ContentValues();
        cv.put("newnum", 0);
        helper.getWritableDatabase().update(table, cv, "userid=?", new String[]{userId});
    }

    public void close() {
        helper.close();
    }
}
