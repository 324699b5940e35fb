/*
 * Form for adding an exam plan: an exam type from a spinner, a subject, start and end times chosen
 * through a date-time picker dialog, and a location. The top bar's right button reads the fields
 * into instance fields, validates them and posts the plan to AddExamPlanByUserID. When the reply
 * succeeds, getExamAddData reopens Exam_arrangementActivity on top of the stack. It then tells the
 * callback stored by requestResponse, if one was set.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.DateTimePickDialogUtil;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ExamEntity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ExamAddActivity extends Activity implements
		IPantoTopBarClickListener {

	@ViewInject(R.id.tobView)
	private TopBarView topBarView;

	@ViewInject(R.id.exam_term)
	private Spinner editType;

	@ViewInject(R.id.course_kind)
	private EditText editSubject;
	@ViewInject(R.id.inputDate)
	private EditText editStartTime;   //  2013-09-03 14:44   这种格式
	@ViewInject(R.id.overtime)
	private EditText editOverTime;
	@ViewInject(R.id.address)
	private EditText editaddress;

	/**
	 * Fixed seed strings given to each new DateTimePickDialogUtil. They are not taken from the
	 * field's current text, so reopening the picker starts from these values.
	 */
	private String initStartDateTime = "2013-9-3 14:44:00"; // 初始化开始时间
	private String initEndDateTime = "2014-8-23 17:44:00"; // 初始化结束时间

	/**
	 * Registers the callback that a successful submit invokes with true. Without this call, call
	 * stays null and no one is notified.
	 */
	public void requestResponse(Exam_arrangementActivity.RefreshCallBack mcallback){
		call = mcallback;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_add);
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);
		
		datas=new ArrayList<ExamEntity>();
		datas.add(entity);   
		// The adapter is built from m_ExamTypes itself, so a spinner position indexes that array
		// directly. Android's Spinner normally reports its initial selection too, which gives
		// ExamType the first entry without any user action.
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, m_ExamTypes);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		editType.setAdapter(adapter);

		editType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				ExamType = m_ExamTypes[position].toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		// ------------------时间的选择
		editStartTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh dialog is made on every click, each time seeded with the same fixed
				// start string.
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						ExamAddActivity.this, initStartDateTime);
				dateTimePicKDialog.dateTimePicKDialog(editStartTime);
			}
		});

		editOverTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						ExamAddActivity.this, initEndDateTime);
				dateTimePicKDialog.dateTimePicKDialog(editOverTime);
			}
		});

	}

	private static final String[] m_ExamTypes = { "期中", "期末", "中考" };

	private ArrayAdapter adapter; // 声明适配器
	private List<String> data_list;

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// Leaves without saving anything; the entered fields are discarded.
		this.finish();
		return null;
	}
	RadioGroup group;
	RadioButton rb;
	@Override
	public View.OnClickListener setOnRightClickListener() {
		ExamSubject  =   editSubject.getText().toString();
		ExamLocations=   editaddress.getText().toString();
		Invigilate   =   "";
		
		startTime   =     editStartTime.getText().toString();  //2014-11-14 14:30
		overTime  =     editOverTime.getText().toString();
		
		System.out.println("startTime，，，，，，，:"+startTime+"\n"+overTime);
		if(ExamSubject.equals("")){
              Toast.makeText(ExamAddActivity.this, "科目不能为空", Toast.LENGTH_LONG).show();
		}else if(startTime.equals("")){
			  Toast.makeText(ExamAddActivity.this, "开始时间不能为空", Toast.LENGTH_LONG).show();
		}else if(overTime.equals("")){
			  Toast.makeText(ExamAddActivity.this, "结束时间不能为空", Toast.LENGTH_LONG).show();
		}else if(ExamLocations.equals("")){
			  Toast.makeText(ExamAddActivity.this, "地址不能为空", Toast.LENGTH_LONG).show();
		}else{
			   try {
				 //------------------ 时间上的判断
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				// Both fields must read exactly "yyyy-MM-dd HH:mm". Unparsable text throws
				// ParseException, which lands in the outer catch: nothing is sent and a toast
				// reports the bad time format.
				Date dt1 = (Date) sdf.parseObject(overTime);
				Date dt2 = (Date) sdf.parseObject(startTime);
					// Equal times pass because only a negative difference is rejected. An end 30
					// minutes before the start gives -1,800,000 ms and shows the ordering toast.
					if (dt1.getTime() - dt2.getTime() < 0) {
	
						Toast.makeText(ExamAddActivity.this, "考试结束时间不能小于开始时间",
								Toast.LENGTH_LONG).show();
						
	                //---------------------------------------------------------------------第一条打包成json格式发送到后台服务器
					} else {
						try {
							// 第一块封包
							JSONObject objThree = new JSONObject();
							objThree.put("ExamType", ExamType);
							objThree.put("ExamLocations", ExamLocations);
							objThree.put("Invigilate", Invigilate);
							objThree.put("ExamSubject", ExamSubject);
	
							// 第二块封包
							JSONObject objRequest = new JSONObject();
							objRequest.put("UserID",
									SharedPrefrenceUtil.getUserID());
							objRequest.put("TermID", "");
							objRequest.put("StartDate", startTime);
							objRequest.put("EndDate", overTime);
							objRequest.put("Datas", objThree);
							String url = PantoHttpRequestUtils.getUrl(
									"EducationalService",
									"AddExamPlanByUserID");
							PantoHttpRequestUtils.request(ExamAddActivity.this, url,
									objRequest, new getExamAddData());
	
						} catch (Exception e) {
							e.printStackTrace();
						}
	
					}
	
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(ExamAddActivity.this, "时间格式不正确", Toast.LENGTH_LONG).show();
				}
		}
		
		return null;
	}

	List<ExamEntity> datas;
	String ExamType;
	String ExamLocations;
	String Invigilate ;
	String ExamSubject;
	String startTime;
	String overTime;
	
	ExamEntity entity;
	
	/**
	 * 回调函数
	 */
	Context context;      
	Exam_arrangementActivity.RefreshCallBack  call;
	/**
	 *  提交服务器返回的数据
	 */
	class getExamAddData implements IPantoHttpRequestCallBack {
		@Override
		public void onSuccess(String result) {
			// The reply is parsed with the same generic wrapper the other screens use; only
			// isSuccess() is read here.
			ReturnResultEntity<ReturnRecordDetailEntity<ExamEntity>> obj = new Gson().fromJson(
					result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<ExamEntity>>>() {}.getType());
			// On success a fresh Exam_arrangementActivity replaces the list that opened this form
			// (CLEAR_TOP closes both). It then notifies the callback with true, but only if
			// requestResponse registered one.
			if (obj.isSuccess()) { 
				Intent intent = new Intent(ExamAddActivity.this,Exam_arrangementActivity.class);
				// CLEAR_TOP removes this form and returns to an Exam_arrangementActivity instance,
				// so the user lands back on the list.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ExamAddActivity.this.startActivity(intent);
				if (call!=null) {
					call.click(true);
				}
			 }else{	
				// A rejected reply keeps the form open with its input intact, so the user can
				// resubmit.
				Toast.makeText(ExamAddActivity.this, "访问服务器失败", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onFailure() {
			// Called when the request itself fails. The form also stays open here.
			Toast.makeText(ExamAddActivity.this, "服务器请求失败！", Toast.LENGTH_LONG).show();
		}
	}

}
