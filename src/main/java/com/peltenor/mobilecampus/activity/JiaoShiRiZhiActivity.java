/*
 * Shows and edits a teacher's log for one class session that may span several lesson periods, each
 * chosen from a tab strip. getData reads the course and date from the launching Intent and asks
 * GetQingQiu to load the first period. GetQingQiu caches the record list for the first tab in
 * jsrzData0 and the list for the last other tab loaded in jsrzData1, whose tab index is kept in
 * zleixing1. initEvent points zjsrzData at one of these lists and fills the views, and the edit
 * dialogs and rating picker write into the selected tab's list before calling initEvent again.
 * BaoTI posts the record to save or submit it, and a successful submit sets Status to "1", which
 * hides the action bar and makes the rows read-only.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.dialog.CustomDialog;
import com.peltenor.mobilecampus.dialog.NRTanKuang;
import com.peltenor.mobilecampus.entity.JSRZDataInfo;
import com.peltenor.mobilecampus.entity.JSRZDataInfo.RecordDetailBean;
import com.peltenor.mobilecampus.entity.TruthCourseEntity;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.NumPicker;
import com.peltenor.mobilecampus.view.NumPicker.OnCancelClickListener;
import com.peltenor.mobilecampus.view.NumPicker.onComfirmClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JiaoShiRiZhiActivity extends Activity {

	/**
	 * Rating picker for classroom discipline; its confirm callback gets a zero-based index that is
	 * stored plus one as KTJL.
	 */
	private NumPicker np;
	private HorizontalScrollView mHorizontalScrollView;
	private RelativeLayout rl_ktjl,rl_jxnr,rl_zyqk,rl_bjpf,rl_tb;
	private LinearLayout mLinearLayout,ll_suoyou;
	private TextView tv_ktjl,tv_jxnr,tv_zyqk,tv_bjpf,tv_line;
	private ImageView mImageView,iv_fanhui; // 滚动条图片
	private EditText etCommentbox,etCommentboxjz;
	private Button bt_cq,bt_wj,bt_tj,bt_bc;
	/**
	 * Filled in getwidth; initNav makes each tab this width divided by the number of tabs visible
	 * at once.
	 */
	private int mScreenWidth; // 屏幕宽度
	private int item_width; // item标题宽度
	private RelativeLayout.LayoutParams mParams;
	/**
	 * Text of the grade box just before the latest edit, kept by the watcher so that an invalid
	 * entry can be rolled back.
	 */
	private String et_qian="";
	private TruthCourseEntity truthCourseEntity;
	private String date;
	/**
	 * Lesson number of the selected tab, sent as Lesson in the query; it starts as
	 * lessonDetail[0], and a tab click changes it before GetQingQiu runs.
	 */
	private int type = 0;
	/**
	 * Left offset in pixels where the tab indicator last stopped, used as the start of the next
	 * TranslateAnimation.
	 */
	private int endPosition = 0;
	private int currentFragmentIndex = 0;
	/**
	 * Last parsed query reply; only its RecordStatus and RecordRemark are read from it.
	 */
	private JSRZDataInfo jsrzData;
	private  List<RecordDetailBean> jsrzData0=new ArrayList<>();
	private  List<RecordDetailBean> jsrzData1=new ArrayList<>();
	/**
	 * Alias of jsrzData0 or jsrzData1, set by initEvent; every click handler reads element 0, so
	 * initEvent must have run before the user acts on the page.
	 */
	private  List<RecordDetailBean> zjsrzData=new ArrayList<>();
	private int zleixing=0;//当前选中节次的下标
	/**
	 * Together with jsrzData1 this forms a one-slot cache for whichever non-first tab was loaded
	 * last.
	 */
	private int zleixing1=1;//jsrzData1所存节次的下标

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiao_shi_ri_zhi);
		np=new NumPicker(this);
		// findID must run first, because getData and loadBundle use the scroll view, the indicator
		// image and its layout params.
		findID();
		// Starts loading the first period and builds the tab strip when the course has more than
		// one.
		getData();
		initData();
	}

	private void initData() {
		iv_fanhui.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rl_ktjl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The rating can only be changed while Status is "0"; after a submit, taps on this
				// row are ignored.
				if(zjsrzData.get(0).getStatus().equals("0")){
					np.show();
				}
			}
		});
		np.setOnCancelListener(new OnCancelClickListener() {

			@Override
			public void onClick() {
				np.dismiss();
			}
		});
		np.setOnComfirmListener(new onComfirmClickListener() {

			@Override
			public void onClick(int num) {
				// Picker index 0 is stored as 1, which initEvent shows as the first character of
				// 优良中差. The list written here is the same object zjsrzData aliases, so initEvent
				// only redraws it.
				if(zleixing==0){
					jsrzData0.get(0).setKTJL(num+1);
				}else{
					jsrzData1.get(0).setKTJL(num+1);
				}
				np.dismiss();
				initEvent(zleixing);
			}
		});
		rl_jxnr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(zjsrzData.get(0).getStatus().equals("0")){
					// Passes the stored content as text, or "" when null; the dialog clears the
					// placeholder 请填写 so it never appears as editable text.
					showCommentDailog(1,"教学内容",zjsrzData.get(0).getJXNR()==null?"":""+ zjsrzData.get(0).getJXNR());
				}else{
					// A submitted log shows the content in a read-only pop-up instead of the
					// editor.
					NRTanKuang.Builder builder=new NRTanKuang.Builder(JiaoShiRiZhiActivity.this);
					builder.setTitle("教学内容").setMessage(zjsrzData.get(0).getJXNR().toString()).create().show();
				}
			}
		});
		rl_zyqk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(zjsrzData.get(0).getStatus().equals("0")){
					showCommentDailog(2, "作业情况",zjsrzData.get(0).getZYQK()==null?"":""+ zjsrzData.get(0).getZYQK());
				}else{
					NRTanKuang.Builder builder=new NRTanKuang.Builder(JiaoShiRiZhiActivity.this);
					builder.setTitle("作业情况").setMessage(zjsrzData.get(0).getZYQK().toString()).create().show();
				}
			}
		});
		rl_bjpf.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(zjsrzData.get(0).getStatus().equals("0")){
					// There is no else branch here, so a submitted grade has no read-only view.
					showBJPFDailog(3,"班级评分",zjsrzData.get(0).getGrade()==null?"":""+ zjsrzData.get(0).getGrade());
				}
			}
		});
		bt_cq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(JiaoShiRiZhiActivity.this,StudentCheckInAcitivity.class);
				Bundle bundle=new Bundle();
				// The log record's ID is passed as a string under RZID, together with the first
				// class ID and the current Status.
				bundle.putString("RZID",""+zjsrzData.get(0).getID());
				bundle.putString("ClassID", truthCourseEntity.classIDs.get(0));
				bundle.putString("Status", zjsrzData.get(0).getStatus());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		bt_wj.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(JiaoShiRiZhiActivity.this,StudentAttitudeActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("RZID",""+zjsrzData.get(0).getID());
				bundle.putString("ClassID", truthCourseEntity.classIDs.get(0));
				bundle.putString("Status", zjsrzData.get(0).getStatus());
				// Unlike the check-in screen, this screen also receives the whole course entity.
				bundle.putSerializable("TruthCourseEntity", truthCourseEntity);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		bt_tj.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Submit is validated first, while saving goes straight to the request with
				// whatever is filled in.
				TJYZ();
			}
		});
		bt_bc.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BaoTI("baoCun");
			}
		});
	}
	
	/**
	 * 验证是否能提交
	 */
	private void TJYZ(){
		// Checks the three text fields in order and stops at the first missing one, where null,
		// empty and the placeholder 请填写 all count as missing. KTJL is not checked. Only when all
		// three pass does a confirm dialog appear, and its positive button calls BaoTI with
		// tiJiao.
		if(zjsrzData.get(0).getJXNR()==null||zjsrzData.get(0).getJXNR().toString().equals("")||zjsrzData.get(0).getJXNR().toString().equals("请填写")){
			Toast.makeText(this, "请填写教学内容", Toast.LENGTH_SHORT).show();
		}else{
			if (zjsrzData.get(0).getZYQK()==null||zjsrzData.get(0).getZYQK().toString().equals("")||zjsrzData.get(0).getZYQK().toString().equals("请填写")) {
				Toast.makeText(this, "请填写作业情况", Toast.LENGTH_SHORT).show();
			} else {
				if (zjsrzData.get(0).getGrade()==null||zjsrzData.get(0).getGrade().toString().equals("")||zjsrzData.get(0).getGrade().toString().equals("请填写")) {
					Toast.makeText(this, "请填写班级评分", Toast.LENGTH_SHORT).show();
				} else {
					CustomDialog.Builder builder=new CustomDialog.Builder(this);
					builder.setTitle("提交之后无法更改").setMessage("是否提交？")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.setPositionButton("提交", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Dismisses first, then sends; the local status changes only after the
							// server replies.
							BaoTI("tiJiao");
						}
					}).create().show();
				}
			}
		}
	}
	
	/**
	 * 保存或提交的请求
	 * @param BTleixing 保存或提交
	 */
	private void BaoTI(final String BTleixing) {
		try {
			// Builds the SaveTeachingLog body from the displayed record. If a put fails, the catch
			// below takes over and no request is sent.
			JSONObject obj=new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			// The placeholder 请填写 is sent as an empty string, so a draft with blank fields can
			// still be saved.
			if(zjsrzData.get(0).getJXNR()==null||zjsrzData.get(0).getJXNR().toString().equals("请填写")){
				obj.put("JXNR", "");
			}else{
				obj.put("JXNR", zjsrzData.get(0).getJXNR());
			}
			if (zjsrzData.get(0).getZYQK()==null||zjsrzData.get(0).getZYQK().toString().equals("请填写")) {
				obj.put("ZYQK", "");
			}else{
				obj.put("ZYQK", zjsrzData.get(0).getZYQK());
			}
			if(zjsrzData.get(0).getGrade()==null||zjsrzData.get(0).getGrade().toString().equals("请填写")){
				obj.put("Grade", "");
			}else{
				obj.put("Grade", zjsrzData.get(0).getGrade());
			}
			obj.put("KTJL", zjsrzData.get(0).getKTJL());
			obj.put("ID", zjsrzData.get(0).getID());
			// Submit is true only for tiJiao; baoCun sends false and leaves the local Status
			// unchanged.
			obj.put("Submit",BTleixing.equals("tiJiao") );
			
			String url = PantoHttpRequestUtils.getUrl("Attendance", "SaveTeachingLog");
			PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {
				
				@Override
				public void onSuccess(String result) {
					System.out.println(result);
					// Success is judged only by whether the reply text contains 成功.
					if(result.contains("成功")){
						if(BTleixing.equals("tiJiao")){
							// Marks the current tab's list as submitted and redraws, which hides
							// rl_tb; any tab after the first has a nonzero zleixing, so for those
							// tabs jsrzData1 is the list updated.
							if(zleixing==0){
								jsrzData0.get(0).setStatus("1");
								initEvent(0);
							}else{
								jsrzData1.get(0).setStatus("1");
								initEvent(1);
							}
							Toast.makeText(JiaoShiRiZhiActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(JiaoShiRiZhiActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
						}
					}else{
						if(BTleixing.equals("tiJiao")){
							Toast.makeText(JiaoShiRiZhiActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(JiaoShiRiZhiActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
						}
					}
				}
				
				@Override
				public void onFailure() {
					Toast.makeText(JiaoShiRiZhiActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 编辑框的对话弹出框
	 * @param leixing 1、教学内容2、作业情况
	 * @param zhuti 编辑框的标题
	 * @param nr	编辑框的默认内容
	 */
	@SuppressWarnings("deprecation")
	private void showCommentDailog(final int leixing,String zhuti,String nr) {
		// Builds an editor at the bottom of the screen: full width, keyboard forced open,
		// background dimmed by half. The content view is set after show() because AlertDialog
		// installs its own layout on first show, and that would replace a view set earlier.
		final AlertDialog dialog = new AlertDialog.Builder(this, com.znq.zbarcode.R.style.AppBaseTheme).create();
		View view = View.inflate(this, R.layout.commentbox_dialog, null);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		dialog.show();
		window.setContentView(view);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
	    params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
	    params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
	    params.dimAmount=0.5f;
		window.setAttributes(params);
		// Kept in a field, and the confirm listener reads the text from it.
		etCommentboxjz = (EditText) view.findViewById(R.id.etCommentbox);
		TextView tvComment = (TextView) view.findViewById(R.id.tv_quxiao);
		TextView tvqueding = (TextView) view.findViewById(R.id.tv_queding);
		TextView tvzhuti=(TextView) view.findViewById(R.id.tv_zhuti);
		tvzhuti.setText(zhuti);
		etCommentboxjz.setText(nr.equals("请填写")?"":nr);
		tvComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tvqueding.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An emptied box is stored as 请填写, so the row still prompts and TJYZ still rejects
				// it; otherwise the box's getText() result is stored.
				dialog.dismiss();
				if(zleixing==0){
					if(leixing==1){
						jsrzData0.get(0).setJXNR(etCommentboxjz.getText().toString().equals("")?"请填写":etCommentboxjz.getText());
					}else if(leixing==2){
						jsrzData0.get(0).setZYQK(etCommentboxjz.getText().toString().equals("")?"请填写":etCommentboxjz.getText());
					}
				}else{
					if(leixing==1){
						jsrzData1.get(0).setJXNR(etCommentboxjz.getText().toString().equals("")?"请填写":etCommentboxjz.getText());
					}else if(leixing==2){
						jsrzData1.get(0).setZYQK(etCommentboxjz.getText().toString().equals("")?"请填写":etCommentboxjz.getText());
					}
				}
				initEvent(zleixing);
			}
		});

	}
	
	/**
	 * 编辑框的对话弹出框
	 * @param leixing  3班级评分
	 * @param zhuti 编辑框的标题
	 * @param nr	编辑框的默认内容
	 */
	@SuppressWarnings("deprecation")
	private void showBJPFDailog(final int leixing,String zhuti,String nr) {
		// Uses the same window setup as showCommentDailog; the differences are the 0-10 watcher on
		// the box and that the result goes to Grade.
		final AlertDialog dialog = new AlertDialog.Builder(this, com.znq.zbarcode.R.style.AppBaseTheme).create();
		View view = View.inflate(this, R.layout.commentbox_dialog, null);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		dialog.show();
		window.setContentView(view);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
	    params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
	    params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
	    params.dimAmount=0.5f;
		window.setAttributes(params);
		etCommentbox = (EditText) view.findViewById(R.id.etCommentbox);
		TextView tvComment = (TextView) view.findViewById(R.id.tv_quxiao);
		TextView tvqueding = (TextView) view.findViewById(R.id.tv_queding);
		TextView tvzhuti=(TextView) view.findViewById(R.id.tv_zhuti);
		// Attached before setText, so the prefilled grade goes through the same check.
		etCommentbox.addTextChangedListener(watcher);// 限制只能输入0到10
		tvzhuti.setText(zhuti);
		etCommentbox.setText(nr.equals("请填写")?"":nr);
		tvComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tvqueding.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(zleixing==0){
					// An empty box becomes the placeholder, as it does for the text fields.
					jsrzData0.get(0).setGrade(etCommentbox.getText().toString().equals("")?"请填写":etCommentbox.getText());
				}else{
					jsrzData1.get(0).setGrade(etCommentbox.getText().toString().equals("")?"请填写":etCommentbox.getText());
				}
				initEvent(zleixing);
			}
		});

	}

	/**
	 * 监听班级评分编辑框输入的数字是否是0-10之间
	 */
	TextWatcher watcher = new TextWatcher() {  
        @Override  
        public void beforeTextChanged(CharSequence s, int start, int count,  
                int after) {  
        	// Saves the text before each change so afterTextChanged can restore it.
        	et_qian=s.toString();
        }  
  
        @Override  
        public void onTextChanged(CharSequence s, int start, int before,  
                int count) {
        }  
  
        @Override  
        public void afterTextChanged(Editable s) {
        	// Example: the box holds "1" and the user types 5. "15" is above 10, so a toast shows
        	// and the box goes back to "1". That setText runs the watcher again with "1", which
        	// passes, so it does not loop.
        	try {
        		if(!s.toString().equals("")){
        			if((Integer.parseInt(s.toString())<0)||(Integer.parseInt(s.toString())>10)){
        				Toast.makeText(JiaoShiRiZhiActivity.this, "请输入0到10的整数", Toast.LENGTH_SHORT).show();
        				etCommentbox.setText(et_qian);
        			}
        		}
			} catch (Exception e) {
				// Anything parseInt rejects, such as a lone "-" or a number too large for int,
				// lands here and is rolled back the same way.
				Toast.makeText(JiaoShiRiZhiActivity.this, "请输入0到10的整数", Toast.LENGTH_SHORT).show();
				etCommentbox.setText(et_qian);
			}
        }  
    };  
	
	/**
	 * 获取数据
	 */
	public void getData()
	{
		Intent intent = getIntent();
		// Expects the extras TruthCourseEntity and date. type starts at the first lesson number,
		// and the first tab is loaded before the strip is built.
		truthCourseEntity = (TruthCourseEntity) intent.getSerializableExtra("TruthCourseEntity");
		date = intent.getExtras().getString("date");
		type = truthCourseEntity.lessonDetail[0];
		GetQingQiu(0);
		// With a single lesson period, the tab strip and its divider line are hidden and only the
		// first record is shown.
		if(truthCourseEntity.lessonDetail.length>1){
			mHorizontalScrollView.setVisibility(View.VISIBLE);
			tv_line.setVisibility(View.VISIBLE);
			loadBundle();
		}else{
			mHorizontalScrollView.setVisibility(View.GONE);
			tv_line.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 请求
	 * @param leixing  0、获取第一节课的数据；1、获取第二节课的数据；
	 */
	private void GetQingQiu(final int leixing){
		// Tab 0 is served from jsrzData0 once it is loaded. Any other tab is served from jsrzData1
		// only if zleixing1 names that tab. For example, after loading tab 1 and then tab 2,
		// jsrzData1 holds tab 2, so going back to tab 1 queries again.
		if(leixing==0&&jsrzData0.size()>0){
			ll_suoyou.setVisibility(View.VISIBLE);
			initEvent(0);
		}else if(leixing==zleixing1&&jsrzData1.size()>0){
			ll_suoyou.setVisibility(View.VISIBLE);
			initEvent(1);
		}else{
			try {
				JSONObject obj=new JSONObject();
				obj.put("UserID", SharedPrefrenceUtil.getUserID());
				obj.put("Jxbdm", truthCourseEntity.classIDs.get(0));
				
				obj.put("TermID", truthCourseEntity.TermID);
				obj.put("Day", truthCourseEntity.week);
				// type must already be the lesson number of the requested tab; the tab click sets
				// it before calling here.
				obj.put("Lesson", type);
				
				obj.put("ClassDate", date);
				
				String url=PantoHttpRequestUtils.getUrl("Attendance","QueryTeachingLog");
				PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {
					
					@Override
					public void onSuccess(String result) {
						// Drops replies for a tab that is no longer selected, so a slow reply
						// cannot overwrite the page for a newer tab.
						if(leixing!=zleixing)
							return;
						Gson gson=new Gson();
						jsrzData= gson.fromJson(result,JSRZDataInfo.class);
						// RecordStatus "1" means the record list can be used; otherwise the form
						// is hidden and the server's remark is shown.
						if(jsrzData.getRecordStatus().equals("1")){
							if(leixing==0)
								jsrzData0=gson.fromJson(result, JSRZDataInfo.class).getRecordDetail();
							else{
								jsrzData1=gson.fromJson(result, JSRZDataInfo.class).getRecordDetail();
								// Records which tab jsrzData1 now belongs to, for the cache check
								// above.
								zleixing1=leixing;
							}
							
							ll_suoyou.setVisibility(View.VISIBLE);
							initEvent(leixing);
						}else{
							ll_suoyou.setVisibility(View.GONE);
							Toast.makeText(JiaoShiRiZhiActivity.this, jsrzData.getRecordRemark(),Toast.LENGTH_SHORT).show();
						}
					}
					
					@Override
					public void onFailure() {
						if(leixing!=zleixing)
							return;
						ll_suoyou.setVisibility(View.GONE);
						Toast.makeText(JiaoShiRiZhiActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
					}
				});
			} catch (Exception e) {
				// A failure while building the request hides the form, just as a failed reply
				// does.
				ll_suoyou.setVisibility(View.GONE);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 给页面赋值
	 * @param leixing leixing 0、赋值第一节课；1、赋值第二节课
	 */
	@SuppressWarnings("deprecation")
	private void initEvent(int leixing){
		if(leixing==0){
			// Switches the alias instead of copying, so edits made through jsrzData0 or jsrzData1
			// appear on the next call.
			zjsrzData=jsrzData0;
		}else{
			zjsrzData=jsrzData1;
		}
		String ktjlaa="不存在";
		// A KTJL of 1 to 4 picks one character; for example, KTJL 2 gives substring(1, 2) = 良.
		// Zero or any other value shows 不存在.
		if(zjsrzData.get(0).getKTJL()>=1&&zjsrzData.get(0).getKTJL()<=4){
			ktjlaa="优良中差".substring(zjsrzData.get(0).getKTJL()-1, zjsrzData.get(0).getKTJL());
		}
		tv_ktjl.setText(ktjlaa);
		// A null field shows the placeholder 请填写, which the dialogs and the validation treat as
		// empty.
		tv_jxnr.setText(zjsrzData.get(0).getJXNR()==null?"请填写":""+ zjsrzData.get(0).getJXNR());
		tv_zyqk.setText(zjsrzData.get(0).getZYQK()==null?"请填写":""+ zjsrzData.get(0).getZYQK());
		tv_bjpf.setText(zjsrzData.get(0).getGrade()==null?"请填写":""+ zjsrzData.get(0).getGrade());
		// Status "0" means not yet submitted: the action bar is visible and the rows can be
		// edited.
		if(zjsrzData.get(0).getStatus().equals("0")){
			rl_tb.setVisibility(View.VISIBLE);
		}else{
			rl_tb.setVisibility(View.GONE);
		}
	}

	private void loadBundle() {
		// Fits as many tabs across the screen as there are lessons, up to four. The loop only
		// matches i equal to the length, so for 2 to 4 lessons it makes a single call with that
		// count. With more than four lessons, the strip scrolls.
		if (truthCourseEntity.lessonDetail.length <= 4) {
			for (int i = 1; i <= 4; i++)
			{
				if (truthCourseEntity.lessonDetail.length == i)
				{
					getwidth(i);
					initNav(truthCourseEntity, i);
				}
			}
		} else {
			getwidth(4);
			initNav(truthCourseEntity, 4);
		}
	}

	@SuppressWarnings("deprecation")
	private void getwidth(int jieshu) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		// Example: a screen 1080 pixels wide with 3 tabs gives item_width 360, and the indicator
		// image is resized to that width.
		item_width = mScreenWidth / jieshu;
		mParams.width = item_width;
		mImageView.setLayoutParams(mParams);
	}

	private void initNav(final TruthCourseEntity truthCourseEntity, int jieshu) {
		// Clears the old tabs so that rebuilding the strip does not duplicate them.
		mLinearLayout.removeAllViews();
		for (int i = 0; i < truthCourseEntity.lessonDetail.length; i++)
		{
			final int position = i;
			RelativeLayout layout = new RelativeLayout(this);
			TextView view = new TextView(this);
			// The tab label shows the lesson number itself, not the tab index.
			view.setText("第" + truthCourseEntity.lessonDetail[i] + "节");
			view.setGravity(Gravity.CENTER);
			view.setPadding(5, 0, 5, 0);// 设置左右内边距
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(view, params);
			// Each tab's width equals item_width, and its height is a fixed 115 pixels.
			mLinearLayout.addView(layout, mScreenWidth / jieshu, 115);

			layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Animation animation = null;
					// Moves the indicator from its last stop to this tab's offset with zero
					// duration, so it jumps. setFillAfter keeps it there, because the view's
					// layout position never changes.
					animation = new TranslateAnimation(endPosition, position * item_width, 0, 0);
					currentFragmentIndex = position;
					if (animation != null)
					{
						animation.setFillAfter(true);// true:图片停在动画结束位置
						animation.setDuration(0);
						mImageView.startAnimation(animation);
						// Scrolls so the tab before the selected one sits at the left edge,
						// keeping one neighbour in view; for the first tab the target is negative.
						mHorizontalScrollView.smoothScrollTo((currentFragmentIndex - 1) * item_width, 0);
					}
					endPosition = position * item_width;
					// type and zleixing must be set before GetQingQiu: the request reads type, and
					// the reply is dropped unless its tab still equals zleixing.
					type = truthCourseEntity.lessonDetail[position];
					zleixing=position;
					GetQingQiu(position);
				}
			});
			layout.setTag(i);// 设置相应的标签位置
		}
	}

	private void findID() {
		iv_fanhui = (ImageView) findViewById(R.id.jsrzdj_fanhui);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.jsrz_hsv_view);
		mLinearLayout = (LinearLayout) findViewById(R.id.jsrz_hsv_content);
		mImageView = (ImageView) findViewById(R.id.jsrz_img1);
		tv_line=(TextView) findViewById(R.id.jsrz_tv_line);
		// The indicator's layout params are kept so that getwidth can change their width and apply
		// them again.
		mParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
		rl_ktjl=(RelativeLayout) findViewById(R.id.rl_jsrz_ktjl);
		rl_jxnr=(RelativeLayout) findViewById(R.id.rl_jsrz_jxnr);
		rl_zyqk=(RelativeLayout) findViewById(R.id.rl_jsrz_zyqk);
		rl_bjpf=(RelativeLayout) findViewById(R.id.rl_jsrz_bjpf);
		rl_tb=(RelativeLayout) findViewById(R.id.rl_jsrz_tb);
		ll_suoyou=(LinearLayout) findViewById(R.id.ll_jsrz_sy);
		
		tv_ktjl=(TextView) findViewById(R.id.tv_jsrz_ktjl);
		tv_jxnr=(TextView) findViewById(R.id.tv_jsrz_jxnr);
		tv_zyqk=(TextView) findViewById(R.id.tv_jsrz_zyqk);
		tv_bjpf=(TextView) findViewById(R.id.tv_jsrz_bjpf);
		
		bt_cq=(Button) findViewById(R.id.bt_jsrz_cq);
		bt_wj=(Button) findViewById(R.id.bt_jsrz_wj);
		bt_tj=(Button) findViewById(R.id.bt_jsrz_tj);
		bt_bc=(Button) findViewById(R.id.bt_jsrz_bc);
	}
}
