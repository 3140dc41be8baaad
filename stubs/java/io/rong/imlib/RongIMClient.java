/*
 * Stand-in for the RongCloud IM client (io.rong.imlib, not served by any registry):
 * keeps the connection status in a static field. A non-empty token connects (status
 * CONNECTING then CONNECTED, then onSuccess with a user id derived from the token); an
 * empty or null token is refused with onTokenIncorrect and the status is left as it is.
 * Every change of status reaches the listener; all callbacks come on the main thread.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

public class RongIMClient {
    private static ConnectionStatusListener sListener;
    private static ConnectionStatusListener.ConnectionStatus sStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        sListener = listener;
    }

    public static void connect(final String token, final ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only a missing or empty token is refused here; the real client has the server
                // check the token, so an unknown token fails too.
                if (token == null || token.length() == 0) {
                    callback.onTokenIncorrect();
                    return;
                }
                setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
                setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                //用户id由token算出，同一token得到同一id
                callback.onSuccess("u" + Integer.toHexString(token.hashCode()));
            }
        });
    }

    private static void setStatus(ConnectionStatusListener.ConnectionStatus status) {
        if (status == sStatus) {
            return;
        }
        sStatus = status;
        if (sListener != null) {
            sListener.onChanged(status);
        }
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode code);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            /**
             * The real enum has more values, such as KICKED_OFFLINE_BY_OTHER_CLIENT.
             */
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED
        }
    }

    //连接出错的原因；替身的连接不会出错
    public enum ErrorCode {
    }
}
