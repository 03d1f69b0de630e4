/*
 * Supplies rows for a list of orders in one of two forms, picked once at construction. With
 * isMyOrder set, each row uses my_order_item and shows the order number, formatted creation time,
 * deal status and total. Otherwise it uses order_list_item and shows the number, creator name and
 * total. getView inflates a row the first time a position is asked for, tags it with its
 * ViewHolder and keeps it in mapView under that position. Later calls for that position return the
 * same View with its text rebound from orderList.
 */
package com.drasafen.lnkfsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasafen.lnkfsb.bean.OrderItem;
import com.drasafen.lnkfsb.utils.DateUtils;
import com.zaldefen.jlf.R;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderListdAdapter  extends BaseAdapter{
	private LayoutInflater inflater;
	private ArrayList<OrderItem> orderList; 
	private Context context;
	/**
	 * No setter changes this after construction, so every cached row was inflated for the same
	 * layout that the binding branch in getView expects.
	 */
	private boolean isMyOrder=false;
	/**
	 * Cache from position to row. Entries are never removed, so it grows to one View per position
	 * ever shown, and convertView is not used.
	 */
	HashMap<Integer, View> mapView;
	public OrderListdAdapter(ArrayList<OrderItem>  orderList,Context c){
		inflater = LayoutInflater.from(c);
		this.orderList=orderList;
		this.context=c;
		if(mapView == null){
			mapView = new HashMap<Integer, View>();
			
		}
		inflater = LayoutInflater.from(context);
	}
	public OrderListdAdapter(ArrayList<OrderItem>  orderList,Context c,boolean isMyOrder){
		inflater = LayoutInflater.from(c);
		this.orderList=orderList;
		this.context=c;
		this.isMyOrder=isMyOrder;
		if(mapView == null){
			mapView = new HashMap<Integer, View>();
			
		}
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than any order number.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View item = mapView.get(position);
		ViewHolder holder;
		if (null == item) {
			holder = new ViewHolder();
			if(this.isMyOrder){
				item = inflater.inflate(R.layout.my_order_item,	null);
				holder.order_num_text = (TextView) item.findViewById(R.id.order_num_text);
				// In the my-order layout this holder field is bound to the time view, which
				// receives the formatted creation time rather than a person's name.
				holder.order_person_text = (TextView) item.findViewById(R.id.order_time_text);
				holder.order_price_text = (TextView) item.findViewById(R.id.order_price_text);
				// Only assigned in this branch. With the other layout it stays null, and only the
				// isMyOrder binding below reads it.
				holder.order_no_pay_text= (TextView) item.findViewById(R.id.nopay_text);
				
			}else{
				item = inflater.inflate(R.layout.order_list_item,	null);
				holder.order_num_text = (TextView) item.findViewById(R.id.order_num_text);
				holder.order_person_text = (TextView) item.findViewById(R.id.order_person_text);
				holder.order_price_text = (TextView) item.findViewById(R.id.order_price_text);
			}
			item.setTag(holder);
			mapView.put(position, item);
		}else{
			holder = (ViewHolder) item.getTag();
		}
		
		// Fetched on every call, so a cached row shows the current element at its position even if
		// the list changed.
		final OrderItem orderItem=orderList.get(position);
		
		if(this.isMyOrder){
			holder.order_person_text.setText(DateUtils.getDataeFromExrtactForm (orderItem.getCreateTime()));
			holder.order_no_pay_text.setText(orderItem.getDealStatus());
			holder.order_num_text.setText(orderItem.getOrdernum());
			holder.order_price_text.setText(orderItem.getOrderTotal());
		}else{
			holder.order_num_text.setText(orderItem.getOrdernum());
			holder.order_person_text.setText(orderItem.getCreateName());
			holder.order_price_text.setText(orderItem.getOrderTotal());
		}

		return item;
	}

	class ViewHolder {
		TextView order_num_text;
		TextView order_person_text;
		TextView order_price_text;
		TextView order_no_pay_text;
	}

}
