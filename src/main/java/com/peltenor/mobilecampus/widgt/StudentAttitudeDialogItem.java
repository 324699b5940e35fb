/*
 * A LinearLayout that inflates dialog_item into itself and exposes two line images and a ball
 * image. Callers recolor the lines and swap the ball image. The one-argument constructor skips
 * inflation and leaves all three fields null.
 */
package com.peltenor.mobilecampus.widgt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;

public class StudentAttitudeDialogItem extends LinearLayout{
	public ImageView leftLine;
	public ImageView rightLine;
	public ImageView ball;
	public StudentAttitudeDialogItem(Context context) {
        super(context);
    }
	
	public StudentAttitudeDialogItem (Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout's children directly to this view, so the
        // lookups below search this view's own children.
        View view=mInflater.inflate(R.layout.dialog_item,this);
        leftLine=(ImageView)view.findViewById(R.id.img_line1);
        rightLine=(ImageView)view.findViewById(R.id.img_line2);
        ball=(ImageView)view.findViewById(R.id.img_ball);
    }
	
	public void setLeftline(int ColorRes){
		// ColorRes is a color resource ID, resolved here to a color value before it is applied.
		this.leftLine.setBackgroundColor(this.getResources().getColor(ColorRes));
	}
	
	public void setRightline(int ColorRes){
		this.rightLine.setBackgroundColor(this.getResources().getColor(ColorRes));
	}
	
	public void setBall(int imageRes){
		this.ball.setImageResource(imageRes);
	}
		
}
