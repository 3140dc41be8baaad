/*
 * Stores and pages chat messages in the per-user message table, keyed by the partner's id. saveMsg
 * inserts a row, getMsg returns one page in display order, clearFlag marks received messages read,
 * and deleteFail removes a failed outgoing row before it is resent. Each instance owns a DBHelper
 * and must be closed when done.
 */
package com.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.LinkedList;
import java.util.List;

/**
 * 聊天消息，按对方 id 存
 */
public class MessageDB {
    //每页条数
    private static final int PAGE_SIZE = 15;
    private final DBHelper helper;

    public MessageDB(Context context) {
        helper = new DBHelper(context);
    }

    /**
     * Every call inserts a new row; nothing prevents two rows with the same partner and date.
     */
    public void saveMsg(String partnerId, MessageItem item) {
        ContentValues cv = new ContentValues();
        cv.put("partnerid", partnerId);
        cv.put("msgtype", item.getMsgType());
        cv.put("name", item.getName());
        cv.put("date", item.getDate());
        cv.put("message", item.getMessage());
        cv.put("headimg", item.getHeadImg());
        cv.put("iscommeg", item.isComMeg() ? 1 : 0);
        cv.put("isnew", item.getIsNew());
        cv.put("sendstatus", item.getSendStatus());
        helper.getWritableDatabase().insert("message", null, cv);
    }

    //第 page 页（0 为最新的 15 条），每页按时间从旧到新
    public List<MessageItem> getMsg(String partnerId, int page) {
        LinkedList<MessageItem> list = new LinkedList<>();
        // Newest first, with _id breaking ties on date. Page 2 skips 30 rows and returns rows 31
        // to 45, counted from the newest.
        Cursor c = helper.getWritableDatabase().rawQuery(
                "SELECT msgtype, name, date, message, headimg, iscommeg, isnew, sendstatus FROM message WHERE partnerid=? ORDER BY date DESC, _id DESC LIMIT ? OFFSET ?",
                new String[]{partnerId, String.valueOf(PAGE_SIZE), String.valueOf(page * PAGE_SIZE)});
        while (c.moveToNext()) {
            // addFirst reverses the descending rows, so the returned page reads oldest to newest.
            list.addFirst(new MessageItem(c.getInt(0), c.getString(1), c.getLong(2), c.getString(3), c.getString(4),
                    c.getInt(5) == 1, c.getInt(6), c.getInt(7)));
        }
        c.close();
        return list;
    }

    //对方发来的消息全部标为已读
    public void clearFlag(String partnerId) {
        ContentValues cv = new ContentValues();
        cv.put("isnew", 0);
        // Only received messages (iscommeg 1) are touched; the user's own messages keep their
        // isnew value.
        helper.getWritableDatabase().update("message", cv, "partnerid=? AND iscommeg=1", new String[]{partnerId});
    }

    //重发前删掉那条失败的消息
    public void deleteFail(String partnerId, long date, int formerStatus) {
        // Removes every row matching all three values, so two messages that share a timestamp and
        // status are both deleted.
        helper.getWritableDatabase().delete("message", "partnerid=? AND date=? AND sendstatus=?",
                new String[]{partnerId, String.valueOf(date), String.valueOf(formerStatus)});
    }

    public void close() {
        helper.close();
    }
}
