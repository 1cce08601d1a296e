/*
 * Certification screen for the male-user layout, which has a single entry row, ll_one, that always
 * opens FaceActivity. On each resume it fetches the user's own info into the certified flag and
 * then checks permissions. checkPermissions asks through EasyPermissions with request code 104. It
 * asks only if the permissions are still missing and no denial has been recorded in this instance.
 * onRequestPermissionsResult passes the system result to EasyPermissions, which calls back into
 * onPermissionsGranted or onPermissionsDenied.
 */
package com.elletix.refinedtaste.view.me;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.NewUserBean;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.widgets.TitleBar;

import java.util.List;

import org.json.JSONException;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 认证中心  用户 男
 */
public class CertificationCenterMenActivity extends MVPBaseActivity implements EasyPermissions.PermissionCallbacks {

    private boolean certified;

    // 要申请的权限
    private static final String[] requiredPermissions = {""};
    /**
     * Set by onPermissionsDenied and never reset, so a denial stops further requests for the life
     * of this instance; a new instance starts at false and may ask again.
     */
    private boolean permissionsDenied;

    /**
     * 权限检测
     */
    private void checkPermissions() {
        // The guard matters because the permission dialog pauses the activity and closing it
        // triggers onResume again; without the denied flag, a denial would re-open the request on
        // every resume.
        if (!permissionsDenied && !EasyPermissions.hasPermissions(this, requiredPermissions)) {
            // 没有申请过权限
            EasyPermissions.requestPermissions(this, "", 104, requiredPermissions);
        }

    }


    private void setupTitleBar() {
        new TitleBar(this)
                .setTitle("")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }


    /**
     * Fetches the logged-in user's own profile; both query ids are the same user id.
     */
    public void getUserInfo() {
        LogUtils.debug("", "getInfo: " + ApiConfig.BASE_URL + "app/user/getUserInfo?myUserId=" + AccountManager.getInstance().user.getId() + "&otherUserId=" + AccountManager.getInstance().user.getId());
        new HttpHelper(this).get(ApiConfig.BASE_URL + "app/user/getUserInfo?myUserId=" + AccountManager.getInstance().user.getId() + "&otherUserId=" + AccountManager.getInstance().user.getId(), new HttpHelper.HttpCallback() {
            @Override
            public void onError(String errMsg) {
                // A failed request only shows a toast; certified keeps its earlier value.
                ToastUtils.show(CertificationCenterMenActivity.this, "");
            }

            @Override
            public void onSuccess(String data) throws JSONException {
                Gson gson = new Gson();
                LogUtils.debug("", "onSuccess: " + data);
                NewUserBean user = gson.fromJson(data, NewUserBean.class);
                // Gson returns null for an empty body, in which case nothing is updated.
                if (user != null) {
                    if (user.getErrorCode() == 0) {
                        // Only the exact string "2" sets certified; anything else, including null,
                        // clears it.
                        if ("2".equals(user.getResult().getCertificationState())) {
                            certified = true;
                        } else {
                            certified = false;
                        }
                    } else {
                        // A nonzero errorCode surfaces the server's message and leaves certified
                        // as it was.
                        ToastUtils.show(CertificationCenterMenActivity.this, user.getErrorMsg());
                    }
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    @OnClick({R.id.ll_one})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_one:
                // Unlike the other certification screen, this row opens FaceActivity without
                // checking certified.
                startActivity(new Intent(this, FaceActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before ButterKnife.bind, which needs ll_one to exist.
        setContentView(R.layout.activity_certification_center_men);
        setStatusBarMode(true);
        ButterKnife.bind(this);
        setupTitleBar();
    }

    @Override
    protected void onResume() {
        // Both steps rerun on every resume, including the resume that follows the permission
        // dialog.
        super.onResume();
        //查询用户详细信息
        getUserInfo();
        checkPermissions();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding here is what makes EasyPermissions invoke onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        Log.e("HomeActivity", "获取成功的权限" + list);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        Log.e("HomeActivity", "获取失败的权限" + list);
        // Records the denial so checkPermissions stops asking on later resumes.
        permissionsDenied = true;
    }
}
