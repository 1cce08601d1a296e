/*
 * Shows the signed-in user's profile page: counters, membership state, order badges, a
 * horizontally scrolling strip of the user's photos that can be dragged to reorder, and entry
 * points that open other screens. Profile data reaches the screen through the presenter, which
 * fills AccountManager's current user; onUserInfoLoaded then draws it. Photo lists, photo-preview
 * counts, photo order and the preview reset go straight to HTTP endpoints through HttpHelper.
 * Views are looked up once in bindViews, which also creates httpClient, so onResume and the click
 * handlers depend on it having run. Visitor and order counts are kept in fields and posted on
 * EventBus as one summed DatedItem.
 */
package com.elletix.refinedtaste.view.me;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.elletix.refinedtaste.MyApplication;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.PhotoBeans;
import com.elletix.refinedtaste.model.DatedItem;
import com.elletix.refinedtaste.mvp.MVPBaseFragment;
import com.elletix.refinedtaste.utils.ConfigDialog;
import com.elletix.refinedtaste.utils.XRecycleveiw.DialogUtils;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.ImageLoader;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.SpUtils;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.view.comment.CommentActivity;
import com.elletix.refinedtaste.view.fance.FanceActivity;
import com.elletix.refinedtaste.view.firstlogin.PrivacyPolicyActivity;
import com.elletix.refinedtaste.view.firstlogin.TermsActivity;
import com.elletix.refinedtaste.view.message.ChatActivity;
import com.elletix.refinedtaste.view.money.MoneyActivity;
import com.elletix.refinedtaste.view.myAlbum.MyAlbumActivity;
import com.elletix.refinedtaste.view.myQuestion.MyQuestionActivity;
import com.elletix.refinedtaste.view.myattention.MyattentionActivity;
import com.elletix.refinedtaste.view.order.OrderActivity;
import com.elletix.refinedtaste.view.photobag.ImagePagerMeActivity;
import com.elletix.refinedtaste.view.setting.SettingActivity;
import com.elletix.refinedtaste.view.settinginfo.NewSettingInfoActivity;
import com.elletix.refinedtaste.view.settinginfo.NewSettingInfoManActivity;
import com.elletix.refinedtaste.view.share.ShareActivity;
import com.elletix.refinedtaste.view.topupmember.TopupmemberActivity;
import com.elletix.refinedtaste.view.traceList.TraceListActivity;
import com.elletix.refinedtaste.view.visitMe.VisitMeActivity;
import com.elletix.refinedtaste.widgets.RoundImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the MVP view: the presenter calls back into the MeView methods such as onUserInfoLoaded,
 * showOrderCounts, showCertification and Success, and a single onClick dispatches clicks from the
 * views registered in bindViews by their id.
 */
public class MeFragment extends MVPBaseFragment<MeContract.MeView, MePresenterImpl> implements MeContract.MeView, View.OnClickListener {

    /**
     * Shared by the loading dialog from showDialog, the public-code dialog and the restore dialog.
     * Each assignment replaces the reference, so later dismiss calls close whichever of them was
     * created last.
     */
    private Dialog dialog;
    /**
     * Created in bindViews and handed to the presenter for user-info loads and photo-charge
     * updates; it is null until the view has been bound.
     */
    private HttpHelper httpClient;
    private Display display;
    private RecyclerView photoRecycler;
    private PhotoListAdapter photoAdapter;
    private ArrayList<String> photoList;
    private ArrayList<String> photoUrlList;
    private ArrayList<String> photoIdList;
    private View photoListLayout;
    /**
     * Price entry dialog shown when photo charging is being turned on; its config and cancel
     * buttons are routed to this fragment's onClick.
     */
    private ConfigDialog priceDialog;
    private EditText priceInput;
    private TextView configButton;
    private TextView cancelButton;
    private View photoListButton;
    private TextView confirmDot;
    private TextView meetDot;
    private TextView inviteRedDot;
    private TextView visitorRedDot;
    private View confirmOrderView;
    private View meetOrderView;
    private View commentOrderView;
    private View allOrderView;
    private TextView sexAgeText;
    private TextView stateText;
    private ImageView vipIcon;
    private TextView vipText;
    private TextView memberTypeText;
    private TextView orderCountText;
    private TextView attentionCountText;
    private TextView commentCountText;
    private TextView fansCountText;
    private TextView watchCountText;
    private TextView lookMeText;
    private TextView publicStatusText;
    private ImageView chargeIcon;
    private TextView visitMeText;
    private LinearLayout fanceLayout;
    private LinearLayout lookMeLayout;
    private RoundImageView avatarImage;
    private TextView nicknameText;
    private TextView userIdText;
    private TextView moneyText;
    private LinearLayout orderLayout;
    private LinearLayout commentLayout;
    private LinearLayout attentionLayout;
    private LinearLayout settingLayout;
    private LinearLayout photoEmptyLayout;
    private TextView vipTimeText;
    private ImageView vipBgImage;
    /**
     * Unseen visitor count: raised by EventBus items with position 19 and cleared when the
     * visit_me entry is opened.
     */
    private int visitCount;
    /**
     * Last confirm and meet counts from showOrderCounts, kept so postRefreshEvent can sum them
     * with visitCount.
     */
    private int confirmCount;
    private int meetCount;

