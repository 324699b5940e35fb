/*
 * Runs a one-to-one chat screen for the contact passed in the "data" extra. It loads messages page
 * by page from GetMobileIM, sends new ones through AddMobileIM, and lets the user insert face
 * images into the input box. Pulling down from the top raises PageIndex and asks for the next
 * page, which is appended and re-sorted by SendDate. A timer every 10 seconds resets PageIndex to
 * 1 and reloads. PageIndex, list_info, list_com and flag are shared by the pull, timer, send and
 * response paths, and each request's callback remembers which page it asked for.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.MessageDetailListAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.CommentEntity;
import com.peltenor.mobilecampus.entity.ContactsTalkListInfo;
import com.peltenor.mobilecampus.entity.Faces;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.zhaoid.utils.gifFaceUtils.QQFaceDate;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能介绍: 聊天室
 */
public class ContactsTalkActivity extends BaseActivity {

    /**
     * True while the face grid is open; btnFace toggles it and closeface clears it.
     */
    private boolean topbarRightBtnFlag = false;

    /**
     * Backing list of the message adapter; page-1 responses replace its contents and higher pages
     * are appended to it.
     */
    private List<ContactsTalkListInfo> list_info = new ArrayList<>();
    /**
     * Snapshot of the last page-1 data, compared by toString against later page-1 responses to set
     * flag.
     */
    private List<ContactsTalkListInfo> list_com = new ArrayList<>();
    private ReturnRecordDetailEntity MessageData;
    /**
     * Drawable ids for 112 faces; the face click handler indexes it by grid position modulo its
     * length, so every position maps to a valid slot.
     */
    private int[] imageIds = new int[112];

    /**
     * Daemon timer (argument true), so its thread does not keep the process alive; it is cancelled
     * in onDestroy.
     */
    private Timer timer = new Timer(true);
    /**
     * One-based page number sent as PageIndex; a failed or empty page rolls it back by one, but
     * never below 1.
     */
    private int PageIndex = 1;
    /**
     * Set to false when a page-1 snapshot is stored, and back to true when a later page-1 response
     * differs from it. The timer handler only refreshes and scrolls while it is true.
     */
    private boolean flag = true;
    private MessageDetailListAdapter messageDetailListAdapter;

