/*
 * Shows a list of Fendian entries fetched from the server and opens FendianListActivity for the
 * one tapped. onCreateView clears fendianList, posts the id from UrlUtils.getId and builds a
 * FendianListdAdapter over that same list. jsonToFendianData later appends parsed rows to the list
 * and notifies the adapter. Request errors are reported as a toast, but only while the fragment is
 * attached.
 */
package com.drasafen.lnkfsb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.drasafen.lnkfsb.activity.FendianListActivity;
import com.drasafen.lnkfsb.adapter.FendianListdAdapter;
import com.drasafen.lnkfsb.bean.FendianInfo;
import com.drasafen.lnkfsb.utils.StringUtils;
import com.drasafen.lnkfsb.utils.UrlUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldefen.jlf.R;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FendianFragment extends Fragment {
	@ViewInject(R.id.fendian_listView)
	private ListView fendian_listView;
	private FendianListdAdapter adapter;
	/**
	 * The adapter reads this list directly, so rows added by the parser show up after
	 * notifyDataSetChanged without a new adapter.
	 */
	private ArrayList<FendianInfo> fendianList = new ArrayList<FendianInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parentView = inflater
				.inflate(R.layout.fendian_fragment, container, false);
		ViewUtils.inject(this, parentView);
		// Without this clear, a recreated view would show the old rows followed by the newly
		// fetched ones.
		fendianList.clear();
		// The reply is handled after onCreateView returns, so adapter is already set when the
		// parser notifies it.
		initData();
		adapter = new FendianListdAdapter(fendianList, getActivity());
		fendian_listView.setAdapter(adapter);
		fendian_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				FendianInfo fendianInfo = (FendianInfo) fendian_listView
						.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(),
						FendianListActivity.class);
				// Only the row's id is passed on, under the extra key "id"; the opened activity
				// does not receive the name.
				intent.putExtra("id", fendianInfo.getId());
				startActivity(intent);
			}
		});
		return parentView;
	}

	private void initData() {
		RequestParams params = new RequestParams();
		params.put("id", UrlUtils.getId());
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(5000);
		client.post(UrlUtils.getUrl("ws/getNewsListFenDian?"), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						// An exact "[]" body means there is nothing to add; any other body is
						// handed to the parser.
						if (!"[]".equals(content)) {
							jsonToFendianData(content);
						}
					}

					@Override
					public void onFailure(Throwable error) {
						// Socket and connect failures show a connection-error text and timeouts a
						// timeout text; other errors keep the default that asks the user to check
						// the network.
						String errorInfo = "请检查网络连接状态";
						if (error instanceof SocketException) {
							errorInfo = "网络连接异常";
						} else if (error instanceof SocketTimeoutException) {
							errorInfo = "网络连接超时";
						} else if (error instanceof ConnectException) {
							errorInfo = "网络连接异常";
						}
						// Skipped once the fragment is detached, because no context is available
						// for the toast.
						if (getActivity() != null) {
							Toast.makeText(getActivity(), errorInfo,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFinish() {
					}
				});
	}

	/**
	 * Each element becomes a FendianInfo holding only id and name. Rows are appended to
	 * fendianList, which is cleared only when the view is made again. On a JSONException the rows
	 * parsed before it stay in the list, but the adapter is not notified.
	 */
	private void jsonToFendianData(String content) {
		try {
			JSONArray fendianArray = new JSONArray(content);
			for (int i = 0; i < fendianArray.length(); i++) {
				FendianInfo fendianInfo = new FendianInfo();
				JSONObject fendianObj = fendianArray.getJSONObject(i);
				String id = StringUtils.josnExist(fendianObj, "id");
				String name = StringUtils.josnExist(fendianObj, "name");
				fendianInfo.setId(id);
				fendianInfo.setName(name);
				fendianList.add(fendianInfo);
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
