/*
 * Supplies the shop list's rows: each ShopItem in the held list becomes one inflated row whose two
 * text views show its tip and yuanbao strings. A ViewHolder kept in each row's tag lets recycled
 * rows skip the view lookups, and the list is read live, so its contents at draw time decide what
 * appears.
 */
package com.tds.chengyuguess.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tds.chengyuguess.R;

import java.util.List;

public class ShopAdapter extends BaseAdapter{

	private List<ShopItem> mShopItems;
	private Context mContext;
	private LayoutInflater mInflater;
	
	public ShopAdapter(List<ShopItem> shopItems,Context ctx) {
		this.mShopItems=shopItems;
		this.mContext=ctx;
		this.mInflater=LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return this.mShopItems.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mShopItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if(convertView==null){
			convertView=this.mInflater.inflate(R.layout.shop_list_item, null);
			mViewHolder=new ViewHolder();
			mViewHolder.tip=(TextView) convertView.findViewById(R.id.item_tips);
			mViewHolder.yuanbao=(TextView) convertView.findViewById(R.id.item_yuanbao);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder=(ViewHolder) convertView.getTag();
		}
		ShopItem item=this.mShopItems.get(position);
		mViewHolder.tip.setText(item.getTip());
		// The value is a String, so it is shown as text, not read as a resource id.
		mViewHolder.yuanbao.setText(item.getYuanbao());
		return convertView;
	}

	private static class ViewHolder {
		TextView tip;
		TextView yuanbao;
	}
	
}
