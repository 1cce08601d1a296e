/*
 * Pager over the user's own photos that adds a per-photo burn toggle to the view and delete
 * actions. urls, ids, selected and hasPreview are parallel lists from the Intent indexed by page,
 * and position follows the page shown. The burn toggle flips the local "1"/"0" flag, the icon and
 * selectedIds at once, then asks the server to match; a failed request puts all three back. A
 * successful delete removes the index from every list and refreshes the pager, or closes the
 * screen when one photo was left. Loading dialogs come from MVPBaseActivity.
 */
package com.elletix.refinedtaste.view.photobag;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImagePagerMeActivity extends MVPBaseActivity implements View.OnClickListener {

    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    /**
     * Per-page flags, where "1" shows burn_two and "0" shows burn_one; toggles and deletes change
     * the list in place.
     */
    public static final String EXTRA_IMAGE_SELECTED = "image_selected";
    /**
     * Per-page list that deletes keep aligned with the others; it may be absent from the intent.
     */
    public static final String EXTRA_IMAGE_HASPREVIEW = "image_has_preview";
    public static final String EXTRA_IMAGE_TITLE = "image_title";
    public static final String EXTRA_IMAGE_ID = "image_id";
    private static final String STATE_POSITION_KEY = "STATE_POSITION";

    private ViewPager viewPager;
    private int position;
    private ArrayList<String> urls;
    private ArrayList<String> ids;
    private ArrayList<String> selected;
    private ArrayList<String> hasPreview;
    private TextView titleView;
    private TextView indicatorView;
    private ImagePagerMeAdapter adapter;
    private ImageView leftButton;
    private LinearLayout rightButton;
    private String tag = "";
    public static final String EXTRA_IMAGE_TAG = "tag";
    /**
     * Ids switched to "1" on this screen. It starts empty rather than from the incoming flags, and
     * a failed request adds or removes the id again.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();
    private LinearLayout burnLayout;
    private ImageView burnIcon;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_details_pager_img_left:
                finish();
                break;
            case R.id.img_details_pager_img_right:
                deleteImage(ids.get(position));
                break;
            case R.id.ll_burn:
                // The change is applied before the request: "1" becomes "0" and is sent as
                // restricted 0, and "0" becomes "1" and is sent as 1. A flag with any other value
                // leaves everything unchanged and sends nothing.
                if("1".equals(selected.get(position))) {
                    burnIcon.setImageDrawable(getResources().getDrawable(R.drawable.burn_one));
                    selected.set(position,"0");
                    // remove(Object) drops one matching id and does nothing if the id was never
                    // added here.
                    selectedIds.remove(ids.get(position));
                    setPhotoRestricted(ids.get(position),0);
                } else if ("0".equals(selected.get(position))) {
                    burnIcon.setImageDrawable(getResources().getDrawable(R.drawable.burn_two));
                    selectedIds.add(ids.get(position));
                    selected.set(position,"1");
                    //调接口，更新此照片的限制权限
                    setPhotoRestricted(ids.get(position),1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager_me);
        indicatorView = (TextView) findViewById(R.id.img_details_pager_indicator);
        titleView = (TextView) findViewById(R.id.img_details_pager_tv_context);
        titleView.setText(getIntent().getStringExtra(EXTRA_IMAGE_TITLE));
        viewPager = (ViewPager) findViewById(R.id.img_details_viewpager);
        leftButton = (ImageView) findViewById(R.id.img_details_pager_img_left);
        rightButton = (LinearLayout) findViewById(R.id.img_details_pager_img_right);
        burnLayout = (LinearLayout) findViewById(R.id.ll_burn);
        burnIcon = (ImageView) findViewById(R.id.iv_burn);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        burnLayout.setOnClickListener(this);
        // The index and the urls, ids, selected and hasPreview lists must line up, since clicks
        // and page changes index them all with the same position.
        position = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        ids = getIntent().getStringArrayListExtra(EXTRA_IMAGE_ID);
        tag = getIntent().getStringExtra(EXTRA_IMAGE_TAG);
        selected = getIntent().getStringArrayListExtra(EXTRA_IMAGE_SELECTED);
        hasPreview = getIntent().getStringArrayListExtra(EXTRA_IMAGE_HASPREVIEW);

        // A missing tag (null) hides the delete layout, like any value other than "0".
        if("0".equals(tag)) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }
        adapter = new ImagePagerMeAdapter(getSupportFragmentManager(), urls);
        viewPager.setAdapter(adapter);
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
                // The burn icon is set on page change and once after the start page is set.
                // Flags other than "1" and "0" keep the previous page's icon.
                if("1".equals(selected.get(index))) {
                    burnIcon.setImageDrawable(getResources().getDrawable(R.drawable.burn_two));
                } else if ("0".equals(selected.get(index))) {
                    burnIcon.setImageDrawable(getResources().getDrawable(R.drawable.burn_one));
                }
            }
        });
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(STATE_POSITION_KEY);
        }
        // setCurrentItem fires onPageSelected only when the index changes from the current one, so
        // the check below covers a start page of 0.
        viewPager.setCurrentItem(position);
        // Guards against a null flag list or an index past its end, unlike onPageSelected, which
        // reads selected without a check.
        if (selected != null && position < selected.size()) {
            if("1".equals(selected.get(position))) {
                burnIcon.setImageDrawable(getResources().getDrawable(R.drawable.burn_two));
            } else if ("0".equals(selected.get(position))) {
                burnIcon.setImageDrawable(getResources().getDrawable(R.drawable.burn_one));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the page index is written to the saved state.
        outState.putInt(STATE_POSITION_KEY, viewPager.getCurrentItem());
    }

    private class ImagePagerMeAdapter extends FragmentStatePagerAdapter {

        /**
         * Shares the activity's urls list, so deleteImage's removals change the page count
         * directly.
         */
        public ArrayList<String> urls;

        public ImagePagerMeAdapter(FragmentManager fm, ArrayList<String> fileList) {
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
            // POSITION_NONE lets notifyDataSetChanged rebuild all pages after a delete.
            return POSITION_NONE;
        }
    }

    private void deleteImage(final String id) {
        LogUtils.log("删除传参", "=======" + ApiConfig.BASE_URL + "app/user/deleteUserPhotoInfo?photoIds=" + id);
        HttpHelper httpHelper = new HttpHelper(this);
        httpHelper.get(ApiConfig.BASE_URL + "app/user/deleteUserPhotoInfo?photoIds=" + id, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {
                LogUtils.log("删除照片返回", "========" + data);
                JSONObject jsonObject = new JSONObject(data);
                String msg = jsonObject.getString("errorCode");
                if (msg.equals("0")) {
                    ToastUtils.show(ImagePagerMeActivity.this, "删除成功");
                    // Deleting the last photo closes the screen. Otherwise the deleted id's index is
                    // removed from the parallel lists, and the indicator shows the same slot over the
                    // new count, e.g. 2 with a count of 2 after deleting page 2 of 3.
                    int index = ids.indexOf(id);
                    if (ids.size() <= 1) {
                        finish();
                    } else if (index >= 0) {
                        ids.remove(index);
                        urls.remove(index);
                        // selected must be present, since it is removed at the same index;
                        // hasPreview is checked for null first.
                        selected.remove(index);
                        if (hasPreview != null) {
                            hasPreview.remove(index);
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

    //设置阅后即焚接口
    private void setPhotoRestricted(final String id,final int restricted) {
        // The body holds userId, restricted (0 or 1) and ids as a one-element array. A
        // JSONException here is only printed, and the request is still sent with whatever fields
        // were set.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // Reads the id of the account held by AccountManager, so a user must be loaded before
            // this runs.
            jsonObject.put("userId", AccountManager.getInstance().user.getId());
            jsonObject.put("restricted",restricted);
            jsonArray.put(id);
            jsonObject.put("ids",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.log("阅后即焚======",jsonObject.toString());
        LogUtils.log("阅后即焚======",ApiConfig.BASE_URL + "app/user/switch-photo-restricted");
        HttpHelper httpHelper = new HttpHelper(this);
        // onStart shows a loading dialog that both success and error dismiss. With errorCode "0"
        // the local toggle stays as set; any other errorCode, or an error, reverts it.
        httpHelper.postString(ApiConfig.BASE_URL + "app/user/switch-photo-restricted",jsonObject.toString(), new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {
                dismissLoading();
                stopRefreshing();
                Gson gson = new Gson();
                LogUtils.log("阅后即焚==============", "onSuccess: "+ data);
                // optString returns "" for a missing errorCode, so that case also counts as
                // failure. onError is called with the raw response, so the revert has one path.
                if (!"0".equals(new JSONObject(data).optString("errorCode"))) {
                    onError(data);
                }
            }

            @Override
            public void onError(String ex) {
                dismissLoading();
                // The index is looked up again by id because a delete may have shifted the lists
                // since the toggle; if the photo is gone, only the toast shows.
                int index = ids.indexOf(id);
                if (index >= 0) {
                    // Example: a failed restricted=1 call sets the flag back to "0", drops the id
                    // from selectedIds and, if that page is still shown, restores burn_one.
                    selected.set(index, restricted == 1 ? "0" : "1");
                    if (restricted == 1) {
                        selectedIds.remove(id);
                    } else {
                        selectedIds.add(id);
                    }
                    // Only the visible page's icon is redrawn; other pages pick up the reverted
                    // flag in onPageSelected.
                    if (index == position) {
                        burnIcon.setImageDrawable(getResources().getDrawable(restricted == 1 ? R.drawable.burn_one : R.drawable.burn_two));
                    }
                }
                ToastUtils.show(ImagePagerMeActivity.this, "设置失败");
            }

            @Override
            public void onStart() {
                showLoadings("拼命加载中...",true);
            }
        });
    }
}
