/*
 * A text field with a clear button. A text watcher shows the clear icon as the right compound
 * drawable whenever there is text. A touch released over that icon empties the field, and the same
 * watcher then hides the icon again.
 */
package com.peltenor.mobilecampus.minicourse.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有文字时右侧显示清除图标，点它清空输入。
 */
public class EditTextDelectView extends EditText {

	private Drawable deleteIcon;

	public EditTextDelectView(Context context) {
		super(context);
		init();
	}

	public EditTextDelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditTextDelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		deleteIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		int size = (int) (getTextSize() * 1.2f);
		// Bounds must be set for setCompoundDrawables to draw the icon. Its side is 1.2 times the
		// text size, e.g. 48 px for 40 px text.
		deleteIcon.setBounds(0, 0, size, size);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				showDeleteIcon(s.length() > 0);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// The icon starts hidden. From then on the watcher decides whether it shows.
		showDeleteIcon(false);
	}

	private void showDeleteIcon(boolean show) {
		Drawable[] d = getCompoundDrawables();
		// Only the right drawable changes; the left, top and bottom ones are kept.
		setCompoundDrawables(d[0], d[1], show ? deleteIcon : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 抬起的位置落在清除图标上时清空
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The hit zone runs from the icon's left edge to the view's right edge: a width of
			// 600, right padding of 20 and an icon of 48 give x from 532 to 600.
			int left = getWidth() - getPaddingRight() - deleteIcon.getBounds().width();
			if (event.getX() >= left && event.getX() <= getWidth()) {
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
