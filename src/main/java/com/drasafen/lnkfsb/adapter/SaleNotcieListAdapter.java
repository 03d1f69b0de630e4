/*
 * Supplies one row per SaleNotice using fendianlist_item, showing only the notice's post title in
 * city_text. getView keeps each position's row in mapView after its first inflation, with the
 * ViewHolder as the tag, and rebinds the title on every call. convertView is ignored, so the cache
 * grows to one View per position shown.
 */
package com.drasafen.lnkfsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasafen.lnkfsb.bean.SaleNotice;
import com.zaldefen.jlf.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SaleNotcieListAdapter  extends BaseAdapter{
	private LayoutInflater inflater;
	private ArrayList<SaleNotice> saleNoticeList; 
	
	private Context context;
	HashMap<Integer, View> mapView;
	public SaleNotcieListAdapter(ArrayList<SaleNotice>  saleNoticeList,Context c){
		inflater = LayoutInflater.from(c);
		this.saleNoticeList=saleNoticeList;
		this.context=c;
		if(mapView == null){
			mapView = new HashMap<Integer, View>();
			
		}
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return saleNoticeList.size();
	}

	@Override
	public Object getItem(int position) {
		return saleNoticeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A hit here skips inflation entirely. A miss creates the row once for this position.
		View item = mapView.get(position);
		ViewHolder holder;
		if (null == item) {
			holder = new ViewHolder();
			 
				item = inflater.inflate(R.layout.fendianlist_item,	null);
				
				holder.city_text = (TextView) item.findViewById(R.id.city_text);
				
			item.setTag(holder);
			mapView.put(position, item);
		}else{
			holder = (ViewHolder) item.getTag();
		}
		
		final SaleNotice saleNotice=saleNoticeList.get(position);
		
		// Read on each call, so an updated title at this position appears in the cached row.
		holder.city_text.setText(saleNotice.getPostTitle());
		return item;
	}

	class ViewHolder {

		TextView city_text;
	}

}
