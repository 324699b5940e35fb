/*
 * Shows the details of one PK record: the RecordID from the launching intent is sent to the
 * ScoreReportService GetInvitePKDetail endpoint, and the first RecordDetail of the parsed reply
 * fills the two name fields, the result label and an item list. onCreate injects the views,
 * registers the top bar listener and a right-slide gesture detector, then starts the request. The
 * callback stores detailObj before calling initView, which reads it, so initView must only run
 * after detailObj is set. Both the back key and the top bar's left button play the same
 * slide-right-out exit animation.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.TranscriptMyPkDetailListAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.ReturnMyPkDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnMyPkDetailItemEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TranscriptMyPkDetailActivity extends BaseActivity implements
		IPantoTopBarClickListener {

	@ViewInject(R.id.includeTop)
	private TopBarView toptitleView;
	@ViewInject(R.id.tvName1)
	private TextView tvName1;
	@ViewInject(R.id.tvName2)
	private TextView tvName2;
	@ViewInject(R.id.tvResult)
	public static TextView tvResult;
    @ViewInject(R.id.resultList)
    private ListView listView;
	private TranscriptMyPkDetailListAdapter adapter;
    /**
     * First RecordDetail from the reply; it stays null until a usable response arrives, and once
     * set, later responses do not replace it.
     */
    private ReturnMyPkDetailEntity detailObj;
	private GestureDetector gestureDetector;
	private String recordID;
    /**
     * Backs the adapter: the first non-empty Datas becomes this list itself, and later batches are
     * appended to it.
     */
    private List<ReturnMyPkDetailItemEntity> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_pk_detail);
		// Must run after setContentView so the @ViewInject fields resolve against the inflated
		// layout; the next line already uses toptitleView.
		ViewUtils.inject(this);
		toptitleView.setonTopBarClickListener(this);
		// Key under which the summary screen passes the tapped row's RecordID.
		recordID = getIntent().getStringExtra("RecordID");
		gestureDetector =  new GestureDetector(this, new RightSlideGestureListener(this));
		requestDatas();
	}

	
	private void requestDatas(){
		JSONObject obj = new JSONObject();
		try {
			obj.put("RecordID", recordID);
			System.out.println("recordId:"+recordID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = PantoHttpRequestUtils.getUrl("ScoreReportService", "GetInvitePKDetail");
		PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(String result) {
						// The anonymous TypeToken keeps the generic argument, so Gson builds
						// ReturnMyPkDetailEntity objects in RecordDetail instead of plain maps.
						ReturnResultEntity<ReturnMyPkDetailEntity> entity = new Gson().fromJson(
								result,
								new TypeToken<ReturnResultEntity<ReturnMyPkDetailEntity>>() {
								}.getType());
						if(entity.isSuccess()){
							if(entity.isNotNull()){
								// Success, a non-null body and a non-empty RecordDetail are all
								// required before index 0 is read; each failed check shows a toast
								// instead.
								if(entity.RecordDetail.size() > 0){
                                    if(detailObj==null){
                                        detailObj=entity.RecordDetail.get(0);
                                        initView();
                                    }

                                    // A null Datas shows nothing and no toast, while an empty
                                    // Datas shows the no-data toast.
                                    if(entity.RecordDetail.get(0).Datas!=null) {
                                        if (entity.RecordDetail.get(0).Datas.size() > 0) {
                                            // The first batch creates the adapter around list;
                                            // later batches are appended and the adapter notified,
                                            // so one adapter keeps tracking one list.
                                            if (list == null) {
                                                list = entity.RecordDetail.get(0).Datas;
                                                System.out.println("平手L:" + list.toString());
                                                adapter = new TranscriptMyPkDetailListAdapter(list, TranscriptMyPkDetailActivity.this);
                                                listView.setAdapter(adapter);
                                            } else {
                                                list.addAll(entity.RecordDetail.get(0).Datas);
                                                adapter.notifyDataSetChanged();
                                            }
                                        } else {
                                            GeneralUtils.noDataToast(TranscriptMyPkDetailActivity.this);
                                        }
                                    }
								}else{
									GeneralUtils.noDataToast(TranscriptMyPkDetailActivity.this);
								}
							}else{
								GeneralUtils.noDataToast(TranscriptMyPkDetailActivity.this);
							}
						}else{
							GeneralUtils.getDataFailToast(TranscriptMyPkDetailActivity.this);
						}
					}
					
					@Override
					public void onFailure() {
						GeneralUtils.connectServerFailToast(TranscriptMyPkDetailActivity.this);
					}
				});
	}
	
	
	
	protected void initView() {
		tvName1.setText(detailObj.SendName);
		tvName2.setText(detailObj.ReceiveName);
		// Status 1, 2 and 3 map to the win, draw and loss labels; any other value leaves tvResult
		// as it was.
		switch (detailObj.Status) {
		case 1: // 赢
			tvResult.setText("赢");
			break;
		case 2: // 平手
			tvResult.setText("平手");
			break;
		case 3: // 负
			tvResult.setText("负");
			break;

		default:
			break;
		}
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// Each call finishes the activity and returns no listener; the zero enter animation and
		// slide-right-out exit match onBackPressed.
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, its result is ignored, and the superclass decides
		// the return value.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}



	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super.onBackPressed so the exit animation applies to the closing
		// transition.
		overridePendingTransition(0, R.anim.base_slide_right_out);

	}
}
