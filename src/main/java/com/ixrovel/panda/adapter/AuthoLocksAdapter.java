/*
 * Supplies list rows for locks that another user has authorized the current user to use, one row
 * per LockInfoModel in the list given to the constructor. The list is held by reference, and
 * getView turns each model's area name, area id and granting user id into HTML with colored spans.
 */
package com.ixrovel.panda.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.model.LockInfoModel;

import java.util.List;

public class AuthoLocksAdapter extends BaseAdapter {

	private Context mContext;
	private List<LockInfoModel> infoModels;

	public AuthoLocksAdapter(Context context, List<LockInfoModel> models) {
		mContext = context;
		this.infoModels = models;
	}

	@Override
	public int getCount() {
		return infoModels.size();
	}

	@Override
	public Object getItem(int position) {
		return infoModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LockInfoModel lockInfoModel = infoModels.get(position);
		// A new row is inflated on every call and convertView is ignored, so a text left unset
		// below keeps the layout's default.
		View mView = LayoutInflater.from(mContext).inflate(R.layout.item_select_lock_autho, null);
		TextView mLockName = (TextView) mView.findViewById(R.id.text_lock_name);
		TextView mAuthoNum = (TextView) mView.findViewById(R.id.text_autho_num);
		// With area name "A" and area id 7 this yields "A<font color='#fb4a83'>7</font>号", so only
		// the id is colored.
		String name = lockInfoModel.getAreaName() + "<font color='#fb4a83'>" + lockInfoModel.getAreaId() + "</font>号";
		mLockName.setText(Html.fromHtml(name));
		if (!TextUtils.isEmpty(lockInfoModel.getUserid())) {
			String authoText = "<font color='#fb4a83'>" + lockInfoModel.getUserid() + "</font>已授权您使用此地锁";
			mAuthoNum.setText(Html.fromHtml(authoText));
		}
		return mView;
	}

}
