package com.peltenor.mobilecampus.notice.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.zhaoid.utils.gifFaceUtils.QQFaceDate;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天文字中的表情显示成图片。
 * <p>
 * The chat screen (ContactsTalkActivity) puts a face into the text as "[name]", name being
 * QQFaceDate.getFaceNames()[i] for face i of the grid, whose picture is R.drawable.f000..f111
 * (i as three digits). This turns every such "[name]" back into that picture, sized to the
 * text; any other bracketed text stays as it is.
 */
public class SetQQFaceGifText {

	private static final Pattern FACE = Pattern.compile("\\[([^\\[\\]]+)\\]");

	/** 表情名 -> 表情序号 */
	private static Map<String, Integer> faceIndexes;

	private Context context;

	public SetQQFaceGifText(Context context) {
		this.context = context;
	}

	/**
	 * @param textView 显示的控件
	 * @param text 聊天内容，null 显示为空
	 * @param position 消息在列表中的位置（表情是静态图片，显示时不需要它）
	 */
	public void setSpannableText(TextView textView, String text, int position) {
		if (text == null) {
			textView.setText("");
			return;
		}
		SpannableString spannable = new SpannableString(text);
		int size = (int) (textView.getTextSize() * 1.4f);
		Matcher matcher = FACE.matcher(text);
		while (matcher.find()) {
			Integer index = getFaceIndexes().get(matcher.group(1));
			if (index == null) {
				continue;
			}
			Drawable drawable = getFaceDrawable(index.intValue());
			if (drawable == null) {
				continue;
			}
			drawable.setBounds(0, 0, size, size);
			spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(),
					matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(spannable);
	}

	private static synchronized Map<String, Integer> getFaceIndexes() {
		if (faceIndexes == null) {
			faceIndexes = new HashMap<String, Integer>();
			String[] names = QQFaceDate.getFaceNames();
			for (int i = 0; i < names.length; i++) {
				faceIndexes.put(names[i], i);
			}
		}
		return faceIndexes;
	}

	/**
	 * R.drawable.f000 .. f111, looked up by name the way the chat screen's face grid does.
	 */
	@SuppressWarnings("deprecation")
	private Drawable getFaceDrawable(int index) {
		String name;
		if (index < 10) {
			name = "f00" + index;
		} else if (index < 100) {
			name = "f0" + index;
		} else {
			name = "f" + index;
		}
		try {
			int id = R.drawable.class.getDeclaredField(name).getInt(null);
			return context.getResources().getDrawable(id);
		} catch (NoSuchFieldException e) {
			return null;
		} catch (IllegalAccessException e) {
			return null;
		}
	}
}
