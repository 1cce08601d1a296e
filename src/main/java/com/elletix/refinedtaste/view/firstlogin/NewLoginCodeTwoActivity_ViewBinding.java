/*
 * Binds NewLoginCodeTwoActivity to its layout. The constructor finds the four required field views
 * under the source root and attaches click listeners for four ids that all forward to the
 * activity's onClick. unbind clears the fields and detaches those listeners, and it can be called
 * only once.
 */
package com.elletix.refinedtaste.view.firstlogin;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.widgets.VerificationCodeInput;

public class NewLoginCodeTwoActivity_ViewBinding implements Unbinder {
	private NewLoginCodeTwoActivity targetActivity;

	private View bottomOneView;

	private View bottomTwoView;

	private View submitView;

	/**
	 * Holds the tv_get view so unbind can remove its listener.
	 */
	private View getView;

	@UiThread
	public NewLoginCodeTwoActivity_ViewBinding(NewLoginCodeTwoActivity targetActivity) {
		// Without a given root, the search starts at the window's decor view.
		this(targetActivity, targetActivity.getWindow().getDecorView());
	}

	@UiThread
	public NewLoginCodeTwoActivity_ViewBinding(final NewLoginCodeTwoActivity targetActivity, View source) {
		this.targetActivity = targetActivity;

		targetActivity.tvTopContent = Utils.findRequiredViewAsType(source, R.id.tv_top_content, "field 'tvTopContent'", TextView.class);
		targetActivity.cbOne = Utils.findRequiredViewAsType(source, R.id.cb_one, "field 'cbOne'", CheckBox.class);
		// The layout id tv_get fills the field tvGetCode; the two names differ, and the id is what
		// counts.
		targetActivity.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get, "field 'tvGetCode'", TextView.class);
		targetActivity.verificationCodeInput = Utils.findRequiredViewAsType(source, R.id.verificationCodeInput, "field 'verificationCodeInput'", VerificationCodeInput.class);
		// One local is reused for each click target, and each is also kept in its own field for
		// unbind.
		View view;
		view = Utils.findRequiredView(source, R.id.tv_bottom_one, "method 'onClick'");
		bottomOneView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				targetActivity.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_bottom_two, "method 'onClick'");
		bottomTwoView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				targetActivity.onClick(v);
			}
		});
		// tv_get is looked up a second time here as a click target, although it is already bound
		// as a field above.
		view = Utils.findRequiredView(source, R.id.tv_get, "method 'onClick'");
		getView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				targetActivity.onClick(v);
			}
		});
		// tv_submit is only a click target in this class; no field receives it.
		view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
		submitView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				targetActivity.onClick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		NewLoginCodeTwoActivity targetActivity = this.targetActivity;
		// A repeated call throws instead of silently passing over already-cleared fields.
		if (targetActivity == null) throw new IllegalStateException("Bindings already cleared.");
		this.targetActivity = null;

		targetActivity.tvTopContent = null;
		targetActivity.cbOne = null;
		targetActivity.tvGetCode = null;
		targetActivity.verificationCodeInput = null;

		// Removing the listeners releases their captured reference to the activity.
		bottomOneView.setOnClickListener(null);
		bottomOneView = null;
		bottomTwoView.setOnClickListener(null);
		bottomTwoView = null;
		submitView.setOnClickListener(null);
		submitView = null;
		getView.setOnClickListener(null);
		getView = null;
	}
}
