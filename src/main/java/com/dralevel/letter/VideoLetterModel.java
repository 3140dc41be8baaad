/*
 * Plays the same role as the text-chat list model, but uses VideoRecentDB. sendback posts a reply
 * message to the server and ignores the outcome. clearNewMsg and getRecentUser use the local
 * video-chat database, and getRecentUser hands the recent list to a VideoLetterView synchronously.
 */
package com.dralevel.letter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.db.RecentItem;
import com.db.VideoRecentDB;
import com.dralevel.MyApplication;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class VideoLetterModel {
    /**
     * The reply goes to the same sendback endpoint as the text chat, with identical field names.
     */
    public void sendback(String fromId, final String toId, String taskid, String indexid, String con, String msgType) {
        Map<String, String> map = new HashMap<>();
        map.put("fromId", fromId);
        map.put("toId", toId);
        map.put("taskid", taskid);
        map.put("indexid", indexid);
        map.put("content", con);
        map.put("type", msgType);

        StringRequest sr = new StringRequest(Request.Method.POST, "http://203.0.113.10:9090/od-api/mobile/chat/msg/sendback",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, map);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    public void clearNewMsg(String userId) {
        // A new VideoRecentDB is created for each call to mark userId's messages as read.
        VideoRecentDB db = new VideoRecentDB(MyApplication.getInstance());
        db.clearNewMsg(userId);
    }

    public void getRecentUser(VideoLetterView letterView) {
        VideoRecentDB dbUtils = new VideoRecentDB(MyApplication.getInstance());
        // The list is read on the caller's thread and handed to the view before this method
        // returns.
        LinkedList<RecentItem> personBeen = dbUtils.getRecentList();
        letterView.moreDataList(personBeen);
    }
}
