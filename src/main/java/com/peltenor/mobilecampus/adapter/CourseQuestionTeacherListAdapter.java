/*
 * Binds each student question in the teacher's course-question feed to a row, and lets the teacher
 * answer or edit the answer through one shared popup. The constructor inflates the popup layout
 * once and keeps its widgets in fields. Each row's button reuses that popup, fills it from the row
 * and rebinds the submit handler to that row's entity. On submit the reply goes to the
 * SaveQuestionReply service; on success the entity is updated in memory and the list is refreshed.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnQusetionReplyEntity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.TruthCourseEntity;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.KeyBoardUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.ImageCircleView;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课堂疑问-老师端-动态列表Adapter
 * 
 */
public class CourseQuestionTeacherListAdapter extends PantoAdapter<ReturnRecordDetailEntity<ReturnQusetionReplyEntity>> {

	/*
	 * ReturnRecordDetailEntity.UserName代表学生姓名
	 * ReturnRecordDetailEntity.Date代表提问时间
	 * ReturnRecordDetailEntity.Content代表问题内容
	 * ReturnRecordDetailEntity.RecordID代表问题的id
	 * ReturnRecordDetailEntity.Status代表问题的回答状态 (0=未回答，1=回答，2=公开回答)
	 * 
	 * ReturnQusetionReplyEntity.ReplyDetail:老师回复内容
	 * 
	 * **/
	
	private View dialogView;
	private TextView tvTitle_Bar;
	private TextView btn_Cancel;
	private TextView btn_Submit;
	private EditText etPreview;
	private TextView tvQuestionContent;//问题描述
	private LinearLayout chooseLL;
	private TextView tvChoose;
	private CheckBox cbChoose;
	
	/**
	 * Visibility chosen for the reply being edited. It is shared by every row, so each opening of
	 * the popup resets it from that row before submit reads it.
	 */
	private int Status=1;//1=回答，2=公开回答
	
	private PopupWindow mPop;
	private Context context;
	private LinearLayout mainPreviewLL;
	private View mainView;
	
	/**
	 * Course date whose year, month and day become the StartDate sent with each reply.
	 */
	private TruthCourseEntity newTce;//课程日期
	
