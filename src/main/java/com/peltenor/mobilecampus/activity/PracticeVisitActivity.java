/*
 * Builds and submits an internship visit record. The user picks an enterprise from a server-loaded
 * list, which triggers a second request that fills in the visited students, then picks one of two
 * fixed visit styles and types a record. Photos can be added from an album chooser or the camera;
 * they are kept in imageList, newest first, shown in a grid, and previewed or removed through a
 * bottom dialog that acts on currentPosition, which grid taps set. The top bar's right action
 * checks enterprisePosition, visitStyle and the typed text in that order before posting, and the
 * left action and back press close with a slide-out animation. Dialogs, adapters and lists are
 * created on first use and reused afterwards.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.MeetingRoomItemAdapter;
import com.peltenor.mobilecampus.adapter.PracticeVisitGridAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.dialog.BottomDialog;
import com.peltenor.mobilecampus.dialog.PantoDialog;
import com.peltenor.mobilecampus.entity.ImageItem;
import com.peltenor.mobilecampus.entity.ReturnEnterpriseOfStudentEntity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.MyGridview;
import com.peltenor.mobilecampus.view.TopBarView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实习走访信息发布
 *
 */
public class PracticeVisitActivity extends BaseActivity implements IPantoTopBarClickListener {

	@ViewInject(R.id.includeTop)
	private TopBarView toptitleView;
	@ViewInject(R.id.picGrid)
	private MyGridview picGrid;
	@ViewInject(R.id.etVisitRecord)
	private EditText etVisitRecord;
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;
	@ViewInject(R.id.tvCamera)
	private TextView tvCamera;
	@ViewInject(R.id.tvChoosePic)
	private TextView tvChoosePic;
	@ViewInject(R.id.tvEnterprise)
	private TextView tvEnterprise;
	@ViewInject(R.id.tvVisitStyle)
	private TextView tvVisitStyle;
	@ViewInject(R.id.tvVisitStudent)
	private TextView tvVisitStudent;
	@ViewInject(R.id.bottomLL)
	private LinearLayout bottomLL;
	@ViewInject(R.id.sv_bottom)
	private ScrollView scrollView;
	@ViewInject(R.id.mainSv)
	private ScrollView mainSv;
	
	/**
	 * Receives every touch from onTouchEvent and passes it to RightSlideGestureListener.
	 */
	private GestureDetector gestureDetector;
	/**
	 * Index into imageList of the grid cell tapped last; preview and delete both read it, so
	 * onItemClick must set it before textPd is shown.
	 */
	private int currentPosition;
	/**
	 * Stays null until the first album or camera result; new images are inserted at index 0 so the
	 * newest come first.
	 */
	private List<ImageItem> imageList;
	/**
	 * Enterprise records from the server; enterprisePosition indexes into it, so it must stay in
	 * the same order as enterpriseNameList, which is built from it.
	 */
	private List<ReturnRecordDetailEntity<Object>> enterpriseList;
	private List<String> enterpriseNameList;
	private List<String> visitStyleList;
	private MeetingRoomItemAdapter mEnterpriseAdp ,mVisitStyleApd;
	private ListView enterpriseLv,visitStyleLv;
	private PracticeVisitGridAdapter mAdp;
	private BottomDialog imagePd,textPd;
	private PantoDialog enterprisePd,visitStylePd;
	private View diagImageView,diagTextView,enterpriseView,visitStyleView;
	
