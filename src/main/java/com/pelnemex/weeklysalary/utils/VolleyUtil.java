/*
 * Builds Volley GET and POST requests from a caller-supplied callback object, tags them and adds
 * them to the given RequestQueue, then reports each outcome back through that callback. The
 * callback supplies body text, form fields and headers when asked, and receives success text, a
 * failure message or, on some paths, a separate timeout message. getCommonPost and getCommonPost1
 * pick a branch by Config.IS_DEBUG: when true, a plain JSON request judged by respCode, where
 * lost-login codes cancel the queue, wipe stored login data and open LoanLoginActivity; when
 * false, an encrypted StringRequest judged by error_code. getStringPost and getJsonPost encrypt
 * only outside debug mode, while the GET helpers and getBytePost never encrypt. Config.timeDiff,
 * Config.userInfo and Config.USER_KEY are static state shared with the rest of the app.
 */
package com.pelnemex.weeklysalary.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.ui.activity.LoanLoginActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields. Each method builds one request and wires anonymous listeners that capture the
 * caller's tag, callback and queue, then adds the request to the queue. Results therefore arrive
 * later through the callback, never as return values.
 */
public class VolleyUtil {


    /**
     * Callback contract for most builders below. The set methods are pulled when the request is
     * built or sent: body text may be read on the calling thread (JsonObjectRequest paths) or on
     * Volley's network thread (StringRequest getBody). The on methods are called from Volley's
     * response delivery.
     */
    public interface VolleyResponse {
        /**
         * Supplies the request body text. POST paths pass it through AndroidDes3Util.encode when
         * Config.IS_DEBUG is false. In the StringRequest paths, a null or empty result makes the
         * body fall back to the form fields from setStringParams.
         */
        String setJsonParams();

        /**
         * Fills the given empty HashMap with form fields. Only StringRequest POST paths call it,
         * through getParams, and Volley reads those fields only when the body text came back null
         * or empty.
         */
        void setStringParams(Map<String, String> params);

        /**
         * A non-empty map returned here replaces Volley's default header map rather than merging
         * into it. Null or an empty map keeps the default. It is called up to three times per
         * getHeaders call, so it should return the same map each time.
         */
        Map<String, String> setHead();

        /**
         * Receives the reply as text. That is the decoded text where the path decrypts, otherwise
         * either the raw body or the toString form of the parsed JSON object.
         */
        void onSuccess(String successStr);

        /**
         * Receives a message string that can be empty. This happens, for example, when the
         * VolleyError subtype matches none of the listed classes, or when a reply has no
         * respMessage.
         */
        void onFailure(String failureText);

        /**
         * Called only by the StringRequest branches of getCommonPost and getCommonPost1, by
         * getStringPost and by getJsonRequest, and only for a TimeoutError. The other paths report
         * timeouts through onFailure instead.
         */
        void onTimeOut(String timeoutText);
    }

    /**
     * Volley获取bitmap
     */
    public interface VolleyImageResponse {
        Map<String, String> setHead();

        void onSuccess(Bitmap bitmap);

        void onFailure();

        void onTimeOut();
    }


    /**
     * Callback variant used by getBytePost. It has the same text and header callbacks, plus
     * setByteBody, which can replace the JSON body with raw bytes.
     */
    public interface VolleyByteResponse {
        String setJsonParams();

        /**
         * When non-null and non-empty, these bytes replace the JSON text as the request body in
         * getBytePost. It is called up to three times per getBody call, so it should return the
         * same bytes each time.
         */
        byte[] setByteBody();

        void setStringParams(Map<String, String> params);

        Map<String, String> setHead();

        void onSuccess(String successStr);

        void onFailure(String failureText);

        void onTimeOut(String timeoutText);
    }

    public static void doCancelAllRequest() {

    }

    /**
     * Cancels every request in the queue regardless of tag, because the filter below answers true
     * for each one. Volley then delivers neither a response nor an error for any of them. A null
     * queue makes this a no-op.
     */
    public static void cancelAllRequest(final RequestQueue mQueue) {
        if (mQueue != null) {
            mQueue.cancelAll(new RequestQueue.RequestFilter() {
                // Volley calls this once per queued request. Returning true marks that request
                // cancelled, and doCancelAllRequest runs before each answer.
                public boolean apply(Request<?> request) {
                    doCancelAllRequest();
                    return true;
                }
            });
        }
    }

    /**
     * 取消请求
     */
    public static void cancelRequest(String tag, final RequestQueue mQueue) {
        // Cancels only requests whose tag equals the given one, matching the setTag(tag) that
        // every builder below applies. Volley rejects a null tag with IllegalArgumentException,
        // and a null queue does nothing.
        if (mQueue != null) {
            mQueue.cancelAll(tag);
        }
    }


////////////////////////////////////jsonPost///////////////////////////////////////////////////////////


