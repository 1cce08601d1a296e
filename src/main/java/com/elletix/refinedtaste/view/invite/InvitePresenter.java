/*
 * Fetches reward descriptions with one GET and turns the JSON envelope into a list for the invite
 * view. A string errorCode of "0" means success; the "result" field is then read as text and
 * parsed by Gson into RewardInfo objects for onGetInfo. Any other code shows errorMsg as a toast.
 */
package com.elletix.refinedtaste.view.invite;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.RewardInfo;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitePresenter extends BasePresenter<InviteContract.View2> implements InviteContract.Presenter {
    @Override
    public void requestRewardInfo(HttpHelper helper) {
        helper.get(ApiConfig.BASE_URL + "app/user/getRewardInfo", new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String result) throws JSONException {
                JSONObject object = new JSONObject(result);
                // getString turns a numeric code into its text, so both 0 and "0" from the server
                // match.
                if (object.getString("errorCode").equals("0")){
                    // If "result" holds a JSON array, getString returns its JSON text, which Gson
                    // then parses.
                    String res= object.getString("result");
                    // The anonymous TypeToken subclass keeps the generic type List<RewardInfo>, so
                    // Gson builds RewardInfo elements rather than generic maps.
                    List<RewardInfo> rewardInfos = new Gson().fromJson(res,new TypeToken<List<RewardInfo>>(){}.getType());
                    view.onGetInfo(rewardInfos);
                }else {
                    String error= object.getString("errorMsg");
                    view.showToast(error);
                }
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onStart() {
            }
        });
    }
}
