/*
 * Runs a countdown on a TextView: each tick shows the whole seconds left and disables the view,
 * and finishing re-enables it with a retry label; an optional TimeChoose listener gets true on
 * every tick and false at the end.
 */
package com.example.administrator.merchants.timer;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

public class Times extends CountDownTimer {
    private TextView getAutoCode;
    private TimeChoose timeChoose;
    public Times(Context context, long millisInFuture, long countDownInterval, TextView getAutoCode) {
        super(millisInFuture, countDownInterval);
        this.getAutoCode = getAutoCode;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // Integer division truncates, so 5999 ms remaining shows 5.
        getAutoCode.setText(millisUntilFinished / 1000 + "秒");
        if (timeChoose !=null) {
            timeChoose.timeState(true);
        }

        getAutoCode.setEnabled(false);
    }

    @Override
    public void onFinish() {

        getAutoCode.setEnabled(true);
        getAutoCode.setText("重新获取");
        if (timeChoose !=null){
            timeChoose.timeState(false);
        }
    }
    public interface TimeChoose{
        void timeState(Boolean state);
    }

    public void setTimeChoose(TimeChoose timeChoose) {
        this.timeChoose = timeChoose;
    }
}
