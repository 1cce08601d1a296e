/*
 * Tests the home tab's nearby list, its paging, the sort and city filters, and liking on the
 * recommended moments page, under Robolectric. Users with set locations and update times are put
 * in the store, a man logs in, and MainActivity is opened. The helpers find whichever child page
 * is showing and read the nicknames its RecyclerView currently displays. Pages subscribe to the
 * default EventBus, so setUp unregisters every subscriber left by earlier tests and tearDown
 * destroys each activity this class opened; filter events therefore reach only the current screen.
 */
package com.elletix.refinedtaste.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.TestEnv;
import com.elletix.refinedtaste.view.home.ChooseCityActivity;
import com.elletix.refinedtaste.view.main.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 首页：附近列表、分页 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Each MainActivity controller built by openMain, kept so tearDown can take every one of them
     * to destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestEnv.store();
        dropLeftoverSubscribers();
    }

    /**
     * 其他测试留下的页面（没有销毁的 MainActivity 及其附近列表）仍注册在 EventBus 上，会响应本测试的筛选事件：
     * 开始前把它们注销
     */
    @SuppressWarnings("unchecked")
    static void dropLeftoverSubscribers() throws Exception {
        // EventBus gives no public list of its subscribers, so the private typesBySubscriber map
        // is read by reflection; its keys are the registered objects. The keys are copied first
        // because unregister removes entries from that same map.
        java.lang.reflect.Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        Map<Object, ?> subscribers = (Map<Object, ?>) field.get(EventBus.getDefault());
        for (Object subscriber : new ArrayList<>(subscribers.keySet())) EventBus.getDefault().unregister(subscriber);
    }

    /** 页面的 Fragment 注册在 EventBus 上：测试结束时关掉页面，免得收到下一个测试的事件 */
    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private MainActivity openMain() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Recording the controller before returning ensures tearDown destroys this activity even
        // when the test fails partway.
        opened.add(c);
        return c.get();
    }

    /** 附近列表里可见的昵称（按列表顺序） */
    static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Reads only the attached child views, not the adapter data, so rows scrolled off screen
        // are missing; children without user_nickname are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.user_nickname);
            if (name != null) out.add(((TextView) name).getText().toString());
        }
        return out;
    }

    static RecyclerView currentList(MainActivity main) {
        // Looks through each top-level fragment's child fragments for the page that is visible,
        // has the user-visible hint set and has a view. Returns that page's recycle_view, and
        // throws when no page qualifies.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                if (page.isVisible() && page.getUserVisibleHint() && page.getView() != null) {
                    return page.getView().findViewById(R.id.recycle_view);
                }
            }
        }
        throw new AssertionError("no list");
    }

    @Test
    public void nearbyTabListsWomenNearTheManAndPages() throws Exception {
        String me = TestEnv.addUser("13770000001", "pw1234", "近邻男", "1");
        TestEnv.store().setLocation(me, 10.0, 10.0);
        // Eleven women are placed 0.001 degrees apart in latitude, so sorting by distance from the
        // man puts the woman with index 0 first. A second man is added to show that men are not
        // listed.
        for (int i = 0; i < 11; i++) {
            String id = TestEnv.addUser("1377000010" + i, "pw1234", "近邻女" + i, "2");
            TestEnv.store().setLocation(id, 10.0 + 0.001 * (i + 1), 10.0);
        }
        TestEnv.addUser("13770000099", "pw1234", "近邻男二", "1");
        TestEnv.loginAs("13770000001", "pw1234");

        MainActivity main = openMain();
        TestEnv.waitUntil(() -> names(currentList(main)).contains("近邻女0"));
        com.google.android.material.tabs.TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals("女神", tabs.getTabAt(1).getText().toString());
        RecyclerView list = currentList(main);
        assertEquals("近邻女0", names(list).get(0));
        assertTrue(names(list).stream().noneMatch(n -> n.startsWith("近邻男")));

        // 翻到第二页：第一页 10 人，第 11 个在第二页
        int before = list.getAdapter().getItemCount();
        ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getLoadMoreModule().loadMoreToLoading();
        // loadMoreToLoading fetches the next page; with 10 per page, the eleventh woman comes in
        // on page two and raises the item count. Scrolling to position 10 is then needed because
        // names reads only laid-out children.
        TestEnv.waitUntil(() -> list.getAdapter().getItemCount() > before);
        list.scrollToPosition(10);
        TestEnv.waitUntil(() -> names(list).contains("近邻女10"));
    }

    @Test
    public void sortAndCityFiltersChangeTheNearbyRequest() throws Exception {
        String me = TestEnv.addUser("13770000201", "pw1234", "筛选男", "1");
        TestEnv.store().setLocation(me, 20.0, 20.0);
        String near = TestEnv.addUser("13770000202", "pw1234", "筛选近", "2");
        TestEnv.store().setLocation(near, 20.001, 20.0);
        // The near user is closest but has the oldest update time, and the recent one is farther
        // but newest and in 深圳市. So distance order puts the near user first, and the online-first
        // order puts the recent one first.
        TestEnv.store().user(near).updateTime = "2001-01-01 00:00:00";
        String recent = TestEnv.addUser("13770000203", "pw1234", "筛选新", "2");
        TestEnv.store().setLocation(recent, 20.01, 20.0);
        TestEnv.store().user(recent).updateTime = "2098-01-01 00:00:00";
        TestEnv.store().user(recent).profile.put("loginCity", "深圳市");
        TestEnv.loginAs("13770000201", "pw1234");

        MainActivity main = openMain();
        TestEnv.waitUntil(() -> names(currentList(main)).contains("筛选近"));
        assertEquals("筛选近", names(currentList(main)).get(0));

        // 在线优先
        main.findViewById(R.id.iv_selector).performClick();
        // The selector opens a PopupWindow; child 1 of its content is the online-first choice,
        // checked by its text before the click.
        ViewGroup choices = (ViewGroup) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("在线优先", ((TextView) choices.getChildAt(1)).getText().toString());
        choices.getChildAt(1).performClick();
        TestEnv.waitUntil(() -> names(currentList(main)).size() > 0 && "筛选新".equals(names(currentList(main)).get(0)));

        // 选择城市：没人的城市显示空视图，深圳只剩深圳的人
        View empty = ((View) currentList(main).getParent().getParent()).findViewById(R.id.no_data);
        pickCity(main, "成都市");
        TestEnv.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        Thread.sleep(1100); // 城市按钮按控件 id 防连点（真实时间 1 秒）
        pickCity(main, "深圳市");
        TestEnv.waitUntil(() -> names(currentList(main)).equals(java.util.Collections.singletonList("筛选新")));
        assertEquals(View.GONE, empty.getVisibility());
    }

    private static void pickCity(MainActivity main, String city) {
        main.findViewById(R.id.iv_selector_city).performClick();
        android.content.Intent pick = shadowOf(main).getNextStartedActivity();
        // Other intents may be started first, so they are skipped until the city picker's intent
        // comes up.
        while (!ChooseCityActivity.class.getName().equals(pick.getComponent().getClassName())) {
            pick = shadowOf(main).getNextStartedActivity();
        }
        ChooseCityActivity cities = Robolectric.buildActivity(ChooseCityActivity.class, pick).setup().get();
        android.widget.ListView cityList = cities.findViewById(R.id.city_list);
        // The city list starts with 附近. Each item equal to city is clicked, and a click must
        // finish the picker.
        assertEquals("附近", cityList.getAdapter().getItem(0));
        for (int i = 0; i < cityList.getAdapter().getCount(); i++) {
            if (city.equals(cityList.getAdapter().getItem(i))) {
                cityList.performItemClick(cityList.getAdapter().getView(i, null, cityList), i, i);
            }
        }
        assertTrue(cities.isFinishing());
    }

    @Test
    public void likingARecommendedMomentReloadsTheList() throws Exception {
        TestEnv.addUser("13770000301", "pw1234", "点赞男", "1");
        String her = TestEnv.addUser("13770000302", "pw1234", "动态女", "2");
        TestEnv.post("app/userTrace/publicTrace", new org.json.JSONObject().put("createUserId", her).put("contentText", "今天去爬山"));
        TestEnv.loginAs("13770000301", "pw1234");

        MainActivity main = openMain();
        TestEnv.waitUntil(() -> currentList(main) != null);
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        TestEnv.waitUntil(() -> names(currentList(main)).contains("动态女"));
        View card = currentList(main).getChildAt(names(currentList(main)).indexOf("动态女"));
        assertEquals("今天去爬山", ((TextView) card.findViewById(R.id.tv_dz)).getText().toString());
        assertEquals("0", ((TextView) card.findViewById(R.id.tv_dz_num)).getText().toString());

        // The card is looked up again on each poll because the list reloads after the like and
        // rebinds its child views, so the old card would not show the new count of 1.
        card.findViewById(R.id.ll_gz).performClick();
        TestEnv.waitUntil(() -> {
            View c = currentList(main).getChildAt(names(currentList(main)).indexOf("动态女"));
            return "1".equals(((TextView) c.findViewById(R.id.tv_dz_num)).getText().toString());
        });
    }
}
