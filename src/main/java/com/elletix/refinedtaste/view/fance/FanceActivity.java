/*
 * Lists the current user's followers by giving UserListActivity its title and the
 * getCoverFollowUserList path.
 */
package com.elletix.refinedtaste.view.fance;

import com.elletix.refinedtaste.view.me.UserListActivity;

/**
 * 我的粉丝
 */
public class FanceActivity extends UserListActivity {

    @Override
    protected String title() {
        return "我的粉丝";
    }

    @Override
    protected String path() {
        return "app/user/getCoverFollowUserList";
    }
}
