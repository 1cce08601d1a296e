package com.elletix.refinedtaste.view.main;

import com.elletix.refinedtaste.MyApplication;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.AppUpdateBean;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.SpUtils;
import com.elletix.refinedtaste.utils.HttpHelper;

import io.reactivex.b0;
import io.reactivex.e0;
import io.reactivex.s0.a;
import io.reactivex.s0.g_2;
import io.reactivex.s0.o;
import io.reactivex.z;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.c0;
import okhttp3.g0;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenter extends BasePresenter<MainContract.View2> implements MainContract.Presenter {
    private String apkUrl = "";
    private File apkFile;

    @Override
    public void reportLocation(HttpHelper httpHelper) {
        LogUtils.debug("地址","sendAdd: " + ApiConfig.BASE_URL + "app/user/updateUserLocation?userId="+ AccountManager.getInstance().user.getId()+"&lat="+SpUtils.getString("latitude","")+"&lng="+SpUtils.getString("longitude",""));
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
                    view.update(errMsg, "-1.0", false);
                }
            }

            @Override
            public void onSuccess(String data) throws JSONException {
                LogUtils.info("leonUpdate", data);
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.getString("errorCode").equals("0")) {
                    final AppUpdateBean appUpdateBean = AppUpdateBean.parseInstance(jsonObject.getString("result"));
                    String updateLog = appUpdateBean.getUpdateLog();
                    String minVersion = appUpdateBean.getVersion();
                    boolean mustUpdate = appUpdateBean.getIsNecessary() == 1;
                    apkUrl = appUpdateBean.getUpdateUrl();
                    view.update(updateLog, minVersion, mustUpdate);
                }
            }
        });
    }

    private void downloadApk(HttpHelper httpHelper) {
        final c0 client = httpHelper.getClient();
        final int[] maxLength = new int[1];

        compositeDisposable.b(requestApk(client)  //创建一个上游 Observable：
                .c(io.reactivex.x0.b.b())
                .a(io.reactivex.android.c.a.a())
                .f(new g_2<g0>() {
                    @Override
                    public void accept(g0 response) throws Exception {
                        boolean isOk = response.O();
                        if (isOk) {
                            maxLength[0] = (int) (response.F() != null ? response.F().w() : 0);
                            LogUtils.debug("leonUpdate", String.valueOf(maxLength[0]));
                            view.setDownloadMax(maxLength[0]);
                        }
                    }
                })
                .a(io.reactivex.x0.b.b())
                .p(new o<g0, e0<Integer>>() {
                    @Override
                    public e0<Integer> apply(g0 response) throws Exception {
                        return saveApk(response);
                    }
                })
                .a(io.reactivex.android.c.a.a())//下游是主线程
                .b(new g_2<Integer>() {
                    @Override
                    public void accept(Integer value) throws Exception {
                        LogUtils.info("leonUpdate", value.toString());
                        view.updateDownloadProgress(value);
                        if (maxLength[0] == value) {
                            //下载完了
                            if (apkFile != null) {
                                view.apkDownloaded(apkFile);
                            }
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.info("leonUpdate", "error");
                    }
                }, new a() {
                    @Override
                    public void run() throws Exception {
                        LogUtils.info("leonUpdate", "complete");
                    }
                }));
    }

    private z<g0> requestApk(final c0 client) {
        return z.a(new io.reactivex.c0<g0>() {
            @Override
            public void a(b0<g0> emitter) throws Exception {
                //发送网络请求
                okhttp3.e0 request = new okhttp3.e0.a().c().c(apkUrl).a();
                emitter.onNext(client.a(request).z());
            }
        });
    }

    private z<Integer> saveApk(final g0 response) {
        return z.a(new io.reactivex.c0<Integer>() {
            @Override
            public void a(b0<Integer> emitter) throws Exception {
                //获得应用缓存目录
                File cacheDir = MyApplication.getApplication().getCacheDir();
                //创建输出文件用于保存APK
                apkFile = new File(cacheDir, "upgrade.apk");
                if (apkFile.exists()) {
                    apkFile.delete();
                }
                FileOutputStream fos = new FileOutputStream(apkFile);
                InputStream is = response.F().a();
                byte[] buf = new byte[1024];
                int count = 0;
                int len = 0;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    fos.flush();
                    count += len;
                    emitter.onNext(count);
                }
                is.close();
                fos.close();
                emitter.onComplete();
            }
        });
    }
}
