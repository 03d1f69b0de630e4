/*
 * Supplies one row per ProductItem using productlist_item, showing a picture loaded from its pic
 * path through FinalBitmap, the product name and the price. Rows are cached per position in
 * mapView. The first getView call for a position inflates the row and tags it with a ViewHolder,
 * and later calls reuse that View, rebinding the image and texts from proList.
 */
package com.drasafen.lnkfsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasafen.lnkfsb.bean.ProductItem;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.zaldefen.jlf.R;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.FinalBitmap;

public class ProductListdAdapter  extends BaseAdapter{
	private LayoutInflater inflater;
	private ArrayList<ProductItem> proList; 
	private Context context;
	HashMap<Integer, View> mapView;
	BitmapDisplayConfig disPlayConfig;
	private FinalBitmap fb;
	public ProductListdAdapter(ArrayList<ProductItem>  proList,Context c){
		// Created from the same context as the inflater. getView hands each row's image view and
		// picture path to it for loading.
		fb= FinalBitmap.create(c);
		inflater = LayoutInflater.from(c);
		this.proList=proList;
		this.context=c;
		if(mapView == null){
			mapView = new HashMap<Integer, View>();
			
		}
		disPlayConfig=new BitmapDisplayConfig();
		disPlayConfig.setLoadingDrawable(c.getResources().getDrawable(R.drawable.list_img_default));
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return proList.size();
	}

	@Override
	public Object getItem(int position) {
		return proList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View item = mapView.get(position);
		ViewHolder holder;
		if (null == item) {
			holder = new ViewHolder();
			 
				item = inflater.inflate(R.layout.productlist_item,	null);
				holder.product_img = (ImageView) item.findViewById(R.id.news_image);
				holder.title_text = (TextView) item.findViewById(R.id.titile_text);
				holder.price_text = (TextView) item.findViewById(R.id.price_text);
				holder.make_price_text = (TextView) item.findViewById(R.id.make_price_text);
				holder.line = item.findViewById(R.id.line);
			 
			item.setTag(holder);
			// Kept for the adapter's lifetime, so each position inflates its layout at most once.
			mapView.put(position, item);
		}else{
			holder = (ViewHolder) item.getTag();
		}
		final ProductItem productItem=proList.get(position);
		// Asked for on every call, even when the row came from the cache, so the image follows the
		// current element at this position.
		fb.display(holder.product_img, productItem.getPicPath());
		holder.title_text.setText(productItem.getProductName());
		// Plain concatenation with no number formatting, so a price of 12.5 shows as ￥12.5.
		holder.price_text.setText("￥"+productItem.getProductPrice());
		return item;
	}

	class ViewHolder {

		ImageView product_img;
		TextView title_text;
		TextView price_text;
		TextView make_price_text;
		View line;
	}

}
