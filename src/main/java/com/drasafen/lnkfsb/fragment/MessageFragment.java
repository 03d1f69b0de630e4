/*
 * Lets the user write an SMS, pick its recipient from the contacts and send it from the device.
 * onCreateView binds the views and sets the colour and height of the top bar from saved
 * preferences and Constant.displayHeight. It then starts a worker thread that downloads text from
 * ws/allSms and hands it to mHandler, which fills the content field on the main thread. Tapping
 * the right-hand drawable of the number field opens a contact picker, and onActivityResult writes
 * the chosen contact's first phone number into that field. Clicking the send layout splits the
 * content into SMS parts and sends each one to the typed number.
 */
package com.drasafen.lnkfsb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.drasafen.lnkfsb.bean.Constant;
import com.drasafen.lnkfsb.bean.WsSms;
import com.drasafen.lnkfsb.bean.sharedPreferenceData;
import com.drasafen.lnkfsb.utils.UrlUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zaldefen.jlf.R;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MessageFragment extends Fragment implements View.OnClickListener {
	@ViewInject(R.id.RelativeLayout3)
	private RelativeLayout rl;
	/**
	 * Colour choice read from sharedPreferenceData; 1 to 3 select a background, and any other
	 * value keeps the layout's own.
	 */
	private int colorflag = 1;
	@ViewInject(R.id.RelativeLayout1)
	private RelativeLayout send;
	@ViewInject(R.id.editText1)
	private EditText number_edit;
	@ViewInject(R.id.editText2)
	private EditText content_edit;
	@ViewInject(R.id.back)
	private ImageView back;
	/**
	 * Holds the last number taken from a picked contact.
	 */
	private String phoneNumber;
	private Handler mHandler;
	private String server_url;
	private String user_id;
	/**
	 * Written by the worker thread and read by mHandler only after the what=1 message has been
	 * sent.
	 */
	private String text = "";

	/*** 
	 * 返回联系人信息
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request that returns RESULT_OK is treated as a contact pick; the only request
		// started here uses code 888.
		if (resultCode == Activity.RESULT_OK) {
			Uri uridate = data.getData();
			Cursor cursor = getActivity().getContentResolver().query(uridate,
					null, null, null, null);
			// Reads the contact's _id from the first row of the picked contact.
			cursor.moveToFirst();
			String con_id = cursor.getString(cursor.getColumnIndex("_id"));
			cursor.close();
			// Looks up that contact's phone rows by contact_id and keeps the number from the first
			// row, so a contact with several numbers yields only the first one.
			Cursor phones = getActivity().getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					"contact_id = " + con_id, null, null);
			phones.moveToFirst();
			phoneNumber = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			phones.close();
			number_edit.setText(phoneNumber);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.activity_message,
				container, false);
		ViewUtils.inject(this, parentView);
		server_url = UrlUtils.getUrl();
		user_id = UrlUtils.getId();
		number_edit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The check runs when the finger lifts. Index 2 of getCompoundDrawables() is the
				// right-hand drawable.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					int x = (int) event.getX();
					int y = (int) event.getY();
					Drawable dd = number_edit.getCompoundDrawables()[2];
					Rect rec = dd.getBounds();
					// The tap counts when x lies between the view's right edge minus the drawable
					// width and the right edge minus the right padding, and y lies within the top
					// and bottom padding.
					if (x >= v.getRight() - rec.width()
							&& x <= v.getRight() - v.getPaddingRight()
							&& y >= v.getPaddingTop()
							&& y <= v.getHeight() - v.getPaddingBottom()) {
						Intent intent = new Intent(Intent.ACTION_PICK,
								ContactsContract.Contacts.CONTENT_URI);
						startActivityForResult(intent, 888);
						// The event is turned into a cancel and false is returned, so the EditText
						// still receives it but does not handle it as an ordinary tap.
						event.setAction(MotionEvent.ACTION_CANCEL);
					}
				}
				return false;
			}
		});
		back.setOnClickListener(this);
		sharedPreferenceData sd = new sharedPreferenceData();
		colorflag = sd.getColor(getActivity());
		switch (colorflag) {
		case 1:
			rl.setBackgroundResource(R.drawable.color1);
			break;
		case 2:
			rl.setBackgroundResource(R.drawable.color2);
			break;
		case 3:
			rl.setBackgroundResource(R.drawable.color3);
			break;
		default:
			break;
		}
		// The height becomes 8% of Constant.displayHeight; for example, 1920 px gives 153.
		ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.height = (int) (Constant.displayHeight * 0.08F);
		rl.setLayoutParams(params);
		send.setOnClickListener(this);
		// The handler is created on the main thread, so handleMessage runs there and may touch
		// content_edit. The worker thread only fills text before posting what=1. Failures post
		// what=0, which changes nothing, and a non-200 status posts nothing.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1)
					content_edit.setText(text);
			}
		};
		new Thread() {
			@Override
			public void run() {
				super.run();
				// The request runs off the main thread because DefaultHttpClient blocks while it
				// waits on the network.
				Message msg = new Message();
				try {
					HttpGet request = new HttpGet(server_url + "ws/allSms?id=" + user_id);
					HttpResponse response = new DefaultHttpClient().execute(request);
					if (response.getStatusLine().getStatusCode() == 200) {
						String result = EntityUtils.toString(response
								.getEntity());
						Gson gson = new Gson();
						// Gson maps the body onto WsSms, and only its SMS content is kept.
						WsSms sms = gson.fromJson(result, WsSms.class);
						text = sms.getSms_content();
						msg.what = 1;
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					msg.what = 0;
					mHandler.sendMessage(msg);
				}
			}
		}.start();
		return parentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RelativeLayout1:
			try {
				String str_num = number_edit.getText().toString();
				String str_content = content_edit.getText().toString();
				// divideMessage splits text that is too long for one SMS into parts, and each part
				// is then sent on its own with no sent or delivery callbacks.
				SmsManager manager_sms = SmsManager.getDefault();
				ArrayList<String> texts = manager_sms
						.divideMessage(str_content);
				for (String text : texts) {
					manager_sms.sendTextMessage(str_num, null, text, null, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

}
