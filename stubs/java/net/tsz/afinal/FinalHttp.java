// Stand-in for the afinal library's FinalHttp (not served by any registry): a form POST
// (application/x-www-form-urlencoded, UTF-8) carried out by android-async-http; the body reaches
// AjaxCallBack.onSuccess(String), an error reaches onFailure(Throwable, statusCode, message).
package net.tsz.afinal;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class FinalHttp {

	private final AsyncHttpClient client = new AsyncHttpClient();

	@SuppressWarnings("unchecked")
	public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
		RequestParams form = new RequestParams();
		if (params != null) {
			for (Map.Entry<String, String> e : params.getFields().entrySet()) {
				if (e.getValue() != null) {
					form.put(e.getKey(), e.getValue());
				}
			}
		}
		client.post(url, form, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				cb.onSuccess(body == null ? "" : new String(body, StandardCharsets.UTF_8));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				cb.onFailure(error, statusCode, error == null ? null : error.getMessage());
			}
		});
	}
}
