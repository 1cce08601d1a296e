/*
 * Privacy settings screen with rows for date record visibility, the same-sex setting, phone
 * privacy and the blacklist. The first two mirror fields of AccountManager's current user. A click
 * on either posts the opposite value through the presenter, and the switch image only changes in
 * Success, after the presenter has replaced the cached user with the server's copy. The phone row
 * only flips local state and its image and is not sent. The back button finishes the activity and
 * the blacklist row opens BlacklistActivity.
 */
package com.elletix.refinedtaste.view.privacy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.view.blacklist.BlacklistActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyActivity extends MVPBaseActivity< PrivacyContract.PrivacyView, PrivacyPresenterImpl> implements PrivacyContract.PrivacyView, View.OnClickListener {

    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 黑名单
     */
    private TextView blackListView;
    /**
     * 返回
     */
    private ImageView backButton;
    /**
     * 隐私显示
     */
    private RelativeLayout showLayout;
    private RelativeLayout sexLayout;
    /**
     * 手机号隐私功能
     */
    private RelativeLayout phoneLayout;

    //小圆点
    private ImageView phoneImage;
    private ImageView sexImage;
    private ImageView showImage;

    private Dialog loadingDialog6;
    /**
     * 手机号显示状态
     */
    private String phoneOn = "1";
    /**
     * Local copy of the user's dateRecordShow; "1" draws huadong_xuanzhong, any other value draws
     * huadong.
     */
    private String dateRecordShow = "";
    /**
     * Local copy of isSameSex; "0" draws huadong, any other value draws huadong_xuanzhong.
     */
    private String isSameSex = "";
    /**
     * Needs setContentView done and a logged-in user whose two values are non-null, since equals
     * is called on them.
     */
    private void initViews() {

        phoneLayout = (RelativeLayout) findViewById(R.id.re_phone);
        sexLayout = (RelativeLayout) findViewById(R.id.re_sex);
        showLayout = (RelativeLayout) findViewById(R.id.re_show);
        showImage = (ImageView) findViewById(R.id.img_show);
        sexImage = (ImageView) findViewById(R.id.img_sex);
        phoneImage = (ImageView) findViewById(R.id.img_phone);
        showLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.back);
        blackListView = (TextView) findViewById(R.id.black);
        blackListView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        titleView.setText("隐私");

        dateRecordShow =  AccountManager.getInstance().user.getDateRecordShow();
        isSameSex =  AccountManager.getInstance().user.getIsSameSex();

        if (dateRecordShow.equals("1")){

            showImage.setImageResource(R.drawable.huadong_xuanzhong);

        }else {

            showImage.setImageResource(R.drawable.huadong);
        }

        if (isSameSex.equals("0")){

            sexImage.setImageResource(R.drawable.huadong);

        }else {

            sexImage.setImageResource(R.drawable.huadong_xuanzhong);
        }

    }

    /**
     * Called by the presenter after it stored the updated user; re-reading both values keeps the
     * next click toggling from the server's state, not from the value last sent.
     */
    @Override
    public void Success() {

        dateRecordShow =  AccountManager.getInstance().user.getDateRecordShow();
        isSameSex =  AccountManager.getInstance().user.getIsSameSex();

        if (dateRecordShow.equals("1")){
            showImage.setImageResource(R.drawable.huadong_xuanzhong);
        }else {
            showImage.setImageResource(R.drawable.huadong);
        }

        if (isSameSex.equals("0")){
            sexImage.setImageResource(R.drawable.huadong);
        }else {
            sexImage.setImageResource(R.drawable.huadong_xuanzhong);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back:
                finish();
                break;

            case R.id.re_show:
                //隐私显示
                JSONObject json1 = new JSONObject();
                try {
                    json1.put("id",  AccountManager.getInstance().user.getId());
                    // Example: a current "1" requests "0"; "0", "" or any other value requests
                    // "1".
                    if (dateRecordShow.equals("1")){
                        json1.put("dateRecordShow","0");
                    }else {
                        json1.put("dateRecordShow","1");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "onClick: "+json1.toString() );
                // The local value and image stay unchanged until Success, so a failed update
                // leaves the switch as it was; helper is inherited from the base activity.
                presenter.updateUser(helper,json1.toString());
                break;

            case R.id.re_sex:
                JSONObject json2 = new JSONObject();
                try {
                    json2.put("id",  AccountManager.getInstance().user.getId());
                    // Only "0" requests "1"; any other value, empty included, requests "0".
                    if (isSameSex.equals("0")){
                        json2.put("isSameSex","1");
                    }else {
                        json2.put("isSameSex","0");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "onClick: "+json2.toString() );
                presenter.updateUser(helper,json2.toString());
                break;

            // Only local: phoneOn "1" becomes "0" with huadong_xuanzhong, and "0" becomes "1" with
            // huadong, so this image mapping runs opposite to the date record switch. The value
            // starts at "1" on every launch.
            case R.id.re_phone:
                //手机号隐私功能
                if (phoneOn.equals("1")){
                    //关闭
                    phoneOn = "0";
                    phoneImage.setImageResource(R.drawable.huadong_xuanzhong);
                }else {
                    //开启
                    phoneOn = "1";
                    phoneImage.setImageResource(R.drawable.huadong);
                }
                break;

            case R.id.black:
                //黑名单
                startActivity(new Intent(PrivacyActivity.this, BlacklistActivity.class));
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        applyStatusBarPadding(true);
        // initViews must run after setContentView, as it looks up views in that layout.
        initViews();
    }



    @Override
    public void showMsg(String msg) {
        // Shows the server's errorMsg or the network error text passed by the presenter.
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDialog() {

    }

    @Override
    public void dissDialog() {

    }
}
