/*
 * Wraps a pushed payload: a list of MessageConent entries plus event fields.
 */
package com.db;

import java.util.List;

/**
 * 推送/漂流瓶消息的 JSON
 */
public class MessageList {
    public List<MessageConent> aaData;
    public String eddevent;
    public String esendtxtevent;
    public String ebillevent;
    public String eurlevent;
}
