/*
 * Lets the user choose between the two storage locations returned by SettingsUtil.getStoragePaths.
 * It shows each path with its free space and hides a row whose path is missing. The current choice
 * is marked from SharedPreferencesKey.storagetype, with "0" meaning the second path. A click saves
 * the type ("1" or "0") and the path through SharedPreferencesUtils and updates
 * SharedPreferencesKey.storagepath. onCreate must inject the views before initViews runs, and
 * initViews must fill mPaths before the click listeners read it.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import android.os.Bundle;
import android.os.StatFs;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.constant.SharedPreferencesKey;
import com.peltenor.mobilecampus.minicourse.utils.SettingsUtil;
import com.peltenor.mobilecampus.minicourse.utils.SharedPreferencesUtils;
import com.peltenor.mobilecampus.view.TopBarView;

import java.math.BigDecimal;

public class ChooseSDCardAty extends BaseActivity implements
		IPantoTopBarClickListener {
	/** 手机自带的存储卡 **/
	private TextView mMobleStorageSize;
	/**手机SD卡和外置SD卡选择布局 **/
	private LinearLayout linearLayout1,linearLayout2;
	/**手机SD卡和外置SD卡选择打钩标示 **/
	private ImageView choosedImageView1,choosedImageView2;
	/**手机SD卡和外置SD卡之间分割线 **/
	private TextView lineTextView;
	/** 手机可用的存储卡的容量大小 **/
	private TextView mMobleCardStorageSize;
	/** 手机可用存储卡的路径 **/
	private TextView mMobleStoragePath;
	/** 手机可用外部存储卡的路径 **/
	private TextView mMobleCardPath;
	/** topbarView **/
	@ViewInject(R.id.topbar)
	TopBarView topBarView;
	/** 存储的路径信息 **/
	private String mPaths[];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choosesdcard);
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);
		initViews();
		initListeners();
		initshow();
	}

	/**
	 * 初始化选中显示
	 */
	private void initshow() {
		// Only "0" marks the second row; any other value, including an unset default, marks the
		// first.
		if (SharedPreferencesKey.storagetype.equals("0")) {
			choosedImageView1.setVisibility(View.GONE);
			choosedImageView2.setVisibility(View.VISIBLE);
		} else {
			choosedImageView1.setVisibility(View.VISIBLE);
			choosedImageView2.setVisibility(View.GONE);
		}
	}

	/**
	 * 控件初始化
	 */
	private void initViews() {
		linearLayout1 = (LinearLayout) findViewById(R.id.linear_choosesdcard_1);
		linearLayout2 = (LinearLayout) findViewById(R.id.linear_choosesdcard_2);
		choosedImageView1 = (ImageView) findViewById(R.id.imgview_choosesdcard_selected_1);
		choosedImageView2 = (ImageView) findViewById(R.id.imgview_choosesdcard_selected_2);
		mMobleStorageSize = (TextView) findViewById(R.id.moblie_available_space);
		mMobleCardStorageSize = (TextView) findViewById(R.id.card_storage_size);
		mMobleCardPath = (TextView) findViewById(R.id.moble_external_path);
		lineTextView = (TextView) findViewById(R.id.txt_choosesdcard_line);
		mPaths = SettingsUtil.getStoragePaths(this);
		mMobleStoragePath = (TextView) findViewById(R.id.moble_save_path);
		// A missing first path hides its row and the separator line, so it cannot be clicked.
		if (mPaths[0] != null) {
			mMobleStoragePath.setText(mPaths[0]
					.toString());// 设置路径字符串
			StatFs stat = new StatFs(
					mPaths[0]);// 取得存储卡状态
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Free bytes are available blocks times block size, computed in long; for example
			// 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes.
			long moblecount = availableBlocks * blockSize;
			// The first two divisions are integer divisions to whole MiB and the last is a float
			// division to GiB; 4,096,000,000 becomes 4,000,000, then 3906, then about 3.8145,
			// which setScale rounds half-up to "3.81".
			BigDecimal storageData = new BigDecimal(
					moblecount / 1024 / 1024 / 1024.0f);
			String mobleSize = String.valueOf(storageData.setScale(2,
					BigDecimal.ROUND_HALF_UP));
			mMobleStorageSize.setText("剩余空间 " + mobleSize + "G");
		} else {
			linearLayout1.setVisibility(View.GONE);
			lineTextView.setVisibility(View.GONE);
		}
		// The second row is shown only when the array has a second, non-null entry; otherwise the
		// row and the separator are hidden.
		if (mPaths.length > 1) {
			if (mPaths[1] != null) {
				mMobleCardPath
						.setText(mPaths[1].toString());
				StatFs stat = new StatFs(
						mPaths[1]);// 取得存储卡状态
				long blockSize = stat.getBlockSize();
				long availableBlocks = stat.getAvailableBlocks();
				long moblecount = availableBlocks * blockSize;
				BigDecimal storageData = new BigDecimal(
						moblecount / 1024 / 1024 / 1024.0f);
				String mobleSize = String.valueOf(storageData.setScale(2,
						BigDecimal.ROUND_HALF_UP));
				if (mobleSize != null) {
					mMobleCardStorageSize.setText("剩余空间 " + mobleSize + "G");
				}
			} else {
				linearLayout2.setVisibility(View.GONE);
				lineTextView.setVisibility(View.GONE);
			}
		}else{
			linearLayout2.setVisibility(View.GONE);
			lineTextView.setVisibility(View.GONE);
		}

	}

	private void initListeners() {
		linearLayout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Choosing the first path stores type "1", which initshow maps back to the first
				// checkmark.
				SharedPreferencesUtils.saveStoragepPath(
						ChooseSDCardAty.this,
						"1",mPaths[0]
						);
				SharedPreferencesKey.storagepath = mPaths[0];
				choosedImageView1.setVisibility(View.VISIBLE);
				choosedImageView2.setVisibility(View.GONE);
			}
		});
		linearLayout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Choosing the second path stores type "0", matching the check in initshow.
				SharedPreferencesUtils.saveStoragepPath(
						ChooseSDCardAty.this,
						"0",mPaths[1]
						);
				SharedPreferencesKey.storagepath = mPaths[1];
				choosedImageView1.setVisibility(View.GONE);
				choosedImageView2.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * The activity is closed inside this call itself, and no listener object is returned.
	 */
	@Override
	public View.OnClickListener setOnLeftClickListener() {
		finish();
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}

}
