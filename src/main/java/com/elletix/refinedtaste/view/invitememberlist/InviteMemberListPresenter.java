/*
 * Requests one page of invitees with a GET that carries the user id, page index and page size in
 * the query string, and maps each JSON row to an InviteMember. On success it reports totalPages
 * before the rows, so the view's maxPage is current when the next load-more checks it. Server
 * error codes and transport errors both reach the view through showMessage.
 */
package com.elletix.refinedtaste.view.invitememberlist;

import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.InviteMember;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteMemberListPresenter extends BasePresenter<InviteMemberListContract.View2> implements InviteMemberListContract.Presenter {

    @Override
    public void postInviteParams(HttpHelper helper, String params) {
    }

    @Override
    public void loadInvitees(HttpHelper helper,int page,int pageSize) {
        helper.get(ApiConfig.BASE_URL + "app/user/getInviteesList?myUserId=" + AccountManager.getInstance().user.getId() + "&pageIndex=" + page + "&pageSize=" + pageSize, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String result) throws JSONException {
                LogUtils.print("TAG", "onSuccess: " + result);
                // The callback can arrive when view is null, so it does nothing in that case.
                if (view != null) {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("errorCode").equals("0")) {
                        // The envelope's "result" is an object holding totalPages and a nested
                        // "result" array of rows.
                        int maxPage =  object.getJSONObject("result").getInt("totalPages");
                        view.showMaxpage(maxPage);
                        JSONArray jsonArray = object.getJSONObject("result").getJSONArray("result");
                        List<InviteMember> mlist = new ArrayList<>();
                        // Maps nickName to name, createTime to time and refereeMoney to money; a
                        // missing key makes getString throw JSONException, and no list reaches the
                        // view.
                        for (int i = 0; i< jsonArray.length();i++){
                            InviteMember member = new InviteMember();
                            member.setName(jsonArray.getJSONObject(i).getString("nickName"));
                            member.setTime(jsonArray.getJSONObject(i).getString("createTime"));
                            member.setMoney(jsonArray.getJSONObject(i).getString("refereeMoney"));
                            mlist.add(member);
                        }
                        view.notifyAdapter(mlist);
                    }else {
                        view.showMessage(object.getString("errorMsg"));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // Network failures reuse showMessage, which also stops the refresh and load-more
                // spinners.
                if (view != null) {
                    view.showMessage(msg);
                }
            }

            @Override
            public void onStart() {
            }
        });
    }
}
