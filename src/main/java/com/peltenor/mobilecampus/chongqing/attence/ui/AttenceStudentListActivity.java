/*
 * Shows one class's attendance roster for a study session and lets the user mark each student,
 * then confirm the whole class. onCreate reads the class, session and counts from the launching
 * Intent, builds the view and asks the shared AttenceManager for the roster. Results come back
 * through onResult, which fills studentList, reveals the search box and enables the title-bar
 * submit button. Each row's grid of attendance options saves one student's choice at once. The
 * title-bar button sends a confirm request that closes the screen on success.
 */
package com.peltenor.mobilecampus.chongqing.attence.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.chongqing.attence.business.AttenceManager;
import com.peltenor.mobilecampus.chongqing.attence.business.IAttence;
import com.peltenor.mobilecampus.chongqing.attence.entity.AttenceResultBean;
import com.peltenor.mobilecampus.chongqing.attence.entity.AttenceStudentBean;
import com.peltenor.mobilecampus.chongqing.attence.entity.AttenceSubmitBean;
import com.peltenor.mobilecampus.minicourse.utils.DensityUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.MyGridview;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for both the roster query and the confirm submission, and onResult tells them apart by
 * the business value it receives.
 */
public class AttenceStudentListActivity extends TitleBarActivity implements IAttence.OnResultListener {

	@ViewInject(R.id.tv_attence_result)
	private TextView tvResult;

	@ViewInject(R.id.lv_attence_student)
	private ListView lvStudent;

	@ViewInject(R.id.et_attence_student_search)
	private EditText etSearch;

	@ViewInject(R.id.layout_attence_student_search)
	private LinearLayout layoutSearch;

	private IAttence manager;

	private String date;
	/**
	 * Sent as the first argument of every roster query, and nothing here changes it from 1.
	 */
	private int index = 1;
	private int attenceType;
	private String classId;
	private String mainId;
	private int totalCount;
	private int attenceCount;
	private String className;
	private String time;
	/**
	 * Class submission status from the Intent. It decides whether the submit button is set up and
	 * whether grid clicks may save changes.
	 */
	private int status;

