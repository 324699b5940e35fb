/*
 * Shows the user's applications as icons with names, an optional count badge on one entry, and
 * delete marks for removable entries, and provides a wobbling edit mode. Every bound FrameLayout
 * is collected into shakeList. beginShake raises the static needShake flag, starts a rotation loop
 * on each collected layout and rebinds so the delete marks appear. cancelShake clears the flag,
 * which ends each loop after its current half-swing and hides the marks on rebind. Deleting
 * removes the app through ApplicationHelper and asks the UninstallApp service to drop it on the
 * server.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.entity.ReturnApplicationEntity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.utils.ApplicationHelper;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.utils.WYID;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ApplicationAdapter extends PantoAdapter<ReturnApplicationEntity> {

	private static final int ANIMATION_DURATION = 80; // 动画执行时长
	private static final float DEGREE_0 = 1.8F; // 动画角度
	private static final float DEGREE_1 = -2.0F; // 动画角度
	private static final float DEGREE_2 = 2.0F; // 动画角度
	private static final float DEGREE_3 = -1.5F; // 动画角度
	private static final float DEGREE_4 = 1.5F; // 动画角度
    /**
     * The count shown as a badge on the TzGgLhActivity entry. Zero shows no badge.
     */
    private int TZJBiao;
	// 图标的尺寸
	private static final int ICON_WIDTH = 80;
	private static final int ICON_HEIGHT = 94;

	private Context context;

	/** 是否摇晃的标志 */
	public static boolean needShake = false;

	/**
	 * A row layout is added on each convert call, and nothing in this adapter removes entries.
	 */
	private List<FrameLayout> shakeList = new ArrayList<FrameLayout>();
	private int mCount = 0;// 用于轮换摇晃角度

	public ApplicationAdapter(Context context, List<ReturnApplicationEntity> datas, int jiaobiao) {
		super(context, datas, R.layout.adapter_applicaiton_item);
		this.context = context;
		TZJBiao = jiaobiao;
	}

	@Override
	public void convert(PantoViewHolder holder,
						final ReturnApplicationEntity data) {
		final FrameLayout layout = holder.getView(R.id.fl_application);
		shakeList.add(layout);
		holder.setTextForTextView(R.id.tv_application, data.AppName);
		holder.setImageResourceFromRemote(context, R.id.iv_application,
				data.AppIco);

		ImageView ivDelete = holder.getView(R.id.iv_delete);
        // The badge text is cleared for every other row, because recycled views would otherwise
        // keep an old count.
        if (data.AppClass.equals("com.peltenor.mobilecampus.activity.TzGgLhActivity") && TZJBiao != 0){
            holder.setTextForTextView(R.id.yingyong_tubiao,TZJBiao+"");
        } else {
            holder.setTextForTextView(R.id.yingyong_tubiao, "");
        }
		// Only entries with StatusFlag 0 can be deleted. All others never show the delete mark.
		if (data.StatusFlag == 0) {
			if (needShake)
				ivDelete.setVisibility(View.VISIBLE);
			else
				ivDelete.setVisibility(View.GONE);
			ivDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The local removal and the refresh happen at once, without waiting for the
					// server reply.
					ApplicationHelper.deleteApplicationByAppId(data.AppID);
					deleteApplication(data);
					notifyDataSetChanged();
				}
			});
		} else {
			ivDelete.setVisibility(View.GONE);
		}
	}

	/** 开始晃动 */
	public void beginShake() {
		needShake = true;
		for (FrameLayout item : shakeList) {
			shakeAnimation(item);
		}
		notifyDataSetChanged();
	}

	/** 停止晃动 */
	public void cancelShake() {
		needShake = false;
		notifyDataSetChanged();
	}

	/** 晃动动画 */
	private void shakeAnimation(final View v) {

		float rotateDegree = DEGREE_0;
		// Each call takes the next of five angles, so neighbouring icons swing out of step. For
		// example, the seventh call gives 6 % 5 = 1, which is -2.0 degrees.
		int c = mCount++ % 5;
		if (c == 0) {
			rotateDegree = DEGREE_0;
		} else if (c == 1) {
			rotateDegree = DEGREE_1;
		} else if (c == 2) {
			rotateDegree = DEGREE_2;
		} else if (c == 3) {
			rotateDegree = DEGREE_3;
		} else if (c == 4) {
			rotateDegree = DEGREE_4;
		}

		// The pivot is the icon centre in pixels, Density × 80 / 2 by Density × 94 / 2. At density
		// 2 that is (80, 94).
		final RotateAnimation mra = new RotateAnimation(rotateDegree,
				-rotateDegree, StaticCache.Density * ICON_WIDTH / 2, StaticCache.Density * ICON_HEIGHT
						/ 2);
		final RotateAnimation mrb = new RotateAnimation(-rotateDegree,
				rotateDegree, StaticCache.Density * ICON_WIDTH / 2, StaticCache.Density * ICON_HEIGHT
						/ 2);

		mra.setDuration(ANIMATION_DURATION);
		mrb.setDuration(ANIMATION_DURATION);

		mra.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// The two animations start each other in turn while needShake holds. Each one is
				// reset first so it can be started again.
				if (needShake) {
					mra.reset();
					v.startAnimation(mrb);
				}
			}
		});

		mrb.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				if (needShake) {
					mrb.reset();
					v.startAnimation(mra);
				}
			}
		});
		v.startAnimation(mra);
	}

	private void deleteApplication(final ReturnApplicationEntity data) {
		final SendRecordDetailEntity sendEntity = new SendRecordDetailEntity<>();
		sendEntity.UserID = SharedPrefrenceUtil.getUserID();
		sendEntity.RecordID = data.AppID + "";
		sendEntity.ProjectID = WYID.getUniqueId(context);
		String url = PantoHttpRequestUtils.getUrl("ApplicationService", "UninstallApp");
		// On success the entity returns to UserStatus 0. On failure only a toast appears, and the
		// local removal already done stays.
		PantoHttpRequestUtils.request(url, sendEntity, new IPantoHttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity = new Gson().fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>() {}.getType());
				if(entity.isSuccess()){
					data.UserStatus = 0;
				}
			}

			@Override
			public void onFailure() {
				Toast.makeText(context, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
