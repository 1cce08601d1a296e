/*
 * Invitation screen showing the user's invitation code, a link built from the user id, the number
 * of people invited, and a paged list of invited friends. onCreate starts loadCount and
 * loadFriends(1) together. Later pages come from the adapter's load-more callback, and pageIndex
 * advances only after a page arrives. Back, copy and the top-right button, which opens
 * InviteActivity, all go through the one onClick.
 */
package com.elletix.refinedtaste.view.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.adapter.MyInvitationAdapter;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.InvitationBean;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.view.invite.InviteActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请好友：我的邀请码和邀请链接（可复制）、已邀请人数、我邀请的好友；右上角进入邀请奖励
 */
public class ShareActivity extends MVPBaseActivity implements View.OnClickListener {

    private TextView countView;
    private TextView emptyView;
    private MyInvitationAdapter adapter;
    private String inviteUrl;
    /**
     * Last page shown successfully. Load-more asks for pageIndex + 1, so after a failed page the
     * same page is requested again.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        applyStatusBarPadding(true);
        ((TextView) findViewById(R.id.title)).setText("邀请好友");
        TextView right = findViewById(R.id.right);
        right.setText("邀请奖励");
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.copy_link).setOnClickListener(this);

        // Built from the current user's id; the same string is displayed and copied.
        inviteUrl = "http://www.invite-host.example/inviter/index.php?inviterId=" + AccountManager.getInstance().user.getId();
        ((TextView) findViewById(R.id.invitation_code)).setText(AccountManager.getInstance().user.getMyInvitationCode());
        ((TextView) findViewById(R.id.invite_link)).setText(inviteUrl);
        countView = findViewById(R.id.invite_count);
        emptyView = findViewById(R.id.empty);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyInvitationAdapter(R.layout.item_my_invitation, new ArrayList<InvitationBean.ResultBean>());
        recyclerView.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadFriends(pageIndex + 1);
            }
        });
        loadCount();
        loadFriends(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right:
                startActivity(new Intent(this, InviteActivity.class));
                break;
            case R.id.copy_link:
                copyInviteUrl(this, inviteUrl);
                break;
        }
    }

    /** 邀请链接复制到剪贴板 */
    public static void copyInviteUrl(Context context, String url) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", url));
        ToastUtils.show(context, "邀请链接已复制");
    }

    //已邀请人数
    private void loadCount() {
        helper.get(ApiConfig.BASE_URL + ApiConfig.GET_SIGNUP_INVITATION_NUM + "?userId=" + AccountManager.getInstance().user.getId(), new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String errorMsg) {
            }

            @Override
            public void onSuccess(String json) throws JSONException {
                JSONObject object = new JSONObject(json);
                // A non-zero errorCode or a network error leaves the count text as laid out.
                if (object.getString("errorCode").equals("0")) {
                    countView.setText(String.format("已邀请 %s 人", object.getString("result")));
                }
            }
        });
    }

    //我邀请的好友，每页20人
    private void loadFriends(final int page) {
        helper.get(ApiConfig.BASE_URL + ApiConfig.GET_INVITATION_FRIENDS + "?userId=" + AccountManager.getInstance().user.getId()
                + "&pageIndex=" + page + "&pageSize=20", new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String errorMsg) {
                showToast(errorMsg);
                adapter.getLoadMoreModule().loadMoreFail();
            }

            @Override
            public void onSuccess(String json) throws JSONException {
                JSONObject object = new JSONObject(json);
                // Any server error marks load-more as failed, so the same request can be retried.
                if (!object.getString("errorCode").equals("0")) {
                    showToast(object.getString("errorMsg"));
                    adapter.getLoadMoreModule().loadMoreFail();
                    return;
                }
                InvitationBean bean = InvitationBean.parseInstance(object.getString("result"));
                // Set only on success, so the next load-more asks for the page after the last one
                // shown.
                pageIndex = page;
                // Page 1 replaces the list, and later pages are appended.
                if (page == 1) {
                    adapter.setList(bean.getResult());
                } else {
                    adapter.addData(bean.getResult());
                }
                // The empty view is shown only when the adapter holds no rows after this page.
                emptyView.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                // Reaching totalPages ends loading. With totalPages 3, page 3 calls loadMoreEnd,
                // while pages 1 and 2 call loadMoreComplete. If totalPages is 0, page 1 also ends
                // loading.
                if (page >= bean.getTotalPages()) {
                    adapter.getLoadMoreModule().loadMoreEnd(true);
                } else {
                    adapter.getLoadMoreModule().loadMoreComplete();
                }
            }
        });
    }
}