    public static void getCommonPost(final Context mContext, final String tag, String mUrl, final VolleyResponse volleyResponse, RequestQueue mQueue) {
        // Chooses the wire format by Config.IS_DEBUG. When true, it sends a JsonObjectRequest with
        // a plain body and handles the reply by respCode. When false, the StringRequest branch
        // further down sends an encrypted body, decrypts the reply and handles it by error_code.
        // Both share the tag, a 60 s single attempt and the given queue, which must not be null
        // because add is called on it.
        if (Config.IS_DEBUG) {
            String mPostContent = "";
            if (Config.IS_DEBUG) {
                // In this branch the body text is fetched once, immediately, on the calling
                // thread. The StringRequest branch instead asks for it only when Volley builds the
                // body.
                mPostContent = volleyResponse.setJsonParams();
            } else {
                try {
                    mPostContent = AndroidDes3Util.encode(volleyResponse.setJsonParams());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.d(Config.MYTAG, tag + " getCommonPost mPostContent: " + mPostContent);

            // JsonObjectRequest sends mPostContent as a UTF-8 JSON body and parses the reply into
            // a JSONObject before onResponse runs. A reply that is not a JSON object never reaches
            // onResponse; it arrives at the error listener as a ParseError.
            JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mUrl, mPostContent, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The parsed object is turned back into text so the same string can be passed
                    // to onSuccess and re-parsed below. Its whitespace can differ from the bytes
                    // the server sent.
                    String json = response.toString();
                    if (!Config.IS_DEBUG) {
                        try {
                            json = AndroidDes3Util.decode(response.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            json = "";
                        }
                    }

                    Log.d(Config.MYTAG, tag + " getCommonPost onResponse: " + json.toString());

                    // Starts as an empty object so that a parse failure still leaves a usable
                    // object. optString then returns the defaults below instead of throwing.
                    JSONObject object = new JSONObject();
                    try {
                        object = new JSONObject(json);
                        // Only a call tagged getClockConfig updates the clock offset; every other
                        // tag skips this block.
                        if ("getClockConfig".equals(tag)) {
                            // isNull is also true for a missing key, so Config.timeDiff keeps its
                            // previous value unless the reply carries a non-null timestamp.
                            if (!object.isNull("timestamp")) {
                                Log.e("ll_rr", "调整服务器时间");
                                String ts = object.optString("timestamp");
                                String localTime = TimeUtils.getUTCTimeStr();
                                // The offset is server time minus local UTC time, both converted
                                // by TimeUtils.StringToLong5. For example, parsed values of
                                // 1000500 and 1000000 give a timeDiff of 500 in that method's
                                // units. A server value of zero or below resets the offset to 0
                                // instead.
                                long tsLong = TimeUtils.StringToLong5(ts);
                                if (tsLong > 0) {
                                    Config.timeDiff = tsLong - TimeUtils.StringToLong5(localTime);
                                } else {
                                    Config.timeDiff = 0;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // A missing respCode, or a reply that failed to parse, defaults to -1 and so
                    // falls through to the final else branch.
                    String respCode = object.optString("respCode", "-1");


                    // Respcode 401 is treated as a lost login, as are 1002 and a respMessage of
                    // 签名错误 below. The callback hears about it first; then, unless the tag is
                    // ignore, the session is torn down.
                    if ("401".equals(respCode)) {
                        volleyResponse.onFailure("登录状态失效");
                        // The ignore tag lets a caller learn of the lost login through onFailure
                        // without cancelling other requests, clearing stored login data or opening
                        // the login screen.
                        if (!"ignore".equals(tag)) {
                            // Cancelling first means the other calls still pending on this queue
                            // deliver nothing after the session data below is cleared.
                            VolleyUtil.cancelAllRequest(mQueue);
                            // Blanks the stored login fields through SPUtil, with ID reset to 0,
                            // then drops the in-memory user object and key held in Config.
                            SPUtil.putString(mContext, "USERNAME", "");
                            SPUtil.putString(mContext, "PASSWORD", "");
                            SPUtil.putLong(mContext, "ID", 0);
                            SPUtil.putString(mContext, "TOKEN", "");
                            SPUtil.putString(mContext, "REALNAME", "");
                            Config.userInfo = null;
                            Config.USER_KEY = "";

                            // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing LoanLoginActivity
                            // in the task to the front instead of stacking a second instance. The
                            // intent carries the extra type=login.
                            Intent intent = new Intent(mContext, LoanLoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.putExtra("type", "login");
                            mContext.startActivity(intent);
                        }
                        return;
                    } else if ("0".equals(respCode)) {
                        // Only respCode 0 counts as success here. The callback receives the whole
                        // reply text, not just a data field.
                        volleyResponse.onSuccess(json.toString());
                    } else if ("1002".equals(respCode)) {
                        volleyResponse.onFailure("登录状态失效");
                        if (!"ignore".equals(tag)) {
                            VolleyUtil.cancelAllRequest(mQueue);
                            SPUtil.putString(mContext, "USERNAME", "");
                            SPUtil.putString(mContext, "PASSWORD", "");
                            SPUtil.putLong(mContext, "ID", 0);
                            SPUtil.putString(mContext, "TOKEN", "");
                            SPUtil.putString(mContext, "REALNAME", "");
                            Config.userInfo = null;
                            Config.USER_KEY = "";

                            Intent intent = new Intent(mContext, LoanLoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.putExtra("type", "login");
                            mContext.startActivity(intent);
                        }
                        return;
                    } else if ("签名错误".equals(object.optString("respMessage"))) {
                        volleyResponse.onFailure("登录状态失效");
                        if (!"ignore".equals(tag)) {
                            VolleyUtil.cancelAllRequest(mQueue);
                            SPUtil.putString(mContext, "USERNAME", "");
                            SPUtil.putString(mContext, "PASSWORD", "");
                            SPUtil.putLong(mContext, "ID", 0);
                            SPUtil.putString(mContext, "TOKEN", "");
                            SPUtil.putString(mContext, "REALNAME", "");
                            Config.userInfo = null;
                            Config.USER_KEY = "";

                            Intent intent = new Intent(mContext, LoanLoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.putExtra("type", "login");
                            mContext.startActivity(intent);
                        }
                        return;
                    } else {
                        // Any other code is a failure carrying the server's respMessage. optString
                        // turns an absent field into an empty string.
                        volleyResponse.onFailure(object.optString("respMessage"));
                        return;
                    }


                }
            }, new Response.ErrorListener() {
                // Maps the VolleyError subtype to a fixed message. In this branch every error,
                // timeouts included, is reported through onFailure, so onTimeOut is never called
                // here.
                public void onErrorResponse(VolleyError error) {
                    // 当请求出错时 返回此处

                    if (null == error) {
                        // A null error ends here with no callback at all.
                        return;
                    }

                    String info = "";

                    // The order matters: in Volley, NoConnectionError is a subclass of
                    // NetworkError, so it must be tested first to get its own message. A subtype
                    // not listed here leaves info empty, and onFailure then receives an empty
                    // string.
                    if (error instanceof AuthFailureError) {
                        // Volley raises AuthFailureError for HTTP 401 and 403 statuses. Those
                        // replies therefore never reach the respCode checks in onResponse.
                        info = "HTTP的身份验证错误";
                    } else if (error instanceof NoConnectionError) {
                        info = "客户端没有网络连接";
                    } else if (error instanceof NetworkError) {
                        info = "网络错误";
                        // networkResponse is null when no HTTP reply came back. When it is
                        // present, its status code is appended; for example, a 502 gives 网络错误 代码：
                        // 502.
                        if (error.networkResponse != null) {
                            info = "网络错误 代码： " + error.networkResponse.statusCode;
                        }
                    } else if (error instanceof ParseError) {
                        info = "JSON接收错误";
                    } else if (error instanceof ServerError) {
                        // Volley's ClientError for other 4xx statuses is a ServerError subclass,
                        // so it also lands here along with 5xx replies.
                        info = "服务器响应错误";
                    } else if (error instanceof TimeoutError) {
                        info = "请求超时";
                        if (error.networkResponse != null) {
                            info = "请求超时 代码： " + error.networkResponse.statusCode;
                        }
                    }

                    volleyResponse.onFailure(info);

                    Log.d(Config.MYTAG, tag + " getCommonPost onErrorResponse: " + info);

                }
            }) {
                //请求头信息
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Volley's default here is an empty map. A non-empty map from setHead replaces
                    // it entirely. The JSON content type does not depend on this map, because
                    // JsonRequest supplies it through getBodyContentType.
                    Map<String, String> header = super.getHeaders();
                    if (volleyResponse.setHead() != null && !volleyResponse.setHead().isEmpty()) {
                        header = volleyResponse.setHead();
                    }
                    return header;

                }

                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    // Delegates unchanged to JsonObjectRequest, which reads the body using the
                    // charset from the response headers, with UTF-8 as the fallback.
                    return super.parseNetworkResponse(response);
                }
            };

            // A 60000 ms initial timeout, 0 retries and a backoff of 1. A request with no reply
            // within 60 seconds fails once with TimeoutError and is not resent.
            mJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));//设置超时时间
            // The tag lets cancelRequest(tag, queue) cancel this request later.
            mJsonObjectRequest.setTag(tag);
            // 将这个POST请求加入请求队列
            mQueue.add(mJsonObjectRequest);
        } else {

            // Taken when Config.IS_DEBUG is false. The body is built lazily in getBody, and the
            // reply arrives as raw text, which is decrypted before its error_code is checked.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, mUrl,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // The response is already a String. Outside debug mode the test below
                            // holds, so the reply text is replaced by its decrypted form.
                            String json = response.toString();
                            if (!Config.IS_DEBUG) {
                                try {
                                    // A decode failure leaves json empty. The parse below then
                                    // fails, error_code stays 0, and the caller gets onFailure
                                    // with the generic server-error message.
                                    json = AndroidDes3Util.decode(response.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    json = "";
                                }
                            }
                            if (Config.IS_DEBUG) {
                                Log.d(Config.MYTAG, tag + " getCommonPost onResponse: " + json.toString());
                            }

                            // Starts at 0 so that a missing or unreadable field lands in the
                            // failure branch.
                            int error_code = 0;
                            JSONObject object = new JSONObject();
                            try {
                                object = new JSONObject(json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                // org.json's getInt also accepts numeric strings, so a reply of
                                // {"error_code":"200"} counts as 200, the same as the number 200.
                                error_code = object.getInt("error_code");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // On 401, every request on the queue is cancelled and the listener
                            // returns without calling onSuccess or onFailure. The caller's
                            // callback therefore hears nothing for this request.
                            if (error_code == 401) {
                                VolleyUtil.cancelAllRequest(mQueue);
                                return;
                            } else if (error_code == 200) {
                                // Success here means error_code 200, unlike the respCode 0 rule of
                                // the JSON branch. The callback receives the full decrypted text.
                                volleyResponse.onSuccess(json.toString());
                                return;
                            } else {
                                // Any other code, including the default 0, reports the same fixed
                                // message, and any text from the server is dropped.
                                volleyResponse.onFailure("服务器响应错误");
                            }
                        }
                    }, new Response.ErrorListener() {
                // In this branch a TimeoutError goes only to onTimeOut, and every other error only
                // to onFailure. There is no null check: a null error matches no instanceof test
                // and reaches onFailure with an empty message.
                public void onErrorResponse(VolleyError error) {
                    // 当请求出错时 返回此处
                    String info = "";
                    if (error instanceof AuthFailureError) {
                        info = "HTTP的身份验证错误";
                    } else if (error instanceof NoConnectionError) {
                        info = "客户端没有网络连接";
                    } else if (error instanceof NetworkError) {
                        info = "网络错误";
                        if (error.networkResponse != null) {
                            info = "网络错误 代码： " + error.networkResponse.statusCode;
                        }
                    } else if (error instanceof ParseError) {
                        info = "JSON接收错误";
                    } else if (error instanceof ServerError) {
                        info = "服务器响应错误";
                    } else if (error instanceof TimeoutError) {
                        info = "请求超时";
                        // The timeout message carries the HTTP status when a reply exists;
                        // otherwise it is the plain timeout text.
                        volleyResponse.onTimeOut(error.networkResponse != null
                                ? "请求超时 代码： " + error.networkResponse.statusCode : info);
                    }

                    // Keeps a timeout from being reported a second time through onFailure.
                    if (!(error instanceof TimeoutError)) {
                        volleyResponse.onFailure(info);
                    }

                    Log.d(Config.MYTAG, tag + " getCommonPost onErrorResponse: " + info);

                }
            }) {
                // 添加 post数据
                @Override
                public byte[] getBody() throws AuthFailureError {
                    // Built on demand when Volley writes the request, so setJsonParams and encode
                    // run on Volley's network thread, not on the caller's.
                    String mPostContent = "";
                    if (Config.IS_DEBUG) {
                        mPostContent = volleyResponse.setJsonParams();
                    } else {
                        try {
                            // If encode throws, mPostContent stays empty and the body falls back
                            // to the form fields.
                            mPostContent = AndroidDes3Util.encode(volleyResponse.setJsonParams());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    Log.d(Config.MYTAG, tag + " getCommonPost setStringParams: " + mPostContent);

                    if (mPostContent != null && !mPostContent.isEmpty()) {
                        // getBytes() with no argument uses the platform default charset, which is
                        // UTF-8 on Android. The body keeps StringRequest's form-urlencoded content
                        // type, because getBodyContentType is not overridden.
                        return mPostContent.getBytes();
                    }

                    // Volley's default body encodes getParams as form fields; for example, a=1 and
                    // b=2 become a=1&b=2, with pair order following the HashMap. An empty map
                    // yields a null body, so nothing is sent.
                    return super.getBody();
                }

                //添加post数据
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // A fresh map is created on each call and filled by the callback. It is
                    // consulted only through super.getBody above.
                    Map<String, String> mMap = new HashMap<>();
                    volleyResponse.setStringParams(mMap);
                    return mMap;
                }

                //请求头信息
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Same header rule as the JSON branch: a non-empty setHead map replaces
                    // Volley's empty default.
                    Map<String, String> header = super.getHeaders();

                    if (volleyResponse.setHead() != null && !volleyResponse.setHead().isEmpty()) {
                        header = volleyResponse.setHead();
                    }

                    if (Config.IS_DEBUG) {
                        Log.d(Config.MYTAG, tag + " getCommonPost Head: " + header.toString());
                    }

                    return header;

                }

                /**
                 * 返回 String 类型的数据
                 */
                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    // StringRequest decodes the body with the charset from the Content-Type
                    // header, falling back to ISO-8859-1. A reply with no charset parameter is
                    // decoded that way before AndroidDes3Util.decode sees it.
                    return super.parseNetworkResponse(response);
                }
            };

            // Same 60 s single-attempt policy as the JSON branch.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));//设置超时时间
            Log.d(Config.MYTAG, "getCommonPost URL: " + mUrl);
            stringRequest.setTag(tag);
            // 将这个POST请求加入请求队列
            mQueue.add(stringRequest);
        }
    }


    /**
     * Same two-branch structure as getCommonPost, with three differences. It uses a 30-minute
     * timeout, it has no getClockConfig clock adjustment, and in the JSON branch an unrecognised
     * respCode goes to onSuccess rather than onFailure.
     */
    public static void getCommonPost1(final Context mContext, final String tag, String mUrl, final VolleyResponse volleyResponse, RequestQueue mQueue) {
        Log.d(Config.MYTAG, tag + " getCommonPost1 dialog is showing");
        Log.d(Config.MYTAG, tag + " getCommonPost1 url: " + mUrl);
        if (Config.IS_DEBUG) {
            String mPostContent = "";
            if (Config.IS_DEBUG) {
                mPostContent = volleyResponse.setJsonParams();
            } else {
                try {
                    mPostContent = AndroidDes3Util.encode(volleyResponse.setJsonParams());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.d(Config.MYTAG, tag + " getCommonPost mPostContent: " + mPostContent);

            JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mUrl, mPostContent, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    String json = response.toString();
                    if (!Config.IS_DEBUG) {
                        try {
                            json = AndroidDes3Util.decode(response.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            json = "";
                        }
                    }

                    Log.d(Config.MYTAG, tag + " getCommonPost onResponse: " + json.toString());

                    JSONObject object = new JSONObject();
                    try {
                        object = new JSONObject(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // With no respCode, or with a reply that failed to parse, this is -1. Here
                    // that falls into the final else and reaches onSuccess, so callers must
                    // inspect the text themselves.
                    String respCode = object.optString("respCode", "-1");

                    if ("401".equals(respCode)) {
                        volleyResponse.onFailure("登录状态失效");
                        // The ignore tag suppresses the teardown here as well, while onFailure
                        // above still runs.
                        if (!"ignore".equals(tag)) {
                            VolleyUtil.cancelAllRequest(mQueue);
                            SPUtil.putString(mContext, "USERNAME", "");
                            SPUtil.putString(mContext, "PASSWORD", "");
                            SPUtil.putLong(mContext, "ID", 0);
                            SPUtil.putString(mContext, "TOKEN", "");
                            SPUtil.putString(mContext, "REALNAME", "");
                            Config.userInfo = null;
                            Config.USER_KEY = "";

                            Intent intent = new Intent(mContext, LoanLoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.putExtra("type", "login");
                            mContext.startActivity(intent);
                        }
                        return;
                    } else if ("0".equals(respCode)) {
                        volleyResponse.onSuccess(json.toString());
                    } else if ("1002".equals(respCode)) {
                        // Same teardown as the 401 case.
                        volleyResponse.onFailure("登录状态失效");
                        if (!"ignore".equals(tag)) {
                            VolleyUtil.cancelAllRequest(mQueue);
                            SPUtil.putString(mContext, "USERNAME", "");
                            SPUtil.putString(mContext, "PASSWORD", "");
                            SPUtil.putLong(mContext, "ID", 0);
                            SPUtil.putString(mContext, "REALNAME", "");
                            SPUtil.putString(mContext, "TOKEN", "");
                            Config.userInfo = null;
                            Config.USER_KEY = "";

                            Intent intent = new Intent(mContext, LoanLoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.putExtra("type", "login");
                            mContext.startActivity(intent);
                        }
                        return;
                    } else if ("签名错误".equals(object.optString("respMessage"))) {
                        volleyResponse.onFailure("登录状态失效");
                        if (!"ignore".equals(tag)) {
                            VolleyUtil.cancelAllRequest(mQueue);
                            SPUtil.putString(mContext, "USERNAME", "");
                            SPUtil.putString(mContext, "PASSWORD", "");
                            SPUtil.putLong(mContext, "ID", 0);
                            SPUtil.putString(mContext, "TOKEN", "");
                            SPUtil.putString(mContext, "REALNAME", "");
                            Config.userInfo = null;
                            Config.USER_KEY = "";

                            Intent intent = new Intent(mContext, LoanLoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.putExtra("type", "login");
                            mContext.startActivity(intent);
                        }
                        return;
                    } else {
                        // Unlike getCommonPost, any other code counts as success, and the full
                        // reply text is passed on.
                        volleyResponse.onSuccess(json.toString());
                        return;
                    }


                }
            }, new Response.ErrorListener() {
                // Same mapping as getCommonPost's JSON branch. Timeouts go to onFailure, and a
                // null error returns with no callback.
                public void onErrorResponse(VolleyError error) {
                    // 当请求出错时 返回此处

                    if (null == error) {
                        return;
                    }

                    String info = "";

                    if (error instanceof AuthFailureError) {
                        info = "HTTP的身份验证错误";
                    } else if (error instanceof NoConnectionError) {
                        info = "客户端没有网络连接";
                    } else if (error instanceof NetworkError) {
                        info = "网络错误";
                        if (error.networkResponse != null) {
                            info = "网络错误 代码： " + error.networkResponse.statusCode;
                        }
                    } else if (error instanceof ParseError) {
                        info = "JSON接收错误";
                    } else if (error instanceof ServerError) {
                        info = "服务器响应错误";
                    } else if (error instanceof TimeoutError) {
                        info = "请求超时";
                        if (error.networkResponse != null) {
                            info = "请求超时 代码： " + error.networkResponse.statusCode;
                        }
                    }

                    volleyResponse.onFailure(info);

                    Log.d(Config.MYTAG, tag + " getCommonPost onErrorResponse: " + info);

                }
            }) {
                //请求头信息
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> header = super.getHeaders();
                    if (volleyResponse.setHead() != null && !volleyResponse.setHead().isEmpty()) {
                        header = volleyResponse.setHead();
                    }

                    // Headers are logged here without a debug check, unlike the other header
                    // overrides, which log only when Config.IS_DEBUG is set.
                    Log.d(Config.MYTAG, tag + " getCommonPost Head: " + header.toString());

                    return header;

                }

                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    return super.parseNetworkResponse(response);
                }
            };

            // 1800000 ms is 30 minutes for the single attempt, again with no retries.
            mJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(1800000, 0, 1f));//设置超时时间
            mJsonObjectRequest.setTag(tag);
            // 将这个POST请求加入请求队列
            mQueue.add(mJsonObjectRequest);
        } else {

            // Release-mode branch. It is handled the same way as getCommonPost's StringRequest
            // branch, apart from the timeout.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, mUrl,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            String json = response.toString();
                            if (!Config.IS_DEBUG) {
                                try {
                                    json = AndroidDes3Util.decode(response.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    json = "";
                                }
                            }
                            if (Config.IS_DEBUG) {
                                Log.d(Config.MYTAG, tag + " getCommonPost onResponse: " + json.toString());
                            }

                            int error_code = 0;
                            JSONObject object = new JSONObject();
                            try {
                                object = new JSONObject(json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                error_code = object.getInt("error_code");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // As in getCommonPost, 401 cancels the whole queue and returns without
                            // any callback.
                            if (error_code == 401) {
                                VolleyUtil.cancelAllRequest(mQueue);
                                return;
                            } else if (error_code == 200) {
                                volleyResponse.onSuccess(json.toString());
                                return;
                            } else {
                                volleyResponse.onFailure("服务器响应错误");
                            }
                        }
                    }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    // 当请求出错时 返回此处
                    String info = "";
                    if (error instanceof AuthFailureError) {
                        info = "HTTP的身份验证错误";
                    } else if (error instanceof NoConnectionError) {
                        info = "客户端没有网络连接";
                    } else if (error instanceof NetworkError) {
                        info = "网络错误";
                        if (error.networkResponse != null) {
                            info = "网络错误 代码： " + error.networkResponse.statusCode;
                        }
                    } else if (error instanceof ParseError) {
                        info = "JSON接收错误";
                    } else if (error instanceof ServerError) {
                        info = "服务器响应错误";
                    } else if (error instanceof TimeoutError) {
                        info = "请求超时";
                        // Only timeouts reach onTimeOut; the check below stops them from also
                        // reaching onFailure.
                        volleyResponse.onTimeOut(error.networkResponse != null
                                ? "请求超时 代码： " + error.networkResponse.statusCode : info);
                    }
                    if (!(error instanceof TimeoutError)) {
                        volleyResponse.onFailure(info);
                    }

                    Log.d(Config.MYTAG, tag + " getCommonPost onErrorResponse: " + info);

                }
            }) {
                // 添加 post数据
                @Override
                public byte[] getBody() throws AuthFailureError {
                    // The body text is encrypted outside debug mode. A null or empty result falls
                    // back to the form fields from getParams.
                    String mPostContent = "";
                    if (Config.IS_DEBUG) {
                        mPostContent = volleyResponse.setJsonParams();
                    } else {
                        try {
                            mPostContent = AndroidDes3Util.encode(volleyResponse.setJsonParams());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    Log.d(Config.MYTAG, tag + " getCommonPost setStringParams: " + mPostContent);

                    if (mPostContent != null && !mPostContent.isEmpty()) {
                        return mPostContent.getBytes();
                    }

                    return super.getBody();
                }

                //添加post数据
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> mMap = new HashMap<>();
                    volleyResponse.setStringParams(mMap);
                    return mMap;
                }

                //请求头信息
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> header = super.getHeaders();
                    if (volleyResponse.setHead() != null && !volleyResponse.setHead().isEmpty()) {
                        header = volleyResponse.setHead();
                    }

                    if (Config.IS_DEBUG) {
                        Log.d(Config.MYTAG, tag + " getCommonPost Head: " + header.toString());
                    }

                    return header;

                }

                /**
                 * 返回 String 类型的数据
                 */
                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    return super.parseNetworkResponse(response);
                }
            };

            // A 30-minute timeout with no retries.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(1800000, 0, 1f));//设置超时时间
            Log.d(Config.MYTAG, "getCommonPost URL: " + mUrl);
            stringRequest.setTag(tag);
            // 将这个POST请求加入请求队列
            mQueue.add(stringRequest);
        }
    }


    /**
     * Always a StringRequest, whatever Config.IS_DEBUG says; the mode only decides whether the
     * body is encrypted and the reply decrypted. Replies are judged by error_code, with a 15 s
     * single attempt.
     */
    public static void getStringPost(Context context, final String tag, String mUrl, final VolleyResponse volleyResponse, RequestQueue mQueue) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, mUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        String json = response.toString();
                        // Outside debug mode the raw text goes through AndroidDes3Util.decode. A
                        // failure empties it, which ends in onFailure with the generic message.
                        if (!Config.IS_DEBUG) {
                            try {
                                json = AndroidDes3Util.decode(response.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                json = "";
                            }
                        }

                        if (Config.IS_DEBUG) {
                            Log.d(Config.MYTAG, tag + " getStringPost onResponse: " + json.toString());
                        }

                        // A missing or unreadable error_code stays 0 and is treated as a failure.
                        // Either {"error_code":200} or the string form "200" counts as success.
                        int error_code = 0;
                        JSONObject object = new JSONObject();
                        try {
                            object = new JSONObject(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            error_code = object.getInt("error_code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // 401 cancels all queued requests and ends without calling the callback.
                        if (error_code == 401) {
                            VolleyUtil.cancelAllRequest(mQueue);
                            return;
                        } else if (error_code == 200) {
                            volleyResponse.onSuccess(json.toString());
                            return;
                        } else {
                            volleyResponse.onFailure("服务器响应错误");
                        }
                    }
                }, new Response.ErrorListener() {
            // Timeouts go only to onTimeOut and other errors only to onFailure. A null error
            // matches no branch and produces onFailure with an empty message.
            public void onErrorResponse(VolleyError error) {
                // 当请求出错时 返回此处
                String info = "";
                if (error instanceof AuthFailureError) {
                    info = "HTTP的身份验证错误";
                } else if (error instanceof NoConnectionError) {
                    info = "客户端没有网络连接";
                } else if (error instanceof NetworkError) {
                    info = "网络错误";
                    if (error.networkResponse != null) {
                        info = "网络错误 代码： " + error.networkResponse.statusCode;
                    }
                } else if (error instanceof ParseError) {
                    info = "JSON接收错误";
                } else if (error instanceof ServerError) {
                    info = "服务器响应错误";
                } else if (error instanceof TimeoutError) {
                    info = "请求超时";
                    volleyResponse.onTimeOut(error.networkResponse != null
                            ? "请求超时 代码： " + error.networkResponse.statusCode : info);
                }

                if (!(error instanceof TimeoutError)) {
                    volleyResponse.onFailure(info);
                }

                Log.d(Config.MYTAG, tag + " getStringPost onErrorResponse: " + info);

            }
        }) {
            // 添加 post数据
            @Override
            public byte[] getBody() throws AuthFailureError {
                // Same body rule as getCommonPost's StringRequest branch: encrypted text outside
                // debug mode, plain text otherwise, and empty text falls back to form fields.
                String mPostContent = "";

                if (Config.IS_DEBUG) {
                    mPostContent = volleyResponse.setJsonParams();
                } else {
                    try {
                        mPostContent = AndroidDes3Util.encode(volleyResponse.setJsonParams());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Log.d(Config.MYTAG, tag + " getStringPost setStringParams: " + mPostContent);

                // Non-empty text always wins over form fields. For example, in debug mode a
                // setJsonParams result of {} sends those two bytes, and getParams is never
                // consulted.
                if (mPostContent != null && !mPostContent.isEmpty()) {
                    return mPostContent.getBytes();
                }

                return super.getBody();
            }

            //添加post数据
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Filled only when Volley falls back to form encoding because the body text was
                // empty.
                Map<String, String> mMap = new HashMap<>();
                volleyResponse.setStringParams(mMap);
                return mMap;
            }

            //请求头信息
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A non-empty setHead map replaces Volley's empty default header map.
                Map<String, String> header = super.getHeaders();
                if (volleyResponse.setHead() != null && !volleyResponse.setHead().isEmpty()) {
                    header = volleyResponse.setHead();
                }

                if (Config.IS_DEBUG) {
                    Log.d(Config.MYTAG, tag + " getStringPost Head: " + header.toString());
                }

                return header;

            }


            /**
             * 返回 String 类型的数据
             */

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Decodes the reply with the response's charset, or ISO-8859-1 when none is given.
                return super.parseNetworkResponse(response);
            }
        };

        // 15000 ms with no retries, so 15 seconds for the single attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));//设置超时时间
        Log.d(Config.MYTAG, "getStringPost URL: " + mUrl);
        // The tag is what cancelRequest matches on.
        stringRequest.setTag(tag);
        // 将这个POST请求加入请求队列
        mQueue.add(stringRequest);
    }

