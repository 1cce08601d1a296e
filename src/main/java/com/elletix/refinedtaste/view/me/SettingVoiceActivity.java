/*
 * Inflates activity_setting_voice and sets the base status bar mode; no views, listeners or data
 * are attached.
 */
package com.elletix.refinedtaste.view.me;

import android.os.Bundle;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;

public class SettingVoiceActivity extends MVPBaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting_voice);
    setStatusBarMode(true);
  }
}
