/*
 * Lists the people a lock owner has authorized on one lock and lets the owner revoke each one. A
 * row's delete icon opens a confirmation dialog; confirming records the row in deletePos and sends
 * a delete request for that one person and the lock id, and the shared listener
 * mDeleteAuthoListener handles the reply. On success the row is removed from the caller's list,
 * the view refreshes and the count label passed in from outside is rewritten, so the list and that
 * label stay in step.
 */
package com.ixrovel.panda.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.dialog.DeleteAuthoPersonDialog;
import com.ixrovel.panda.entity.AuthoPersonInfo;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.net.http.model.IDataStatusChangedListener;
import com.ixrovel.panda.request.DeleteAuthoPersoRequest;
import com.ixrovel.panda.response.DeleteAuthoPersonResponse;
import com.ixrovel.panda.util.ToastUtil;

import java.util.ArrayList;

public class AuthoPersonsAdapter extends BaseAdapter {

	private ArrayList<AuthoPersonInfo> personList;
	private Context mContext;
	private String mLockId;
	private TextView mPersonNum;
	private DeleteAuthoPersonDialog deleteAuthoPersonDialog;
	/**
	 * Index of the row whose deletion is pending; -1 means none, and it goes back to -1 once the
	 * row is removed.
	 */
	private int deletePos = -1;

	public AuthoPersonsAdapter(Context context, ArrayList<AuthoPersonInfo> list, String lockId, TextView personNum) {
		personList = list;
		mContext = context;
		mLockId = lockId;
		mPersonNum = personNum;
	}

	@Override
	public int getCount() {
		return personList.size();
	}

	@Override
	public Object getItem(int position) {
		return personList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View mView = LayoutInflater.from(mContext).inflate(R.layout.item_autho_person, null);
		AuthoPersonInfo personInfo = personList.get(position);
		TextView mName = (TextView) mView.findViewById(R.id.text_name);
		TextView mPhone = (TextView) mView.findViewById(R.id.text_phone_autho);
		ImageView mDelete = (ImageView) mView.findViewById(R.id.image_delete);
		mName.setText(personInfo.nickName);
		mPhone.setText(personInfo.userId);
		mDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The index is captured when the row is drawn, and the person is looked up again
				// from the list at click time.
				deleteAuthoPersonDialog = new DeleteAuthoPersonDialog(mContext, personList.get(position));
				deleteAuthoPersonDialog.setClicklistener(new DeleteAuthoPersonDialog.ClickListenerInterface() {

					@Override
					public void doConfirm() {
						// Nothing here dismisses the dialog; the listener does so only on a 200
						// reply.
						deletePos = position;
						ArrayList<AuthoPersonInfo> list = new ArrayList<AuthoPersonInfo>();
						list.add(personList.get(deletePos));
						deleteAuthoPersoRequest = new DeleteAuthoPersoRequest(mContext, list, mLockId);
						deleteAuthoPersoRequest.get(mDeleteAuthoListener);
					}

					@Override
					public void doCancel() {
						deleteAuthoPersonDialog.dismiss();
					}

				});
			}
		});
		return mView;
	}

	DeleteAuthoPersoRequest deleteAuthoPersoRequest;
	/**
	 * 请求回调
	 */
	IDataStatusChangedListener<DeleteAuthoPersonResponse> mDeleteAuthoListener = new IDataStatusChangedListener<DeleteAuthoPersonResponse>() {

		@Override
		public void onDataStatusChanged(BaseRequest<DeleteAuthoPersonResponse> data,
				DeleteAuthoPersonResponse response, int dataStatus, Throwable error) {
			// A null response counts as a network failure; code 200 removes the row, code 414
			// picks a message from the first non-empty list, checked as nonCreditedUsers,
			// invalidLocks, invalidUsers, and any other code shows the network message.
			if (response == null) {
				ToastUtil.showToast(mContext, "网路异常，请确保网络正常后重试");
			} else if (TextUtils.equals("200", response.errNo)) {
				ToastUtil.showToast(mContext, "删除授权人成功！");
				deleteAuthoPersonDialog.dismiss();
				if (deletePos != -1) {
					// For example, with three people and deletePos 1, the second entry is removed
					// and the label reads 已授权给2名小伙伴使用.
					personList.remove(deletePos);
					deletePos = -1;
					notifyDataSetChanged();
					mPersonNum.setText("已授权给" + personList.size() + "名小伙伴使用");
				}

			} else if (TextUtils.equals("414", response.errNo)) {
				if (!response.nonCreditedUsers.isEmpty()) {
					ToastUtil.showToast(mContext, "该用户未被授权，不能重复删除");
				} else if (!response.invalidLocks.isEmpty()) {
					ToastUtil.showToast(mContext, "该地锁不存在或无权操作");
				} else if (!response.invalidUsers.isEmpty()) {
					ToastUtil.showToast(mContext, "该用户不存在");
				}
			} else {
				ToastUtil.showToast(mContext, "网路异常，请确保网络正常后重试");
			}
		}
	};
}
