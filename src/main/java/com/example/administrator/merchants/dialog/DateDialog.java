/*
 * Edits a begin and an end time held in two TextViews using two 24-hour TimePickers. Each picker
 * is preset from its TextView's text when that text looks like a time; OK formats both pickers
 * back into the TextViews and closes, while cancel leaves them unchanged.
 */
package com.example.administrator.merchants.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.example.administrator.merchants.R;

/**
 * 选择开始和结束时间（HH:mm）
 */
public class DateDialog extends Dialog {

    public DateDialog(Context context, final TextView begin, final TextView end) {
        super(context);
        setTitle("选择时间");
        setContentView(R.layout.dialog_date);
        final TimePicker beginPicker = (TimePicker) findViewById(R.id.dialog_date_begin);
        final TimePicker endPicker = (TimePicker) findViewById(R.id.dialog_date_end);
        setTime(beginPicker, begin.getText().toString());
        setTime(endPicker, end.getText().toString());
        findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                begin.setText(getTime(beginPicker));
                end.setText(getTime(endPicker));
                dismiss();
            }
        });
        findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    //24小时制，已有 HH:mm 时显示原来的时间
    private void setTime(TimePicker picker, String time) {
        picker.setIs24HourView(true);
        // Text like "9:05" passes and sets hour 9, minute 5; empty or other text fails the check
        // and leaves the picker at its default time.
        if (time.matches("\\d{1,2}:\\d{2}")) {
            picker.setHour(Integer.parseInt(time.split(":")[0]));
            picker.setMinute(Integer.parseInt(time.split(":")[1]));
        }
    }

    private String getTime(TimePicker picker) {
        // Pads both parts to two digits, so hour 9 and minute 5 become "09:05", which the check in
        // setTime accepts when the dialog opens again.
        return String.format("%02d:%02d", picker.getHour(), picker.getMinute());
    }
}
