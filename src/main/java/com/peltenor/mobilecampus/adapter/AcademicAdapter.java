/*
 * Binds each academic record row's date and title and shows a collection icon whose click flips
 * the entity's Type between 1 and 0. The click then reports the new Type and RecordID to the
 * callback registered through requestResponse. The icon drawable changes only when the row is next
 * bound, and a click does nothing until a callback is registered.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.View;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.activity.Academic_lectureActivity;
import com.peltenor.mobilecampus.entity.AcademicEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class AcademicAdapter extends PantoAdapter<AcademicEntity> {
	private List<AcademicEntity> lists;
	
	private Context context;
	Academic_lectureActivity.CallbackRequest callbackRequest;
	int type;
	/**
	 * Must be called before clicks can do anything, because both click listeners check for a null
	 * callback before touching the entity.
	 */
	public void requestResponse(Academic_lectureActivity.CallbackRequest mcallback){
		callbackRequest = mcallback;
	}
	public AcademicAdapter(Context context,List<AcademicEntity> datas) {
		super(context,datas,R.layout.academic_listitem);
	}



	@Override
	public void convert(PantoViewHolder holder, final AcademicEntity data) {
		holder.setTextForTextView(com.znq.zbarcode.R.id.time, data.Date);
		holder.setTextForTextView(com.znq.zbarcode.R.id.title, data.Title);
		System.out.println("data:"+data.RecordID);
		// Type 1 shows academic_03 and a click sends Type 0; Type 0 shows academic_06 and a click
		// sends Type 1. For any other Type, neither icon nor listener is set here.
		if(data.Type==1){
			holder.setImageResourceForImageView(R.id.collectionView,R.drawable.academic_03);
			holder.getView(R.id.collectionView).setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					if (callbackRequest!=null){
						data.Type=0;
						callbackRequest.click(data.Type,data.RecordID);
						System.out.println("aaaaaaaaaazz:"+data.RecordID);
					}
				}
			});
		}else if(data.Type==0){
			holder.setImageResourceForImageView(R.id.collectionView,R.drawable.academic_06);
			holder.getView(R.id.collectionView).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (callbackRequest!=null){
						data.Type=1;
						callbackRequest.click(data.Type,data.RecordID);
					}
				}
			});
		}



	}

}
