/*
 * Shows a grid of weekly journal entries held in list and the text of the selected week in
 * tvContent. onCreate injects the views, hooks up the top bar and the swipe detector, and then
 * calls setAdapter, which fills list and selects its last entry. Tapping a grid cell moves the
 * selection and swaps the text. Tapping the text opens WriteTeacherJournalActivity with the
 * selected index and entry. currentPosition is the state that links the grid selection to that
 * screen, so it must stay a valid index into list.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.TeacherJournalGridAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师工作日志Activity
 */
public class TeacherJournalActivity extends BaseActivity implements IPantoTopBarClickListener
{

	@ViewInject(R.id.weekGrid)
	private GridView weekGrid;

	@ViewInject(R.id.includeTop)
	private TopBarView toptitleView;

	@ViewInject(R.id.tvContent)
	private TextView tvContent;

	/**
	 * Fed every touch from onTouchEvent, so a right swipe handled by RightSlideGestureListener
	 * works anywhere on the screen.
	 */
	private GestureDetector gestureDetector;
	private TeacherJournalGridAdapter teAdapter;

	// 所有条目
	private List<ReturnRecordDetailEntity<Object>> list;

	/**
	 * Zero-based index into list of the selected week. setAdapter sets it to the last index,
	 * onItemClick changes it, and the tvContent click reads it.
	 */
	private int currentPosition;

