/*
 * Lets the signed-in user edit their profile. The screen is filled from AccountManager's current
 * user, and five tag grids are filled when the presenter calls showList after fetchTags. The save
 * button checks the text fields and then sends a JSON profile through presenter.updateUser. A new
 * avatar comes from the camera or the gallery, and either image goes through the system crop
 * activity, whose output file is kept in cropUri. On save, a pending crop makes the presenter
 * upload that file first, and iconImg then calls saveInfo with the url it receives; with no crop,
 * saveInfo runs at once without a photo. initViews must run before showList, because showList
 * appends to the lists and notifies the adapters that initViews creates.
 */
package com.elletix.refinedtaste.view.settinginfo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.adapter.AbsAdapter;
import com.elletix.refinedtaste.bean.ContentBean;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.ClickUtils;
import com.elletix.refinedtaste.utils.ConfigDialog;
import com.elletix.refinedtaste.utils.ImageLoader;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.RegexUtils;
import com.elletix.refinedtaste.utils.SafeDatePickerDialog;
import com.elletix.refinedtaste.utils.StorageUtils;
import com.elletix.refinedtaste.view.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingInfoActivity extends MVPBaseActivity<SettingInfoContract.View2, SettingInfoPresenter> implements SettingInfoContract.View2, View.OnClickListener {


    /**
     * Third-party year/month/day picker set up in initViews, whose pick callback writes into
     * birthdayText; tapping the birthday field opens showDatePickerDialog, not this picker.
     */
    private cn.qqtheme.framework.picker.DatePicker birthdayPicker; //时间选择器
    /**
     * Request codes that onActivityResult uses to tell the camera, gallery and crop results apart,
     * so the three values must differ.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;
    private static final int REQUEST_CROP = 3;
    /**
     * File name for the camera's full-size output, created in StorageUtils.getAppDirectory() only
     * when external storage is mounted.
     */
    private static final String PHOTO_FILE_NAME = "my_photo.jpg";


    private ConfigDialog photoDialog;//照片选择弹窗


    private TextView photographText;//照相
    private TextView photoalbumText;//相册
    /**
     * Holds the last length warning from MaxLengthFilter, so a new warning can cancel the one
     * still showing instead of queueing behind it.
     */
    private Toast toast = null;


    /**
     * Output location of the last crop request. cropImage sets it to small.jpg in the app
     * directory, and onActivityResult sets it back to null when the crop is cancelled or its
     * bitmap cannot be read.
     */
    private Uri cropUri = null;
    private String imagePath = "";


    private TextView saveText;//保存按钮
    private ImageView backImage;//返回按钮
    private TextView titleText;//标题
    private ImageView iconImage;//头像
    private TextView birthdayText;//生日
    private TextView sexText;//性别
    private TextView phoneText;


    private MyGridView styleGrid;
    private MyGridView contentGrid;
    private MyGridView conditionGrid;
    private MyGridView languageGrid;
    private MyGridView marriageGrid;


    private List<ContentBean> styleList;//风格标签
    private List<ContentBean> contentList;//交友内容标签
    private List<ContentBean> conditionList;//交友标签
    private List<ContentBean> languageList;//常用语言标签
    private List<ContentBean> marriageList;//婚姻标签
    private AppCompatEditText nickNameEdit;
    private AppCompatEditText heightEdit;
    private AppCompatEditText weightEdit;
    private AppCompatEditText weixinEdit;
    private AppCompatEditText qqEdit;

    /**
     * Each adapter draws one of the five tag lists below and reads that list's selection flags and
     * color array.
     */
    private AbsAdapter<ContentBean> styleAdapter, contentAdapter, conditionAdapter, languageAdapter, marriageAdapter;

    /**
     * Backgrounds a selected tag can get. showList picks an index with nextInt(4), so the array
     * must keep exactly four entries or the index goes out of range.
     */
    private int[] cardBackgrounds = {
            R.drawable.cardbg_blue,//蓝色
            R.drawable.cardbg_coffee,//咖啡色
            R.drawable.cardbg_red,//红色
            R.drawable.cardbg_yellow,//黄色
    };


    /**
     * Arrays that run parallel to the tag lists: colors[i] is the background of the i-th tag when
     * it is selected. They stay null until showList fills them.
     */
    private int[] styleColors, contentColors, conditionColors, languageColors, marriageColors;

    private RelativeLayout rootLayout;

    /**
     * Target file for the camera capture. It is set only when storage is mounted at capture time,
     * and it is deleted after every crop result.
     */
    private File photoFile;


    /**
     * Decodes the image through the content resolver. Any failure, such as a missing crop output,
     * is printed and turns into a null return, which onActivityResult treats as "no new avatar".
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context activity) {
        Bitmap bitmap;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void showDialog() {
    }

    @Override
    public void dissDialog() {
    }

    @Override
    public void Success() {
        finish();
    }

    /**
     * Second half of a save that involves an avatar: onClick uploads the cropped file, and the url
     * that arrives here goes into saveInfo as the photo field.
     */
    @Override
    public void iconImg(String url) {
        try {
            saveInfo(url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开输入法并请求焦点
     */
    public static void inputMethodShow(Context context, View editText) {
        // showSoftInput works on the focused view, so focus is requested first.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 获取焦点并打开键盘
     */
    public static void keyboardShow(Context context, View editText) {
        inputMethodShow(context, editText);
    }

    /**
     * Writes the chosen date into tv as year-month-day without zero padding. DatePicker months
     * start at 0, so month + 1 is used: picking 5 March 2000 gives "2000-3-5". The latest date the
     * picker allows is 18 years before now.
     */
    public static void showDatePickerDialog(Activity activity, int themeResId, final TextView tv) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new SafeDatePickerDialog(activity, themeResId, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                tv.setText(String.format("%d-%d-%d", year, month + 1, dayOfMonth));

                LogUtils.debug("TAG", "onDateSet: 2222222222");
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The calendar already passed today's fields to the dialog and is reused here to compute
        // the upper bound: the current time moved back 18 years becomes the picker's max date.
        calendar.setTime(new Date());
        calendar.add(Calendar.YEAR, -18);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        datePicker.setMaxDate(calendar.getTime().getTime());
        datePickerDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A gallery result is cropped whenever an intent comes back; resultCode is not checked in
        // this branch.
        if (requestCode == REQUEST_ALBUM) {

            if (data != null) {
                cropImage(data.getData());
            }
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) { //拍照获取

            // The camera wrote to photoFile through EXTRA_OUTPUT, so the image Uri is rebuilt from
            // that file rather than read from data.
            if (isSdCardMounted()) {
                Uri source = Uri.fromFile(photoFile);
                cropImage(source);
            } else {
                Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CROP) {
            // The cropped image is read from cropUri, the output location handed to the crop
            // intent; the returned intent is only checked for null and the result code for OK.
            if (data != null && resultCode == RESULT_OK) {
                if (cropUri != null) {
                    // The bitmap is shown even when it is null, which clears the avatar view, and
                    // a null bitmap then resets cropUri so that save does not upload.
                    Bitmap bitmap = getBitmapFromUri(cropUri, this);
                    iconImage.setImageBitmap(bitmap);
                    if (bitmap == null) {
                        cropUri = null;
                    }
                    if (cropUri != null) {
                        LogUtils.debug("TAG", "onActivityResult: " + imagePath);
                    }
                }
            } else {
                cropUri = null;
            }
            // Removes the camera capture once cropping has finished or failed. After a gallery
            // pick, photoFile may still point at an earlier capture, and that file is deleted too.
            try {
                if (photoFile != null) {
                    photoFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id within ClickUtils' interval are ignored, which stops
        // double saves and double dialogs.
        if (ClickUtils.isFastClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            // The dialog's photograph/photoalbum entries and the on-screen camera/choose views
            // share the two cases below.
            case R.id.photo:
                photoDialog.show();
                break;
            case R.id.photograph:
            case R.id.camera:
                photoDialog.dismiss();

                // When storage is not mounted, no EXTRA_OUTPUT is set and photoFile keeps its old
                // value; the camera branch of onActivityResult checks mounting again before
                // cropping.
                Intent intent= new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (isSdCardMounted()) {
                    photoFile=new File(StorageUtils.getAppDirectory(),PHOTO_FILE_NAME);
                    Uri imageFileUri= Uri.fromFile(photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
                }
                startActivityForResult(intent, REQUEST_CAMERA);

                break;
            case R.id.photoalbum:
            case R.id.choose:
                photoDialog.dismiss();
                //打开相册，以便获取图片
                intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_ALBUM);
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.birthday:
                // The value 3 is passed on unchanged as the dialog's theme resource id.
                showDatePickerDialog(this, 3, birthdayText);
                break;
            case R.id.right:
                // requireNonNull throws if an edit text returns null text, before any check runs.
                String nickName = Objects.requireNonNull(nickNameEdit.getText()).toString().trim();
                String height = Objects.requireNonNull(heightEdit.getText()).toString().trim();
                String weight = Objects.requireNonNull(weightEdit.getText()).toString().trim();
                String qq = Objects.requireNonNull(qqEdit.getText()).toString().trim();
                String weixin = Objects.requireNonNull(weixinEdit.getText()).toString().trim();

                // Checks run in this order, and the first failure shows its toast and returns
                // before the loading view appears.
                if (nickName.equals("")) {
                    showToast("请填写您的昵称");
                    return;
                }
                // The nickname must be 1 to 10 word characters, as tested by RegexUtils.matches2.
                if (!RegexUtils.matches2(nickName, "^\\w{1,10}$")) {
                    showToast("昵称不规范");
                    return;
                }
                // At least one contact is required; a blank QQ or WeChat is skipped by its own
                // format check below.
                if (qq.equals("") && weixin.equals("")) {
                    showToast("QQ或者微信请至少填写一个");
                    return;
                }

                // A non-empty WeChat id must be 6 to 20 characters drawn from letters, digits, '-'
                // and '_'.
                if (!weixin.equals("") && !RegexUtils.matches2(weixin, "^[A-Za-z0-9-_]{6,20}$")) {
                    showToast("微信填写不规范请重新填写");
                    return;
                }
                // A non-empty QQ must be 5 to 11 digits: "12345" passes and "1234" fails.
                if (!qq.equals("") && !RegexUtils.matches2(qq, "^\\d{5,11}$")) {
                    showToast("QQ填写不规范请重新填写");
                    return;
                }
                // A non-empty height must be three digits starting with 1 or 2, that is 100 to
                // 299: "175" passes and "95" fails.
                if (!height.equals("") && !RegexUtils.matches2(height, "^[1-2]\\d{2}$")) {
                    showToast("身高信息不符合规范请重新填写");
                    return;
                }
                // A non-empty weight is two digits with an optional leading 1 or 2: "65" and "120"
                // pass, "300" fails.
                if (!weight.equals("") && !RegexUtils.matches2(weight, "^[1-2]?\\d{2}$")) {
                    showToast("体重信息不符合规范请重新填写");
                    return;
                }
                showLoadingView("正在修改...");

                // When a crop has been started, the avatar is uploaded first and saveInfo runs
                // later from iconImg with the uploaded url. cropUri is set as soon as cropImage
                // runs and is cleared only when the crop is cancelled or fails; nothing here
                // resets it, so every later save uploads the file at that path again.
                if (cropUri != null) {
                    presenter.uploadAvatar(cropUri.getPath());
                } else
                    try {
                        // A null url makes saveInfo leave the photo key out.
                        saveInfo(null);
                    } catch (JSONException e) {
                        dismissLoadingViewWhenFailed("修改失败");
                        e.printStackTrace();
                    }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_info);

        applyStatusBarPadding(true);
        initViews();
    }

    @Override
    public void showList(List<ContentBean> style, List<ContentBean> content, List<ContentBean> condition, List<ContentBean> language, List<ContentBean> marriage) {
        // The lists are created in initViews, and new items are appended to them. The color arrays
        // below are sized to this batch only, so any list longer than its array falls back to blue
        // in setItemBackground.
        styleList.addAll(style);
        contentList.addAll(content);
        conditionList.addAll(condition);
        languageList.addAll(language);
        marriageList.addAll(marriage);

        contentColors = new int[content.size()];
        for (int i = 0; i < content.size(); i++) {
            // Each tag gets a random index 0..3 into cardBackgrounds, fixed until showList runs
            // again, so a tag keeps its color while it is toggled.
            contentColors[i] = cardBackgrounds[new Random().nextInt(4)];
        }


        languageColors = new int[language.size()];
        for (int i = 0; i < language.size(); i++) {
            languageColors[i] = cardBackgrounds[new Random().nextInt(4)];
        }

        marriageColors = new int[marriage.size()];
        for (int i = 0; i < marriage.size(); i++) {
            marriageColors[i] = cardBackgrounds[new Random().nextInt(4)];
        }

        styleColors = new int[style.size()];
        for (int i = 0; i < style.size(); i++) {
            styleColors[i] = cardBackgrounds[new Random().nextInt(4)];
        }

        conditionColors = new int[condition.size()];
        for (int i = 0; i < condition.size(); i++) {
            conditionColors[i] = cardBackgrounds[new Random().nextInt(4)];
        }


        // The adapters are notified only after every color array exists, so the first draw already
        // finds colors for selected items.
        styleAdapter.notifyDataSetChanged();
        contentAdapter.notifyDataSetChanged();
        conditionAdapter.notifyDataSetChanged();
        languageAdapter.notifyDataSetChanged();

        marriageAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMsg(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }


    /**
     * Builds the update payload. Text fields are trimmed, and the ids of all selected tags from
     * the five lists go into one userData array in the order style, marriage, language, condition,
     * content. For example, a selected style with id A and a selected language with id B give
     * userData [A, B]. The JSON string then goes to presenter.updateUser.
     */
    private void saveInfo(String url) throws JSONException {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", AccountManager.getInstance().user.getId());
        jsonObject.put("nickName", nickNameEdit.getText().toString().trim());
        jsonObject.put("birthday", birthdayText.getText().toString().trim());
        jsonObject.put("height", heightEdit.getText().toString().trim());
        jsonObject.put("weight", weightEdit.getText().toString().trim());
        jsonObject.put("qq", qqEdit.getText().toString().trim());
        jsonObject.put("weixin", weixinEdit.getText().toString().trim());
        // The photo key is sent only for a non-blank url, so a save without a new avatar leaves it
        // out.
        if (url != null && !url.trim().equals("")) {
            jsonObject.put("photo", url);
        }
        //风格，交往对象，常用语言，交友条件
        JSONArray array = new JSONArray();
        for (int i = 0; i < styleList.size(); i++) {
            if (styleList.get(i).isSelect()) {
                array.put(styleList.get(i).getId());
            }
        }
        for (int i = 0; i < marriageList.size(); i++) {
            if (marriageList.get(i).isSelect()) {
                array.put(marriageList.get(i).getId());
            }
        }

        for (int i = 0; i < languageList.size(); i++) {
            if (languageList.get(i).isSelect()) {
                array.put(languageList.get(i).getId());
            }
        }
        for (int i = 0; i < conditionList.size(); i++) {
            if (conditionList.get(i).isSelect()) {
                array.put(conditionList.get(i).getId());
            }
        }

        for (int i = 0; i < contentList.size(); i++) {
            if (contentList.get(i).isSelect()) {
                array.put(contentList.get(i).getId());
            }
        }
        jsonObject.put("userData", array);
        presenter.updateUser(helper,jsonObject.toString());
    }

    /**
     * 初始化
     */
    private void initViews() {
        //初始化形象照Dialog
        photoDialog = new ConfigDialog(this, R.layout.photo, Gravity.BOTTOM);


        // The dialog's two choices are routed to this activity's onClick, where they share cases
        // with the on-screen camera and choose views.
        photographText = (TextView) photoDialog.findViewById(R.id.photograph);
        photoalbumText = (TextView) photoDialog.findViewById(R.id.photoalbum);
        photographText.setOnClickListener(this);
        photoalbumText.setOnClickListener(this);


        View choose_ph = findViewById(R.id.choose);
        View camera_ph = findViewById(R.id.camera);
        choose_ph.setOnClickListener(this);
        camera_ph.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.title);
        saveText = (TextView) findViewById(R.id.right);
        backImage = (ImageView) findViewById(R.id.back);
        backImage.setOnClickListener(this);
        titleText.setText("编辑资料");
        saveText.setText("保存");

        sexText = (TextView) findViewById(R.id.sex);
        // Only "1" is shown as male; every other value, including an empty one, is shown as
        // female.
        if (AccountManager.getInstance().user.getSex().equals("1")) {
            sexText.setText("男");
        } else {
            sexText.setText("女");
        }
        saveText.setVisibility(View.VISIBLE);
        saveText.setOnClickListener(this);

        iconImage = (ImageView) findViewById(R.id.icon);
        birthdayText = (TextView) findViewById(R.id.birthday);
        birthdayText.setOnClickListener(this);

        initEditTexts();
        //电话
        phoneText = (TextView) findViewById(R.id.tv_phone);

        // Every field starts from the account's current user, so a save sends back unchanged
        // values for fields the user did not touch.
        ImageLoader.loadAvatar(this, AccountManager.getInstance().user.getPhoto(), iconImage);
        nickNameEdit.setText(AccountManager.getInstance().user.getNickName());
        heightEdit.setText(AccountManager.getInstance().user.getHeight());
        weightEdit.setText(AccountManager.getInstance().user.getWeight());
        weixinEdit.setText(AccountManager.getInstance().user.getWeixin());
        qqEdit.setText(AccountManager.getInstance().user.getQq());
        phoneText.setText(AccountManager.getInstance().user.getPhone());
        birthdayText.setText(AccountManager.getInstance().user.getBirthday());

        //生日选择器
        birthdayPicker = new cn.qqtheme.framework.picker.DatePicker(this);
        //可选范围
        birthdayPicker.setRange(1900, 3000);
        // The picked year, month and day strings are joined with '-' exactly as the picker
        // supplies them.
        birthdayPicker.setOnDatePickListener(new cn.qqtheme.framework.picker.DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                birthdayText.setText(String.format("%s-%s-%s", year, month, day));
            }
        });

        //风格，交往对象，常用语言，交友条件
        styleList = new ArrayList<>();//风格标签
        // The lists must exist before the adapters below, which are built on them, and before
        // fetchTags, whose result showList appends into them.
        marriageList = new ArrayList<>();//婚姻标签
        contentList = new ArrayList<>();//交友内容标签
        conditionList = new ArrayList<>();//交友条件标签
        languageList = new ArrayList<>();//常用语言标签


        //风格GridView
        styleGrid = findViewById(R.id.fengge);
        //交友内容GridView
        contentGrid = findViewById(R.id.neirong);
        //交友条件GridView
        conditionGrid = findViewById(R.id.tiaojian);
        //常用语言GridView
        languageGrid = findViewById(R.id.yuyan);
        //婚姻状态
        marriageGrid = findViewById(R.id.hunyin);


        // A selected tag uses its color from styleColors with white text; an unselected tag uses
        // the normal card with hint-colored text. The four adapters that follow repeat this with
        // their own list and color array.
        styleAdapter = new AbsAdapter<ContentBean>(this, styleList, R.layout.item_content) {
            @Override
            public void showData(ViewHolder holder, ContentBean bean, int pos) {
                TextView tv = (TextView) holder.getView(R.id.content);
                if (bean.isSelect()) {
                    setItemBackground(pos, tv, styleColors);
                    tv.setTextColor(getResources().getColor(R.color.colorWhite));
                } else {
                    tv.setBackgroundResource(R.drawable.cardbg_normal);
                    tv.setTextColor(getResources().getColor(R.color.color_edit_hint));
                }

                tv.setText(bean.getValue());
            }
        };

        // Same rendering as the style adapter, with contentColors.
        contentAdapter = new AbsAdapter<ContentBean>(this, contentList, R.layout.item_content) {
            @Override
            public void showData(ViewHolder holder, ContentBean bean, int pos) {
                TextView tv = (TextView) holder.getView(R.id.content);
                if (bean.isSelect()) {
                    setItemBackground(pos, tv, contentColors);
                    tv.setTextColor(getResources().getColor(R.color.colorWhite));
                } else {
                    tv.setBackgroundResource(R.drawable.cardbg_normal);
                    tv.setTextColor(getResources().getColor(R.color.color_edit_hint));
                }
                tv.setText(bean.getValue());
            }
        };


        // Same rendering, with conditionColors.
        conditionAdapter = new AbsAdapter<ContentBean>(this, conditionList, R.layout.item_content) {
            @Override
            public void showData(ViewHolder holder, ContentBean bean, int pos) {
                TextView tv = (TextView) holder.getView(R.id.content);
                if (bean.isSelect()) {
                    setItemBackground(pos, tv, conditionColors);
                    tv.setTextColor(getResources().getColor(R.color.colorWhite));
                } else {
                    tv.setBackgroundResource(R.drawable.cardbg_normal);
                    tv.setTextColor(getResources().getColor(R.color.color_edit_hint));
                }
                tv.setText(bean.getValue());
            }
        };


        // Same rendering, with languageColors.
        languageAdapter = new AbsAdapter<ContentBean>(this, languageList, R.layout.item_content) {
            @Override
            public void showData(ViewHolder holder, ContentBean bean, int pos) {
                TextView tv = (TextView) holder.getView(R.id.content);
                if (bean.isSelect()) {
                    setItemBackground(pos, tv, languageColors);
                    tv.setTextColor(getResources().getColor(R.color.colorWhite));
                } else {
                    tv.setBackgroundResource(R.drawable.cardbg_normal);
                    tv.setTextColor(getResources().getColor(R.color.color_edit_hint));
                }
                tv.setText(bean.getValue());
            }
        };

        // Same rendering, with marriageColors.
        marriageAdapter = new AbsAdapter<ContentBean>(this, marriageList, R.layout.item_content) {
            @Override
            public void showData(ViewHolder holder, ContentBean bean, int pos) {
                TextView tv = (TextView) holder.getView(R.id.content);
                if (bean.isSelect()) {
                    setItemBackground(pos, tv, marriageColors);
                    tv.setTextColor(getResources().getColor(R.color.colorWhite));
                } else {
                    tv.setBackgroundResource(R.drawable.cardbg_normal);
                    tv.setTextColor(getResources().getColor(R.color.color_edit_hint));
                }
                tv.setText(bean.getValue());
            }
        };


        styleGrid.setAdapter(styleAdapter);
        contentGrid.setAdapter(contentAdapter);
        conditionGrid.setAdapter(conditionAdapter);
        languageGrid.setAdapter(languageAdapter);
        marriageGrid.setAdapter(marriageAdapter);
        // Tags are requested only once the adapters are attached, so showList can notify them when
        // the result arrives.
        presenter.fetchTags(helper);

        // Each tap flips the tapped style tag, so any number of styles can be selected; the
        // content, condition and language grids below behave the same way.
        styleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (styleList.get(position).isSelect()) {
                    styleList.get(position).setSelect(false);
                } else {
                    styleList.get(position).setSelect(true);
                }
                styleAdapter.notifyDataSetChanged();
            }
        });

        contentGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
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

        conditionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (conditionList.get(position).isSelect()) {
                    conditionList.get(position).setSelect(false);
                } else {
                    conditionList.get(position).setSelect(true);
                }
                conditionAdapter.notifyDataSetChanged();
            }
        });

        languageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (languageList.get(position).isSelect()) {
                    languageList.get(position).setSelect(false);
                } else {
                    languageList.get(position).setSelect(true);
                }
                languageAdapter.notifyDataSetChanged();
            }
        });
        marriageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marriage is single-choice: every flag is cleared first, so the test below always
                // finds false and the tapped item always ends up selected. Tapping the selected
                // item again keeps it selected.
                for (int i = 0; i < marriageList.size(); i++) {
                    marriageList.get(i).setSelect(false);
                }
                if (marriageList.get(position).isSelect()) {
                    marriageList.get(position).setSelect(false);
                } else {
                    marriageList.get(position).setSelect(true);
                }
                marriageAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * setFilters replaces any filters set in the layout with a single length cap per field:
     * nickname 6, height 3, weight 3, WeChat 20, QQ 11.
     */
    private void initEditTexts() {
        nickNameEdit = findViewById(R.id.nickname);
        nickNameEdit.setFilters(new InputFilter[]{new MaxLengthFilter(6)});

        heightEdit = findViewById(R.id.height);
        heightEdit.setFilters(new InputFilter[]{new MaxLengthFilter(3)});
        weightEdit = findViewById(R.id.weight);
        weightEdit.setFilters(new InputFilter[]{new MaxLengthFilter(3)});
        weixinEdit = findViewById(R.id.chat);
        weixinEdit.setFilters(new InputFilter[]{new MaxLengthFilter(20)});
        qqEdit = findViewById(R.id.qq);
        qqEdit.setFilters(new InputFilter[]{new MaxLengthFilter(11)});
    }

    /**
     * An inner (non-static) class, so it can reach the activity's toast field and use the activity
     * as the Toast context.
     */
    class MaxLengthFilter implements InputFilter {
        private int maxLength;

        public MaxLengthFilter(int maxLength) {

            this.maxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // keep is the room left after the replaced range is removed. With max 6, dest "abcde"
            // and "xyz" typed at the end (dstart = dend = 5), keep is 6 - 5 = 1 and srcCount is 3,
            // so a warning shows and only "x" is inserted.
            int keep = maxLength - (dest.length() - (dend - dstart));
            int srcCount = end - start;
            if (keep < srcCount) {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(SettingInfoActivity.this, "字符不能超过" + maxLength + "个", Toast.LENGTH_SHORT);
                toast.show();
            }
            // Returning "" drops the whole insertion, and null accepts the source unchanged.
            if (keep <= 0) {
                return "";
            } else if (keep >= srcCount) {
                return null; // keep original
            } else {
                return source.subSequence(start, start + keep); // need to clip input
            }
        }
    }

    /**
     * Falls back to the blue card when the color array is still null before showList, or is
     * shorter than pos.
     */
    private void setItemBackground(int pos, TextView tv, int[] colors) {
        if (colors == null || colors.length <= pos) {
            tv.setBackgroundResource(R.drawable.cardbg_blue);
        } else {
            tv.setBackgroundResource(colors[pos]);
        }
    }


    /**
     * Asks the crop activity for a 250x250 square JPEG written to cropUri. return-data is false,
     * so the image is not in the result intent, and onActivityResult reads it from cropUri
     * instead.
     */
    private void cropImage(Uri uri) {
        //裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        // The path is the same on every call, so each crop overwrites the previous small.jpg, and
        // cropUri is set before the activity starts so that the result handler can find it.
        cropUri = Uri.parse("file:///" + StorageUtils.getAppDirectory().getPath() + "/small.jpg");
        intent.putExtra("output", cropUri);
        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        intent.putExtra("return-data", false);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 检测sd卡是否存在
     */
    private boolean isSdCardMounted() {
        // Checked before the camera is given an output file and again when its result arrives.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

    }

}
