/*
 * Screen where the user rates the other party of an order with one to five stars, tags fetched
 * from the server and toggled in a grid, free text, and an anonymity switch. The intent supplies
 * the other party's name, avatar and sex for the header, and the order id for the request. Taps
 * only change fields held by the activity. submit() reads them all at once, builds a JSON body and
 * posts it, and closes the screen when the server answers errorCode "0".
 */
package com.elletix.refinedtaste.view.sendcomment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.adapter.AbsAdapter;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.ContentBean;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.ImageLoader;
import com.elletix.refinedtaste.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价约会对象：星级、评价标签、内容、匿名
 */
public class SendCommentActivity extends MVPBaseActivity<MvpView, BasePresenter<MvpView>> {

    /**
     * Star views in display order, where index i stands for a score of i + 1. The click handlers
     * and setScore both rely on this order.
     */
    private final int[] starIds = {R.id.xx_1, R.id.xx_2, R.id.xx_3, R.id.xx_4, R.id.xx_5};
    /**
     * Backing list shared with tagAdapter. loadTags fills it, grid clicks flip each item's select
     * flag in place, and submit reads the flags.
     */
    private final List<ContentBean> tags = new ArrayList<>();
    private AbsAdapter<ContentBean> tagAdapter;
    private EditText contentEdit;
    private ImageView anonymityIcon;
    /**
     * Stays 0 until a star is tapped, and submit sends it as it is, so an unrated comment goes out
     * with score "0".
     */
    private int score = 0;
    /**
     * Held as the string "0" or "1" because it is put straight into the isAnonymity field.
     */
    private String anonymity = "0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_comment);
        applyStatusBarPadding(true);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.title)).setText("评价");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // Any sex extra other than "1", including a missing one, picks the women's default avatar.
        int res = "1".equals(intent.getStringExtra("sex")) ? R.drawable.avatar_default_men : R.drawable.avatar_default_women;
        ImageLoader.loadAvatarPlaceholder(this, intent.getStringExtra("icon"), (ImageView) findViewById(R.id.icon), res);
        ((TextView) findViewById(R.id.nickname)).setText(intent.getStringExtra("name"));
        for (int i = 0; i < starIds.length; i++) {
            // Copy of i + 1 for the lambda, because the loop variable is not effectively final.
            // The third star therefore sets score 3.
            final int stars = i + 1;
            findViewById(starIds[i]).setOnClickListener(v -> setScore(stars));
        }
        MyGridView tagGrid = findViewById(R.id.gridView);
        tagAdapter = new AbsAdapter<ContentBean>(this, tags, R.layout.item_content) {
            @Override
            public void showData(ViewHolder holder, ContentBean item, int position) {
                TextView text = holder.getView(R.id.content);
                text.setText(item.getValue());
                // Selected tags get the red card and white text; the others get the normal card
                // and coffee-colored text.
                text.setBackgroundResource(item.isSelect() ? R.drawable.cardbg_red : R.drawable.cardbg_normal);
                text.setTextColor(getResources().getColor(item.isSelect() ? R.color.colorWhite : R.color.color_accent_coffee));
            }
        };
        tagGrid.setAdapter(tagAdapter);
        tagGrid.setOnItemClickListener((parent, view, position, id) -> {
            // Flips the tapped tag's flag in the shared list and redraws, so a second tap
            // deselects it.
            tags.get(position).setSelect(!tags.get(position).isSelect());
            tagAdapter.notifyDataSetChanged();
        });
        contentEdit = findViewById(R.id.comment_content);
        anonymityIcon = findViewById(R.id.anonymity);
        anonymityIcon.setOnClickListener(v -> {
            // Toggles between "0" and "1" and swaps the icon to match.
            anonymity = "0".equals(anonymity) ? "1" : "0";
            anonymityIcon.setImageResource("1".equals(anonymity) ? R.drawable.huadong_xuanzhong : R.drawable.huadong);
        });
        findViewById(R.id.comment_submit).setOnClickListener(v -> submit());
        // Runs after tagAdapter is created, because the success callback calls
        // notifyDataSetChanged on it.
        loadTags();
    }

    /**
     * Records the score and lights each star whose index is below stars. For stars = 3, indices 0
     * to 2 get the selected drawable and indices 3 and 4 the plain one.
     */
    private void setScore(int stars) {
        score = stars;
        for (int i = 0; i < starIds.length; i++) {
            ((ImageView) findViewById(starIds[i])).setImageResource(i < stars ? R.drawable.wujiaoxing_xuanzhong : R.drawable.wujiaoxing);
        }
    }

    /**
     * 评价标签
     */
    private void loadTags() {
        // Appends the result array's tags to the shared list. A non-zero errorCode or a network
        // error leaves the grid empty and shows no message.
        helper.get(ApiConfig.BASE_URL + "app/userOrder/getCommentDateContent", new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) throws JSONException {
                JSONObject object = new JSONObject(data);
                if (object.getString("errorCode").equals("0")) {
                    JSONArray array = object.getJSONArray("result");
                    for (int i = 0; i < array.length(); i++) {
                        ContentBean bean = new ContentBean();
                        bean.setId(array.getJSONObject(i).getString("id"));
                        bean.setValue(array.getJSONObject(i).getString("value"));
                        tags.add(bean);
                    }
                    tagAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    private void submit() {
        // Each selected tag is wrapped in '#' and followed by two spaces, then the trimmed typed
        // text is added. With tags A and B selected and text "ok", the content is "#A#  #B#  ok".
        StringBuilder content = new StringBuilder();
        for (ContentBean tag : tags) {
            if (tag.isSelect()) content.append("#").append(tag.getValue()).append("#  ");
        }
        content.append(contentEdit.getText().toString().trim());
        JSONObject json = new JSONObject();
        try {
            // The order id is read from the intent extra keyed "OrderId", with a capital O.
            json.put("orderId", getIntent().getStringExtra("OrderId"));
            json.put("userId", AccountManager.getInstance().user.getId());
            json.put("score", String.valueOf(score));
            json.put("content", content.toString());
            json.put("isAnonymity", anonymity);
            // Sent as an empty array, since this screen collects no photos.
            json.put("userOrderCommentPhotos", new JSONArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        helper.postString(ApiConfig.BASE_URL + "app/userOrder/addCommentUser", json.toString(), new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) throws JSONException {
                JSONObject object = new JSONObject(data);
                // Only errorCode "0" closes the screen. Otherwise the server's errorMsg is shown
                // and the form stays open for another try.
                if (object.getString("errorCode").equals("0")) {
                    showToast("评价成功");
                    finish();
                } else {
                    showToast(object.getString("errorMsg"));
                }
            }

            @Override
            public void onError(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }
}
