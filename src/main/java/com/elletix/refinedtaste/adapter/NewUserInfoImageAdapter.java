/*
 * Shows a user's photos, blurring restricted ones and marking them with the burn label, and opens
 * a full-screen pager when any photo is tapped. The tap rebuilds four parallel lists from the
 * constructor's list, so index i in each describes the same photo. It passes them, with the tapped
 * position, to ImagePagerUserInfoActivity.
 */
package com.elletix.refinedtaste.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.NewUserBean;
import com.elletix.refinedtaste.view.photobag.ImagePagerUserInfoActivity;
import com.elletix.refinedtaste.widgets.BlurTransformation;

import java.util.ArrayList;

public class NewUserInfoImageAdapter extends BaseQuickAdapter<NewUserBean.ResultBean.PhotoInfoListBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * The list given to the constructor, kept so a tap can walk every photo. The click handler
     * reads this field rather than the bound item alone.
     */
    private ArrayList<NewUserBean.ResultBean.PhotoInfoListBean> data;
    /**
     * These four lists are shared by all rows and refilled on every tap, so they hold the data of
     * the last tap only.
     */
    private ArrayList<String> mPhotoListData = new ArrayList<>();// 照片列表
    private ArrayList<String> mPhotoListId = new ArrayList<>();// 照片id列表
    private ArrayList<String> mPhotoListSelected = new ArrayList<>();
    private ArrayList<String> mPhotoListHasPreview = new ArrayList<>();





    public NewUserInfoImageAdapter(int layoutResId, @Nullable ArrayList<NewUserBean.ResultBean.PhotoInfoListBean> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override

    protected void convert(BaseViewHolder helper, NewUserBean.ResultBean.PhotoInfoListBean item) {
        if (item!=null){

            ImageView iv_image = helper.getView(R.id.iv_image);
            TextView tv_burn = helper.getView(R.id.tv_burn);
            // Restricted photos load through BlurTransformation with arguments 14 and 5 and the
            // loading placeholder. Other photos get 30-pixel rounded corners and broken_picture on
            // error. The label's visibility is set in both branches so a recycled view does not
            // keep the previous row's state.
            if (item.isRestricted()){
                // 阅后即焚
                tv_burn.setVisibility(View.VISIBLE);
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new BlurTransformation(getContext(),14,5));
                Glide.with(getContext())
                        .load(ApiConfig.IMAGE_URL + item.getPhotoUrl())
                        .apply(requestOptions)
                        .placeholder(R.mipmap.jiazai)
                        .into(iv_image);

            }else {
                tv_burn.setVisibility(View.GONE);
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(30));
                Glide.with(getContext())
                        .load(ApiConfig.IMAGE_URL + item.getPhotoUrl())
                        .error(R.drawable.broken_picture)
                        .apply(requestOptions)
                        .into(iv_image);
            }


            iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing first stops the lists from growing with each tap. Without it, a
                    // second tap would send every photo twice and the four lists would no longer
                    // line up with the photo count.
                    mPhotoListData.clear();
                    mPhotoListId.clear();
                    mPhotoListSelected.clear();
                    mPhotoListHasPreview.clear();


                    for (int i = 0; i < data.size(); i++) {
                        mPhotoListData.add(data.get(i).getPhotoUrl());
                        mPhotoListId.add(data.get(i).getId());
                        // Flags are sent as "1" or "0" strings. For three photos where only the
                        // second is restricted and none has a preview, image_selected is
                        // ["0","1","0"] and image_has_preview is ["0","0","0"].
                        if (data.get(i).isRestricted()){
                            mPhotoListSelected.add("1");
                        }else {
                            mPhotoListSelected.add("0");
                        }
                        if (data.get(i).isHasPreview()){
                            mPhotoListHasPreview.add("1");
                        }else {
                            mPhotoListHasPreview.add("0");
                        }
                    }

                    Intent intent = new Intent(getContext(), ImagePagerUserInfoActivity.class);
                    // The position is read from the holder when the tap happens, not when the row
                    // was bound.
                    intent.putExtra("image_index", helper.getPosition());//图片下标 -- 从0开始
                    intent.putStringArrayListExtra("image_urls", mPhotoListData);
                    intent.putStringArrayListExtra("image_id", mPhotoListId);
                    intent.putExtra("tag", "1");
                    intent.putExtra("image_title", "查看照片");
                    intent.putExtra("image_selected", mPhotoListSelected);
                    intent.putExtra("image_has_preview", mPhotoListHasPreview);
                    getContext().startActivity(intent);

                }
            });
        }

    }
}
