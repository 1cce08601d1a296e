/*
 * Hosts the home screen tabs and their toolbar actions. onCreateView inflates and binds the layout
 * once. setupTabs then picks one of two tab adapters based on the account's sex and records the
 * title of each tab the user selects. A click opens the membership top-up, people search or city
 * chooser screen, or a popup. The popup's choice is posted on EventBus as a TimedNote carrying a
 * sort key for the current tab and the code "1" or "2".
 */
package com.elletix.refinedtaste.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.adapter.TabApplyTaskAdapter;
import com.elletix.refinedtaste.adapter.TabApplyTaskTwoAdapter;
import com.elletix.refinedtaste.model.TimedNote;
import com.elletix.refinedtaste.mvp.MVPBaseFragment;
import com.elletix.refinedtaste.utils.ClickUtils;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.view.searchPeople.SearchPeopleActivity;
import com.elletix.refinedtaste.view.topupmember.TopupmemberActivity;

import org.greenrobot.eventbus.EventBus;

public class NewHomeFragment extends MVPBaseFragment<HomeContract.View2, HomePresenter> {

    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.iv_selector)
    ImageView ivSelector;
    @BindView(R.id.iv_selector_city)
    ImageView iv_selector_city;
    /**
     * The sort key sent with the filter popup's note. It starts as "fujin" and keeps its last
     * value when the current tab title matches none of the known titles.
     */
    private String sortType = "fujin";
    private String sexFilter;
    /**
     * Set only by the tab listener, so it is null until the user picks a tab.
     */
    private String selectedTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AccountManager.getInstance().user.getSex().equals("1")) {
            sexFilter = "2";
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view1 = super.onCreateView(inflater, container, savedInstanceState);
        // When the base call already yields a view, rootView is returned as it is, so the tabs and
        // their listener are not set up a second time.
        if (view1 != null) return rootView;
        rootView = inflater.inflate(R.layout.fragment_home_new, null);
        ButterKnife.bind(this, rootView);
        initView();
        setupTabs();
        return rootView;
    }

    @OnClick({R.id.iv_top, R.id.iv_search, R.id.iv_selector, R.id.iv_selector_city})
    public void onViewClicked(View view) {
        // Returns early whenever ClickUtils.isFastDoubleClick reports true for this view id,
        // before any screen or popup opens.
        if (ClickUtils.isFastDoubleClick(view.getId())) return;
        switch (view.getId()) {
            case R.id.iv_top:
                startActivity(new Intent(getActivity(), TopupmemberActivity.class));
                break;
            case R.id.iv_search:
                //搜索
                startActivity(new Intent(getActivity(), SearchPeopleActivity.class));

                break;
            case R.id.iv_selector:
                showFilterPopup();
                break;
            case R.id.iv_selector_city:
                //选择城市
                startActivity(new Intent(getActivity(), ChooseCityActivity.class));
                break;


        }
    }

    // 显示筛选弹窗
    private void showFilterPopup() {

        // The popup is anchored to the filter icon, and its labels and icons are paired by index.
        // "距离优先" posts the code "1" and "在线优先" posts "2".
        new XPopup.Builder(getActivity())
                .hasShadowBg(false)
                .dismissOnBackPressed(true)
                .atView(ivSelector)
                .asAttachList(
                        new String[]{"距离优先", "在线优先"},
                        new int[]{R.drawable.filtrate_one, R.drawable.filtrate_two},
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int i, String s) {
                                // Maps the tab titles "附近", "女神", "推荐" and "VIP" to "fujin",
                                // "nvshen", "tuijian" and "VIP". With no match, including a null
                                // title, the previous key is reused.
                                if ("附近".equals(selectedTab)) {
                                    sortType = "fujin";
                                } else if ("女神".equals(selectedTab)) {
                                    sortType = "nvshen";

                                } else if ("推荐".equals(selectedTab)) {
                                    sortType = "tuijian";

                                } else if ("VIP".equals(selectedTab)) {
                                    sortType = "VIP";
                                }
                                if ("距离优先".equals(s)) {
                                    // The note goes to every subscriber of the default EventBus,
                                    // and each subscriber checks the note's fields to decide
                                    // whether to act.
                                    EventBus.getDefault().post(new TimedNote(sortType, "1", null));
                                } else if ("在线优先".equals(s)) {
                                    EventBus.getDefault().post(new TimedNote(sortType, "2", null));

                                }
                            }
                        }
                )

                .show();
    }

    private void setupTabs() {

        LogUtils.log("NewHomeFragment--------", AccountManager.getInstance().user.getSex());
        // Accounts whose sex is "1" get TabApplyTaskTwoAdapter and all others get
        // TabApplyTaskAdapter. In both cases the pager and the tab bar are linked and start on the
        // first page.
        if (AccountManager.getInstance().user.getSex().equals("1")) {
            TabApplyTaskTwoAdapter tabApplyTaskAdapter = new TabApplyTaskTwoAdapter(getChildFragmentManager());

            viewPager.setAdapter(tabApplyTaskAdapter);
            tabLayout.setupWithViewPager(viewPager);
            viewPager.setCurrentItem(0);
        } else {
            TabApplyTaskAdapter tabApplyTaskAdapter = new TabApplyTaskAdapter(getChildFragmentManager());

            viewPager.setAdapter(tabApplyTaskAdapter);
            tabLayout.setupWithViewPager(viewPager);
            viewPager.setCurrentItem(0);
        }


        // The listener is added after the first page is already selected, so it is not told about
        // that selection, and selectedTab stays null until the user picks a tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                                               @Override
                                               public void onTabSelected(@NonNull TabLayout.Tab tab) {
                                                   selectedTab = (String) tab.getText();
                                                   // The city chooser icon is visible only while the
                                                   // "附近" tab is selected.
                                                   if (tab.getText().equals("附近")) {
                                                       iv_selector_city.setVisibility(View.VISIBLE);
                                                   } else {
                                                       iv_selector_city.setVisibility(View.GONE);
                                                   }

                                               }

                                               @Override
                                               public void onTabUnselected(@NonNull TabLayout.Tab tab) {

                                               }

                                               @Override
                                               public void onTabReselected(@NonNull TabLayout.Tab tab) {

                                               }
                                           }

        );
    }

}
