/*
 * Shows the signed-in user's received mail as a paged list fed by the GetMyMail service, with
 * pull-to-refresh and load-more driven through BaseListActivity's loadData callback. requestDatas
 * sends the current PageIndex, and the GetMyMail callback either builds the adapter over a fresh
 * list or appends the new page to it, so list, adapter and PageIndex are the state these steps
 * share. A long press confirms and deletes one mail through DeleteMail, a tap opens the detail
 * screen, and onActivityResult updates or removes the row according to the result code that screen
 * sets.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.ReceivedMailListAdapter;
import com.peltenor.mobilecampus.base.BaseListActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.notice.utils.DefaultDialog;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.SingleLayoutListView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceivedMailListActivity extends BaseListActivity implements IPantoTopBarClickListener
	{

	@ViewInject(R.id.lv_receivedmaillist)
	SingleLayoutListView listView;// 收信箱列表
	@ViewInject(R.id.topbar)
	TopBarView topBarView;// 头部视图

	private GestureDetector gestureDetector;// 右滑关闭activity

	// 网络参数
	private int PageIndex = 1;

	// 标准数据

	private List<ReturnRecordDetailEntity<?>> list;// 收信箱数据

	// 工具
	private ReceivedMailListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receivedmaillist);
		// 加载注解
		ViewUtils.inject(this);
		// 实例化
		gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));// 右滑关闭activity

		// 加载头部视图
		topBarView.setonTopBarClickListener(this);
		// 初始化下拉刷新，上拉加载更多控件
		super.setListViewFunction(listView, true, true);
		// First page is requested straight away, with PageIndex still 1.
		requestDatas();
		BjSjUtil.SCXX("Mailbox001", "邮箱", "查看了收件箱列表", this);
		// ListView长按事件
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
			{
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
					{
						// View positions run one ahead of list indexes, so the prompt shows
						// position as the row number and the record is list.get(position - 1): a
						// long press at position 3 deletes list element 2.
						final DefaultDialog mDialog = new DefaultDialog(ReceivedMailListActivity.this, "确定要删除第" + (position) + "行吗？",
								R.layout.dialog_default, true);
						mDialog.show();
						mDialog.mButtonOK.setOnClickListener(new android.view.View.OnClickListener()
							{

								@Override
								public void onClick(View v)
									{
										mDialog.dismiss();
										// 请求删除数据
										try
											{
												JSONObject object = new JSONObject();
												// Captured before the request so the success
												// callback removes this exact object even if rows
												// shift while the request is pending.
												final ReturnRecordDetailEntity<?> record = list.get(position - 1);
												object.put("RecordID", record.RecordID);
												object.put("UserID", SharedPrefrenceUtil.getUserID());

												String url = PantoHttpRequestUtils.getUrl("OAService", "DeleteMail");
												PantoHttpRequestUtils.request(ReceivedMailListActivity.this, url, object,
														new IPantoHttpRequestCallBack()
															{

																@Override
																public void onSuccess(String result)
																	{
																		ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = new Gson()
																				.fromJson(
																						result,
																						new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>()
																							{
																							}.getType());
																		if (entity.isSuccess())
																			{
																				BjSjUtil.SCXX("Mailbox001", "邮箱", "删除了收件箱列表",
																						ReceivedMailListActivity.this);
																				Toast.makeText(ReceivedMailListActivity.this, "删除成功",
																						Toast.LENGTH_SHORT).show();
																				// Removes the row whose RecordID was sent in the
																				// request.
																				list.remove(record);
																				adapter.notifyDataSetChanged();
																			}
																		else
																			{
																				Toast.makeText(ReceivedMailListActivity.this, "删除失败",
																						Toast.LENGTH_SHORT).show();
																			}
																	}

																@Override
																public void onFailure()
																	{
																		Toast.makeText(ReceivedMailListActivity.this, "连接服务器失败！",
																				Toast.LENGTH_SHORT).show();
																	}
															});
											}
										catch (JSONException e)
											{
												e.printStackTrace();
											}
									}
							});
						return true;
					}
			});
		// ListView点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						Intent intent = new Intent(ReceivedMailListActivity.this, MailDetailActivity.class);
						// The adapter view resolves the item itself, so no minus-one offset is
						// needed here; position is still passed so the opened screen can hand it
						// back in its result.
						intent.putExtra("data", (ReturnRecordDetailEntity<?>) parent.getItemAtPosition(position));
						intent.putExtra("type", 1);
						intent.putExtra("position", position);
						// Request code 200 is not checked later; onActivityResult branches only on
						// the result code.
						startActivityForResult(intent, 200);
					}
			});
		}

	// 联网加载收信箱列表
	private void requestDatas()
		{
		// Type 1 with the user ID, page number and Constant.PAGE_SIZE selects which page of mail
		// to fetch; the reply is handled by GetMyMail.
		SendRecordDetailEntity<?> sendEntity = new SendRecordDetailEntity<>();
		sendEntity.UserID = SharedPrefrenceUtil.getUserID();
		sendEntity.PageIndex = PageIndex;
		sendEntity.PageSize = Constant.PAGE_SIZE;
		sendEntity.Type = 1;
		// 联网请求收件箱列表
		String url = PantoHttpRequestUtils.getUrl("OAService", "GetMyMail");
		PantoHttpRequestUtils.request(this, url, sendEntity, new GetMyMail());
		}

	// 获取页面列表的内部类
	private class GetMyMail implements IPantoHttpRequestCallBack
		{
		@Override
		public void onSuccess(String result)
			{
				ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = new Gson().fromJson(result,
						new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>()
							{
							}.getType());
				if (entity.isSuccess())
					{
						// An empty list means a first load or a refresh, since loadData case 1
						// clears it first; the response list then replaces it and a new adapter is
						// set. Example: refresh clears 20 rows, PageIndex becomes 1, and the reply
						// lands here to show page 1 anew.
						if (CommonUtil.isNullOrEmpty(list))
							{// 没有数据，首次加载
								list = entity.RecordDetail;
								adapter = new ReceivedMailListAdapter(ReceivedMailListActivity.this, list);
								listView.setAdapter(adapter);
							}
						else
							{// 已有数据，追加数据
								// An empty page after earlier pages means the end was reached; the
								// footer is removed but load-more stays enabled.
								if (entity.RecordDetail.size() == 0)
									{// 如果没有更多数据
										Toast.makeText(ReceivedMailListActivity.this, "没有更多了！", Toast.LENGTH_SHORT).show();
										listView.setisRemoveView(true);
										listView.setCanLoadMore(true);
									}
								else
									{
										list.addAll(entity.RecordDetail);
										adapter.notifyDataSetChanged();
										listView.setCanLoadMore(true);
									}
							}
					}
				else
					{
						// Rejected page: undo the increment from loadData so the next load-more
						// asks for the same page again, e.g. PageIndex 3 goes back to 2.
						if (PageIndex > 1)
							PageIndex = PageIndex - 1;
						listView.setCanLoadMore(true);
						Toast.makeText(ReceivedMailListActivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
					}

				// Both indicators are closed on every success path, whichever gesture started the
				// request.
				listView.onRefreshComplete();
				listView.onLoadMoreComplete();
			}

		@Override
		public void onFailure()
			{
				// Same rollback as a rejected response, with the loading indicators closed first.
				listView.onRefreshComplete();
				listView.setCanLoadMore(true);
				listView.onLoadMoreComplete();
				if (PageIndex > 1)
					PageIndex = PageIndex - 1;
				Toast.makeText(ReceivedMailListActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
			}
		}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			// The opened screen sends back the view position it was given, hence the minus one;
			// result 200 marks that row read by setting Status to 1 and result 201 drops it.
			switch (resultCode)
				{
					case 200://已读邮件
						int position = data.getIntExtra("position", -1);
						if (position != -1)
							{
								list.get(position - 1).Status = 1;
								adapter.notifyDataSetChanged();
							}
						break;
					case 201://删除邮件
						int position2 = data.getIntExtra("position", -1);
						if (position2 != -1)
							{
								list.remove(position2 - 1);
								adapter.notifyDataSetChanged();
							}
						break;
				}
		}

	@Override
	public View.OnClickListener setOnLeftClickListener()
		{
		// Closes the screen itself and returns null, so the top bar gets no listener back; the
		// slide-out animation replaces the default exit transition.
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
		}

	@Override
	public View.OnClickListener setOnRightClickListener()
		{
		return null;
		}

	// 重写右滑事件
	@Override
	public boolean onTouchEvent(MotionEvent event)
		{
		// Every touch reaches the swipe detector before normal handling, so a right swipe can
		// close the activity without consuming the event.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
		}

	@Override
	public void onBackPressed()
		{
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		}

	@Override
	public void loadData(int type)
		{
		switch (type)
			{
				case 1:// 下拉刷新
					if (list != null)
						{
							// Clearing in place leaves the list empty, so GetMyMail's first-load
							// branch rebuilds it from page 1.
							list.clear();
							adapter.notifyDataSetChanged();
						}
					PageIndex = 1;
					requestDatas();
					break;
				case 2:// 上拉加载更多
					// Incremented before the request, unless no page is loaded yet. Both callbacks
					// decrement it again on failure.
					if (!CommonUtil.isNullOrEmpty(list))
						PageIndex++;
					requestDatas();
					break;
			}
		}
	}
