/*
 * Shows a caller-supplied view in a dialog sized to the display width, with a height 60 pixels
 * less than the display height. The view and the outside-touch flag are kept in fields and applied
 * only in onCreate. setView and setCanceledOnTouch must therefore be called before the dialog is
 * first shown, and later calls do not change it.
 */
package com.elletix.refinedtaste.paypassword;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.elletix.refinedtaste.R;

/**   
 * 自定义全屏对话框，用于加载一个布局view
 */

public class ViewDialog extends Dialog {
	private View view;
	/**
	 * Defaults to true, so only the four-argument constructor or setCanceledOnTouch can turn off
	 * outside-touch dismissal.
	 */
	private boolean canceledOnTouch = true;

	Activity activity;

	public View getView() {
		return view;
	}

	public boolean getCanceledOnTouch() {
		return canceledOnTouch;
	}

	/**
	 * Theme 0 makes Dialog use the context's default dialog theme, and the view stays null until
	 * setView is called.
	 */
	public ViewDialog(Context context) {
		this(context, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(view);
		setCanceledOnTouchOutside(canceledOnTouch);
		DisplayMetrics metrics = new DisplayMetrics();
		// This uses the dialog's own window, so it works with every constructor.
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = screenWidth;
		// For a 1080x1920 display, the window becomes 1080 wide and 1860 high.
		params.height = screenHeight - 60;
		getWindow().setAttributes(params);
	}

	public ViewDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setView(View view) {
		this.view = view;
	}

	public void setCanceledOnTouch(boolean canceledOnTouch) {
		this.canceledOnTouch = canceledOnTouch;
	}

	public ViewDialog(Activity activity, View view) {
		super(activity, R.style.MyDialog);
		this.activity = activity;
		this.view = view;
	}

	public ViewDialog(Activity activity, View view, int theme) {
		super(activity, theme);
		this.activity = activity;
		this.view = view;
	}

	public ViewDialog(Activity activity, View view, int theme,
			boolean canceledOnTouch) {
		super(activity, theme);
		this.activity = activity;
		this.view = view;
		this.canceledOnTouch = canceledOnTouch;
	}
}
