/*
 * Shows a commission reward list screen with a title, a back button that closes the activity, and
 * a ListView inside an XRefreshView. The list is filled from a local list through an AbsAdapter.
 * onCreate sets the layout before initView, because initView looks up each view by id.
 */
package com.elletix.refinedtaste.view.invitemoneylist;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elletix.refinedtaste.MyApplication;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.adapter.AbsAdapter;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.ClickUtils;
import com.elletix.refinedtaste.utils.XRecycleveiw.XRefreshView;

import java.util.ArrayList;
import java.util.List;

public class InviteMoneylistActivity extends MVPBaseActivity<InviteMoneylistContract.InviteMoneylistView, InviteMoneylistPresenterImpl>
        implements InviteMoneylistContract.InviteMoneylistView, View.OnClickListener {
    private TextView titleView;
    private ImageView backView;
    private XRefreshView refreshView;
    private ListView listView;
    private AbsAdapter<String> adapter;
    /**
     * Backs the adapter. initView fills it with four empty strings, so the list shows four rows.
     */
    private List<String> items;


    private void initView() {
        titleView = (TextView) findViewById(R.id.title);
        backView = (ImageView) findViewById(R.id.back);
        backView.setOnClickListener(this);
        titleView.setText("佣金奖励列表");
        refreshView = (XRefreshView) findViewById(R.id.xrefresh);
        MyApplication.setXRefreshview(refreshView);
        listView = (ListView) findViewById(R.id.listview);
        items = new ArrayList<>();
        items.add("");
        items.add("");
        items.add("");
        items.add("");
        // showData is empty, so each row shows the item_invite_money layout as inflated, with no
        // per-item binding.
        adapter = new AbsAdapter<String>(this, items, R.layout.item_invite_money) {
            @Override
            public void showData(ViewHolder holder, String item, int position) {
            }
        };
        listView.setAdapter(adapter);
    }


    @Override
    public void onClick(View view) {
        // Returns early without acting whenever ClickUtils.isFastClick returns true for this
        // view's id.
        if (ClickUtils.isFastClick(view.getId()))
            return;
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_money_list);
        initView();
    }

}