    /**
     * Scratch lists rebuilt from the adapter's data on each item click and at the end of each
     * drag; both handlers clear them first, so they never carry entries from an earlier run.
     */
    private ArrayList<String> photoUrls = new ArrayList<>();
    private ArrayList<String> photoIds = new ArrayList<>();
    /**
     * Snapshot of the user's photoCharge taken in bindViews and on each tap of the charge switch;
     * Success flips the stored setting based on this snapshot, not on the value just sent.
     */
    private String photoCharge = "";
    private TextView privacyText, termsText, restoreText, lookNumText;
    private LinearLayout publicLayout;

    /**
     * Per-photo flags parallel to photoUrls and photoIds: "1" where the item reports isRestricted,
     * else "0".
     */
    private ArrayList<String> restrictedFlags = new ArrayList<>();


    /**
     * Phone number read by the test button's registerInvite request.
     */
    private EditText testPhoneInput;

    /**
     * Simple 1-based page cursor: it starts at 1, nextPage advances it, resetPage returns it to 1,
     * and isFirstPage reports whether it is at 1.
     */
    class PageCounter {
        int page = 1;

        boolean isFirstPage() {
            return page == 1;
        }

        void nextPage() {
            page++;
        }

        void resetPage() {
            page = 1;
        }
    }

    private PageCounter pageCounter = new PageCounter();
    /**
     * Backing list given to PhotoListAdapter in bindViews; loadPhotoList clears and refills it
     * from the server response.
     */
    private List<PhotoBeans.ResultBeanX.ResultBean> photoResults = new ArrayList<>();
    private List<String> photoTotalList = new ArrayList<>();
    /**
     * Server's totalResults count kept as a string, starting at "0"; the photoList click refuses
     * to open the album once it reaches 6.
     */
    private String photoTotal = "0";

