/*
 * Shows three comment lists in a swipeable pager with a matching row of tabs, and keeps the two in
 * step. Each page is a CommentListFragment for one comment type, and it loads and shows its own
 * data. When the pager changes page, the tab at the same index is selected, and selecting a tab
 * moves the pager, so either control drives the other. The back control closes the screen. The
 * contract's view callbacks are empty here because the fragments do the loading.
 */
package com.elletix.refinedtaste.view.comment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.adapter.ViewPageAdapter;
import com.elletix.refinedtaste.bean.CommentBean;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CommentActivity extends MVPBaseActivity<CommentContract.View2, CommentPresenter> implements CommentContract.View2, ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener, View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Must run after setContentView, because it looks up views in the inflated layout. Fragments
     * and tabs are both added in type order 0, 1, 2, so a tab index always equals a page index.
     */
    private void initView() {
        tabLayout = (TabLayout) this.findViewById(R.id.home_tab);
        viewPager = (ViewPager) this.findViewById(R.id.home_viewpage);
        List<Fragment> list = new ArrayList<>();
        list.add(CommentListFragment.newInstance5(CommentListFragment.COMMENT_TYPE_0));
        list.add(CommentListFragment.newInstance5(CommentListFragment.COMMENT_TYPE_1));
        list.add(CommentListFragment.newInstance5(CommentListFragment.COMMENT_TYPE_2));
        ViewPageAdapter viewPageAdapter = new ViewPageAdapter(getSupportFragmentManager(), list);
        // A limit of 3 is at least the page count minus one, so all three fragments stay alive
        // once created and are not rebuilt when the user swipes away.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(viewPageAdapter);
        viewPager.addOnPageChangeListener(this);
        tabLayout.addOnTabSelectedListener(this);
        // The listeners are registered before the tabs are added. TabLayout selects the first tab
        // it receives, which fires onTabSelected and sets the pager to page 0.
        tabLayout.addTab(tabLayout.newTab().setText(""));
        tabLayout.addTab(tabLayout.newTab().setText(""));
        tabLayout.addTab(tabLayout.newTab().setText(""));

        ImageView back = findViewById(R.id.back);
        TextView title = findViewById(R.id.title);
        title.setText("");
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // Called before initView so the padding is applied to the layout that initView reads.
        applyStatusBarPadding(true);
        initView();
    }

    /**
     * These View2 callbacks are empty because this activity never starts a presenter request
     * itself.
     */
    @Override
    public void showDialog() {

    }

    @Override
    public void dissDialog() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void Success() {

    }

    @Override
    public void showMaxpage(int maxpage) {

    }

    @Override
    public void notifyAdapter(List<CommentBean> list) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Looks up the tab by the page index. This relies on the pager and the tab row having the
        // same count, because requireNonNull throws for a missing tab. The tab listener then calls
        // setCurrentItem for the page already showing, which stops the back-and-forth.
        Objects.requireNonNull(tabLayout.getTabAt(position)).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // A tap on the selected tab puts the pager back on that tab's page.
        viewPager.setCurrentItem(tab.getPosition());
    }
}
