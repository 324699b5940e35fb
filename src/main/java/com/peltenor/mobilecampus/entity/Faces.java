/*
 * Builds an eight-column grid of face icons. createGridView looks up a drawable resource ID for
 * each slot of the caller's array by field name through reflection. It wraps each ID in a
 * one-entry map under the key "image" and binds the maps to the grid through a SimpleAdapter.
 * FacesAdapter is a separate SimpleAdapter subclass that draws icons straight from an int array
 * and reuses cell views through a tag-held ViewHolder.
 */
package com.peltenor.mobilecampus.entity;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作用：表情列表功能
 */

public class Faces {
	
	/**
	 * Writes into _expressionARR in place, so the array's length sets how many icons are looked up
	 * and shown.
	 */
	public static GridView createGridView(final Context context, GridView view,
			int[] _expressionARR) {
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		int column = 8;
		int row = _expressionARR.length / column;
		for (int i = 0; i < _expressionARR.length; i++) {
			try {
				// Pads the index to three digits to form the field name: index 7 reads f007, index
				// 42 reads f042 and index 123 reads f123.
				if (i < 10)
					_expressionARR[i] = Integer
							.parseInt(R.drawable.class.getDeclaredField(
									"f00" + i).get(null).toString());
				else if (i < 100)
					_expressionARR[i] = Integer
							.parseInt(R.drawable.class.getDeclaredField(
									"f0" + i).get(null).toString());
				else
					_expressionARR[i] = Integer.parseInt(R.drawable.class
							.getDeclaredField("f" + i).get(null).toString());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			// Runs even when the lookup above threw, and in that case the slot still holds the
			// value the caller put there.
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", _expressionARR[i]);
			listItems.add(listItem);
		}
		// Maps the key "image" to the single target view ID, so each cell's image view receives
		// the resource ID stored in its map.
		SimpleAdapter myadapter = new SimpleAdapter(context, listItems,
				R.layout.team_layout_single_expression_cell,
				new String[] { "image" }, new int[] { com.znq.zbarcode.R.id.image });
		view.setAdapter(myadapter);
		view.setNumColumns(column);
		// Requires context to be an Activity, because any other Context makes the cast below throw
		// ClassCastException.
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		int widthPixels = metric.densityDpi;
		// With 24 icons (row = 3) on a 320 dpi display, this gives (15 + 40) * 3 = 165.
		int height = (15 + widthPixels / column) * row;
		view.setGravity(Gravity.CENTER);
		return view;
	}

	/**
	 * Hands iconarray to SimpleAdapter as the target view IDs and also keeps it as the drawable
	 * IDs that getView shows, so one array serves both roles.
	 */
	public static class FacesAdapter extends SimpleAdapter {
		private LayoutInflater inflater;
		private String[] name;
		private int[] iconarray;

		public FacesAdapter(Context context,
				List<Map<String, Object>> data, int resource, String[] name, int[] iconarray) {
			super(context, data, resource, name, iconarray);

			inflater = LayoutInflater.from(context);
			this.name = name;
			this.iconarray = iconarray;

		}

		@Override
		public int getCount() {// 这里不对的话显示不出来
			// The count follows iconarray rather than the data list, so every position getView
			// receives is a valid index into iconarray.
			return iconarray.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, boxed as an Integer, not an entry from the data list.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder {
			ImageView iv;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates the cell and looks up its ImageView only for a new cell. A reused cell
			// brings its holder back through its tag, so findViewById is not called again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.team_layout_single_expression_cell, null);
				holder.iv = ((ImageView) convertView.findViewById(com.znq.zbarcode.R.id.image));

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();

			}
			holder.iv.setImageResource(iconarray[position]);

			return convertView;
		}
	}
}
