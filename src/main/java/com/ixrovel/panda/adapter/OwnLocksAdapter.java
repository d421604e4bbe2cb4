/*
 * Supplies list rows for the locks the current user owns, one row per LockInfoModel held by
 * reference from the constructor. Each row shows the area name with the area id colored and, when
 * the model has a credit count, how many people the lock is authorized to.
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

public class OwnLocksAdapter extends BaseAdapter {

	private Context mContext;
	private List<LockInfoModel> infoModels;

	public OwnLocksAdapter(Context context, List<LockInfoModel> models) {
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
		View mView = LayoutInflater.from(mContext).inflate(R.layout.item_select_lock_own, null);
		TextView mLockName = (TextView) mView.findViewById(R.id.text_lock_name);
		TextView mAuthoNum = (TextView) mView.findViewById(R.id.text_autho_num);
		String name = lockInfoModel.getAreaName() + "<font color='#fc854f'>" + lockInfoModel.getAreaId() + "</font>号";
		mLockName.setText(Html.fromHtml(name));
		// An empty or null count leaves the layout's default text, as the row is freshly inflated;
		// a count of "3" renders 已授权3人使用 with the 3 colored.
		if (!TextUtils.isEmpty(lockInfoModel.getCreditCount())) {
			String num = "已授权<font color='#fc854f'>" + lockInfoModel.getCreditCount() + "</font>人使用";
			mAuthoNum.setText(Html.fromHtml(num));
		}
		return mView;
	}

}
