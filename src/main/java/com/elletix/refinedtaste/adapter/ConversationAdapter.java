package com.elletix.refinedtaste.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.NewUserBean;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.view.homeuserinfo.NewHomeUserInfoActivity;
import com.elletix.refinedtaste.widgets.BottomListDialog;
import com.elletix.refinedtaste.widgets.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * Binds one chat conversation row: the avatar and name of the other user or group, an unread
 * badge, and the time and preview of the latest message.
 */
public class ConversationAdapter extends BaseQuickAdapter<Conversation, BaseViewHolder> {
    private Context context;
    private String mId;

    public ConversationAdapter(Context context, int layoutResId, @Nullable List<Conversation> data) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * 将毫秒转成具体的时间（yyyy-MM-dd HH:mm）
     *
     * @param millSec 毫秒时间戳
     **/
    public static String getDateToString(long millSec) {
        Date date = new Date(millSec);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }

    /**
     * The dialog cannot be cancelled, and the confirm button's own listener does nothing.
     */
    private void showPay4ContactDialog(String msg) {
        BottomListDialog dialog = new BottomListDialog(getContext());
        dialog.setTitle("温馨提示").setMessage(msg).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).setCancelable(false).build().show();

    }
/*
1001 查看资料达到当日次数上限
1002 对方限制非同类人查看资料
 */

    public void getUserInfo(String id) {
        // Opens the profile only when errorCode is 0. Codes 1001 and 1002 show a dialog, and any
        // other non-zero code does nothing. A response that parses to null shows the network
        // toast.
        LogUtils.d("个人资料=====", "getInfo: " + ApiConfig.BASE_URL + "app/user/getUserInfo?myUserId=" + AccountManager.getInstance().user.getId() + "&otherUserId=" + id);
        new HttpHelper(getContext()).get(ApiConfig.BASE_URL + "app/user/getUserInfo?myUserId=" + AccountManager.getInstance().user.getId() + "&otherUserId=" + id, new HttpHelper.HttpCallback() {
            @Override
            public void onError(String err) {
                ToastUtils.show(getContext(), "网络异常，请稍后再试");
            }

            @Override
            public void onSuccess(String data) throws JSONException {
                Gson gson = new Gson();
                LogUtils.d("个人资料=====", "onSuccess: " + data);
                NewUserBean userBean = gson.fromJson(data, NewUserBean.class);
                if (userBean != null) {
                    if (userBean.getErrorCode() == 0) {
                        Intent intent = new Intent(getContext(), NewHomeUserInfoActivity.class);
                        intent.putExtra("id", id);
                        getContext().startActivity(intent);
                        return;
                    } else if (1001 == userBean.getErrorCode()) {
                        showPay4ContactDialog("今日可查看他人资料的次数已用完，次日自动恢复查看额度");
                    } else if (1002 == userBean.getErrorCode()) {
                        showPay4ContactDialog("对方仅允许异性查看资料");
                    }
                } else {
                    ToastUtils.show(getContext(), "网络异常，请稍后再试");
                }
            }

            @Override
            public void onStart() {
            }
        });

    }

    @Override protected void convert(BaseViewHolder helper, Conversation item) {
        TextView tv_image = helper.getView(R.id.tv_image);

        // A UserInfo target is a single chat. Any other target is cast to GroupInfo, so it must be
        // one.
        if (item.getTargetInfo() instanceof UserInfo) {
            final UserInfo userInfo = (UserInfo) item.getTargetInfo();
            RoundImageView iv_head = helper.getView(R.id.iv_head);
            // A nickname containing "客服" always gets the fixed kefu_icon, whatever the avatar
            // fetch returns.
            if (userInfo.getNickname().contains("客服")) {
                userInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseMessage, Bitmap avatarBitmap) {
                        helper.setImageResource(R.id.iv_head, R.drawable.kefu_icon);
                    }
                });
            } else {
                userInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
                    @Override
                    public void gotResult(int i, String s, Bitmap bitmap) {
                        // A response code of 0 means the bitmap was fetched. Any other code falls
                        // back to the default avatar.
                        if (i == 0) {
                            ((ImageView) helper.getView(R.id.iv_head)).setImageBitmap(bitmap);
                        } else {
                            helper.setImageResource(R.id.iv_head, R.drawable.avatar_default_women);
                        }
                    }
                });
            }

            helper.setText(R.id.tv_name, userInfo.getNickname());
            LogUtils.d("ConversationAdapter=======userInfo", userInfo.getNickname());
        } else {

            final GroupInfo groupInfo = (GroupInfo) item.getTargetInfo();
            groupInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
                @Override
                public void gotResult(int i, String s, Bitmap bitmap) {
                    if (i == 0) {
                        ((ImageView) helper.getView(R.id.iv_head)).setImageBitmap(bitmap);
                    } else {
                        helper.setImageResource(R.id.iv_head, R.drawable.avatar_default_women);
                    }
                }
            });
            helper.setText(R.id.tv_name, groupInfo.getGroupName());
            LogUtils.d("ConversationAdapter=======groupInfo", groupInfo.getGroupName());
        }

        //设置显示未读数量
        int unReadMsgCnt = item.getUnReadMsgCnt();
        LogUtils.d("ConversationAdapter=======userInfo", unReadMsgCnt + "");

        // The badge is hidden at 0 and capped at "99+": 99 shows "99" and 150 shows "99+".
        if (unReadMsgCnt > 0) {
            tv_image.setVisibility(View.VISIBLE);
            if (unReadMsgCnt > 99) {
                tv_image.setText("99+");
            } else {
                tv_image.setText(String.valueOf(unReadMsgCnt));
            }
        } else {
            tv_image.setVisibility(View.GONE);
        }

        Message latestMessage = item.getLatestMessage();
        // With no latest message, neither tv_time nor tv_content is set in this method.
        if (item.getLatestMessage() != null) {
            helper.setText(R.id.tv_time, getDateToString(latestMessage.getCreateTime()));
        }
        String content = "";
        if (latestMessage != null) {
            switch (latestMessage.getContentType()) {
                case text:
                    content = ((TextContent) latestMessage.getContent()).getText();
                    break;
                case image:
                    content = "[图片]";
                    break;
                case voice:
                    content = "[语音]";
                    break;
                case location:
                    content = "[位置]";
                    break;
                case file:
                    content = "[文件]";
                    break;
                case video:
                    content = "[视频]";
                    break;
                case eventNotification:
                    content = "[群组消息]";
                    break;
                // Custom messages are labelled by their "TYPE" string. An empty TYPE clears the
                // preview and returns; this is safe only because it is the last step. Any unlisted
                // non-empty TYPE shows as a voice call.
                case custom:
                    CustomContent customContent = (CustomContent) latestMessage.getContent();
                    String type = customContent.getStringValue("TYPE");
                    if (TextUtils.isEmpty(type)) {
                        helper.setText(R.id.tv_content, "");
                        return;
                    }
                    if (type.equals("RED_PACKEGE")) {
                        content = "[红包]";
                    } else if (type.equals("ADDRESS")) {
                        content = "[定位]";
                    } else if (type.equals("CARD")) {
                        content = "[个人名片]";
                    } else if (type.equals("INVITATION")) {
                        content = "[群邀请]";
                    } else {
                        content = "[语音通话]";
                    }
                    break;
                case prompt:
                    PromptContent promptContent = (PromptContent) latestMessage.getContent();
                    content = promptContent.getPromptText();
                    break;
                // Any other content type is read as TextContent.
                default:
                    TextContent textContent = (TextContent) latestMessage.getContent();
                    content = textContent.getText();
                    break;
            }
            helper.setText(R.id.tv_content, content);
        }
    }
}
