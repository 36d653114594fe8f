/*
 * Lazily created singleton over the app-private "mutual" SharedPreferences file, with paired
 * setters and getters for a key string, display flags, an image string, an address, two indices, a
 * first-run flag, search history and coordinates. Every setter writes through one shared Editor
 * and calls commit, which writes synchronously, so the matching getter sees the value as soon as
 * the setter returns. The first access needs MutualApplication.getIntence() to return a live
 * Context. Getters fall back to defaults when nothing is stored: empty strings, false, 0, true for
 * first run, and 32 and 118 for latitude and longitude.
 */
package com.example.administrator.merchants.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.example.administrator.merchants.http.MutualApplication;

import java.util.ArrayList;
import java.util.List;

public class SharedPreferenceUtil {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private static SharedPreferenceUtil instence;

    private SharedPreferenceUtil() {
        // 指定存储空间
        preferences = MutualApplication.getIntence().getSharedPreferences("mutual",
                Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static SharedPreferenceUtil getInstence() {
        if (instence == null) {
            instence = new SharedPreferenceUtil();
        }
        return instence;
    }


    public void setKey(String key) {
        // 将一个字符串值存储到存储空间
        editor.putString("key", key);
        editor.commit();
    }

    public String getKey() {
        // 根据键获取内存空间中的值
        return preferences.getString("key", "");
    }

    public void setDayShow(boolean isShow) {
        editor.putBoolean("dayShow", isShow);
        editor.commit();
    }

    public boolean getDayShow() {
        return preferences.getBoolean("dayShow", false);
    }

    public void setImg(String isShow) {
        editor.putString("Img", isShow);
        editor.commit();
    }

    public String getImg() {
        return preferences.getString("Img", "");
    }

    //保存地址
    public void setAddress(String address) {
        editor.putString("address", address);
        editor.commit();
    }

    public String getAddress() {

        return preferences.getString("address", "");
    }

    //地址是否显示
    public void setShow(boolean isshow) {
        editor.putBoolean("isShow", isshow);
        editor.commit();
    }

    public boolean getShow() {

        return preferences.getBoolean("isShow", false);
    }

    //纬
    double curLat = 32;
    //经
    double curLon = 118;
    //添加需要传递的index下标
    public void setAddIndex(int index){
        editor.putInt("index",index);
        editor.commit();
    }

    public int getIndex(){
        return preferences.getInt("index",0);
    }
    //主页跳转的 下标
    public void setMainIndex(int index){
        editor.putInt("mainIndex",index);
        editor.commit();
    }

    public int getMainIndex(){
       if (preferences.contains("mainIndex")){
           return preferences.getInt("mainIndex",0);
       }
        return 0;
    }
    //保存app是否是第一次运行
    public void setIsFirstRun(){
        // Always stores false, so getIsFirstRun returns true only until this has been called once.
        editor.putBoolean("is_first_run", false);
        editor.commit();
    }

    public boolean getIsFirstRun(){
        return preferences.getBoolean("is_first_run", true);
    }



    //获取历史搜索key
    public List<String> getSearchHistory(){
        List<String> history=new ArrayList<>();
        String his = preferences.getString("search_history", "");
        if(!TextUtils.isEmpty(his)){
            // Entries are joined with ';' plus a trailing ';', which split drops, so "b;a;" yields
            // [b, a]; a key that itself contains ';' comes back as separate entries.
            String[] array = his.split(";");
            for (int i=0;i<array.length;i++){
                history.add(array[i]);
            }
        }
        return history;
    }

    public void addSearchHistory(String key){
        if(!TextUtils.isEmpty(key)) {
            List<String> pre = getSearchHistory();
            // A repeated key is moved to the front rather than duplicated: history [a, b] plus b
            // is saved as "b;a;".
            if (pre.contains(key)) {
                pre.remove(key);
            }
            pre.add(0, key);
            StringBuffer newhis = new StringBuffer();
            for (int i = 0; i < pre.size(); i++) {
                newhis.append(pre.get(i) + ";");
            }
            editor.putString("search_history", newhis.toString());
            editor.commit();
        }
    }

    public void deleteSearchHistory(){
        editor.putString("search_history", "");
        editor.commit();
    }
    //保存经纬度
    public void setLat(String address){
        editor.putString("lat",address);
        editor.commit();
    }
    public double getLat(){
       // With nothing stored the default is String.valueOf(32.0), which is "32.0" and parses back
       // to 32.0; a stored string that is not numeric makes parseDouble throw
       // NumberFormatException.
       return Double.parseDouble(preferences.getString("lat", String.valueOf(curLat)));
    }
    public void setLon(String address){
        editor.putString("lon",address);
        editor.commit();
    }

    public double getLon(){
        // Same scheme as getLat, defaulting to 118.0.
        return Double.parseDouble(preferences.getString("lon", String.valueOf(curLon)));
    }

}
