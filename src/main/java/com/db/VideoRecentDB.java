/*
 * Runs RecentDB's conversation logic against the video_recent table instead of recent.
 */
package com.db;

import android.content.Context;

/**
 * 视频信会话列表，与私信同样的结构，单独一张表
 */
public class VideoRecentDB extends RecentDB {

    public VideoRecentDB(Context context) {
        super(context, "video_recent");
    }
}
