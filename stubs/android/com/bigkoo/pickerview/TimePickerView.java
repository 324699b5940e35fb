// Stand-in for the bigkoo Android-PickerView 3.x TimePickerView: a plain dialog with the
// framework DatePicker/TimePicker (chosen by the Builder's type flags) that reports the picked
// date to OnTimeSelectListener when the user confirms.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        // year, month, day, hours, minutes, seconds
        private boolean[] type = new boolean[] { true, true, true, true, true, true };
        private String[] labels = new String[6];

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            if (type != null && type.length == 6) {
                this.type = type.clone();
            }
            return this;
        }

        // Unit labels are stored only; the framework pickers show their own.
        public Builder setLabel(String year, String month, String day, String hours,
                String minutes, String seconds) {
            this.labels = new String[] { year, month, day, hours, minutes, seconds };
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Builder builder;
    private AlertDialog dialog;
    private DatePicker datePicker;
    private TimePicker timePicker;

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    private boolean wantsDate() {
        return builder.type[0] || builder.type[1] || builder.type[2];
    }

    private boolean wantsTime() {
        return builder.type[3] || builder.type[4] || builder.type[5];
    }

    private void createDialog() {
        Context context = builder.context;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        if (wantsDate() || !wantsTime()) {
            datePicker = new DatePicker(context);
            content.addView(datePicker);
        }
        if (wantsTime()) {
            timePicker = new TimePicker(context);
            timePicker.setIs24HourView(Boolean.TRUE);
            content.addView(timePicker);
        }
        dialog = new AlertDialog.Builder(context)
                .setView(content)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (builder.listener != null) {
                            builder.listener.onTimeSelect(pickedDate(), null);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private Date pickedDate() {
        Calendar c = Calendar.getInstance();
        if (datePicker != null) {
            c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
        int hour = 0;
        int minute = 0;
        if (timePicker != null) {
            hour = builder.type[3] ? timePicker.getCurrentHour() : 0;
            minute = builder.type[4] ? timePicker.getCurrentMinute() : 0;
        }
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        // Seconds are always zero here, even when type[5] asks for them; the library's picker,
        // with its seconds wheel, reports the chosen second.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public void show() {
        if (dialog == null) {
            createDialog();
        }
        dialog.show();
    }
}
