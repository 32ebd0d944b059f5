/*
 * Shows a dialog with a title, a close icon, a text field of up to 20 characters and a done button
 * that stays disabled while the field is empty. Done hands the typed text to
 * NativeUtil.onEditTextDone on the Cocos2d-x GL thread and closes the dialog. The input type and
 * title may be set before the views exist. They are kept in fields and applied when onCreate
 * builds the views, so the static show helper sets both before calling Dialog.show.
 */
package com.ixvotec.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.TextKeyListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvotec.util.NativeUtil;

import org.cocos2dx.lib.Cocos2dxHelper;

public class EditTextDialog extends Dialog
{
	/**
	 * The int values 1 to 3 let a caller pick a type by number through valueOf(int), which throws
	 * IllegalArgumentException for any other number.
	 */
	public enum InputType
	{
		NUMBER(1), ALPHABET_NUMBER(2), NO_LIMIT(3);

		private int value;

		private InputType(int value)
		{
			this.value = value;
		}

		public static InputType valueOf(int value)
		{
			switch (value)
			{
				case 1:
					return NUMBER;
				case 2:
					return ALPHABET_NUMBER;
				case 3:
					return NO_LIMIT;
				default:
					throw new IllegalArgumentException("");
			}
		}
	}

	private EditText editText;
	private InputType inputType;
	private String titleText;
	private TextView titleView;

	public EditTextDialog(Context context)
	{
		super(context);
	}

	/**
	 * Does nothing for a null activity.
	 */
	public static void show(Activity activity, String setTitleText, InputType inputType)
	{
		if (activity == null)
		{
			return;
		}
		EditTextDialog dialog = new EditTextDialog(activity);
		dialog.setInputType(inputType);
		dialog.setTitleText(setTitleText);
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		int layoutId = R.layout.text_input_layout;
		setContentView(layoutId);
		Window window = getWindow();
		android.view.View view = window.getDecorView().getRootView();
		view.setBackgroundResource(android.R.color.transparent);
		int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		android.view.WindowManager.LayoutParams params = window.getAttributes();
		// Uses 90% of the screen width; for example, 1080 px gives 972 px.
		params.width = (int) (screenWidth * 0.9d);
		window.setAttributes(params);
		setCanceledOnTouchOutside(false);
		setupViews();
	}

	/**
	 * Before onCreate, editText is null, so only the field is stored and setupViews applies the
	 * type later.
	 */
	public void setInputType(InputType inputType)
	{
		this.inputType = inputType;
		if (editText != null)
		{
			switch (inputType)
			{
				case NUMBER:
					// Accepts digits with no sign and with a decimal point allowed.
					editText.setKeyListener(DigitsKeyListener.getInstance(false, true));
					break;
				case ALPHABET_NUMBER:
					editText.setKeyListener(DigitsKeyListener
							.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
					break;
				case NO_LIMIT:
					editText.setKeyListener(TextKeyListener.getInstance());
					break;
			}
		}

	}

	/**
	 * Like setInputType, this only stores the title until setupViews finds the title view.
	 */
	public void setTitleText(String title)
	{
		titleText = title;
		if (titleView != null)
		{
			titleView.setText(titleText);
		}
	}

	private void setupViews()
	{
		titleView = (TextView) findViewById(R.id.customize_tv_title);
		if (titleText != null)
		{
			titleView.setText(titleText);
		}
		ImageView close = (ImageView) findViewById(R.id.customize_iv_close);
		close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}

        });
        final Button confirmButton = findViewById(R.id.custom_btn_done);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						// The text is read when the GL thread runs this task, after the dialog has
						// been dismissed, not at the moment of the click.
						NativeUtil.onEditTextDone(editText.getText().toString());
					}
				});
                dismiss();
            }
        });
        // Starts disabled and half transparent because the field starts empty; the watcher below
        // toggles both states.
        confirmButton.setEnabled(false);
        confirmButton.setAlpha(0.5f);
        confirmButton.setText(R.string.customize_piano_done);

		editText = (EditText) findViewById(R.id.customize_et_input);
		// Limits input to 20 characters whatever the input type.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		// Applies a type that was set before the views existed.
		if (inputType != null)
		{
			setInputType(inputType);
		}
		editText.setHintTextColor(-6900795);
		editText.setHint(NativeUtil.getLanguageTextByKey("favorites_diy_txt10"));

		editText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Any non-empty text, even a single space, enables the button.
				if (!TextUtils.isEmpty(editText.getText().toString())) {
					confirmButton.setEnabled(true);
					confirmButton.setAlpha(1.0f);
				} else {
					confirmButton.setEnabled(false);
					confirmButton.setAlpha(0.5f);
				}
			}
		});
	}
}
