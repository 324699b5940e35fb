package com.peltenor.nonindependent.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器: 每一行由 layoutId 填充, 子类只需在 convert 中把一条数据绑定到 PantoViewHolder 上.
 * 
 * @param <T> 数据类型
 */
public abstract class PantoAdapter<T> extends BaseAdapter {

	/**
	 * 上下文
	 */
	protected Context context;
	/**
	 * 数据源 (与调用者共用同一个 List, 调用者改动后 notifyDataSetChanged 即可刷新)
	 */
	protected List<T> datas;
	/**
	 * 每一行的布局
	 */
	protected int layoutId;

	public PantoAdapter(Context context, List<T> datas, int layoutId) {
		this.context = context;
		this.datas = datas;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PantoViewHolder holder = PantoViewHolder.getInstance(context, convertView, parent, layoutId, position);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	/**
	 * 把一条数据绑定到一行上
	 * 
	 * @param holder 该行的 PantoViewHolder, holder.getPosition() 为行号
	 * @param data 该行的数据
	 */
	public abstract void convert(PantoViewHolder holder, T data);

}
