/*
 * Shows a paged, pull-to-refresh list of questions for one course session, fetched from the
 * "QueryQuestion" call of "EducationalService". onCreate reads the date and course entity from the
 * launching intent. findID then binds views and builds the comma-joined lesson and class ID
 * strings that initHQLB sends with every request, and the first page is requested before initData
 * attaches listeners. Pull-down clears the accumulated rows and reloads page 1; pull-up raises
 * PageIndex and appends the next page to tiWenInfos, which is the list the adapter reads. Asking,
 * answering and editing open TiWenActivity for a result, and result code 201 with a position
 * reloads from page 1 and scrolls back to that row.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.TiWenInfo;
import com.peltenor.mobilecampus.entity.TruthCourseEntity;
import com.peltenor.mobilecampus.utils.ChangeChineseInUrl;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseQuestionsActivity extends Activity{
	private ImageView iv_fanhui;
	/**
	 * Date taken from the launching intent; it is sent as StartDate in every query and passed on
	 * to TiWenActivity.
	 */
	private String date="";
	private TruthCourseEntity newTce;
	/**提问列表*/
	private PullToRefreshListView pullToRefreshListView;
	/**提问ListView适配器*/
	private ProblemListAapter problemListAapter;
	/**
	 * 1-based page number sent with each query. Pull-up raises it, pull-down and a 201 result
	 * reset it to 1, and a failed request above page 1 steps it back.
	 */
	private int PageIndex=1;
	
	/**
	 * Comma-joined lesson and class IDs, built once in findID. initHQLB calls toString on both, so
	 * findID must run first.
	 */
	private StringBuffer lessonStr;
	private StringBuffer classIdStr;
	private TiWenInfo tiWenInfo=new TiWenInfo();
	/**
	 * All rows loaded so far, across pages; this is the adapter's only data source.
	 */
	private List<TiWenInfo.RecordDetailBean> tiWenInfos=new ArrayList<TiWenInfo.RecordDetailBean>();
	/**
	 * Rows of the latest page only, emptied again after they are merged into tiWenInfos.
	 */
	private List<TiWenInfo.RecordDetailBean> tiWen_Infos=new ArrayList<TiWenInfo.RecordDetailBean>();
	private TextView tv_tiwen;
	/**
	 * Raw JSON of the last non-empty page, handed to TiWenActivity as "Detail" together with the
	 * row position.
	 */
	private String fanhuizhi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_questions);
		// getExtras must be non-null here, so the launching intent has to carry "date" as well as
		// the "TruthCourseEntity" read next.
		date=this.getIntent().getExtras().getString("date");
		newTce =(TruthCourseEntity) getIntent().getSerializableExtra("TruthCourseEntity");
		// Must precede initHQLB: the request reads lessonStr and classIdStr, and its callback uses
		// pullToRefreshListView, all of which are set here.
		findID();
		// -1 means there is no row to scroll to after loading.
		initHQLB(-1);
		initData();
	}

	private void initData() {
		// User type 0 (teacher, per the role note in the adapter) hides the ask button.
		if (SharedPrefrenceUtil.getUserType()==0){
			tv_tiwen.setVisibility(View.GONE);
		}
		// BOTH enables pull-down for reload and pull-up for the next page.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The rows are cleared and the adapter notified before the request, so stale rows
				// disappear while page 1 loads.
				tiWenInfos.clear();
				if(problemListAapter!=null){
					problemListAapter.notifyDataSetChanged();
				}
				PageIndex=1;
				initHQLB(-1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The next page's rows are appended in onSuccess rather than replacing the list.
				PageIndex++;
				initHQLB(-1);

			}
		});
		iv_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_tiwen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent5 =new Intent(CourseQuestionsActivity.this,TiWenActivity.class);
				Bundle bundle5 = new Bundle();
				bundle5.putSerializable("TruthCourseEntity", newTce);
				intent5.putExtras(bundle5);
				intent5.putExtra("date", date);
				// leixing 1 opens TiWenActivity for asking; the row buttons use 2 to answer and 3
				// to edit. onActivityResult checks only the result code, not the 200 request code.
				intent5.putExtra("leixing",1);
				startActivityForResult(intent5,200);
			}
		});
	}

	/**
	 * hdd is the row to select once the response is in, or -1 for none. Only onActivityResult
	 * passes a real position.
	 */
	private void initHQLB(final int hdd) {
		// A JSONException is only printed, so the request still goes out with whatever keys were
		// put before it.
		JSONObject obj = new JSONObject();
		try {
			obj.put("CurrentUserID", SharedPrefrenceUtil.getUserID());
			obj.put("Type",SharedPrefrenceUtil.getUserType());
			// RecordID comes from the course ID and UserID from the teacher ID; both the lesson
			// and class fields are comma-joined lists.
			obj.put("RecordID", newTce.lessonList.CourseID);
			obj.put("UserID", newTce.lessonList.TeacherID);
			obj.put("ClassID", classIdStr.toString());
			obj.put("TermID", newTce.TermID);
			obj.put("WeekID", newTce.WeekID);
			obj.put("LessonID", lessonStr.toString());
			obj.put("Days", newTce.week);
			obj.put("PageSize", 999);
			obj.put("PageIndex", PageIndex);
			obj.put("StartDate", date);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("获取到的提问列表——》"+obj);
		PantoHttpRequestUtils.request(CourseQuestionsActivity.this,PantoHttpRequestUtils.getUrl("EducationalService", "QueryQuestion"),obj,new IPantoHttpRequestCallBack() {
					@Override
					public void onSuccess(String result) {
						System.out.println("获取到的提问列表——》"+result);
						// Ends the pull spinner before parsing, and onFailure does the same, so
						// the list is not left refreshing.
						pullToRefreshListView.onRefreshComplete();
						Gson gson=new Gson();
						tiWenInfo=new TiWenInfo();
						tiWenInfo=gson.fromJson(result,TiWenInfo.class);
						// RecordStatus "1" marks success; any other status shows the server's
						// RecordRemark instead.
						if (tiWenInfo.getRecordStatus().equals("1")){
							Gson gson1=new Gson();
							// The page rows come from a second parse of the same response.
							TiWenInfo tiWenInfo1=gson1.fromJson(result,TiWenInfo.class);
							tiWen_Infos=tiWenInfo1.getRecordDetail();

							if(tiWen_Infos.size()>0){
								fanhuizhi=result;
								tiWenInfos.addAll(tiWen_Infos);
								// Page 1, or any page arriving before an adapter exists, gets a
								// fresh adapter. Later pages only notify the existing one, so
								// appended rows appear without a reset.
								if(PageIndex==1 || problemListAapter==null){
									problemListAapter=new ProblemListAapter();
									pullToRefreshListView.setAdapter(problemListAapter);
								}
								problemListAapter.notifyDataSetChanged();
							}else{
								// An empty page 1 installs a fresh adapter over the
								// already-cleared list, so no rows show. An empty later page keeps
								// the existing rows and only shows the toast.
								if(PageIndex==1){
									problemListAapter=new ProblemListAapter();
									pullToRefreshListView.setAdapter(problemListAapter);
								}
								Toast.makeText(CourseQuestionsActivity.this,"没有哦~",Toast.LENGTH_SHORT).show();
							}
							// addAll has already copied the rows, so emptying this list does not
							// affect tiWenInfos.
							tiWen_Infos.clear();
							if (hdd>-1){
								// Scrolls back to the row that was answered or edited, e.g. hdd 5
								// selects the sixth row once page 1 has loaded.
								pullToRefreshListView.getRefreshableView().setSelection(hdd);
								problemListAapter.notifyDataSetChanged();
							}

						}else{
							Toast.makeText(CourseQuestionsActivity.this,tiWenInfo.getRecordRemark(),Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure() {
						pullToRefreshListView.onRefreshComplete();
						// Rolls back a failed pull-up so the next one asks for the same page
						// again, e.g. PageIndex 3 fails, drops to 2, and the next pull-up requests
						// 3. Page 1 stays at 1.
						if(PageIndex>1){
							PageIndex--;
						}
						// Both the shared failure helper and this screen's own toast are shown.
						GeneralUtils.connectServerFailToast(CourseQuestionsActivity.this);
						Toast.makeText(CourseQuestionsActivity.this,"网络连接失败",Toast.LENGTH_SHORT).show();
					}
				});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 201 is handled, and data must be non-null in that case. Any other
		// result leaves the list as it is.
		switch (resultCode){
			case 201:
				int positionss=data.getIntExtra("position",-1);
				//从服务器重新获取
				if (positionss!=-1){
					tiWenInfos.clear();
					if(problemListAapter!=null){
						problemListAapter.notifyDataSetChanged();
					}
					PageIndex=1;
					// Reloads from page 1 and passes the returned position so the list scrolls
					// back to that row.
					initHQLB(positionss);
				}
				break;
		}

	}

	private void findID() {
		iv_fanhui =(ImageView)findViewById(R.id.course_iv_fanhui);
		pullToRefreshListView=(PullToRefreshListView)findViewById(R.id.course_list_view);
		tv_tiwen=(TextView)findViewById(R.id.course_tiwen);

		// Joins lessonDetail with commas and no trailing separator, e.g. {3,4,5} becomes "3,4,5".
		// An empty array gives an empty string.
		lessonStr = new StringBuffer();
		for (int i = 0; i < newTce.lessonDetail.length; i++) {
			if(i == newTce.lessonDetail.length -1) {
				lessonStr.append(newTce.lessonDetail[i]);
			} else {
				lessonStr.append(newTce.lessonDetail[i] + ",");
			}
		}
		classIdStr = new StringBuffer();
		// Same join for classIDs; each element is appended through its string form.
		for(int i = 0; i < newTce.classIDs.size(); i++) {
			if(i == newTce.classIDs.size() - 1) {
				classIdStr.append(newTce.classIDs.get(i));
			} else {
				classIdStr.append(newTce.classIDs.get(i) + ",");
			}
		}

	}

	/**
	 * Reads tiWenInfos directly, so every change to that list needs notifyDataSetChanged for
	 * getCount and the rows to follow.
	 */
	private class ProblemListAapter extends BaseAdapter{
		@Override
		public int getCount() {
			return tiWenInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh holder is created on every call, but on a recycled view it is replaced by
			// the one stored in the view's tag.
			viewHolder holder=new viewHolder();
			if(convertView==null){
				convertView=View.inflate(CourseQuestionsActivity.this, R.layout.item_course_list, null);
				holder.tiwenName=(TextView) convertView.findViewById(R.id.item_course_tvName);
				holder.tiwentime=(TextView) convertView.findViewById(R.id.item_course_tvDate);
				holder.iv_huida=(ImageView)convertView.findViewById(R.id.item_course_btnAnwser1);
				holder.iv_xiugai=(ImageView)convertView.findViewById(R.id.item_course_btnAnwser2);
				holder.tv_tiwenNR=(TextView)convertView.findViewById(R.id.item_course_tv_nr);
				holder.ll_tp=(LinearLayout)convertView.findViewById(R.id.item_course_ll_tp);
				holder.iv_1=(ImageView)convertView.findViewById(R.id.item_course_iv_1);
				holder.iv_2=(ImageView)convertView.findViewById(R.id.item_course_iv_2);
				holder.iv_3=(ImageView)convertView.findViewById(R.id.item_course_iv_3);
				holder.fgx=convertView.findViewById(R.id.fengx);
				holder.ll_huida=(LinearLayout)convertView.findViewById(R.id.item_cond_ll_huida);
				holder.tv_hdtime=(TextView) convertView.findViewById(R.id.huida_tvDate);
				holder.tv_huidanr=(TextView)convertView.findViewById(R.id.item_course_hd_tv_nr);
				holder.ll_huidall=(LinearLayout)convertView.findViewById(R.id.item_course_hd_ll);
				holder.iv_hd_1=(ImageView)convertView.findViewById(R.id.item_course_hd_iv_1);
				holder.iv_hd_2=(ImageView)convertView.findViewById(R.id.item_course_hd_iv_2);
				holder.iv_hd_3=(ImageView)convertView.findViewById(R.id.item_course_hd_iv_3);

				// Storing the holder lets recycled rows skip the findViewById lookups.
				convertView.setTag(holder);
			}else{
				holder=(viewHolder)convertView.getTag();
			}

				//问题状态  已回答
			if (tiWenInfos.get(position).getDatas().getReplyDetail()!=null){
				holder.ll_huida.setVisibility(View.VISIBLE);
				holder.iv_huida.setVisibility(View.GONE);
				holder.iv_xiugai.setVisibility(View.VISIBLE);
				holder.fgx.setVisibility(View.VISIBLE);
				holder.tv_hdtime.setText(tiWenInfos.get(position).getDatas().getReplyDate());
				holder.tv_huidanr.setText(tiWenInfos.get(position).getDatas().getReplyDetail());
				
				// With one or two reply images only that many views show; three or more show the
				// first three.
				if (tiWenInfos.get(position).getDatas().getFilePathJson().size()>0){
					holder.ll_huidall.setVisibility(View.VISIBLE);
					if (tiWenInfos.get(position).getDatas().getFilePathJson().size()==1){
						holder.iv_hd_1.setVisibility(View.VISIBLE);
						holder.iv_hd_2.setVisibility(View.GONE);
						holder.iv_hd_3.setVisibility(View.GONE);
						// Each image path goes through ChangeChineseInUrl.SSchange and
						// String.valueOf before Picasso loads it, and the preview intents below
						// use the same conversion.
						Picasso.with(CourseQuestionsActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(tiWenInfos.get(position).getDatas().getFilePathJson().get(0).getFilePath()))).into(holder.iv_hd_1);
					}else if (tiWenInfos.get(position).getDatas().getFilePathJson().size()==2){
						holder.iv_hd_1.setVisibility(View.VISIBLE);
						holder.iv_hd_2.setVisibility(View.VISIBLE);
						holder.iv_hd_3.setVisibility(View.GONE);
						Picasso.with(CourseQuestionsActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(tiWenInfos.get(position).getDatas().getFilePathJson().get(0).getFilePath()))).into(holder.iv_hd_1);
						Picasso.with(CourseQuestionsActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(tiWenInfos.get(position).getDatas().getFilePathJson().get(1).getFilePath()))).into(holder.iv_hd_2);
					}else if(tiWenInfos.get(position).getDatas().getFilePathJson().size()>2){
						holder.iv_hd_1.setVisibility(View.VISIBLE);
						holder.iv_hd_2.setVisibility(View.VISIBLE);
						holder.iv_hd_3.setVisibility(View.VISIBLE);
						Picasso.with(CourseQuestionsActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(tiWenInfos.get(position).getDatas().getFilePathJson().get(0).getFilePath()))).into(holder.iv_hd_1);
						Picasso.with(CourseQuestionsActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(tiWenInfos.get(position).getDatas().getFilePathJson().get(1).getFilePath()))).into(holder.iv_hd_2);
						Picasso.with(CourseQuestionsActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(tiWenInfos.get(position).getDatas().getFilePathJson().get(2).getFilePath()))).into(holder.iv_hd_3);
					}
					// Listeners are set again on every bind so a recycled row opens the images of
					// its current position, not its old one.
					holder.iv_hd_1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens TpYlActivity with the converted image URL in the "tpdz" extra.
							Intent intent=new Intent(CourseQuestionsActivity.this,TpYlActivity.class);
							intent.putExtra("tpdz", String.valueOf(ChangeChineseInUrl.SSchange(tiWenInfos.get(position).getDatas().getFilePathJson().get(0).getFilePath())));
							startActivity(intent);
						}
					});
					holder.iv_hd_2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(CourseQuestionsActivity.this,TpYlActivity.class);
							intent.putExtra("tpdz", String.valueOf(ChangeChineseInUrl.SSchange(tiWenInfos.get(position).getDatas().getFilePathJson().get(1).getFilePath())));
							startActivity(intent);
						}
					});
					holder.iv_hd_3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(CourseQuestionsActivity.this,TpYlActivity.class);
							intent.putExtra("tpdz", String.valueOf(ChangeChineseInUrl.SSchange(tiWenInfos.get(position).getDatas().getFilePathJson().get(2).getFilePath())));
							startActivity(intent);
						}
					});
				}else{
					// Without reply images the image row and the fgx divider are both hidden, even
					// though the reply text still shows.
					holder.ll_huidall.setVisibility(View.GONE);
					holder.fgx.setVisibility(View.GONE);
				}

			}else{
				//问题状态 未回答
				holder.ll_huida.setVisibility(View.GONE);
				// For an unanswered question only the answer button is offered.
				holder.iv_huida.setVisibility(View.VISIBLE);
				holder.iv_xiugai.setVisibility(View.GONE);
			}

			// Runs after the reply branch, so for students it overrides it and hides both the
			// answer and edit buttons whatever the reply state.
			if(SharedPrefrenceUtil.getUserType()==1){//0教师  1学生
				holder.iv_huida.setVisibility(View.GONE);
				holder.iv_xiugai.setVisibility(View.GONE);
			}

			holder.tiwenName.setText(tiWenInfos.get(position).getUserName());
			holder.tiwentime.setText(tiWenInfos.get(position).getDate());
			holder.tv_tiwenNR.setText(tiWenInfos.get(position).getContent());
			holder.tv_tiwenNR.setText(tiWenInfos.get(position).getContent());

			// The question's own images use the same 1, 2 and 3 cases as the reply images, but
			// with exact counts.
			if (tiWenInfos.get(position).getFilePathJson().size()>0){
				holder.ll_tp.setVisibility(View.VISIBLE);
				if (tiWenInfos.get(position).getFilePathJson().size()==1){
					holder.iv_1.setVisibility(View.VISIBLE);
					holder.iv_2.setVisibility(View.GONE);
					holder.iv_3.setVisibility(View.GONE);
					Picasso.with(CourseQuestionsActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(tiWenInfos.get(position).getFilePathJson().get(0).getFilePath()))).into(holder.iv_1);
				}else if (tiWenInfos.get(position).getFilePathJson().size()==2){
					holder.iv_1.setVisibility(View.VISIBLE);
					holder.iv_2.setVisibility(View.VISIBLE);
					holder.iv_3.setVisibility(View.GONE);
					Picasso.with(CourseQuestionsActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(tiWenInfos.get(position).getFilePathJson().get(0).getFilePath()))).into(holder.iv_1);
					Picasso.with(CourseQuestionsActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(tiWenInfos.get(position).getFilePathJson().get(1).getFilePath()))).into(holder.iv_2);
				}else if(tiWenInfos.get(position).getFilePathJson().size()==3){
					holder.iv_1.setVisibility(View.VISIBLE);
					holder.iv_2.setVisibility(View.VISIBLE);
					holder.iv_3.setVisibility(View.VISIBLE);
					Picasso.with(CourseQuestionsActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(tiWenInfos.get(position).getFilePathJson().get(0).getFilePath()))).into(holder.iv_1);
					Picasso.with(CourseQuestionsActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(tiWenInfos.get(position).getFilePathJson().get(1).getFilePath()))).into(holder.iv_2);
					Picasso.with(CourseQuestionsActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(tiWenInfos.get(position).getFilePathJson().get(2).getFilePath()))).into(holder.iv_3);
				}

				holder.iv_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(CourseQuestionsActivity.this,TpYlActivity.class);
						intent.putExtra("tpdz", String.valueOf(ChangeChineseInUrl.SSchange(tiWenInfos.get(position).getFilePathJson().get(0).getFilePath())));
						startActivity(intent);
					}
				});
				holder.iv_2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(CourseQuestionsActivity.this,TpYlActivity.class);
						intent.putExtra("tpdz", String.valueOf(ChangeChineseInUrl.SSchange(tiWenInfos.get(position).getFilePathJson().get(1).getFilePath())));
						startActivity(intent);
					}
				});
				holder.iv_3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(CourseQuestionsActivity.this,TpYlActivity.class);
						intent.putExtra("tpdz", String.valueOf(ChangeChineseInUrl.SSchange(tiWenInfos.get(position).getFilePathJson().get(2).getFilePath())));
						startActivity(intent);
					}
				});
			}else{
				// Questions with no images collapse the image row.
				holder.ll_tp.setVisibility(View.GONE);
			}

			// Answer and edit both open TiWenActivity with the last page's raw JSON and this row's
			// position. They differ only in leixing, 2 for answer and 3 for edit.
			holder.iv_huida.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent5 =new Intent(CourseQuestionsActivity.this,TiWenActivity.class);
					Bundle bundle5 = new Bundle();
					bundle5.putSerializable("TruthCourseEntity", newTce);
					intent5.putExtras(bundle5);
					intent5.putExtra("date", date);
					intent5.putExtra("Detail", fanhuizhi);
					intent5.putExtra("position", position);
					intent5.putExtra("leixing",2);
					startActivityForResult(intent5,200);
				}
			});
			holder.iv_xiugai.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent5 =new Intent(CourseQuestionsActivity.this,TiWenActivity.class);
					Bundle bundle5 = new Bundle();
					bundle5.putSerializable("TruthCourseEntity", newTce);
					intent5.putExtras(bundle5);
					intent5.putExtra("date", date);
					intent5.putExtra("Detail", fanhuizhi);
					intent5.putExtra("position", position);
					intent5.putExtra("leixing",3);
					startActivityForResult(intent5,200);
				}
			});
			return convertView;
		}
	}

	/**
	 * Caches the row's views. The iv_ fields hold question images and the iv_hd_ fields hold reply
	 * images, three of each at most.
	 */
	private class viewHolder{
		TextView tiwenName;
		TextView tiwentime;
		TextView tv_tiwenNR;
		ImageView iv_huida;
		ImageView iv_xiugai;
		View fgx;
		TextView tv_huidanr;
		TextView tv_hdtime;
		LinearLayout ll_huida;
		LinearLayout ll_huidall;
		//提问
		LinearLayout ll_tp;
		ImageView iv_1;
		ImageView iv_2;
		ImageView iv_3;
		//回复
		ImageView iv_hd_1;
		ImageView iv_hd_2;
		ImageView iv_hd_3;

	}
}
