/*
 * Keeps three views of the apps in step: StaticCache.applications (the installed list the grid
 * binds to), storeApplications (the full store list handed to ApplicationListActivity), and the
 * adapter built over the cache. The network load is gated on isPrepared, isVisible and
 * hasLoadedOnce, so it runs only once the view exists, only while the page is shown, and only
 * until a load succeeds; isLoading blocks overlapping requests. The static
 * ApplicationAdapter.needShake flag is the shared edit-mode state, and taps, the add button, back
 * presses and hiding all check it before acting.
 */
package com.peltenor.mobilecampus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.activity.ApplicationListActivity;
import com.peltenor.mobilecampus.activity.UnlockGesturePasswordActivity;
import com.peltenor.mobilecampus.adapter.ApplicationAdapter;
import com.peltenor.mobilecampus.base.BaseFragment;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.constant.InterfaceConfig;
import com.peltenor.mobilecampus.entity.ReturnApplicationEntity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.utils.ApplicationHelper;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的应用（首页第一页）
 * <p>
 * Loads the user's app store list (ApplicationService/QueryAppStore) once the page is first
 * shown. The installed entries (UserStatus 1) go into StaticCache through ApplicationHelper and
 * fill the grid. A tap opens the app, a long press starts the edit (shake) mode in which
 * ApplicationAdapter deletes apps, and "添加应用" opens ApplicationListActivity with the whole
 * store list.
 */
public class ApplicationFragment extends BaseFragment {

	@ViewInject(R.id.gv_application)
	private GridView gridView;

	/**
	 * Recreated by every bindApplications call; the long-press, tap and back handlers always act
	 * on the current instance.
	 */
	private ApplicationAdapter adapter;

	/** 应用商店的全部应用（已安装和未安装） */
	private List<ReturnApplicationEntity> storeApplications = new ArrayList<ReturnApplicationEntity>();

	/**
	 * Set only after injection, so requestDatas does nothing until onCreateView has built the
	 * grid.
	 */
	private boolean isPrepared;
	/**
	 * Becomes true only on a successful response; after a failure it stays false, so requestDatas
	 * or the add button can try again.
	 */
	private boolean hasLoadedOnce;
	/**
	 * Cleared in both callbacks; it stops a second request while one is running, for example when
	 * the add button is pressed during the first load.
	 */
	private boolean isLoading;

