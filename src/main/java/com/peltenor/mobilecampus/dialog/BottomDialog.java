/*
 * Bottom dialog shell: applies the MyDialog style, inflates a fixed container layout and places
 * the caller's view inside it.
 */
package com.peltenor.mobilecampus.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;

public class BottomDialog extends Dialog {
    private Context context;
    private View view;

    public BottomDialog(Context context, View view) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.view = view;
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_dialog);

        LinearLayout mainLayout = (LinearLayout)findViewById(R.id.relayout_addview);
        // The passed view must not already have a parent, or addView throws; it is attached when
        // the dialog is created.
        mainLayout.addView(view);
    }

}
