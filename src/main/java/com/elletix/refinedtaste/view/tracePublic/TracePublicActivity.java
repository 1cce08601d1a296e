/*
 * Publishes a trace made of text plus up to six local photos. On resume, any paths found in the
 * static PhotoSelection lists are copied into selectedPhotos. That shared selection is then
 * cleared so the same paths are not read twice. displayPhotos mirrors selectedPhotos plus a
 * trailing add marker, and the grid adapter draws it. Publishing hands a copy of the paths to the
 * presenter, which calls publicFinish once the post succeeds.
 */
package com.elletix.refinedtaste.view.tracePublic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.adapter.AbsAdapter;
import com.elletix.refinedtaste.adapter.GridItemSize;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.ImageLoader;
import com.elletix.refinedtaste.utils.photoUtil.ChosePhotoActivity;
import com.elletix.refinedtaste.utils.photoUtil.PhotoSelection;
import com.elletix.refinedtaste.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态：文字加最多六张照片（从相册选择），照片传到七牛后发布
 */
public class TracePublicActivity extends MVPBaseActivity<TracePublicContract.TracePublicView, TracePublicPresenterImpl>
        implements TracePublicContract.TracePublicView, View.OnClickListener {

    /**
     * Cap on photos. It also decides whether the add button shows and how many slots the picker is
     * offered.
     */
    private static final int MAX_PHOTOS = 6;
    private EditText contentEdit;
    /**
     * Chosen local paths in pick order. This is the only list used for publishing and for
     * delete-by-position.
     */
    private final List<String> selectedPhotos = new ArrayList<>();
    private final List<String> displayPhotos = new ArrayList<>(); // "0" 为添加按钮
    private AbsAdapter<String> photoAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_public);
        applyStatusBarPadding(true);
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("发布动态");
        TextView right = (TextView) findViewById(R.id.right);
        right.setText("发布");
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.content_text);
        initPhotoGrid((MyGridView) findViewById(R.id.noScrollgridview));
        refreshPhotoGrid();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从选图页回来，取出选中的图片
        if (!PhotoSelection.selectedPaths.isEmpty()) {
            for (String path : PhotoSelection.selectedPaths) {
                if (selectedPhotos.size() < MAX_PHOTOS) selectedPhotos.add(path);
            }
            // Clearing the static selection stops the same paths from being added again on the
            // next resume.
            clearSelection();
            refreshPhotoGrid();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared on exit too, so a new instance of this screen does not pick up this selection
        // when it resumes.
        clearSelection();
        super.onDestroy();
    }

    private static void clearSelection() {
        PhotoSelection.selectedItems.clear();
        PhotoSelection.selectedPaths.clear();
        PhotoSelection.selectedCount = 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right:
                String content = contentEdit.getText().toString();
                // Blank text with no photos is rejected. Text made only of spaces counts as blank,
                // but when photos are present the untrimmed text is what gets sent.
                if (content.trim().equals("") && selectedPhotos.isEmpty()) {
                    showToast("请输入内容或选择照片");
                    return;
                }
                // A copy is passed, so deleting a photo while uploads run does not change the list
                // being uploaded.
                presenter.publishTrace(helper, content, new ArrayList<>(selectedPhotos));
                break;
        }
    }

    private void initPhotoGrid(MyGridView gridView) {
        GridItemSize gridItemSize = new GridItemSize(this, gridView, 9).invoke();
        final int picWidth = gridItemSize.getPicWidth();
        final int picHeight = gridItemSize.getPicHeight();
        photoAdapter = new AbsAdapter<String>(this, displayPhotos, R.layout.item_album) {
            @Override
            public void showData(ViewHolder holder, String photo, int position) {
                ImageView photoView = holder.getView(R.id.photo);
                ImageView delete = holder.getView(R.id.delete);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
                params.width = picWidth;
                params.height = picHeight;
                photoView.setLayoutParams(params);
                // The add marker opens the picker, offering only the remaining slots. With two
                // photos chosen, image_counts is 4.
                if (photo.equals("0")) {
                    ImageLoader.loadResourceImage(TracePublicActivity.this, R.drawable.icon_addpic_unfocused, photoView);
                    delete.setVisibility(View.GONE);
                    photoView.setOnClickListener(v -> {
                        Intent intent = new Intent(TracePublicActivity.this, ChosePhotoActivity.class);
                        intent.putExtra("image_counts", MAX_PHOTOS - selectedPhotos.size());
                        startActivity(intent);
                    });
                } else {
                    // The listener is cleared because a reused cell that was the add button would
                    // otherwise still open the picker.
                    photoView.setOnClickListener(null);
                    delete.setVisibility(View.VISIBLE);
                    // Local paths are turned into file URIs for the image loader.
                    ImageLoader.loadImageSizedCached(TracePublicActivity.this, "file:///" + photo, photoView, picWidth, picHeight);
                    delete.setOnClickListener(v -> {
                        // position can index selectedPhotos directly because photos fill
                        // displayPhotos first and the marker is always last.
                        selectedPhotos.remove(position);
                        refreshPhotoGrid();
                    });
                }
            }
        };
        gridView.setAdapter(photoAdapter);
    }

    /**
     * 已选图片加上添加按钮（未满六张时）
     */
    private void refreshPhotoGrid() {
        displayPhotos.clear();
        displayPhotos.addAll(selectedPhotos);
        // The marker is appended only below the cap, so at six photos the grid has no add button.
        if (displayPhotos.size() < MAX_PHOTOS) displayPhotos.add("0");
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void publicFinish() {
        finish();
    }
}
