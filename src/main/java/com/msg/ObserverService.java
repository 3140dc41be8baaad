package com.msg;

import java.util.ArrayList;
import java.util.List;

/**
 * 新消息的通知：1 和 3 刷新数量和列表，-100 关闭主界面，-199 退出
 */
public class ObserverService {
    private static ObserverService instance;
    private final List<OnMsgObserverListener> observers = new ArrayList<>();

    public static synchronized ObserverService getInstance() {
        if (instance == null) {
            instance = new ObserverService();
        }
        return instance;
    }

    public synchronized void registerObserver(OnMsgObserverListener listener) {
        if (!observers.contains(listener)) {
            observers.add(listener);
        }
    }

    public synchronized void unregister(OnMsgObserverListener listener) {
        observers.remove(listener);
    }

    public void notifyObserver(Object sender, int type) {
        List<OnMsgObserverListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(observers);
        }
        for (OnMsgObserverListener listener : copy) {
            listener.onMsgNotification(sender, type);
        }
    }
}