	private AttenceStudentAdapter studentAdapter;
	private AttenceStudentAdapter tempStudentAdapter;
	/**
	 * Backs studentAdapter and is read by the search filter. It only grows, by appending
	 * successful query results.
	 */
	private List<AttenceStudentBean> studentList = new ArrayList<AttenceStudentBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attence_detail);

		// Missing int extras fall back to 0, so the header line would then show zero counts.
		attenceType = getIntent().getIntExtra("attence_type", 0);
		classId = getIntent().getStringExtra("class_id");
		mainId = getIntent().getStringExtra("mainID");
		totalCount = getIntent().getIntExtra("totol_count", 0);
		attenceCount = getIntent().getIntExtra("attence_count", 0);
		className = getIntent().getStringExtra("class_name");
		time = getIntent().getStringExtra("time");
		status = getIntent().getIntExtra("status", 0);
		date = getIntent().getStringExtra("date");

		// Set before initView and the query, because both the submit listener and
		// queryAttenceClassDetail go through it.
		manager = AttenceManager.getInstance(this);

		// Must follow setContentView, whose injection fills the @ViewInject fields that initView
		// uses.
		initView();

		queryAttenceClassDetail();
	}

	private void queryAttenceClassDetail() {
		// The dialog stays up until onResult dismisses it.
		showLoadingDialog();
		manager.queryClassAttenceDetail(index, date, mainId, classId, attenceType, this);
	}

	/**
	 * Disables the submit button so repeated taps cannot resend while the request runs; onResult
	 * re-enables it on success or failure. The request carries the class and session identifiers
	 * with the confirm status and an empty result list, while individual marks go out earlier
	 * through saveAttenceResult.
	 */
	private void submitAttenceResult(IAttence.OnResultListener listener) {
		setTitleRightEnable(false);
		AttenceSubmitBean bean = new AttenceSubmitBean();
		String userId = SharedPrefrenceUtil.getUserID();
		bean.setUserID(userId);
		bean.setClassID(classId);
		bean.setProjectID(mainId);
		bean.setStartDate(date);
		bean.setType(attenceType);
		bean.setStatus(IAttence.SubmitType.SUBMIT_TYPE_CONFIRM);
		List<AttenceResultBean> list = new ArrayList<AttenceResultBean>();
		bean.setDatas(list);
		manager.submitAttenceResult(bean, listener);
	}

	public int getClassAttenceStatus() {
		return status;
	}

	/**
	 * Called from a grid click to store one student's new mark. The request uses the save status
	 * and a one-element list built from the bean, with its state set to attenceResult. The
	 * caller's listener receives the outcome, so the bean itself changes only after a successful
	 * save.
	 */
	public void saveAttenceResult(AttenceStudentBean asb, int attenceResult, IAttence.OnResultListener listener) {
		AttenceSubmitBean bean = new AttenceSubmitBean();
		String userId = SharedPrefrenceUtil.getUserID();
		bean.setUserID(userId);
		bean.setClassID(classId);
		bean.setProjectID(mainId);
		bean.setStartDate(date);
		bean.setType(attenceType);
		bean.setStatus(IAttence.SubmitType.SUBMIT_TYPE_SAVE);
		List<AttenceResultBean> list = new ArrayList<AttenceResultBean>();
		AttenceResultBean arb = new AttenceResultBean(asb);
		arb.setZxState(attenceResult);
		list.add(arb);
		bean.setDatas(list);
		manager.submitAttenceResult(bean, listener);
	}

	private void initView() {
		// The title is the time string followed by the morning or evening session word. Any type
		// other than MORNING_STUDY is treated as evening.
		setTitleText(time + (attenceType == IAttence.AttenceType.MORNING_STUDY ? "早自习" : "晚自习") + "考勤");
		// The submit button gets its icon and listener only while the class has not been
		// submitted.
		if (status == IAttence.ClassAttenceStatus.CLASS_ATTENCE_STATUS_NO_SUBMITTED) {
			setTitleRightRes(R.drawable.topbar_right_submit);
			setTitleRightEnable(true);
			setTitleRightClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					submitAttenceResult(AttenceStudentListActivity.this);
				}
			});
		}
		// Search stays hidden until onResult delivers a non-empty roster.
		layoutSearch.setVisibility(View.GONE);
		tvResult.setText(className + ", 应到" + totalCount + "人, 实到" + attenceCount + "人");

		studentAdapter = new AttenceStudentAdapter(this, studentList);
		lvStudent.setAdapter(studentAdapter);

		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				List<AttenceStudentBean> tempStudentList = new ArrayList<AttenceStudentBean>();
				if (s.length() == 0) {
					tempStudentList = studentList;
				} else {
					for (AttenceStudentBean bean : studentList) {
						if (bean.getStuName().contains(s)) {
							tempStudentList.add(bean);
						}
					}
				}
				tempStudentAdapter = new AttenceStudentAdapter(AttenceStudentListActivity.this, tempStudentList);
				lvStudent.setAdapter(tempStudentAdapter);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onResult(IAttence.AttenceBusiness business, boolean isSuccess, Object obj, String msg) {
		if (isSuccess) {
			if (business == IAttence.AttenceBusiness.QUERY_CLASS_ATTENCE_DETAIL) {
				List<AttenceStudentBean> list = (List) obj;
				// A roster with zero students leaves the list empty and the search box hidden.
				if (list.size() > 0) {
					// Results are appended to the existing roster.
					studentList.addAll(list);
					studentAdapter.notifyDataSetChanged();
					setTitleRightEnable(true);
					layoutSearch.setVisibility(View.VISIBLE);
				}
			} else if (business == IAttence.AttenceBusiness.SUBMIT_ATTENCE_RESULT) {
				Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		} else {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}

		// Runs for every outcome. TitleBarActivity delays the dismissal by a second, and the
		// submit button is re-enabled here even after a failed request.
		dismissLoadingDialog();
		setTitleRightEnable(true);
	}

	/**
	 * Builds one row per student: an avatar chosen by gender, the name, and a grid of attendance
	 * options bound to that student.
	 */
	class AttenceStudentAdapter extends BaseAdapter {

		private AttenceStudentListActivity context;
		private List<AttenceStudentBean> data;

		public AttenceStudentAdapter(AttenceStudentListActivity context, List<AttenceStudentBean> data) {
			super();
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final AttenceStudentBean bean = data.get(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_attence_student, null);
				holder = new ViewHolder();
				holder.ivHead = (ImageView) convertView.findViewById(R.id.iv_student_head);
				holder.tvStudentName = (TextView) convertView.findViewById(R.id.tv_student_name);
				holder.gvAttenceItems = (MyGridview) convertView.findViewById(R.id.gv_attence_items);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.ivHead
					.setImageResource(bean.isMan() ? R.drawable.ic_default_head_male : R.drawable.ic_default_head_female);
			holder.tvStudentName.setText(bean.getStuName());
			// A fresh grid adapter is made on every bind so a recycled row shows this student's
			// current state. The click listener below captures this row's bean and adapter.
			final AttenceItemGridAdapter adapter = new AttenceItemGridAdapter(context, bean.getZxState());
			holder.gvAttenceItems.setAdapter(adapter);
			holder.gvAttenceItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
					// Grid position maps to IAttence.AttenceItem.values()[position], the same
					// order the grid adapter draws. A submitted or confirmed class only gets a
					// toast.
					int attenceResult = bean.getZxState();
					if (context.getClassAttenceStatus() == IAttence.ClassAttenceStatus.CLASS_ATTENCE_STATUS_SUBMITTED) {
						Toast.makeText(context, "该学生的考勤结果已提交，在核实后请班主任修改", Toast.LENGTH_SHORT).show();
					} else if (context.getClassAttenceStatus() == IAttence.ClassAttenceStatus.CLASS_ATTENCE_STATUS_CONFIRMED) {
						Toast.makeText(context, "该班级的考勤结果已被班主任确认，在核实后请班主任修改", Toast.LENGTH_SHORT).show();
					} else {
						// Clicking the option already selected sends nothing. Otherwise the submit
						// button is disabled until the save returns. The bean and highlight change
						// only on success, so a failed save keeps the old mark visible.
						if (attenceResult != IAttence.AttenceItem.values()[position].getCode()) {
							setTitleRightEnable(false);
							IAttence.OnResultListener resultListener = new IAttence.OnResultListener() {
								@Override
								public void onResult(IAttence.AttenceBusiness business, boolean isSuccess, Object obj,
										String msg) {
									if (isSuccess) {
										bean.setZxState(IAttence.AttenceItem.values()[position].getCode());
										adapter.setAttenceResult(IAttence.AttenceItem.values()[position].getCode());
									} else {
										Toast.makeText(context, "保存考勤状态失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
									}
									setTitleRightEnable(true);
								}
							};

							context.saveAttenceResult(bean, IAttence.AttenceItem.values()[position].getCode(),
									resultListener);
						}
					}
				}
			});

			return convertView;
		}

		class ViewHolder {
			ImageView ivHead;
			TextView tvStudentName;
			MyGridview gvAttenceItems;
		}

	}

	/**
	 * Draws the attendance options as round text cells and highlights the one whose code equals
	 * attenceResult.
	 */
	class AttenceItemGridAdapter extends BaseAdapter {

		private AttenceStudentListActivity context;
		private int attenceResult;

		public AttenceItemGridAdapter(AttenceStudentListActivity context, int attenceResult) {
			super();
			this.context = context;
			this.attenceResult = attenceResult;
		}

		/**
		 * Redraws only when the value actually changes.
		 */
		public void setAttenceResult(int attenceResult) {
			if (this.attenceResult != attenceResult) {
				this.attenceResult = attenceResult;
				this.notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			// One cell per AttenceItem constant, in declaration order.
			return IAttence.AttenceItem.values().length;
		}

		@Override
		public Object getItem(int position) {
			return IAttence.AttenceItem.values()[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			IAttence.AttenceItem item = IAttence.AttenceItem.values()[position];
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				holder.tvAttenceItem = new TextView(context);
				// Each cell is square, with both sides taken from DensityUtil.sp2px(context, 30).
				int size = DensityUtil.sp2px(context, 30);
				holder.tvAttenceItem.setLayoutParams(new AbsListView.LayoutParams(size, size));
				holder.tvAttenceItem.setTextSize(12);
				holder.tvAttenceItem.setGravity(Gravity.CENTER);
				convertView = holder.tvAttenceItem;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvAttenceItem.setText(item.getName());

			// If attenceResult equals the first item's code, cell 0 gets white text on the green
			// circle, and a match at any later cell gets the red circle instead. Unselected cells
			// get grey text on a transparent background, which also clears a recycled cell's old
			// circle.
			if (item.getCode() == attenceResult) {
				holder.tvAttenceItem.setTextColor(Color.WHITE);
				if (position == 0) {
					holder.tvAttenceItem.setBackgroundResource(R.drawable.bg_green_circle);
				} else {
					holder.tvAttenceItem.setBackgroundResource(R.drawable.bg_red_circle);
				}
			} else {
				holder.tvAttenceItem.setTextColor(0xFF8C8C8C);
				holder.tvAttenceItem.setBackgroundColor(0x00000000);
			}

			return convertView;
		}

		class ViewHolder {
			TextView tvAttenceItem;
		}

	}

}
