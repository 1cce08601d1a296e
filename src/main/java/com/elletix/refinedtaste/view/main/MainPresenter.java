/*
 * Drives the main screen's app update and location reporting. checkUpdate fetches update info,
 * keeps the download URL in apkUrl and hands the log, version and forced flag to the view.
 * downloadUpdate reads that apkUrl, so it needs a successful check first. The download runs the
 * request and the file write on the io scheduler. It switches to the main thread to give the view
 * the total size, each running byte count and the saved file. apkFile is shared by the writer and
 * the subscriber callbacks, and the subscription is held in compositeDisposable.
 */
package com.elletix.refinedtaste.view.main;

import com.elletix.refinedtaste.MyApplication;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.AppUpdateBean;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.SpUtils;
import com.elletix.refinedtaste.utils.HttpHelper;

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

public class MainPresenter extends BasePresenter<MainContract.View2> implements MainContract.Presenter {
    /**
     * Empty until checkUpdate succeeds; requestApk reads it when the download is subscribed, not
     * when downloadApk is called.
     */
    private String apkUrl = "";
    /**
     * Set by saveApk to upgrade.apk in the app cache directory before writing; the subscriber
     * callbacks read it to report the finished file.
     */
    private File apkFile;

    @Override
    public void reportLocation(HttpHelper httpHelper) {
        // The logged URL has only the user id and coordinates; the request below adds province,
        // city and area, each read from SpUtils as an empty string when unset.
        LogUtils.debug("地址","sendAdd: " + ApiConfig.BASE_URL + "app/user/updateUserLocation?userId="+ AccountManager.getInstance().user.getId()+"&lat="+SpUtils.getString("latitude","")+"&lng="+SpUtils.getString("longitude",""));
        // The response is only logged; start and error callbacks do nothing.
        httpHelper.get(ApiConfig.BASE_URL + "app/user/updateUserLocation?userId="+ AccountManager.getInstance().user.getId()+"&lat="+SpUtils.getString("latitude","")+"&lng="+SpUtils.getString("longitude","")+"&province="+SpUtils.getString("province","")+"&city="+SpUtils.getString("city","")+"&area="+SpUtils.getString("area",""), new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }



            @Override
            public void onSuccess(String data) throws JSONException {
                LogUtils.debug("TAG", "onSuccesdaswerwerdasdss: "+ data);

            }

            @Override
            public void onError(String errMsg) {

            }
        });
    }

    @Override
    public void downloadUpdate(HttpHelper httpHelper) {
        downloadApk(httpHelper);
    }

    @Override
    public void checkUpdate(HttpHelper httpHelper) {
        // With no attached view there is nowhere to show the result, so no request is sent.
        if (view == null) {
            return;
        }
        httpHelper.get(ApiConfig.BASE_URL + "app/user/getAppUpdate?deviceType=Android", new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String errMsg) {
                if (view != null) {
                    // On failure the error text is passed as the update log, with version "-1.0"
                    // and mustUpdate false.
                    view.update(errMsg, "-1.0", false);
                }
            }

            @Override
            public void onSuccess(String data) throws JSONException {
                LogUtils.info("leonUpdate", data);
                JSONObject jsonObject = new JSONObject(data);
                // Only errorCode "0" is handled; any other code leaves apkUrl unchanged and the
                // view uncalled.
                if (jsonObject.getString("errorCode").equals("0")) {
                    final AppUpdateBean appUpdateBean = AppUpdateBean.parseInstance(jsonObject.getString("result"));
                    String updateLog = appUpdateBean.getUpdateLog();
                    String minVersion = appUpdateBean.getVersion();
                    // Only an isNecessary of 1 forces the update; 0 or any other value makes it
                    // optional.
                    boolean mustUpdate = appUpdateBean.getIsNecessary() == 1;
                    apkUrl = appUpdateBean.getUpdateUrl();
                    view.update(updateLog, minVersion, mustUpdate);
                }
            }
        });
    }

    private void downloadApk(HttpHelper httpHelper) {
        final OkHttpClient client = httpHelper.getClient();
        // One-element array so the anonymous callbacks can share the total length; it stays 0 when
        // the response is not successful.
        final int[] maxLength = new int[1];

        // The request runs on io; the first observeOn moves the response to the main thread to set
        // the view's maximum, and the second moves back to io so the body is read off the main
        // thread.
        compositeDisposable.add(requestApk(client)  //创建一个上游 Observable：
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Response>() {
                    @Override
                    public void accept(Response response) throws Exception {
                        boolean isOk = response.isSuccessful();
                        if (isOk) {
                            // contentLength is a long cast to int and is -1 when the server gives
                            // no length; the completion action handles that case.
                            maxLength[0] = (int) (response.body() != null ? response.body().contentLength() : 0);
                            LogUtils.debug("leonUpdate", String.valueOf(maxLength[0]));
                            view.setDownloadMax(maxLength[0]);
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<Response, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Response response) throws Exception {
                        // A failed status closes the response and becomes an IOException such as
                        // "HTTP 404", which reaches the error consumer.
                        if (!response.isSuccessful()) {
                            response.close();
                            return Observable.error(new IOException("HTTP " + response.code()));
                        }
                        return saveApk(response);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//下游是主线程
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer value) throws Exception {
                        LogUtils.info("leonUpdate", value.toString());
                        view.updateDownloadProgress(value);
                        // A count equal to the declared length marks the last chunk. For example,
                        // a 3000-byte body read as 1024, 1024 and 952 bytes emits 1024, 2048 and
                        // 3000, and only 3000 reports the file.
                        if (maxLength[0] == value) {
                            //下载完了
                            if (apkFile != null) {
                                view.apkDownloaded(apkFile);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.info("leonUpdate", "error");
                        view.dismissLoadingViewWhenFailed("下载失败，请重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        LogUtils.info("leonUpdate", "complete");
                        // With no known length (0 or -1) the check above never matches, so the
                        // file is reported on completion instead.
                        if (maxLength[0] <= 0 && apkFile != null) {
                            view.apkDownloaded(apkFile);
                        }
                    }
                }));
    }

    private Observable<Response> requestApk(final OkHttpClient client) {
        return Observable.create(new ObservableOnSubscribe<Response>() {
            @Override
            public void subscribe(ObservableEmitter<Response> emitter) throws Exception {
                //发送网络请求
                Request request = new Request.Builder().get().url(apkUrl).build();
                // execute blocks, so this runs on io; the Response is passed on unclosed so
                // saveApk can stream its body.
                emitter.onNext(client.newCall(request).execute());
                emitter.onComplete();
            }
        });
    }

    private Observable<Integer> saveApk(final Response response) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                //获得应用缓存目录
                File cacheDir = MyApplication.getApplication().getCacheDir();
                //创建输出文件用于保存APK
                apkFile = new File(cacheDir, "upgrade.apk");
                if (apkFile.exists()) {
                    apkFile.delete();
                }
                try {
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    InputStream is = response.body().byteStream();
                    try {
                        byte[] buf = new byte[1024];
                        int count = 0;
                        int len = 0;
                        // Each chunk of up to 1024 bytes is written and flushed, then the running
                        // total is emitted as progress.
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            fos.flush();
                            count += len;
                            emitter.onNext(count);
                        }
                    } finally {
                        // Both streams close even if a read or write throws, and the outer finally
                        // closes the response either way.
                        is.close();
                        fos.close();
                    }
                } finally {
                    response.close();
                }
                // Reached only after the whole body is read; an exception skips it and goes to the
                // error consumer.
                emitter.onComplete();
            }
        });
    }
}