	/**
	 * The handler is bound to three view ids, but only the tvContent case acts; clicks from the
	 * other ids match no case and do nothing.
	 */
	@OnClick({ 2131624271, R.id.ivRight, R.id.tvContent })
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tvContent:
			// Relies on currentPosition already being valid, which setAdapter ensures during
			// onCreate before any click can arrive.
			Intent intent = new Intent(this, WriteTeacherJournalActivity.class);
			intent.putExtra("position", currentPosition);
			intent.putExtra("item", list.get(currentPosition));
			startActivity(intent);
			break;
		}
	}

	@OnItemClick(R.id.weekGrid)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The adapter's week numbers are one-based while grid positions are zero-based: tapping
		// the third cell (position 2) selects week 3. This matches setSelectWeek(list.size()) in
		// setAdapter, which selects the last cell.
		teAdapter.setSelectWeek(position + 1);
		currentPosition = position;
		// A null or zero-length Content falls back to the prompt text, which invites the user to
		// tap and write an entry.
		if (list.get(position).Content != null
				&& list.get(position).Content.length() > 0)
		{
			tvContent.setText(list.get(position).Content);
		}
		else
		{
			tvContent.setText("暂无工作要点，请点击填写");
		}
		// Redraws the grid so the highlight follows the new selected week.
		teAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_journal);
		// Must run after setContentView and before any injected field is used; until then
		// weekGrid, toptitleView and tvContent are null.
		ViewUtils.inject(this);

		toptitleView.setonTopBarClickListener(this);
		gestureDetector = new GestureDetector(this,
				new RightSlideGestureListener(this));
		setAdapter();
	}

	private void setAdapter()
	{
		// An existing list is reused, so each call appends another seventeen entries instead of
		// replacing them.
		if (list == null)
		{
			list = new ArrayList<>();
		}
		// Every entry gets the same Date, and only seven of the seventeen get Content. The last
		// one, obj16, has none, so the initial text is the prompt.
		ReturnRecordDetailEntity<Object> obj = new ReturnRecordDetailEntity<>();
		obj.Date = "0831-0906";
		obj.Content = "今天有内容";
		list.add(obj);
		ReturnRecordDetailEntity<Object> obj1 = new ReturnRecordDetailEntity<>();
		obj1.Date = "0831-0906";
		obj1.Content = "今天有内容";
		list.add(obj1);
		ReturnRecordDetailEntity<Object> obj2 = new ReturnRecordDetailEntity<>();
		obj2.Date = "0831-0906";
		obj2.Content = "今天有内容";
		list.add(obj2);
		ReturnRecordDetailEntity<Object> obj3 = new ReturnRecordDetailEntity<>();
		obj3.Date = "0831-0906";
		obj3.Content = "今天有内容";
		list.add(obj3);
		ReturnRecordDetailEntity<Object> obj4 = new ReturnRecordDetailEntity<>();
		obj4.Date = "0831-0906";
		list.add(obj4);
		ReturnRecordDetailEntity<Object> obj5 = new ReturnRecordDetailEntity<>();
		obj5.Date = "0831-0906";
		obj5.Content = "今天有内容";
		list.add(obj5);
		ReturnRecordDetailEntity<Object> obj6 = new ReturnRecordDetailEntity<>();
		obj6.Date = "0831-0906";
		list.add(obj6);
		ReturnRecordDetailEntity<Object> obj7 = new ReturnRecordDetailEntity<>();
		obj7.Date = "0831-0906";
		obj7.Content = "今天有内容";
		list.add(obj7);
		ReturnRecordDetailEntity<Object> obj8 = new ReturnRecordDetailEntity<>();
		obj8.Date = "0831-0906";
		list.add(obj8);
		ReturnRecordDetailEntity<Object> obj9 = new ReturnRecordDetailEntity<>();
		obj9.Date = "0831-0906";
		list.add(obj9);
		ReturnRecordDetailEntity<Object> obj10 = new ReturnRecordDetailEntity<>();
		obj10.Date = "0831-0906";
		list.add(obj10);
		ReturnRecordDetailEntity<Object> obj11 = new ReturnRecordDetailEntity<>();
		obj11.Date = "0831-0906";
		list.add(obj11);
		ReturnRecordDetailEntity<Object> obj12 = new ReturnRecordDetailEntity<>();
		obj12.Date = "0831-0906";
		obj12.Content = "今天有内容";
		list.add(obj12);
		ReturnRecordDetailEntity<Object> obj13 = new ReturnRecordDetailEntity<>();
		obj13.Date = "0831-0906";
		list.add(obj13);
		ReturnRecordDetailEntity<Object> obj14 = new ReturnRecordDetailEntity<>();
		obj14.Date = "0831-0906";
		list.add(obj14);
		ReturnRecordDetailEntity<Object> obj15 = new ReturnRecordDetailEntity<>();
		obj15.Date = "0831-0906";
		list.add(obj15);
		ReturnRecordDetailEntity<Object> obj16 = new ReturnRecordDetailEntity<>();
		obj16.Date = "0831-0906";
		list.add(obj16);
		// The adapter is created once over list; on later calls it is only told the data changed.
		if (teAdapter == null)
		{
			teAdapter = new TeacherJournalGridAdapter(list, this);
		}
		else
		{
			teAdapter.notifyDataSetChanged();
		}
		// Current and selected week are both one-based list.size(). With seventeen entries that is
		// week 17, which is index 16, the same value given to currentPosition below.
		teAdapter.setCurrentWeek(list.size());
		teAdapter.setSelectWeek(list.size());
		weekGrid.setAdapter(teAdapter);
		// Scrolls the grid so the last, selected cell is visible.
		weekGrid.setSelection(list.size() - 1);
		currentPosition = list.size() - 1;
		// Only the last index passes the check, so the loop sets tvContent from the final entry,
		// or shows the prompt when that entry has no Content.
		for (int i = 0; i < list.size(); i++)
		{
			if (i == list.size() - 1)
			{
				if (list.get(i).Content != null
						&& list.get(i).Content.length() > 0)
				{
					tvContent.setText(list.get(i).Content);
				}
				else
				{
					tvContent.setText("暂无工作要点，请点击填写");
				}
			}
		}
	}

	@Override
	public View.OnClickListener setOnLeftClickListener()
	{
		// The left top-bar button closes the screen with the same slide-right exit animation as
		// the back key.
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener()
	{
		return null;
	}

	// 连续性识别事件
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// The detector's result is ignored; the return value comes from the default handling in
		// super.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Called after super.onBackPressed starts finishing the activity, so the exit uses the
		// slide-right animation.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

}
