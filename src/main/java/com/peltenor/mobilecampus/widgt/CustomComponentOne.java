/*
 * A RelativeLayout row that builds a left label and a right label from unprefixed XML attributes.
 * Each label is added to the layout only when its text attribute is non-empty. The right label can
 * also take a text color and a trailing icon, but only when its text is present. Both TextView
 * objects are created by the XML constructor even when not shown, so the getters return them
 * either way.
 */
package com.peltenor.mobilecampus.widgt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.TextViewUtils;

public class CustomComponentOne extends RelativeLayout {
    private TextView leftTextView;
    private TextView rightTextView;

    /**
     * This constructor creates no labels, so both getters return null for views built in code.
     */
    public CustomComponentOne(Context context) {
        super(context);
    }

    public CustomComponentOne(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftTextView = new TextView(context);
        // A null namespace reads an attribute written without a prefix, such as text_left="Name".
        String leftText = attrs.getAttributeValue(null, "text_left");
        if (CommonUtil.isNotEmpty(leftText)) {
            leftTextView.setText(leftText);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            addView(leftTextView, layoutParams1);
        }
        rightTextView = new TextView(context);
        String rightText = attrs.getAttributeValue(null, "text_right");
        // Zero is the fallback when the attribute is absent or not a resource reference, and it is
        // used below to mean no color or no icon.
        int rightTextID = attrs.getAttributeResourceValue(null, "textColor_right", 0);
        int resourceID = attrs.getAttributeResourceValue(null, "resource", 0);
        if (CommonUtil.isNotEmpty(rightText)) {
            rightTextView.setText(rightText);
            if (rightTextID != 0) {
                TextViewUtils.setTextColor(context, rightTextView, rightTextID);
            }
            //设置右边图标
            if (resourceID != 0) {
                TextViewUtils.setDrawableRight(context, rightTextView, resourceID);
            }
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            addView(rightTextView, layoutParams2);
        }
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    /**
     * Only the field is replaced; a label already added by the constructor stays in the layout.
     */
    public void setLeftTextView(TextView leftTextView) {
        this.leftTextView = leftTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public void setRightTextView(TextView rightTextView) {
        this.rightTextView = rightTextView;
    }
}
