/*
 * Fetches one page of users the current user can put questions to, ten per page. The view gets the
 * total page count first, then the parsed users in server order.
 */
package com.elletix.refinedtaste.view.sendQuestionList;

import com.alibaba.fastjson.JSON;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.UserBean;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendQuestionListPresenter extends BasePresenter<SendQuestionListContract.View2> implements SendQuestionListContract.Presenter {

    @Override
    public void loadUsers(HttpHelper helper, int page) {
        // myId() supplies the current user's id, and page goes through unchanged as pageIndex with
        // a fixed size of 10.
        helper.get(ApiConfig.BASE_URL + "app/userQuestion/findAllUserCanBQuestioned?userId=" + myId()
                + "&pageIndex=" + page + "&pageSize=10", new ResultCallback() {
            @Override
            protected void onResult(JSONObject jsonObject) throws JSONException {
                JSONObject result = jsonObject.getJSONObject("result");
                // showMaxPage runs before notifyAdapter, so the view knows the page limit before
                // the rows arrive.
                view.showMaxPage(result.getInt("totalPages"));
                JSONArray array = result.getJSONArray("result");
                List<UserBean> users = new ArrayList<>();
                // An empty array gives an empty list, which is still passed to notifyAdapter.
                for (int i = 0; i < array.length(); i++) {
                    // 不用 UserBean.parseInstance：它会把这份数据缓存成登录用户
                    users.add(JSON.parseObject(array.getString(i), UserBean.class));
                }
                view.notifyAdapter(users);
            }
        });
    }
}
