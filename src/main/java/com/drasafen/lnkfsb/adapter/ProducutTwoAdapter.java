/*
 * Supplies grid cells for IndexSon entries, each showing an image fetched by id through
 * BitmapUtils and the entry's remark as text. Unlike the position-cached adapters, it recycles
 * convertView and creates a ViewHolder only when no reusable view is passed in. The constructor
 * used fixes the picture endpoint. The int form with level 1 requests class-one pictures, the
 * boolean form with true requests class-three pictures, and anything else requests class-two
 * pictures. Both three-argument forms also call flushCache on their BitmapUtils before first use.
 */
package com.drasafen.lnkfsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasafen.lnkfsb.bean.IndexSon;
import com.drasafen.lnkfsb.utils.StringUtils;
import com.drasafen.lnkfsb.utils.UrlUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.zaldefen.jlf.R;

import java.util.ArrayList;

public class ProducutTwoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<IndexSon> sonList;
	private BitmapUtils bitmapUtils;

	private Context context;
	private BitmapDisplayConfig disPlayConfig;
	/**
	 * Only the value 1 changes behaviour. It is tested before isThree, though no constructor sets
	 * both.
	 */
	private int level = 0;
	private boolean isThree = false;

	public ProducutTwoAdapter(ArrayList<IndexSon> sonList, Context context) {
		this.sonList = sonList;
		this.context = context;
		bitmapUtils = new BitmapUtils(context);
		disPlayConfig = new BitmapDisplayConfig();
		disPlayConfig.setLoadingDrawable(context.getResources().getDrawable(R.drawable.list_img_default));
		inflater = LayoutInflater.from(context);
	}

	public ProducutTwoAdapter(ArrayList<IndexSon> sonList, Context context, int level) {
		this.sonList = sonList;
		this.context = context;
		this.level = level;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.flushCache();
		disPlayConfig = new BitmapDisplayConfig();
		disPlayConfig.setLoadingDrawable(context.getResources().getDrawable(R.drawable.list_img_default));
		inflater = LayoutInflater.from(context);
	}

	public ProducutTwoAdapter(ArrayList<IndexSon> sonList, Context context, boolean isThree) {
		this.sonList = sonList;
		this.context = context;
		this.isThree = isThree;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.flushCache();
		disPlayConfig = new BitmapDisplayConfig();
		disPlayConfig.setLoadingDrawable(context.getResources().getDrawable(R.drawable.list_img_default));
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.sonList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.sonList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means the grid has no cell to reuse, so a new one is inflated and its
		// views are looked up once.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.main_grid_item, null);
			holder.pro_img = (ImageView) convertView.findViewById(R.id.image_icon);
			holder.pro_text = (TextView) convertView.findViewById(R.id.text_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IndexSon item = this.sonList.get(position);
		// A blank id starts no image load; the row shows the placeholder instead.
		if (StringUtils.isNotBlank(item.getId())) {
			// For example, id 7 with level 1 passes ws/showClassOnePic?id=7 to UrlUtils.getUrl.
			// With the boolean form set true it would pass ws/showClassThreePic?id=7 instead.
			if (this.level == 1) {
				bitmapUtils.display(holder.pro_img, UrlUtils.getUrl("ws/showClassOnePic?id=" + item.getId()),
						disPlayConfig);
			} else if (isThree) {
				bitmapUtils.display(holder.pro_img, UrlUtils.getUrl("ws/showClassThreePic?id=" + item.getId()),
						disPlayConfig);
			} else {
				bitmapUtils.display(holder.pro_img, UrlUtils.getUrl("ws/showClassTwoPic?id=" + item.getId()),
						disPlayConfig);
			}

		} else {
			// Because cells are recycled, resetting to the placeholder keeps a reused cell from
			// showing the image of the entry it held before.
			holder.pro_img.setImageResource(R.drawable.list_img_default);
		}
		// Set on every call for the same reason, since a recycled cell still carries the previous
		// entry's text.
		holder.pro_text.setText(item.getRemark());

		return convertView;
	}

	class ViewHolder {
		ImageView pro_img;
		TextView pro_text;
	}

}
