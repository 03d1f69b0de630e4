/*
 * Supplies one row per PhoneInfo using phonelist_item, showing the name and the number. getView
 * inflates a row the first time a position is requested, tags it with its ViewHolder and stores it
 * in mapView. Every call then rebinds the two text views from phoneList, and convertView is never
 * used.
 */
package com.drasafen.lnkfsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasafen.lnkfsb.bean.PhoneInfo;
import com.zaldefen.jlf.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PhoneListdAdapter  extends BaseAdapter{
	private LayoutInflater inflater;
	private ArrayList<PhoneInfo> phoneList;

	private Context context;
	HashMap<Integer, View> mapView;
	public PhoneListdAdapter(ArrayList<PhoneInfo>  phoneList,Context c){
		inflater = LayoutInflater.from(c);
		this.phoneList=phoneList;
		this.context=c;
		if(mapView == null){
			mapView = new HashMap<Integer, View>();
			
		}
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return phoneList.size();
	}

	@Override
	public Object getItem(int position) {
		return phoneList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The same position always yields the same View, because entries are never removed from
		// mapView.
		View item = mapView.get(position);
		ViewHolder holder;
		if (null == item) {
			holder = new ViewHolder();
				item = inflater.inflate(R.layout.phonelist_item,	null);
				holder.product_img = (ImageView) item.findViewById(R.id.news_image);
				holder.phone_Name_text = (TextView) item.findViewById(R.id.titile_text);
				holder.phone_Number_text = (TextView) item.findViewById(R.id.price_text);
			item.setTag(holder);
			mapView.put(position, item);
		}else{
			// The holder was attached as the tag when the row was inflated, so the views need not
			// be looked up again.
			holder = (ViewHolder) item.getTag();
		}
		
		// Read on each call, so a changed element at this position shows its current name and
		// number in the cached row.
		final PhoneInfo phoneInfo=phoneList.get(position);
		
		holder.phone_Name_text.setText(phoneInfo.getPhone_Name());
		holder.phone_Number_text.setText(phoneInfo.getPhone_Number());
		return item;
	}

	class ViewHolder {

		ImageView product_img;
		TextView phone_Name_text;
		TextView phone_Number_text;
	}

}
