/*
 * Shows places for a map search screen, each row with the model's name and address under an icon.
 * The TYPE given at construction decides the icon for every row: search rows get the find icon and
 * history rows the history icon. The models list is public and read on each call, so callers can
 * swap or edit it and then refresh.
 */
package com.ixrovel.panda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.model.MapSearchHistoryModel;

import java.util.List;

public class MapSearchAdapter extends BaseAdapter {
	/**
	 * The two modes the adapter can run in; an instance keeps the one it was built with, as mType
	 * has no setter.
	 */
	public static enum TYPE {
		search, history,
	}

	private Context mContext;
	public List<MapSearchHistoryModel> models;
	private TYPE mType;
	/**
	 * Stored but not used.
	 */
	private String keyWord;

	public MapSearchAdapter(Context context, List<MapSearchHistoryModel> searchModels, TYPE type, String key) {
		mContext = context;
		models = searchModels;
		mType = type;
		keyWord = key;

	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MapSearchHistoryModel model = models.get(position);
		// A new row is inflated each call; convertView is not used.
		View mView = LayoutInflater.from(mContext).inflate(R.layout.item_map_search, null);
		ImageView imgTitle = (ImageView) mView.findViewById(R.id.image_search_title);
		switch (mType) {
		case search:
			imgTitle.setImageResource(R.drawable.map_search_find);
			break;
		case history:
			imgTitle.setImageResource(R.drawable.map_search_history);
			break;
		}
		TextView mSearchName = (TextView) mView.findViewById(R.id.text_search_name);
		mSearchName.setText(model.name);
		TextView mSearchDes = (TextView) mView.findViewById(R.id.text_search_des);
		mSearchDes.setText(model.address);
		return mView;
	}
}
