/*
 * Sends HTTP GET, JSON, form and multipart requests through one shared OkHttpClient with 60-second
 * timeouts and passes each outcome to an HttpCallback. Requests run asynchronously via enqueue,
 * and OkHttp invokes the inner Callback on its own worker thread, where the response body is read.
 * notifyError or notifySuccess then post the callback method to the main looper, so onError and
 * onSuccess run on the UI thread. onStart, by contrast, runs at once on the calling thread. A null
 * callback is accepted and silences all notifications.
 */
package com.elletix.refinedtaste.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

public class HttpHelper {

    /**
     * Applied in milliseconds to connect, write and read, so each phase may take up to one minute.
     */
    public static final int TIMEOUT_MS = 60 * 1000;
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType PNG_MEDIA_TYPE = MediaType.parse("image/png");

    /*数据常量*/
    public static String LOG_TAG = "debug-okhttp";                             // LOG_TAG
    public static boolean logEnabled = true;
    /**
     * Bound to the main looper at construction so results can be handed back to the UI thread from
     * OkHttp's worker threads.
     */
    private Handler mainHandler;                                            // 主线程Handler
    private Context context;
    private OkHttpClient client;

    public HttpHelper(Context context) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.context = context;
        initClient();
    }

    private void initClient() {
        client = new OkHttpClient();

        // newBuilder starts from the default client's settings and build returns a separate
        // client, which replaces the field; only the three timeouts differ.
        client = client.newBuilder().connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * 发送JSON请求，注意传递JSON字符串
     */
    public void postString(String url, String json, HttpCallback callback) {
        // json is sent verbatim as the body with a UTF-8 JSON content type; it is not checked
        // here.
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, json);
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        notifyStart(callback);
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // e.getMessage() may be null, so onError can receive null.
                notifyError(callback, e.getMessage());
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful covers status codes 200 to 299, and string reads the whole body and
                // closes the response; on other codes only the HTTP reason phrase reaches onError
                // and the response is closed explicitly.
                if (response.isSuccessful()) {
                    notifySuccess(callback, response.body().string());
                } else {
                    notifyError(callback, response.message());
                    response.close();
                }
            }
        });
    }

    /**
     * postForm
     */
    public void postForm(String url, final Map<String, ?> params, HttpCallback callback) {
        LogUtils.log("post====================" , url);
        FormBody.Builder builder = new FormBody.Builder();
        // A null map sends an empty form; every value must be non-null because toString is called
        // on it, and each entry is printed to standard output.
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                builder.add(entry.getKey(), entry.getValue().toString());
            }
        }
        FormBody formBody = builder.build();

        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        notifyStart(callback);
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                e.printStackTrace();
                notifyError(callback, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    notifySuccess(callback, response.body().string());
                } else {
                    notifyError(callback, response.message());
                    response.close();
                }
            }
        });
    }

    /*公用方法*/
    public OkHttpClient getClient() {
        return client;
    }


    public void uploadFiles(List<String> strings, final Map<String, ?> params, String url, HttpCallback callback) {
        // 构建body
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Each path in strings becomes a part named img with an image/png type whatever the file's
        // format, followed by the params as plain text fields.
        for (int i = 0; i < strings.size(); i++) {
            File file = new File(strings.get(i));
            builder.addFormDataPart("img", file.getName(), RequestBody.create(PNG_MEDIA_TYPE, file));
        }
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                builder.addFormDataPart(entry.getKey(), entry.getValue().toString());
            }
        }
        MultipartBody multipartBody = builder.build();

        Request request = new Request.Builder()
                .url(url)
                .post(multipartBody)
                .build();

        // No onStart notification is sent for uploads; the callback only receives onError or
        // onSuccess.
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                e.printStackTrace();
                notifyError(callback, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    notifySuccess(callback, response.body().string());
                } else {
                    notifyError(callback, response.message());
                    response.close();
                }
            }
        });
    }

    /**
     * Request.Builder defaults to GET when no body method is called.
     */
    public void get(String url, HttpCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        notifyStart(callback);

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                notifyError(callback, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    notifySuccess(callback, response.body().string());
                } else {
                    notifyError(callback, response.message());
                    response.close();
                }
            }
        });
    }

    /**
     * Does nothing when logEnabled is false; a null argument is logged as a fixed message instead.
     */
    public void log(String params) {
        if (!logEnabled) return;
        if (params == null) LogUtils.logText(LOG_TAG, "params为空");
        else LogUtils.logText(LOG_TAG, params);
    }

    /*回调类*/
    public static abstract class HttpCallback {
        /**
         * Called synchronously on the thread that issued the request, before the call is enqueued.
         */
        public abstract void onStart();

        public abstract void onError(String errorMsg);

        /**
         * Receives the raw response body on the main thread; a JSONException thrown here is caught
         * and printed by notifySuccess rather than propagated.
         */
        public abstract void onSuccess(String json) throws JSONException;
    }

    /*提取的公共方法*/
    private void notifyStart(final HttpCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
    }

    private void notifyError(final HttpCallback callback, final String errorMsg) {
        if (callback != null) {
            // Posting defers onError to the main looper, so it runs after the current OkHttp
            // callback returns.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.log(LOG_TAG, "run: "+errorMsg);
                    callback.onError(errorMsg);
                }
            });
        }
    }

    private void notifySuccess(final HttpCallback callback, final String body) {
        // The body goes to log, gated by logEnabled, and then to LogUtils unconditionally, before
        // the callback is posted.
        log(body);
        LogUtils.log(LOG_TAG, "onSuccessqingqiufanhui: " + body);
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onSuccess(body);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
