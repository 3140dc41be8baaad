/*
 * Stand-in for the app maker's modified Volley StringRequest (not served by any registry):
 * Volley's string request with an optional form-parameter map. It is compiled after Volley's
 * own classes are unpacked and takes their place; the network work is Volley's.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class StringRequest extends Request<String> {
    private final Object mLock = new Object();
    private Response.Listener<String> mListener;
    private final Map<String, String> mParams;

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener, Map<String, String> params) {
        super(method, url, errorListener);
        mListener = listener;
        mParams = params;
    }

    /** A GET request, or a form POST when parameters are given. */
    public StringRequest(String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener, Map<String, String> params) {
        this(params == null ? Method.GET : Method.POST, url, listener, errorListener, params);
    }

    public StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener, null);
    }

    /**
     * Volley's own StringRequest inherits Request.getParams, which returns null; here the
     * constructor's map is returned, so a POST sends it as a form body.
     */
    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (mLock) {
            mListener = null;
        }
    }

    @Override
    protected void deliverResponse(String response) {
        Response.Listener<String> listener;
        synchronized (mLock) {
            listener = mListener;
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
