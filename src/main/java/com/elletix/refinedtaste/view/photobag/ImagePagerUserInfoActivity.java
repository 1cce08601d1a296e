/*
 * Full-screen pager for a list of images whose URLs, ids, selection flags and preview flags arrive
 * as parallel intent lists; the adapter builds one ImageDetailUserInfoFragment per page from the
 * same index in each list. A page indicator shows the one-based page number and the page count.
 * The start page comes from the intent or, after recreation, from saved state. The activity is an
 * EventBus subscriber from onCreate to onDestroy, and a TimedNote whose content is "ID" makes it
 * post a preview record for the current user and the photo id carried in the note's title.
 */
package com.elletix.refinedtaste.view.photobag;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.model.TimedNote;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ImagePagerUserInfoActivity extends MVPBaseActivity implements View.OnClickListener {

    //图片查看器 标题
    public static final String EXTRA_IMAGE_TITLE = "image_title";
    //图片查看器 下标
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    //图片查看器 Urls
    public static final String EXTRA_IMAGE_URLS = "image_urls";

    /**
     * Key for a single string kept in tag; when the extra is absent getStringExtra gives null,
     * replacing the empty default.
     */
    public static final String EXTRA_IMAGE_TAG = "tag";

    public static final String EXTRA_IMAGE_ID = "image_id";

    public static final String EXTRA_IMAGE_SELECTED = "image_selected";

    /**
     * Key for a list of "1"/"0" strings per page, handed to each page fragment and read again when
     * a page is selected.
     */
    public static final String EXTRA_IMAGE_HASPREVIEW = "image_has_preview";

    private ImageView leftButton;
    //标题
    private TextView titleView;
    //下标
    private TextView indicatorView;
    private ViewPager viewPager;
    private LinearLayout containerLayout;

    private static final String STATE_POSITION_KEY = "STATE_POSITION";

    /**
     * Starts from EXTRA_IMAGE_INDEX (default 0), is replaced by the saved value after recreation
     * and follows each page selection.
     */
    private int currentPosition;

    //图片Urls
    private ArrayList<String> imageUrls;

    private String tag = "";

    private ArrayList<String> imageIds;
    private ArrayList<String> unusedList = new ArrayList<>();
    private ArrayList<String> selectedList;
    private ArrayList<String> hasPreviewList;

    private ImagePagerAdapter adapter;


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_details_pager_img_left:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager_userinfo);

        // The check keeps a second register call from reaching EventBus, which rejects a
        // subscriber that is already registered.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        indicatorView = (TextView) findViewById(R.id.img_details_pager_indicator);
        titleView = (TextView) findViewById(R.id.img_details_pager_tv_context);
        titleView.setText(getIntent().getStringExtra(EXTRA_IMAGE_TITLE));
        viewPager = (ViewPager) findViewById(R.id.img_details_viewpager);
        leftButton = (ImageView) findViewById(R.id.img_details_pager_img_left);
        leftButton.setOnClickListener(this);
        currentPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // The id, selection and preview lists must hold at least as many entries as this one,
        // because getItem indexes each of them by the same position.
        imageUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        imageIds = getIntent().getStringArrayListExtra(EXTRA_IMAGE_ID);
        tag = getIntent().getStringExtra(EXTRA_IMAGE_TAG);
        selectedList = getIntent().getStringArrayListExtra(EXTRA_IMAGE_SELECTED);
        hasPreviewList = getIntent().getStringArrayListExtra(EXTRA_IMAGE_HASPREVIEW);

        adapter = new ImagePagerAdapter(getSupportFragmentManager(),
                imageUrls,selectedList,hasPreviewList);
        viewPager.setAdapter(adapter);


        // 更新下标
        CharSequence text = getString(R.string.viewpager_indicator, 1, viewPager
                .getAdapter().getCount());
        // The indicator starts at page 1; a different start page is shown once setCurrentItem
        // below fires onPageSelected.
        indicatorView.setText(text);


        // The listener is attached before setCurrentItem, so a start index of 2 with 5 images
        // triggers onPageSelected(2) and the indicator is formatted with 3 and 5.
        viewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int arg0) {
                        currentPosition = arg0;
                        CharSequence text = getString(R.string.viewpager_indicator,
                                arg0 + 1, viewPager.getAdapter().getCount());
                        indicatorView.setText(text);
                        LogUtils.log("图片查看器=======PageSelected", arg0 + "位置");
                        if ("1".equals(hasPreviewList.get(arg0))) {
                        } else if ("0".equals(hasPreviewList.get(arg0))) {
                        }
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {


                    }
                });

        // A saved position wins over the intent index, so rotation keeps the page the user was on.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(STATE_POSITION_KEY);
        }
        viewPager.setCurrentItem(currentPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //内容为 "ID" 的事件: 保存预览记录
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimedNote order) {
        // Only notes whose content is exactly "ID" count, and their title is used as the photo id.
        if ("ID".equals(order.getContent())) {
            savePreviewRecord(order.getTitle());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads the pager rather than currentPosition; both hold the selected page once
        // onPageSelected has run.
        outState.putInt(STATE_POSITION_KEY, viewPager.getCurrentItem());
    }

    /**
     * Creates page fragments on demand from the adapter's list references and the activity's
     * imageIds.
     */
    private class ImagePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

        public ArrayList<String> urls;
        public ArrayList<String> selections;
        public ArrayList<String> hasPreviewFlags;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> urls,
                                 ArrayList<String> selections,ArrayList<String> hasPreviewFlags) {
            super(fm);

            this.urls = urls;
            this.selections = selections;
            this.selections = selections;
            this.hasPreviewFlags = hasPreviewFlags;
        }

        @Override
        public int getCount() {
            // A missing URL extra yields an empty pager instead of a crash.
            return urls == null ? 0 : urls.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = urls.get(position);
            String flag = selections.get(position);
            String hasPreview = hasPreviewFlags.get(position);
            // Ids come from the activity field, not from the adapter, so imageIds must line up
            // with urls too.
            return ImageDetailUserInfoFragment.newInstance(url, flag, imageIds.get(position),hasPreview);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE tells the pager every existing page is stale, so
            // notifyDataSetChanged rebuilds all pages.
            return POSITION_NONE;
        }
    }

    /**
      * @Description 保存预览记录
      */
    private void savePreviewRecord(String photoId) {

        // Body is {"userId": current user's id, "photoId": id}; a JSONException is only printed
        // and the body is posted as built so far. AccountManager must already hold a user.
        JSONObject json = new JSONObject();
        try {
            json.put("userId", AccountManager.getInstance().user.getId());
            json.put("photoId",photoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.log("焚毁图片预览记录======","=======" + json.toString());
        HttpHelper helper = new HttpHelper(this);
        // The response is logged and its errorCode read, but neither the outcome nor a network
        // error changes the screen.
        helper.postString(ApiConfig.BASE_URL + "app/user/photo-preview/save",
                json.toString(),
                new HttpHelper.HttpCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String response) throws JSONException {
                        LogUtils.log("焚毁图片预览记录======","========" + response);
                        JSONObject jsonobj = new JSONObject(response);
                        // getString throws JSONException when errorCode is missing, and onSuccess
                        // lets it propagate to HttpHelper.
                        String code = jsonobj.getString("errorCode");

                        if (code.equals("0")){

                        }

                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
    }

}
