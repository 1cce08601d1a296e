/*
 * Shows a paged list of the user's invitees, with pull-to-refresh and load-more on an
 * XRefreshView. The pageIndex and maxPage fields are shared between the refresh listener and the
 * presenter callbacks: refresh resets to page 1, load-more steps forward until it passes maxPage,
 * and the presenter reports maxPage before each page of rows. notifyAdapter clears the list for
 * page 1 and appends for later pages. The first page is requested at the end of initViews.
 */
package com.elletix.refinedtaste.view.invitememberlist;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.elletix.refinedtaste.MyApplication;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.adapter.AbsAdapter;
import com.elletix.refinedtaste.bean.InviteMember;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.XRecycleveiw.XRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteMemberListActivity extends MVPBaseActivity<InviteMemberListContract.View2,InviteMemberListPresenter> implements InviteMemberListContract.View2,View.OnClickListener{

    private TextView titleView;
    private ImageView backButton;
    private XRefreshView refreshView;
    private ListView listView;
    /**
     * The adapter keeps a reference to dataList, so changing dataList and then calling
     * notifyDataSetChanged is how new rows appear.
     */
    private AbsAdapter<InviteMember> adapter;
    private List<InviteMember> dataList;

    private void initViews(){
        findViewById(R.id.toolbar_diver).setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        titleView.setText("邀请好友列表");
        refreshView = (XRefreshView) findViewById(R.id.xrefresh);
        MyApplication.setXRefreshview(refreshView);
        listView = (ListView) findViewById(R.id.listview);
        dataList = new ArrayList<>();
        adapter = new AbsAdapter<InviteMember>(this,dataList,R.layout.item_invite_member) {
            @Override
            public void showData(ViewHolder holder, InviteMember member, int position) {
                TextView nickname = (TextView) holder.getView(R.id.nickname);
                TextView time = (TextView) holder.getView(R.id.time);
                TextView money = (TextView) holder.getView(R.id.money);
                nickname.setText(member.getName());
                time.setText( member.getTime());
                // Prefixes a plus sign, so a money value of "5.00" shows as "+5.00".
                money.setText(String.format("+%s",member.getMoney()));
            }
        };
        listView.setAdapter(adapter);
        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // The refresh request waits 1.5 seconds on a Handler bound to the calling thread's
                // looper before it runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to 1 makes notifyAdapter clear the old rows instead of
                        // appending.
                        pageIndex = 1;
                        JSONObject object = new JSONObject();
                        try {
                            object.put("userId",AccountManager.getInstance().user.getId());
                            object.put("pageIndex",pageIndex);
                            object.put("pageSize",20);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        presenter.postInviteParams(helper,object.toString());
                        presenter.loadInvitees(helper,pageIndex,20);
                    }
                },1500);
            }

            @Override
            public void onLoadMore(boolean isEnable) {
                // Increments before the check: with maxPage 3, a load-more after page 3 makes
                // pageIndex 4, which is past maxPage, so loading stops with no request, and
                // pageIndex stays 4 until a refresh resets it.
                pageIndex++;
                if (pageIndex > maxPage){
                    refreshView.stopLoadMore();
                }else {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("userId",AccountManager.getInstance().user.getId());
                        object.put("pageIndex",pageIndex);
                        object.put("pageSize",20);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    presenter.postInviteParams(helper,object.toString());
                    presenter.loadInvitees(helper,pageIndex,20);
                }

            }
        });


        // Loads the first page, since pageIndex still holds its initial value of 1.
        JSONObject object = new JSONObject();
        try {
            object.put("userId",AccountManager.getInstance().user.getId());
            object.put("pageIndex",pageIndex);
            object.put("pageSize",20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        presenter.postInviteParams(helper,object.toString());
        presenter.loadInvitees(helper,pageIndex,20);
    }


    /**
     * Field initializers run before onCreate, so both are 1 when initViews first reads them;
     * maxPage stays 1 until the first response arrives.
     */
    private int maxPage = 1,pageIndex = 1;

    @Override
    public void showMaxpage(int maxPage) {
        // Stores the server's total page count, which bounds the next load-more.
        this.maxPage = maxPage;
    }

    @Override
    public void showMessage(String msg) {
        // Stops both indicators so a failed request does not leave a spinner running.
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
        refreshView.stopRefresh();
        refreshView.stopLoadMore();
    }

    @Override
    public void notifyAdapter(List<InviteMember> mlist) {
        // Page 1 is a fresh load: old rows are dropped and load-more is enabled again.
        if (pageIndex == 1){
            dataList.clear();
            refreshView.stopRefresh();
            refreshView.setLoadComplete(false);
        }
        // An empty page marks loading complete, which ends further load-more; a non-empty page
        // only ends the current load-more spinner.
        if (mlist.size() == 0){
            refreshView.setLoadComplete(true);
        }else {
            refreshView.stopLoadMore();
        }
        dataList.addAll(mlist);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_member_list);
        applyStatusBarPadding(true);
        initViews();
    }

    @Override
    public void dissDialog() {
    }

    @Override
    public void showDialog() {
    }
}