	/**
	 * An empty string means no style is chosen yet; submission checks its length.
	 */
	private String visitStyle="";
	/**
	 * -1 means no enterprise is selected; otherwise it holds the tapped row index.
	 */
	private int enterprisePosition=-1;
	private StringBuffer sbStuIDS,sbStuNames;
	/**
	 * Path of the last camera image written to storage.
	 */
	private String cameraPicPath ;
	/**
	 * Created at field init on the thread that builds the activity; used to post the scroll that
	 * follows an activity result.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_practice_visit);
		// Both list dialogs inflate the same layout separately, so each one gets its own lv_dialog
		// ListView.
		enterpriseView=LayoutInflater.from(this).inflate(R.layout.dialog_choose_listview, null);
		visitStyleView=LayoutInflater.from(this).inflate(R.layout.dialog_choose_listview, null);
		diagTextView=LayoutInflater.from(this).inflate(R.layout.dialog_bottom_item, null);
		diagImageView=LayoutInflater.from(this).inflate(R.layout.dialog_bottom_visit_item, null);
		ViewUtils.inject(this);
		// The dialog layouts are injected too, so that fields and click ids whose views sit in
		// those layouts and not in the activity layout get bound as well.
		ViewUtils.inject(this, diagTextView);
		ViewUtils.inject(this, diagImageView);
		visitStyleLv=(ListView) visitStyleView.findViewById(R.id.lv_dialog);
		enterpriseLv=(ListView) enterpriseView.findViewById(R.id.lv_dialog);
		toptitleView.setonTopBarClickListener(this);
		gestureDetector = new GestureDetector(this,new RightSlideGestureListener(this));
		
		//对listView设置监听
		visitStyleLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The position indexes visitStyleList directly because mVisitStyleApd is built on
				// that same list.
				tvVisitStyle.setText(visitStyleList.get(position));
				visitStyle=visitStyleList.get(position);
				// 关闭dialog
				visitStylePd.dismiss();
			}
		});
		enterpriseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				tvEnterprise.setText(enterpriseList.get(position).Name);
				// The selection is recorded before the student request, so submission can use it
				// even if that request fails.
				enterprisePosition=position;
				JSONObject obj=new JSONObject();
				try {
					obj.put("RecordID", enterpriseList.get(position).RecordID);
					obj.put("PageIndex", Constant.PAGE_INDEX);
					// PageSize 999 asks for up to 999 students in a single page.
					obj.put("PageSize", 999);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String url=PantoHttpRequestUtils.getUrl("InternShipService", "PracticeVisitStudents");
				PantoHttpRequestUtils.request(PracticeVisitActivity.this, url, obj, new IPantoHttpRequestCallBack() {
					
					@Override
					public void onSuccess( String result) {
						// A TypeToken keeps the nested generic type, so RecordDetail arrives as a
						// list of student entities.
						ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnEnterpriseOfStudentEntity>>>entity=new Gson().fromJson(result, 
								new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnEnterpriseOfStudentEntity>>>>(){}.getType());
						if(entity.isSuccess()){
							// On success the name list is emptied and the dialog is closed; the
							// next tap on the enterprise row refills the list from the server.
							enterpriseNameList.clear();
							mEnterpriseAdp.notifyDataSetChanged();
							enterprisePd.dismiss();
							if (entity.RecordDetail!=null && entity.RecordDetail.size()>0) {
								sbStuNames=new StringBuffer();
								sbStuIDS=new StringBuffer();
								// Names and IDs are joined with commas and no trailing comma:
								// students A, B and C give "A,B,C".
								for (int i = 0; i < entity.RecordDetail.size(); i++) {
									if (i==entity.RecordDetail.size()-1) {
										sbStuNames.append(entity.RecordDetail.get(i).UserName);
										sbStuIDS.append(entity.RecordDetail.get(i).UserID);
									}else {
										sbStuNames.append(entity.RecordDetail.get(i).UserName+",");
										sbStuIDS.append(entity.RecordDetail.get(i).UserID+",");
									}
								}
								tvVisitStudent.setText(sbStuNames.toString());
							}else {
								tvVisitStudent.setText("暂无学生记录");
							}
						}else {
							GeneralUtils.getDataFailToast(PracticeVisitActivity.this);
						}
					}
					
					@Override
					public void onFailure() {
						GeneralUtils.connectServerFailToast(PracticeVisitActivity.this);
					}
				});
			}
		});
	}

	/**
	 * All the listed ids share this handler; a view id that matches no case falls through to
	 * default and does nothing.
	 */
	@OnClick({R.id.practiceEnterpriseRL, R.id.visitStyleRL, 2131624766, R.id.ivImage, R.id.tvChoosePic, R.id.ivCamera, R.id.ivVisitAdd, R.id.tvCamera,
		R.id.tvCancel, 2131625367, 2131625368})
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tvCancel: //取消点击
			if (textPd != null && textPd.isShowing()) {
				textPd.dismiss();
			}
			break;
			