    /////////////////////////////////

    public static void getStringRequest(String tag, String mUrl, final VolleyResponse volleyResponse, RequestQueue mQueue) {
        // A plain GET. The reply text goes straight to onSuccess with no decryption and no code
        // check, so any reply Volley accepts as successful counts as success; a status outside 2xx
        // arrives as an error instead.
        Log.d(Config.MYTAG, tag + " getStringRequest url: " + mUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, mUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                volleyResponse.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            // Timeouts go to onFailure here, never to onTimeOut, and a null error produces no
            // callback at all.
            public void onErrorResponse(VolleyError error) {
                String info = "";

                // The null check wraps both the callback and the log, so a null error is silently
                // dropped.
                if (null != error) {
                    if (error instanceof AuthFailureError) {
                        info = "HTTP的身份验证错误";
                    } else if (error instanceof NoConnectionError) {
                        info = "客户端没有网络连接";
                    } else if (error instanceof NetworkError) {
                        info = "网络错误";
                        if (error.networkResponse != null) {
                            info = "网络错误 代码： " + error.networkResponse.statusCode;
                        }
                    } else if (error instanceof ParseError) {
                        info = "JSON接收错误";
                    } else if (error instanceof ServerError) {
                        info = "服务器响应错误";
                    } else if (error instanceof TimeoutError) {
                        info = "请求超时";
                        // Appends the HTTP status when a reply exists; otherwise only the plain
                        // timeout text is sent.
                        if (error.networkResponse != null) {
                            info = "请求超时 代码： " + error.networkResponse.statusCode;
                        }
                    }

                    volleyResponse.onFailure(info);

                    Log.d(Config.MYTAG, tag + " getStringRequest onErrorResponse: " + info);

                }

            }
        }) {

            //请求头信息
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A non-empty setHead map replaces Volley's empty default header map.
                Map<String, String> header = super.getHeaders();
                if (volleyResponse.setHead() != null && !volleyResponse.setHead().isEmpty()) {
                    header = volleyResponse.setHead();
                }

                if (Config.IS_DEBUG) {
                    Log.d(Config.MYTAG, tag + " getStringRequest Head: " + header.toString());
                }

                return header;

            }


