/*
 * Reuses the generic user list screen, supplying only this screen's title and the followed-users
 * endpoint path.
 */
package com.elletix.refinedtaste.view.myattention;

import com.elletix.refinedtaste.view.me.UserListActivity;

/**
 * 我的关注
 */
public class MyattentionActivity extends UserListActivity {

    @Override
    protected String title() {
        return "我的关注";
    }

    @Override
    protected String path() {
        return "app/user/getFollowUserList";
    }
}
