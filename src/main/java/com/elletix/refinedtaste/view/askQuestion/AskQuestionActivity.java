/*
 * Screen for writing a question to another user: it reads the target user from the launching
 * intent, fills a profile header, and lets the author type text and attach up to six photos before
 * publishing. Photos arrive in two ways. A camera capture is written to the file named in
 * photoPath and picked up in onActivityResult. Gallery picks come from ChosePhotoActivity through
 * the static PhotoSelection lists, which onResume reads and then clears. selectedPhotos holds the
 * real file paths, while displayPhotos mirrors it for the grid adapter and adds a trailing "0"
 * entry as the add tile while fewer than six photos are chosen.
 */
package com.elletix.refinedtaste.view.askQuestion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.adapter.AbsAdapter;
import com.elletix.refinedtaste.adapter.GridItemSize;
import com.elletix.refinedtaste.bean.UserBean;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.DateUtils;
import com.elletix.refinedtaste.utils.DistanceFormatter2;
import com.elletix.refinedtaste.utils.ImageLoader;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.StorageUtils;
import com.elletix.refinedtaste.utils.photoUtil.ChosePhotoActivity;
import com.elletix.refinedtaste.utils.photoUtil.PhotoSelection;
import com.elletix.refinedtaste.view.MyGridView;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the contract view so the presenter can close it through publicFinish, and handles the
 * back and publish clicks itself.
 */
public class AskQuestionActivity extends MVPBaseActivity<AskQuestionContract.AskQuestionView,AskQuestionPresenterImpl> implements AskQuestionContract.AskQuestionView, View.OnClickListener{
    private EditText contentEdit;

    /**
     * Local file paths of attached photos in the order added; this list, never displayPhotos, goes
     * to the presenter, and its size sets the chooser limit and whether the add tile shows.
     */
    private List<String> selectedPhotos;
    /**
     * Ties the camera result in onActivityResult to the capture started by photo().
     */
    private static final int PHOTO_REQUEST_CODE = 256;
    private MyGridView gridView;//九宫格控件
    private AbsAdapter<String> photoAdapter;//提问图片adapter
    /**
     * Holds the entries of selectedPhotos at the same indices, so a grid position also indexes
     * selectedPhotos; the delete handler depends on this.
     */
    private List<String> displayPhotos;//九宫格显示的图片地址, "0"为添加按钮

    private String aboutUserId; //将要提问的对像id

    /**
     * Read from the "about_user" extra; bindUserInfo uses it to fill the header.
     */
    private UserBean user;

    // 拍照输出的文件路径
    private String photoPath = "";

    /**
     * 选择照片
     * */
    private void openPhotoChooser() {
        Intent intent = new Intent(this,ChosePhotoActivity.class);
        // Passes the remaining room, e.g. 4 when 2 photos are attached; the picks are read back
        // from PhotoSelection in onResume rather than from an activity result.
        intent.putExtra("image_counts", 6 - selectedPhotos.size());
        startActivity(intent);
    }

