/*
 * A LinearLayout compound view inflated from personcenter_btn_widgt, with an image and a label
 * that callers fill through a resource id and a text.
 */
package com.peltenor.mobilecampus.minicourse.widgt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;

public class BtnPersonCenterWidgt extends LinearLayout{
    public  ImageView personImageView;
    public  TextView personTextView;
    /**
     * Inflates nothing, so personImageView and personTextView stay null; the setters below need
     * the XML constructor.
     */
    public BtnPersonCenterWidgt(Context context) {
		super(context);
	}
    
    public  BtnPersonCenterWidgt(Context context,AttributeSet attributeSet) {
    	super(context, attributeSet);
    	LayoutInflater mInflater = (LayoutInflater)context
    			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View v = mInflater.inflate(R.layout.personcenter_btn_widgt, this);
    	personImageView=(ImageView)v.findViewById(R.id.imgview_percenter);
		personTextView=(TextView)v.findViewById(R.id.txt_percenter);
	}



	/**
	 * id must be a drawable resource id; it is applied to the inflated image view.
	 */
	public void setPersonImageView(int id) {
		this.personImageView.setImageResource(id);
	}



	/**
	 * The text is set on the inflated label, so it requires the XML constructor to have run.
	 */
	public void setPersonTextView(String text) {
		this.personTextView.setText(text);
	}

    
}
