/*
 * Lets the user pick a city. Index 0 is the fixed 附近 entry, and the rest come from
 * assets/city.json in file order, province by province. Tapping any row posts a TimedNote tagged
 * loginCity with that row's text over EventBus and closes the screen.
 */
package com.elletix.refinedtaste.view.home;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.bean.CityBean;
import com.elletix.refinedtaste.model.TimedNote;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.widgets.TitleBar;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择城市：首项"附近"表示不限城市，选中后通知附近列表按城市筛选
 */
public class ChooseCityActivity extends MVPBaseActivity {

    private final List<String> cities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        new TitleBar(this).setTitle("选择城市").setOnBackClickListener(v -> finish());
        cities.add("附近");
        // Must run after 附近 is added so the fixed entry stays at position 0.
        readCities();
        ListView listView = findViewById(R.id.city_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cities));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // cities.get(position) matches the tapped row because the adapter shows this same list
            // in the same order.
            EventBus.getDefault().post(new TimedNote("loginCity", cities.get(position), null));
            finish();
        });
    }

    private void readCities() {
        // try-with-resources closes the asset stream; if the file cannot be opened or read, the
        // list holds only 附近.
        try (InputStream in = getAssets().open("city.json")) {
            CityBean cityBean = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), CityBean.class);
            for (CityBean.ResultBean.ListBeanBean province : cityBean.getResult().getListBean()) {
                for (CityBean.ResultBean.ListBeanBean.CitiesBean city : province.getCities()) {
                    cities.add(city.getCityName());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
