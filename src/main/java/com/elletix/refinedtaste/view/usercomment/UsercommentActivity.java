/*
 * Lists the reviews another user has received. onCreate sets the title from the name extra and
 * binds an adapter over the comments list. It then starts one request for the first 50 reviews of
 * the userId extra. A successful reply replaces the list contents and toggles the no-data view.
 * The activity sends this request itself through helper rather than through a presenter.
 */
package com.elletix.refinedtaste.view.usercomment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.adapter.AbsAdapter;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.CommentBean;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 他人收到的评价
 */
public class UsercommentActivity extends MVPBaseActivity<MvpView, BasePresenter<MvpView>> {

    /**
     * Star image ids in display order. A score of n lights the first n.
     */
    private static final int[] STAR_IDS = {R.id.xx_1, R.id.xx_2, R.id.xx_3, R.id.xx_4, R.id.xx_5};
    private final List<CommentBean> comments = new ArrayList<>();
    private AbsAdapter<CommentBean> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_comment);
        applyStatusBarPadding(true);
        ((TextView) findViewById(R.id.title)).setText(String.format("%s的评价", getIntent().getStringExtra("name")));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        adapter = new AbsAdapter<CommentBean>(this, comments, R.layout.item_comment_new) {
            @Override
            public void showData(ViewHolder holder, CommentBean comment, int position) {
                // Sex "1" gets the male placeholder. Any other value, including null, gets the
                // female one.
                int res = "1".equals(comment.getSex()) ? R.drawable.avatar_default_men : R.drawable.avatar_default_women;
                ImageLoader.loadAvatarPlaceholder(UsercommentActivity.this, comment.getPhoto(), (ImageView) holder.getView(R.id.icon), res);
                ((TextView) holder.getView(R.id.nickname)).setText(comment.getNickName());
                String vip = comment.getMemberType();
                // Member types "0" and "3" hide the VIP badge, and every other value shows it.
                holder.getView(R.id.vip_icon).setVisibility(vip.equals("0") || vip.equals("3") ? View.GONE : View.VISIBLE);
                // The appeal button and photo grid are part of the shared item layout but are
                // hidden on this screen.
                holder.getView(R.id.appeal).setVisibility(View.GONE);
                holder.getView(R.id.gridview).setVisibility(View.GONE);
                // The score is parsed from a string. "3" lights stars 0 to 2 and dims 3 and 4, and
                // a score above 5 lights all five.
                int score = Integer.parseInt(comment.getScore());
                for (int i = 0; i < STAR_IDS.length; i++) {
                    ((ImageView) holder.getView(STAR_IDS[i])).setImageResource(i < score ? R.drawable.wujiaoxing_xuanzhong : R.drawable.wujiaoxing);
                }
                ((TextView) holder.getView(R.id.comment_content)).setText(comment.getContent());
                ((TextView) holder.getView(R.id.time)).setText(comment.getCreatime());
            }
        };
        ((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
        loadComments();
    }

    private void loadComments() {
        // Only page 1 with a size of 50 is requested, so at most 50 reviews appear.
        helper.get(ApiConfig.BASE_URL + "app/userOrder/findHisComment?userId=" + getIntent().getStringExtra("userId")
                + "&myUserId=" + AccountManager.getInstance().user.getId() + "&pageIndex=1&pageSize=50", new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) throws JSONException {
                JSONObject object = new JSONObject(data);
                if (object.getString("errorCode").equals("0")) {
                    JSONArray array = object.getJSONObject("result").getJSONArray("result");
                    // The list is cleared before adding, so a repeated load replaces the rows
                    // instead of appending to them.
                    comments.clear();
                    for (int i = 0; i < array.length(); i++) {
                        comments.add(CommentBean.parseInstance(array.getJSONObject(i)));
                    }
                    // The empty view is updated only after a successful reply. An error reply or a
                    // failed request leaves the previous state on screen.
                    findViewById(R.id.no_data).setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
                    adapter.notifyDataSetChanged();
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
