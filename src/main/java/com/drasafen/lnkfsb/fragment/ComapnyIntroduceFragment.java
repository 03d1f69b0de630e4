/*
 * Shows the company introduction in a single TextView. onCreateView inflates the layout, binds the
 * annotated field through ViewUtils.inject and then starts an asynchronous POST carrying the id
 * from UrlUtils.getId. A successful reply is parsed as a JSON object, and its "about" value is
 * rendered as HTML into the text view. A failed request shows a short toast whose text depends on
 * the exception type.
 */
package com.drasafen.lnkfsb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Des:公司简介
 */
public class ComapnyIntroduceFragment extends Fragment {
	@ViewInject(R.id.company_text)
	private TextView company_introduce_text;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.company_introduce_fragment,
				container, false);
		// Injection has to run before initData so that company_introduce_text is bound by the time
		// the reply is displayed.
		ViewUtils.inject(this, parentView);
		initData();
		return parentView;
	}

	private void initData() {
		RequestParams params = new RequestParams();
		params.put("id", UrlUtils.getId());
		AsyncHttpClient client = new AsyncHttpClient();
		// Uses a 5000 ms timeout; a request that runs past it ends in onFailure instead of
		// onSuccess.
		client.setTimeout(5000);
		client.post(UrlUtils.getUrl("ws/firminfojson?"), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						// A reply of exactly "{}" is skipped and the text stays as laid out; any
						// other body goes to the parser, and a parse error is only printed.
						if (!"{}".equals(content)) {
							try {
								JSONObject obj = new JSONObject(content);
								String companyAbout = StringUtils.josnExist(obj,
										"about");
								// Html.fromHtml turns the markup in the "about" value into styled
								// text rather than showing the tags.
								company_introduce_text.setText(Html.fromHtml(companyAbout));
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(Throwable error) {
						String errorInfo = "请检查网络连接状态";
						// Socket and connect failures show a connection-error message and timeouts
						// a timeout message; anything else keeps the default message, which asks
						// the user to check the network.
						if (error instanceof SocketException) {
							errorInfo = "网络连接异常";
						} else if (error instanceof SocketTimeoutException) {
							errorInfo = "网络连接超时";
						} else if (error instanceof ConnectException) {
							errorInfo = "网络连接异常";
						}
						// The reply can arrive after the fragment is detached, when getActivity()
						// returns null; the toast is then dropped.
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

}
