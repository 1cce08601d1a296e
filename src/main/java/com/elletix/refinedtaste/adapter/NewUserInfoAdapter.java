/*
 * Shows a grid of a user's image paths, each loaded with rounded corners. Any tap opens the trace
 * list for the user id given at construction.
 */
package com.elletix.refinedtaste.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.view.traceList.TraceListActivity;

import java.util.List;

public class NewUserInfoAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements LoadMoreModule {


    /**
     * The user whose trace list every tap opens; it is fixed per adapter, not per item.
     */
    private String id;
    public NewUserInfoAdapter(int layoutResId, @Nullable List<String> data,String id) {
        super(layoutResId, data);
        this.id = id;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (item!=null){

            ImageView iv_image = helper.getView(R.id.iv_image);
            // Each path is appended to ApiConfig.IMAGE_URL. Corners are rounded by 30 pixels, and
            // a failed load shows broken_picture.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(30));
            Glide.with(getContext())
                    .load(ApiConfig.IMAGE_URL + item)
                    .error(R.drawable.broken_picture)
                    .apply(requestOptions)
                    .into(iv_image);


            iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast needs the adapter's context to be an Activity; any other context
                    // makes the tap throw ClassCastException.
                    TraceListActivity.start((Activity) getContext(),id,"userInfo");
                }
            });


        }


    }
}
