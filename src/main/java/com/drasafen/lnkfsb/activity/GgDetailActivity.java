/*
 * Shows one web page in a WebView, with its address and title taken from the launching Intent's
 * extras and the header tinted by the saved skin colour. No WebViewClient is set, so tapped links
 * follow the WebView's default handling, and the Back key walks the page history before the
 * activity closes.
 */
package com.drasafen.lnkfsb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasafen.lnkfsb.bean.selfItem;
import com.drasafen.lnkfsb.bean.sharedPreferenceData;
import com.drasafen.lnkfsb.utils.UrlUtils;
import com.zaldefen.jlf.R;

public class GgDetailActivity extends Activity
{

	private WebView webView;
	private Bundle bundle;
	private TextView tv;
	private ImageView iv;
	private String url;
	private String server_url;
	private String user_id;

	private RelativeLayout imageBit;
	private int colorflag = 1;
	private String result = "";
	private selfItem si = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, which is why it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gedetail);
		server_url = UrlUtils.getUrl();
		user_id = UrlUtils.getId();

		tv = (TextView) findViewById(R.id.textView1);
		iv = (ImageView) findViewById(R.id.back);
		iv.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// RESULT_OK tells a caller that used startActivityForResult that the screen was
				// closed with the back icon.
				GgDetailActivity.this.setResult(RESULT_OK);
				GgDetailActivity.this.finish();
			}
		});
		imageBit = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		// 取得保存的皮肤颜色
		sharedPreferenceData sd = new sharedPreferenceData();
		colorflag = sd.getColor(GgDetailActivity.this);
		// Only 1, 2 and 3 map to a background; any other saved value keeps the layout's own.
		switch (colorflag)
		{
			case 1:
				imageBit.setBackgroundResource(R.drawable.color1);
				break;
			case 2:
				imageBit.setBackgroundResource(R.drawable.color2);
				break;
			case 3:
				imageBit.setBackgroundResource(R.drawable.color3);
				break;
		}
		webView = (WebView) findViewById(R.id.webView1);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.requestFocus();

		webView.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{

				// Back goes to the previous page while history exists; returning false afterwards
				// lets the activity close.
				if (event.getAction() == KeyEvent.ACTION_DOWN)
				{
					if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
					{
						webView.goBack();
						return true;
					}
				}
				return false;
			}
		});
		bundle = this.getIntent().getExtras();
		url = bundle.getString("url");// 获取传递过来的地址信息
		String title = bundle.getString("title");// 获得当前的标签的标题信息
		// A missing title leaves the layout's default header text.
		if (title != null)
		{
			tv.setText(title);
		}
		// Loaded last, after the settings and key listener are in place.
		webView.loadUrl(url);
	}

}
