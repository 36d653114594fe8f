/*
 * Fragment counterpart of the activity base: a per-fragment Volley queue is built in onCreate and
 * stopped in onDestroy, and the request overloads end in one method that tags each request with
 * url_c. The callbacks onHttpBack and onError receive that tag. Before sending, any pending
 * request with the same tag is cancelled, so only the newest call for a given url_c reaches the
 * callbacks. Two helpers set or read TextView text by resource id.
 */
package com.example.administrator.merchants.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFragment extends Fragment {

	public RequestQueue fQueue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fQueue = Volley.newRequestQueue(getActivity());
	}

	@Override
	public void onDestroy() {
		fQueue.stop();
		super.onDestroy();
	}

	protected void getDataFromServer(String url, String[] key, String[] values, final String url_c) {
		JSONObject params = new JSONObject();

		try {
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

	protected void getDataFromServer(String url, JSONObject parmas, int method, final String url_c) {
		// Cancelling by tag first and then tagging the new request with the same url_c means that
		// calling twice for "x" drops the first reply if it has not been delivered yet.
		fQueue.cancelAll(url_c);
		System.out.println("url:   " + url);
		System.out.println("params:   " + parmas);
		
		try {
			JsonObjectRequest jsonRequest = new JsonObjectRequest(method, url, parmas,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							System.out.println(response);
							onHttpBack(response, url_c);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							onError(url_c);
						}
					});
			jsonRequest.setTag(url_c);
			fQueue.add(jsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void getDataFromServerByGet(String url, final String url_c) {
		getDataFromServer(url, null, Method.GET, url_c);
	}
	

	public void onError(String url) {
	}

	public abstract void onHttpBack(JSONObject response, String url_c);
	
	protected void setTextValue(View view, int valueRid, String value) {
		TextView textView = (TextView) view.findViewById(valueRid);
		textView.setText(value);
	}

	/**
	 * Reads from getView(), so it only works between onCreateView and the destruction of the view;
	 * the text comes back with leading and trailing whitespace trimmed.
	 */
	protected String getTextValue(int ValueRid) {
		TextView textView = ((TextView) getView().findViewById(ValueRid));
		String value = textView.getText().toString().trim();
		return value;
	}

}
