/*
 * Builds and shows styled modal dialogs from layout resources (a two-button hint, a one-button
 * hint and an animated recording indicator), and shows toasts, all against the Context given at
 * construction. Each show method creates a fresh Dialog with the MyDialog style, fills its views,
 * wires button clicks to the caller's listener and shows it. Every show call overwrites the single
 * dialog field, so isShowing and dismiss act only on the most recently created dialog, and earlier
 * ones are no longer reachable through this object.
 */
package com.peltenor.mobilecampus.minicourse.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;

public class DialogFactory {

	public static final String TAG = DialogFactory.class.getSimpleName();
	private Context context;
	/**
	 * Most recent dialog made by a show method; it is null until the first call, which isShowing
	 * treats as not showing.
	 */
	private Dialog dialog;
	
	/**
	 * Callback for the single button of the no-net dialog; the dialog is dismissed right after it
	 * returns.
	 */
	public interface onNoNetBtnClickListener{
		void btnSettingClickListener(View v);
	}
	
	/**
	 * Callbacks for the two buttons of the net hint dialog; only the right one closes the dialog
	 * itself.
	 */
	public interface onNetBtnClickListener{
		void btnLeftClickListener(View v);
		void btnRightClickListener(View v);
	}

	public DialogFactory(Context context) {
		
		this.context = context;
	}
	
	public boolean isShowing(){
		return dialog!=null&&dialog.isShowing();
	}
	
	public void dismiss(){
		if(isShowing()){
			dialog.dismiss();
		}
	}

	/**
	 * 创建有网络的对话框
	 * @param title
	 * @param content
	 * @param text_rightbtn
	 * @param text_leftbtn
	 * @param listener
	 */
	public void showNetHintDialog(String title,String content,String text_rightbtn,String text_leftbtn,
			final onNetBtnClickListener listener) {
		
		dialog=new Dialog(context,R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_factory_net_hint);
		TextView tv_title=(TextView) dialog.findViewById(R.id.dialog_factory_tv_title);
		tv_title.setText(title);
		TextView tv_content=(TextView) dialog.findViewById(R.id.dialog_factory_tv_content);
		tv_content.setText(content);
		Button btn_left=(Button) dialog.findViewById(R.id.dialog_left);
		btn_left.setText(text_leftbtn);
		// The left click is only forwarded, so the dialog stays open unless the listener closes
		// it, for example through dismiss().
		btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				listener.btnLeftClickListener(v);
			}
		});
		Button btn_right=(Button) dialog.findViewById(R.id.dialog_right);
		btn_right.setText(text_rightbtn);
		btn_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The field is read at click time and dismissed before the callback, so a dialog
				// the listener then shows through this factory is left open.
				dialog.dismiss();
				listener.btnRightClickListener(v);
			}
		});
		dialog.show();
	}
	/**
	 * 创建加载语音中的对话框
	 */
	public void showRecordingDialong(){
		dialog=new Dialog(context,R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_recording_layout);
		dialog.setCancelable(true);
		ImageView imv=(ImageView) dialog.findViewById(R.id.img_microphone);
		// The image's background must be an AnimationDrawable from the layout, otherwise this cast
		// throws ClassCastException; start() runs its frames.
		AnimationDrawable animation=(AnimationDrawable) imv.getBackground();
		animation.start();
		dialog.show();
	}
	/**
	 * 创建无网络的对话框
	 * @param title
	 * @param content
	 * @param text_setting
	 * @param listener
	 */
	public void showNoNetHintDialog(boolean iscance,String title,String content,String text_setting,
			final onNoNetBtnClickListener listener) {
		
		dialog=new Dialog(context,R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_factory_notnet_hint);
		// When iscance is false the back key cannot close the dialog, which leaves the setting
		// button as the way out.
		dialog.setCancelable(iscance);
		TextView tv_title=(TextView) dialog.findViewById(R.id.textv_title);
		tv_title.setText(title);
		TextView tv_content=(TextView) dialog.findViewById(R.id.dialog_factory_tv_content);
		tv_content.setText(content);
		Button btn_setting=(Button) dialog.findViewById(R.id.dialog_setting);
		btn_setting.setText(text_setting);
		btn_setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				listener.btnSettingClickListener(v);
	              // This dismissal comes after the callback and reads the field at that moment.
	              dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * time goes straight to Toast.makeText as the duration, so it should be Toast.LENGTH_SHORT or
	 * Toast.LENGTH_LONG.
	 */
	public void showToast(String content,int time){
		Toast.makeText(context, content, time).show();
	}
}
