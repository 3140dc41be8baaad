package com.msg;

public interface OnMsgObserverListener {
    void onMsgNotification(Object sender, int type);
}
