/*
 * Binds LevelItem objects to recycled level_item rows of a fixed height. A ViewHolder kept in each
 * row's tag keeps the findViewById lookups to one per inflated view. Title, detail and lock are
 * all reset on every bind.
 */
package com.tds.chengyuguess.level;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tds.chengyuguess.R;

import java.util.List;

public class LevelAdapter extends BaseAdapter {

	private List<LevelItem> mRes;
	
	private Context mContext;
	
	private LayoutInflater mInflater;

	public LevelAdapter(Context mContext, List<LevelItem> list) {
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

		ViewHolder mViewHolder;
		
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.level_item, null);
			// The dimension is rounded to whole pixels by adding 0.5 before the cast truncates,
			// e.g. 47.6 becomes 48.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(mContext.getResources().getDimension(R.dimen.grid_item_height) + 0.5));
			convertView.setLayoutParams(lp);
			
			mViewHolder = new ViewHolder();
			mViewHolder.mDetailTxt = (TextView) convertView.findViewById(R.id.detail_text);
			mViewHolder.mTitleTxt = (TextView) convertView.findViewById(R.id.title_text);
			mViewHolder.mLock = (ImageView) convertView.findViewById(R.id.lock);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		LevelItem item = mRes.get(position);
		
		mViewHolder.mDetailTxt.setText(item.getDetailTxt());
		mViewHolder.mTitleTxt.setText(item.getTitleTxt());
		
		// Both branches set the image and the visibility, so a recycled row never keeps the lock
		// of the item it last showed.
		if(item.isShouldLockVisible()){
			mViewHolder.mLock.setImageResource(LevelItem.getLockId());
			mViewHolder.mLock.setVisibility(View.VISIBLE);
		}else{
			mViewHolder.mLock.setImageDrawable(null);
			mViewHolder.mLock.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
/**
 * Holds the row's three child views, stored as the row's tag when the row is inflated.
 */
private static class ViewHolder{
	TextView mDetailTxt;
	TextView mTitleTxt;
	ImageView mLock;
}

}