    /**
     * 启动提问页面
     * */
    public static void start(Activity activity, UserBean user){
        Intent intent = new Intent();
        intent.setClass(activity,AskQuestionActivity.class);
        // onCreate reads the user back with getParcelableExtra under this same key.
        intent.putExtra("about_user",user);
        activity.startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On RESULT_OK the camera has already written the image to photoPath, so that path is
        // appended and the display list is rebuilt from selectedPhotos.
        if (requestCode == PHOTO_REQUEST_CODE) {
            LogUtils.debug("dev_onActivityResult_195", "[requestCode, resultCode, data] is " );
            // A capture that arrives when six photos are already attached is dropped.
            if (selectedPhotos.size() < 6) {
                if (resultCode == Activity.RESULT_OK) { // 照相成功后返回
                    selectedPhotos.add(photoPath);
                    displayPhotos.clear();
                    displayPhotos.addAll(selectedPhotos);
                    // The add tile is re-appended only while there is room; at six photos the grid
                    // shows photos alone.
                    if (displayPhotos.size() < 6) {
                        displayPhotos.add("0");
                    }
                    refreshPhotoGrid();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.right:
                String content = contentEdit.getText().toString();
                // Sends selectedPhotos, so the "0" add tile never reaches the presenter.
                presenter.publishQuestion(helper,aboutUserId,content,selectedPhotos);
                break;

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_ask);
        applyStatusBarPadding(true);

        // The question target id is taken from getId2 of the passed user.
        user = getIntent().getParcelableExtra("about_user");
        aboutUserId = user.getId2();

        // The screen starts with no photos and a grid that shows only the "0" add tile.
        selectedPhotos = new ArrayList<>();
        displayPhotos = new ArrayList<>();
        displayPhotos.add("0");

        // initViews must run after the lists and user are set, because it binds the adapter to
        // displayPhotos and fills the header.
        initViews();
    }

    @Override
    protected void onDestroy() {
        // PhotoSelection is static and shared with the chooser, so it is reset when this screen is
        // destroyed.
        PhotoSelection.selectedItems.clear();
        PhotoSelection.selectedPaths.clear();
        PhotoSelection.selectedCount = 0;

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on first show with nothing to do, and again after the chooser returns, when the new
        // picks are appended and the grid is rebuilt with the add tile if under six.
        if (PhotoSelection.selectedPaths != null && PhotoSelection.selectedPaths.size() != 0) {
            displayPhotos.clear();
            selectedPhotos.addAll(PhotoSelection.selectedPaths);
            displayPhotos.addAll(selectedPhotos);
            if (displayPhotos.size() < 6) {
                displayPhotos.add("0");
            }
            refreshPhotoGrid();
            // Clearing the shared selection right after consuming it stops a later onResume, for
            // example after the camera returns, from adding the same paths again.
            PhotoSelection.selectedItems.clear();
            PhotoSelection.selectedPaths.clear();
            PhotoSelection.selectedCount = 0;
        }

    }

    /**
     * 拍照
     * */
    public void photo() {
        // 启动系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Captures go to a "myimage" folder under the app directory, created on first use; the
        // millisecond timestamp gives each capture its own file name.
        File dir = new File(StorageUtils.getAppDirectory(), "myimage");
        if (!dir.exists()) dir.mkdir();

        File file = new File(dir, System.currentTimeMillis() + ".PNG");
        // Stored before launching so onActivityResult knows which file the camera filled.
        photoPath = file.getPath();

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, PHOTO_REQUEST_CODE);
    }

    @Override
    public void publicFinish() {
        finish();
    }

    /**
     * 初始化照片列表
     * */
    private void initPhotoGrid(MyGridView gridView, List<String> list) {
        // GridItemSize works out the cell size from the grid, with 9 as its count argument; the
        // resulting width and height are applied to every cell below.
        GridItemSize gridItemSize = new GridItemSize(this, gridView, 9).invoke();
        final int picWidth = gridItemSize.getPicWidth();
        final int picHeight = gridItemSize.getPicHeight();
        // The adapter is built over the list passed in, and refreshPhotoGrid calls
        // notifyDataSetChanged to redraw after displayPhotos changes.
        photoAdapter = new AbsAdapter<String>(AskQuestionActivity.this, list, R.layout.item_album){

            @Override
            public void showData(ViewHolder holder, final String photo, final int position) {
                LogUtils.debug("devAlbum", position + " " + photo);
                ImageView photo_view = (ImageView) holder.getView(R.id.photo);
                final ImageView delete = (ImageView) holder.getView(R.id.delete);
                // Each cell's image view is forced to the computed size through its existing
                // layout params.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photo_view.getLayoutParams();
                params.height = picHeight;
                params.width = picWidth;
                photo_view.setLayoutParams(params);

                // add button
                if (photo.equals("0")) {
                    // The "0" entry has no delete badge, and tapping it builds a PhotoPopupWindow,
                    // which shows itself anchored to the grid.
                    ImageLoader.loadResourceImage(AskQuestionActivity.this.getContext(), R.drawable.icon_addpic_unfocused, photo_view);
                    delete.setVisibility(View.GONE);
                    photo_view.setOnClickListener(v -> new PhotoPopupWindow(AskQuestionActivity.this, AskQuestionActivity.this.gridView));
                }
                // photo limit window
                else if (photo.equals("-1")) {
                    ImageLoader.loadResourceImage(AskQuestionActivity.this.getContext(), R.drawable.icon_addpic_unfocused, photo_view);
                    photo_view.setOnClickListener(v -> AskQuestionActivity.this.showToast("最多只能上传6张图片到相册哦"));
                }
                // photos
                else {
                    // Cell views can be reused, so any add-tile click listener left from an
                    // earlier binding is removed here.
                    photo_view.setOnClickListener(null);
                    delete.setVisibility(View.VISIBLE);

                    ImageLoader.loadImageSizedCached(AskQuestionActivity.this.getContext(), "file:///" + photo, photo_view, picWidth, picHeight);

                    delete.setOnClickListener(v->{
                        // position is valid in both lists because they share indices; e.g.
                        // deleting position 1 of [a, b, c, "0"] leaves [a, c, "0"] and [a, c].
                        displayPhotos.remove(position);
                        selectedPhotos.remove(position);
                        // 删除后恢复添加按钮
                        if (!displayPhotos.contains("0")) {
                            // With six photos there was no tile, so removing one gives five photos
                            // followed by "0".
                            displayPhotos.add("0");
                        }
                        refreshPhotoGrid();
                    });
                }
            }
        };
        gridView.setAdapter(photoAdapter);
    }

    /**
     * 更新列表显示
     */
    private void refreshPhotoGrid() {
        // Does nothing until initPhotoGrid has created the adapter.
        if (photoAdapter != null) photoAdapter.notifyDataSetChanged();
    }




    /**
     * 绑定用户信息到页面
     */
    private void bindUserInfo() {
        //vip图标
        View vip_icon = findViewById(R.id.vip_icon);
        ImageView icon = (ImageView) findViewById(R.id.icon);
        TextView nickName = (TextView) findViewById(R.id.nickname);
        TextView distance = (TextView) findViewById(R.id.distance);
        TextView sex_age = (TextView) findViewById(R.id.sex_age);
        TextView height = (TextView) findViewById(R.id.height);
        TextView weight = (TextView) findViewById(R.id.weight);
        TextView title2 = (TextView) findViewById(R.id.user_state);
        ImageView realTag = (ImageView)findViewById(R.id.real_tag);



        // 认证标识
        if(user.getCertificationState() == 2){
            // Certification state 2 shows real_tag; any other value hides it.
            realTag.setVisibility(View.VISIBLE);
        }else{
            realTag.setVisibility(View.GONE);
        }

        // 距离
        distance.setVisibility(View.VISIBLE);
        // 名称
        nickName.setText(user.getNickName());
        // vip标志
        if (user.getMemberType().equals("0")||user.getMemberType().equals("3")){
            // 如果不是vip
            vip_icon.setVisibility(View.GONE);
            // 普通用户
            // 名称颜色
            nickName.setTextColor(getResources().getColor(R.color.color_accent_coffee));
        }else{
            // Member types "0" and "3" count as non-VIP; every other value shows the VIP icon and
            // the pink name colour.
            vip_icon.setVisibility(View.VISIBLE);
            //vip用户
            nickName.setTextColor(getResources().getColor(R.color.color_accent_pink));
        }

        // An empty distance hides the field; otherwise DistanceFormatter2 formats the raw value.
        if (!user.getDis().equals("")){
            distance.setText(DistanceFormatter2.formatDistance(user.getDis()));
        }else{
            distance.setVisibility(View.GONE);
        }
        // Height and weight start hidden and are shown further down only when non-empty.
        height.setVisibility(View.GONE);
        weight.setVisibility(View.GONE);

        int defaultRes;
        // Sex "1" gets the male symbol, colours and default avatar, and any other value gets the
        // female ones; the default serves as the placeholder for the avatar load.
        if (user.getSex().equals("1")) {
            sex_age.setText(String.format("♂%s", user.getAge()));
            sex_age.setBackgroundResource(R.drawable.circular_sex);
            sex_age.setTextColor(getResources().getColor(R.color.boy_text));
            defaultRes = R.drawable.avatar_default_men;
        } else {
            sex_age.setText(String.format("♀%s", user.getAge()));
            sex_age.setBackgroundResource(R.drawable.circular_sex_woman);
            sex_age.setTextColor(getResources().getColor(R.color.color_accent_pink));
            defaultRes = R.drawable.avatar_default_women;
        }
        ImageLoader.loadAvatarPlaceholder(getContext(), user.getPhoto(), icon, defaultRes);

        if (!user.getHeight().equals("")) {
            height.setVisibility(View.VISIBLE);
            height.setText(String.format("%sCM", user.getHeight()));
        } else {
            height.setVisibility(View.GONE);
        }
        if (!user.getWeight().equals("")) {
            weight.setVisibility(View.VISIBLE);
            weight.setText(String.format("%sKG", user.getWeight()));
        } else {
            weight.setVisibility(View.GONE);
        }


        //用户在线状态
        String updateTime = user.getUpdateTime();
        // State "0" derives a recency text from updateTime; "1", "2" and "3" map to fixed labels;
        // any other value keeps the default online label.
        String status3 = user.getState();
        String statuss3 = "在线";
        switch (status3) {
            case "0"://在线, 按最后更新时间显示
                if (updateTime != null && !updateTime.trim().equals("")) {
                    try {
                        // The minute gap is bucketed: up to 10 gives the just-visited text, up to
                        // 60 gives minutes, up to a day gives whole hours (150 gives 2), and up to
                        // 15 days gives whole days (3000 gives 2); a negative or older gap keeps
                        // the default.
                        long minutes = DateUtils.minutesBetween(DateUtils.getCurrentTime(), updateTime);
                        if (minutes >= 0) {
                            if (minutes <= 10) {
                                statuss3 = "刚刚来过";
                            } else if (minutes <= 60) {
                                statuss3 = minutes + "分钟前";
                            } else if (minutes <= 24 * 60) {
                                statuss3 = minutes / 60 + "小时前";
                            } else if (minutes <= 24 * 60 * 15) {
                                statuss3 = minutes / 60 / 24 + "天前";
                            }
                        }
                    } catch (ParseException e) {
                        // An update time that cannot be parsed also leaves the default label.
                        e.printStackTrace();
                    }
                }
                break;
            case "1"://离线
                statuss3 = "离线";
                break;
            case "2"://正在寻找活动
                statuss3 = "正在寻找活动";
                break;
            case "3"://活动中
                statuss3 = "活动中";
                break;
        }
        title2.setText(statuss3);
    }
    /**
     * 相片弹框
     */
    public class PhotoPopupWindow extends PopupWindow {
        /**
         * The constructor also shows the popup at the bottom of parent, so constructing one is all
         * the add tile has to do.
         */
        PhotoPopupWindow(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.item_popupwindows, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));

            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable is set together with outside-touchable, so a touch outside the
            // popup dismisses it.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            TextView item_photo_cancel = (TextView) view.findViewById(R.id.item_popupwindows_cancel);
            TextView item_photo_photo = (TextView) view.findViewById(R.id.item_popupwindows_camera);
            TextView item_photo_choose = (TextView) view.findViewById(R.id.item_popupwindows_Photo);
            // Each option starts its flow and then dismisses; camera results return through
            // onActivityResult, and gallery picks return through onResume.
            item_photo_photo.setOnClickListener(v -> {
                photo();
                dismiss();
            });
            item_photo_choose.setOnClickListener(v -> {
                openPhotoChooser();
                dismiss();
            });
            item_photo_cancel.setOnClickListener(v -> dismiss());
        }
    }

    private void initViews(){
        View back_button = findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        TextView right = (TextView) findViewById(R.id.right);

        // The title bar's right button is the publish action and shares onClick with back.
        right.setText("发布");
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);

        title.setText("发布提问");
        back_button.setOnClickListener(this);

        contentEdit = this.findViewById(R.id.content_text);

        gridView = (MyGridView) findViewById(R.id.noScrollgridview);
        // The grid is bound to displayPhotos first, then the header is filled from user.
        initPhotoGrid(gridView, displayPhotos);
        bindUserInfo();
    }
}
