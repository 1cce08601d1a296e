/*
 * Binds NewLoginCodeActivity to its layout. The constructor finds each required view under the
 * source root, stores it in the activity's field and attaches click listeners that forward to the
 * activity's onClick. unbind reverses all of this. The four clickable views are kept in fields
 * only so that unbind can detach their listeners. unbind is valid once per binding.
 */
package com.elletix.refinedtaste.view.firstlogin;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elletix.refinedtaste.R;

public class NewLoginCodeActivity_ViewBinding implements Unbinder {
	private NewLoginCodeActivity targetActivity;

	/**
	 * Held so unbind can detach the listener; the activity's tvSubmit field is cleared separately.
	 */
	private View submitView;

	private View passwordLoginView;

	private View bottomOneView;

	private View bottomTwoView;

	@UiThread
	public NewLoginCodeActivity_ViewBinding(NewLoginCodeActivity targetActivity) {
		// With no explicit root, the window's decor view is searched, so any view in the content
		// layout is reachable.
		this(targetActivity, targetActivity.getWindow().getDecorView());
	}

	@UiThread
	public NewLoginCodeActivity_ViewBinding(final NewLoginCodeActivity targetActivity, View source) {
		this.targetActivity = targetActivity;

		// The description string only labels the error message that is thrown when the id is
		// missing or the view has another type.
		targetActivity.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
		targetActivity.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
		targetActivity.cbOne = Utils.findRequiredViewAsType(source, R.id.cb_one, "field 'cbOne'", CheckBox.class);
		targetActivity.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
		// tv_submit is both a field and a click target, so it is found once, cast for the field
		// and reused for the listener.
		View view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
		targetActivity.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
		submitView = view;
		// The debouncing listener drops a second click that arrives before the first has been
		// handled, so a quick double tap does not run onClick twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				targetActivity.onClick(v);
			}
		});
		// tv_password_login has no field in the activity; it is looked up only to receive clicks.
		view = Utils.findRequiredView(source, R.id.tv_password_login, "method 'onClick'");
		passwordLoginView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				targetActivity.onClick(v);
			}
		});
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
	}

	@Override
	@CallSuper
	public void unbind() {
		NewLoginCodeActivity targetActivity = this.targetActivity;
		// A second unbind call throws, because the target reference has already been cleared.
		if (targetActivity == null) throw new IllegalStateException("Bindings already cleared.");
		this.targetActivity = null;

		targetActivity.etPhone = null;
		targetActivity.etCode = null;
		targetActivity.cbOne = null;
		targetActivity.tvGetCode = null;
		targetActivity.tvSubmit = null;

		// Detaching the listeners drops the anonymous listeners' reference to the activity.
		// Nulling the field without this would leave the views still calling into it.
		submitView.setOnClickListener(null);
		submitView = null;
		passwordLoginView.setOnClickListener(null);
		passwordLoginView = null;
		bottomOneView.setOnClickListener(null);
		bottomOneView = null;
		bottomTwoView.setOnClickListener(null);
		bottomTwoView = null;
	}
}
