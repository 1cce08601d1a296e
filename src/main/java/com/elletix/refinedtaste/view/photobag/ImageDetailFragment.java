/*
 * Shows one image in a page: newInstance stores the image path in the arguments under "url", and
 * onCreate reads it back. onCreateView inflates the layout and finds the image and progress views,
 * then onActivityCreated asks Glide to load ApiConfig.IMAGE_URL followed by that path into the
 * image view. The load must come after onCreateView, since it needs imageView set.
 */
package com.elletix.refinedtaste.view.photobag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.api.ApiConfig;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 查看图片,显示图片用的Fragment
 */
public class ImageDetailFragment extends Fragment {
    private PhotoViewAttacher photoView;

    private ImageView imageView;
    private String imageUrl;
    private ProgressBar progressBar;

    /**
     * The path travels in the arguments bundle rather than a field, so it is still there when the
     * framework recreates the fragment through the empty constructor.
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);

        return f;
    }

    public ImageDetailFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The same drawable is shown while loading and on failure.
        Glide.with(this).load(ApiConfig.IMAGE_URL + imageUrl)
                .placeholder(R.mipmap.jiazai)
                .error(R.mipmap.jiazai)
                .into(imageView);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        imageView = (ImageView) v.findViewById(R.id.image);
        progressBar = (ProgressBar) v.findViewById(R.id.loading);
        return v;
    }
}
