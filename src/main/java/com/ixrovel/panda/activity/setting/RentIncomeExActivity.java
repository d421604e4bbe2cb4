/*
 * Shows the user's rental income screen. initValues reads three cent amounts passed as string
 * extras and shows them as yuan totals. RentRecordUtil meanwhile pages reward, rent and lock-cost
 * records into three lists that grow as pages arrive. Each arrival or record-type switch rebuilds
 * mIncomeList from those lists through mergeIncomeList, and RentIncomeListAdapter draws it. A
 * header pull clears everything and queries again, while a footer pull or a resume queries with
 * the current list sizes, so the results are appended.
 */
package com.ixrovel.panda.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.activity.BaseTitleLayout;
import com.ixrovel.panda.dialog.WithdrawInstructionDialog;
import com.ixrovel.panda.entity.LockCost;
import com.ixrovel.panda.entity.RentRecord;
import com.ixrovel.panda.entity.RewardRecord;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.response.BaseResponse;
import com.ixrovel.panda.util.DateUtil;
import com.ixrovel.panda.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class RentIncomeExActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/* UI Definition */
	RentIncomeTitleLayout mTitleLayout;
	RentIncomeTotalLayout mWithDrawLayout;
	RentIncomeLayout mIncomeLayout;
	RentOutLayout mOutLayout;
	PullToRefreshView mLayoutListContainerIncome;
	ListView mIncomeListView;
	RentIncomeListAdapter mIncomeAdapter;
	RentRecordTypeLayout mRecordTypeLayout;

	/* Rent Record Definition */
	RentRecordUtil mRentRecordUtil = new RentRecordUtil();
	/**
	 * Raw records as received, appended page by page; their sizes are passed to every
	 * queryRentRecords call.
	 */
	List<RentRecord> mRentRecordList = new ArrayList<RentRecord>();
	List<RewardRecord> mRewardRecordList = new ArrayList<RewardRecord>();
	List<LockCost> mLockCostList = new ArrayList<LockCost>();
	/**
	 * Rows the adapter shows, rebuilt from the three raw lists on each merge; the item click
	 * handler indexes it directly with the list position.
	 */
	List<IncomeListItem> mIncomeList;

	/**
	 * Constant names are stored as strings in IncomeListItem.mType and compared case-insensitively
	 * when rows are drawn or clicked.
	 */
	enum IncomeType {
		reward, rent, cost
	}

	/**
	 * One display row: mMoney holds an integer count of cents as text, mDate is the time used for
	 * ordering and display, and mStartTime is set only for rent rows.
	 */
	class IncomeListItem {
		public String mDate;
		public String mStartTime;
		public String mMoney;
		public String mType;
		public String mId;
	}

	/**
	 * Record count passed as the last argument of every queryRentRecords call.
	 */
	static final int mCount = 10;

	// key definition
	public static final String KEY_WITHDRAWABLE_MONEY = "com.ixrovel.ddtc.activity.setting.RentIncomeExActivity.total_money";
	public static final String KEY_REWARD_MONEY = "com.ixrovel.ddtc.activity.setting.RentIncomeExActivity.reward_money";
	public static final String KEY_RENT_MONEY = "com.ixrovel.ddtc.activity.setting.RentIncomeExActivity.rent_money";

	/**
	 * Withdrawable cents taken from the intent; the starting -1 and any zero both pick the
	 * no-withdrawal instruction text.
	 */
	int mWithDrawMoney = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rent_income_ex);
		initViews();
		initValues();
		initListeners();
	}

	/* Initialise All subview */
	void initViews() {
		// findviewbyId
		mTitleLayout = (RentIncomeTitleLayout) findViewById(R.id.layout_title);
		mWithDrawLayout = (RentIncomeTotalLayout) findViewById(R.id.layout_total);
		mIncomeLayout = (RentIncomeLayout) findViewById(R.id.layout_reward);
		mOutLayout = (RentOutLayout) findViewById(R.id.layout_parking);
		mRecordTypeLayout = (RentRecordTypeLayout) findViewById(R.id.layout_rent_record_type);
		mLayoutListContainerIncome = (PullToRefreshView) findViewById(R.id.layout_list_container_income);
		mIncomeListView = (ListView) findViewById(R.id.listview_income);

		// initise data
		mIncomeList = new ArrayList<IncomeListItem>();
		mIncomeAdapter = new RentIncomeListAdapter();
		mIncomeListView.setAdapter(mIncomeAdapter);
	}

	/**
	 * Precondition: each of the three extras is a decimal integer string of cents, since
	 * Integer.valueOf throws on null or other text. Cents become two-decimal yuan, so 12345 shows
	 * 123.45, and the income figure adds reward and rent, so 1000 + 2500 shows 35.00. The out
	 * figure stays 0.00 until lock costs arrive.
	 */
	void initValues() {
		Intent preIntent = getIntent();
		int tTotalMoney = Integer.valueOf(preIntent
				.getStringExtra(KEY_WITHDRAWABLE_MONEY));
		int tRewardMoney = Integer.valueOf(preIntent
				.getStringExtra(KEY_REWARD_MONEY));
		int tRentMoney = Integer.valueOf(preIntent
				.getStringExtra(KEY_RENT_MONEY));

		mWithDrawMoney = tTotalMoney;
		mWithDrawLayout.setMoney(String.format("%.2f", tTotalMoney / 100.0));
		mIncomeLayout.setMoney(String.format("%.2f", (tRewardMoney + tRentMoney) / 100.0));
		mOutLayout.setMoney("0.00");
	}

	void initListeners() {
		mLayoutListContainerIncome.setOnHeaderRefreshListener(this);
		mLayoutListContainerIncome.setOnFooterRefreshListener(this);
		// init title layout
		mTitleLayout.setListener(new BaseTitleLayout.TitleLayoutListener() {
			@Override
			public void onRightClick() {
				showWithdrawInstructionDialog();
			}

			@Override
			public void onLeftClick() {
				onBackPressed();
			}
		});
		// All three record type buttons do the same thing: mergeIncomeList reads the newly
		// selected type itself, so the redraw picks the matching merge.
		mRecordTypeLayout.mListener = new RentRecordTypeLayout.RentRecordTypeListener() {

			@Override
			public void onTotalClicked() {
				mergeIncomeList();
				mIncomeAdapter.notifyDataSetChanged();
			}

			@Override
			public void onOutClicked() {
				mergeIncomeList();
				mIncomeAdapter.notifyDataSetChanged();
			}

			@Override
			public void onIncomeClicked() {
				mergeIncomeList();
				mIncomeAdapter.notifyDataSetChanged();
			}
		};
		mRentRecordUtil.mListener = new RentRecordUtil.RentRecordListener() {

			@Override
			public void onRentRecordSuccess(RentRecordUtil.RentRecordOut result) {
				mRewardRecordList.addAll(result.mRewardRecordList);
				mRentRecordList.addAll(result.mRentRecordList);
				mLockCostList.addAll(result.mLockRecordList);
				int tOutMoney = 0;
				for (LockCost tCost : mLockCostList) {
					tOutMoney += Integer.valueOf(tCost.money);
				}
				mOutLayout.setMoney(String.format("%.2f", tOutMoney / 100.0));
				mergeIncomeList();
				mIncomeAdapter.notifyDataSetChanged();
			}

			@Override
			public void onRentRecordFailed(BaseResponse response) {
				errProc(response);
			}

		};
		mIncomeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only lock-cost rows react to a click, by opening the lock cost dialog.
				IncomeListItem tItem = mIncomeList.get(position);
				if (tItem.mType.equalsIgnoreCase(IncomeType.cost.toString())) {
					new LockCostDialog(RentIncomeExActivity.this).show();
				}
			}
		});
	}

	private void showWithdrawInstructionDialog() {
		String tContent;
		if (mWithDrawMoney <= 0) {
			tContent = getResources().getString(
					R.string.text_withdraw_no_instruction);
		} else {
			tContent = getResources().getString(R.string.text_withdraw_instruction);
		}
		final WithdrawInstructionDialog dialog = new WithdrawInstructionDialog(
				this, tContent);
		dialog.setClicklistener(new WithdrawInstructionDialog.ClickListenerInterface() {
			@Override
			public void doConfirm() {
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first. The sizes start at zero, and nothing is
		// cleared here, so each later resume passes the larger sizes and appends what comes back.
		mRentRecordUtil.queryRentRecords(this, UserInfoModel.getInstance()
				.getToken(), mRewardRecordList.size(), mRentRecordList.size(),
				mLockCostList.size(), mCount);
	}

	/* records processing */
	void clearAllList() {
		// Empties the raw lists and the rows together and redraws, so the screen is blank while
		// the refresh query is outstanding and that query sees zero for every size.
		mRewardRecordList.clear();
		mRentRecordList.clear();
		mLockCostList.clear();
		mIncomeList.clear();
		mIncomeAdapter.notifyDataSetChanged();
	}

	/**
	 * Clears first so repeated merges never duplicate rows; the selected record type decides which
	 * merge runs, and the out type lists the lock costs alone.
	 */
	void mergeIncomeList() {
		mIncomeList.clear();
		if (mRecordTypeLayout.getRentRecordType() == RentRecordTypeLayout.RentRecordType.income) {
			// only rewards and rents
			mergeIncome();
		} else if (mRecordTypeLayout.getRentRecordType() == RentRecordTypeLayout.RentRecordType.total) {
			// income - out
			mergeTotal();
		} else {
			mergeOut();
		}
	}

	/**
	 * Two-pointer merge of rewards and rents into mIncomeList. While both lists have records left,
	 * compareIncomeDate on the reward time and the rent end time decides which goes next; once one
	 * list is used up, the rest of the other is copied in order. The output follows
	 * compareIncomeDate's order only if both inputs already do. Example: rewards R1, R2 and rent
	 * T1, with the check true for R1 and false for R2, give R1, T1, R2.
	 */
	void mergeIncome() {
		IncomeListItem tItem;
		int i = 0, j = 0;
		while ((i != mRewardRecordList.size()) || (j != mRentRecordList.size())) {
			tItem = new IncomeListItem();
			// One list is exhausted, so take the other's next record unchanged.
			if ((i == mRewardRecordList.size()) && (0 <= j)
					&& (j < mRentRecordList.size())) {
				tItem = setRentRecord(mRentRecordList.get(j));
				j++;
				mIncomeList.add(tItem);
				continue;
			}
			if ((j == mRentRecordList.size()) && (0 <= i)
					&& (i < mRewardRecordList.size())) {
				tItem = setRewardRecord(mRewardRecordList.get(i));
				i++;
				mIncomeList.add(tItem);
				continue;
			}
			RewardRecord tReward = mRewardRecordList.get(i);
			RentRecord tRent = mRentRecordList.get(j);
			// True puts the reward ahead of the rent.
			if (DateUtil.compareIncomeDate(tReward.rewardTime, tRent.endTime)) {
				tItem = setRewardRecord(tReward);
				i++;
			} else {
				tItem = setRentRecord(tRent);
				j++;
			}
			mIncomeList.add(tItem);
		}
	}

	/**
	 * Lock costs go in among the income rows by date.
	 */
	void mergeTotal() {
		mergeIncome();
		// insert cost into it
		if (!mLockCostList.isEmpty()) {
			for (int i = 0; i < mLockCostList.size(); i++) {
				LockCost tCost = mLockCostList.get(i);
				IncomeListItem tItem = new IncomeListItem();
				int j = 0;
				// Linear scan for the first row, counting costs inserted earlier, where
				// compareDate on the sale time and the row date holds. If none does, j ends at the
				// size and the cost is appended. Example: rows A, B, C with the check first true
				// at B insert the cost at index 1. The work grows with costs times rows.
				for (; j < mIncomeList.size(); j++) {
					if (DateUtil.compareDate(tCost.saleTime,
							mIncomeList.get(j).mDate)) {
						break;
					}
				}
				tItem = new IncomeListItem();
				tItem.mDate = tCost.saleTime;
				tItem.mMoney = tCost.money;
				tItem.mType = IncomeType.cost.toString();
				mIncomeList.add(j, tItem);
			}
		}
	}

	void mergeOut() {
		// Costs are listed in the order received, with no sorting.
		for (LockCost tCost : mLockCostList) {
			IncomeListItem tItem = new IncomeListItem();
			tItem.mDate = tCost.saleTime;
			tItem.mMoney = tCost.money;
			tItem.mType = IncomeType.cost.toString();
			mIncomeList.add(tItem);
		}
	}

	/**
	 * The rent end time becomes the row date, so rents are ordered by when they ended.
	 */
	IncomeListItem setRentRecord(RentRecord tRent) {
		IncomeListItem tItem = new IncomeListItem();
		tItem.mStartTime = tRent.startTime;
		tItem.mDate = tRent.endTime;
		tItem.mMoney = tRent.fee;
		tItem.mType = IncomeType.rent.toString();
		return tItem;
	}

	IncomeListItem setRewardRecord(RewardRecord tReward) {
		IncomeListItem tItem = new IncomeListItem();
		tItem.mDate = tReward.rewardTime;
		tItem.mMoney = tReward.money;
		tItem.mType = IncomeType.reward.toString();
		return tItem;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Posting defers the work to the view's message queue; the refresh indicator is closed
		// before the query starts, not when its data returns.
		mLayoutListContainerIncome.post(new Runnable() {
			@Override
			public void run() {
				mLayoutListContainerIncome.onFooterRefreshComplete();
				updateList();
			}
		});
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mLayoutListContainerIncome.post(new Runnable() {
			@Override
			public void run() {
				mLayoutListContainerIncome.onHeaderRefreshComplete();
				refreshList();
			}
		});
	}

	/**
	 * Clearing first makes every size zero, so the query starts over instead of appending.
	 */
	void refreshList() {
		clearAllList();
		mRentRecordUtil.queryRentRecords(this, UserInfoModel.getInstance()
				.getToken(), mRewardRecordList.size(), mRentRecordList.size(),
				mLockCostList.size(), mCount);
	}

	/**
	 * Passes the current sizes, so the returned records are appended after those already held.
	 */
	void updateList() {
		mRentRecordUtil.queryRentRecords(this, UserInfoModel.getInstance()
				.getToken(), mRewardRecordList.size(), mRentRecordList.size(),
				mLockCostList.size(), mCount);
	}

	/* Adapter Definition */
	class RentIncomeListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mIncomeList.size();
		}

		@Override
		public Object getItem(int position) {
			return mIncomeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled row views are reused, so each matched type below sets the question icon
			// visibility again rather than keeping a previous row's state.
			View tView = convertView;
			if (tView == null) {
				tView = LayoutInflater.from(RentIncomeExActivity.this).inflate(
						R.layout.layout_listitem_rent_income, parent, false);
			}
			initViews(tView, position);
			return tView;
		}

		void initViews(View tView, int position) {
			TextView tTypeText = (TextView) tView
					.findViewById(R.id.textview_income_type);
			TextView tDateText = (TextView) tView
					.findViewById(R.id.textview_date);
			TextView tMoneyText = (TextView) tView
					.findViewById(R.id.textview_money);
			ImageView tQuestionImage = (ImageView) tView
					.findViewById(R.id.image_question);
			try {
				IncomeListItem tItem = mIncomeList.get(position);
				// The date is cut at its last colon, which drops a trailing seconds field from an
				// hours:minutes:seconds time. A date with no colon makes substring throw, and the
				// catch below absorbs it, so the rest of that row is not bound.
				tDateText
						.setText(tItem.mDate.substring(0, tItem.mDate.lastIndexOf(":")));
				if (tItem.mType.equalsIgnoreCase(IncomeType.rent.toString())) {
					tQuestionImage.setVisibility(View.GONE);
					// Rent rows replace the single date with the start-end range.
					tDateText.setText(getStartEndDate(tItem));
					tTypeText.setText("出租收益");
					// Amounts are cents, so "1250" shows as +12.50元.
					tMoneyText.setText("+"
							+ String.format("%.2f元", Integer
									.valueOf(tItem.mMoney) / 100.0));
				} else if (tItem.mType.equalsIgnoreCase(IncomeType.reward
						.toString())) {
					tQuestionImage.setVisibility(View.GONE);
					tTypeText.setText("奖励");
					tMoneyText.setText("+"
							+ String.format("%.2f元", Integer
									.valueOf(tItem.mMoney) / 100.0));
				} else if (tItem.mType.equalsIgnoreCase(IncomeType.cost
						.toString())) {
					tQuestionImage.setVisibility(View.VISIBLE);
					tTypeText.setText("地锁预付款");
					tMoneyText.setText("-"
							+ String.format("%.2f元", Integer
									.valueOf(tItem.mMoney) / 100.0));
				}
			} catch (Exception e) {

			}
		}

		/**
		 * Builds "start - end", each part cut at its last colon like single dates; mStartTime is
		 * set only by setRentRecord.
		 */
		String getStartEndDate(IncomeListItem tItem) {
			String tDate = "";
			tDate += tItem.mStartTime.substring(0,
					tItem.mStartTime.lastIndexOf(":"))
					+ " - ";
			tDate += tItem.mDate.substring(0, tItem.mDate.lastIndexOf(":"));
			return tDate;
		}
	}
}
