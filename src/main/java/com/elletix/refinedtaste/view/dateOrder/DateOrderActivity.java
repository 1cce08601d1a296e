/*
 * Hosts a DateSquareFragment in single-user mode to show the dates posted by the user whose id
 * arrives in the "id" extra.
 */
package com.elletix.refinedtaste.view.dateOrder;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.view.datesquare.DateSquareFragment;

/**
 * 某个用户发布的约会（约会广场的个人模式）
 */
public class DateOrderActivity extends MVPBaseActivity<MvpView, BasePresenter<MvpView>> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_order);
        applyStatusBarPadding(true);
        ((TextView) findViewById(R.id.title)).setText("TA的约会");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // On recreation the fragment manager restores the fragment already in date_container, so
        // adding it only when there is no saved state prevents a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.date_container, DateSquareFragment.newInstance2(DateSquareFragment.ORDER_SINGLE_USER, getIntent().getStringExtra("id")))
                    .commit();
        }
    }
}
