/*
 * Shows one string per cell from mRes. The inflated level_detail_item root is itself the TextView,
 * and each new cell gets a fixed height.
 */
package com.tds.chengyuguess.level;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tds.chengyuguess.R;

import java.util.List;

public class LevelDetailAdapter extends BaseAdapter {
	
	private List<String> mRes;
	
	private Context mContext;
	
	private LayoutInflater mInflater;
	
	
	public LevelDetailAdapter(Context mContext, List<String> list){
		super();
		this.mRes = list;
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(this.mContext);
	}
	@Override
	public int getCount() {
		return mRes.size();
	}

	@Override
	public Object getItem(int position) {
		return mRes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a newly inflated cell gets the layout params; a recycled cell keeps them.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.level_detail_item, null);
			// The height is rounded to whole pixels by adding 0.5 before the int cast.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(mContext.getResources().getDimension(R.dimen.grid_item_detail_height) + 0.5));
			convertView.setLayoutParams(lp);
		}
		
		((TextView)convertView).setText(mRes.get(position));
		
		
		return convertView;
	}

}
