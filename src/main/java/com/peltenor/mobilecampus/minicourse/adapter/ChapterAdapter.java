/*
 * Renders a flat list of chapter entries as list rows, choosing between a heading row and a video
 * row from each entry's IsHasVideo value. Rows are built in getView, which branches on the global
 * Constant.BROWSEMODE. In mode "2" each video row gets a download button that queues a DownLoad
 * through DownLoadManage. In mode "1" the button is hidden and video rows turn grey once three
 * rows with a link have been shown. The mindex counter lives across getView calls, so the
 * colouring depends on the order in which rows are requested. setCourseEntity must run before a
 * download tap, and the listener from setmBtnCourseListener receives bookmark details as
 * bookmarked rows are drawn.
 */
package com.peltenor.mobilecampus.minicourse.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.constant.AppVarManage;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.constant.DownLoad;
import com.peltenor.mobilecampus.minicourse.download.DownLoadManage;
import com.peltenor.mobilecampus.minicourse.entity.NewCapterEmtity;
import com.peltenor.mobilecampus.minicourse.entity.NewCourseEntity;
import com.peltenor.mobilecampus.minicourse.view.DialogFactory;

import java.util.List;

public class ChapterAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<NewCapterEmtity> mEmtities;
    private final int TYPE_NOVIDEO = 0;
    private final int TYPE_VIDEO = 1;

    /**
     * Receives a Bundle holding UserID, CapterID and BookmarkName each time a bookmarked video row
     * is drawn; while it is null, nobody is told.
     */
    private ChapterAdp.onBtnCourseListener mBtnCourseListener;

    private NewCourseEntity mCourseEntity;

    /**
     * Running count used only in browse mode "1". It starts at 1 and rises by one for each video
     * row with a non-empty ConvertUrl, so the values 1, 2 and 3 admit three such rows before later
     * rows turn grey.
     */
    private int mindex = 1;

    private boolean isfirst = true;

    /**
     * Position supplied by the caller; in browse mode "1", reaching this position is one of the
     * conditions that resets mindex to 1.
     */
    private int mVideoindex = -1;

    public ChapterAdapter(Context context, List<NewCapterEmtity> entities, int videoindex) {
        this.mContext = context;
        this.mEmtities = entities;
        this.mVideoindex = videoindex;

        // The inflater is only created for a non-null context, so getView depends on a context
        // having been supplied here.
        if (this.mContext != null) {
            this.mInflater = LayoutInflater.from(this.mContext);
        }

    }

    public void setmBtnCourseListener(ChapterAdp.onBtnCourseListener mBtnCourseListener) {
        this.mBtnCourseListener = mBtnCourseListener;
    }

    public void setCourseEntity(NewCourseEntity mCourseEntity) {
        this.mCourseEntity = mCourseEntity;
    }

    @Override
    public int getCount() {
        return mEmtities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // IsHasVideo is parsed as a number, so "0" maps to TYPE_NOVIDEO and "1" to TYPE_VIDEO, and
        // a non-numeric string throws NumberFormatException. The adapter framework needs the
        // result to be below getViewTypeCount, and any value other than 0 or 1 matches neither
        // case in getView.
        return Integer.valueOf(mEmtities.get(position).IsHasVideo);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return mEmtities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder0 viewHolder0 = null;
        ViewHolder1 viewHolder1 = null;

        int type = getItemViewType(position);

        // 每次都重新创建条目视图
        switch (type) {
            case TYPE_NOVIDEO:
                viewHolder0 = new ViewHolder0();
                // Inflating a fresh view on every call and ignoring convertView means the colours,
                // visibility, tags and click listeners set below never carry over from another
                // row. No branch therefore has to undo them.
                convertView = mInflater.inflate(R.layout.introduce_chapter_adapter_parent, null);
                viewHolder0.txtView_parentIndex = (TextView) convertView.findViewById(R.id.txt_chapter_parent_index);
                viewHolder0.txtView_parentName = (TextView) convertView.findViewById(R.id.txt_chapter_parent_name);
                convertView.setTag(viewHolder0);
                break;

            case TYPE_VIDEO:
                viewHolder1 = new ViewHolder1();
                convertView = mInflater.inflate(R.layout.introduce_chapter_adapter_child, null);
                viewHolder1.imgView_childIndex = (ImageView) convertView.findViewById(R.id.imgview_chapter_child_index);
                viewHolder1.txtView_childName = (TextView) convertView.findViewById(R.id.txt_chapter_child_name);
                viewHolder1.txtView_length = (TextView) convertView.findViewById(R.id.txt_chapter_child_length);
                viewHolder1.txtView_size = (TextView) convertView.findViewById(R.id.txt_chapter_child_size);
                viewHolder1.imgView_download = (ImageView) convertView.findViewById(R.id.imgview_chapter_child_download);
                viewHolder1.imgview_line = (ImageView) convertView.findViewById(R.id.txt_chapter_child_suxian);
                convertView.setTag(viewHolder1);
                break;
        }
        final NewCapterEmtity emtity = mEmtities.get(position);
        switch (type) {
            case TYPE_NOVIDEO:
                // Concatenating with an empty string renders CapterIndex as text whatever its
                // type.
                viewHolder0.txtView_parentIndex.setText("" + emtity.CapterIndex);
                viewHolder0.txtView_parentName.setText(emtity.CapterName);
                break;

            case TYPE_VIDEO:
                viewHolder1.txtView_childName.setText(emtity.CapterName);
                viewHolder1.txtView_length.setText(emtity.VideoTotalTime);
                viewHolder1.txtView_size.setText(emtity.VideoSize);
                // Mode "2" offers downloads and mode "1" is handled further down. Any other value
                // leaves the video row with only its name, length and size filled in.
                if ((Constant.BROWSEMODE).equals("2")) {
                    // 下载点击事件
                    viewHolder1.imgView_download.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The link is checked again at tap time: a missing or empty ConvertUrl
                            // shows a toast instead of queuing a download.
                            if (emtity.ConvertUrl != null && emtity.ConvertUrl.length() > 0) {
                                DownLoad downLoad = new DownLoad();
                                downLoad.setTitle(emtity.CapterName);
                                downLoad.setUrl(emtity.ConvertUrl);
                                downLoad.setContentId(emtity.CapterID);
                                // mCourseEntity is read here, so setCourseEntity has to have been
                                // called before the user taps the button.
                                downLoad.setCourseID(mCourseEntity.CourseID);
                                downLoad.setCourse(mCourseEntity.CourseName);
                                downLoad.setLenght(emtity.VideoTotalTime);
                                // Passes the job to the shared DownLoadManage instance, then
                                // raises the refresh-download flag in AppVarManage.
                                DownLoadManage.getInstance().download(downLoad, false, true);
                                AppVarManage.getInstance().setRefreshDown(true);
                            } else {
                                new DialogFactory(mContext).showToast("没有获取到视频下载地址！", 0);
                            }
                        }
                    });
                    // 直接判断是否含有下载链接，不含有则不显示下载的那些周边信息
                    if (emtity.ConvertUrl == null || emtity.ConvertUrl.length() == 0) {
                        // INVISIBLE, unlike GONE, keeps the space of the hidden views, so a row
                        // without a link keeps the same layout as one that can be downloaded.
                        viewHolder1.imgview_line.setVisibility(View.INVISIBLE);
                        viewHolder1.imgView_download.setVisibility(View.INVISIBLE);
                        viewHolder1.txtView_length.setVisibility(View.INVISIBLE);
                        viewHolder1.txtView_size.setVisibility(View.INVISIBLE);
                    }

                    // The index marker depends on read state and position: position 0 gets the top
                    // image, the last position the closing image, and every row in between the
                    // middle image. With a single entry the position-0 test wins, so that entry
                    // gets the top image.
                    if (emtity.IsRead) {
                        if (position == 0) {
                            viewHolder1.imgView_childIndex.setBackgroundResource(R.drawable.imgview_chapter_child_isreaded_top);
                        } else if (position == mEmtities.size() - 1) {
                            viewHolder1.imgView_childIndex.setBackgroundResource(R.drawable.imgview_chapter_child_lastone_isreaded);
                        } else {
                            viewHolder1.imgView_childIndex.setBackgroundResource(R.drawable.imgview_chapter_child_isreaded);
                        }
                    } else {
                        if (position == 0) {
                            viewHolder1.imgView_childIndex.setBackgroundResource(R.drawable.imgview_chapter_child_unread);
                        } else if (position == mEmtities.size() - 1) {
                            viewHolder1.imgView_childIndex.setBackgroundResource(R.drawable.imgview_chapter_child_lastone);
                        } else {
                            viewHolder1.imgView_childIndex.setBackgroundResource(R.drawable.imgview_chapter_child_default);
                        }
                    }

                    if (emtity.IsMiniCourseBookmark) { // 被标记过书签，则会变色
                        viewHolder1.txtView_childName.setTextColor(mContext.getResources().getColor(R.color.blue));
                        // The bundle is rebuilt and sent every time this row is drawn, because
                        // IsMiniCourseBookmark is never cleared here. The listener can therefore
                        // hear about the same bookmark several times.
                        Bundle bundle = new Bundle();
                        if (Constant.user == null) {
                            // Without a logged-in user, the bundle carries the fixed UserID
                            // "admin".
                            bundle.putString("UserID", "admin");
                        } else {
                            bundle.putString("UserID", Constant.user.UserID);
                        }
                        bundle.putString("CapterID", emtity.CapterID);
                        bundle.putString("BookmarkName", emtity.CapterName);
                        if (mBtnCourseListener != null) {
                            mBtnCourseListener.BookMakeInfo(bundle);
                        }
                    }

                } else if ((Constant.BROWSEMODE).equals("1")) {
                    // 直接隐藏下载控件
                    viewHolder1.imgView_download.setVisibility(View.GONE);
                    // Trace with every row playable: positions 0, 1 and 2 arrive with mindex at 1,
                    // 2 and 3 and keep the chapter_name colour, leaving mindex at 4, and later
                    // rows fall through to the last branch and turn grey. In this branch the
                    // counter resets only when the final position is also mVideoindex.
                    if (mEmtities.get(position).ConvertUrl != null && mEmtities.get(position).ConvertUrl.length() > 0 && mindex <= 3) {
                        viewHolder1.txtView_childName.setTextColor(mContext.getResources().getColor(R.color.chapter_name));
                        mindex++;
                        if ((position == mEmtities.size() - 1) && (this.mVideoindex == position)) {
                            mindex = 1;
                        }
                    } else if ("null".equalsIgnoreCase(mEmtities.get(position).ConvertUrl)) {
                        viewHolder1.txtView_childName.setTextColor(mContext.getResources().getColor(R.color.chapter_name));

                    } else {
                        // A row with an empty link that comes before the limit is reached gets no
                        // colour change and leaves the counter unchanged.
                        if (mindex > 3) {
                            viewHolder1.txtView_childName.setTextColor(mContext.getResources().getColor(R.color.light_grey));
                            // The "onclick" tag marks a greyed name for code that reads the view's
                            // tag; this adapter never reads it back.
                            viewHolder1.txtView_childName.setTag("onclick");
                            // Reaching either the last position or mVideoindex resets the counter,
                            // so the next run of getView calls counts from 1 again.
                            if (position == mEmtities.size() - 1 || this.mVideoindex == position) {
                                mindex = 1;
                            }
                        }
                    }

                    if (emtity.IsRead) {
                        if (position == 0) {
                            viewHolder1.imgView_childIndex.setBackgroundResource(R.drawable.imgview_chapter_child_isreaded_top);
                        } else if (position == mEmtities.size() - 1) {
                            viewHolder1.imgView_childIndex.setBackgroundResource(R.drawable.imgview_chapter_child_lastone_isreaded);
                        } else {
                            viewHolder1.imgView_childIndex.setBackgroundResource(R.drawable.imgview_chapter_child_isreaded);
                        }
                    } else {
                        if (position == 0) {
                            viewHolder1.imgView_childIndex.setBackgroundResource(R.drawable.imgview_chapter_child_unread);
                        } else if (position == mEmtities.size() - 1) {
                            viewHolder1.imgView_childIndex.setBackgroundResource(R.drawable.imgview_chapter_child_lastone);
                        } else {
                            viewHolder1.imgView_childIndex.setBackgroundResource(R.drawable.imgview_chapter_child_default);
                        }
                    }

                    if (emtity.IsMiniCourseBookmark) { // 被标记过书签，则会变色
                        // Bookmark blue is applied after the mode "1" colouring, so it overrides
                        // both the chapter_name and the grey colour; a greyed row still keeps its
                        // "onclick" tag.
                        viewHolder1.txtView_childName.setTextColor(mContext.getResources().getColor(R.color.blue));
                        Bundle bundle = new Bundle();
                        if (Constant.user == null) {
                            bundle.putString("UserID", "admin");
                        } else {
                            bundle.putString("UserID", Constant.user.UserID);
                        }
                        bundle.putString("CapterID", emtity.CapterID);
                        bundle.putString("BookmarkName", emtity.CapterName);
                        if (mBtnCourseListener != null) {
                            mBtnCourseListener.BookMakeInfo(bundle);
                        }
                    }

                }
                break;
        }
        return convertView;
    }

    /**
     * Holder for a heading row. It is stored as the view's tag, but because every call inflates a
     * new view it is never read back.
     */
    class ViewHolder0 {
        TextView txtView_parentName;
        TextView txtView_parentIndex;
    }

    /**
     * Holder for a video row; imgview_line is the separator image that is hidden together with the
     * download details.
     */
    class ViewHolder1 {
        ImageView imgView_childIndex;
        TextView txtView_childName;
        TextView txtView_length;
        TextView txtView_size;
        ImageView imgView_download;
        ImageView imgview_line;
    }

}
