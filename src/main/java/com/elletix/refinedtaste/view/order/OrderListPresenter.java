/*
 * Loads the user's order list for a view: fetchOrderList posts the caller's form parameters to the
 * findAllUserOrder endpoint and hands the JSON reply to parseOrderList, which reports the page
 * count and the parsed DateOrderBean list to the attached view, or shows the server or network
 * error as a toast.
 */
package com.elletix.refinedtaste.view.order;

import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.DateOrderBean;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListPresenter extends BasePresenter<OrderContract.OrderView>
		implements OrderContract.OrderPresenterContract {
	@Override
	public void refreshOrders(HttpHelper helper, Map p) {

	}

	@Override
	public void fetchOrderList(HttpHelper helper, Map params) {
		helper.postForm(ApiConfig.BASE_URL + "app/userOrder/findAllUserOrder", params
				, new HttpHelper.HttpCallback() {
					@Override
					public void onStart() {

					}

					@Override
					public void onError(String err_msg) {
						if (view != null) view.showToast(err_msg);
					}

					@Override
					public void onSuccess(String result) throws JSONException {
						parseOrderList(result);
					}
				});


	}

	/**
	 * Expects an envelope where errorCode "0" means success and the payload sits under result,
	 * holding totalPages and an inner result array of orders. The whole parse is skipped when no
	 * view is attached.
	 */
	private void parseOrderList(String json) throws JSONException {
		if (view != null) {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getString("errorCode").equals("0")) {
				List<DateOrderBean> beans = new ArrayList<>();
				// totalPages is reported before the items. An empty inner array still leads to one
				// notifyAdapter call, with an empty list.
				view.showMaxPage(jsonObject.getJSONObject("result").getInt("totalPages"));
				JSONArray results = jsonObject.getJSONObject("result").getJSONArray("result");
				for (int i = 0; i < results.length(); i++) {
					beans.add(DateOrderBean.parseInstance(results.getJSONObject(i)));
				}
				view.notifyAdapter(beans);
			} else {
				view.showToast(jsonObject.getString("errorMsg"));
			}
		}
	}


}