            /**
             * 返回 String 类型的数据
             */

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Decodes the reply with the response's charset, or ISO-8859-1 when none is given.
                return super.parseNetworkResponse(response);
            }
        };

        // A 15 s single attempt with no retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));//设置超时时间
        Log.d(Config.MYTAG, "getStringRequest URL: " + mUrl);
        stringRequest.setTag(tag);
        mQueue.add(stringRequest);
    }

    /**
     * Same GET behaviour as the overload above, plus a debug-mode log of the reply text.
     */
    public static void getStringRequest(Context context, String tag, String mUrl, final VolleyResponse volleyResponse, RequestQueue mQueue) {
        Log.d(Config.MYTAG, tag + " getStringRequest url: " + mUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, mUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (Config.IS_DEBUG) {
                    Log.d(Config.MYTAG, tag + " getStringRequest onResponse: " + response);
                }
                // The raw reply goes straight to the callback with no decryption and no code
                // check.
                volleyResponse.onSuccess(response);


            }
        }, new Response.ErrorListener() {
            // Timeouts go to onFailure here, and a null error produces no callback.
            public void onErrorResponse(VolleyError error) {
                String info = "";

                if (null != error) {
                    if (error instanceof AuthFailureError) {
                        info = "HTTP的身份验证错误";
                    } else if (error instanceof NoConnectionError) {
                        info = "客户端没有网络连接";
                    } else if (error instanceof NetworkError) {
                        info = "网络错误";
                        if (error.networkResponse != null) {
                            info = "网络错误 代码： " + error.networkResponse.statusCode;
                        }
                    } else if (error instanceof ParseError) {
                        info = "JSON接收错误";
                    } else if (error instanceof ServerError) {
                        info = "服务器响应错误";
                    } else if (error instanceof TimeoutError) {
                        info = "请求超时";
                        if (error.networkResponse != null) {
                            info = "请求超时 代码： " + error.networkResponse.statusCode;
                        }
                    }

                    volleyResponse.onFailure(info);

                    Log.d(Config.MYTAG, tag + " getStringRequest onErrorResponse: " + info);

                }

            }
        }) {

            //请求头信息
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A non-empty setHead map replaces Volley's empty default header map.
                Map<String, String> header = super.getHeaders();
                if (volleyResponse.setHead() != null && !volleyResponse.setHead().isEmpty()) {
                    header = volleyResponse.setHead();
                }

                if (Config.IS_DEBUG) {
                    Log.d(Config.MYTAG, tag + " getStringRequest Head: " + header.toString());
                }

                return header;

            }


            /**
             * 返回 String 类型的数据
             */

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
        };

        // A 15 s single attempt with no retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));//设置超时时间
        Log.d(Config.MYTAG, "getStringRequest URL: " + mUrl);
        stringRequest.setTag(tag);
        mQueue.add(stringRequest);
    }


    /**
     * A GET that expects a JSON object reply. Volley parses it, and onSuccess receives the
     * object's toString text with no code check or decryption. A body that is not a JSON object
     * arrives as ParseError and is reported through onFailure.
     */
    public static void getJsonRequest(Context context, final String tag, String mUrl, final VolleyResponse volleyResponse, RequestQueue mQueue) {
        Log.d(Config.MYTAG, tag + " getJsonRequest url: " + mUrl);
        // The empty string is the request-body argument. Volley sends no body for GET, so it has
        // no effect on the wire.
        JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(Request.Method.GET, mUrl, "", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (Config.IS_DEBUG) {
                    Log.d(Config.MYTAG, tag + " getJsonRequest onResponse: " + response);
                }
                volleyResponse.onSuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            // Timeouts go only to onTimeOut, and other errors only to onFailure.
            public void onErrorResponse(VolleyError error) {
                // 当请求出错时 返回此处
                String info = "";
                if (error instanceof AuthFailureError) {
                    info = "HTTP的身份验证错误";
                } else if (error instanceof NoConnectionError) {
                    info = "客户端没有网络连接";
                } else if (error instanceof NetworkError) {
                    info = "网络错误";
                    if (error.networkResponse != null) {
                        info = "网络错误 代码： " + error.networkResponse.statusCode;
                    }
                } else if (error instanceof ParseError) {
                    info = "JSON接收错误";
                } else if (error instanceof ServerError) {
                    info = "服务器响应错误";
                } else if (error instanceof TimeoutError) {
                    info = "请求超时";
                    volleyResponse.onTimeOut(error.networkResponse != null
                            ? "请求超时 代码： " + error.networkResponse.statusCode : info);
                }

                if (!(error instanceof TimeoutError)) {
                    volleyResponse.onFailure(info);
                }

                // The log appends the HTTP status when a reply exists; for example, a 404 gives
                // Error：404. Without a reply it appends nothing.
                Log.d(Config.MYTAG, tag + " getJsonRequest onErrorResponse: " + info + " Error："
                        + (error.networkResponse != null ? String.valueOf(error.networkResponse.statusCode) : ""));

            }
        }) {

            //请求头信息
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A non-empty setHead map replaces Volley's empty default header map.
                Map<String, String> header = super.getHeaders();
                if (volleyResponse.setHead() != null && !volleyResponse.setHead().isEmpty()) {
                    header = volleyResponse.setHead();
                }

                if (Config.IS_DEBUG) {
                    Log.d(Config.MYTAG, tag + " getJsonRequest Head: " + header.toString());
                }

                return header;

            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Reads the body with the response charset, falling back to UTF-8.
                return super.parseNetworkResponse(response);
            }
        };

        // A 15 s single attempt with no retries.
        mJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));//设置超时时间
        Log.d(Config.MYTAG, tag + " getJsonRequest URL: " + mUrl);
        mJsonObjectRequest.setTag(tag);
        mQueue.add(mJsonObjectRequest);
    }


    /**
     * A JSON POST whose body is encrypted outside debug mode. The reply is judged by error_code,
     * where 200 means success, rather than by respCode, with a 15 s single attempt.
     */
    public static void getJsonPost(Context context, final String tag, String mUrl, final VolleyResponse volleyResponse, RequestQueue mQueue) {
        Log.d(Config.MYTAG, tag + " getJsonPost dialog is showing");

        // The body text is fetched and encoded now, on the calling thread, before the request is
        // queued. If encode throws, the request is sent with an empty body.
        String mPostContent = "";
        if (Config.IS_DEBUG) {
            mPostContent = volleyResponse.setJsonParams();
        } else {
            try {
                mPostContent = AndroidDes3Util.encode(volleyResponse.setJsonParams());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        Log.d(Config.MYTAG, tag + " getJsonPost url: " + mUrl);
        Log.d(Config.MYTAG, tag + " getJsonPost setJsonParams: " + mPostContent);

        // The body goes out as UTF-8 text with a JSON content type, encrypted or not. The reply
        // must parse as a JSON object before onResponse runs; otherwise it arrives as a
        // ParseError.
        JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mUrl, mPostContent, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                String json = response.toString();
                if (!Config.IS_DEBUG) {
                    try {
                        // Outside debug mode, what gets decoded is the re-serialised text of the
                        // parsed JSON object, not the server's original bytes.
                        json = AndroidDes3Util.decode(response.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        json = "";
                    }
                }


                if (Config.IS_DEBUG) {
                    Log.d(Config.MYTAG, tag + " getJsonPost onResponse: " + json.toString());
                }

                // Starts at 0, so a missing or unreadable field ends in onFailure with the generic
                // message.
                int error_code = 0;
                JSONObject object = new JSONObject();
                try {
                    object = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    error_code = object.getInt("error_code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 401 cancels every queued request and returns without any callback.
                if (error_code == 401) {
                    VolleyUtil.cancelAllRequest(mQueue);
                    return;
                } else if (error_code == 200) {
                    // Only error_code 200 reaches onSuccess, carrying the full, possibly
                    // decrypted, reply text.
                    volleyResponse.onSuccess(json.toString());
                    return;
                } else {
                    volleyResponse.onFailure("服务器响应错误");
                }
            }
        }, new Response.ErrorListener() {
            // Timeouts go to onFailure here, with the status code when a reply exists, and a null
            // error returns with no callback.
            public void onErrorResponse(VolleyError error) {
                // 当请求出错时 返回此处
                if (null == error) {
                    return;
                }

                String info = "";

                if (error instanceof AuthFailureError) {
                    info = "HTTP的身份验证错误";
                } else if (error instanceof NoConnectionError) {
                    info = "客户端没有网络连接";
                } else if (error instanceof NetworkError) {
                    info = "网络错误";
                    if (error.networkResponse != null) {
                        info = "网络错误 代码： " + error.networkResponse.statusCode;
                    }
                } else if (error instanceof ParseError) {
                    info = "JSON接收错误";
                } else if (error instanceof ServerError) {
                    info = "服务器响应错误";
                } else if (error instanceof TimeoutError) {
                    info = "请求超时";
                    if (error.networkResponse != null) {
                        info = "请求超时 代码： " + error.networkResponse.statusCode;
                    }
                }

                volleyResponse.onFailure(info);

                Log.d(Config.MYTAG, tag + " getJsonPost onErrorResponse: " + info);

            }
        }) {
            //请求头信息
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A non-empty setHead map replaces Volley's empty default header map.
                Map<String, String> header = super.getHeaders();
                if (volleyResponse.setHead() != null && !volleyResponse.setHead().isEmpty()) {
                    header = volleyResponse.setHead();
                }

                if (Config.IS_DEBUG) {
                    Log.d(Config.MYTAG, tag + " getJsonPost Head: " + header.toString());
                }

                return header;

            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
        };

        // A 15 s single attempt with no retries.
        mJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));//设置超时时间
        mJsonObjectRequest.setTag(tag);
        mQueue.add(mJsonObjectRequest);
    }

    /**
     * 提交byte[]
     */
    public static void getBytePost(Context context, final String tag, String mUrl, final VolleyByteResponse volleyResponse, RequestQueue mQueue) {
        // Builds a JSON POST whose body can be swapped for raw bytes from setByteBody. The JSON
        // text is sent only when those bytes are null or empty, and it is never encrypted on this
        // path.
        Log.d(Config.MYTAG, tag + " getBytePost dialog is showing");

        String mPostContent = "";
        // Fetched on the calling thread; the empty starting value is overwritten immediately.
        mPostContent = volleyResponse.setJsonParams();

        Log.d(Config.MYTAG, tag + " getBytePost url: " + mUrl);
        if (Config.IS_DEBUG) {
            Log.d(Config.MYTAG, tag + " getBytePost setJsonParams: " + mPostContent);
        }


        JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mUrl, mPostContent, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if (Config.IS_DEBUG) {
                    Log.d(Config.MYTAG, tag + " getBytePost onResponse: " + response.toString());
                }

                // The reply must parse as a JSON object. Its text goes straight to onSuccess with
                // no decryption or code check.
                volleyResponse.onSuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            // Timeouts go to onFailure, and a null error returns with no callback.
            public void onErrorResponse(VolleyError error) {
                // 当请求出错时 返回此处

                if (null == error) {
                    return;
                }

                String info = "";

                if (error instanceof AuthFailureError) {
                    info = "HTTP的身份验证错误";
                } else if (error instanceof NoConnectionError) {
                    info = "客户端没有网络连接";
                } else if (error instanceof NetworkError) {
                    info = "网络错误";
                    if (error.networkResponse != null) {
                        info = "网络错误 代码： " + error.networkResponse.statusCode;
                    }
                } else if (error instanceof ParseError) {
                    info = "JSON接收错误";
                } else if (error instanceof ServerError) {
                    info = "服务器响应错误";
                } else if (error instanceof TimeoutError) {
                    info = "请求超时";
                    if (error.networkResponse != null) {
                        info = "请求超时 代码： " + error.networkResponse.statusCode;
                    }
                }

                volleyResponse.onFailure(info);

                Log.d(Config.MYTAG, tag + " getBytePost onErrorResponse: " + info);

            }
        }) {
            //请求头信息
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A non-empty setHead map replaces Volley's empty default header map.
                Map<String, String> header = super.getHeaders();
                if (volleyResponse.setHead() != null && !volleyResponse.setHead().isEmpty()) {
                    header = volleyResponse.setHead();
                }

                if (Config.IS_DEBUG) {
                    Log.d(Config.MYTAG, tag + " getBytePost Head: " + header.toString());
                }

                return header;

            }

            @Override
            public byte[] getBody() {
                // super.getBody() returns the JSON text as UTF-8 bytes, or null when setJsonParams
                // returned null. It is used only when setByteBody supplies nothing.
                byte[] b = super.getBody();
                // Raw bytes are still sent with JsonRequest's application/json content type, since
                // getBodyContentType is not overridden.
                if (volleyResponse.setByteBody() != null && volleyResponse.setByteBody().length != 0) {
                    b = volleyResponse.setByteBody();
                    return b;
                } else {
                    return super.getBody();
                }
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
        };

        // A 15 s single attempt with no retries, tagged so cancelRequest can find it.
        mJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));//设置超时时间
        mJsonObjectRequest.setTag(tag);
        mQueue.add(mJsonObjectRequest);
    }


}
