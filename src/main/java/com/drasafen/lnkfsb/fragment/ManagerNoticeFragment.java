/*
 * Shows one page of notices and opens the tapped notice in GgDetailActivity. It reuses the
 * fendian_fragment layout and that layout's list view id. onCreateView clears saleNoticeList,
 * requests page 1 through showSaleNotice and attaches a SaleNotcieListAdapter over the same list,
 * which jsonToSaleNoticeData fills when the reply arrives. A tap builds a detail URL from the
 * notice id and passes it, with a fixed title, in a Bundle.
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

import com.drasafen.lnkfsb.activity.GgDetailActivity;
import com.drasafen.lnkfsb.adapter.SaleNotcieListAdapter;
import com.drasafen.lnkfsb.bean.SaleNotice;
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

public class ManagerNoticeFragment extends Fragment {
	/**
	 * Bound to the list view of the reused fendian_fragment layout, which is why it uses the
	 * fendian id.
	 */
	@ViewInject(R.id.fendian_listView)
	private ListView managerNotice_listView;
	 private SaleNotcieListAdapter adapter;
	 /**
	  * Shared between the adapter and the parser; cleared when the view is created and appended to
	  * by each reply.
	  */
	 private ArrayList<SaleNotice> saleNoticeList = new ArrayList<SaleNotice>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.fendian_fragment,
				container, false);
		ViewUtils.inject(this, parentView);
		saleNoticeList.clear();
		// Only the first page is requested here; no other page number is passed anywhere in this
		// class.
		showSaleNotice(1);
		adapter = new SaleNotcieListAdapter(saleNoticeList, getActivity());
		managerNotice_listView.setAdapter(adapter);
		managerNotice_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SaleNotice saleNotice = (SaleNotice) managerNotice_listView
						.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(),
						GgDetailActivity.class);
				Bundle bundle = new Bundle();
				// The notice id is appended after "pid=" on the URL from UrlUtils.getUrl; for
				// example, id 42 ends the URL in readPostapp?pid=42.
				bundle.putString("url", UrlUtils.getUrl("oa/post/readPostapp?pid=")
						+ saleNotice.getId());
				// The title string means "notice details" and is sent unchanged to the detail
				// screen.
				bundle.putString("title", "公告详情");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		return parentView;
	}
	
	private void showSaleNotice(int page){
		
		RequestParams params = new RequestParams();
		// The page number and the fixed rows and roleId values are all sent as string form fields.
		params.put("page", String.valueOf(page));
		params.put("rows", "10");
		params.put("roleId", "13");
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(5000);
		client.post(UrlUtils.getUrl("oa/post/showPost_app?"), params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				// A body of exactly "[]" adds nothing; every other body is parsed.
				if (!"[]".equals(content)) {
					jsonToSaleNoticeData(content);
				}
			}
			@Override
			public void onFailure(Throwable error) {
				// Socket and connect failures show a connection-error message and timeouts a
				// timeout message; anything else keeps the default asking the user to check the
				// network.
				String errorInfo = "请检查网络连接状态";
				if (error instanceof SocketException) {
					errorInfo = "网络连接异常";
				} else if (error instanceof SocketTimeoutException) {
					errorInfo = "网络连接超时";
				} else if (error instanceof ConnectException) {
					errorInfo = "网络连接异常";
				}
				// Skipped once the fragment is detached, because the toast needs the activity as
				// its context.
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
	 * Copies seven fields from each element into a SaleNotice and appends it to saleNoticeList. A
	 * JSONException stops the loop, keeps the rows already added and skips notifyDataSetChanged.
	 */
	private void jsonToSaleNoticeData(String content) {
		try {
			JSONArray saleNoticeArray = new JSONArray(content);
			for (int i = 0; i < saleNoticeArray.length(); i++) {
				SaleNotice saleNotice = new SaleNotice();
				JSONObject saleNoticeObj = saleNoticeArray.getJSONObject(i);
				String userId = StringUtils.josnExist(saleNoticeObj, "userId");
				String postType =  StringUtils.josnExist(saleNoticeObj, "postType");
				String postTitle = StringUtils.josnExist(saleNoticeObj, "postTitle");
				String readnum =StringUtils.josnExist(saleNoticeObj, "readnum");
				String id = StringUtils.josnExist(saleNoticeObj, "id");
				String createName = StringUtils.josnExist(saleNoticeObj, "createName");
				String createTime =StringUtils.josnExist(saleNoticeObj, "createTime");
				saleNotice.setUserId(userId);
				saleNotice.setPostType(postType);
				saleNotice.setPostTitle(postTitle);
				saleNotice.setReadnum(readnum);
				saleNotice.setId(id);
				saleNotice.setCreateName(createName);
				saleNotice.setCreateTime(createTime);
				saleNoticeList.add(saleNotice);
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
