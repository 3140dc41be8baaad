/*
 * Keeps system notices in the note table. saveNote adds each one as unread, getNewCount and
 * clearNewCount track the unread badge, and getNoteList returns all texts newest first. Each
 * instance owns its own helper and must be closed.
 */
package com.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知
 */
public class NoteDB {
    private final DBHelper helper;

    public NoteDB(Context context) {
        helper = new DBHelper(context);
    }

    public void saveNote(String content, long time) {
        ContentValues cv = new ContentValues();
        cv.put("content", content);
        cv.put("time", time);
        cv.put("isnew", 1);
        helper.getWritableDatabase().insert("note", null, cv);
    }

    //未读通知数
    public int getNewCount() {
        Cursor c = helper.getWritableDatabase().rawQuery("SELECT COUNT(*) FROM note WHERE isnew=1", null);
        try {
            // COUNT always yields one row; the 0 fallback only covers an empty cursor.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public void clearNewCount() {
        ContentValues cv = new ContentValues();
        cv.put("isnew", 0);
        // A null where clause marks every notice read, not just a chosen one.
        helper.getWritableDatabase().update("note", cv, null, null);
    }

    //通知内容，最新的在前
    public List<String> getNoteList() {
        List<String> list = new ArrayList<>();
        // _id DESC breaks ties between notices saved with the same time.
        Cursor c = helper.getWritableDatabase().query("note", new String[]{"content"}, null, null, null, null, "time DESC, _id DESC");
        while (c.moveToNext()) {
            list.add(c.getString(0));
        }
        c.close();
        return list;
    }

    public void close() {
        helper.close();
    }
}
