/*
 * Opens a dialog prefilled with the shop's district and street taken from two TextViews owned by
 * the caller. The user edits both fields; OK copies the edited text back into those same TextViews
 * and closes, while cancel closes without touching them, so nothing is saved anywhere else here.
 */
package com.example.administrator.merchants.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.merchants.R;

/**
 * 编辑店铺所在区和详细地址
 */
public class AddressDialog extends Dialog {

    /**
     * Both TextViews must stay attached while the dialog is open, since the OK handler writes into
     * them later.
     */
    public AddressDialog(Context context, final TextView area, final TextView street) {
        super(context);
        setTitle("店铺地址");
        setContentView(R.layout.dialog_address);
        final EditText areaEdit = (EditText) findViewById(R.id.dialog_address_area);
        final EditText streetEdit = (EditText) findViewById(R.id.dialog_address_street);
        areaEdit.setText(area.getText());
        streetEdit.setText(street.getText());
        findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                area.setText(areaEdit.getText().toString());
                street.setText(streetEdit.getText().toString());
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
