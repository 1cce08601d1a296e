/*
 * Builds a modal notice dialog with a title, message text and confirm/cancel buttons, drawn from
 * the hintdialog layout. Constructors only store the title and message. onCreate inflates the
 * layout, finds the views and copies the stored text into them. Every setter that touches a view,
 * including both listener setters, works only after onCreate has run (after show() or create()),
 * because the view fields are null until then.
 */
package com.elletix.refinedtaste.paypassword;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elletix.refinedtaste.R;

/**   
 * 自定义对话框
 */

public class NoticeDialog extends Dialog {
	String title, message;

	Button confirmButton, cancelButton;
	LinearLayout buttonLayout;
	Button extraButton;

	/**
	 * 设置取消按钮的listener
	 */
	public NoticeDialog setCancelListener(final View.OnClickListener listener) {
		// A null listener still installs a handler, so the cancel button always dismisses the
		// dialog.
		if (listener != null) {
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the listener runs, so it is already closed
					// when the caller's code executes.
					dismiss();
					listener.onClick(v);
				}
			});
		} else {
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		return this;
	}

	/**
	 * 设置确定按钮的listener
	 */
	public NoticeDialog setConfirmListener(final View.OnClickListener listener) {
		// With a null listener nothing is installed, unlike the cancel button.
		if (listener != null) {
			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					listener.onClick(v);
				}
			});
		}
		return this;
	}

	/**
	 * 显示确定按钮
	 */
	public void showConfirmText(String confirmText) {
		// This reveals the whole button row, not only the confirm button.
		buttonLayout.setVisibility(View.VISIBLE);
		confirmButton.setText(confirmText);
	}

	TextView contentText;
	TextView titleText;

	public void setTitleText(String titText) {
		title = titText;
		titleText.setText(title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hintdialog);

		buttonLayout = (LinearLayout) findViewById(R.id.notice_buttonLayout);
		confirmButton = (Button) findViewById(R.id.notice_confirm);
		contentText = (TextView) findViewById(R.id.notice_content);
		contentText.setText(message);
		titleText = (TextView) findViewById(R.id.notice_title);
		titleText.setText(title);
		cancelButton = (Button) findViewById(R.id.notice_cancel);

		// Touches outside the dialog do not close it.
		setCanceledOnTouchOutside(false);
	}

	public void setMessage(String msg) {
		message = msg;
		contentText.setText(message);
	}

	public NoticeDialog(Context context, String title, String msg) {
		super(context, R.style.NotiDialog);
		message = msg;
		this.title = title;
	}

	/**
	 * 设置取消按钮显示内容
	 */
	public void setCancelText(String cancelText) {
		cancelButton.setText(cancelText);
	}

	public NoticeDialog(Context context) {
		super(context, R.style.NotiDialog);
	}

	public NoticeDialog(Context context, int theme, String msg) {
		super(context, theme);
		message = msg;
	}

	public NoticeDialog(Context context, String msg) {
		super(context, R.style.NotiDialog);
		message = msg;
	}
}
