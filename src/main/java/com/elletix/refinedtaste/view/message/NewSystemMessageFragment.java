/*
 * Lists the current user's message categories, each with its latest message. The list reloads on
 * pull-to-refresh, on every resume and whenever the fragment is shown again. All three triggers
 * call loadTypes, which replaces the adapter contents as a whole, so repeated reloads don't
 * duplicate rows. The empty placeholder and the list swap visibility based on the latest result.
 */
package com.elletix.refinedtaste.view.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.adapter.MessageTypeAdapter;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.MessageTypeBean;
import com.elletix.refinedtaste.mvp.MVPBaseFragment;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 消息页"系统消息"：各类消息及其最后一条，点开进入该类消息列表
 */
public class NewSystemMessageFragment extends MVPBaseFragment {

    private RecyclerView mRecyclerView;
    private LinearLayout noData;
    private MessageTypeAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If the base class returns a view, the existing rootView is reused and none of the setup
        // below runs again.
        if (super.onCreateView(inflater, container, savedInstanceState) != null) return rootView;
        rootView = inflater.inflate(R.layout.layout_message_list, null);
        mRecyclerView = rootView.findViewById(R.id.recycle_type);
        noData = rootView.findViewById(R.id.no_data_invitation);
        // Starts empty; rows arrive only from loadTypes.
        adapter = new MessageTypeAdapter(getActivity(), R.layout.item_message_type, new ArrayList<MessageTypeBean.ResultBean>());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        setupRefresh((SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh), new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTypes();
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the categories and latest messages are fetched again each
        // time the fragment comes to the front.
        loadTypes();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched by show and hide don't get onResume, so becoming visible again
        // triggers a reload here.
        if (!hidden) loadTypes();
    }

    private void loadTypes() {
        helper.get(ApiConfig.BASE_URL + "app/user-message/type-list?userId=" + AccountManager.getInstance().user.getId(), new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String s) {
                stopRefreshing();
                MessageTypeBean bean = new Gson().fromJson(s, MessageTypeBean.class);
                // On an error code the current rows stay as they were, and only the message is
                // shown.
                if (bean.getErrorCode() != 0) {
                    showToast(bean.getErrorMsg());
                    return;
                }
                // setList replaces every row, so the list always matches the latest response.
                adapter.setList(bean.getResult());
                noData.setVisibility(bean.getResult().isEmpty() ? View.VISIBLE : View.GONE);
                mRecyclerView.setVisibility(bean.getResult().isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onError(String msg) {
                stopRefreshing();
                ToastUtils.show(getActivity(), msg);
            }
        });
    }
}