    /**
     * Called after a photo-charge update succeeds. It inverts the photoCharge snapshot: a snapshot
     * of "1" means charging was just switched off, so the user is set to "0" with the plain switch
     * icon; any other snapshot means the price-dialog path switched it on, so the user becomes "1"
     * with the selected icon. Example: snapshot "0", the user enters a price, config sends "1",
     * and the else branch stores "1".
     */
    @Override
    public void Success() {

        if (photoCharge.equals("1")) {
            // Writes to the shared user object in AccountManager, so the next tap on the switch
            // reads the updated value.
            AccountManager.getInstance().user.setPhotoCharge("0");
            publicStatusText.setText("");
            chargeIcon.setImageResource(R.drawable.huadong);
        } else {
            AccountManager.getInstance().user.setPhotoCharge("1");
            chargeIcon.setImageResource(R.drawable.huadong_xuanzhong);
            publicStatusText.setText("");
        }

        // The price dialog is closed whichever way the switch went.
        priceDialog.dismiss();
        Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dissDialog() {
        // Dismisses whatever dialog the shared field holds at this moment, normally the loading
        // dialog from showDialog.
        dialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 401 that arrive with an Intent are examined.
        if (requestCode == 401 && data != null) {
            data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
        }
    }

    @Override
    public void onClick(View v) {

        // Each case matches a view id registered in bindViews or in the price dialog; an id with
        // no case does nothing.
        switch (v.getId()) {
            case R.id.huadong:
                // Refreshes the snapshot before branching, so Success later inverts the value as
                // it was at this tap.
                photoCharge = AccountManager.getInstance().user.getPhotoCharge();
                LogUtils.d("TAG", "onClick: " + AccountManager.getInstance().user.getPhotoCharge());
                // Off ("0"): ask for a price first; the request is then sent only from the config
                // button. On: switch off at once, updating the local user and the icon before the
                // server answers.
                if (AccountManager.getInstance().user.getPhotoCharge().equals("0")) {
                    priceDialog.show();
                } else {
                    chargeIcon.setImageResource(R.drawable.huadong);
                    AccountManager.getInstance().user.setPhotoCharge("0");
                    updatePhotoCharge("0");
                }
                break;

            case R.id.cancle:
                priceDialog.dismiss();
                break;

            case R.id.config:
                // Rejects a trimmed price that is empty or exactly "0"; any other text sends
                // charge "1" along with that price.
                if (priceInput.getText().toString().trim().equals("") || priceInput.getText().toString().trim().equals("0")) {
                    Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                } else {
                    updatePhotoCharge("1");
                }
                break;
            // dateMore and order share the all-orders tab; the confirm, meet and comment entries
            // below open the same activity at tabs 1, 2 and 3.
            case R.id.dateMore:
            case R.id.order:
                //全部订单
                Intent intent = new Intent();
                intent.putExtra("tab_position", 0);
                intent.setClass(getActivity(), OrderActivity.class);
                startActivity(intent);

                break;
            case R.id.dateConfirm:
                intent = new Intent();
                intent.putExtra("tab_position", 1);
                intent.setClass(getActivity(), OrderActivity.class);
                startActivity(intent);
                break;
            case R.id.dateMeet:
                intent = new Intent();
                intent.putExtra("tab_position", 2);
                intent.setClass(getActivity(), OrderActivity.class);
                startActivity(intent);
                break;
            case R.id.dateComment:
                intent = new Intent();
                intent.putExtra("tab_position", 3);
                intent.setClass(getActivity(), OrderActivity.class);
                startActivity(intent);
                break;

            case R.id.comment:
                startActivity(new Intent(getActivity(), CommentActivity.class));
                break;

            case R.id.attention:
                startActivity(new Intent(getActivity(), MyattentionActivity.class));
                break;

            case R.id.fance:
                startActivity(new Intent(getActivity(), FanceActivity.class));
                break;

            case R.id.yaoqing:
                // Clearing this flag hides the invite red dot from the next onResume on.
                SpUtils.put("invite_red_show", false);
                startActivity(new Intent(getActivity(), ShareActivity.class));
                break;

            case R.id.service:

                // Opens a chat with the fixed user name kefu0.
                Intent kefu_intent = new Intent(getActivity(), ChatActivity.class);
                kefu_intent.putExtra("userName", "kefu0");
                kefu_intent.putExtra("nickname", "");
                startActivity(kefu_intent);
                break;

            case R.id.seeme:
                startActivity(new Intent(getActivity(), VisitMeActivity.class));
                break;

            case R.id.visit_me:
                // Unlike seeme and look_me, which open the same visitor screen directly, this
                // entry first zeroes the unseen count and re-posts the summed badge.
                markVisitorsSeen();
                intent = new Intent();
                intent.setClass(getActivity(), VisitMeActivity.class);
                startActivity(intent);
                break;

            case R.id.money:
                startActivity(new Intent(getActivity(), MoneyActivity.class));
                break;

            case R.id.ln_photo:
                startActivity(new Intent(getActivity(), MyAlbumActivity.class));
                break;

            case R.id.re_member:
                startActivity(new Intent(getActivity(), TopupmemberActivity.class));
                break;

            case R.id.re_member_two:
                startActivity(new Intent(getActivity(), TopupmemberActivity.class));
                break;

            case R.id.ln:
                startActivity(new Intent(getActivity(), MyAlbumActivity.class));
                break;

            case R.id.setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;

            case R.id.tv_info:
                // Sex "2" opens NewSettingInfoActivity; any other value opens
                // NewSettingInfoManActivity.
                if (AccountManager.getInstance().user.getSex().equals("2")) {
                    startActivity(new Intent(getActivity(), NewSettingInfoActivity.class));

                } else {
                    startActivity(new Intent(getActivity(), NewSettingInfoManActivity.class));

                }
                break;

            case R.id.photoList:

                // photoTotal comes from the last loadPhotoList; with 6 or more photos a toast says
                // at most six may be uploaded and the album is not opened, while 5 still passes.
                if (Integer.valueOf(photoTotal) >= 6) {
                    ToastUtils.show(getActivity(), "最多只能传六张照片哦~");
                    return;
                }
                startActivity(new Intent(getActivity(), MyAlbumActivity.class));
                break;

            case R.id.certification:
            case R.id.header_bottom2_cert:
                // Only sex "1" picks the men's certification center; every other value, null
                // included, opens CertificationCenterActivity.
                String sex = AccountManager.getInstance().user.getSex();
                if ("1".equals(sex)) {
                    startActivity(new Intent(getActivity(), CertificationCenterMenActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), CertificationCenterActivity.class));
                }

                break;

            case R.id.test:
                // Sends the typed phone number with an empty inviterId to registerInvite; on
                // success the errorCode field is read and the raw reply logged, and on error the
                // message is logged, with no change to the screen.
                Map params = new HashMap();
                params.put("inviterId", "");
                params.put("phone", testPhoneInput.getText().toString());
                httpClient.postForm(ApiConfig.BASE_URL + "app/user/registerInvite", params, new HttpHelper.HttpCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(String errMsg) {
                        LogUtils.e("leon_registerInvite", "[data] is " + errMsg);
                    }

                    @Override
                    public void onSuccess(String data) throws JSONException {
                        JSONObject jsonObject = new JSONObject(data);
                        String errorCode = jsonObject.getString("errorCode");
                        LogUtils.e("leon_registerInvite", "[data] is " + data);
                    }
                });

                break;
            case R.id.tv_bottom_two:
                startActivity(new Intent(getActivity(), TermsActivity.class));

                break;
            case R.id.tv_bottom_one:
                startActivity(new Intent(getActivity(), PrivacyPolicyActivity.class));

                break;
            case R.id.tv_restore:
                showRestoreDialog();

                break;
            case R.id.look_me:
                startActivity(new Intent(getActivity(), VisitMeActivity.class));

                break;
            case R.id.my_trace://我的足迹

                // Opens the footprint list for the current user, passing an empty second argument.
                TraceListActivity.start(getActivity(),
                        AccountManager.getInstance().user.getId(),
                        "");

                break;
            case R.id.my_question://我的问答
                MyQuestionActivity.start(getActivity(),
                        AccountManager.getInstance().user.getId());
                break;
            case R.id.me_public:
                showPublicDialog();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; without that pairing the bus would keep
        // delivering to, and holding, a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the base class already supplies a view, the existing rootView is returned as is and
        // bindViews is skipped; only a fresh inflate binds views and listeners.
        if (super.onCreateView(inflater, container, savedInstanceState) != null) {
            return rootView;
        }
        // Inflated without a parent, so the root's layout params are not resolved against the
        // container.
        rootView = inflater.inflate(R.layout.fragment_me, null);
        bindViews(rootView);
        return rootView;
    }

