/*
 * Static helpers for formatting a time and checking or spacing phone and bank card numbers. The
 * two spacing methods attach a TextWatcher to an EditText that re-inserts spaces at fixed digit
 * counts after every edit.
 */
package com.example.administrator.merchants.timer;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 时间格式、手机号/银行卡号校验和输入格式
 */
public class DateUtils {

    //毫秒转成 yyyy-MM-dd HH:mm
    public static String getDateToString(long millis) {
        // A new formatter is built per call, and the device's default time zone applies to the
        // result.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    //手机号正则（与地址页相同）
    public static boolean gephonetzhenze(String phone) {
        // Accepts exactly 11 digits starting with 13, 15, 18 or 170 and no separators, e.g.
        // "13812345678" passes but "138 1234 5678" does not.
        return Pattern.compile("^((13[0-9])|(15[0-9])|(18[0-9])|(170))\\d{8}$").matcher(phone).matches();
    }

    //银行卡号：16到19位数字
    public static boolean getbankzhenze(String card) {
        return Pattern.compile("^\\d{16,19}$").matcher(card).matches();
    }

    //银行卡号每4位加一个空格
    public static void getAddCard(EditText editText) {
        // Breaks at 4, 8, 12 and 16 digits give groups of four, e.g. "1234567812345678" becomes
        // "1234 5678 1234 5678".
        addSpace(editText, new int[]{4, 8, 12, 16});
    }

    //手机号按 3-4-4 加空格
    public static void getaddphone(EditText editText) {
        addSpace(editText, new int[]{3, 7});
    }

    private static void addSpace(final EditText editText, final int[] breaks) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Existing spaces are stripped first, so the groups are rebuilt from the bare
                // digits after each insert or delete.
                String digits = s.toString().replaceAll(" ", "");
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    for (int b : breaks) {
                        // A space goes in before the character whose index equals a break, e.g.
                        // breaks {3, 7} turn "13812345678" into "138 1234 5678".
                        if (i == b) {
                            builder.append(' ');
                        }
                    }
                    builder.append(digits.charAt(i));
                }
                String text = builder.toString();
                //内容不变时不再设置，避免反复触发
                if (!text.equals(s.toString())) {
                    editText.setText(text);
                    // The cursor moves to the end after reformatting, even when the edit was in
                    // the middle.
                    editText.setSelection(text.length());
                }
            }
        });
    }
}
