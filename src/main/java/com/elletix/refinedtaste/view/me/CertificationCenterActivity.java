/*
 * Shows whether the logged-in user has passed real-person certification and gates the two
 * certification steps on it. Each onResume calls getUserInfo, which asks the server for the user's
 * own profile. A success with errorCode 0 sets the certified flag and restyles tvReal. onClick
 * then reads that flag: ll_one leads to FaceActivity only while uncertified, and ll_two leads to
 * CertificationActivity only once certified. Because the refresh runs on every resume, returning
 * from FaceActivity updates the flag without recreating the screen.
 */
package com.elletix.refinedtaste.view.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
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
import com.elletix.refinedtaste.view.certification.CertificationActivity;
import com.elletix.refinedtaste.widgets.TitleBar;

import org.json.JSONException;

/**
 * 认证中心
 */
public class CertificationCenterActivity extends MVPBaseActivity {

    /**
     * Starts false and changes only on a successful response, so a tap before the first response
     * arrives is handled as uncertified.
     */
    private boolean certified;

    /**
     * Null until ButterKnife.bind runs in onCreate; only used in the success callback after that.
     */
    @BindView(R.id.tv_real)
    TextView tvReal;

    /**
     * The title bar's left button closes this screen with finish().
     */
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
     * Runs on every resume, so the flag and label always reflect the latest server state, not a
     * cached one.
     */
    public void getUserInfo() {
        LogUtils.debug("", "getInfo: " + ApiConfig.BASE_URL + "app/user/getUserInfo?myUserId=" + AccountManager.getInstance().user.getId() + "&otherUserId=" + AccountManager.getInstance().user.getId());
        // Both myUserId and otherUserId take the logged-in user's id, so the request is for the
        // user's own profile.
        new HttpHelper(this).get(ApiConfig.BASE_URL + "app/user/getUserInfo?myUserId=" + AccountManager.getInstance().user.getId() + "&otherUserId=" + AccountManager.getInstance().user.getId(), new HttpHelper.HttpCallback() {
            @Override
            public void onError(String errMsg) {
                // On failure only a toast appears; certified keeps its previous value.
                ToastUtils.show(CertificationCenterActivity.this, "");
            }

            @Override
            public void onSuccess(String data) throws JSONException {
                Gson gson = new Gson();
                LogUtils.debug("", "onSuccess: " + data);
                // Gson returns null for an empty body, which the next check skips silently.
                NewUserBean user = gson.fromJson(data, NewUserBean.class);
                if (user != null) {
                    if (user.getErrorCode() == 0) {
                        // Only the exact string "2" counts as certified; any other value,
                        // including null, takes the else branch because equals is called on the
                        // constant.
                        if ("2".equals(user.getResult().getCertificationState())) {
                            certified = true;
                            tvReal.setText("");
                            // Certified state gets the gray background and the other state the
                            // pink one, so the look follows the flag on every refresh.
                            tvReal.setBackground(getResources().getDrawable(R.drawable.bg_button_corner_gray_30));
                        } else {
                            certified = false;
                            tvReal.setText("");
                            tvReal.setBackground(getResources().getDrawable(R.drawable.bg_button_corner_pink));
                        }
                    } else {
                        // A nonzero errorCode shows the server's message and leaves certified and
                        // tvReal unchanged.
                        ToastUtils.show(CertificationCenterActivity.this, user.getErrorMsg());
                    }
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    @OnClick({R.id.ll_one, R.id.ll_two})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_one:
                // Already-certified users get a toast instead of being sent through face
                // verification again.
                if (!certified) {
                    startActivity(new Intent(this, FaceActivity.class));
                } else {
                    ToastUtils.show(this, "您的真人认证已通过~");
                }
                break;
            case R.id.ll_two:
                // The second step opens only after real-person certification; otherwise a toast
                // asks for that first.
                if (certified) {
                    startActivity(new Intent(this, CertificationActivity.class));
                } else {
                    ToastUtils.show(this, "请先进行真人认证~");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up tv_real, ll_one
        // and ll_two in the window's views and throws if they are missing.
        setContentView(R.layout.activity_certification_center);
        setStatusBarMode(true);
        ButterKnife.bind(this);
        setupTitleBar();
    }

    @Override
    protected void onResume() {
        // Refreshing here instead of only in onCreate picks up a state change made in FaceActivity
        // or CertificationActivity.
        super.onResume();
        //查询用户详细信息
        getUserInfo();

    }

}
