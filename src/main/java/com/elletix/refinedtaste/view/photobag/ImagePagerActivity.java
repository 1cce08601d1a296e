/*
 * Full-screen pager over image URLs passed in the Intent, with a title, a page indicator, a back
 * button and, when the tag extra is "0", a delete button. urls and ids are parallel lists indexed
 * by page, and position follows the page shown so delete knows which id to send. A successful
 * delete removes that index from both lists, which the adapter shares by reference, then refreshes
 * the pager, or closes the screen when one photo was left. Each page is an ImageDetailFragment
 * built from its URL.
 */
package com.elletix.refinedtaste.view.photobag;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ImagePagerActivity extends FragmentActivity implements View.OnClickListener {

    public static final String EXTRA_IMAGE_INDEX = "image_index";
    /**
     * EXTRA_IMAGE_URLS and EXTRA_IMAGE_ID are read as string lists that must stay in the same
     * order; the ids list needs an entry for every page on which delete can be pressed.
     */
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_TITLE = "image_title";
    public static final String EXTRA_IMAGE_ID = "image_id";
    private static final String STATE_POSITION_KEY = "STATE_POSITION";

    private ViewPager viewPager;
    /**
     * Current page index, set from the intent, from the saved state and by every onPageSelected
     * call.
     */
    private int position;
    private ArrayList<String> urls;
    private ArrayList<String> ids;
    private TextView titleView;
    private TextView indicatorView;
    private ImagePagerAdapter adapter;
    private ImageView backButton;
    private TextView deleteButton;
    private String tag = "";
    public static final String EXTRA_IMAGE_TAG = "tag";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_details_pager_img_left:
                finish();
                break;
            case R.id.img_details_pager_img_right:
                // ids.get(position) throws if ids is null or shorter than the page index.
                LogUtils.log("samDel", "pos =============== " + ids.get(position));
                LogUtils.log("samDel", "size =============== " + ids.size());
                deleteImage(ids.get(position));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        indicatorView = (TextView) findViewById(R.id.img_details_pager_indicator);
        titleView = (TextView) findViewById(R.id.img_details_pager_tv_context);
        titleView.setText(getIntent().getStringExtra(EXTRA_IMAGE_TITLE));
        viewPager = (ViewPager) findViewById(R.id.img_details_viewpager);
        backButton = (ImageView) findViewById(R.id.img_details_pager_img_left);
        deleteButton = (TextView) findViewById(R.id.img_details_pager_img_right);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        position = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        ids = getIntent().getStringArrayListExtra(EXTRA_IMAGE_ID);
        tag = getIntent().getStringExtra(EXTRA_IMAGE_TAG);

        // Compared with "0".equals, so a missing tag extra (null) just hides the delete button.
        if("0".equals(tag)) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        adapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        viewPager.setAdapter(adapter);
        // Starts at page 1. A different start index is shown once setCurrentItem below fires
        // onPageSelected, which is why the listener is set before that call.
        CharSequence text = getString(R.string.viewpager_indicator, 1, viewPager.getAdapter().getCount());
        indicatorView.setText(text);
        // 更新下标
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int index) {
                position = index;
                CharSequence text = getString(R.string.viewpager_indicator, index + 1, viewPager.getAdapter().getCount());
                indicatorView.setText(text);
            }
        });
        // A position saved before recreation overrides the intent index.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(STATE_POSITION_KEY);
        }
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the current page index is saved; the lists are read from the intent again on
        // recreation.
        outState.putInt(STATE_POSITION_KEY, viewPager.getCurrentItem());
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Same list object as the activity's urls, so removals in deleteImage change getCount here
         * without a copy.
         */
        public ArrayList<String> urls;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
            super(fm);
            this.urls = fileList;
        }

        @Override
        public int getCount() {
            return urls == null ? 0 : urls.size();
        }

        @Override
        public Fragment getItem(int position) {
            return ImageDetailFragment.newInstance(urls.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so a deleted
            // photo's fragment is not left in its old slot.
            return POSITION_NONE;
        }

    }

    private void deleteImage(final String id) {
        LogUtils.log("删除传参", "=======" + ApiConfig.BASE_URL + "app/user/deleteUserPhotoInfo?photoIds=" + id);
        HttpHelper httpHelper = new HttpHelper(this);
        // The id goes into the photoIds query parameter as given, without encoding.
        httpHelper.get(ApiConfig.BASE_URL + "app/user/deleteUserPhotoInfo?photoIds=" + id, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {
                LogUtils.log("删除照片返回", "========" + data);
                JSONObject jsonObject = new JSONObject(data);
                // getString throws JSONException if errorCode is missing; any code other than "0"
                // does nothing, and the lists stay as they are.
                String msg = jsonObject.getString("errorCode");
                if (msg.equals("0")) {
                    ToastUtils.show(ImagePagerActivity.this, "删除成功");
                    // Deleting the last photo closes the screen instead of leaving an empty pager.
                    // Otherwise the deleted id's index is removed from both lists to keep them aligned.
                    // For example, deleting page 2 of 3 shows 2 with a count of 2, and the next
                    // photo fills that slot.
                    if (ids.size() <= 1) {
                        finish();
                    } else {
                        // indexOf finds the first match, so with duplicate ids the first one is
                        // removed.
                        int index = ids.indexOf(id);
                        if (index >= 0) {
                            ids.remove(index);
                            urls.remove(index);
                        }
                        CharSequence text = getString(R.string.viewpager_indicator, viewPager.getCurrentItem()+1, viewPager.getAdapter().getCount());
                        indicatorView.setText(text);
                        adapter.notifyDataSetChanged();
                    }


                }

            }

            @Override
            public void onError(String ex) {

            }

            @Override
            public void onStart() {

            }
        });
    }

}
