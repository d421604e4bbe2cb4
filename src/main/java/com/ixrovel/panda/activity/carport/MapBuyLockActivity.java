/*
 * Lists the rentable locks of one area, using the AreaLockInfo and usage passed in the intent
 * extras. Locks are fetched a page at a time, with the current list size as the offset. Pulling
 * down clears the list and starts again; pulling up appends the next page. Picking a lock opens
 * plate entry with that lock's id, idle end time and overtime rate. For a non-cooperative area,
 * the UnCoopAlertDialog must be confirmed first; mSelectedLock holds the lock while the dialog
 * waits.
 */
package com.ixrovel.panda.activity.carport;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.entity.AreaLockInfo;
import com.ixrovel.panda.entity.RentLockInfo;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.net.http.model.IDataStatusChangedListener;
import com.ixrovel.panda.request.FindAreaLocksRequest;
import com.ixrovel.panda.response.FindAreaLocksResponse;
import com.ixrovel.panda.util.LogUtil;
import com.ixrovel.panda.view.PullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 停车区域的可租车位列表：区域信息在上，车位分页列出；选中车位后输入车牌。
 * 非合作停车场的车位要先确认提示。
 */
public class MapBuyLockActivity extends BaseActivity implements
		UnCoopAlertDialog.UnCoopAlertInterface,
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private static final String TAG = "MapBuyLockActivity";

	public static final String KEY_AREA_LOCK_INFO = "areaLockInfo";
	public static final String KEY_USAGE = "com.ixrovel.ddtc.activity.mapbuylockactivity.usage";

	/**
	 * Page size for each lock request.
	 */
	private static final int countNum = 10;

	/**
	 * Read once from the extras and then treated as required by initViews and updateUI.
	 */
	private AreaLockInfo mAreaLockInfo;
	private String mUsage;

	private PullToRefreshView mLayoutListContainerLock;
	private ListView mLockListView;
	private Button mAreaMapButton;
	private BuyLockAdapter mBuyLockAdapter;
	private List<RentLockInfo> mLockList = new ArrayList<RentLockInfo>();
	private FindAreaLocksRequest mFindAreaLocksRequest;
	/**
	 * The lock waiting for the user's answer to the non-cooperative area alert.
	 */
	private RentLockInfo mSelectedLock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_buy_lock);

		initValues();
		initViews();
		initListeners();
		updateUI();
	}

	void initValues() {
		Bundle extras = getIntent().getExtras();
		// The intent must carry extras with this key; both the header and the requests read the
		// area info.
		mAreaLockInfo = (AreaLockInfo) extras.getSerializable(KEY_AREA_LOCK_INFO);
		mUsage = extras.getString(KEY_USAGE);
	}

	void initViews() {
		TextView title = (TextView) findViewById(R.id.titlebar_text_title);
		title.setText(R.string.title_map_buy_lock);
		TextView areaName = (TextView) findViewById(R.id.textview_area_name);
		areaName.setText(mAreaLockInfo.areaName);
		TextView address = (TextView) findViewById(R.id.textview_area_address);
		address.setText(mAreaLockInfo.address);
		TextView rate = (TextView) findViewById(R.id.textview_area_rate);
		rate.setText(getString(R.string.text_area_rate, mAreaLockInfo.lowestRate,
				mAreaLockInfo.highestRate));

		// The area map entry shows only when the area has maps.
		mAreaMapButton = (Button) findViewById(R.id.button_area_map);
		if (mAreaLockInfo.areaMaps == null || mAreaLockInfo.areaMaps.isEmpty()) {
			mAreaMapButton.setVisibility(View.GONE);
		}

		mLayoutListContainerLock = (PullToRefreshView) findViewById(R.id.layout_list_container_lock);
		mLockListView = (ListView) findViewById(R.id.listview_buy_lock);
		mBuyLockAdapter = new BuyLockAdapter(this, mLockList, mUsage);
		mLockListView.setAdapter(mBuyLockAdapter);
	}

	void initListeners() {
		mLayoutListContainerLock.setOnHeaderRefreshListener(this);
		mLayoutListContainerLock.setOnFooterRefreshListener(this);

		mAreaMapButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MapBuyLockActivity.this, AreaMapsExActivity.class);
				// The cast is required because putExtra needs a Serializable.
				intent.putExtra(AreaMapsExActivity.KEY_MAPS, (Serializable) mAreaLockInfo.areaMaps);
				startActivity(intent);
			}
		});

		mLockListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mLockList directly, since the adapter is built on that same
				// list.
				mSelectedLock = mLockList.get(position);
				// A null or different areaCoType skips the alert and goes straight to plate entry.
				if (TextUtils.equals(MapActivity.AREA_TYPE_NOCOOP, mSelectedLock.areaCoType)) {
					UnCoopAlertDialog dialog = new UnCoopAlertDialog(MapBuyLockActivity.this);
					dialog.setListener(MapBuyLockActivity.this);
					dialog.show();
				} else {
					gotoPlateNumInput(mSelectedLock);
				}
			}
		});
	}

	/**
	 * 请求下一页车位，起点是已取到的个数
	 */
	private void updateUI() {
		// The offset is the number of locks already loaded. For example, after two full pages the
		// list holds 20, so the next request asks for 10 starting at 20.
		mFindAreaLocksRequest = new FindAreaLocksRequest(this, mAreaLockInfo.areaId,
				mLockList.size(), countNum, mUsage);
		mFindAreaLocksRequest.get(mFindAreaLocksListener);
		sendLoadingMsg();
	}

	private IDataStatusChangedListener<FindAreaLocksResponse> mFindAreaLocksListener =
			new IDataStatusChangedListener<FindAreaLocksResponse>() {

		@Override
		public void onDataStatusChanged(BaseRequest<FindAreaLocksResponse> data,
				FindAreaLocksResponse response, int dataStatus, Throwable e) {
			// Hidden first, whatever the outcome.
			hideLoading();
			if (response == null) {
				// A null response makes errProc show the no-network toast.
				errProc(null);
			} else if ("200".equalsIgnoreCase(response.errNo)) {
				// The new page is appended to what is already shown; it does not replace it.
				mLockList.addAll(response.locks);
				mBuyLockAdapter.notifyDataSetChanged();
			} else if ("415".equalsIgnoreCase(response.errNo)) {
				// 415: no (more) rentable lock in this area.
				Toast.makeText(MapBuyLockActivity.this, mLockList.isEmpty() ? "该区域暂无可租车位"
						: "没有更多车位了", Toast.LENGTH_SHORT).show();
			} else {
				errProc(response);
			}
		}
	};

	void gotoPlateNumInput(RentLockInfo lock) {
		LogUtil.i(TAG, "lockId..." + lock.lockId);
		Intent intent = new Intent(this, PlateNumInputActivity.class);
		intent.putExtra(PlateNumInputActivity.KEY_LOCKID, lock.lockId);
		intent.putExtra(PlateNumInputActivity.KEY_IDLEENDTIME, lock.idleEndTime);
		intent.putExtra(PlateNumInputActivity.KEY_OVERTIME_RATE, lock.overtimeRate);
		startActivity(intent);
	}

	@Override
	public void confirmRentUnCoop() {
		// Uses the lock remembered at the moment of the click.
		gotoPlateNumInput(mSelectedLock);
	}

	@Override
	public void cancelRentUnCoop() {
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mLayoutListContainerLock.post(new Runnable() {
			@Override
			public void run() {
				// The pull indicator closes at once, before the request has returned.
				mLayoutListContainerLock.onFooterRefreshComplete();
				updateUI();
			}
		});
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mLayoutListContainerLock.post(new Runnable() {
			@Override
			public void run() {
				mLayoutListContainerLock.onHeaderRefreshComplete();
				// Clearing resets the offset to 0, so the reload starts from the first page.
				mLockList.clear();
				mBuyLockAdapter.notifyDataSetChanged();
				updateUI();
			}
		});
	}
}