	public ApplicationFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_application, container, false);
		ViewUtils.inject(this, view);
		// Returning true consumes the long press, so the grid does not also deliver an item click
		// for it.
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// 长按进入编辑状态
				if (!ApplicationAdapter.needShake) {
					adapter.beginShake();
				}
				return true;
			}
		});
		// needShake is static and outlives this fragment's view, so it is reset before the new
		// adapter is bound; otherwise the fresh grid could open in edit mode.
		ApplicationAdapter.needShake = false;
		// 先显示已缓存的应用
		bindApplications();
		isPrepared = true;
		// Runs the load gate once now, in case the page is already visible when its view is first
		// created.
		requestDatas();
		return view;
	}

	@Override
	protected void requestDatas() {
		// All three conditions must pass; after one successful load, the grid is refreshed only
		// from the cache in onResume.
		if (!isPrepared || !isVisible || hasLoadedOnce) {
			return;
		}
		loadApplications();
	}

	/** 获取应用商店列表 */
	private void loadApplications() {
		if (isLoading) {
			return;
		}
		isLoading = true;
		SendRecordDetailEntity<?> sendEntity = new SendRecordDetailEntity();
		sendEntity.UserID = SharedPrefrenceUtil.getUserID();
		// 99: 全部类别
		sendEntity.Type = 99;
		sendEntity.PageIndex = 1;
		// Only the first page of 99 entries is requested, and no further pages are ever fetched.
		sendEntity.PageSize = 99;
		String url = PantoHttpRequestUtils.getUrl("ApplicationService", InterfaceConfig.METHOD_QUERY_APPSTORE);
		PantoHttpRequestUtils.request(getActivity(), url, sendEntity, new IPantoHttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				isLoading = false;
				// If the fragment was detached while the request ran, getActivity() is null, and
				// building toasts or adapters would fail.
				if (getActivity() == null) {
					return;
				}
				// The TypeToken keeps the nested generic types, so Gson builds
				// ReturnApplicationEntity objects inside the list.
				ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnApplicationEntity>>> entity = new Gson().fromJson(result,
						new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnApplicationEntity>>>>() {}.getType());
				if (entity != null && entity.isSuccess()) {
					// Marked as loaded before the list is read, so even an empty store counts as
					// loaded and is not requested again.
					hasLoadedOnce = true;
					storeApplications = new ArrayList<ReturnApplicationEntity>();
					// Only the first RecordDetail entry is read; a missing or empty RecordDetail
					// leaves the store list empty instead of throwing.
					if (CommonUtil.isNotEmpty(entity.RecordDetail) && entity.RecordDetail.get(0).Datas != null) {
						storeApplications.addAll(entity.RecordDetail.get(0).Datas);
					}
					// clearApplications 会替换缓存中的列表对象，之后重新绑定适配器
					ApplicationHelper.clearApplications();
					for (ReturnApplicationEntity data : storeApplications) {
						// UserStatus is a boxed Integer, so the null check avoids an unboxing
						// exception. Only the value 1 puts an app in the grid; any other value,
						// such as 0, leaves it out.
						if (data.UserStatus != null && data.UserStatus == 1) {
							ApplicationHelper.addApplication(data);
						}
					}
					// The cache was just rebuilt from the server, so the flag is cleared to keep
					// onResume from syncing and rebinding again.
					StaticCache.applicationsIsChanged = false;
					bindApplications();
				} else {
					// A null entity means Gson produced no object (for example from an empty
					// body); otherwise the server's RecordRemark is shown as the reason.
					Toast.makeText(getActivity(), entity == null ? "获取应用失败" : entity.RecordRemark, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure() {
				isLoading = false;
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/** 用缓存中的“我的应用”重建表格 */
	private void bindApplications() {
		// Binds StaticCache.applications directly, so this must run again whenever that list
		// object is replaced; the adapter is rebuilt rather than notified.
		adapter = new ApplicationAdapter(getActivity(), StaticCache.applications, 0);
		gridView.setAdapter(adapter);
	}

	@OnItemClick(R.id.gv_application)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 编辑状态下点击只退出编辑
		if (ApplicationAdapter.needShake) {
			adapter.cancelShake();
			return;
		}
		// getItemAtPosition asks the adapter, so the cast holds only while ApplicationAdapter
		// returns ReturnApplicationEntity items.
		openApplication((ReturnApplicationEntity) parent.getItemAtPosition(position));
	}

	/** 打开应用，与应用列表中的“打开”相同 */
	private void openApplication(ReturnApplicationEntity data) {
		// AppType "0" names an activity class inside this app and "2" names another installed
		// package; any other type does nothing on tap.
		if ("0".equals(data.AppType)) {
			// These four class names go through UnlockGesturePasswordActivity, which receives the
			// target in the "className" extra; every other activity of type "0" starts directly.
			if (data.AppClass.equals("com.peltenor.mobilecampus.activity.PayrollNewActivity")
					|| data.AppClass.equals("com.peltenor.mobilecampus.activity.TranscriptActivity")
					|| data.AppClass.equals("com.peltenor.mobilecampus.activity.OneCardSolutionActivity")
					|| data.AppClass.equals("com.peltenor.mobilecampus.activity.PayrollActivity")) {
				Intent intent = new Intent(getActivity(), UnlockGesturePasswordActivity.class);
				intent.putExtra("className", data.AppClass);
				startActivity(intent);
			} else {
				CommonUtil.startActivity(getActivity(), data.AppClass);
			}
		} else if ("2".equals(data.AppType)) {
			Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(data.AppClass);
			// getLaunchIntentForPackage returns null when the package is not installed or has no
			// launcher activity, and in that case the tap does nothing.
			if (intent != null) {
				startActivity(intent);
			}
		}
	}

	@OnClick(R.id.btn_addApplication)
	public void onClick(View view) {
		// Leaves edit mode first, so the grid is not still shaking when the user comes back.
		if (ApplicationAdapter.needShake) {
			adapter.cancelShake();
		}
		// Until a load has succeeded there is no store list to pass on, so the press starts a load
		// (unless one is already running) instead of opening an empty list.
		if (!hasLoadedOnce) {
			Toast.makeText(getActivity(), "正在获取应用列表，请稍候", Toast.LENGTH_SHORT).show();
			loadApplications();
			return;
		}
		Intent intent = new Intent(getActivity(), ApplicationListActivity.class);
		// The other screen gets its own copies through the intent, so its install changes come
		// back only through StaticCache and syncStoreStatus.
		intent.putExtra("datas", new ArrayList<ReturnApplicationEntity>(storeApplications));
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// isPrepared keeps this from touching the grid before injection. This class never sets
		// applicationsIsChanged to true; it only reads and clears it.
		if (isPrepared && StaticCache.applicationsIsChanged) {
			StaticCache.applicationsIsChanged = false;
			// Syncing before rebinding keeps storeApplications' UserStatus in line with the grid,
			// so the next list opened from the add button shows current install states.
			syncStoreStatus();
			bindApplications();
		}
	}

	/** 应用列表页安装的是列表的副本，按 AppID 同步商店列表的安装状态 */
	private void syncStoreStatus() {
		for (ReturnApplicationEntity store : storeApplications) {
			// Each entry is reset to 0 and then marked 1 if its AppID appears in the cache. For
			// example, store A, B, C with cache A, C ends as 1, 0, 1; entries with a null AppID
			// always end at 0.
			store.UserStatus = 0;
			for (ReturnApplicationEntity installed : StaticCache.applications) {
				if (store.AppID != null && store.AppID.equals(installed.AppID)) {
					store.UserStatus = 1;
					break;
				}
			}
		}
	}

	@Override
	protected void onInvisible() {
		super.onInvisible();
		// Hiding the page ends edit mode, so it does not reappear shaking.
		if (adapter != null && ApplicationAdapter.needShake) {
			adapter.cancelShake();
		}
	}

	/**
	 * 返回键：编辑状态下退出编辑并返回 true，否则返回 false
	 */
	public boolean onBackPressed() {
		// adapter is null until onCreateView runs, so a back press before then is not consumed.
		if (adapter != null && ApplicationAdapter.needShake) {
			adapter.cancelShake();
			return true;
		}
		return false;
	}
}
