/*
 * Lists contact phone numbers fetched from the server and dials the one the user taps.
 * onCreateView clears phoneList, sends the POST, and then wraps that same list in a
 * PhoneListdAdapter. jsonToPhoneData later appends to the shared list and notifies the adapter, so
 * the list object must never be replaced. Tapping a row reads its PhoneInfo back from the ListView
 * and passes its number to PhoneUtil.callNumber.
 */
package com.drasafen.lnkfsb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.drasafen.lnkfsb.adapter.PhoneListdAdapter;
import com.drasafen.lnkfsb.bean.PhoneInfo;
import com.drasafen.lnkfsb.utils.PhoneUtil;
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

/**
 * 
 * Des:联系人
 */
public class ContactUsFragment extends Fragment {
	@ViewInject(R.id.phone_listView)
	private ListView phone_listView;
	private PhoneListdAdapter adapter;
	/**
	 * Shared by the adapter and the parser; it is cleared in onCreateView and only appended to
	 * after that.
	 */
	private ArrayList<PhoneInfo> phoneList = new ArrayList<PhoneInfo>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parentView = inflater
				.inflate(R.layout.phone_fragment, container, false);
		ViewUtils.inject(this, parentView);
		// The field outlives onCreateView, so this clear drops rows left over from an earlier view
		// of the same fragment instance.
		phoneList.clear();
		// The request goes out before the adapter exists, but its reply is handled in a later
		// main-thread callback, by which time adapter has been assigned below.
		initData();
		adapter = new PhoneListdAdapter(phoneList, getActivity());
		phone_listView.setAdapter(adapter);
		phone_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition returns the adapter's item, which the cast expects to be a
				// PhoneInfo taken from phoneList.
				PhoneInfo phoneInfo = (PhoneInfo) phone_listView
						.getItemAtPosition(position);
				PhoneUtil.callNumber(getActivity(),
						phoneInfo.getPhone_Number());
			}
		});
		return parentView;
	}

	private void initData() {
		RequestParams params = new RequestParams();
		params.put("id", UrlUtils.getId());
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(5000);
		client.post(UrlUtils.getUrl("ws/allphone?"), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						
						// Only the exact body "[]" is skipped; an empty array written any other
						// way still parses and adds no rows.
						if(!"[]".equals(content)){
							jsonToPhoneData(content);
						}
					}
					@Override
					public void onFailure(Throwable error) {
						// Socket and connect failures map to a connection-error message and
						// timeouts to a timeout message; any other error keeps the
						// check-your-network default.
						String errorInfo = "请检查网络连接状态";
						if (error instanceof SocketException) {
							errorInfo = "网络连接异常";
						} else if (error instanceof SocketTimeoutException) {
							errorInfo = "网络连接超时";
						} else if (error instanceof ConnectException) {
							errorInfo = "网络连接异常";
						}
						// The toast is dropped when the fragment is no longer attached to an
						// activity.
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
	 * Appends one PhoneInfo per array element. phoneList is cleared only when the view is made
	 * again. Only name, number and id are stored; the create and update fields are
	 * read but not kept. A malformed element ends the loop: rows parsed before it stay in the
	 * list, but notifyDataSetChanged is skipped.
	 */
	private void jsonToPhoneData(String content) {
		try {
			JSONArray phoneArray = new JSONArray(content);
			for (int i = 0; i < phoneArray.length(); i++) {
				PhoneInfo phoneInfo = new PhoneInfo();
				JSONObject phoneObj = phoneArray.getJSONObject(i);
				String phone_Name = StringUtils.josnExist(phoneObj,
						"phone_Name");
				String phone_Number = StringUtils.josnExist(phoneObj,
						"phone_Number");
				String id = StringUtils.josnExist(phoneObj, "id");
				String createName = StringUtils.josnExist(phoneObj,
						"createName");
				String createTime = StringUtils.josnExist(phoneObj,
						"createTime");
				String updateName = StringUtils.josnExist(phoneObj,
						"updateName");
				String updateTime = StringUtils.josnExist(phoneObj,
						"updateTime");
				phoneInfo.setPhone_Name(phone_Name);
				phoneInfo.setPhone_Number(phone_Number);
				phoneInfo.setId(id);
				phoneList.add(phoneInfo);
			}
			// Notifying once after the loop redraws the list a single time for the whole batch.
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
