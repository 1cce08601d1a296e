/*
 * Reuses UserListActivity for the visitors screen. It adds two tabs that switch the endpoint
 * returned by path() and reload from page 1.
 */
package com.elletix.refinedtaste.view.visitMe;

import android.os.Bundle;
import android.view.View;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.view.me.UserListActivity;

/**
 * 访客：谁看过我 / 我看过谁
 */
public class VisitMeActivity extends UserListActivity {

    private boolean viewedByMe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.ll_tabs).setVisibility(View.VISIBLE);
        View visitors = findViewById(R.id.tab_visitors);
        View viewed = findViewById(R.id.tab_viewed);
        visitors.setSelected(true);
        View.OnClickListener tab = v -> {
            // The tapped view sets the mode. Both tabs' selected state is then updated before
            // reloading.
            viewedByMe = v == viewed;
            visitors.setSelected(!viewedByMe);
            viewed.setSelected(viewedByMe);
            load(1);
        };
        visitors.setOnClickListener(tab);
        viewed.setOnClickListener(tab);
    }

    @Override
    protected String title() {
        return "访客";
    }

    @Override
    protected String path() {
        return viewedByMe ? "app/user/getUserViewLogList" : "app/user/getVisitorsList";
    }
}
