/*
 * Shows a QR code image. onCreate starts a GetBarcodeTask, and onRestart starts another, so coming
 * back to the screen fetches again. setBarcodeImg strips the first and last characters of the
 * given string, encodes the rest as a 350-pixel QR bitmap and puts it in the image view.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.asynctasks.GetBarcodeTask;
import com.peltenor.mobilecampus.minicourse.barcode.EncodingHandler;
import com.peltenor.mobilecampus.view.TopBarView;

public class BarcodeAty extends BaseActivity implements IPantoTopBarClickListener {
	private ImageView barcodeImageView;
    private EncodingHandler encodingHandler;
    private String barcode;
    @ViewInject(R.id.topbar)
    TopBarView topBarView;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.barcode);
		// Injection must come before the next line, which uses topBarView.
		ViewUtils.inject(this);
        topBarView.setonTopBarClickListener(this);
		//初始化各个组件
		initView();
		initData();
	};
	@Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }
	/**
	 * 初始化界面
	 */
	private void initView(){
		barcodeImageView = (ImageView) findViewById(R.id.imageView1);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		GetBarcodeTask task=new GetBarcodeTask(this);
		task.execute();
	}
	
	public void setBarcodeImg(String str)  throws WriterException{
		// 条形码包含有多余的引号，需去掉首尾字符
		 encodingHandler = new EncodingHandler();
		 // For example, "\"ABC123\"" becomes "ABC123"; a string shorter than two characters makes
		 // substring throw.
		 barcode = str.substring(1, str.length()-1);
		 Bitmap bitmap = encodingHandler.createQRCode(barcode, 350);
		 barcodeImageView.setImageBitmap(bitmap);
	}
	
	@Override
    public OnClickListener setOnLeftClickListener() {
        finish();
        return null;
    }

    @Override
    public OnClickListener setOnRightClickListener() {
        return null;
    }
}
