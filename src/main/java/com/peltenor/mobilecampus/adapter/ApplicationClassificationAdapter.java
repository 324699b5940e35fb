/*
 * Shows a grid of application icons loaded from remote URLs. Tapping an icon resolves AppClass by
 * reflection as an activity class in this app and starts it, and shows a toast when no such class
 * exists.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnApplicationEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class ApplicationClassificationAdapter extends PantoAdapter<ReturnApplicationEntity>{
	private Context context;
	public ApplicationClassificationAdapter(Context context,
			List<ReturnApplicationEntity> datas) {
		super(context, datas, R.layout.adapter_applicaitonclassification);
		this.context = context;
	}

	@Override
	public void convert(PantoViewHolder holder,
			final ReturnApplicationEntity data) {
		holder.setImageResourceFromRemote(context, R.id.img_icon,
				data.AppIco);
		holder.getView(R.id.img_icon).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// 按类名打开对应的界面
				try {
					// AppClass must be a fully qualified class name, such as
					// "com.peltenor.mobilecampus.activity.TranscriptActivity". Only
					// ClassNotFoundException is caught here.
					Class clazz = Class.forName(data.AppClass);
					Intent intent=new Intent(context,clazz);
					context.startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(context, "该应用暂不可用", Toast.LENGTH_SHORT).show();
				}
			}
			});
	}
}
