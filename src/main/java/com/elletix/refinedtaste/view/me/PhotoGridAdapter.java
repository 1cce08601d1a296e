/*
 * RecyclerView adapter that shows a list of image paths as fixed-size tiles. It loads remote
 * images in mode 0, optionally circle-cropped, or local files with a delete button in any other
 * mode. The list is set by reference through setPhotoUrls, and deletions remove items from that
 * same list. Tile size comes from the constructor arguments or, in the single-argument
 * constructor, from GridItemSize given 8.
 */
package com.elletix.refinedtaste.view.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.adapter.GridItemSize;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.utils.ImageLoader;
import com.elletix.refinedtaste.utils.LogUtils;

import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {

    private List<String> photoUrls;
    private final int picWidth;
    private final int picHeight;
    private OnPhotoClickListener clickListener;
    private Activity activity;
    /**
     * Only read when mode is 0; the int-mode constructor leaves it false.
     */
    private boolean circleCrop = false;
    /**
     * 0 loads remote images; any other value loads local files and shows delete buttons.
     */
    private int mode = 0;



    public void setPhotoUrls(List<String> urls) {
        this.photoUrls = urls;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setPhotoUrls is
        // called.
        return photoUrls != null ? photoUrls.size() : 0;
    }

    public void setOnItemClickListener(OnPhotoClickListener listener) {
        clickListener = listener;
    }

    public PhotoGridAdapter(Activity activity, int width, int height) {
        picWidth = width;
        picHeight = height;
        this.activity = activity;
        circleCrop = false;
    }

    public PhotoGridAdapter(Activity activity, int width, int height, boolean mode) {
        picWidth = width;
        picHeight = height;
        this.activity = activity;
        circleCrop = mode;
    }

    public PhotoGridAdapter(Activity activity, int width, int height, int mode) {
        picWidth = width;
        picHeight = height;
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * Tile size is computed from the activity; mode stays 0 and circleCrop stays false.
     */
    public PhotoGridAdapter(Activity activity) {
        GridItemSize size = new GridItemSize(activity, 8).invoke();
        picWidth = size.getPicWidth();
        picHeight = size.getPicHeight();
        this.activity = activity;

    }


    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_photo, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, final int position) {
        String url = photoUrls.get(position);
        LogUtils.log("tomoMe", position + " " + url);
        // The cast requires the layout view to sit in a RelativeLayout. Width, height and an 8dp
        // end margin are set on every bind because holders are recycled.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.layoutView.getLayoutParams();
        layoutParams.height = picHeight;
        layoutParams.width = picWidth;
        layoutParams.setMarginEnd(GridItemSize.dp2px(activity, 8.0F));
        holder.layoutView.setLayoutParams(layoutParams);
        // Mode 0 prefixes IMAGE_URL to the stored path before loading.
        if (mode == 0) {
            //默认
            if (circleCrop)
                ImageLoader.loadAvatarResized(activity, ApiConfig.IMAGE_URL + url, holder.photoView, picWidth, picHeight);
            else
                ImageLoader.loadImageSized(activity, ApiConfig.IMAGE_URL + url, holder.photoView, picWidth, picHeight);
        } else {
            //删除
            holder.deleteView.setVisibility(View.VISIBLE);
            // Removes by the position captured at bind time, then redraws the whole list so every
            // remaining item rebinds with its new index.
            holder.deleteView.setOnClickListener(v -> {
                photoUrls.remove(position);
                setPhotoUrls(photoUrls);
                notifyDataSetChanged();
            });
            ImageLoader.loadImageSizedCached(activity, "file:///" + url, holder.photoView, picWidth, picHeight);
        }

        // The listener gets the bind-time position; with no listener set, the click does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onPhotoClick(position);
            }
        });

    }

    /**
     * Looks up the photo, delete icon and sizing layout once for each inflated item view.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder {

        final ImageView photoView;
        final ImageView deleteView;
        final RelativeLayout layoutView;

        PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo);
            deleteView = itemView.findViewById(R.id.delete);
            layoutView = itemView.findViewById(R.id.layout);
        }
    }


    public interface OnPhotoClickListener {
        void onPhotoClick(int position);
    }

}
