/*
 * Shows one switch per push-notification type and posts each toggle to the server. The
 * enabledStates map remembers toggles by item id, so a recycled row shows what the user chose
 * rather than the value the item was loaded with. getPushState sends the id and the new state as a
 * JSON body. A reply with error code 0 changes nothing further, while a null parse result or a
 * failed request shows a retry toast.
 */
package com.elletix.refinedtaste.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.PushTypeBean;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.widgets.SwitchButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushTypeAdapter extends BaseQuickAdapter<PushTypeBean.ResultBean, BaseViewHolder> {


    private Context context;

    /**
     * Keyed by item id. An id missing from the map means the row has not been toggled since the
     * adapter was built, and items sharing an id share one entry.
     */
    private final Map<String, Boolean> enabledStates = new HashMap<>();

    public PushTypeAdapter(Context context, int layoutResId, @Nullable List<PushTypeBean.ResultBean> data) {
        super(layoutResId, data);
        this.context = context;

    }

    public void getPushState(boolean b, String id) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("enabled", b);
            jsonObject.put("id", id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtils.log("推送状态设置=====", jsonObject.toString());

        new HttpHelper(getContext())
                .postString(ApiConfig.BASE_URL + "app/user-message/settings-update", jsonObject.toString(), new HttpHelper.HttpCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String data) throws JSONException {

                        Gson gson = new Gson();
                        LogUtils.log("推送状态设置=====", "onSuccess: " + data);
                        // Gson returns null for an empty body, which is the case that reaches the
                        // toast below.
                        PushTypeBean pushTypeBean = gson.fromJson(data, PushTypeBean.class);
                        if (pushTypeBean != null) {
                            if (pushTypeBean.getErrorCode() == 0) {

                            }
                        } else {

                            ToastUtils.show(getContext(), "网络异常，请稍后再试");
                        }

                    }

                    @Override
                    public void onError(String errorMessage) {
                        ToastUtils.show(getContext(), "网络异常，请稍后再试");

                    }
                });
    }

    @Override
    protected void convert(BaseViewHolder helper, PushTypeBean.ResultBean item) {
        if (item != null) {

            SwitchButton switchbutton_one = helper.getView(R.id.switchbutton_one);
            helper.setText(R.id.tv_name, item.getLabel());

            // The checked state comes from the user's last toggle, or else the item, on every bind,
            // so a recycled switch shows this row's setting.
            Boolean state = enabledStates.get(item.getId());
            switchbutton_one.setChecked(state != null ? state : item.isEnabled());


            // The listener is set on every bind so it captures the current row's item. The map is
            // written before the request, so the switch keeps the new state on rebind whatever the
            // server replies.
            switchbutton_one.setmOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void OnCheckedChanged(boolean toggleState) {
                    enabledStates.put(item.getId(), toggleState);
                    if (toggleState) {
                        getPushState(true, item.getId());
                    } else {
                        getPushState(false, item.getId());

                    }
                }
            });

        }
    }


}
