/*
 * Queues user actions for upload in a shared file. addAction appends a row; getActions reads all
 * rows in insertion order and remembers the highest _id it read; deleteActions removes rows up to
 * that id. Call getActions and then deleteActions on the same instance, so actions added in
 * between survive.
 */
package com.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * 待上传的用户行为队列
 * 注册时账号还没存好就会写入，所以不按用户分文件，每条自带 userid
 */
public class UserActionDb {
    private final DBHelper helper;
    //getActions 读到的最大 _id，上传成功后只删这些
    private long lastId = Long.MAX_VALUE;

    public UserActionDb(Context context) {
        // Every instance opens the same fixed file, whichever user is current.
        helper = new DBHelper(context, "user_action.db");
    }

    public void addAction(UserActionBean bean) {
        ContentValues cv = new ContentValues();
        cv.put("userid", bean.userid);
        cv.put("action", bean.action);
        cv.put("toid", bean.toid);
        cv.put("content", bean.content);
        cv.put("remark", bean.remark);
        cv.put("starttime", bean.starttime);
        cv.put("endtime", bean.endtime);
        helper.getWritableDatabase().insert("user_action", null, cv);
    }

    public List<UserActionBean> getActions() {
        List<UserActionBean> list = new ArrayList<>();
        Cursor c = helper.getWritableDatabase().query("user_action",
                new String[]{"userid", "action", "toid", "content", "remark", "starttime", "endtime", "_id"},
                null, null, null, null, "_id");
        // Reset before reading, so an empty table leaves 0 and the following delete removes
        // nothing.
        lastId = 0;
        while (c.moveToNext()) {
            list.add(new UserActionBean(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6)));
            // Rows are ordered by _id, so the last one read is the highest: ids 4, 5 and 9 leave
            // 9.
            lastId = c.getLong(7);
        }
        c.close();
        return list;
    }

    //删掉已上传的
    public void deleteActions(Context context) {
        // Until getActions has run on this instance, lastId is still Long.MAX_VALUE, which matches
        // every row.
        helper.getWritableDatabase().delete("user_action", "_id<=?", new String[]{String.valueOf(lastId)});
    }

    public void close() {
        helper.close();
    }
}
