/*
 * Drives a chat-style message list. A row is inflated from the right-side layout when its sender
 * is the logged-in user and from the left-side layout otherwise. getItemViewType makes that choice
 * by comparing SendUserID with SharedPrefrenceUtil.getUserID(), and getViewTypeCount declares the
 * two types. getView inflates or reuses a row of the matching type, then fills name, content, date
 * and icon from mInfos. The constructor's list is kept by reference, so a caller that changes it
 * has to call notifyDataSetChanged for the list to redraw.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ContactsTalkListInfo;
import com.peltenor.mobilecampus.notice.utils.DateUtils;
import com.peltenor.mobilecampus.notice.utils.SetQQFaceGifText;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息详情列表适配器，自己发送的消息显示在右侧，其他人的显示在左侧
 */
public class MessageDetailListAdapter extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * The initial empty list is replaced by the constructor's argument; getCount and getView index
     * into whichever list that is.
     */
    protected List<ContactsTalkListInfo> mInfos = new ArrayList<ContactsTalkListInfo>();
    // 刷新
    private PullToRefreshListView listView;
    private ImageLoader imageLoader;
    private String imageUrl = "";

    public MessageDetailListAdapter(Context mContext, List<ContactsTalkListInfo> mInfos, PullToRefreshListView listView) {
        super();
        this.mContext = mContext;
        this.mInfos = mInfos;
        mInflater = LayoutInflater.from(mContext);
        imageLoader = ImageLoader.getInstance();
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // SendUserID must be non-null, because equals is called on it; type 0 is the user's own
        // message and type 1 is anyone else's.
        if (mInfos.get(position).SendUserID.equals(SharedPrefrenceUtil.getUserID())) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * With two types declared, the list view hands back a convertView only from rows of the same
     * type, so the tag cast in getView meets a holder built for the matching layout.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        int type = getItemViewType(position);

        // Both branches look up the same four ids, so the two layouts must share them; only the
        // inflated layout differs.
        switch (type) {
            case 0:
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.lv_message_detail_right_item, null);
                    holder.tvName = (TextView) convertView
                            .findViewById(R.id.tvName);
                    holder.tvContent = (TextView) convertView
                            .findViewById(R.id.tvContent);
                    holder.ivIcon = (ImageView) convertView
                            .findViewById(R.id.ivIcon);
                    holder.tvDate = (TextView) convertView
                            .findViewById(R.id.tvDate);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                break;

            default:
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.lv_message_detail_left_item, null);
                    holder.tvName = (TextView) convertView
                            .findViewById(R.id.tvName);
                    holder.tvContent = (TextView) convertView
                            .findViewById(R.id.tvContent);
                    holder.ivIcon = (ImageView) convertView
                            .findViewById(R.id.ivIcon);
                    holder.tvDate = (TextView) convertView
                            .findViewById(R.id.tvDate);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                break;
        }
        holder.tvName.setText(mInfos.get(position).SendUserName);
        // A new SetQQFaceGifText is made on every bind and receives the content view, the raw
        // SendDetail and the row position.
        SetQQFaceGifText sgt = new SetQQFaceGifText(mContext);
        String sendDetail = mInfos.get(position).SendDetail;
        sgt.setSpannableText(holder.tvContent, sendDetail, position);
        // SendDate goes to DateUtils.getHommizationDate4Net with this pattern, and the returned
        // string goes straight into tvDate.
        String format = "yyyy-MM-dd HH:mm:ss";
        String date = DateUtils.getHommizationDate4Net(mInfos.get(position).SendDate, format);
        holder.tvDate.setText(date);
        // Every row gets the same drawable, whoever the sender is.
        holder.ivIcon.setImageResource(R.drawable.aaaa);
        return convertView;
    }

    /**
     * The fields start as new views built from mContext; getView replaces tvName, tvContent,
     * ivIcon and tvDate with views found in the inflated row.
     */
    class ViewHolder {
        TextView tvName = new TextView(mContext);
        TextView tvContent = new TextView(mContext);
        ImageView ivIcon = new ImageView(mContext);
        TextView tvDate = new TextView(mContext);
        TextView tv_time = new TextView(mContext);
    }
}
