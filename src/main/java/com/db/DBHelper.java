/*
 * Opens a per-user SQLite file at schema version 1. When the file is first created, it builds
 * every table the DB classes use: notices, two conversation lists, chat messages and queued user
 * actions. MessageDB, NoteDB, RecentDB and UserActionDb each hold one helper and open the database
 * through getWritableDatabase.
 */
package com.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.util.AbConstant;

/**
 * 本地数据库：每个用户一个文件
 */
class DBHelper extends SQLiteOpenHelper {

    /**
     * The file name is taken from AbConstant.userid at construction time, so the user id has to be
     * set before any DB class is created.
     */
    DBHelper(Context context) {
        this(context, "im_" + AbConstant.userid + ".db");
    }

    /**
     * Lets a caller choose the file name; UserActionDb uses this for its own shared file, which
     * onCreate still fills with every table.
     */
    DBHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //系统通知
        db.execSQL("CREATE TABLE IF NOT EXISTS note(_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, time INTEGER, isnew INTEGER)");
        //会话列表：私信和视频信
        for (String t : new String[]{"recent", "video_recent"}) {
            // userid is the primary key, so each partner has exactly one row; RecentDB's
            // update-then-insert logic relies on this.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + t + "(userid TEXT PRIMARY KEY, name TEXT, headimg TEXT, message TEXT, msgtype INTEGER, time INTEGER, newnum INTEGER, taskid TEXT, indexid TEXT)");
        }
        //聊天消息
        db.execSQL("CREATE TABLE IF NOT EXISTS message(_id INTEGER PRIMARY KEY AUTOINCREMENT, partnerid TEXT, msgtype INTEGER, name TEXT, date INTEGER, message TEXT, headimg TEXT, iscommeg INTEGER, isnew INTEGER, sendstatus INTEGER)");
        // Covers getMsg's filter on partnerid and its ordering by date.
        db.execSQL("CREATE INDEX IF NOT EXISTS message_partner ON message(partnerid, date)");
        //待上传的用户行为
        db.execSQL("CREATE TABLE IF NOT EXISTS user_action(_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, action TEXT, toid TEXT, content TEXT, remark TEXT, starttime TEXT, endtime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
