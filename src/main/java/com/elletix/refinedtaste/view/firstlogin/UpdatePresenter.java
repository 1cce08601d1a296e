/*
 * Checks the server for an app update and downloads the new APK, reporting results to the view.
 * checkUpdate stores the download URL from a successful response in a field. downloadApk later
 * reads that field, so a successful check must come first; until then the URL is empty. During a
 * download, fetchResponse runs the HTTP call, startDownload reports the body length, and saveApk
 * streams the body into a file while emitting the running byte count. Each step switches between
 * the io and main threads so that network and disk work stay off the UI thread and view calls stay
 * on it.
 */
package com.elletix.refinedtaste.view.firstlogin;

import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.AppUpdateBean;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.StorageUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePresenter extends BasePresenter<UpdateContract.View> implements UpdateContract.Presenter {
    /**
     * Set by saveApk when writing starts, and handed to the view only after the whole stream has
     * completed.
     */
    private File apkFile;
    /**
     * Empty until checkUpdate succeeds; fetchResponse reads it when the download is subscribed,
     * not when the observable is built.
     */
    private String downloadUrl = "";

    /**
     * Runs the request on io, reports the length on main, writes the file on io, then sends each
     * progress value back to main. The subscription is kept in compositeDisposable.
     */
    private void startDownload(HttpHelper helper) {
        OkHttpClient client = helper.getClient();
        // A one-element array gives the anonymous consumer a holder it can write to, since
        // captured locals must be effectively final.
        final int[] maxSize = new int[1];
        compositeDisposable.add(
                fetchResponse(client)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Consumer<Response>() {
                            @Override
                            public void accept(Response response) throws Exception {
                                if (response.isSuccessful()) {
                                    // OkHttp reports -1 when the length is unknown, so the view
                                    // can receive -1 as the maximum; a missing body gives 0.
                                    maxSize[0] = response.body() != null ? (int) response.body().contentLength() : 0;
                                    LogUtils.i("miraUpdate", String.valueOf(maxSize[0]));
                                    view.setDownloadMax(maxSize[0]);
                                }
                            }
                        })
                        .observeOn(Schedulers.io())
                        .flatMap(new Function<Response, ObservableSource<Integer>>() {
                            @Override
                            public ObservableSource<Integer> apply(Response response) throws Exception {
                                // A non-2xx response is closed here, because saveApk never sees it
                                // to close it; the error then reaches the failure handler below.
                                if (!response.isSuccessful()) {
                                    response.close();
                                    return Observable.error(new IOException("HTTP " + response.code()));
                                }
                                return saveApk(response);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer v) throws Exception {
                                // v is the cumulative byte count, not a percentage, so the view
                                // scales it against the maximum from setDownloadMax.
                                LogUtils.d("miraUpdate", v.toString());
                                view.updateDownloadProgress(v);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                LogUtils.d("miraUpdate", "error");
                                view.dismissLoadingViewWhenFailed("下载失败，请重试");
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                                LogUtils.d("miraUpdate", "complete");
                                if (apkFile != null) {
                                    view.apkDownloaded(apkFile);
                                }
                            }
                        })
        );
    }

    @Override
    public void downloadApk(HttpHelper helper) {
        startDownload(helper);
    }

    /**
     * Emits the single blocking response and then completes; an IOException from execute is routed
     * by RxJava to onError.
     */
    private Observable<Response> fetchResponse(final OkHttpClient client) {
        return Observable.create(new ObservableOnSubscribe<Response>() {
            @Override
            public void subscribe(ObservableEmitter<Response> emitter) throws Exception {
                Request request = new Request.Builder()
                        .get()  // 表示从服务端获取数据
                        .url(downloadUrl)
                        .build();
                emitter.onNext(client.newCall(request).execute());
                emitter.onComplete();
            }
        });
    }

    /**
     * 把Http 请求的流保存为apk文件，写入手机中
     *
     * @param response okhttp 返回的响应
     * @return 依次发出已写入的总字节数
     */
    private Observable<Integer> saveApk(final Response response) {
        // Example: a 2500-byte body read in 1024-byte chunks emits 1024, 2048 and then 2500 before
        // completing.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // The timestamp name gives each download its own file, so a new download does not
                // overwrite an earlier one.
                apkFile = new File(
                        StorageUtils.getAppDirectory(),
                        System.currentTimeMillis() + ".apk"
                );

                FileOutputStream fileOutputStream = new FileOutputStream(apkFile);
                InputStream responseSource = response.body().byteStream();

                try {
                    int totalBytes = 0;
                    int readBytes;
                    byte[] bytes = new byte[1024];
                    while ((readBytes = responseSource.read(bytes)) != -1) {
                        fileOutputStream.write(bytes, 0, readBytes);
                        // Flushing after every chunk means the emitted count only includes bytes
                        // already handed to the file.
                        fileOutputStream.flush();
                        totalBytes += readBytes;
                        emitter.onNext(totalBytes);
                    }
                } finally {
                    // The nested finally closes the file stream even if closing the response
                    // stream throws.
                    try {
                        responseSource.close();
                    } finally {
                        fileOutputStream.close();
                    }
                }
                emitter.onComplete();
            }
        });
    }


    @Override
    public void checkUpdate(final HttpHelper helper) {
        helper.get(ApiConfig.BASE_URL + "app/user/getAppUpdate?deviceType=Android" , new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String msg) {
                // On failure the error message fills the log slot and "-1.0" marks a failed check,
                // with the update not required.
                if (view != null)
                    view.update(msg,"-1.0", false);
            }

            @Override
            public void onSuccess(String body) throws JSONException {
                LogUtils.d("miraUpdate",body);
                if (view != null) {
                    JSONObject jsonObject = new JSONObject(body);
                    // Any errorCode other than "0" is ignored silently, so the view gets no update
                    // call and downloadUrl stays as it was.
                    if(jsonObject.getString("errorCode").equals("0")){
                        AppUpdateBean appUpdateBean= AppUpdateBean.parseInstance(jsonObject.getString("result"));
                        String updateLog= appUpdateBean.getUpdateLog();
                        String version= appUpdateBean.getVersion();
                        // The server sends the flag as an integer; only 1 means the update is
                        // required.
                        boolean necessary= appUpdateBean.getIsNecessary()==1;
                        downloadUrl = appUpdateBean.getUpdateUrl();
                        view.update(updateLog,version,necessary);
                    }
                }
            }
        });
    }
}
