/*
 * Reusable dialog for entering a single value into a caller's TextView, with the hint used as both
 * title and placeholder and a unit label beside the input. It starts from the TextView's current
 * text; OK writes the input back as typed and closes, cancel just closes.
 */
package com.example.administrator.merchants.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.merchants.R;

/**
 * 输入一个数字（配送时长、起送价、配送费），单位显示在输入框后
 */
public class AllDialog extends Dialog {

    public AllDialog(Context context, final TextView textView, String hint, String unit) {
        super(context);
        setTitle(hint);
        setContentView(R.layout.dialog_all);
        final EditText editText = (EditText) findViewById(R.id.dialog_all_number);
        editText.setHint(hint);
        editText.setText(textView.getText());
        ((TextView) findViewById(R.id.dialog_all_unit)).setText(unit);
        findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //店铺信息接口直接提交这个文本，所以只写数字
                textView.setText(editText.getText().toString());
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
}
