/*
 * Lists questions with author, time, avatar, an optional voice question and an optional reply, and
 * lets the user play a voice question or voice reply from its row. Tapping a voice or reply button
 * starts a background thread that cancels any Constant.handler, downloads the audio through
 * VoiceUtils with that row's progress bar, and reports back through mHandler, which hides progress
 * bars on the handler's thread. The click listeners share the adapter fields voicePosition,
 * lastVoicePosition and the maps map, map_last and map2, so only the latest tap and the first tap
 * since the last clear are tracked; message 1 clears the maps and message 3 hides the earlier
 * row's bar. The hosting context must be a MediaPlayMinAty, since the voice thread casts it to
 * call onPauseVoicing.
 */
package com.peltenor.mobilecampus.minicourse.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.activity.MediaPlayMinAty;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.AskEntity;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.minicourse.utils.VoiceUtils;

import java.util.HashMap;
import java.util.List;

public class AskAdp extends BaseAdapter {

    private Context context;

    private List<AskEntity> list;

    /**
     * Reassigned at the top of every getView; the click threads do not read it but call
     * list.get(position) themselves, so a later bind cannot change which entry a tap plays.
     */
    private AskEntity askEntity = null;

    /**
     * Static, so one flag is shared by every AskAdp instance; the voice thread sets it true after
     * its download call returns, and nothing in this adapter sets it back to false.
     */
    public static boolean isVoicePlaying = false;

    private Thread thread;

    /**
     * Positions are kept as strings because they serve as keys into the progress-bar maps.
     */
    private String voicePosition, replyPosition, lastVoicePosition;

    /**
     * map holds the latest tapped voice row, map_last the first voice row tapped since the last
     * clear, and map2 the latest reply row; each is replaced or filled with a single entry.
     */
    private HashMap<String, ProgressBar> map, map2, map_last;

    private LayoutInflater inflater;

    private View view;

    public AskAdp(Context context, List<AskEntity> list, View view) {
        this.context = context;
        this.list = list;
        this.view = view;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return list == null ? 0 : list.size();

    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        askEntity = list.get(position);

        final ViewHolder viewHolder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.ask_list_adapter, null);

            viewHolder = new ViewHolder();

