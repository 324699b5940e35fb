/*
 * Builds page indicators and restyles a row of tab views when the page changes. Every style method
 * walks its list, marks the item at index as selected with the selected color or full opacity, and
 * gives every other item the normal look. changeTextColor sets the text color only, and
 * changeTextTab adds the background color. Each screen-specific method picks one of these. Null
 * entries are skipped, so a screen can leave gaps in its list.
 */
package com.peltenor.mobilecampus.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.TabIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager选项卡工具: 生成页面指示, 把第 index 个选项卡设为选中样式、其余恢复。
 * An index outside the list leaves every tab unselected.
 */
public class ViewPagerUtils {

	/**
	 * 生成 count 个页面指示, type 为页序号。
	 */
	public static List<TabIndicator> getTabIndicator(int count) {
		List<TabIndicator> list = new ArrayList<TabIndicator>();
		for (int i = 0; i < count; i++) {
			TabIndicator indicator = new TabIndicator();
			// type holds the page number, from 0 to count-1. A count of 0 or less gives an empty
			// list.
			indicator.type = i;
			list.add(indicator);
		}
		return list;
	}

	/** 首页底部选项卡 */
	public static void changeTextViewStyle_Main(Context context, int index, List<TextView> textViews) {
		// The main tabs change only their text color and keep their background.
		changeTextColor(context, index, textViews);
	}

	/** 游客首页底部图标选项卡 */
	public static void changeImageViewStyle_Main(Context context, int index, List<ImageView> imageViews) {
		for (int i = 0; i < imageViews.size(); i++) {
			ImageView imageView = imageViews.get(i);
			if (imageView == null) {
				continue;
			}
			imageView.setSelected(i == index);
			// Unselected icons are dimmed to 40% opacity. For example, with index 2 of four icons,
			// icon 2 gets alpha 1 and the others get 0.4.
			imageView.setAlpha(i == index ? 1f : 0.4f);
		}
	}

	/** 校园风光/校园位置选项卡 */
	public static void changeTextViewStyle_scenery(Context context, int index, List<TextView> textViews) {
		changeTextTab(context, index, textViews);
	}

	/** OA选项卡 */
	public static void changeTextViewStyle_OA(Context context, int index, List<TextView> textViews) {
		changeTextTab(context, index, textViews);
	}

	/** OA选项卡, 文字和它所在的格子一起变 */
	public static void changeTextViewStyle_OA(Context context, int index, List<TextView> textViews,
			List<RelativeLayout> layouts) {
		changeTextColor(context, index, textViews);
		// The layouts and the text views are walked separately, so lists of different lengths are
		// each styled up to their own size.
		for (int i = 0; i < layouts.size(); i++) {
			RelativeLayout layout = layouts.get(i);
			if (layout == null) {
				continue;
			}
			layout.setSelected(i == index);
			layout.setBackgroundColor(context.getResources().getColor(
					i == index ? R.color.tab_bg_selected : R.color.tab_bg_normal));
		}
	}

	/** 通讯录 老师/学生 选项卡 */
	public static void changeTextViewStyle_Contacts(Context context, int index, List<TextView> textViews) {
		changeTextTab(context, index, textViews);
	}

	/** 应用详情 详情/评论 选项卡 */
	public static void changeTextViewStyle_AppDetail(Context context, int index, List<TextView> textViews) {
		changeTextTab(context, index, textViews);
	}

	/** 文字颜色 */
	private static void changeTextColor(Context context, int index, List<TextView> textViews) {
		for (int i = 0; i < textViews.size(); i++) {
			TextView textView = textViews.get(i);
			if (textView == null) {
				continue;
			}
			// setSelected flips the selected state so that any selector drawables in the tab's
			// layout follow it, while the text color is set outright.
			textView.setSelected(i == index);
			textView.setTextColor(context.getResources().getColor(
					i == index ? R.color.tab_text_selected : R.color.tab_text_normal));
		}
	}

	/** 文字颜色和底色 */
	private static void changeTextTab(Context context, int index, List<TextView> textViews) {
		changeTextColor(context, index, textViews);
		// This second pass uses the same index rule as changeTextColor and adds only the
		// background.
		for (int i = 0; i < textViews.size(); i++) {
			TextView textView = textViews.get(i);
			if (textView == null) {
				continue;
			}
			textView.setBackgroundColor(context.getResources().getColor(
					i == index ? R.color.tab_bg_selected : R.color.tab_bg_normal));
		}
	}
}
