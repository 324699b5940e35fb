/*
 * Binds the comments of one class-style record, identified by fcid, into rows showing who spoke
 * and what they said, each with an inline reply box. Tapping a row opens its box and the keyboard
 * and records the row in InterfaceConfig.pinglunpos plus the static pinglunFcid. Every instance of
 * this adapter shares those two values, so across all the record lists at most one box shows open
 * after rebinding. Submitting resets the index, sends the reply through TiJiao and echoes it
 * locally in tv_xpl. Cancelling only resets the index and hides the box.
 */
package com.peltenor.mobilecampus.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.constant.InterfaceConfig;
import com.peltenor.mobilecampus.dialog.PingLunDialog;
import com.peltenor.mobilecampus.entity.MyClassStyleInfo;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyClassPlAdapter extends BaseAdapter {
    private  PingLunDialog pingLunDialog;
    /**
     * Holds the caller's list reference after construction. getCount, getView and the submit
     * handler all index it by position.
     */
    private List<MyClassStyleInfo.RecordDetailBean.PLBean> m_class = new ArrayList<>();
    private  Context Mcontext;
    /**
     * Sent as Fcid with every reply and compared with pinglunFcid. This is how rows at the same
     * position in different records' lists are told apart.
     */
    private  int fcid;
    // fcid of the record whose list holds the open reply box.
    private static int pinglunFcid;
    public MyClassPlAdapter(Context mcontext,List<MyClassStyleInfo.RecordDetailBean.PLBean> m_class,int fcid) {
        this.Mcontext = mcontext;
        this.m_class = m_class;
        this.fcid=fcid;
    }

    @Override
    public int getCount() {
        return m_class.size();
    }

    @Override
    public Object getItem(int position) {
        // Hands back the position itself rather than the PLBean, so callers needing the comment
        // must index m_class themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final viewHolder holder;
        // Inflates and looks up the child views only when there is no view to reuse. The holder is
        // kept in the view's tag so a recycled row skips the findViewById calls.
        if(convertView==null){
            holder=new viewHolder();
            convertView= View.inflate(Mcontext, R.layout.item_my_class_style_pinglun,null);
            holder.tv_mingzi=(TextView)convertView.findViewById(R.id.item_mcspl_tv_mingzi);
            holder.tv_neirong=(TextView)convertView.findViewById(R.id.item_mcspl_tv_neirong);
            holder.ll_pl=(LinearLayout)convertView.findViewById(R.id.item_mcspl_ll);
            holder.ll_tjpl=(LinearLayout)convertView.findViewById(R.id.item_mcs_ll_pl);
            holder.et_nr=(EditText)convertView.findViewById(R.id.item_mcs_et_nr);
            holder.tv_tj=(TextView)convertView.findViewById(R.id.item_mcs_tv_tj);
            holder.tv_qx=(TextView)convertView.findViewById(R.id.item_mcs_tv_qx);
            holder.tv_xpl=(TextView)convertView.findViewById(R.id.item_mcs_tv_xpl);
            convertView.setTag(holder);
        }else{
            holder=(viewHolder)convertView.getTag();
        }
        // TalkType 0 is a top-level comment shown as "Name:". Any other value is a reply, shown
        // with the receiver: speaker A replying to B gives "A  回复 B:".
        if(m_class.get(position).getTalkType()==0){
            holder.tv_mingzi.setText(m_class.get(position).getTalkUserName()+":");
            holder.tv_neirong.setText(m_class.get(position).getTalkSay());
        }else {
            holder.tv_mingzi.setText(m_class.get(position).getTalkUserName()+"  回复 "+m_class.get(position).getJieshouUserName()+":");
            holder.tv_neirong.setText(m_class.get(position).getTalkSay());
        }
        final viewHolder finalHolder = holder;
        holder.ll_pl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder.ll_tjpl.setVisibility(View.VISIBLE);
                showSoftInputFromWindow((Activity) Mcontext, finalHolder.et_nr);
                // One shared index and the record's fcid mark the only row whose reply box is open.
                // getView reads them below, so the box follows the position and not the reused view.
                InterfaceConfig.pinglunpos=position;
                pinglunFcid=fcid;
            }
        });
        // The locally echoed reply is hidden on every bind. A recycled view therefore never
        // carries a previous row's echoed text, and an echo lasts only until its row is rebound.
        finalHolder.tv_xpl.setVisibility(View.GONE);
        // Example: tapping row 2 in the list for record 7 stores 2 and 7. Row 2 of record 9 then
        // fails the fcid test and stays closed.
        if(position==InterfaceConfig.pinglunpos && fcid==pinglunFcid){
            finalHolder.ll_tjpl.setVisibility(View.VISIBLE);
        }else{
            finalHolder.ll_tjpl.setVisibility(View.GONE);
        }

        holder.tv_tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 matches no position, so the next rebind leaves every box closed.
                InterfaceConfig.pinglunpos=-1;
                TiJiao(finalHolder.et_nr.getText().toString().trim(),fcid,m_class.get(position).getTalkUserID(),1);
                InputMethodManager imm=(InputMethodManager)Mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
                //得到InputMethodManager的实例
                imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                finalHolder.tv_xpl.setVisibility(View.VISIBLE);
                finalHolder.ll_tjpl.setVisibility(View.GONE);
                // Reads et_nr again after the request has started. The field is not cleared, so
                // the same text would still be there if the box reopens on this recycled view.
                finalHolder.tv_xpl.setText(SharedPrefrenceUtil.getUserName()+"回复:"+ finalHolder.et_nr.getText().toString().trim());
            }
        });
        holder.tv_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterfaceConfig.pinglunpos=-1;
                finalHolder.ll_tjpl.setVisibility(View.GONE);
            }
        });
        return convertView;
    }
    /**
     * Caches one row's child views. ll_pl is the tappable comment line, ll_tjpl the reply box
     * holding et_nr and its submit and cancel buttons, and tv_xpl the local echo.
     */
    private class viewHolder{
        TextView tv_mingzi;
        TextView tv_neirong;
        LinearLayout ll_pl;
        LinearLayout ll_tjpl;
        EditText et_nr;
        TextView tv_tj;
        TextView tv_qx;
        TextView tv_xpl;
    }
    /**
     * Builds the JSON body from the signed-in user's ID and the given text, record, receiver and
     * type, then posts it to the AddBJFCTalk service. A JSONException from put is only logged, and
     * then no request is sent.
     */
    private  void TiJiao(String neirong,int fcid,String jieshouUserID,int talkType){
        try {
            JSONObject obj = new JSONObject();
            obj.put("TalkUserID", SharedPrefrenceUtil.getUserID());
            obj.put("TalkSay",neirong);
            obj.put("Fcid",fcid);
            obj.put("JieshouUserID",jieshouUserID);
            obj.put("TalkType",talkType);

            String url = PantoHttpRequestUtils.getUrl("BanJiFengCaiService", "AddBJFCTalk");
            PantoHttpRequestUtils.request(Mcontext, url, obj, new IPantoHttpRequestCallBack() {
                @Override
                public void onSuccess(String result) {

                    try {
                        // Success is judged by the substring "成功" anywhere in the raw response,
                        // without parsing it.
                        if(result.indexOf("成功")!=-1){
                            Toast.makeText(Mcontext,"提交成功",Toast.LENGTH_SHORT).show();

                        }else {
                            Toast.makeText(Mcontext,"亲，提交失败",Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {
                    Toast.makeText(Mcontext, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Makes the EditText focusable and focuses it. It then sets the soft-input mode on the whole
     * activity window, not just this field, so the keyboard is asked to stay visible.
     */
    private void showSoftInputFromWindow(Activity activity, EditText editText){
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();


        //让键盘始终弹出
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
