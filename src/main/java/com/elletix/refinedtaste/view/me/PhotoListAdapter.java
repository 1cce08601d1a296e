/*
 * BaseQuickAdapter for photo result items. It loads each photo from IMAGE_URL plus its path with
 * rounded corners and a broken-picture fallback. It shows the burn icon and label only for
 * restricted photos. Load-more and drag support come from the module interfaces it implements.
 */
package com.elletix.refinedtaste.view.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.PhotoBeans;
import com.elletix.refinedtaste.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoListAdapter extends BaseQuickAdapter<PhotoBeans.ResultBeanX.ResultBean, BaseViewHolder>
        implements com.chad.library.adapter.base.module.LoadMoreModule, com.chad.library.adapter.base.module.DraggableModule {
    private List<PhotoBeans.ResultBeanX.ResultBean> photos = new ArrayList<>();

    public PhotoListAdapter(int layoutResId, List<PhotoBeans.ResultBeanX.ResultBean> photos) {
        super(layoutResId);
        // super receives only the layout id; this list is kept in the field alone.
        this.photos = photos;
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoBeans.ResultBeanX.ResultBean item) {

        // With a null item, the recycled views keep whatever they last showed.
        if (item != null) {
            ImageView imageView = helper.getView(R.id.iv_image);
            ImageView ivBurn = helper.getView(R.id.iv_burn);
            TextView tvBurn = helper.getView(R.id.tv_burn);
            LogUtils.print("Glide==================", ApiConfig.IMAGE_URL + item.getPhotoUrl());

            // RoundedCorners takes a radius in pixels; error swaps in broken_picture when the load
            // fails.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
            RequestBuilder requestBuilder = (RequestBuilder) Glide.with(getContext()).load(ApiConfig.IMAGE_URL + item.getPhotoUrl()).apply(options).error(R.drawable.broken_picture);
            requestBuilder.into(imageView);

            // Both burn views are set on every bind, because a holder may come recycled from a
            // restricted item.
            if (item.isRestricted()) {
                //显示
                tvBurn.setVisibility(View.VISIBLE);
                ivBurn.setVisibility(View.VISIBLE);

            } else {
                tvBurn.setVisibility(View.GONE);
                ivBurn.setVisibility(View.GONE);

            }

        }
    }

}
