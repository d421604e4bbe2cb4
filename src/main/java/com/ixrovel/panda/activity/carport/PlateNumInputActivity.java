/*
 * Screen where the user enters a licence plate number to rent a parking lock. The lock id, idle
 * end time and overtime rate arrive as intent extras, and the plate field is prefilled from saved
 * plate history. On commit, the plate is validated and a rent request is sent. Its errNo decides
 * what follows: "200" stores the response and refreshes user info, then opens PrePayActivity;
 * "420" refreshes user info and quits the flow; "470", "416" and "417" get dialogs; anything else
 * goes to errProc. The stored rent response is the state carried from the rent callback to the
 * refresh callback.
 */
package com.ixrovel.panda.activity.carport;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.activity.pay.PrePayActivity;
import com.ixrovel.panda.adapter.PlateNoAdapter;
import com.ixrovel.panda.dialog.LockTakenDialog;
import com.ixrovel.panda.dialog.NetAbnormalDialog;
import com.ixrovel.panda.dialog.RentForbidDialog;
import com.ixrovel.panda.model.PlateNoHistoryModel;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.net.http.model.IDataStatusChangedListener;
import com.ixrovel.panda.request.RefreshUserInfoRequest;
import com.ixrovel.panda.request.RentLockRequest;
import com.ixrovel.panda.response.LoginResponse;
import com.ixrovel.panda.response.RentLockResponse;
import com.ixrovel.panda.util.KeyBoardUtils;
import com.ixrovel.panda.util.LogUtil;
import com.ixrovel.panda.util.StringUtil;
import com.ixrovel.panda.util.ToastUtil;

import java.util.List;

public class PlateNumInputActivity extends BaseActivity {
    private static final String TAG = "PlateNumInputActivity";

    /**
     * Extra keys read in init; callers must use these exact names for the lock id and idle end
     * time to arrive.
     */
    public static final String KEY_LOCKID = "lockId";
    public static final String KEY_IDLEENDTIME = "idleEndTime";

    private String mLockId;
    private String mIdleEndTime;

    /**
     * Refresh request for the successful-rent path, which ends in PrePayActivity; mRefreshRequest
     * below serves the "420" path, which ends in quitFlow.
     */
    private RefreshUserInfoRequest mRefreshUserInfoRequest;
    private RefreshUserInfoRequest mRefreshRequest;

    /**
     * Key for the overtime rate extra, which is forwarded unchanged to PrePayActivity.
     */
    public static final String KEY_OVERTIME_RATE = "overtime";
    String mOverTimeRate;

    private RentLockRequest mRentLockRequest;
    /**
     * Set in rentLockSuccess before the refresh request starts, so mRefreshUserInfoListener can
     * put it into the PrePayActivity intent.
     */
    private RentLockResponse mRentLockResponse;