            viewHolder.imgview_ask_more = (ImageView) convertView.findViewById(R.id.imgview_ask_more);
            viewHolder.showMsgImageView = (ImageView) convertView.findViewById(R.id.imgview_asklist_show);
            viewHolder.showLinearLayout = (LinearLayout) convertView.findViewById(R.id.liear_ask_adp);
            viewHolder.msgLinearLayout = (LinearLayout) convertView.findViewById(R.id.linear_ask_showmsg);
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.txt_ask_item_name);
            viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.txt_ask_item_time);
            viewHolder.questionTextView = (TextView) convertView.findViewById(R.id.txt_ask_item_question);
            viewHolder.replyTextView = (TextView) convertView.findViewById(R.id.txt_ask_reply);
            viewHolder.numTextView = (TextView) convertView.findViewById(R.id.txt_ask_list_num);
            viewHolder.photoImageView = (ImageView) convertView.findViewById(R.id.imgview_ask_item_photo);
            viewHolder.voiceLayout = (LinearLayout) convertView.findViewById(R.id.linear_leavemsgadp_voice);
            viewHolder.voiceButton = (ImageButton) convertView.findViewById(R.id.imgbtn_askadapter_voice);
            viewHolder.voiceProgressBar = (ProgressBar) convertView.findViewById(R.id.my_progressbar);
            viewHolder.replyLayout = (LinearLayout) convertView.findViewById(R.id.linear_leavemsgadp_reply);
            viewHolder.replyButton = (ImageButton) convertView.findViewById(R.id.imgbtn_askadapter_replybtn);
            viewHolder.replyProgressBar = (ProgressBar) convertView.findViewById(R.id.reply_my_progressbar);

            viewHolder.tvTimeLength = (TextView) convertView.findViewById(R.id.tvTimeLength);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        	// For a recycled view the expanded state is restored from isOpen: closed hides the
        	// reply area with the down arrow, open shows it with the up arrow. A freshly inflated
        	// view keeps the layout's default here, and rows without a reply hide the area further
        	// down either way.
        	if(askEntity.isOpen == false){
        		
        		viewHolder.msgLinearLayout.setVisibility(View.GONE);
        		viewHolder.showMsgImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.imgview_down));
        		
        	
        	}else{
        		
        		viewHolder.showMsgImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.imgview_introduce_up));
        		viewHolder.msgLinearLayout.setVisibility(View.VISIBLE);
        	   
        	}

        }
        // 设置头像

        if (!CommonUtil.isNullOrEmpty(askEntity.Photo)) {


            Constant.BITMAP_UTILS_PERSON.display(viewHolder.photoImageView, askEntity.Photo);
        } else {
            // Clearing the image matters for recycled rows, which may still show another user's
            // photo; the default head drawable then shows through as the background.
            viewHolder.photoImageView.setImageDrawable(null);
            viewHolder.photoImageView.setBackgroundResource(R.drawable.imgview_introduce_head);
        }

        // A new listener is attached on every bind, replacing the one from the row this view
        // showed before, so the captured position and holder always match the current row.
        viewHolder.voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                voicePosition = "" + position;

                // Shown at once; for a voice download mHandler hides it when the download returns
                // 1.
                viewHolder.voiceProgressBar.setVisibility(View.VISIBLE);

                map = new HashMap<String, ProgressBar>();
                map.put(voicePosition, viewHolder.voiceProgressBar);

                // map_last is filled only while null, so lastVoicePosition keeps the first tapped
                // position until message 1 clears both maps.
                if (map_last == null) {
                    lastVoicePosition = "" + position;

                    map_last = new HashMap<String, ProgressBar>();
                    map_last.put(voicePosition, viewHolder.voiceProgressBar);
                }

                // Tapping a different row than the one in lastVoicePosition sends message 3, which
                // hides that earlier row's progress bar.
                if (!voicePosition.equals(lastVoicePosition)) {

                    Message msg = new Message();
                    msg.what = 3;
                    mHandler.sendMessage(msg);

                }

                // The download runs off the UI thread; its result reaches the views only through
                // mHandler.
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (Constant.handler != null) {
                            Constant.handler.cancel();
                        }


                        AskEntity testAskEntity = list.get(position);
                        VoiceUtils voiceUtils = new VoiceUtils(context,
                                viewHolder.voiceProgressBar);
                        // A return of 1 leads to message 1; 3 and any other value send nothing.
                        int index = voiceUtils.downloadVoice(testAskEntity.Detail);
                        isVoicePlaying = true;
                        ((MediaPlayMinAty) context).onPauseVoicing();

                        if (1 == index) {
                            Message msg = new Message();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        } else if (3 == index) {
                        }
                    }
                });
                thread.start();
            }
        });

        viewHolder.voiceButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        viewHolder.replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The reply path records its own position and bar in map2, separate from the
                // voice-path fields.
                replyPosition = "" + position;

                map2 = new HashMap<String, ProgressBar>();
                map2.put(replyPosition, viewHolder.replyProgressBar);

                viewHolder.replyProgressBar.setVisibility(View.VISIBLE);

                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (Constant.handler != null) {
                            Constant.handler.cancel();
                            // Empty message 0 is sent both after cancelling an active
                            // Constant.handler and after a download returning 1; mHandler's switch
                            // routes 0 to its default branch.
                            mHandler.sendEmptyMessage(0);
                        }

                        AskEntity testAskEntity = list.get(position);
                        VoiceUtils voiceUtils = new VoiceUtils(context,
                                viewHolder.replyProgressBar);

                        int index = voiceUtils.downloadVoice(testAskEntity.ReplyDetail);

                        if (1 == index) {
                            mHandler.sendEmptyMessage(0);
                        }
                    }
                });
                thread.start();
            }
        });

        // 根据类型决定是否显示语音图标
        if (1 == askEntity.Type) {
            viewHolder.questionTextView.setVisibility(View.GONE);
            viewHolder.voiceLayout.setVisibility(View.VISIBLE);

            // Shows DetailSize followed by an apostrophe, so 5 is shown as 5'.
            viewHolder.tvTimeLength.setText(askEntity.DetailSize + "\'");

            // With DISPLAY_WIDTH 720, oneWidth is 72 and maxWidth 504: DetailSize 5 gives 360,
            // while 12 gives 864, capped to 504. The int casts truncate, so a width of 725 still
            // gives oneWidth 72.
            int oneWidth = (int) (Constant.DISPLAY_WIDTH * 0.1);

            int width = askEntity.DetailSize * oneWidth;
            int maxWidth = (int) (Constant.DISPLAY_WIDTH * 0.7);

            if (width > maxWidth) {
                width = maxWidth;
            }

            ViewGroup.LayoutParams lp = viewHolder.voiceButton.getLayoutParams();
            // The params object is changed in place and set back so the button picks up the new
            // width.
            lp.width = width;
            viewHolder.voiceButton.setLayoutParams(lp);
        } else {
            viewHolder.questionTextView.setVisibility(View.VISIBLE);
            viewHolder.voiceLayout.setVisibility(View.GONE);
        }

        // 设置学生姓名
        if (CommonUtil.isNullOrEmpty(askEntity.ReplyDetail)) {
            // With no reply, the answer count, the arrow and the reply area are all hidden,
            // whatever isOpen says.
            viewHolder.numTextView.setVisibility(View.GONE);
            viewHolder.showMsgImageView.setVisibility(View.GONE);
            viewHolder.msgLinearLayout.setVisibility(View.GONE);
            viewHolder.nameTextView.setText(askEntity.UserName);
            // 设置时间
            viewHolder.timeTextView.setText(askEntity.CreateDate);
            // 设置问题
            viewHolder.questionTextView.setText(askEntity.Detail);
        } else {
            viewHolder.numTextView.setVisibility(View.VISIBLE);
            // A fixed label, since an entry carries a single ReplyDetail.
            viewHolder.numTextView.setText("1条回答");
            viewHolder.nameTextView.setText(askEntity.UserName);
            viewHolder.timeTextView.setText(askEntity.CreateDate);
            viewHolder.questionTextView.setText(askEntity.Detail);

            viewHolder.showMsgImageView.setVisibility(View.VISIBLE);

            viewHolder.replyTextView.setText(askEntity.ReplyDetail);
            // ReplyType 1 shows the voice reply bar, 0 the reply text; any other value leaves both
            // visibilities as they were, which on a recycled view come from an earlier row.
            if (askEntity.ReplyType == 1) {
                viewHolder.replyTextView.setVisibility(View.GONE);
                viewHolder.replyLayout.setVisibility(View.VISIBLE);
            } else if (askEntity.ReplyType == 0) {
                viewHolder.replyTextView.setVisibility(View.VISIBLE);
                viewHolder.replyLayout.setVisibility(View.GONE);
            }

        }

        return convertView;
    }

    /**
     * Built in a field initializer with the no-argument Handler constructor, so it is bound to the
     * Looper of the thread that constructs the adapter, and the worker threads' messages are
     * handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);

            ProgressBar my_progressBar = null;

            switch (msg.what) {

                case 1:
                    if (map != null) {
                        // voicePosition and map are read when the message is handled, not when it
                        // was sent, so a tap in between points this at the newer row's bar.
                        my_progressBar = map.get(voicePosition);
                        my_progressBar.setVisibility(View.GONE);

                        // Clearing both maps lets the next voice tap record a fresh
                        // lastVoicePosition.
                        map = null;
                        map_last = null;
                    }
                    break;
                case 3:
                    if (map_last != null) {
                        // map_last is not cleared here, so lastVoicePosition keeps pointing at the
                        // same row until message 1 arrives.
                        my_progressBar = map_last.get(lastVoicePosition);
                        my_progressBar.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set as each inflated row's tag; its fields are filled once per inflation and read back when
     * the row is recycled.
     */
    public class ViewHolder {
        ImageView showMsgImageView, photoImageView, imgview_ask_more;
        LinearLayout showLinearLayout, msgLinearLayout;
        TextView nameTextView, timeTextView, questionTextView, replyTextView, numTextView, lineTextView, tvTimeLength;

        LinearLayout voiceLayout, replyLayout;
        ImageButton voiceButton, replyButton;
        ProgressBar voiceProgressBar, replyProgressBar;
    }

}
