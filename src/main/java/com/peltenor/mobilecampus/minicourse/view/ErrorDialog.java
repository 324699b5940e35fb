/*
 * Shows one of four preset error dialogs, chosen by the integer type given at construction; each
 * offers a way forward, such as opening the network settings screen, retrying through the caller's
 * listener or opening the about screen. createDialog switches on the type and then does one of
 * three things: it delegates to DialogFactory, builds a Dialog from the shared no-net layout, or
 * wraps an inflated text view in a MyDialog. Only the type 2 path assigns myDialog, so disDialog
 * applies only after createDialog has run with type 2.
 */
package com.peltenor.mobilecampus.minicourse.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.activity.AboutAty;
import com.peltenor.mobilecampus.minicourse.activity.ErrColMainAty;
import com.peltenor.mobilecampus.minicourse.activity.NetSettingAty;

public class ErrorDialog {
	
	private Context mContext;
	private MyDialog myDialog;
	private Dialog dialog;
	private DialogFactory mDialogFactory;
	/**
	 * Selects the branch in createDialog: values 0 to 3 show a dialog, and any other value shows
	 * nothing.
	 */
	private int dialogType;
	private View.OnClickListener onClickListener;
	/**
	 * Prefix for the timeout message; it stays empty with the two-argument constructor, so the
	 * message then starts with the fixed text.
	 */
	private String errorString="";
	public ErrorDialog(Context Context,int type){
		this.mContext=Context;
		this.dialogType=type;
	}
	public ErrorDialog(Context Context,int type,View.OnClickListener onClickListener,String errorString){
		this.mContext=Context;
		this.dialogType=type;
		this.onClickListener=onClickListener;
		this.errorString=errorString;
	}
	/**
	 * 创建dialog
	 */
	public void createDialog() {
		switch (dialogType) {
		//网络错误
		case 0:
			mDialogFactory=new DialogFactory(mContext);
			mDialogFactory.showNoNetHintDialog(true, "提示", "端口可能有问题，请检查后重新设置", "设置", new DialogFactory.onNoNetBtnClickListener() {
				
				@Override
				public void btnSettingClickListener(View v) {
					// When the host is ErrColMainAty, that screen is finished before NetSettingAty
					// starts, so going back from the settings does not return to it; DialogFactory
					// dismisses the dialog after this callback.
					if(mContext instanceof ErrColMainAty){
						((ErrColMainAty)mContext).finish();
					}
					Intent intent=new Intent(mContext, NetSettingAty.class);
					mContext.startActivity(intent);
				}
			});
			break;
		//服务器端口错误
		case 1:
			dialog=new Dialog(mContext,R.style.MyDialog);
			dialog.setContentView(R.layout.dialog_factory_notnet_hint);
			dialog.setCancelable(true);
			TextView tv_title=(TextView) dialog.findViewById(R.id.textv_title);
			tv_title.setText("提示");
			TextView tv_content=(TextView) dialog.findViewById(R.id.dialog_factory_tv_content);
			tv_content.setText("端口地址可能有误，请检查端口设置");
			// The button text is not set here, so it keeps whatever the layout defines, unlike
			// type 3, which sets its own.
			Button btn_setting=(Button) dialog.findViewById(R.id.dialog_setting);
			btn_setting.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if(mContext instanceof ErrColMainAty){
						((ErrColMainAty)mContext).finish();
					}
					Intent intent=new Intent(mContext, NetSettingAty.class);
					mContext.startActivity(intent);
				}
			});
			dialog.show();
			
			break;
		//网络访问超时
		case 2:
			// Inflating needs a non-null context; with a null one, this type shows nothing.
			if( mContext!=null) {
				View v = LayoutInflater.from(mContext).inflate(R.layout.mydialog_txt, null);
				TextView textView = (TextView) v.findViewById(R.id.textv_content);
				textView.setText(errorString+"连接超时，是否重新加载？");

				// The caller's listener is passed as the first click handler and a dismiss-only
				// handler as the second; MyDialog decides which buttons they map to.
				myDialog = new MyDialog(mContext, "提示",v, onClickListener, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						myDialog.dismiss();

					}
				}, 0);
				myDialog.show();
			}
			break;
		//抛出异常
		case 3:
			dialog=new Dialog(mContext,R.style.MyDialog);
			dialog.setContentView(R.layout.dialog_factory_notnet_hint);
			// Not cancelable, so the back key cannot close it; the button is the only exit, and it
			// also opens AboutAty.
			dialog.setCancelable(false);
			TextView tv_titles=(TextView) dialog.findViewById(R.id.textv_title);
			tv_titles.setText("提示");
			TextView tv_contents=(TextView) dialog.findViewById(R.id.dialog_factory_tv_content);
			tv_contents.setText("亲，服务器可能去泡温泉了，您可以打电话催他哦！");
			Button btn_setting_s=(Button) dialog.findViewById(R.id.dialog_setting);
			btn_setting_s.setText("确定");
			btn_setting_s.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent intent=new Intent(mContext, AboutAty.class);
					mContext.startActivity(intent);
				}
			});
			dialog.show();
			
			break;
		default:
			break;
		}
	}
	public void disDialog(){
		myDialog.dismiss();
	}
}