    /**
     * Delivered on the main thread, so view updates here are allowed. Only position 19 is handled:
     * it reloads user info, adds the item's status to visitCount, then shows the visitor dot and
     * re-posts the total. Example: visitCount 2 and status 3 give 5, and with confirm 1 and meet 0
     * the posted status is 6.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DatedItem item) {
        if (item.getPosition() == 19) {
            presenter.loadUserInfo(httpClient);
            visitCount = visitCount + item.getStatus();
            showVisitorRed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing key defaults to true, so the invite dot shows until the invite entry has been
        // opened once.
        Boolean inviteRed = (Boolean) SpUtils.get("invite_red_show", true);
        if (inviteRed) {
            inviteRedDot.setVisibility(View.VISIBLE);
        } else {
            inviteRedDot.setVisibility(View.GONE);
        }

        // Each resume reloads user info, the photo strip and the preview count, so changes made in
        // other screens show on return; httpClient must already exist from bindViews.
        presenter.loadUserInfo(httpClient);
        refreshPhotos();
        loadPreviewCount();
    }

    @Override
    public void showDialog() {
        // Stores the loading dialog in the shared field that dissDialog later dismisses.
        dialog = DialogUtils.create(getActivity(), "");
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends userId, the target charge flag and the trimmed price text to the presenter; the price
     * is read from the dialog input on both paths, so when switching off, whatever was last typed
     * goes along with "0".
     */
    private void updatePhotoCharge(String photoCharge) {
        Map params = new HashMap();
        params.put("userId", AccountManager.getInstance().user.getId());
        params.put("photoCharge", photoCharge);
        params.put("photoPrice", priceInput.getText().toString().trim());
        presenter.updatePhotoPermission(httpClient, params);
    }

