package com.tds.chengyuguess.keyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.tds.chengyuguess.R;

import java.util.List;

public class KeyboardAdapter extends BaseAdapter {

	private List<KeyboardLetter> mLetters;

	private Context mContext;

	private LayoutInflater mInflater;
	
	private View.OnClickListener listener;

	public KeyboardAdapter(Context mContext, List<KeyboardLetter> res, View.OnClickListener l) {
		super();
		this.mContext = mContext;
		mInflater = LayoutInflater.from(this.mContext);
		this.mLetters = res;
		listener = l;
	}

	@Override
	public int getCount() {
		return mLetters.size();
	}

	@Override
	public Object getItem(int position) {
		return mLetters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only a newly inflated row gets the click listener and the height. The tag and the background
	 * are set on every call, so a reused row shows and types this position's letter.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KeyboardLetter letter = mLetters.get(position);

		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.letter, null);
			convertView.setOnClickListener(listener);

			// Adds 0.5 before truncating to round the pixel size, e.g. 47.6 becomes 48.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(mContext.getResources().getDimension(R.dimen.letter_height) + 0.5));
			convertView.setLayoutParams(lp);
		}

		convertView.setTag(letter);
		convertView.setBackgroundResource(letter.getDrawableRes());

		return convertView;
	}

}
