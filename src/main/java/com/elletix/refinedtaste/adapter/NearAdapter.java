/*
 * Renders one nearby-user row per item and turns a tap on the row into two requests before that
 * user's profile opens. convert sets badge visibility, nickname colour, gender icon, avatar and a
 * line of distance plus status from the item's fields, then binds a click on ll_content. The click
 * calls getSexSameView. If that request succeeds with a result other than "false", it calls
 * getUserInfo, which either starts NewHomeUserInfoActivity or shows a notice dialog for error
 * codes 1001 and 1002. Both requests read the signed-in user's id from AccountManager, so a user
 * must be set there before any row is tapped.
 */
package com.elletix.refinedtaste.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.NewHomeBean;
import com.elletix.refinedtaste.bean.NewUserBean;
import com.elletix.refinedtaste.utils.DateUtils;
import com.elletix.refinedtaste.utils.DistanceFormatter2;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.ImageLoader;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.view.homeuserinfo.NewHomeUserInfoActivity;
import com.elletix.refinedtaste.widgets.BottomListDialog;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class NearAdapter extends BaseQuickAdapter<NewHomeBean.ResultBeanX.ResultBean, BaseViewHolder> implements LoadMoreModule {

    public NearAdapter(int layoutResId) {
        super(layoutResId);

    }


    /**
     * Runs for each bound row, and views are recycled, so every visibility and colour is set in
     * both branches; otherwise a row would keep the badges of the item it showed before.
     */
    @Override
    protected void convert(BaseViewHolder helper, NewHomeBean.ResultBeanX.ResultBean data) {
        if (data != null) {
            LinearLayout certification_icon = helper.getView(R.id.certification_icon);
            LinearLayout winX_icon = helper.getView(R.id.winX_icon);
            LinearLayout photos_icon = helper.getView(R.id.photos_icon);
            LinearLayout ll_content = helper.getView(R.id.ll_content);


            ImageView vip_icon = helper.getView(R.id.vip_icon);
            ImageView user_icon = helper.getView(R.id.user_icon);
            ImageView top_user_icon = helper.getView(R.id.top_user_icon);
            TextView user_nickname = helper.getView(R.id.user_nickname);
            ImageView user_age = helper.getView(R.id.user_age);
            TextView tv_juli = helper.getView(R.id.tv_juli);

            // The certification badge shows only for state "2". Any other value, null included,
            // hides it, because the comparison is made on the literal.
            if ("2".equals(data.getCertificationState())) {
                certification_icon.setVisibility(View.VISIBLE);
            } else {
                certification_icon.setVisibility(View.GONE);
            }

            // An empty or null first album photo hides the album icon.
            if (data.getFirstAlbumPhoto() != null && !TextUtils.isEmpty(data.getFirstAlbumPhoto())) {
                photos_icon.setVisibility(View.VISIBLE);
            } else {
                photos_icon.setVisibility(View.GONE);
            }

            if (data.isHasWeixin()) {
                winX_icon.setVisibility(View.VISIBLE);
            } else {
                winX_icon.setVisibility(View.GONE);
            }

            user_nickname.setText(data.getNickName());

            // Member types other than "0" and "3" get the VIP icon and the pink nickname.
            // getMemberType is dereferenced directly, so it must not be null.
            if (!data.getMemberType().equals("0") && !data.getMemberType().equals("3")) {
                vip_icon.setVisibility(View.VISIBLE);
                user_nickname.setTextColor(getContext().getResources().getColor(R.color.color_accent_pink));
            } else {
                vip_icon.setVisibility(View.GONE);
                user_nickname.setTextColor(getContext().getResources().getColor(R.color.color_accent_coffee));
            }

            // Sex "1" picks the boy icon and the male default avatar. Every other value, including
            // null, falls to the female pair, and defaultPic becomes the placeholder for the
            // avatar load.
            int defaultPic;
            if ("1".equals(data.getSex())) {
                user_age.setBackground(getContext().getResources().getDrawable(R.drawable.boys));
                defaultPic = R.drawable.avatar_default_men;
            } else {
                user_age.setBackground(getContext().getResources().getDrawable(R.drawable.girl));
                defaultPic = R.drawable.avatar_default_women;
            }

            // The same photo loads twice: into the small avatar with the gender default as
            // placeholder, and into the top image at 150 by 150.
            ImageLoader.loadAvatarPlaceholder(getContext(), data.getPhoto(),
                    user_icon, defaultPic);
            ImageLoader.loadAvatarSized(getContext(), data.getPhoto(), top_user_icon, 150, 150);


            // The online label is the default. It survives when state "0" has a time that fails to
            // parse, is negative, or is more than 15 days old, and when state matches no case.
            // state must not be null, since a switch on a null String throws.
            String updatecontent = "在线";
            switch (data.getState()) {
                case "0":
                    if (data.getUpdateTime() != null && !data.getUpdateTime().trim().equals("")) {
                        try {
                            // minutes since the last update
                            long time = DateUtils.getMinutesBetween(DateUtils.getNowTime(), data.getUpdateTime());
                            // Worked values: 5 gives the "just now" label, and 45 gives "45" with
                            // the minutes suffix. 150 gives 150 / 60 = 2 hours, and 3000 gives
                            // 3000 / 1440 = 2 days. Anything above 21600 (15 days) or below zero
                            // keeps the default.
                            if (time >= 0) {
                                if (time <= 10) {
                                    updatecontent = "刚刚来过";
                                } else if (time <= 60) {
                                    updatecontent = time + "分钟前";
                                } else if (time <= 24 * 60) {
                                    updatecontent = time / 60 + "小时前";
                                } else if (time <= 24 * 60 * 15) {
                                    updatecontent = time / (24 * 60) + "天前";
                                }
                            }
                        } catch (ParseException e) {
                            // A parse failure only prints the trace and leaves the default label
                            // in place.
                            e.printStackTrace();
                        }
                    } else {
                        updatecontent = "在线";
                    }
                    break;
                case "1":
                    updatecontent = "离线";
                    break;
                case "2":
                    updatecontent = "正在寻找活动";
                    break;
                case "3":
                    updatecontent = "活动中";
                    break;

            }


            // With no distance, the formatter receives "1" instead of a real value, so the row
            // still shows a distance before the status label.
            if (TextUtils.isEmpty(data.getDis())) {
                tv_juli.setText(DistanceFormatter2.format("1") + " " + updatecontent);
            } else {
                tv_juli.setText(DistanceFormatter2.format(data.getDis()) + " " + updatecontent);
            }

            // The listener captures this row's item and replaces any listener from an earlier
            // bind, so a tap looks up the user currently shown.
            ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSexSameView(data.getId());
                }
            });

        }

    }


    /**
     * First request: checks whether the other user allows viewing by the same sex. errorCode "0"
     * with result "false" shows a toast and stops. errorCode "0" with any other result goes on to
     * getUserInfo, while a non-"0" errorCode or an onError does nothing. getString throws
     * JSONException when a key is missing, and onSuccess passes that on.
     */
    public void getSexSameView(String id) {
        new HttpHelper(getContext())
                .get(ApiConfig.BASE_URL + "app/user/getSameSexView?userId=" + id + "&myUserId=" + AccountManager.getInstance().user.getId(), new HttpHelper.HttpCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String data) throws JSONException {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.getString("errorCode").equals("0")) {
                            if (jsonObject.getString("result").equals("false")) {
                                Toast.makeText(getContext(), "对方仅限异性查看个人资料", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                getUserInfo(id);
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {

                    }
                });
    }


    /**
     * Second request: fetches the other user's info with the signed-in user as myUserId. The
     * parsed body is used only for its error code, and the opened activity receives just the id.
     * Code 0 starts NewHomeUserInfoActivity, and 1001 and 1002 show the notice dialog with their
     * messages. Other codes do nothing, and a null parse result or a network error shows the retry
     * toast.
     */
    public void getUserInfo(String id) {
        LogUtils.log("个人资料=====", "getInfo: " + ApiConfig.BASE_URL + "app/user/getUserInfo?myUserId=" + AccountManager.getInstance().user.getId() + "&otherUserId=" + id);

        new HttpHelper(getContext())
                .get(ApiConfig.BASE_URL + "app/user/getUserInfo?myUserId=" + AccountManager.getInstance().user.getId() + "&otherUserId=" + id, new HttpHelper.HttpCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String data) throws JSONException {

                        Gson gson = new Gson();
                        LogUtils.log("个人资料=====", "onSuccess: " + data);
                        NewUserBean newUserBean = gson.fromJson(data, NewUserBean.class);
                        if (newUserBean != null) {
                            if (newUserBean.getErrorCode() == 0) {
                                // No new-task flag is added, so startActivity here needs the
                                // adapter's context to be an Activity.
                                Intent intent = new Intent(getContext(), NewHomeUserInfoActivity.class);
                                intent.putExtra("id", id);
                                getContext().startActivity(intent);

                            } else {
                                if (1001 == newUserBean.getErrorCode()) {
                                    showPay4ContactDialog("今日可查看他人资料的次数已用完，次日自动恢复查看额度");
                                } else if (1002 == newUserBean.getErrorCode()) {
                                    showPay4ContactDialog("对方仅允许异性查看资料");
                                }
                            }
                        } else {
                            ToastUtils.show(getContext(), "网络异常，请稍后再试");
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        ToastUtils.show(getContext(), "网络异常，请稍后再试");
                    }
                });
    }


    /**
     * Shows the given message in a bottom dialog that is set as not cancelable, with a single
     * confirm button.
     */
    private void showPay4ContactDialog(String pay) {
        BottomListDialog dialog = new BottomListDialog(getContext());
        dialog.title("温馨提示")
                .message(pay)
                .positiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .cancelable(false)
                .create()
                .show();

    }
}