    @ViewInject(R.id.listView)
    private PullToRefreshListView listView;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.iv_back)
    private ImageView iv_back;

    @ViewInject(R.id.btnFace)
    private ImageButton btnFace;

    @ViewInject(R.id.etSend)
    private EditText etSend;

    @ViewInject(R.id.btnSend)
    private ImageButton btnSend;

    // 表情键盘
    @ViewInject(R.id.gvFace)
    private GridView gvFace;

    //popup窗口
    private PopupWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_talk);
        ViewUtils.inject(this);

        // getExtras() must be non-null and hold a ReturnRecordDetailEntity under "data". Its
        // UserName titles the screen and its UserID is sent as RecordID in both requests.
        MessageData = (ReturnRecordDetailEntity) getIntent().getExtras().getSerializable("data");
        list_com.clear();
        // PULL_FROM_START makes only the pull-down callback fire, which is why onPullUpToRefresh
        // can stay empty.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, from page 1 a pull asks for page 2. If page 2 comes back empty, the
                // response sets PageIndex back to 1, so the next pull asks for page 2 again.
                PageIndex++;
                MessageRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        tv_title.setText(MessageData.UserName);
        // TimerTask runs on the timer's thread, so it only posts a message; the list refresh
        // happens in doActionHandler on the thread that created the handler.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                doActionHandler.sendMessage(message);
            }
        }, 10000, 10000);
        MessageRequest();
        messageDetailListAdapter = new MessageDetailListAdapter(this, list_info, listView);
        listView.setAdapter(messageDetailListAdapter);
        listView.getRefreshableView().setSelection(list_info.size() - 1);
    }


    // 回复SendMessageRequest请求
    private class SendMessageRequest implements IPantoHttpRequestCallBack {
        @Override
        public void onSuccess(String result) {
            // Clears the input and the list, then reloads. Because the send click set PageIndex to
            // 1, the reload takes the replace-and-scroll branch.
            etSend.setText("");
            list_info.clear();
            messageDetailListAdapter.notifyDataSetChanged();
            MessageRequest();
        }

        @Override
        public void onFailure() {
            Toast.makeText(ContactsTalkActivity.this, "\u4eb2\uff0c\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25\u4e86\u54e6~", Toast.LENGTH_SHORT).show();
        }
    }

    private void SendMessageRequest() {
        try {
            JSONObject obj = new JSONObject();
            // Same UserID and RecordID pair as the fetch; the content is trimmed, matching the
            // non-blank check in onClick.
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("RecordID", MessageData.UserID);
            obj.put("Content", etSend.getText().toString().trim());
            String url = PantoHttpRequestUtils.getUrl("MobileIMService",
                    "AddMobileIM");
            PantoHttpRequestUtils.request_contacts_talk(url, obj, new SendMessageRequest());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 回复MessageRequest请求
    private class MessageRequest implements IPantoHttpRequestCallBack {
        /**
         * Captured when the callback is created at request time, so a later change to PageIndex by
         * the timer or a pull does not change how this response is applied.
         */
        private final int requestPage = PageIndex;

        @Override
        public void onSuccess(String result) {
            // The TypeToken keeps the nested generic types so that RecordDetail.get(0).Datas
            // deserializes as ContactsTalkListInfo items.
            ReturnResultEntity<CommentEntity<ContactsTalkListInfo>> entity = new Gson().fromJson(
                    result, new TypeToken<ReturnResultEntity<CommentEntity<ContactsTalkListInfo>>>() {
                    }.getType());
            if (entity != null) {
                if (entity.isSuccess()) {
                    // A page-1 response clears the list first, so the next check sends it down the
                    // replace branch.
                    if (requestPage == 1) {
                        list_info.clear();
                    }
                    if (list_info.size() == 0) {
                        list_info.addAll(entity.RecordDetail.get(0).Datas);
                        messageDetailListAdapter.notifyDataSetChanged();
                        listView.getRefreshableView().setSelection(list_info.size() - 1);

                        // The first page-1 load stores a snapshot. Later ones compare against it
                        // and set flag back to true when the data changed; the next page-1 load
                        // then stores a fresh snapshot.
                        if (flag) {
                            flag = false;
                            list_com = entity.RecordDetail.get(0).Datas;
                        } else {
                            if (list_com.toString().equals(entity.RecordDetail.get(0).Datas.toString())) {
                            } else {
                                flag = true;
                            }
                        }

                    } else if (entity.RecordDetail.get(0).Datas.size() == 0) {
                        Toast.makeText(ContactsTalkActivity.this, "\u65e0\u66f4\u591a\u6570\u636e", Toast.LENGTH_SHORT).show();
                        if (PageIndex > 1) {
                            PageIndex = PageIndex - 1;
                        }
                    } else {
                        // Appends the higher page and sorts the whole list by SendDate. A new
                        // adapter is then built over list_info and set on the list view.
                        list_info.addAll(entity.RecordDetail.get(0).Datas);
                        // 将信息用日期排序
                        sortClass sort = new sortClass();
                        Collections.sort(list_info, sort);
                        messageDetailListAdapter = new MessageDetailListAdapter(ContactsTalkActivity.this, list_info, listView);
                        listView.setAdapter(messageDetailListAdapter);
                        messageDetailListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // The server reported failure: the page number is rolled back so a retry asks
                    // for the same page, and the server's RecordRemark is shown.
                    if (PageIndex > 1) {
                        PageIndex = PageIndex - 1;
                    }
                    Toast.makeText(ContactsTalkActivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
                }
                // Runs only when parsing produced a non-null entity; it ends the pull-to-refresh
                // indicator.
                listView.onRefreshComplete();
            }
        }

        @Override
        public void onFailure() {
            // A network failure also ends the refresh indicator and rolls PageIndex back so the
            // failed page can be requested again.
            listView.onRefreshComplete();
            if (PageIndex > 1) {
                PageIndex = PageIndex - 1;
            }
            Toast.makeText(ContactsTalkActivity.this, "\u4eb2\uff0c\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25\u4e86\u54e6~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches one page of 10 messages for PageIndex; the response is applied by a new
     * MessageRequest callback.
     */
    private void MessageRequest() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("RecordID", MessageData.UserID);
            obj.put("PageIndex", PageIndex);
            obj.put("PageSize", 10);
            String url = PantoHttpRequestUtils.getUrl("MobileIMService",
                    "GetMobileIM");
            PantoHttpRequestUtils.request(url, obj, new MessageRequest());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only these three view ids are bound to this handler.
     */
    @OnClick({R.id.iv_back, R.id.btnFace, R.id.btnSend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_user:
                startActivity(new Intent(ContactsTalkActivity.this, PersonCenterActivity.class));
                break;

            case R.id.btnFace:
                if (topbarRightBtnFlag) {
                    closeface();
                    topbarRightBtnFlag = false;
                } else {
                    showface();
                    topbarRightBtnFlag = true;
                }
                break;

            case R.id.btnSend:
                // Only text that is non-empty after trimming is sent.
                if (etSend.getText().toString().trim() != null &&
                        !etSend.getText().toString().trim().equals("")) {
                    // Resetting to page 1 makes the reload after the send replace the list and take
                    // the scroll-to-newest branch.
                    PageIndex = 1;
                    // Hides the face grid before sending, which also clears topbarRightBtnFlag.
                    closeface();
                    SendMessageRequest();
                }
                break;
        }
    }

    public void closeface() {
        gvFace.setVisibility(View.GONE);
        topbarRightBtnFlag = false;
    }

    public void showface() {
        gvFace.setVisibility(View.VISIBLE);
        // The click listener is set on the grid that Faces.createGridView returns, not directly on
        // gvFace.
        GridView windwow = Faces.createGridView(this, gvFace, imageIds);
        windwow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Decodes the face at this position, then shrinks it to 0.7 on both axes with
                // bitmap filtering; for example, a 100×100 image becomes 70×70.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageIds[position % imageIds.length]);
                Bitmap sourceBitmap = bitmap;
                Matrix m = new Matrix();
                float sx = (float) 0.7;
                float sy = (float) 0.7;
                m.postScale(sx, sy);
                Bitmap newBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                        sourceBitmap.getWidth(), sourceBitmap.getHeight(), m, true);
                //获得ImageSpan对象
                ImageSpan imageSpan = new ImageSpan(ContactsTalkActivity.this, newBitmap);
                String imageName;
                // Pads the position to three digits: 7 gives "f007", 42 gives "f042", 105 gives
                // "f105".
                if (position < 10) {
                    imageName = "f00" + position;
                } else if (position < 100) {
                    imageName = "f0" + position;
                } else {
                    imageName = "f" + position;
                }
                // The span covers the whole bracketed name. The box shows the image, but
                // getText().toString() still yields the text, so the name is what gets sent.
                String emojStr = "[" + QQFaceDate.getFaceNames()[position] + "]";

                //创建一个SpannableString，参数内容为上面创建的emojStr字符串
                SpannableString spannableString = new SpannableString(emojStr);
                //用ImageSpan对象替换emojStr的全部内容
                spannableString.setSpan(imageSpan, 0, emojStr.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //将选择的图片追加到EditText末尾
                etSend.append(spannableString);
            }
        });
    }

    /**
     * @方法介绍 关闭popup窗体
     * @返回值 void
     */
    public void closePopupWindow() {
        // Dismisses only a popup that exists and is showing, so calling this at other times does
        // nothing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops further ticks from posting reload messages after the activity is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A back press with the face grid open only closes the grid.
        if (gvFace.getVisibility() == View.VISIBLE) {
            closeface();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Raw Comparator that casts both arguments to ContactsTalkListInfo; any other element type
     * throws ClassCastException.
     */
    public class sortClass implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            ContactsTalkListInfo user0 = (ContactsTalkListInfo) o1;
            ContactsTalkListInfo user1 = (ContactsTalkListInfo) o2;
            // Ascending SendDate order keeps the last item at the bottom of the list, where the
            // scroll to list_info.size() - 1 lands.
            return user0.SendDate.compareTo(user1.SendDate); //升序
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /*
    * 创建表情面板
    * */
    public GridView createGridView(final Context context, int[] imageIds) {
        //-----------------初始化表情  start------
        final GridView view = new GridView(context);
        // Looks up each drawable by its padded name via reflection and writes the id into the
        // caller's array. When a lookup throws, the error is printed and that slot keeps its
        // previous value.
        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < imageIds.length; i++) {
            try {
                if (i < 10) {
                    Field field = R.drawable.class.getDeclaredField("f00" + i);
                    imageIds[i] = Integer.parseInt(field.get(null).toString());
                } else if (i < 100) {
                    Field field = R.drawable.class.getDeclaredField("f0" + i);
                    imageIds[i] = Integer.parseInt(field.get(null).toString());
                } else {
                    Field field = R.drawable.class.getDeclaredField("f" + i);
                    imageIds[i] = Integer.parseInt(field.get(null).toString());
                }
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

            Map<String, Object> listItem = new HashMap<String, Object>();
            listItem.put("image", imageIds[i]);
            listItems.add(listItem);
        }

        // Maps each entry's "image" id onto the cell layout's image view. With 112 entries and 8
        // columns this gives 14 rows on a gray background with 1-pixel gaps.
        SimpleAdapter simpleAdapter = new SimpleAdapter(context, listItems, R.layout.team_layout_single_expression_cell, new String[]{"image"}, new int[]{com.znq.zbarcode.R.id.image});
        view.setAdapter(simpleAdapter);
        view.setNumColumns(8);
        view.setBackgroundColor(Color.rgb(214, 211, 214));
        view.setHorizontalSpacing(1);
        view.setVerticalSpacing(1);
        view.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        return view;
    }

    //刷新UI
    private Handler doActionHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Every tick reloads page 1, whatever page was last pulled. The flag check reads the
            // value left by the latest response that has arrived, which may not be the response to
            // this request.
            PageIndex = 1;
            MessageRequest();
            if (flag) {
                messageDetailListAdapter.notifyDataSetChanged();
                listView.getRefreshableView().setSelection(list_info.size() - 1);
            }
        }
    };

}
