/*
 * Lets the user pick personal tags from two server-supplied groups and saves the picks. onCreate
 * binds the views and sets up the title bar, and that setup starts the fetch. The reply fills both
 * tag groups and an id-to-text map. It also installs listeners that restyle a tapped tag and add
 * or remove its text in one shared selection list. The title bar's right button maps the selected
 * texts back to ids through that map, stores both lists in preferences, posts the text list on the
 * event bus and closes the screen.
 */
package com.elletix.refinedtaste.view.settinginfo;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.LabelBean;
import com.elletix.refinedtaste.model.TimedNote;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.PrefsUtils;
import com.elletix.refinedtaste.widgets.TagLayout;
import com.elletix.refinedtaste.widgets.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class LabelActivity extends MVPBaseActivity {


    @BindView(R.id.no_data)
    LinearLayout noData;
    @BindView(R.id.tv_name_one)
    TextView tvNameOne;
    @BindView(R.id.tv_name_two)
    TextView tvNameTwo;
    @BindView(R.id.mTags)
    TagLayout mTags;
    @BindView(R.id.mTags_one)
    TagLayout mTagsOne;
    JSONArray selectedIds = new JSONArray();//已选项的ID集合
    JSONArray selectedValues = new JSONArray();  //已选项的值集合

    private List<String> specialLabels = new ArrayList<>();
    private List<String> dailyLabels = new ArrayList<>();
    private List<String> selectedIdList = new ArrayList<>();
    private List<String> selectedValueList = new ArrayList<>();
    /**
     * Texts of the currently selected tags from both groups, in tap order; remove drops only the
     * first equal entry.
     */
    private List<String> selectedTags = new ArrayList<>();
    /**
     * Keyed by label id, with the displayed text as value, and filled from both groups; at save
     * time it is the only way back from a tapped text to its id.
     */
    private Map<String, String> labelIdToValue = new HashMap<>();

    /**
     * Requests the label dictionary for the current user's sex and fills the two tag groups from
     * the reply; AccountManager's user must already be set, since its sex is read to build the
     * URL.
     */
    public void getBiaoqian() {
        LogUtils.log("获取标签", "==========" + ApiConfig.BASE_URL
                + "app/findUserDataDictionaryIos?sex=" + AccountManager.getInstance().user.getSex());
        new HttpHelper(this).get(
                ApiConfig.BASE_URL + "app/findUserDataDictionaryIos?sex="
                        + AccountManager.getInstance().user.getSex(),
                new HttpHelper.HttpCallback() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.log("获取标签", "==========" + result);
                        // Parses the whole body as LabelBean; nothing is shown unless parsing
                        // yields an object whose error code is 0.
                        LabelBean labelBean = new Gson().fromJson(result, LabelBean.class);
                        if (labelBean != null) {
                            if (labelBean.getErrorCode() == 0) {
                                // An empty special group hides its caption, but the tag layout
                                // below still receives the empty list.
                                if (labelBean.getResult().getSpecial().size() <= 0) {
                                    tvNameOne.setVisibility(View.GONE);
                                } else {
                                    tvNameOne.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < labelBean.getResult().getSpecial().size(); i++) {
                                        specialLabels.add(labelBean.getResult().getSpecial().get(i).getValue());
                                        // Ids from both groups go into one map, so an id present
                                        // in both groups keeps the daily value, which is written
                                        // later.
                                        labelIdToValue.put(labelBean.getResult().getSpecial().get(i).getId(), labelBean.getResult().getSpecial().get(i).getValue());
                                    }
                                }

                                if (labelBean.getResult().getDaily().size() <= 0) {
                                    tvNameTwo.setVisibility(View.GONE);
                                } else {
                                    tvNameTwo.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < labelBean.getResult().getDaily().size(); i++) {
                                        dailyLabels.add(labelBean.getResult().getDaily().get(i).getValue());
                                        labelIdToValue.put(labelBean.getResult().getDaily().get(i).getId(), labelBean.getResult().getDaily().get(i).getValue());
                                    }
                                }

                                // Special labels go to mTagsOne and daily ones to mTags; both
                                // listeners write into the same selectedTags list.
                                mTagsOne.setTags(specialLabels);
                                mTagsOne.setOnSelectChangeListener(new TagLayout.OnSelectChangeListener() {
                                    @Override
                                    public void onSelectChange(TextView tv, int position, boolean isSelected) {
                                        if (isSelected) {
                                            // The selected style is the label_two background with
                                            // white text; the else branch restores label_one with
                                            // pink text.
                                            tv.setBackground(getResources().getDrawable(R.drawable.label_two));
                                            tv.setTextColor(getResources().getColor(R.color.colorWhite));
                                            // Only the visible text is kept here; the matching ids
                                            // are recovered on save.
                                            selectedTags.add(tv.getText().toString());
                                        } else {
                                            tv.setBackground(getResources().getDrawable(R.drawable.label_one));
                                            tv.setTextColor(getResources().getColor(R.color.color_accent_pink));
                                            selectedTags.remove(tv.getText().toString());
                                        }
                                    }
                                });

                                mTags.setTags(dailyLabels);
                                mTags.setOnSelectChangeListener(new TagLayout.OnSelectChangeListener() {
                                    @Override
                                    public void onSelectChange(TextView tv, int position, boolean isSelected) {
                                        if (isSelected) {
                                            tv.setBackground(getResources().getDrawable(R.drawable.label_two));
                                            tv.setTextColor(getResources().getColor(R.color.colorWhite));
                                            selectedTags.add(tv.getText().toString());
                                        } else {
                                            tv.setBackground(getResources().getDrawable(R.drawable.label_one));
                                            tv.setTextColor(getResources().getColor(R.color.color_accent_pink));
                                            selectedTags.remove(tv.getText().toString());
                                        }
                                    }
                                });

                            }
                        }

                    }

                    @Override
                    public void onError(String error) {

                    }
                });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);
        setStatusBarMode(true);
        // Binding must follow setContentView because the bindings look views up in the decor view,
        // and the fetch started by setupTitleBar has a callback that writes to these bound views.
        ButterKnife.bind(this);
        setupTitleBar();
    }

    private void setupTitleBar() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("个性标签")
                .setOnBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setRightText("保存")
                .setOnRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // 遍历map
                        for (Map.Entry<String, String> entry : labelIdToValue.entrySet()) {
                            System.out.println("key值：" + entry.getKey() + " value值：" + entry.getValue());
                            for (int i = 0; i < selectedTags.size(); i++) {
                                if (selectedTags.get(i).equals(entry.getValue())) {
                                    selectedIds.put(entry.getKey());
                                    selectedValues.put(entry.getValue());
                                    selectedIdList.add(entry.getKey());
                                    selectedValueList.add(entry.getValue());
                                }
                            }
                            // selectedIds  selectedValues 这个数组就是 已选择的ID和名称集合
                        }

                        LogUtils.log("获取标签", "==========" + selectedValueList.toString());
                        LogUtils.log("获取标签", "==========" + selectedIdList.toString());
                        // Stored as lists under the keys Tag and TagId; the event carries the
                        // list's string form, such as [Runner].
                        PrefsUtils.putStringList(getContext(), "Tag", selectedValueList);
                        PrefsUtils.putStringList(getContext(), "TagId", selectedIdList);
                        EventBus.getDefault().post(new TimedNote("Label", selectedValueList.toString(), null));

                        // Closing here ends the screen, so the selection lists are filled only
                        // once.
                        finish();
                    }
                });

        // Runs after the click handlers exist; saving before the reply arrives finds an empty map
        // and stores empty lists.
        getBiaoqian();

    }


}
