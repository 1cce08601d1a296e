/*
 * Lists the users the current user has blocked by reusing UserListActivity with its own title,
 * endpoint path and a "移出" action button. The action calls delBlacklist and, on success, reloads
 * the list from page 1 so the removed user disappears.
 */
package com.elletix.refinedtaste.view.blacklist;

import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.NewHomeBean;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.view.me.UserListActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黑名单：移出后重新加载
 */
public class BlacklistActivity extends UserListActivity {

    @Override
    protected String title() {
        return "黑名单";
    }

    @Override
    protected String path() {
        return "app/user/getBlacklistList";
    }

    @Override
    protected String actionText() {
        return "移出";
    }

    @Override
    protected void onAction(NewHomeBean.ResultBeanX.ResultBean user) {
        // Both ids go into the query string as they are: myUserId is the logged-in user and
        // otherUserId is the row's user.
        String url = ApiConfig.BASE_URL + "app/user/delBlacklist?myUserId=" + AccountManager.getInstance().user.getId()
                + "&otherUserId=" + user.getId();
        helper.get(url, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json) throws JSONException {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getString("errorCode").equals("0")) {
                    ToastUtils.show(BlacklistActivity.this, "已移出黑名单");
                    // Reloading page 1 rebuilds the list instead of removing one row locally.
                    load(1);
                } else {
                    ToastUtils.show(BlacklistActivity.this, jsonObject.getString("errorMsg"));
                }
            }

            @Override
            public void onError(String error) {
                // The callback's error text is ignored in favour of a fixed network message.
                ToastUtils.show(BlacklistActivity.this, "网络异常，请稍后再试");
            }
        });
    }
}
