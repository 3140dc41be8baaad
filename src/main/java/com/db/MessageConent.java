/*
 * Carries one pushed message: sender details, type, event fields and nested text. ImModule reads
 * fromid, nickname, avatar and medirlist.content when storing it.
 */
package com.db;

/**
 * 一条推送消息的内容
 */
public class MessageConent {
    public String msgtype;
    public String fromid;
    public String avatar;
    public String nickname;
    public String age;
    public String height;
    public String eddevent;
    public String esendtxtevent;
    public String ebillevent;
    public String eurlevent;
    public Medir medirlist;

    public static class Medir {
        public String content;
    }
}
