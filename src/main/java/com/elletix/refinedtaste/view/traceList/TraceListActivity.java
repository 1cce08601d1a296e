/*
 * Shows one user's trace list. start() puts the user id and an origin tag into the intent.
 * onCreate reads them back to choose the title and to add a TraceListFragment2 for that creator
 * into trace_container.
 */
package com.elletix.refinedtaste.view.traceList;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elletix.refinedtaste.R;

/**
 * 某个用户的动态列表（我的足迹或TA的动态），内容由 TraceListFragment2 按 creator_id 显示
 */
public class TraceListActivity extends AppCompatActivity {

    /**
     * from 为 "userInfo" 时从他人资料页进入，否则是自己的动态
     */
    public static void start(Activity activity, String userId, String from) {
        Intent intent = new Intent(activity, TraceListActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_list);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText("userInfo".equals(getIntent().getStringExtra("from")) ? "TA的动态" : "我的动态");
        // The fragment is added only on a fresh launch. After recreation the fragment manager
        // restores the one already added, and adding it again would stack a second list on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.trace_container, TraceListFragment2.newInstanceForCreator(getIntent().getStringExtra("user_id")))
                    .commit();
        }
    }
}