    /**
     * Asks for the number of photo previews with a GET carrying userId in the query string. On
     * errorCode "0" the result string is put in front of a fixed phrase in lookNumText; any other
     * code leaves the text as it was. Loading is dismissed on both outcomes.
     */
    private void loadPreviewCount()
    {
        LogUtils.d("", ApiConfig.BASE_URL + "app/user/photo-preview/count?userId=" + AccountManager.getInstance().user.getId());
        HttpHelper httpHelper = new HttpHelper(getContext());
        httpHelper.get(ApiConfig.BASE_URL + "app/user/photo-preview/count?userId=" + AccountManager.getInstance().user.getId(), new HttpHelper.HttpCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String errMsg) {
                dismissLoading();
            }

            @Override
            public void onSuccess(String data) throws JSONException {
                dismissLoading();
                LogUtils.d("", "onSuccess: " + data);

                // 解析JSON数据
                JSONObject jsonObject = new JSONObject(data);
                String errorCode = jsonObject.getString("errorCode");
                if (errorCode.equals("0")) {
                    String result = jsonObject.getString("result");
                    // The result is used as returned, so a count of 4 reads as 4 followed by the
                    // phrase.
                    lookNumText.setText(result + "人焚毁了您的照片" );
                }
            }
        });
    }

    /**
     * Clears the unseen-visitor state and posts the new sum, so listeners see the drop at once.
     */
    private void markVisitorsSeen()
    {
        visitCount = 0;
        visitorRedDot.setVisibility(View.GONE);
        postRefreshEvent();
    }


    private void refreshPhotos() {
        loadPhotoList();
    }

    /**
     * Posts a DatedItem with position 17 whose status is confirmCount + meetCount + visitCount.
     * Example: 2 awaiting confirm, 1 meet and 3 visitors post status 6. This fragment acts only on
     * position 19, so its own post does not loop back into onEvent.
     */
    private void postRefreshEvent() {
        DatedItem datedItem = new DatedItem();
        datedItem.setPosition(17);
        datedItem.setStatus(confirmCount + meetCount + visitCount);
        EventBus.getDefault().post(datedItem);
    }

    /**
     * Posts {"userId": ...} as a JSON string to the reset endpoint while showing a progress
     * indicator. On errorCode "0" it closes the restore dialog, shows a success toast and calls
     * loadPreviewCount so lookNumText shows the count after the reset; other codes leave the
     * dialog open.
     */
    private void resetPhotoPreview(){
        JSONObject para = new JSONObject();
        try {
            para.put("userId", AccountManager.getInstance().user.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("", ApiConfig.BASE_URL + "app/user/photo-preview/reset");
        HttpHelper httpHelper = new HttpHelper(getContext());
        httpHelper.postString(ApiConfig.BASE_URL + "app/user/photo-preview/reset", para.toString(), new HttpHelper.HttpCallback() {

            @Override
            public void onStart() {
                showProgress("", true);
            }

            @Override
            public void onError(String errMsg) {
                dismissLoading();
            }

            @Override
            public void onSuccess(String data) throws JSONException {
                LogUtils.d("", "onSuccess: " + data);
                dismissLoading();
                stopRefreshing();

                // 解析JSON数据
                JSONObject jsonObject = new JSONObject(data);
                String errorCode = jsonObject.getString("errorCode");
                if (errorCode.equals("0")) {
                    if (dialog != null)
                        dialog.dismiss();
                    ToastUtils.show(getContext(), "焚毁照片恢复成功~");
                    loadPreviewCount();
                }
            }
        });
    }

    /**
     * Shows the visitor dot without changing visitCount, then posts the updated sum.
     */
    private void showVisitorRed() {
        visitorRedDot.setVisibility(View.VISIBLE);
        postRefreshEvent();
    }

    /**
     * Posts the user id as a form to getUserPhotoInfo and parses the reply with Gson into
     * PhotoBeans. On errorCode "0" photoTotal is refreshed and the strip is replaced: a non-empty
     * list hides the empty placeholder and refills photoResults, while an empty one hides the
     * recycler and shows photoEmptyLayout. A null parse shows a network-error toast; a non-zero
     * code changes nothing on screen.
     */
    public void loadPhotoList() {
        Map params = new HashMap();
        params.put("userId", AccountManager.getInstance().user.getId());
        HttpHelper httpHelper = new HttpHelper(getContext());
        httpHelper.postForm(ApiConfig.BASE_URL + "app/user/getUserPhotoInfo", params, new HttpHelper.HttpCallback() {

            @Override
            public void onStart() {
                showProgress("", true);
            }

            @Override
            public void onError(String errMsg) {
                dismissLoading();
            }

            @Override
            public void onSuccess(String data) throws JSONException {
                dismissLoading();
                Gson gson = new Gson();
                LogUtils.d("", "onSuccess: " + data);
                // Gson yields null for an empty body or a literal null, which leads to the
                // network-error branch below.
                PhotoBeans photoBeans = gson.fromJson(data, PhotoBeans.class);
                if (photoBeans != null) {
                    if ("0".equals(photoBeans.getErrorCode())) {


                        // Cleared before the size check, so an empty result also empties the
                        // adapter's backing list.
                        photoResults.clear();

                        photoTotal = photoBeans.getResult().getTotalResults();

                        LogUtils.d("", "onSuccess: "+photoTotal);

                        // Example: a reply with two photos and totalResults "2" shows two items
                        // and leaves the album entry open, since 2 is below the limit of 6.
                        if (photoBeans.getResult().getResult().size() > 0) {
                            photoAdapter.removeEmptyView();
                            photoRecycler.setVisibility(View.VISIBLE);
                            photoEmptyLayout.setVisibility(View.GONE);
                            photoResults.addAll(photoBeans.getResult().getResult());
                            LogUtils.d("", "onSuccess: "+photoResults.size());
                            photoAdapter.setList(photoResults);
                            photoAdapter.notifyDataSetChanged();
                        } else {
                            photoRecycler.setVisibility(View.GONE);
                            photoEmptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ToastUtils.show(getActivity(), "网络异常，请稍后再试");
                    dismissLoading();
                }
            }
        });
    }

    /**
     * Builds a dialog from dialog_public with a close icon and a save button that writes the image
     * in iv_image to storage through saveQrCode; the new dialog replaces the shared dialog
     * reference.
     */
    public void showPublicDialog() {
        display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v_public_code = inflater.inflate(R.layout.dialog_public, null);
        LinearLayout lLayout_bg = v_public_code.findViewById(R.id.lLayout_bg);
        TextView me_save = v_public_code.findViewById(R.id.me_save);
        ImageView iv_image = v_public_code.findViewById(R.id.iv_image);
        ImageView tv_delete = v_public_code.findViewById(R.id.tv_delete);

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });

        me_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveQrCode(iv_image);
            }
        });
        dialog = new Dialog(getContext(), R.style.AlertDialogStyle);
        dialog.setContentView(v_public_code);
        // Background width is 85% of the display width, truncated to an int: on a display 1080
        // pixels wide that gives 918 pixels, while the height wraps its content.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), ConstraintLayout.LayoutParams.WRAP_CONTENT);
        lLayout_bg.setLayoutParams(lp);

        dialog.show();
    }

    /**
     * Built the same way as showPublicDialog but from dialog_image_num; its confirm button
     * triggers resetPhotoPreview, whose success path dismisses this dialog.
     */
    public void showRestoreDialog() {
        display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v_restore = inflater.inflate(R.layout.dialog_image_num, null);
        LinearLayout lLayout_bg = v_restore.findViewById(R.id.lLayout_bg);
        TextView me_save = v_restore.findViewById(R.id.me_save);
        ImageView tv_delete = v_restore.findViewById(R.id.tv_delete);

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });

        me_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetPhotoPreview();
            }
        });
        dialog = new Dialog(getContext(), R.style.AlertDialogStyle);
        dialog.setContentView(v_restore);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), ConstraintLayout.LayoutParams.WRAP_CONTENT);
        lLayout_bg.setLayoutParams(lp);

        dialog.show();
    }

    /**
     * Looks up the views once and sets this fragment as their click listener. It also wires the
     * photo adapter with fade-in animation, drag support and item clicks, creates httpClient, and
     * sets the charge switch from the user's current photoCharge. It runs only from onCreateView,
     * when a new layout is inflated.
     */
    private void bindViews(View rootView) {
        photoRecycler = rootView.findViewById(R.id.recycler);
        privacyText = rootView.findViewById(R.id.tv_bottom_one);
        termsText = rootView.findViewById(R.id.tv_bottom_two);
        vipTimeText = rootView.findViewById(R.id.tv_vip_time);
        restoreText = rootView.findViewById(R.id.tv_restore);
        lookNumText = rootView.findViewById(R.id.tv_look_num);
        publicLayout = rootView.findViewById(R.id.me_public);
        vipBgImage = rootView.findViewById(R.id.iv_vip_bg);

        rootView.findViewById(R.id.my_trace).setOnClickListener(this);
        rootView.findViewById(R.id.my_question).setOnClickListener(this);

        //Views
        visitorRedDot = rootView.findViewById(R.id.visitor_red);
        visitMeText = rootView.findViewById(R.id.visit_me_text);
        View seeMe = rootView.findViewById(R.id.visit_me);
        View check = rootView.findViewById(R.id.certification);
        View header_bottom2_cert = rootView.findViewById(R.id.header_bottom2_cert);
        header_bottom2_cert.setOnClickListener(this);
        inviteRedDot = rootView.findViewById(R.id.invite_red);
        LinearLayout service = rootView.findViewById(R.id.service);

        seeMe.setOnClickListener(this);
        check.setOnClickListener(this);
        service.setOnClickListener(this);

        publicLayout.setOnClickListener(this);
        restoreText.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        termsText.setOnClickListener(this);
        // Horizontal orientation makes the photos a single scrolling row.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());//创建布局管理
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoRecycler.setLayoutManager(mLayoutManager);//设置布局管理器
        // The adapter is built over photoResults, the same list loadPhotoList clears and refills.
        photoAdapter = new PhotoListAdapter(R.layout.item_me_img, photoResults);
        photoAdapter.setAnimationEnable(true);
        photoAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        // Drag support through dragListener lets the user reorder photos; the new order is sent to
        // the server when a drag ends.
        photoAdapter.getDraggableModule().setDragEnabled(true);
        photoAdapter.getDraggableModule().setOnItemDragListener(dragListener);
        photoAdapter.getDraggableModule().getItemTouchHelperCallback().setSwipeMoveFlags(12);

        photoRecycler.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull @NotNull BaseQuickAdapter<?, ?> adapter, @NonNull @NotNull View view, int position) {
                // Rebuilds three parallel lists from the adapter's current order, so the pager
                // opens at the tapped index even after drags. Example: tapping the second of three
                // photos sends image_index 1 with three urls, three ids and three flags such as
                // "0", "1", "0".
                photoUrls.clear();
                photoIds.clear();
                restrictedFlags.clear();
                List<PhotoBeans.ResultBeanX.ResultBean> datas = photoAdapter.getData();
                for (int i = 0; i < datas.size(); i++) {
                    photoUrls.add(datas.get(i).getPhotoUrl());
                    photoIds.add(datas.get(i).getId());
                    if (datas.get(i).isRestricted())
                        restrictedFlags.add("1");
                    else
                        restrictedFlags.add("0");
                }
                Intent intent = new Intent(getContext(), ImagePagerMeActivity.class);
                intent.putExtra("image_index", position);
                intent.putStringArrayListExtra("image_urls", photoUrls);
                intent.putStringArrayListExtra("image_id", photoIds);
                intent.putExtra("tag", "0");
                intent.putExtra("image_selected", restrictedFlags);
                intent.putExtra("image_title", "");
                startActivity(intent);

            }
        });

        ViewGroup infoLayout = rootView.findViewById(R.id.header_edit);
        TextView editInfoText = rootView.findViewById(R.id.tv_info);
        confirmDot = rootView.findViewById(R.id.dot_confirm);
        meetDot = rootView.findViewById(R.id.dot_meet);
        confirmOrderView = rootView.findViewById(R.id.dateConfirm);
        commentOrderView = rootView.findViewById(R.id.dateComment);
        meetOrderView = rootView.findViewById(R.id.dateMeet);
        allOrderView = rootView.findViewById(R.id.dateMore);
        vipIcon = rootView.findViewById(R.id.vip_icon);
        vipText = rootView.findViewById(R.id.vip_text);
        stateText = rootView.findViewById(R.id.state);
        sexAgeText = rootView.findViewById(R.id.sex_age);
        memberTypeText = rootView.findViewById(R.id.member_type);
        photoList = new ArrayList<>();
        photoUrlList = new ArrayList<>();
        photoIdList = new ArrayList<>();
        ViewGroup recharge = rootView.findViewById(R.id.re_member);
        orderCountText = rootView.findViewById(R.id.order_num);
        attentionCountText = rootView.findViewById(R.id.attention_num);
        commentCountText = rootView.findViewById(R.id.commnet_num);
        fansCountText = rootView.findViewById(R.id.fensi_num);
        watchCountText = rootView.findViewById(R.id.watch_num);
        lookMeText = rootView.findViewById(R.id.tv_look_me);
        lookMeLayout = rootView.findViewById(R.id.look_me);
        RelativeLayout seeme = rootView.findViewById(R.id.seeme);
        publicStatusText = rootView.findViewById(R.id.gongkai);
        chargeIcon = rootView.findViewById(R.id.huadong);
        // price, config and cancle live in the price dialog's layout, so they are looked up on the
        // dialog, not on rootView.
        priceDialog = new ConfigDialog(getActivity(), R.layout.dialog_xiangce);
        priceInput = priceDialog.findViewById(R.id.price);
        configButton = priceDialog.findViewById(R.id.config);
        cancelButton = priceDialog.findViewById(R.id.cancle);
        photoListLayout = rootView.findViewById(R.id.photo_list);
        photoListButton = rootView.findViewById(R.id.photoList);
        photoEmptyLayout = rootView.findViewById(R.id.ln_photo);
        fanceLayout = rootView.findViewById(R.id.fance);
        avatarImage = rootView.findViewById(R.id.user_icon);
        nicknameText = rootView.findViewById(R.id.user_nickname);
        userIdText = rootView.findViewById(R.id.user_id);
        moneyText = rootView.findViewById(R.id.tv_money);
        orderLayout = rootView.findViewById(R.id.order);
        commentLayout = rootView.findViewById(R.id.comment);
        attentionLayout = rootView.findViewById(R.id.attention);
        ViewGroup inviteLayout = rootView.findViewById(R.id.yaoqing);
        ViewGroup moneyLayout = rootView.findViewById(R.id.money);
        ConstraintLayout memberLayout2 = rootView.findViewById(R.id.re_member_two);
        settingLayout = rootView.findViewById(R.id.setting);

        photoListLayout.setOnClickListener(this);
        photoListButton.setOnClickListener(this);
        fanceLayout.setOnClickListener(this);
        configButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        seeme.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        editInfoText.setOnClickListener(this);
        allOrderView.setOnClickListener(this);
        confirmOrderView.setOnClickListener(this);
        commentOrderView.setOnClickListener(this);
        meetOrderView.setOnClickListener(this);
        recharge.setOnClickListener(this);
        publicStatusText.setOnClickListener(this);
        chargeIcon.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        moneyLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        memberLayout2.setOnClickListener(this);
        lookMeLayout.setOnClickListener(this);

        // Created here, which is why presenter calls in onResume need bindViews to have run first.
        httpClient = new HttpHelper(getActivity());
        photoEmptyLayout.setOnClickListener(this);

        // Initial switch state: "0" shows the plain icon and any other value shows the selected
        // icon, matching what Success and onClick set later.
        photoCharge = AccountManager.getInstance().user.getPhotoCharge();
        if (photoCharge.equals("0")) {
            publicStatusText.setText("");
            chargeIcon.setImageResource(R.drawable.huadong);
        } else {
            chargeIcon.setImageResource(R.drawable.huadong_xuanzhong);
            publicStatusText.setText("");
        }

        rootView.findViewById(R.id.test).setOnClickListener(this);
        testPhoneInput = rootView.findViewById(R.id.test_phone);
    }

    /**
     * Highlights a dragged item by fading its background from white to light grey when the drag
     * starts and back to white when it ends, each over 300 ms. ValueAnimator.ofArgb needs API 21,
     * so older devices skip the fade but still save the order.
     */
    com.chad.library.adapter.base.listener.OnItemDragListener dragListener = new com.chad.library.adapter.base.listener.OnItemDragListener() {
        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int position) {
            viewHolder.getAdapterPosition();
            BaseViewHolder holder = (BaseViewHolder) viewHolder;
            int oriBg = Color.rgb(245, 245, 245);
            int endBg = Color.rgb(255, 255, 255);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ValueAnimator colorDragAnim = ValueAnimator.ofArgb(oriBg,endBg);
                colorDragAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        holder.itemView.setBackgroundColor((Integer) animation.getAnimatedValue());
                    }
                });
                colorDragAnim.setDuration(300);
                colorDragAnim.start();
            }

            // Collect the new photo order and send it to the server
            photoUrls.clear();
            photoIds.clear();
            // Reads the adapter's data after the move, so the ids follow the order now on screen.
            // Example: dragging C before A in A, B, C sends ids C, A, B.
            List<PhotoBeans.ResultBeanX.ResultBean> datas = photoAdapter.getData();
            for (int i = 0; i < datas.size(); i++) {
                photoUrls.add(datas.get(i).getPhotoUrl());
                photoIds.add(datas.get(i).getId());
            }
            updateOrderIndex(photoIds);
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int position, RecyclerView.ViewHolder target, int targetPosition) {

        }

        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int position) {
            // Start and end colours are the reverse of those in onItemDragEnd, so a complete drag
            // returns the item to white.
            BaseViewHolder holder = (BaseViewHolder) viewHolder;
            int endColor = Color.rgb(245, 245, 245);
            int startColor = Color.rgb(255, 255, 255);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ValueAnimator colorAnim = ValueAnimator.ofArgb(startColor, endColor);
                colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        holder.itemView.setBackgroundColor((Integer) animation.getAnimatedValue());
                    }
                });
                colorAnim.setDuration(300);
                colorAnim.start();
            }
        }
    };


    /**
     * Wraps the ids, in the given order, as {"ids": [...]} and posts it as a JSON string with a
     * progress indicator; the reply is only logged, and the on-screen order is kept either way.
     */
    private void updateOrderIndex(ArrayList<String> ids) {
        JSONObject para = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0;i < ids.size();i++){
                jsonArray.put(ids.get(i));
            }
            para.put("ids", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("", para.toString());
        LogUtils.d("", ApiConfig.BASE_URL + "app/user/update-order-index");
        HttpHelper httpHelper = new HttpHelper(getContext());
        httpHelper.postString(ApiConfig.BASE_URL + "app/user/update-order-index", para.toString(), new HttpHelper.HttpCallback() {

            @Override
            public void onStart() {
                showProgress("", true);
            }

            @Override
            public void onError(String errMsg) {
                dismissLoading();
            }

            @Override
            public void onSuccess(String data) throws JSONException {
                dismissLoading();
                stopRefreshing();
                Gson gson = new Gson();
                LogUtils.d("", "onSuccess: " + data);
            }
        });
    }

    /**
     * Writes the image view's drawable as a PNG-compressed bitmap to a file named QrCode.jpg at
     * the external storage root, then asks the media scanner to index it and closes the dialog. A
     * missing drawable returns without a message, and a directory at that path gets a toast and no
     * write.
     */
    public void saveQrCode(ImageView view) {
        String qrcodePath = Environment.getExternalStorageDirectory()
                .getPath();
        Drawable drawable = view.getDrawable();
        if (drawable == null){
            return;
        }

        File file = new File(qrcodePath + File.separator + "QrCode" + ".jpg");
        if (file.isDirectory()) {

            ToastUtils.show(MyApplication.getApplication(), "");
            return;
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            ((BitmapDrawable)drawable).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            Uri uri = Uri.fromFile(file);
            // The scan broadcast makes the new file visible to gallery apps without waiting for a
            // later rescan.
            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            ToastUtils.show(MyApplication.getApplication(), "二维码保存成功");
            if (dialog != null)
                dialog.dismiss();
        } catch (IOException e) {
            ToastUtils.show(MyApplication.getApplication(), "");
            e.printStackTrace();
        }
    }

    /**
     * Called once the presenter has loaded the profile into AccountManager's user. Every value is
     * read from that user: counters are set as text directly, and several labels are built through
     * String.format.
     */
    @Override
    public void onUserInfoLoaded() {
        orderCountText.setText(AccountManager.getInstance().user.getOrderCount());
        attentionCountText.setText(AccountManager.getInstance().user.getAttentionCount());
        commentCountText.setText(AccountManager.getInstance().user.getCommentCount());
        fansCountText.setText(AccountManager.getInstance().user.getFocusedCount());
        watchCountText.setText(String.format("", AccountManager.getInstance().user.getViewMyCount()));
        lookMeText.setText(String.format("", AccountManager.getInstance().user.getViewMyCount()));
        ImageLoader.loadAvatarImage(getContext(), AccountManager.getInstance().user.getPhoto(), avatarImage);
        nicknameText.setText(AccountManager.getInstance().user.getNickName());
        userIdText.setText("" + AccountManager.getInstance().user.getDigitalId());
        String sex = AccountManager.getInstance().user.getSex();
        String age = AccountManager.getInstance().user.getAge();
        visitMeText.setText(String.format("", AccountManager.getInstance().user.getViewMyCount()));
        String money = String.format("", AccountManager.getInstance().user.getMoney());
        moneyText.setText(money);
        if (sex.equals("1")) {
            sexAgeText.setText(String.format("", age));
        } else {
            sexAgeText.setText(String.format("", age));
        }
        stateText.setText("");

        String memberType = AccountManager.getInstance().user.getMemberType();

        //Vip到期时间
        String vipEndTime = AccountManager.getInstance().user.getVipEndDate();

        // memberType "-1" and "1" show the VIP icon and the time label. "1" shows only the part of
        // vipEndDate before the first space, so a date-and-time value shows just its date. "3"
        // only sets the label text, and any other value leaves these views as they were.
        switch (memberType) {
            case "-1":
                vipTimeText.setVisibility(View.VISIBLE);
                vipIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.mine_member_icon_vip));
                vipTimeText.setText("");
                break;
            case "1":
                vipTimeText.setVisibility(View.VISIBLE);
                vipIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.mine_member_icon_vip));
                vipTimeText.setText(String.format("", vipEndTime.split(" ")[0]));
                break;
            case "3":
                vipTimeText.setText("");
                break;
        }
    }

    /**
     * Toggles the empty placeholder by list size. It copies the urls into photoList and
     * photoUrlList and the ids into photoIdList, clearing each first so repeated calls replace
     * rather than append.
     */
    @Override
    public void showPhotos(ArrayList<String> photos, ArrayList<String> photoIds) {
        if (photos.size() == 0) {
            photoEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            photoEmptyLayout.setVisibility(View.GONE);
        }

        photoList.clear();
        photoUrlList.clear();
        photoUrlList.addAll(photos);
        photoIdList.clear();
        photoIdList.addAll(photoIds);

        photoList.addAll(photos);
    }

    /**
     * Only meet and confirm get badges: a count above 0 is shown as text, and 0 or less hides the
     * badge. Both counts are stored and the summed total re-posted. Example: confirm 3 and meet 0
     * show a 3 on the confirm badge, hide the meet badge and post 3 + 0 + visitCount.
     */
    @Override
    public void showOrderCounts(int all, int confirm, int meet, int comment, int more) {


        if (meet > 0) {
            meetDot.setText(String.valueOf(meet));
            meetDot.setVisibility(View.VISIBLE);
        } else {
            meetDot.setVisibility(View.GONE);
        }

        if (confirm > 0) {
            confirmDot.setText(String.valueOf(confirm));
            confirmDot.setVisibility(View.VISIBLE);
        } else {
            confirmDot.setVisibility(View.GONE);
        }

        this.confirmCount = confirm;
        this.meetCount = meet;
        postRefreshEvent();
    }

    /**
     * Chooses the VIP background by sex: "2" and "1" each get their own drawable, and other values
     * keep the current image; cert is only logged.
     */
    @Override
    public void showCertification(String sex, int cert) {
        Log.e("更新用户信息=======", "certInfo => sex = " + sex + ", cert = " + cert + ", view = " + getView());
        if ("2".equals(sex)) {//女
            vipBgImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.me_vip_bg));
        } else if ("1".equals(sex)) {//男
            vipBgImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.me_vip_bg_two));
        }

    }

    @Override
    public void showPhotoCount(String photoCount) {

    }
}