    private Button mButtonCommit;
    private EditText mEditPlateNo;
    private ListView mPlatenoListview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plate_num_input);
        // Order matters: extras first, then views, then listeners, then initUI. The TextWatcher is
        // registered before initUI prefills the text, so the prefill also enables the commit
        // button.
        init();
        initViews();
        initListeners();
        initUI();
    }

    private void init() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(KEY_LOCKID)) {
                mLockId = extras.getString(KEY_LOCKID);
            }
            if (extras.containsKey(KEY_IDLEENDTIME)) {
                mIdleEndTime = extras.getString(KEY_IDLEENDTIME);
            }

            // Read only when extras exist; stays null otherwise and is forwarded as null.
            mOverTimeRate = getIntent().getStringExtra(KEY_OVERTIME_RATE);
        }
    }

    private void initViews() {
        // 标题栏
        TextView title = (TextView) findViewById(R.id.titlebar_text_title);
        title.setText(R.string.title_input_plate_no);

        // 确定按钮
        mButtonCommit = (Button) findViewById(R.id.buttonCommit);
        // 车牌号
        mEditPlateNo = (EditText) findViewById(R.id.editPlateNo);

        //车牌号历史记录
        mPlatenoListview = (ListView) findViewById(R.id.listview_platenos);
    }

    private void initListeners() {
        // Restores the focusability that picking a history entry turns off, then opens the
        // keyboard.
        mEditPlateNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mEditPlateNo.setFocusable(true);
                mEditPlateNo.setFocusableInTouchMode(true);
                mEditPlateNo.requestFocus();
                KeyBoardUtils.openKeybord(mEditPlateNo, PlateNumInputActivity.this);
            }
        });
        mEditPlateNo.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Only emptiness gates the button; the real plate format check happens in
                // commitOrder.
                if (TextUtils.isEmpty(text)) {
                    mButtonCommit.setEnabled(false);
                } else {
                    mButtonCommit.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }
            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        mPlatenoListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the history list again rather than the adapter, so it relies on
                // PlateNoHistoryModel.get() returning the same order that was given to the adapter
                // in initUI.
                String plateno = PlateNoHistoryModel.get().get(position);
                mEditPlateNo.setText(plateno);
                KeyBoardUtils.closeKeybord(mEditPlateNo, PlateNumInputActivity.this);
                mEditPlateNo.clearFocus();
                // Making the field unfocusable keeps the keyboard from reappearing after a pick;
                // the field's click listener makes it focusable again.
                mEditPlateNo.setFocusable(false);
            }
        });
    }

    private void initUI() {
        List<String> platenos = PlateNoHistoryModel.get();
        if (platenos != null && !platenos.isEmpty()) {
            mPlatenoListview.setVisibility(View.VISIBLE);
            PlateNoAdapter adapter = new PlateNoAdapter(this, platenos);
            mPlatenoListview.setAdapter(adapter);

            // The first history entry is used as the default plate.
            mEditPlateNo.setText(platenos.get(0));
        }
    }

    @Override
    protected void onResume() {
        LogUtil.i(TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Hides the soft keyboard so it does not stay open over the next screen.
        KeyBoardUtils.closeKeybord(mEditPlateNo, this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        super.onDestroy();
        mRentLockResponse = null;
    }

    public void commitOrder(View v) {
        LogUtil.i(TAG, "commitOrder");
        // Trimmed before validation; the listener trims the field again when saving history, so
        // the same text is stored.
        String plateNo = mEditPlateNo.getText().toString().trim();
        // Invalid plates show a toast and put the cursor and keyboard back in the field; no
        // request is sent.
        if (!StringUtil.isPlateNo(plateNo)) {
            ToastUtil.showToast(this, R.string.ERROR_PLATE_NO);
            mEditPlateNo.setFocusable(true);
            mEditPlateNo.setFocusableInTouchMode(true);
            mEditPlateNo.requestFocus();
            KeyBoardUtils.openKeybord(mEditPlateNo, this);
        } else {
            KeyBoardUtils.closeKeybord(mEditPlateNo, this);
            // mLockId comes from the intent extra and is null if the caller did not pass it.
            mRentLockRequest = new RentLockRequest(this, mLockId, plateNo);
            mRentLockRequest.get(mRentLockListener);
            // The loading indicator is hidden as the first step of mRentLockListener.
            sendLoadingMsg();
        }
    }

    // 请求租借锁监听器
    private IDataStatusChangedListener<RentLockResponse> mRentLockListener = new IDataStatusChangedListener<RentLockResponse>() {
        @Override
        public void onDataStatusChanged(BaseRequest<RentLockResponse> data,
                RentLockResponse rentLockResponse, int dataStatus, Throwable error) {
            hideLoading();
            if (rentLockResponse == null) {
                // A null response never reaches the history save or errNo routing.
                errProc(rentLockResponse);
            } else {
                // The plate goes into history for every non-null response, whatever its errNo,
                // before the branching.
                PlateNoHistoryModel.save(mEditPlateNo.getText().toString().trim());
                // Routing by errNo: "200" goes to rentLockSuccess, "470" to the forbid dialog,
                // "420" to a user-info refresh, and other codes such as "417" go to
                // rentLockFailed.
                if (rentLockResponse != null
                        && TextUtils.equals(rentLockResponse.errNo,
                                "200")) {
                    rentLockSuccess(rentLockResponse);
                }else if(rentLockResponse != null
                        && TextUtils.equals(rentLockResponse.errNo,
                                "470")){
                    showUseForbidDialog();
                }else if(rentLockResponse != null
                        && TextUtils.equals(rentLockResponse.errNo,
                                "420")){
                    ToastUtil.showToastLong(PlateNumInputActivity.this, "您已购买过车位，正在为您更新购买信息...");
                    refreshUserInfo();
                } else {
                    rentLockFailed(rentLockResponse);
                }
            }
        }
    };

    /**
     * Also called again as the retry action of the network-abnormal dialog.
     */
    private void refreshUserInfo(){
        mRefreshRequest = new RefreshUserInfoRequest(this);
        mRefreshRequest.get(mRefreshListener);
        sendLoadingMsg();
    }

    private IDataStatusChangedListener<LoginResponse> mRefreshListener = new IDataStatusChangedListener<LoginResponse>() {
        @Override
        public void onDataStatusChanged(BaseRequest<LoginResponse> data,
                LoginResponse loginResponse, int dataStatus, Throwable e) {
            hideLoading();
            // Only errNo "200", compared without case, counts as success; a null response goes to
            // refreshFailed.
            if (loginResponse != null
                    && "200"
                            .equalsIgnoreCase(loginResponse.errNo)) {
                /** 更新用户信息 **/
                UserInfoModel user = UserInfoModel.getInstance();
                // Clears the shared user singleton before filling it from the fresh login
                // response.
                user.reset();
                user.setWithLoginResp(PlateNumInputActivity.this, loginResponse);
                quitFlow(false);
            } else {
                refreshFailed(loginResponse);
            }
        }

    };

    /** 刷新用户信息失败 **/
    private void refreshFailed(LoginResponse loginResponse) {
        // For "410" and "406" the network dialog is skipped; errProc runs in every case.
        if (loginResponse != null
                && (loginResponse.errNo
                        .equalsIgnoreCase("410")
                        || loginResponse.errNo
                                .equalsIgnoreCase("406"))) {
        } else {
            showNetAbnormalDialog();
        }
        errProc(loginResponse);
    }

    private void showNetAbnormalDialog() {
        NetAbnormalDialog dialog = new NetAbnormalDialog(this);
        // Per its comment, doCancel is the retry button: it reissues the refresh and closes the
        // dialog, while doConfirm only closes it.
        dialog.setClicklistener(new NetAbnormalDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
            }

            @Override
            public void doCancel() {
                // 重试
                refreshUserInfo();
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示禁止租用对话框
     */
    private void showUseForbidDialog() {
        RentForbidDialog rentForbidDialog = new RentForbidDialog(this);
        rentForbidDialog
                .setClicklistener(new RentForbidDialog.ClickListenerInterface() {

                    @Override
                    public void doConfirm() {
                        rentForbidDialog.dismiss();
                        // Confirming the rent-forbidden dialog leaves for the map screen.
                        goNextPage(MapActivity.class);
                    }

                    @Override
                    public void callNumber() {
                        // 打开拨号界面
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + "4001234567"));
                        // ACTION_DIAL only opens the dialer with the number filled in; it does not
                        // place the call.
                        startActivity(intent);

                    }
                });
    }


    /**
     * Completes the successful-rent path: once user info is refreshed, it opens PrePayActivity.
     */
    private IDataStatusChangedListener<LoginResponse> mRefreshUserInfoListener = new IDataStatusChangedListener<LoginResponse>() {
        @Override
        public void onDataStatusChanged(BaseRequest<LoginResponse> data,
                LoginResponse loginResponse, int dataStatus, Throwable error) {
            LogUtil.i(TAG, "response..." + loginResponse);
            hideLoading();
            if (loginResponse != null
                    && "200".equalsIgnoreCase(loginResponse.errNo)) {
                /** 更新用户信息 **/
                UserInfoModel user = UserInfoModel.getInstance();
                user.reset();
                user.setWithLoginResp(PlateNumInputActivity.this, loginResponse);
                Intent intent2Pre = new Intent(PlateNumInputActivity.this,
                        PrePayActivity.class);
                // Forwards the idle end time and overtime rate from the incoming intent, plus the
                // rent response saved in rentLockSuccess.
                intent2Pre.putExtra(PrePayActivity.KEY_IDLEENDTIME, mIdleEndTime);
                intent2Pre.putExtra(PrePayActivity.KEY_OVERTIMER_RATE,
                        mOverTimeRate);
                intent2Pre.putExtra(PrePayActivity.KEY_RENTLOCK_RESPONSE,
                        mRentLockResponse);
                startActivity(intent2Pre);
            } else {
                refreshUserInfoFailed(loginResponse);
            }
        }

    };

    /**
     * 租借车位成功
     */
    private void rentLockSuccess(RentLockResponse response) {
        // Must be stored before the request starts, because the refresh callback reads this field
        // rather than receiving the response.
        mRentLockResponse = response;
        mRefreshUserInfoRequest = new RefreshUserInfoRequest(this);
        // No loading message is sent for this request; the one from commitOrder was already hidden
        // in mRentLockListener.
        mRefreshUserInfoRequest.get(mRefreshUserInfoListener);
    }

    /**
     * 租借车位失败<br/>
     * 417、416 时弹出车位占用提示，其余交给通用错误处理
     */
    private void rentLockFailed(RentLockResponse response) {
        // "417" and "416" share one dialog; the boolean passed in tells them apart, being true
        // only for "417".
        if (TextUtils.equals(response.errNo, "417")
                || TextUtils.equals(response.errNo, "416")) {
            LockTakenDialog taken = new LockTakenDialog(this,
                    TextUtils.equals(response.errNo, "417"));
            taken.setClicklistener(new LockTakenDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    // Confirming goes back to the previous screen.
                    PlateNumInputActivity.this.onBackPressed();
                }
            });
        } else {
            errProc(response);
        }
    }

    /**
     * 刷新用户信息失败
     */
    void refreshUserInfoFailed(LoginResponse loginResponse) {
        // "410" and "406" go to errProc; any other failure, including a null response, gets a
        // retry prompt.
        if (loginResponse != null
                && (loginResponse.errNo
                        .equalsIgnoreCase("410")
                        || loginResponse.errNo
                                .equalsIgnoreCase("406"))) {
            errProc(loginResponse);
        } else {
            new AlertDialog.Builder(this)
                    .setMessage("您的网络有问题，请重试")
                    .setPositiveButton("重试", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Each retry builds a new request and reuses mRefreshUserInfoListener,
                            // so a failed retry brings this prompt back until a refresh succeeds.
                            mRefreshUserInfoRequest = new RefreshUserInfoRequest(
                                    PlateNumInputActivity.this);
                            mRefreshUserInfoRequest.get(mRefreshUserInfoListener);
                        }
                    }).show();
        }
    }
}