		case R.id.ivVisitAdd:
		   //向下弹出对话框
			   if (imagePd == null) {
			    imagePd = new BottomDialog(this,diagImageView);
			   }
			   showDialog(imagePd);
			    
			break;
			
		case R.id.practiceEnterpriseRL:
			// The enterprise list is fetched again on every tap, with an empty JSON body.
			String url=PantoHttpRequestUtils.getUrl("InternShipService", "PracticeVisitEnterpriseInfo");
			PantoHttpRequestUtils.request(this, url, new JSONObject(), new IPantoHttpRequestCallBack() {
				
				@Override
				public void onSuccess(String result) {
					ReturnResultEntity<ReturnRecordDetailEntity<Object>>entity=new Gson().fromJson(result, 
							new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>(){}.getType());
					if (entity.isSuccess()) {
						// On an empty result enterpriseList and the names keep their earlier
						// values, and the dialog below still opens.
						if (entity.RecordDetail!=null && entity.RecordDetail.size()>0) {
							enterpriseList=entity.RecordDetail;
							if (enterpriseNameList==null) {
								enterpriseNameList=new ArrayList<>();
							}
							enterpriseNameList.clear();
							for (int i = 0; i < enterpriseList.size(); i++) {
								enterpriseNameList.add(enterpriseList.get(i).Name);
							}
							// The list is cleared and refilled in place, not replaced, so
							// notifyDataSetChanged is enough for an adapter that already exists.
							if (mEnterpriseAdp==null) {
								mEnterpriseAdp=new MeetingRoomItemAdapter(PracticeVisitActivity.this, enterpriseNameList);
								enterpriseLv.setAdapter(mEnterpriseAdp);
							}else {
								mEnterpriseAdp.notifyDataSetChanged();
							}
						}
						
						 if (enterprisePd == null) {
							 enterprisePd = new PantoDialog(PracticeVisitActivity.this, "实习企业", enterpriseView,0);
						 }
						 enterprisePd.show();
					}else {
						GeneralUtils.getDataFailToast(PracticeVisitActivity.this);
					}
				}
				
				@Override
				public void onFailure() {
					GeneralUtils.connectServerFailToast(PracticeVisitActivity.this);
				}
			});
			
			break;
		case R.id.visitStyleRL:
			// The two fixed options are built only once.
			if (visitStyleList==null) {
				visitStyleList=new ArrayList<>();
				visitStyleList.add("电访");
				visitStyleList.add("走访");
			}
			if (mVisitStyleApd==null) {
				mVisitStyleApd=new MeetingRoomItemAdapter(this, visitStyleList);
				visitStyleLv.setAdapter(mVisitStyleApd);
			}else {
				mVisitStyleApd.notifyDataSetChanged();
			}
			if (visitStylePd == null) {
				visitStylePd = new PantoDialog(this, "寻访方式", visitStyleView,0);
			}
			visitStylePd.show();
			break;
			
		case R.id.tvChoosePic: //预览
			 // In the grid-item dialog this view acts as preview; it passes the ImageItem at
			 // currentPosition to ImageBigActivity under the extra "data".
			 intent = new Intent(this,ImageBigActivity.class);
			 intent.putExtra("data", imageList.get(currentPosition));
			 startActivity(intent);
			 if (textPd != null && textPd.isShowing()) {
			  textPd.dismiss();
			 }
			 break;
		case R.id.tvCamera: //删除
			// In the grid-item dialog this view acts as delete; it removes the item from the list
			// that mAdp shares, then refreshes the grid.
			imageList.remove(currentPosition);
			mAdp.notifyDataSetChanged();
			 if (textPd != null && textPd.isShowing()) {
			  textPd.dismiss();
			 }
			break;
			
