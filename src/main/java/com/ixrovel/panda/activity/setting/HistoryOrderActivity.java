/*
 * Shows the user's parking history as a paged list. updateUI requests countNum records starting at
 * offset startNum, and a successful reply is appended to both record lists and advances startNum.
 * Pulling the footer fetches the next page, and pulling the header clears everything and starts
 * again from 0. Tapping a row opens PaymentDetailHistoryExActivity with the record at that
 * position.
 */
package com.ixrovel.panda.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.adapter.HistoryOrderAdapter;
import com.ixrovel.panda.entity.ParkingRecord;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.net.http.model.IDataStatusChangedListener;
import com.ixrovel.panda.request.HistoryOrderRequest;
import com.ixrovel.panda.response.ParkingRecordResponse;
import com.ixrovel.panda.util.LogUtil;
import com.ixrovel.panda.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 *@brief 历史停车记录
 *
 */
public class HistoryOrderActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
PullToRefreshView.OnFooterRefreshListener {
  private static final String TAG = "HistoryOrderActivity";
  /**
   * Page size sent with every request.
   */
  private static final int countNum = 10; // 每次请求个数
  private ImageView mImageBack;
  private PullToRefreshView mLayoutListContainerHistory; // 列表
  private ListView mHistoryListView;
  /**
   * Backs the adapter. It holds the same records in the same order as mParkingRecordList, because
   * both are appended and cleared together, so a row position indexes either list.
   */
  private ArrayList<ParkingRecord> mHistoryList;
  private HistoryOrderAdapter mHistoryAdapter;
  private HistoryOrderRequest mHistoryOrderRequest;
  private List<ParkingRecord> mParkingRecordList = new ArrayList<ParkingRecord>();// 用于保存历史记录，并传递给下个界面（未做缓存）
  /**
   * Offset of the next request, equal to the number of records received since the last reset.
   * Example: a first page of 10 sets it to 10, and a second page of 4 sets it to 14.
   */
  private int startNum = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_history_record);

    initView();
    initListener();
    updateUI();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  private void initView() {
    mImageBack = (ImageView) findViewById(R.id.image_back);
    mHistoryList = new ArrayList<ParkingRecord>();
    mLayoutListContainerHistory = (PullToRefreshView) findViewById(R.id.layout_list_container_history);
    mLayoutListContainerHistory.setOnHeaderRefreshListener(this);
    mLayoutListContainerHistory.setOnFooterRefreshListener(this);
    mHistoryListView = (ListView) findViewById(R.id.history_listview);
    mHistoryAdapter = new HistoryOrderAdapter(this, mHistoryList);
    mHistoryListView.setAdapter(mHistoryAdapter);
  }

  private void initListener() {
    mImageBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        HistoryOrderActivity.this.finish();
      }
    });

    mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.i(TAG, "单击：" + position);
        ParkingRecord record = mParkingRecordList.get(position);
        Intent intent = new Intent(HistoryOrderActivity.this,
            PaymentDetailHistoryExActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(PaymentDetailHistoryExActivity.KEY_RECORD, record);
        intent.putExtras(bundle);
        startActivity(intent);
      }
    });
  }

  /*
   * 请求历史停车数据
   * 
   */
  private void updateUI() {
    // A new request is built each time so that it carries the current startNum; callers must
    // update startNum before calling.
    mHistoryOrderRequest = new HistoryOrderRequest(this, startNum, countNum);
    mHistoryOrderRequest.get(mHistoryOrderListener);
    sendLoadingMsg();
  }

  private IDataStatusChangedListener<ParkingRecordResponse> mHistoryOrderListener = new IDataStatusChangedListener<ParkingRecordResponse>() {

    @Override
    public void onDataStatusChanged(BaseRequest<ParkingRecordResponse> data,
        ParkingRecordResponse response, int dataStatus, Throwable e) {
      hideLoading();
      if (response == null) {
        Toast.makeText(HistoryOrderActivity.this, "未检测到网络，请连接网络后重试", Toast.LENGTH_SHORT)
            .show();
      } else if ("200".equalsIgnoreCase(response.errNo)) {
        // The page is appended, and startNum advances by the number of records actually returned,
        // which may be fewer than countNum.
        mParkingRecordList.addAll(response.parkingRecords);
        startNum = startNum + response.parkingRecords.size();
        mHistoryList.addAll(response.parkingRecords);
        mHistoryAdapter.notifyDataSetChanged();
      } else if ("430".equalsIgnoreCase(response.errNo)) {
        // 430 is handled as no records. A startNum of 0 tells an empty history apart from the end
        // of a longer one; for example, after 14 records the next pull shows the no-more toast.
        if (startNum==0) {
          Toast.makeText(HistoryOrderActivity.this, "无停车历史记录", Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(HistoryOrderActivity.this, "无更多停车历史记录", Toast.LENGTH_SHORT).show();
        }
      } else {
        errProc(response);
      }
    }
  };

  @Override
  public void onFooterRefresh(PullToRefreshView view) {
    // The refresh indicator is closed right away, before the data arrives, and the work is posted
    // to run on the UI thread after the current callback returns.
    mLayoutListContainerHistory.post(new Runnable() {
      @Override
      public void run() {
        mLayoutListContainerHistory.onFooterRefreshComplete();
        updateUI();
      }
    });
  }

  @Override
  public void onHeaderRefresh(PullToRefreshView view) {
    mLayoutListContainerHistory.post(new Runnable() {
      @Override
      public void run() {
        mLayoutListContainerHistory.onHeaderRefreshComplete();
        // startNum and both lists are reset before updateUI, so the new request starts at offset 0
        // and the fresh first page is not appended after the old rows.
        startNum = 0;
        mHistoryList.clear();
        mParkingRecordList.clear();
        updateUI();
      }
    });
  }
}
