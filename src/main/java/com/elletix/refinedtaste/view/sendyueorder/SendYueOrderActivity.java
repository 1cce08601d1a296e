/*
 * Builds and submits an activity order. The form covers an order form chosen from a dialog, a date
 * from picker dialogs, an hour count from a tick seek bar, anonymity and same-sex toggles, address
 * and requirement text, selectable tag cards supplied by the presenter, and attached photos.
 * Photos live in the static lists of PhotoSelection, which the photo activities share;
 * PhotoGridAdapter decodes them on a worker thread and redraws through a main-thread Handler. Send
 * either submits directly or, when photos exist, asks the presenter to upload them and then
 * continues in backPhoto. Both paths validate the form and call startPayOrder, which packs
 * everything into JSON for the payment screen. Leaving by back, or a 119 result, clears the shared
 * photo state.
 */
package com.elletix.refinedtaste.view.sendyueorder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.warkiz.tickseekbar.TickSeekBar;
import com.warkiz.tickseekbar.SeekParams;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.adapter.AbsAdapter;
import com.elletix.refinedtaste.adapter.GridItemSize;
import com.elletix.refinedtaste.bean.ContentBean;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.ClickUtils;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.SafeDatePickerDialog;
import com.elletix.refinedtaste.utils.SafeTimePickerDialog;
import com.elletix.refinedtaste.utils.StorageUtils;
import com.elletix.refinedtaste.utils.WebCommuntityActivity;
import com.elletix.refinedtaste.utils.XRecycleveiw.DialogUtils;
import com.elletix.refinedtaste.utils.photoUtil.ChosePhotoActivity;
import com.elletix.refinedtaste.utils.photoUtil.PhotoActivity;
import com.elletix.refinedtaste.utils.photoUtil.PhotoFileUtil;
import com.elletix.refinedtaste.utils.photoUtil.PhotoSelection;
import com.elletix.refinedtaste.view.MyGridView;
import com.elletix.refinedtaste.view.paysendorder.PaysendorderActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendYueOrderActivity extends MVPBaseActivity<SendYueOrderContract.View2, SendYueOrderPresenter> implements SendYueOrderContract.View2, View.OnClickListener {

    private ViewGroup dateStyleLayout;
    private TextView dateFormText;
    private TextView dateTimeText;
    private ViewGroup dateTimeLayout;
    /**
     * Its progress is read as a whole number of hours and shown as "HH:00" by setTimeText, on
     * every seek and once at startup.
     */
    private TickSeekBar timeSeekBar;
    private TextView priceText;
    /**
     * Holds "0" or "1" as a string, flipped by the nickname icon, and sent as isAnonymity.
     */
    private String anonymityFlag = "0";
    /**
     * Holds "0" or "1" as a string, flipped by the sex icon, and sent as isSameSex.
     */
    private String sameSexFlag = "0";
    private ImageView nicknameIcon, sexIcon;//昵称，性别
    private EditText addressEdit, requirementEdit;
    /**
     * Tag items appended by backContent. Grid taps flip each item's select flag, and buildTagText
     * reads the selected ones.
     */
    private List<ContentBean> contentList;
    private MyGridView contentGridView;
    private AbsAdapter<ContentBean> contentAdapter;
    /**
     * Four candidate card backgrounds; backContent draws one at random for each tag.
     */
    private int[] cardBackgrounds = new int[]{
            R.drawable.cardbg_blue,
            R.drawable.cardbg_coffee,
            R.drawable.cardbg_red,
            R.drawable.cardbg_yellow
    };
    /**
     * Per-position backgrounds for the most recent backContent batch; stays null until the first
     * batch arrives, and the adapter falls back to a fixed red card for any position it does not
     * cover.
     */
    private int[] pickedCardBackgrounds;
    private TextView headerText;
    private MyGridView photoGridView;
    private PhotoGridAdapter photoAdapter;

    /**
     * Cell size computed once by GridItemSize; it is applied to every photo cell and to the
     * standalone choose-photo button so they match.
     */
    private int picWidth, picHeight;
    /**
     * Assigned only in showDialog, so dissDialog must not run before showDialog has run once.
     */
    private Dialog loadingDialog9;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, since initViews looks up every view with
        // findViewById.
        setContentView(R.layout.activity_send_yue_order);
        applyStatusBarPadding(true);
        initViews();
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void backContent(List<ContentBean> content) {
        // The background array is sized to this batch only, while contentList keeps growing. For
        // example, a first batch of 5 then a second of 3 leaves an array of length 3, so selected
        // positions 3 to 7 use the red fallback in showData.
        pickedCardBackgrounds = new int[content.size()];
        for (int i = 0; i < content.size(); i++) {
            pickedCardBackgrounds[i] = cardBackgrounds[new Random().nextInt(4)];
        }
        // Items are appended, never replaced, so each call adds to the tags already shown.
        contentList.addAll(content);
        contentAdapter.notifyDataSetChanged();
    }

    private ImageView backImage;
    private LinearLayout send;

    private TextView dateText;
    private ImageView choosePhoto;


    /**
     * Opens a date dialog starting at today and writes "year-month-day" into tv. One is added to
     * the month because DatePicker months start at zero, so month index 0, day 5 is written as
     * "...-1-5". The minimum date is set one second before now, so earlier days cannot be picked.
     */
    public static void showDatePickerDialog(Activity activity, int themeResId, final TextView tv) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new SafeDatePickerDialog(activity,
                themeResId, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // 此处得到选择的时间，可以进行你想要的操作
                tv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                LogUtils.logDebug("TAG", "onDateSet: 2222222222");
            }
        }
                // 设置初始显示时间
                , calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)
                , calendar.get(Calendar.DAY_OF_MONTH));
        //不能选择今天之前的日期
        datePickerDialog.getDatePicker().setMinDate(new Date().getTime() - 1000);
        datePickerDialog.show();
    }

    /**
     * Opens a 24-hour time dialog starting at the current time and appends the picked time to
     * whatever text tv already holds, so each pick adds to the end. The constant 3 is passed as
     * the theme id.
     */
    public static void showTimePickerDialog(Activity activity, int themeResId, final TextView tv) {


        Calendar calendar = Calendar.getInstance();

        TimePickerDialog timePickerDialog = new SafeTimePickerDialog(activity, 3,
                // 绑定监听器
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        String dateStr = tv.getText().toString().trim();
                        LogUtils.logDebug("TAG", "onDateSet: 1111111111");
                        // Hours 13 and up are shifted down by 12 and marked 下午, and the rest keep
                        // their value under 上午. Minutes below 10 get a leading zero: 14:05 becomes
                        // "下午2:05" and 12:30 stays "上午12:30".
                        if (hourOfDay >= 13) {
                            if (minute < 10) {
                                tv.setText(dateStr + "   下午" + (hourOfDay - 12) + ":0" + minute);
                            } else {
                                tv.setText(dateStr + "   下午" + (hourOfDay - 12) + ":" + minute);
                            }
                        } else {
                            if (minute < 10) {
                                tv.setText(dateStr + "   上午" + hourOfDay + ":0" + minute);
                            } else {
                                tv.setText(dateStr + "   上午" + hourOfDay + ":" + minute);
                            }
                        }
                    }
                }
                // 设置初始时间
                , calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                // true表示采用24小时制
                true);

        timePickerDialog.show();
    }

    private ViewGroup agreementLayout;
    private TextView agreeTextView;
    private TextView agreeCheckView;
    private boolean agreed = true;

    /**
     * Wires every view, listener and picker, starts the photo load and requests the tag list from
     * the presenter. It runs once, from onCreate.
     */
    private void initViews() {

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("发布活动");

        agreementLayout = (ViewGroup) findViewById(R.id.agreement);
        agreeTextView = (TextView) findViewById(R.id.agree_text);
        agreeCheckView = (TextView) findViewById(R.id.agree_check);
        agreeTextView.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);

        //选择约会方式
        dateFormText = findViewById(R.id.date_form);
        dateStyleLayout = findViewById(R.id.date_style);
        dateStyleLayout.setOnClickListener(this);

        //选择时间时长
        dateTimeLayout = findViewById(R.id.date_time);
        // The layout is hidden here but made visible again at once by the setTimeText call below,
        // which always sets it VISIBLE.
        dateTimeLayout.setVisibility(View.GONE);
        dateTimeText = findViewById(R.id.date_time_text);
        timeSeekBar = findViewById(R.id.time_seekBar);
        timeSeekBar.setOnSeekChangeListener(new com.warkiz.tickseekbar.OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams params) {
                setTimeText(params.progress);
            }

            @Override
            public void onStartTrackingTouch(TickSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(TickSeekBar seekBar) {

            }
        });
        // Shows the seek bar's starting progress before any drag happens.
        setTimeText(timeSeekBar.getProgress());


        priceText = findViewById(R.id.bottom_price);


        //昵称，性别选项点击
        nicknameIcon = (ImageView) findViewById(R.id.nickname);
        sexIcon = (ImageView) findViewById(R.id.sex);
        nicknameIcon.setOnClickListener(this);
        sexIcon.setOnClickListener(this);


        //活动地址
        addressEdit = (EditText) findViewById(R.id.address);
        //约会要求
        requirementEdit = (EditText) findViewById(R.id.yaoqiu);


        contentList = new ArrayList<>();

        contentGridView = findViewById(R.id.gridView);
        // Selected tags get their per-position random card with white text; unselected tags get
        // the plain card with coffee-colored text.
        contentAdapter = new AbsAdapter<ContentBean>(this, contentList, R.layout.item_content) {
            @Override
            public void showData(ViewHolder holder, ContentBean item, int position) {
                TextView contentText = (TextView) holder.getView(R.id.content);
                if (item.isSelect()) {
                    // The length check covers positions added by later batches, which the latest
                    // background array may not reach.
                    if (pickedCardBackgrounds != null && pickedCardBackgrounds.length > position) {
                        contentText.setBackgroundResource(pickedCardBackgrounds[position]);
                    } else {
                        contentText.setBackgroundResource(R.drawable.cardbg_red);
                    }
                    contentText.setTextColor(getResources().getColor(R.color.colorWhite));
                } else {
                    contentText.setBackgroundResource(R.drawable.cardbg_normal);
                    contentText.setTextColor(getResources().getColor(R.color.color_accent_coffee));
                }
                contentText.setText(item.getValue());
            }
        };

        contentGridView.setAdapter(contentAdapter);

        photoGridView = (MyGridView) findViewById(R.id.noScrollgridview);
        photoGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // Computes the cell size for a grid laid out for 9 items. invoke() must run before the
        // getters are read.
        GridItemSize size = new GridItemSize(this, photoGridView, 9).invoke();
        picWidth = size.getPicWidth();
        picHeight = size.getPicHeight();

        photoAdapter = new PhotoGridAdapter(this);
        // Starts the background decode of any paths already in the static PhotoSelection list,
        // such as paths left from an earlier visit.
        photoAdapter.refresh();
        photoGridView.setAdapter(photoAdapter);
        // 返回，发布
        backImage = (ImageView) findViewById(R.id.back);
        backImage.setOnClickListener(this);
        send = (LinearLayout) findViewById(R.id.send);
        send.setOnClickListener(this);

        dateText = (TextView) findViewById(R.id.date);

        choosePhoto = (ImageView) findViewById(R.id.chose_photo);

        // Resizes the choose-photo button to one grid cell so it takes the same space the first
        // photo will.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) choosePhoto.getLayoutParams();
        params1.height = picHeight;
        params1.width = picWidth;
        choosePhoto.setLayoutParams(params1);

        choosePhoto.setOnClickListener(this);

        //选择约会日期
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Date taps use the static dialog helper with theme id 3. The date it writes is
                // later checked against the "YYYY-MM" placeholder in submitOrder and backPhoto.
                showDatePickerDialog(SendYueOrderActivity.this, 3, dateText);
            }
        });
        // These pickers chain together: picking a date writes "year-month-day" and then opens the
        // hour picker, which appends the time.
        hourPicker = new cn.qqtheme.framework.picker.TimePicker(this);
        datePicker = new cn.qqtheme.framework.picker.DatePicker(this);
        datePicker.setRange(2018, 3000);
        datePicker.setOnDatePickListener(new cn.qqtheme.framework.picker.DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                dateText.setText(year + "-" + month + "-" + day);
                hourPicker.show();
            }
        });
        hourPicker.setOnTimePickListener(new cn.qqtheme.framework.picker.TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                String dateStr = dateText.getText().toString().trim();
                // The hour arrives as a string, so it is parsed to compare it with 13 and to shift
                // afternoon hours down by 12. For example, "15" and "20" give "  下午 3:20".
                if (Integer.parseInt(hour) >= 13) {
                    dateText.setText(dateStr + "  下午 " + (Integer.parseInt(hour) - 12) + ":" + minute);

                } else {
                    dateText.setText(dateStr + "  上午 " + hour + ":" + minute);
                }
            }
        });

        // The photo lists are static and can outlast this screen, so the grid is shown at once
        // when paths already exist.
        if (PhotoSelection.paths.size() > 0) {
            choosePhoto.setVisibility(View.GONE);
            photoGridView.setVisibility(View.VISIBLE);
        }

        photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index equal to the bitmap count is the trailing "add" cell, which opens the
                // camera/album popup. Any other index opens the full-size viewer with that index
                // as "ID".
                if (position == PhotoSelection.bitmaps.size()) {
                    new PhotoPopupWindow(SendYueOrderActivity.this, photoGridView);
                } else {//跳转查看大图界面
                    Intent intent = new Intent(SendYueOrderActivity.this, PhotoActivity.class);
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });

        // The presenter delivers the tag list through backContent. helper is passed through as it
        // stands.
        presenter.loadDateContent(helper);


        // Flips the tapped tag's select flag and redraws, which applies or removes its card color
        // in showData.
        contentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (contentList.get(position).isSelect()) {
                    contentList.get(position).setSelect(false);
                } else {
                    contentList.get(position).setSelect(true);
                }
                contentAdapter.notifyDataSetChanged();
            }
        });

        // Syncs the checkbox and send button with the initial agreed value of true.
        updateAgreeState();
    }

    /**
     * Swaps the checkbox icon and dims the send button while the agreement is unchecked. The send
     * handler returns early in that state.
     */
    private void updateAgreeState() {
        if (agreed) {
            agreeCheckView.setBackground(getResources().getDrawable(R.drawable.choose_checked));
            send.setBackground(getResources().getDrawable(R.drawable.bg_button_corner_pink));
        } else {
            agreeCheckView.setBackground(getResources().getDrawable(R.drawable.choose_uncheck));
            send.setBackground(getResources().getDrawable(R.drawable.bg_button_corner_pink_40));
        }
    }

    /**
     * "0" means no form chosen, and the dialog sets "1" or "2". onResume always runs after
     * onCreate and turns "0" into "1", so the first option is the default.
     */
    private String orderType = "0";

    @Override
    public void onClick(View view) {
        // Repeated taps on the same view id within ClickUtils' window are dropped before any case
        // runs.
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.chose_photo:
                // Only acts while no bitmaps exist; once photos are loaded, the grid's add cell
                // handles adding more. The soft keyboard is hidden first so it does not cover the
                // popup.
                if (PhotoSelection.bitmaps.size() == 0) {
                    View mView = getWindow().peekDecorView();
                    if (mView != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
                    }
                    new PhotoPopupWindow(SendYueOrderActivity.this, photoGridView);
                }
                break;

            case R.id.back:
                finish();
                // Clears the static photo lists so the next visit starts empty. Without this, old
                // photos would reappear through onCreate and onResume.
                resetPhotoState();
                break;

            case R.id.date_style:
                final String[] items = new String[]{"我约对方", "对方约我"};
                // The item index chosen in this dialog decides orderType, and the item's text is
                // shown in the form field.
                AlertDialog dialog = new AlertDialog.Builder(getContext())
                        .setTitle("请选择活动形式")
                        .setItems(items, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Evaluated left to right, so which + 1 is added as an int before
                                // the string conversion: index 0 gives "1" and index 1 gives "2".
                                orderType = which + 1 + "";

                                dateFormText.setText(items[which]);
                            }
                        })
                        .create();
                dialog.show();
                break;
            case R.id.nickname:

                // Each tap flips between "0" and "1" and swaps the icon to match. The sex case
                // below works the same way on sameSexFlag.
                if (anonymityFlag.equals("0")) {
                    anonymityFlag = "1";
                    nicknameIcon.setImageResource(R.drawable.huadong_xuanzhong);
                } else {
                    anonymityFlag = "0";
                    nicknameIcon.setImageResource(R.drawable.huadong);
                }

                break;
            case R.id.sex:
                if (sameSexFlag.equals("0")) {
                    sameSexFlag = "1";
                    sexIcon.setImageResource(R.drawable.huadong_xuanzhong);
                } else {
                    sameSexFlag = "0";
                    sexIcon.setImageResource(R.drawable.huadong);
                }
                break;

            case R.id.send:
                // Send does nothing until the agreement is checked.
                if (!agreed) {
                    return;
                }

                // Upload names come from each local path: the part between the last "/" and the
                // last "." gets PhotoFileUtil.imagePrefix in front and ".png" at the end. For
                // example, ".../IMG_7.jpg" gives imagePrefix + "IMG_7.png", matching the name
                // loadPhotos saved the copy under. Each path needs a "." after its last "/", or
                // substring throws.
                List<String> uploadPaths = new ArrayList<>();
                for (int i = 0; i < PhotoSelection.paths.size(); i++) {
                    String fileName = PhotoSelection.paths.get(i).substring(
                            PhotoSelection.paths.get(i).lastIndexOf("/") + 1, PhotoSelection.paths.get(i).lastIndexOf("."));
                    uploadPaths.add(PhotoFileUtil.imagePrefix + fileName + ".png");
                }
                // With no photos the form is submitted directly. Otherwise the presenter uploads
                // the files and the flow continues in backPhoto with the returned URLs.
                if (uploadPaths.size() == 0) {
                    submitOrder();
                } else {
                    presenter.uploadImagesToQiniu(uploadPaths);
                }
                break;
            case R.id.agreement:
                // Flips the agreement and refreshes both the checkbox and the send button.
                agreed = !agreed;
                updateAgreeState();
                break;
            case R.id.agree_text:
                // Opens the user manual in the in-app web activity, passing its title and URL as
                // extras.
                Intent agreeIntent = new Intent(this, WebCommuntityActivity.class);
                agreeIntent.putExtra("TITLE", "APP用户手册");
                agreeIntent.putExtra("INTENT_EXTRA_URL", "http://app-host.example/kefu/appsc.php");
                startActivity(agreeIntent);
                break;
        }
    }

    /**
     * Used only when no photos are attached, so it passes an empty photo array to startPayOrder.
     * The checks match those in backPhoto.
     */
    private void submitOrder() {


        // Stops with a toast when no form has been chosen.
        if (orderType.equals("0")) {
            Toast.makeText(SendYueOrderActivity.this, "请选择约会方式", Toast.LENGTH_SHORT).show();
            return;
        }

        // The requirement must be non-empty after trimming, the address must be non-empty as
        // typed, and the date text must differ from the "YYYY-MM" placeholder. Otherwise the
        // incomplete-form toast is shown.
        if (!requirementEdit.getText().toString().trim().equals("") &&
                !addressEdit.getText().toString().equals("") && !dateText.getText().toString().trim().equals("YYYY-MM")) {
            try {
                JSONArray jay = new JSONArray();

                startPayOrder(jay);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(SendYueOrderActivity.this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity; what matters here is clearing the shared photo
        // state, the same as the back button does.
        super.onBackPressed();
        finish();
        resetPhotoState();

    }

    /**
     * Receives the uploaded photo URLs from the presenter. It runs the same checks as submitOrder,
     * then wraps each URL as {"photoUrl": url}, so ["u1","u2"] becomes
     * [{"photoUrl":"u1"},{"photoUrl":"u2"}] in list order.
     */
    @Override
    public void backPhoto(List<String> photos) {
        // 检索数据完整性，是否能够完成

        if (orderType.equals("0")) {
            // Stops with a toast when no form has been chosen.
            Toast.makeText(SendYueOrderActivity.this, "请选择约会方式", Toast.LENGTH_SHORT).show();
            return;
        }

        // The same three checks as submitOrder: a non-empty trimmed requirement, a non-empty
        // address and a date changed from the placeholder.
        if (!requirementEdit.getText().toString().trim().equals("") &&
                !addressEdit.getText().toString().equals("") && !dateText.getText().toString().trim().equals("YYYY-MM")) {
            try {
                JSONArray jay = new JSONArray();

                for (int i = 0; i < photos.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("photoUrl", photos.get(i));
                    jay.put(jsonObject);
                }
                startPayOrder(jay);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(SendYueOrderActivity.this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Resets everything PhotoSelection shares across screens and clears PhotoFileUtil's cache.
     */
    private void resetPhotoState() {
        PhotoSelection.bitmaps.clear();
        PhotoSelection.paths.clear();
        // loadedCount must go back to zero together with the lists, because loadPhotos loops until
        // loadedCount equals the number of paths and uses it as the next index.
        PhotoSelection.loadedCount = 0;
        PhotoFileUtil.clearCache();
    }

    @Override
    protected void onRestart() {
        // Runs before super so that paths added while another activity was in front, such as the
        // album picker, start decoding as soon as this screen returns.
        photoAdapter.refresh();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //默认为约会
        if (orderType.equals("0")) {
            // Makes the first form option the default when none was chosen.
            orderType = "1";
        }
        // Shows either the single choose-photo button or the grid, depending on whether any photo
        // paths exist.
        if (PhotoSelection.paths.size() > 0) {
            LogUtils.log("asd", "Init: 5555555555555");
            choosePhoto.setVisibility(View.GONE);
            photoGridView.setVisibility(View.VISIBLE);
        } else {
            choosePhoto.setVisibility(View.VISIBLE);
            photoGridView.setVisibility(View.GONE);
        }
    }

    private cn.qqtheme.framework.picker.TimePicker hourPicker;
    private cn.qqtheme.framework.picker.DatePicker datePicker;

    /**
     * Handles camera results and closes this screen when a later screen reports 119. startPayOrder
     * uses request code 100, so a 119 resultCode from the payment screen is caught by the check
     * below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.log("TAG", "resultCode: " + resultCode);
        switch (requestCode) {
            case CAMERA_REQUEST:
                // Only successful captures are kept, and only while fewer than 9 paths exist.
                // photoPath was set by photo() just before the camera started.
                if (PhotoSelection.paths.size() < 9 && resultCode == RESULT_OK) {
                    PhotoSelection.paths.add(photoPath);
                    photoAdapter.refresh();
                }
                break;
            case 119:
                resetPhotoState();
                finish();
                break;
            default:
        }

        // Checked separately from the requestCode switch, so any request returning resultCode 119
        // clears the photos and closes the screen.
        if (resultCode == 119) {
            resetPhotoState();
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    public String getString(String s) {
        if (s == null) {
            return "";
        }
        for (int i = s.length() - 1; i > 0; i--) {
            s.charAt(i);
        }
        return null;
    }

    /**
     * Request code matched by the CAMERA_REQUEST case in onActivityResult.
     */
    private static final int CAMERA_REQUEST = 0;
    /**
     * Path of the file the last camera intent was told to write to; it is read when the result
     * arrives.
     */
    private String photoPath = "";

    /**
     * 点击拍照调用相机
     */
    public void photo() {
        // Asks the camera app to write its output into a new file under the app directory's
        // "myimage" folder. The file is named by the current millisecond time with a ".PNG"
        // extension, and its path is kept in photoPath for onActivityResult.
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File path = new File(StorageUtils.getAppDirectory(), "myimage");
        if (!path.exists()) {
            path.mkdir();
        }
        // mkdir creates only this last folder level, so the app directory itself must already
        // exist.
        File file = new File(path, String.valueOf(System.currentTimeMillis()) + ".PNG");
        photoPath = file.getPath();
        Uri uri = Uri.fromFile(file);

        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(openCameraIntent, CAMERA_REQUEST);
    }


    /**
     * Drives the photo grid straight from the static PhotoSelection.bitmaps list rather than
     * holding its own data. The uploading flag and selected index are only stored and returned
     * through their accessors.
     */
    @SuppressLint("HandlerLeak")
    public class PhotoGridAdapter extends BaseAdapter {

        private LayoutInflater inflater;    //视图容器
        private int selectedPosition = -1;

        private boolean uploading;

        public PhotoGridAdapter(Activity context) {
            this.inflater = LayoutInflater.from(context);

        }

        public void setUploading(boolean uploading) {
            this.uploading = uploading;
        }

        public boolean isUploading() {
            return this.uploading;
        }

        /**
         * Decodes pending paths on a new thread, one index at a time from loadedCount. For each
         * path it saves a copy named after the file, posts the bitmap to the main thread and
         * requests a redraw. An IOException ends the loop early. One more redraw message is sent
         * after the lock is released.
         */
        public void loadPhotos() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Locking on the class keeps two refresh calls from decoding and counting the
                    // same index twice.
                    synchronized (PhotoGridAdapter.class) {
                        while (PhotoSelection.loadedCount != PhotoSelection.paths.size()) {
                            try {
                                String path = PhotoSelection.paths.get(PhotoSelection.loadedCount);
                                System.out.println(path);
                                final Bitmap bm = PhotoSelection.loadBitmap(path);
                                String fileName = path.substring(
                                        path.lastIndexOf("/") + 1,
                                        path.lastIndexOf("."));
                                PhotoFileUtil.saveBitmap(bm, fileName);
                                // The bitmap list is changed only on the main thread. The runnable
                                // is posted before the redraw message on the same handler, so the
                                // add always runs before its notifyDataSetChanged.
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        PhotoSelection.bitmaps.add(bm);
                                    }
                                });
                                // Counted on the worker thread as soon as the add is posted, so
                                // loadedCount can run ahead of bitmaps.size until the main thread
                                // catches up.
                                PhotoSelection.loadedCount++;
                                Message message = new Message();
                                message.what = 1;
                                uiHandler.sendMessage(message);
                            } catch (IOException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                    }
                    Message message = new Message();
                    message.what = 1;
                    uiHandler.sendMessage(message);
                }
            }).start();
        }

        /**
         * Created without an explicit Looper while the adapter is built in initViews on the main
         * thread, so it is bound to the main looper. Message 1 redraws the outer photoAdapter.
         */
        Handler uiHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    photoAdapter.notifyDataSetChanged();
                }
                super.handleMessage(msg);
            }
        };


        public void refresh() {

            loadPhotos();

        }

        @Override
        public int getCount() {

            // Adds one trailing "add" cell while fewer than 6 bitmaps exist: 3 bitmaps give 4
            // cells, and 6 bitmaps give 6 cells with no add cell.
            if (PhotoSelection.bitmaps.size() < 6) {

                return PhotoSelection.bitmaps.size() + 1;
            } else {
                return PhotoSelection.bitmaps.size();
            }

        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * @param position 下标
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Views are reused through the tag holder, and each cell is resized to picWidth by
            // picHeight on every bind.
            ViewHolder viewHolder = null;

            if (view == null) {
                // 获得容器
                view = inflater.inflate(R.layout.item_published_grida, parent, false);
                // 初始化组件
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) view.findViewById(R.id.item_grida_image);
                // 给converView设置标签
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            //设置图片大小
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.imageView.getLayoutParams();

            params.height = picHeight;
            params.width = picWidth;

            viewHolder.imageView.setLayoutParams(params);

            // 给ImageView添加图片
            if (position == PhotoSelection.bitmaps.size()) {
                // The position just past the last bitmap draws the add icon. At index 6 the icon
                // is hidden instead.
                viewHolder.imageView.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.icon_addpic_unfocused));
                if (position == 6) {
                    viewHolder.imageView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.imageView.setImageBitmap(PhotoSelection.bitmaps.get(position));
            }
            return view;
        }

        /*
         * 选中的位置
         *
         * @param selectedPosition
         */
        public void setSelectedIndex(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        /*
         * 选中的位置
         *
         * @return int
         */
        public int getSelectedIndex() {
            return selectedPosition;
        }

        public class ViewHolder {
            public ImageView imageView;
        }
    }

    /**
     * 选择拍照或相册的弹窗
     */
    public class PhotoPopupWindow extends PopupWindow {

        /**
         * Full-screen popup that shows itself at the bottom of convertView as soon as it is
         * constructed, then wires its three buttons. Camera runs photo(). Album opens
         * ChosePhotoActivity with a limit of 6; any paths added to PhotoSelection meanwhile are
         * decoded by onRestart's refresh.
         */
        public PhotoPopupWindow(Context context, View convertView) {
            final View view = View.inflate(context, R.layout.item_popupwindows, null);
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable is set so that the focusable and outside-touch settings can
            // dismiss the popup when the user taps outside its content.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(convertView, Gravity.BOTTOM, 0, 0);
            update();

            TextView camera = view.findViewById(R.id.item_popupwindows_camera);
            TextView photos = view.findViewById(R.id.item_popupwindows_Photo);
            TextView cancel = view.findViewById(R.id.item_popupwindows_cancel);

            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the camera before dismissing, so the capture result reaches this
                    // activity's onActivityResult.
                    photo();
                    dismiss();
                }
            });
            photos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick(v.getId())) {
                        return;
                    }
                    // The "image_counts" extra caps how many images the album screen lets the user
                    // pick.
                    Intent in1 = new Intent(SendYueOrderActivity.this, ChosePhotoActivity.class);
                    in1.putExtra("image_counts", 6);
                    startActivity(in1);
                    dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }

    }


    /**
     * Formats a progress value as whole hours with two digits, so 5 gives "05:00" and 12 gives
     * "12:00". It also makes the duration row visible.
     */
    private void setTimeText(int process) {
        String dateStr;
        if (process < 10) {
            dateStr = "0" + process + ":00";
        } else {
            dateStr = process + ":00";
        }
        dateTimeLayout.setVisibility(View.VISIBLE);
        dateTimeText.setText(dateStr);
    }

    /**
     * Builds the order JSON and opens the payment screen with request code 100. A 119 result from
     * that screen closes this one in onActivityResult. Only AccountManager's user id identifies
     * the creator.
     */
    private void startPayOrder(JSONArray jay) throws JSONException {


        //跳转支付页
        Intent intent = new Intent(SendYueOrderActivity.this, PaysendorderActivity.class);

        // isAnonymity and isSameSex carry the "0"/"1" toggle strings, and orderType carries "1" or
        // "2". "position" holds the trimmed address and "userOrderPhoto" holds the photo array.
        JSONObject param = new JSONObject();
        JSONObject paramUserInfo = new JSONObject();
        paramUserInfo.put("id", AccountManager.getInstance().user.getId());

        param.put("createUserInfo", paramUserInfo);
        param.put("id", "");
        param.put("isAnonymity", anonymityFlag);//匿名
        param.put("isSameSex", sameSexFlag);//同性
        param.put("orderRequire", requirementEdit.getText().toString().trim());
        param.put("orderType", orderType);
        param.put("position", addressEdit.getText().toString().trim());
        // Joins the date text with the duration text, for example the picked date followed by "
        // 03:00".
        param.put("time", dateText.getText().toString().trim() + " " + dateTimeText.getText().toString().trim());
        param.put("userOrderPhoto", jay);

        param.put("photoUrl", "");
        param.put("content", buildTagText());//添加订单标签
        // The full JSON goes in one extra. Address, date text and tag text are also sent on their
        // own; the "time" extra omits the duration.
        intent.putExtra("json", param.toString());
        intent.putExtra("address", addressEdit.getText().toString().trim());
        intent.putExtra("time", dateText.getText().toString().trim());
        intent.putExtra("tag", buildTagText());
        startActivityForResult(intent, 100);

    }

    /**
     * Joins every selected tag in list order as "#value#  ". Selecting A and C out of A, B and C
     * gives "#A#  #C#  ", and no selection gives an empty string.
     */
    private String buildTagText() {
        String tagText = "";
        for (int i = 0; i < contentList.size(); i++) {
            if (contentList.get(i).isSelect()) {
                tagText += "#" + contentList.get(i).getValue() + "#  ";
            }
        }

        return tagText;
    }

    /**
     * Stores the loading dialog that dissDialog later dismisses. The presenter is expected to call
     * the two methods in that order around an upload.
     */
    @Override
    public void showDialog() {
        loadingDialog9 = DialogUtils.createLoadingDialog(this, "正在上传，请稍后...");
    }

    @Override
    public void dissDialog() {
        loadingDialog9.dismiss();
    }

}