	public CourseQuestionTeacherListAdapter(
			List<ReturnRecordDetailEntity<ReturnQusetionReplyEntity>> datas,
			Context context,View mLL,TruthCourseEntity tce) {
		super(context, datas, R.layout.adapter_course_question_teacher_list_item);
		this.context=context;
		dialogView = LayoutInflater.from(context).inflate(
				R.layout.dialog_preview, null);
		tvTitle_Bar = (TextView) dialogView.findViewById(R.id.tvTitle_Bar);
		btn_Cancel = (TextView) dialogView.findViewById(R.id.btn_Cancel);
		btn_Submit = (TextView) dialogView.findViewById(R.id.btn_Submit);
		etPreview = (EditText) dialogView.findViewById(R.id.etPreview);
		tvQuestionContent = (TextView) dialogView.findViewById(R.id.tvQuestionContent);
		chooseLL = (LinearLayout) dialogView.findViewById(R.id.chooseLL);
		tvChoose = (TextView) dialogView.findViewById(R.id.tvChoose);
		cbChoose = (CheckBox) dialogView.findViewById(R.id.cbChoose);
		chooseLL.setVisibility(View.VISIBLE);
		tvChoose.setText("公开");
		etPreview.setHint("请填写问题答案");
		// Keeps Status in step with the checkbox: checked means a public answer (2), unchecked
		// means a plain answer (1).
		cbChoose.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean checked) {
				if(checked){
					Status=2;
				}else{
					Status=1;
				}
			}
		});
		mainPreviewLL = (LinearLayout) dialogView.findViewById(R.id.mainPreviewLL);
		
		mainView=mLL;
		newTce=tce;
	}

	@Override
	public void convert(final PantoViewHolder holder,final ReturnRecordDetailEntity<ReturnQusetionReplyEntity> data) {

		LinearLayout answerLL=(LinearLayout) holder.getView(R.id.answerLL);
		Button btnAnwser=(Button) holder.getView(R.id.btnAnwser);
		//初始化回复的监听事件
		btnAnwser.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				// The PopupWindow is created on the first tap and then reused for every row,
				// always wrapping the same dialogView.
				if(mPop==null){
					mPop = new PopupWindow(dialogView,
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT, true);
				}
				
				tvTitle_Bar.setText("回答问题");
				tvQuestionContent.setVisibility(View.VISIBLE);
				tvQuestionContent.setText(data.Content);
				
				// Status 0 starts from an empty editor and a non-public answer. Status is set
				// directly as well as through the checkbox, so the two match even when setChecked
				// leaves the state unchanged and the listener does not fire.
				if(data.Status==0){
					//未编辑
					etPreview.setText("");
					cbChoose.setChecked(false);
					Status=1;
				}else{
					//已编辑
					TextView textAnswer=(TextView) holder.getView(R.id.tvAnswer);
					// Prefills the editor from the reply text already shown in this row, then
					// moves the cursor to the end so typing continues the existing answer.
					etPreview.setText(textAnswer.getText().toString());
					Editable etext=etPreview.getText();
					Selection.setSelection(etext, etext.length());
					
					if(data.Status==1){
						cbChoose.setChecked(false);
						Status=1;
					}else if(data.Status==2){
						cbChoose.setChecked(true);
						Status=2;
					}
				}
				
				mPop.setFocusable(true);
				mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				mPop.showAtLocation(mainView, Gravity.CENTER, 0, 0);
				KeyBoardUtils.openKeybord(etPreview, context);
				
				// Rebinding submit each time the popup opens is what ties the shared popup to this
				// row's entity; without it, a submit would update whichever row opened the popup
				// earlier.
				btn_Submit.setOnClickListener(new SubmitListener(data));
				
				btn_Cancel.setOnClickListener(new CancelListener());
			}
		});
		
		// Unanswered rows hide the reply block and show 回答 in blue; answered rows (Status 1 or 2)
		// show the reply and show 修改 in red.
		if(data.Status==0){
			//未回复
			answerLL.setVisibility(View.GONE);
			btnAnwser.setText("回答");
			btnAnwser.setTextColor(context.getResources().getColor(R.color.text_blue));
		}else{
			//已回复
			answerLL.setVisibility(View.VISIBLE);
			holder.setTextForTextView(R.id.tvAnswer, data.Datas.ReplyDetail);
			btnAnwser.setText("修改");
			btnAnwser.setTextColor(context.getResources().getColor(R.color.red));
		}
		holder.setTextForTextView(R.id.tvName, data.UserName);
		holder.setTextForTextView(R.id.tvDate, data.Date);
		holder.setTextForTextView(R.id.tvCotent, data.Content);
		ImageCircleView ivIcon=(ImageCircleView) holder.getView(R.id.ivIcon);
		ivIcon.setImageResource(R.drawable.aaaa);
	}
	
	
	class SubmitListener implements OnClickListener{
		
		private ReturnRecordDetailEntity<ReturnQusetionReplyEntity> data;
		
		public SubmitListener(ReturnRecordDetailEntity<ReturnQusetionReplyEntity> data) {
			this.data=data;
		}

		@Override
		public void onClick(View arg0) {
			// Surrounding whitespace is trimmed, so an answer made only of spaces has length 0 and
			// is rejected with the prompt below.
			final String anwser=etPreview.getText().toString().trim();
			if(anwser.length()>0){
				JSONObject obj = new JSONObject();
				try {
					obj.put("CurrentUserID", SharedPrefrenceUtil.getUserID());
					obj.put("RecordID", data.RecordID);
					obj.put("Content", anwser);
					obj.put("Status", Status);
					// The parts are joined with hyphens and no padding, so a month value of 3 is
					// sent as 3, not 03.
					obj.put("StartDate", newTce.year+"-"+newTce.month+"-"+newTce.day);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				String url = PantoHttpRequestUtils.getUrl(
						"EducationalService", "SaveQuestionReply");
				
				PantoHttpRequestUtils.request(context, url, obj, new IPantoHttpRequestCallBack() {
					
					@Override
					public void onSuccess(String result) {
						ReturnResultEntity<ReturnRecordDetailEntity<Object>> re = new Gson()
								.fromJson(
										result,
										new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>() {
										}.getType());
						if(re.isSuccess()){
							Toast.makeText(context, "回答成功！", Toast.LENGTH_SHORT).show();
							// The bound entity is updated in place instead of being reloaded;
							// notifyDataSetChanged then rebinds the row, which now shows the new
							// reply and the 修改 button.
							data.Status=Status;
							data.Datas.ReplyDetail=anwser;
							data.Datas.ReplyDate=CommonUtil.GetStringFromLong(System.currentTimeMillis(), "yyyy/MM/dd");
							notifyDataSetChanged();
							etPreview.setText("");
							KeyBoardUtils.closeKeybord(etPreview, context);
							mPop.dismiss();
						}else{
							// When the reply is rejected, or the connection fails, the popup stays
							// open with the typed text so the teacher can submit again.
							Toast.makeText(context, "回答失败！", Toast.LENGTH_SHORT).show();
						}
					}
					
					@Override
					public void onFailure() {
						Toast.makeText(context, "连接服务器失败！", Toast.LENGTH_SHORT).show();
					}
				});
				
			}else{
				Toast.makeText(context, "请填写问题答案",
						Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	//取消回答响应事件
	class CancelListener implements OnClickListener{

		@Override
		public void onClick(View arg0) {
			KeyBoardUtils.closeKeybord(etPreview, context);
			// Cancel leaves the typed text in the editor; the next opening overwrites it from the
			// row anyway.
			mPop.dismiss();
		}
		
	}

}
