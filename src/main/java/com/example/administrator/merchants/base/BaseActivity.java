/*
 * Base for activities that fetch JSON over HTTP with Volley: each instance builds its own request
 * queue in onCreate and stops it in onDestroy. Subclasses call one of the getDataFromServer
 * overloads, and all of them end in the four-argument version that builds a JsonObjectRequest. The
 * string url_c chosen by the caller travels with the request and comes back in OkBack on success
 * or in error on failure, so one subclass can tell several requests apart.
 */
package com.example.administrator.merchants.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.administrator.merchants.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基类Acivity
 *
 */
public abstract class BaseActivity extends Activity {

	public RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here, so no request may be sent before onCreate runs.
		mQueue = Volley.newRequestQueue(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's worker threads so they do not outlive the activity.
		mQueue.stop();
		super.onDestroy();
	}

	/**
	 * 返回
	 * @param view
     */
	public void onBack(View view){
		finish();
	}
	
	@Override
	public void setTitle(int titleId) {
		TextView head_title = ((TextView) findViewById(R.id.head_title));
		if (head_title != null)
			head_title.setText(titleId);
	}
	
	public void error(String url) {
	}

	/**
	 * Requests built here carry no tag and nothing cancels them, so two calls with the same url_c
	 * can both call back.
	 */
	protected void getDataFromServer(String url, JSONObject parmas, int method, final String url_c) {

		System.out.println("url:   " + url);
		System.out.println("params:   " + parmas);

		try {
			JsonObjectRequest jsonRequest = new JsonObjectRequest(method, url, parmas,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							System.out.println(response);
							OkBack(response, url_c);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.i("——————————————error", "error" + error);
							error(url_c);
						}
					});
			mQueue.add(jsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void getDataFromServer(String url, String[] key, String[] values, final String url_c) {
		JSONObject params = new JSONObject();
		try {
			// values must have at least as many entries as key; key[i] pairs with values[i] as one
			// JSON field, and a later duplicate key overwrites the earlier one.
			for (int i = 0; i < key.length; i++) {
				params.put(key[i], values[i]);
			}
			getDataFromServer(url, params, url_c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void getDataFromServer(String url, JSONObject parmas, final String url_c) {

		getDataFromServer(url, parmas, Method.POST, url_c);
	}

	protected void getDataFromServerByGet(String url, final String url_c) {
		getDataFromServer(url, null,Method.GET, url_c);
	}


	/**
	 * 回调方法
	 * @param response
	 * @param url_c
     */
	public abstract void OkBack(JSONObject response, String url_c);

}
