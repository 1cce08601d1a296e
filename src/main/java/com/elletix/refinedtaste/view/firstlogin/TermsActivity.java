/*
 * Shows the user manual page in a WebView. It works like the privacy policy screen but uses its
 * own layout and title. onCreate inflates activity_terms, runs initWebView to configure the title
 * bar, settings and a client that keeps links in this view, and then loads the page. Back steps
 * through web history first, lifecycle calls are forwarded to the WebView, and orientation changes
 * switch the fullscreen flags.
 */
package com.elletix.refinedtaste.view.firstlogin;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.widgets.TitleBar;

/**
 * 用户手册
 */
public class TermsActivity extends MVPBaseActivity {

	private static final String TAG = TermsActivity.class.getSimpleName();
	/**
	 * Neither frameLayout nor spareWebView is assigned anywhere in this class; only webView is
	 * used.
	 */
	private FrameLayout frameLayout;
	private WebView webView;
	private WebView spareWebView;

	private final String locale = "zh-CN";

	/**
	 * Must run before webView.loadUrl in onCreate, since webView is only assigned here.
	 */
	private void initWebView() {
		new TitleBar(this)
				.setTitle("用户手册")
				.setOnBackClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		webView = findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setAllowFileAccess(true);
		webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		webSettings.setUseWideViewPort(true);
		// Overridden by the next line, leaving LOAD_DEFAULT as the cache mode.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置默认缓存模式
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 自适应屏幕
		// Loading the requested URL here and returning true keeps navigation in this WebView, so
		// the back handling below can walk its history.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String str) {
				// 在当前的WebView中跳转到新的Url
				webView.loadUrl(str);
				return true;
			}
		});
	}

	@Override
	public void onBackPressed() {
		// 网页可后退时先在WebView中后退
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		// Landscape hides the status bar with FLAG_FULLSCREEN; portrait clears it and adds
		// FLAG_FORCE_NOT_FULLSCREEN, so the two flags never remain set together.
		switch (configuration.orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms);
		setStatusBarMode(true);
		initWebView();
		// The load is issued only after initWebView has set the settings and client.
		webView.loadUrl("http://app.example/y2.html");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed after super.onDestroy, so nothing should touch webView after
		// this.
		webView.destroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The WebView is paused and resumed in step with the activity.
		webView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
	}
}
