/*
 * Shows a server-supplied web page inside a WebView and turns taps on its links into app
 * navigation. onCreate reads the starting address and title from the Intent extras, applies the
 * saved skin colour, and installs a WebViewClient whose shouldOverrideUrlLoading matches each
 * tapped address against keywords. Category-level links ask the server for a remark record and
 * open a new copy of this activity, either on the next level or on a product list. Cart, order,
 * branch, navigation and purchase links each get their own handling. server_url and user_id come
 * from UrlUtils and go into every server address built here, and the options menu saves the
 * current page as a bookmark.
 */
package com.drasafen.lnkfsb.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drasafen.lnkfsb.bean.Urls;
import com.drasafen.lnkfsb.bean.bookMarkItem;
import com.drasafen.lnkfsb.bean.bookmarkDataBase;
import com.drasafen.lnkfsb.bean.selfItem;
import com.drasafen.lnkfsb.bean.sharedPreferenceData;
import com.drasafen.lnkfsb.utils.UrlUtils;
import com.zaldefen.jlf.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class FirmInfoActivity extends Activity {
	private TextView tv;
	private ImageView iv, img;
	private Bundle bundle;
	/**
	 * url holds the starting address from the Intent; inside shouldOverrideUrlLoading a parameter
	 * of the same name shadows it, so that code always works on the tapped address.
	 */
	private String url, server_url, user_id;
	private RelativeLayout imageBit;

	private WebView webView;
	/**
	 * Skin index read from sharedPreferenceData; only 1, 2 and 3 map to a background, and any
	 * other value keeps the layout's own background.
	 */
	private int colorflag = 1;
	/**
	 * result and si are shared by every category lookup; shouldOverrideUrlLoading resets si to
	 * null before each tap, so a record from an earlier tap cannot trigger navigation when the new
	 * lookup fails.
	 */
	private String result = "";
	private selfItem si = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, which is why it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_firm_info);
		server_url = UrlUtils.getUrl();
		user_id = UrlUtils.getId();

		tv = (TextView) findViewById(R.id.textView1);
		img = (ImageView) findViewById(R.id.firminfoimg);
		iv = (ImageView) findViewById(R.id.back);
		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				FirmInfoActivity.this.setResult(RESULT_OK);
				FirmInfoActivity.this.finish();
			}
		});
		imageBit = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		// 取得保存的皮肤颜色
		sharedPreferenceData sd = new sharedPreferenceData();
		colorflag = sd.getColor(FirmInfoActivity.this);
		switch (colorflag) {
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

		// Installed before the first loadUrl at the end of onCreate, so every link tapped in the
		// loaded page passes through this router.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				Intent self = new Intent(FirmInfoActivity.this, FirmInfoActivity.class);
				Bundle bundle = new Bundle();
				si = null;
				// Everything after the first '?' is taken as the id: for "…/erji?12", s[1] is
				// "12".
				String[] s = url.split("\\?");
				// The keyword picks the remark service: erji uses getOneRemark, sanji
				// getTwoRemark, siji getThreeRemark and liebiao getFourRemark. The tests run in
				// this order, so an address holding several keywords takes the first match.
				if (url.contains("erji")) {
					try {

						String nameUrl = server_url + "ws/getOneRemark?id=" + s[1];
						HttpGet request = new HttpGet(nameUrl);
						HttpResponse response;

						response = new DefaultHttpClient().execute(request);
						if (response.getStatusLine().getStatusCode() == 200) {
							result = EntityUtils.toString(response.getEntity());
							Gson gson = new Gson();
							si = gson.fromJson(result, selfItem.class);
						}

					} catch (Exception e) {
						Toast.makeText(FirmInfoActivity.this, "无法连接至服务器!", Toast.LENGTH_LONG).show();
					}
					if (si != null) {
						// A record id above 1 opens the next category level with this id as
						// fatherId; otherwise it opens the product list filtered by pcone.
						// Example: erji?12 with getId() 5 opens
						// getTwoAllJson?id=<user>&fatherId=12 under request code 1.
						if (si.getId() > 1) {
							bundle.putString("url", server_url + "ws/getTwoAllJson?id=" + user_id + "&fatherId=" + s[1]);
							bundle.putString("title", si.getName());// 二级标题
							self.putExtras(bundle);
							startActivityForResult(self, 1);
						} else {
							bundle.putString("url", server_url + "ws/findALlProductsByClass?id=" + user_id + "&pcone=" + s[1]);
							bundle.putString("title", si.getName());
							self.putExtras(bundle);
							startActivityForResult(self, 1);
						}
					}

				} else if (url.contains("sanji")) {
					try {

						String nameUrl = server_url + "ws/getTwoRemark?id=" + s[1];
						HttpGet request = new HttpGet(nameUrl);
						HttpResponse response;

						response = new DefaultHttpClient().execute(request);
						if (response.getStatusLine().getStatusCode() == 200) {
							result = EntityUtils.toString(response.getEntity());
							Gson gson = new Gson();
							si = gson.fromJson(result, selfItem.class);
						}

					} catch (Exception e) {
						Toast.makeText(FirmInfoActivity.this, "无法连接至服务器!", Toast.LENGTH_LONG).show();
					}
					if (si != null) {
						// Same rule one level down, using getThreeAllJson or pctwo and request
						// code 2.
						if (si.getId() > 1) {
							bundle.putString("url", server_url + "ws/getThreeAllJson?id=" + user_id + "&fatherId=" + s[1]);
							bundle.putString("title", si.getName());
							self.putExtras(bundle);
							startActivityForResult(self, 2);
						} else {
							bundle.putString("url", server_url + "ws/findALlProductsByClass?id=" + user_id + "&pctwo=" + s[1]);
							bundle.putString("title", si.getName());
							self.putExtras(bundle);
							startActivityForResult(self, 2);
						}
					}

				} else if (url.contains("siji")) {
					try {

						String nameUrl = server_url + "ws/getThreeRemark?id=" + s[1];
						HttpGet request = new HttpGet(nameUrl);
						HttpResponse response;

						response = new DefaultHttpClient().execute(request);
						if (response.getStatusLine().getStatusCode() == 200) {
							result = EntityUtils.toString(response.getEntity());
							Gson gson = new Gson();
							si = gson.fromJson(result, selfItem.class);
						}

					} catch (Exception e) {
						Toast.makeText(FirmInfoActivity.this, "无法连接至服务器!", Toast.LENGTH_LONG).show();
					}
					if (si != null) {
						// Same rule again, using getFourAllJson or pcthree and request code 3.
						if (si.getId() > 1) {
							bundle.putString("url", server_url + "ws/getFourAllJson?id=" + user_id + "&fatherId=" + s[1]);
							bundle.putString("title", si.getName());
							self.putExtras(bundle);
							startActivityForResult(self, 3);

						} else {
							bundle.putString("url", server_url + "ws/findALlProductsByClass?id=" + user_id + "&pcthree=" + s[1]);
							bundle.putString("title", si.getName());
							self.putExtras(bundle);
							startActivityForResult(self, 3);
						}
					}

				} else if (url.contains("liebiao")) {
					try {

						String nameUrl = server_url + "ws/getFourRemark?id=" + s[1];
						HttpGet request = new HttpGet(nameUrl);
						HttpResponse response;

						response = new DefaultHttpClient().execute(request);
						if (response.getStatusLine().getStatusCode() == 200) {
							result = EntityUtils.toString(response.getEntity());
							Gson gson = new Gson();
							si = gson.fromJson(result, selfItem.class);
						}

					} catch (Exception e) {
						Toast.makeText(FirmInfoActivity.this, "无法连接至服务器!", Toast.LENGTH_LONG).show();
					}

					// This level has no deeper category, so any returned record leads straight to
					// the product list by pcfour, under request code 4.
					if (si != null) {
						bundle.putString("url", server_url + "ws/findALlProductsByClass?id=" + user_id + "&pcfour=" + s[1]);
						bundle.putString("title", si.getName());
						self.putExtras(bundle);
						startActivityForResult(self, 4);
					}

				} else if (url.contains("showProduct")) {
					// 商品链接不做处理
				} else if (url.contains("addCart")) {
					// Only addresses with the same scheme, host and port as server_url get the
					// user id appended and sent; any other addCart address is dropped.
					if (!isServerUrl(url)) {
						return true;
					}
					sharedPreferenceData sd = new sharedPreferenceData();
					Long id = sd.getUserId(FirmInfoActivity.this);
					// A negative stored user id is treated as not logged in, and no request is
					// sent.
					if (id < 0) {
						Toast.makeText(FirmInfoActivity.this, "请先登录", Toast.LENGTH_LONG).show();
					} else {
						try {
							// The user id is appended with '&', so the tapped address is expected
							// to carry a query already.
							HttpGet request = new HttpGet(url + "&humanId=" + id);
							HttpResponse response = new DefaultHttpClient().execute(request);
							if (response.getStatusLine().getStatusCode() == 200) {
								result = EntityUtils.toString(response.getEntity());
								// Only a body of exactly "true" counts as success; any other body
								// with status 200 shows the failure Toast, and a status other than
								// 200 shows nothing.
								if (result.equals("true")) {
									Toast.makeText(FirmInfoActivity.this, "成功加入购物车", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(FirmInfoActivity.this, "加入购物车失败" + url + id + "000", Toast.LENGTH_SHORT).show();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(FirmInfoActivity.this, "加入败", Toast.LENGTH_SHORT).show();
						}
					}
				} else if (url.contains("syn_inform")) {
					Toast.makeText(FirmInfoActivity.this, "购买成功", Toast.LENGTH_LONG).show();
					// MainActivity is started on top, and this activity is not finished.
					Intent it = new Intent(FirmInfoActivity.this, MainActivity.class);
					startActivity(it);
				} else if (url.contains("app5")) {
					// Detail and branch pages open unchanged in a new copy of this activity with a
					// fixed title, under request codes 6 and 7.
					bundle.putString("url", url);
					bundle.putString("title", "信息详情");
					self.putExtras(bundle);
					startActivityForResult(self, 6);
				} else if (url.contains("getOneFendian")) {
					bundle.putString("url", url);
					bundle.putString("title", "分店详情");
					self.putExtras(bundle);
					startActivityForResult(self, 7);
				} else if (url.contains("indentDetailsK")) {
					// The order number is the text between the first and second '=': for
					// "…indentDetailsK?orderNum=A1" it is "A1". It is then put into a new address
					// on server_url and opened without a result request.
					String[] k = url.split("=");
					String orderNumber = k[1];
					Intent it = new Intent(FirmInfoActivity.this, FirmInfoActivity.class);
					bundle.putString("url", server_url + "oa/indent/indentDetailsK?orderNum=" + orderNumber);
					bundle.putString("title", "订单详情");
					it.putExtras(bundle);
					startActivity(it);
				} else if (url.contains("navigation")) {// 打开导航
					Intent navigation = new Intent(FirmInfoActivity.this, NavigationDemoActivity.class);
					// The address is expected as "…navigation?destination?city", with both parts
					// URL-encoded in UTF-8; pp[1] becomes "des" and pp[2] becomes "city".
					String[] pp = url.split("\\?");
					try {
						navigation.putExtra("des", URLDecoder.decode(pp[1], "UTF-8"));
						navigation.putExtra("city", URLDecoder.decode(pp[2], "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					startActivity(navigation);
				} else {
					// Any other address replaces the page in this same WebView and is added to its
					// back history.
					view.loadUrl(url);
				}

				return true;
			}
		});
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back walks the WebView history first; returning false once there is nothing to
				// go back to lets the activity handle the key and close.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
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
		// Bundle.getLong returns 0 when the extra is absent, so without a role id the search
		// button stays hidden.
		final Long userroleid = bundle.getLong("roleid");
		final Long uid = bundle.getLong("userloginid");
		if (title != null) {
			tv.setText(title);
			if (title.equals("订单列表") && (userroleid == 1L || userroleid == 2L)) { // 角色为 1 或 2 时，显示搜索
				img.setBackgroundResource(R.drawable.menu);
				img.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Bundle bb = new Bundle();
						bb.putString("url", server_url + "oa/subbranch/queryJurisdictionK?kuser_id=" + uid);// 跳转连接
						bb.putString("title", "信息检索");
						Intent it = new Intent(FirmInfoActivity.this, SearchFenDianActivity.class);
						it.putExtras(bb);
						startActivity(it);
					}
				});
			}
			if (title.equals("佣金列表")) {
			}
			if (title.equals("佣金结算")) {
			}
		}
		// A starting address with erji gets the same category rule as a tapped erji link, but the
		// page loads here instead of in a new activity, and the product-list case also relabels
		// the header. If the lookup fails, si stays null and nothing is loaded.
		if (url.contains("erji")) {
			String[] s = url.split("\\?");
			try {

				String nameUrl = server_url + "ws/getOneRemark?id=" + s[1];
				HttpGet request = new HttpGet(nameUrl);
				HttpResponse response;

				response = new DefaultHttpClient().execute(request);
				if (response.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(response.getEntity());
					Gson gson = new Gson();
					si = gson.fromJson(result, selfItem.class);
				}

			} catch (Exception e) {
				Toast.makeText(FirmInfoActivity.this, "无法连接至服务器!", Toast.LENGTH_LONG).show();
			}
			if (si != null) {
				if (si.getId() > 1) {
					webView.loadUrl(server_url + "ws/getTwoAllJson?id=" + user_id + "&fatherId=" + s[1]);
				} else {
					tv.setText("产品列表");
					webView.loadUrl(server_url + "ws/findALlProductsByClass?id=" + user_id + "&pcone=" + s[1]);
				}
			}
		} else {
			webView.loadUrl(url);
		}
	}
	private boolean isServerUrl(String target) {
		if (server_url == null || target == null) {
			return false;
		}
		Uri base = Uri.parse(server_url);
		Uri uri = Uri.parse(target);
		return base.getHost() != null && base.getHost().equalsIgnoreCase(uri.getHost())
				&& base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme())
				&& base.getPort() == uri.getPort();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		// groupId, itemId, order, title
		menu.add(0, 1, 1, "添加收藏").setIcon(android.R.drawable.ic_menu_add);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
			case 1:
				// 获取当前地址
				String url = webView.getUrl();
				// 获取当前标题
				Urls urls = new Urls();
				// The bookmark name comes from Urls.getStartUrl and is also the key for the
				// duplicate check, so two pages that give the same name cannot both be saved.
				String title = urls.getStartUrl(url);
				bookMarkItem items = new bookMarkItem();
				items.setMarkLink(url);
				items.setMarkName(title);
				bookmarkDataBase db = new bookmarkDataBase(FirmInfoActivity.this);
				bookMarkItem bookmarkitem = db.getbookmarkitem(title);
				if (bookmarkitem != null) {
					Toast.makeText(FirmInfoActivity.this, "请不要重复添加！", Toast.LENGTH_LONG).show();
				} else {
					db.insert(items);
					Toast.makeText(FirmInfoActivity.this, "已添加至收藏！", Toast.LENGTH_LONG).show();
				}
				// The database is closed on both the duplicate path and the insert path.
				db.dbClose();
				break;
			default:
				break;
		}

		return super.onMenuItemSelected(featureId, item);
	}

}
