/*
 * Binds recommended-feed items to list rows and handles the two taps each row offers. convert
 * fills a row with badges, nickname colour, avatars, like count and icon, and a
 * distance-plus-activity line, then wires the like area and the content area. A like tap posts
 * likeThisTrace; on success it broadcasts a TimedNote tagged "tuijian" and leaves the row itself
 * unchanged. A content tap runs a chain: getSexSameView checks whether the profile may be viewed,
 * then getUserInfo fetches it and opens NewHomeUserInfoActivity or shows a limit dialog. Every
 * request reads the logged-in user's id from AccountManager, so a user must be signed in.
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
import com.elletix.refinedtaste.model.TimedNote;
import com.elletix.refinedtaste.utils.DateUtils;
import com.elletix.refinedtaste.utils.DistanceFormatter2;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.ImageLoader;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.view.homeuserinfo.NewHomeUserInfoActivity;
import com.elletix.refinedtaste.widgets.BottomListDialog;

import java.text.ParseException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendAdapter extends BaseQuickAdapter<NewHomeBean.ResultBeanX.ResultBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * The int is handed to BaseQuickAdapter as the layout resource inflated for every row; the
     * LoadMoreModule interface adds the library's load-more support.
     */
    public RecommendAdapter(int i) {
        super(i);

    }
    /**
     * Shows a non-cancelable bottom dialog with the given text; the confirm listener has an empty
     * body, so this method runs no further action after the tap.
     */
    private void showPay4ContactDialog(String content) {
        new BottomListDialog(getContext()).setTitle("温馨提示").setMessage(content).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }).setCancelable(false).create().show();
    }

    /**
     * First step of opening a profile: getUserInfo runs only when errorCode is "0" and "result" is
     * anything but the string "false". A "false" result shows a toast, while other error codes and
     * network errors end the chain without feedback.
     */
    public void getSexSameView(String otherUserId){
        String url = ApiConfig.BASE_URL + "app/user/getSameSexView?userId=" + otherUserId +
                "&myUserId=" + AccountManager.getInstance().user.getId();
        new HttpHelper(getContext()).get(url, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String responseInfo) throws JSONException {
                JSONObject jsonObject = new JSONObject(responseInfo);
                if (jsonObject.getString("errorCode").equals("0")) {
                    if(jsonObject.getString("result").equals("false")){
                        Toast.makeText(getContext(), "对方仅限异性查看个人资料", Toast.LENGTH_SHORT).show();
                    }else{
                        getUserInfo(otherUserId);
                    }

                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Second step of opening a profile, chosen by the numeric errorCode: 0 opens the profile
     * screen with the other user's id under the "id" extra, 1001 reports the daily view quota is
     * used up and 1002 reports opposite-sex-only viewing. Any other code does nothing, and a null
     * parse result or a request error shows a network toast.
     */
    public void getUserInfo (String otherUserId){
        String url = ApiConfig.BASE_URL + "app/user/getUserInfo?myUserId=" + AccountManager.getInstance().user.getId() +
                "&otherUserId=" + otherUserId;
        LogUtils.log("个人资料=====",  "getInfo: " + url);
        new HttpHelper(getContext()).get(url, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String responseInfo) throws JSONException {
                Gson gson = new Gson();
                LogUtils.log("个人资料=====",  "onSuccess: " + responseInfo);
                NewUserBean bean = gson.fromJson(responseInfo, NewUserBean.class);
                if (bean != null) {
                    if (bean.getErrorCode() == 0) {
                        Intent intent = new Intent(getContext(), NewHomeUserInfoActivity.class);
                        intent.putExtra("id",otherUserId);
                        getContext().startActivity(intent);
                    } else if (1001 == bean.getErrorCode()) {
                        showPay4ContactDialog("今日可查看他人资料的次数已用完，次日自动恢复查看额度");
                    } else if (1002 == bean.getErrorCode()) {
                        showPay4ContactDialog("对方仅允许异性查看资料");
                    }
                } else {
                    ToastUtils.show(getContext(), "网络异常，请稍后再试");
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.show(getContext(), "网络异常，请稍后再试");
            }
        });
    }

    /**
     * likeState is 1 to like and 0 to remove a like, as chosen by the tap handler in convert; the
     * body carries the current user's id, the trace id and that state.
     */
    public void likeThisTrace(String id, int likeState){
        JSONObject data = new JSONObject();
        try {
            data.put("createUserId", AccountManager.getInstance().user.getId());
            data.put("traceId", id);
            data.put("likeState", likeState);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        final String jsonData = data.toString();
        LogUtils.log("点赞=====",  "json: " + jsonData );
        new HttpHelper(getContext()).postString(ApiConfig.BASE_URL + "app/userTrace/likeThisTrace", jsonData, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String responseInfo) throws JSONException {
                JSONObject jsonObject = new JSONObject(responseInfo);
                if (jsonObject.getString("errorCode").equals("0")) {
                    LogUtils.log("点赞=====", "onSuccess: " + responseInfo);
                    // The adapter never flips hasLikes or the count itself; the displayed state
                    // changes only after a listener for this event reloads the list and the rows
                    // are rebound.
                    EventBus.getDefault().post(new TimedNote("tuijian", "", null));
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Runs for each bound row; a null item is skipped and its views are left untouched.
     */
    @Override
    protected void convert(BaseViewHolder holder, final NewHomeBean.ResultBeanX.ResultBean data) {
        if (data != null) {

            LinearLayout certification_icon = holder.getView(R.id.certification_icon);
            LinearLayout winX_icon = holder.getView(R.id.winX_icon);
            LinearLayout photos_icon = holder.getView(R.id.photos_icon);

            LinearLayout ll_content = holder.getView(R.id.ll_content);
            LinearLayout ll_gz = holder.getView(R.id.ll_gz);

            ImageView vip_icon = holder.getView(R.id.vip_icon);
            ImageView user_icon = holder.getView(R.id.user_icon);
            ImageView top_user_icon = holder.getView(R.id.top_user_icon);
            TextView user_nickname = holder.getView(R.id.user_nickname);
            ImageView user_age = holder.getView(R.id.user_age);
            TextView tv_juli = holder.getView(R.id.tv_juli);

            TextView tv_dz = holder.getView(R.id.tv_dz);
            TextView tv_dz_num = holder.getView(R.id.tv_dz_num);
            ImageView iv_dz = holder.getView(R.id.iv_dz);

            // The click reads data.isHasLikes() at tap time, so the state sent is the opposite of
            // the one shown by the last rebind.
            ll_gz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(data.isHasLikes()){
                        //取消点赞
                        likeThisTrace(data.getPublicId(), 0);
                    }else {
                        //点赞
                        likeThisTrace(data.getPublicId(), 1);
                    }
                }
            });

            tv_dz.setText(data.getContentText());
            tv_dz_num.setText(data.getLikeCount());
            if(data.isHasLikes()){
                iv_dz.setImageDrawable(getContext().getDrawable(R.drawable.trace_liked));
            }else {
                iv_dz.setImageDrawable(getContext().getDrawable(R.drawable.trace_disliked));
            }

            //认证头像
            if ("2".equals(data.getCertificationState())) {
                certification_icon.setVisibility(View.VISIBLE);
            }else {
                certification_icon.setVisibility(View.GONE);
            }
            //相册
            if (data.getFirstAlbumPhoto() != null && !TextUtils.isEmpty(data.getFirstAlbumPhoto()))
                photos_icon.setVisibility(View.VISIBLE);
            else
                photos_icon.setVisibility(View.GONE);
            //微信认证
            if (data.isHasWeixin()) {
                winX_icon.setVisibility(View.VISIBLE);
            }else {
                winX_icon.setVisibility(View.GONE);
            }

            user_nickname.setText(data.getNickName());
            // Member types "0" and "3" hide the VIP badge and use the coffee color; every other
            // value shows the badge in pink. A null getMemberType() throws here.
            if (data.getMemberType().equals("0") || data.getMemberType().equals("3")) {
                vip_icon.setVisibility(View.GONE);
                user_nickname.setTextColor(getContext().getResources().getColor(R.color.color_accent_coffee));
            } else {
                vip_icon.setVisibility(View.VISIBLE);
                user_nickname.setTextColor(getContext().getResources().getColor(R.color.color_accent_pink));
            }
            // Only "1" selects the boy badge and the male placeholder avatar. Any other value,
            // empty or null included, gets the girl ones.
            if ("1".equals(data.getSex())) {
                user_age.setBackground(getContext().getResources().getDrawable(R.drawable.boys));
                ImageLoader.loadAvatarPlaceholder(getContext(), data.getPhoto(), user_icon, R.drawable.avatar_default_men);
            } else {
                user_age.setBackground(getContext().getResources().getDrawable(R.drawable.girl));
                ImageLoader.loadAvatarPlaceholder(getContext(), data.getPhoto(), user_icon, R.drawable.avatar_default_women);
            }
            // The top image uses the first album photo, loaded at 150 by 150.
            ImageLoader.loadAvatarSized(getContext(), data.getFirstAlbumPhoto(), top_user_icon, 150, 150);
            //在线状态
            //0在线,1离线,2正在寻找活动,3活动中
            String string = data.getState();
            int i = -1;
            switch (string) {
                case "0":
                    i = 0;
                    break;
                case "1":
                    i = 1;
                    break;
                case "2":
                    i = 2;
                    break;
                case "3":
                    i = 3;
                    break;
            }

            // Default text, kept for unknown states, for state 0 without an update time, on parse
            // failure, and when the age is negative or over 15 days.
            String zaixian = "在线";
            switch (i) {
                case 0:
                    //按最后更新时间显示活跃时间，没有更新时间时默认为在线
                    if (data.getUpdateTime() != null && !data.getUpdateTime().trim().equals("")) {
                        try {
                            long timeDiff = DateUtils.minutesBetween(DateUtils.currentTime(), data.getUpdateTime());
                            if (timeDiff >= 0) {
                                if (timeDiff <= 10) {
                                    zaixian = "刚刚来过";
                                } else if (timeDiff <= 60) {
                                    zaixian = timeDiff + "分钟前";
                                } else if (timeDiff <= 60 * 24) {
                                    zaixian = timeDiff / 60 + "小时前";
                                } else if (timeDiff <= 60 * 24 * 15) {
                                    zaixian = timeDiff / 60 / 24 + "天前";
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:
                    zaixian = "离线";
                    break;
                case 2:
                    zaixian = "正在寻找活动";
                    break;
                case 3:
                    zaixian = "活动中";
                    break;
            }
            // A missing distance shows the "private" label instead of a formatted value; the
            // activity text is appended in both cases.
            if (TextUtils.isEmpty(data.getDis()))
                tv_juli.setText("保密" + " " + zaixian);
            else
                tv_juli.setText(DistanceFormatter2.format(data.getDis()) + " " + zaixian);

            // Starts the profile-opening chain with the item's user id; whether a screen or a
            // dialog follows depends on the two server replies.
            ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getSexSameView(data.getId());
                }
            });
        }
    }
}
