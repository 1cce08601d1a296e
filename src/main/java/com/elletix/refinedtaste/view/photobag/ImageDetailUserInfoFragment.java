/*
 * Shows one pager image that may be hidden behind a blur. newInstance packs the URL path, the
 * selected and previewed flags and the id into arguments, and onCreate unpacks them. onCreateView
 * binds the views and wires the reveal, and onActivityCreated picks the starting state. A long
 * press on the prompt loads the sharp image and starts a countdown. When the countdown ends, the
 * image is blurred again, the no-look layout is shown and a TimedNote carrying the id is posted on
 * the default EventBus.
 */
package com.elletix.refinedtaste.view.photobag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.model.TimedNote;
import com.elletix.refinedtaste.widgets.BlurTransformation;
import com.elletix.refinedtaste.widgets.CountDownButton;

import org.greenrobot.eventbus.EventBus;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetailUserInfoFragment extends Fragment {

    @BindView(R.id.image)
    ImageView mImageView;
    @BindView(R.id.loading)
    ProgressBar progressBar;
    @BindView(R.id.ll_look)
    LinearLayout llLook;
    @BindView(R.id.show_image)
    CountDownButton showImage;
    @BindView(R.id.ll_no_look)
    LinearLayout llNoLook;
    /**
     * Path part of the image address; every load prefixes it with ApiConfig.IMAGE_URL.
     */
    private String imageUrl;
    private PhotoViewAttacher photoView;
    /**
     * selected and hasPreview are flags compared only against "1"; any other value, null included,
     * counts as off.
     */
    private String selected;
    private String ids;
    private String hasPreview;

    /**
     * The bundle keys here must match the ones read back in onCreate; null values are stored as
     * they are.
     */
    public static ImageDetailUserInfoFragment newInstance(String imageUrl,String selected,String ids,String hasPreview) {
        final ImageDetailUserInfoFragment f = new ImageDetailUserInfoFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        args.putString("mSelected", selected);
        args.putString("mIds", ids);
        args.putString("mImageHasPreview", hasPreview);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each read guards against a fragment built without arguments. In that case the field
        // stays null, neither flag matches, and the plain image branch runs.
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
        selected = getArguments() != null ? getArguments().getString("mSelected") : null;
        ids = getArguments() != null ? getArguments().getString("mIds") : null;
        hasPreview = getArguments() != null ? getArguments().getString("mImageHasPreview") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        // Binding must come before the listener setup below, because the bound fields are null
        // until then.
        ButterKnife.bind(this,v);
        // The reveal lasts for this 3000 millisecond countdown before onFinish blurs the image
        // again.
        showImage.setMillisInFuture(3000);
        llLook.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Swaps the prompt for the countdown button and loads the image with no
                // transformation; returning false reports the long click as not consumed.
                llLook.setVisibility(View.GONE);
                showImage.setVisibility(View.VISIBLE);
                Glide.with(getActivity())
                        .load(ApiConfig.IMAGE_URL + imageUrl)
                        .into(mImageView);
                showImage.start();
                return false;
            }
        });
        showImage.setCountDownListener(new CountDownButton.CountDownListener() {
            @Override
            public void onFinish() {
                // Uses the same blur as the blurred starting states, so after the countdown the
                // page looks like an already previewed one.
                RequestOptions options = RequestOptions.bitmapTransform(new BlurTransformation(getContext(),14,5));
                Glide.with(getActivity())
                        .load(ApiConfig.IMAGE_URL + imageUrl)
                        .apply(options)
                        .placeholder(R.mipmap.jiazai)
                        .into(mImageView);
                llNoLook.setVisibility(View.VISIBLE);
                // Posts one TimedNote per finished countdown, built from the literal "ID" and this
                // page's id; what it means is up to the bus subscribers.
                EventBus.getDefault().post(
                        new TimedNote("ID", ids, null));
            }

            @Override
            public void onTick(long millisUntilFinished) {

            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //第一次进入是那张照片是被选阅的
        if ("1".equals(hasPreview)) {
            RequestOptions options = RequestOptions.bitmapTransform(new BlurTransformation(getContext(),14,5));
            Glide.with(getActivity())
                    .load(ApiConfig.IMAGE_URL + imageUrl)
                    .apply(options)
                    .placeholder(R.mipmap.jiazai)
                    .into(mImageView);
            llNoLook.setVisibility(View.VISIBLE);
        } else if("1".equals(selected)) {
            llLook.setVisibility(View.VISIBLE);
            RequestOptions options = RequestOptions.bitmapTransform(new BlurTransformation(getContext(),14,5));
            // Here the request is tied to the fragment instead of the activity, so Glide stops it
            // with the fragment's lifecycle.
            Glide.with(this)
                    .load(ApiConfig.IMAGE_URL + imageUrl)
                    .apply(options)
                    .placeholder(R.mipmap.jiazai)
                    .into(mImageView);
        } else {
            // With neither flag "1" the image shows unblurred, and the jiazai placeholder stands
            // in both while loading and on error.
            llLook.setVisibility(View.GONE);
            Glide.with(this)
                    .load(ApiConfig.IMAGE_URL + imageUrl)
                    .placeholder(R.mipmap.jiazai)
                    .error(R.mipmap.jiazai)
                    .into(mImageView);
        }

    }
}
