/*
 * A LinearLayout compound view holding an image and a caption inflated from
 * coursesquare_little_widgt; when created from XML, the image is prepared through InitBitmapUtil,
 * and the public fields give callers the two child views.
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
import com.peltenor.mobilecampus.minicourse.utils.InitBitmapUtil;

public class BtnCourseSquareWidgt extends LinearLayout{
    public  ImageView lessquareImageView;
    public  TextView lessquareTextView;
    private InitBitmapUtil initBitmap;
    
    /**
     * Inflates nothing, so both view fields stay null when the widget is built from code.
     */
    public BtnCourseSquareWidgt(Context context) {
		super(context);
	}
    
    public  BtnCourseSquareWidgt(Context context,AttributeSet attributeSet) {
    	super(context, attributeSet);
    	LayoutInflater mInflater = (LayoutInflater)context
    			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// Passing this as the root attaches the layout as children of this view, and v is this
    	// view itself.
    	View v = mInflater.inflate(R.layout.coursesquare_little_widgt, this);
    	lessquareImageView=(ImageView)v.findViewById(R.id.imgview_coursesquare_widgt);
		lessquareTextView=(TextView)v.findViewById(R.id.txt_coursesquare_widgt);
		initBitmap=new InitBitmapUtil(context);
		initBitmap.initBitmaps(lessquareImageView, 96);
	}

	/**
	 * Swaps only the field reference; the view shown on screen is still the inflated one.
	 */
	public void setLessquareImageView(ImageView lessquareImageView) {
		this.lessquareImageView = lessquareImageView;
	}

	public void setLessquareTextView(TextView lessquareTextView) {
		this.lessquareTextView = lessquareTextView;
	}

    
}
