/*
 * Stand-in for the app maker's JsonStringRequest (not served by any registry): a request that
 * sends a JSON body and hands the answer on as a string. Volley does the network work.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

public class JsonStringRequest extends JsonRequest<String> {

    public JsonStringRequest(int method, String url, String jsonBody,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonBody, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
