/*
 * Dialog for editing the shop introduction: the text box starts with the given TextView's text, OK
 * copies the edited text back into that TextView and closes, and cancel closes without changes.
 * Saving beyond the TextView is left to its owner.
 */
package com.example.administrator.merchants.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.merchants.R;

/**
 * 编辑店铺介绍
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, final TextView textView) {
        super(context);
        setTitle("店铺介绍");
        setContentView(R.layout.dialog_my);
        final EditText editText = (EditText) findViewById(R.id.dialog_my_text);
        editText.setText(textView.getText());
        findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
