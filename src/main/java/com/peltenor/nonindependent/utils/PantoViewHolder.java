/*
 * A view holder for adapter rows. It inflates an item layout once and stores itself as the root
 * view's tag. It caches child views by ID, so repeated lookups skip findViewById. getInstance
 * either builds a new holder or recovers one from a recycled row. The caller then binds data
 * through the setters, most of which return this for chaining, and returns getConvertView from the
 * adapter.
 */
package com.peltenor.nonindependent.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class PantoViewHolder {

    /**
     * 上下文
     */
    private Context context;
    /**
     * 布局文件
     */
    private View convertView;
    /**
     * 缓存的子view
     */
    private SparseArray<View> views;
    /**
     * Overwritten on reuse, so it always holds the row most recently bound.
     */
    private int position;

    public PantoViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.position = position;
        this.views = new SparseArray<View>();
        // Inflating with attachToRoot false applies the parent's layout params without adding the
        // view, since the adapter view attaches it itself.
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // This tag is what getInstance reads back when the row is recycled.
        this.convertView.setTag(this);
    }

    /**
     * 判断获取对象
     */
    public static PantoViewHolder getInstance(Context context, View convertView, ViewGroup
            parent, int layoutId, int position) {
        PantoViewHolder holder;
        if (convertView == null) {
            holder = new PantoViewHolder(context, parent, layoutId, position);
        } else {
            // This assumes every recycled row was created by this class with the same layout.
            holder = (PantoViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The first lookup for an ID walks the view tree and is cached. An ID that is not found
        // stores null, so it is searched again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is not checked here; a mismatched type fails where the caller assigns the
        // result.
        return (T) view;
    }

    public PantoViewHolder setTextForTextView(int viewId, String text) {
        TextView tv = (TextView) getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * The Float is unboxed, so passing null throws.
     */
    public PantoViewHolder setRating(int viewId, Float text) {
        RatingBar tv = (RatingBar) getView(viewId);
        tv.setRating(text);
        return this;
    }

    /**
     * 设置字体颜色
     */
    public PantoViewHolder setColorForTextView(int viewId, int ResourceID) {
        TextView tv = (TextView) getView(viewId);
        tv.setTextColor(ResourceID);
        return this;
    }

    //设置TextView的背景资源
    public PantoViewHolder setBackgroundForTextView(int viewId, int ResourceID) {
        TextView tv = (TextView) getView(viewId);
        tv.setBackgroundResource(ResourceID);
        return this;
    }

    //设置TextView的背景色
    public PantoViewHolder setBackgroundForTextViews(int viewId, int ResourceID) {
        TextView tv = (TextView) getView(viewId);
        tv.setBackgroundColor(ResourceID);
        return this;
    }

    //设置TextView右边图标
    public PantoViewHolder setDrawableRightForTextView(int viewId, int ResourceID) {
        TextView tv = (TextView) getView(viewId);
        Drawable drawable = context.getResources().getDrawable(ResourceID);
        //此为必须代码,给Drawable指定大小
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        //设置的右边图片,必须给图片指定大小,否则不出现效果
        tv.setCompoundDrawables(null, null, drawable, null);
        return this;
    }


    /**
     * The value is applied as a color, not resolved as a resource.
     */
    public PantoViewHolder setBackgroundColorForImageView(int viewId, int ResourceID) {
        ImageView imageView = (ImageView) getView(viewId);
        imageView.setBackgroundColor(ResourceID);
        return this;
    }

    public PantoViewHolder setTextForEditText(int viewId, String text) {
        EditText et = (EditText) getView(viewId);
        et.setText(text);
        return this;
    }

    public PantoViewHolder setImageResourceForImageView(int viewId, int ImageResource) {
        ImageView imageView = (ImageView) getView(viewId);
        imageView.setImageResource(ImageResource);
        return this;
    }

    /**
     * This overload shows an in-memory Bitmap instead of a resource.
     */
    public PantoViewHolder setImageResourceForImageView(int viewId, Bitmap bm) {
        ImageView imageView = (ImageView) getView(viewId);
        imageView.setImageBitmap(bm);
        return this;
    }

    //设置为可见与不可见
    public PantoViewHolder setViewVisibilty(int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
        return this;
    }

    /**
     * Loading goes through the shared ImageLoader singleton, so the image appears asynchronously.
     * This method returns nothing and cannot be chained.
     */
    public void setImageResourceFromRemote(Context context, int viewID, String url) {
        ImageView imageView = (ImageView) getView(viewID);
        ImageLoader imageloader = ImageLoader.getInstance();
        imageloader.displayImage(url, imageView);
    }

    /**
     * The grid's adapter is replaced on every bind of this row.
     */
    public void setGridViewAdapter(int viewID, BaseAdapter adapter) {
        GridView gridView = (GridView) getView(viewID);
        gridView.setAdapter(adapter);
    }

    /**
     * The listener is attached on each bind, replacing the previous one for the recycled row.
     */
    public void setCheckBoxListener(Context context, int viewID,
                                    CompoundButton.OnCheckedChangeListener listener) {
        CheckBox checkBox = (CheckBox) getView(viewID);
        checkBox.setOnCheckedChangeListener(listener);
    }


}
