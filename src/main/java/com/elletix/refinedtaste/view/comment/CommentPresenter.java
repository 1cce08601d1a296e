/*
 * Runs the three comment requests through the HttpHelper the caller passes in. URLs are built from
 * BASE_URL and the logged-in user's id. Each reply is a JSON envelope, where errorCode "0" means
 * success and errorMsg carries the failure text, and the outcome goes to the attached view.
 * loadComments and reportComment read the reply only if a view is attached, and updateCommentUser
 * checks for a view before each callback, so a reply that arrives after the view is gone is not
 * shown.
 */
package com.elletix.refinedtaste.view.comment;

import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.CommentBean;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentPresenter extends BasePresenter<CommentContract.View2> implements CommentContract.Presenter {

    @Override
    public void loadComments(HttpHelper helper, int page, String commentType) {
        LogUtils.log("TAG", "getList: "+ApiConfig.BASE_URL+"app/userOrder/findAllUserOrderComment?pageIndex="+page+"&pageSize=10&userId="+ AccountManager.getInstance().user.getId()+"&type="+commentType);
        // The page size is fixed at 10. For example, page 2 of type "1" requests
        // pageIndex=2&pageSize=10&userId=<id>&type=1.
        helper.get(ApiConfig.BASE_URL+"app/userOrder/findAllUserOrderComment?pageIndex="+page+"&pageSize=10&userId="+ AccountManager.getInstance().user.getId()+"&type="+commentType, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String message) {
                if (view != null){
                    view.showMessage(message);
                }
            }

            @Override
            public void onSuccess(String result) throws JSONException {
                LogUtils.log("TAG", "onSuccess: "+result);
                if(view != null){
                    JSONObject json = new JSONObject(result);
                    if(json.getString("errorCode").equals("0")){
                        // totalPages is passed to the view before the list, so the fragment's
                        // maxPage is current before notifyAdapter runs and before the next
                        // load-more check.
                        view.showMaxpage(json.getJSONObject("result").getInt("totalPages"));

                        List<CommentBean> list = new ArrayList<>();
                        JSONArray resultArr = json.getJSONObject("result").getJSONArray("result");
                        // Each element of result.result becomes one CommentBean. A parse failure
                        // throws JSONException out of onSuccess, which declares it.
                        for(int i=0;i<resultArr.length();i++){
                            list.add(CommentBean.parseInstance(resultArr.getJSONObject(i)));
                        }
                        // Sent even when the array is empty, because the fragment uses an empty
                        // page to end load-more.
                        view.notifyAdapter(list);
                    }else{
                        view.showMessage(json.getString("errorMsg"));
                    }
                }
            }
        });
    }

    @Override
    public void updateCommentUser(HttpHelper helper, String params) {
        // params is posted as the request body. On errorCode "0" the view's Success reloads the
        // list from page 1. onError shows nothing.
        helper.postString(ApiConfig.BASE_URL+"app/userOrder/updateCommentUser", params, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String message) {
            }

            @Override
            public void onSuccess(String result) throws JSONException {
                JSONObject json = new JSONObject(result);
                if (json.getString("errorCode").equals("0")){
                    if(view != null){
                        view.Success();
                    }
                }else if(view != null){
                    view.showMessage(json.getString("errorMsg"));
                }
            }
        });
    }

    @Override
    public void reportComment(HttpHelper helper, String commentId) {
        // Reports through a GET that carries the comment id and the current user's id. Success and
        // failure both reach the user through showMessage.
        helper.get(ApiConfig.BASE_URL+"app/userOrder/addUserOrderCommentReport?orderCommentId="+commentId+"&createUserId="+AccountManager.getInstance().user.getId(), new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String message) {
                if (view != null){
                    view.showMessage(message);
                }
            }

            @Override
            public void onSuccess(String result) throws JSONException {
                if (view != null){
                    JSONObject json = new JSONObject(result);
                    if(json.getString("errorCode").equals("0")){
                        view.showMessage("");
                    }else{
                        view.showMessage(json.getString("errorMsg"));
                    }
                }
            }
        });
    }
}