		case R.id.ivImage:
			// Request code 1 sends the result to the album branch of onActivityResult, which reads
			// ImageChooseActivity.selectedImgs.
			intent = new Intent(this, ImageBucketChooseActivity.class);
			startActivityForResult(intent, 1);
			if (imagePd != null && imagePd.isShowing()) {
		     	imagePd.dismiss();
			}
			break;
		case R.id.ivCamera:
			Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent1.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			// Request code 2 sends the result to the camera branch of onActivityResult.
			startActivityForResult(intent1, 2);
			if (imagePd != null && imagePd.isShowing()) {
		     	imagePd.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@OnItemClick({R.id.picGrid})
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Relabels the two shared dialog entries as preview and delete, with delete in red, before
		// the dialog is shown.
		currentPosition = position;
		tvChoosePic.setText("预览");
		tvCamera.setText("删除");
		tvCamera.setTextColor(getResources().getColor(R.color.red));
		if (textPd==null) {
			textPd=new BottomDialog(this, diagTextView);
		}
		showDialog(textPd);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches only on requestCode.
		switch (requestCode) {
		case 1: /* 选择相册照片 */
			/* 相册回来的赛选出来的 */
			List<ImageItem> mList = new ArrayList<ImageItem>(ImageChooseActivity.selectedImgs.values());
			// Reversing and then inserting each item at index 0 keeps the order values() yields:
			// [A,B,C] reversed is [C,B,A], and inserting C, B, A in turn in front of old [X] gives
			// [A,B,C,X].
			Collections.reverse(mList);
			
			if (imageList == null) {
				imageList = new ArrayList<ImageItem>();
			}
			/* 放置在第一位 */
			for (int i = 0; i < mList.size(); i++) {
				imageList.add(0, mList.get(i));
			}
			
			if (mAdp == null) {
				mAdp = new PracticeVisitGridAdapter(imageList, this);
				picGrid.setAdapter(mAdp);
			} else {
				mAdp.notifyDataSetChanged();
			}
			// The static selection is cleared so the next chooser visit starts empty and the same
			// images are not added twice.
			ImageChooseActivity.selectedImgs.clear();
			break;
			
		case 2: /* 相机拍摄 */
			if (data != null) {
				// 相册
				Uri mImageCaptureUri = data.getData();
				Bitmap image = null;
				// 根据返回值是否为空，判断调用相册还是相机
				if (mImageCaptureUri != null) {
					try {
						image = MediaStore.Images.Media.getBitmap(this.getContentResolver(), mImageCaptureUri);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// With ACTION_IMAGE_CAPTURE and no output Uri, the camera returns a small
					// bitmap under the "data" extra. Either bitmap is written to a file so the grid
					// can use a path like album images do.
					Bundle extras = data.getExtras();
					if (extras != null) {
						image = (Bitmap) extras.getParcelable("data");
					}
				}
						if (image != null) {
							//将拍摄的照片暂时保存到sd卡;
							String timeNow=String.valueOf(System.currentTimeMillis());
							File file  = new File(Constant.CAMERA_PIC_PATH);
							if (!file.exists()) {
								file.mkdirs();
							}
							// CAMERA_PIC_PATH is joined directly to the name, so it must end with
							// a path separator.
							cameraPicPath = Constant.CAMERA_PIC_PATH+timeNow+".jpg";
							File  file1=new File(cameraPicPath);
							try {
								file1.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							}
							FileOutputStream fileOs=null;
							try {
								fileOs = new FileOutputStream(cameraPicPath);
								// Writes JPEG at quality 100; the finally block closes the stream
								// even when compress throws.
								image.compress(Bitmap.CompressFormat.JPEG, 100, fileOs);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} finally {
								if (fileOs != null) {
									try {
										fileOs.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
							
							//将sd卡的图片封装到list;
							File mFile  = new File(cameraPicPath);
							ImageItem item = new ImageItem();
							item.imageId=timeNow;
							item.picName=timeNow+".jpg";
							// The byte length of the saved file as a string; File.length gives 0
							// if the file is missing.
							item.size=String.valueOf(mFile.length());
							item.sourcePath=cameraPicPath;
							if (imageList == null) {
								imageList = new ArrayList<ImageItem>();
							}
							// Inserted at the front, the same as album images.
							imageList.add(0, item);
							if (mAdp == null) {
								mAdp = new PracticeVisitGridAdapter(imageList, this);
								picGrid.setAdapter(mAdp);
							} else {
								mAdp.notifyDataSetChanged();
							}
						}
			}
			break;
		default:
			break;
		}
		
		// Posted to the handler so it runs after the messages already queued on the main thread,
		// including the grid refresh, then scrolls the main ScrollView to the bottom.
		handler.post(new Runnable() {
			public void run() {
				mainSv.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 取消按钮监听
	 */
	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// The top bar invokes this as the left action; it closes the screen and returns null.
		finish();
		overridePendingTransition(0,R.anim.base_slide_right_out);
		return null;
	}

	/**
	 * 发送按钮监听
	 *
	 */
	@Override
	public View.OnClickListener setOnRightClickListener() {
		// The checks run in order, enterprise, then style, then text; the first one missing shows
		// a toast and nothing is sent. Trimming makes text of only spaces count as empty.
		String visitRecord=etVisitRecord.getText().toString().trim();
		if (enterprisePosition==-1) {
			Toast.makeText(this, "请选择企业", Toast.LENGTH_SHORT).show();
		}else if (visitStyle.length()==0) {
			Toast.makeText(this, "请选择访问方式", Toast.LENGTH_SHORT).show();
		}else if (visitRecord.length()==0) {
			Toast.makeText(this, "请填写访问记录", Toast.LENGTH_SHORT).show();
		}else {
			JSONObject obj=new JSONObject();
			try {
				// Assumes enterpriseList still holds the list that enterprisePosition was chosen
				// from.
				obj.put("RecordID", enterpriseList.get(enterprisePosition).RecordID);
				obj.put("Content", visitStyle);
				obj.put("Remark", visitRecord);
				obj.put("UserID", SharedPrefrenceUtil.getUserID());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String url=PantoHttpRequestUtils.getUrl("InternShipService", "InsertPracticeVisit");
			PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {
				
				@Override
				public void onSuccess( String result) {
					ReturnResultEntity<ReturnRecordDetailEntity<Object>>entity=new Gson().fromJson(result, 
							new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>(){}.getType());
					if (entity.isSuccess()) {
						Toast.makeText(PracticeVisitActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
						// The screen closes only when the server reports success; on failure it
						// stays open so the user can resend.
						finish();
					}else {
						Toast.makeText(PracticeVisitActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void onFailure() {
					Toast.makeText(PracticeVisitActivity.this, "连接服务器失败，请检查网络", Toast.LENGTH_SHORT).show();
					
				}
			});
		}
		
		return null;
	}
	
	/**
	 * 弹出对话框
	 * 
	 * @param pd
	 */
	private void showDialog(BottomDialog pd) {
		// Gravity, animation and outside-touch cancelling are set before show().
		Window window = pd.getWindow();
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.PantoDialog); // 添加动画
		pd.setCanceledOnTouchOutside(true); // 外部点击取消
		pd.show();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		android.view.WindowManager.LayoutParams lp = pd.getWindow().getAttributes();
		// After show() the width is set to the full display width, so the bottom dialog spans the
		// screen.
		lp.width = display.getWidth(); // 设置宽度
		pd.getWindow().setAttributes(lp);
	}
	
	/**
	 * 手势监听
	 */
	 @Override
	 public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every touch first; its return value is ignored and the super result is
		// returned.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The same slide-out animation as the top bar's left action.
		overridePendingTransition(0,R.anim.base_slide_right_out);
	}

}
