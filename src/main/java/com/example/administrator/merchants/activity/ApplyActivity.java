/*
 * A form with an amount field and a phone field. The button closes the screen only when both
 * fields are non-empty, and shows a toast asking to fill them in otherwise. The entered values are
 * neither sent nor returned by this code.
 */
package com.example.administrator.merchants.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.administrator.merchants.R;
import com.example.administrator.merchants.base.BaseActivity;

import org.json.JSONObject;

public class ApplyActivity extends BaseActivity {
    private EditText money;
    private EditText tel;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);
        setTitle(R.string.apply);
        money = (EditText) findViewById(R.id.activity_apply_money);
        tel = (EditText) findViewById(R.id.activity_apply_tel);
        button = (Button) findViewById(R.id.activity_apply_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty text is rejected, so spaces alone pass.
                if ("".equals(money.getText().toString()) || "".equals(tel.getText().toString())) {
                    Toast.makeText(ApplyActivity.this, "请填全信息！", Toast.LENGTH_LONG).show();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void OkBack(JSONObject response, String tag) {

    }
}
