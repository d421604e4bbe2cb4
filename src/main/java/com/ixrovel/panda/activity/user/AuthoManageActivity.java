/*
 * Shows and edits who is authorised to use one lock, chosen from UserInfoModel's lock list by the
 * "lock_pos" intent extra. Every onResume calls updateUI, which sends an AuthoRequest. Its
 * listener either rebuilds the list with AuthoPersonsAdapter or shows the empty layout. Adding
 * goes through AddAuthoPersonDialog and AddAuthoPersoRequest, and deleting through a per-row
 * DeleteAuthoPersonDialog and DeleteAuthoPersoRequest. On a "200" reply both refresh the shared
 * UserInfoModel with RefreshUserInfoRequest and call updateUI again, and every server reply
 * arrives in an IDataStatusChangedListener field that branches on response.errNo.
 */
package com.ixrovel.panda.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.dialog.AddAuthoPersonDialog;
import com.ixrovel.panda.dialog.DeleteAuthoPersonDialog;
import com.ixrovel.panda.entity.AuthoPersonInfo;
import com.ixrovel.panda.model.LockInfoModel;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.net.http.model.IDataStatusChangedListener;
import com.ixrovel.panda.request.AddAuthoPersoRequest;
import com.ixrovel.panda.request.AuthoRequest;
import com.ixrovel.panda.request.DeleteAuthoPersoRequest;
import com.ixrovel.panda.request.RefreshUserInfoRequest;
import com.ixrovel.panda.response.AddAuthoPersonResponse;
import com.ixrovel.panda.response.AuthoResponse;
import com.ixrovel.panda.response.DeleteAuthoPersonResponse;
import com.ixrovel.panda.response.LoginResponse;
import com.ixrovel.panda.util.LogUtil;
import com.ixrovel.panda.util.NetUtils;
import com.ixrovel.panda.util.ToastUtil;

import java.util.ArrayList;

/**
 * getView calls toUpperCase without a Locale, so the result follows the device's default locale;
 * this annotation silences the lint warning for that call.
 */
@SuppressLint("DefaultLocale")
public class AuthoManageActivity extends BaseActivity {
    private static final String TAG = "AuthoManageActivity";

    private ImageView mBack;

    private TextView mLockName;
    private TextView mAuthoNum;
    private Button mAuthoAdd;

    private LinearLayout mPersonContainer;
    private ListView mListPersons;

    private LinearLayout mNoPerson;

    /**
     * The lock being managed, set in init only when lock_pos is in range; its lock id goes into
     * every authorise, add and delete request sent from this screen.
     */
    private LockInfoModel lockInfoModel;
    private AddAuthoPersonDialog authoPersonDialog;

    /**
     * mAuthoListener replaces this field with the server's list object and hands that same object
     * to the adapter, so the adapter and this field then share one list.
     */
    private ArrayList<AuthoPersonInfo> personList = new ArrayList<AuthoPersonInfo>();
    private AuthoPersonsAdapter listAdapter;

    private RefreshUserInfoRequest mRefreshUserInfoRequest;

    private AddAuthoPersoRequest addAuthoPersoRequest;
    private AuthoRequest authoRequest;

    /**
     * Ten circle backgrounds for the initial letter, picked by row position modulo the array
     * length; row 13 gets index 3, text_circle3, so the colours repeat every ten rows.
     */
    private int[] backColors = new int[] {
            R.drawable.text_circle0,
            R.drawable.text_circle1,
            R.drawable.text_circle2,
            R.drawable.text_circle3,
            R.drawable.text_circle4,
            R.drawable.text_circle5,
            R.drawable.text_circle6,
            R.drawable.text_circle7,
            R.drawable.text_circle8,
            R.drawable.text_circle9            
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before onResume reaches updateUI, which reads lockInfoModel, and initView
        // must run before initListeners, which sets listeners on mAuthoAdd and mBack.
        setContentView(R.layout.activity_autho_manage);
        init();
        initView();
        initListeners();
    }

    private void init() {
        // A missing extra gives -1, which fails the range check just as an index past the end of
        // the lock list does.
        int lock_pos = getIntent().getIntExtra("lock_pos", -1);
        if (lock_pos >= 0 && lock_pos < UserInfoModel.getInstance()
                .getLockInfos(this).size()) {
            lockInfoModel = UserInfoModel.getInstance().getLockInfos(this)
                    .get(lock_pos);
        } else {
            // finish() does not return from onCreate, so initView and initListeners still run
            // after it, and lockInfoModel stays null on this path.
            finish();
        }
    }

    private void initView() {
        mLockName = (TextView) findViewById(R.id.text_lock_name);

        mAuthoNum = (TextView) findViewById(R.id.text_autho_num);
        mAuthoAdd = (Button) findViewById(R.id.button_autho);

        mPersonContainer = (LinearLayout) findViewById(R.id.layout_persons_container);
        mListPersons = (ListView) findViewById(R.id.listview_autho_persons);

        mNoPerson = (LinearLayout) findViewById(R.id.layout_no_autho_person);

        mBack = (ImageView) findViewById(R.id.button_back);
    }

    private void initListeners() {
        mAuthoAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAddPersonDialog();
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUI();
    }

    private void showAddPersonDialog() {
        // Each tap creates a new dialog and overwrites this field, so doConfirm, doCancel and
        // mAddAuthoListener all act on the latest dialog.
        authoPersonDialog = new AddAuthoPersonDialog(AuthoManageActivity.this);
        authoPersonDialog
                .setClicklistener(new AddAuthoPersonDialog.ClickListenerInterface() {

                    @Override
                    public void doConfirm() {
                        // With true as its second argument, NetUtils.isConnected shows a toast
                        // when there is no connection. If it returns false, nothing further
                        // happens and the dialog stays open.
                        if (NetUtils.isConnected(AuthoManageActivity.this,
                                true)) {

                            String nickName = authoPersonDialog
                                    .getAuthoPersonName();
                            String userId = authoPersonDialog
                                    .getAuthoPersonPhone();
                            // TextUtils.isEmpty treats null and "" alike, so both fields need at
                            // least one character; otherwise a toast is shown and no request is
                            // sent.
                            if (!TextUtils.isEmpty(nickName)
                                    && !TextUtils.isEmpty(userId)) {
                                // The request takes a list but carries one person per confirm. The
                                // dialog is left open while the request runs, and
                                // mAddAuthoListener dismisses it only on a "200" reply.
                                ArrayList<AuthoPersonInfo> list = new ArrayList<AuthoPersonInfo>();
                                list.add(new AuthoPersonInfo(nickName, userId));
                                addAuthoPersoRequest = new AddAuthoPersoRequest(
                                        AuthoManageActivity.this, list,
                                        lockInfoModel.getLockId());
                                addAuthoPersoRequest.get(mAddAuthoListener);
                            } else {
                                ToastUtil.showToast(AuthoManageActivity.this,
                                        "输入信息不能为空");
                            }
                        }
                    }

                    @Override
                    public void doCancel() {
                        authoPersonDialog.dismiss();
                    }
                });
    }

    public void updateUI() {
        LogUtil.i(TAG, "updateUI");
        // The loading indicator stays up until mAuthoListener calls hideLoading. This runs on
        // every onResume, so returning to the screen always re-fetches the authorised list.
        sendLoadingMsg();

        // The title joins the area name, the area id and a fixed suffix with no separator; for
        // example, name "B" and id 7 give "B7" followed by the suffix.
        mLockName.setText(lockInfoModel.getAreaName()
                + lockInfoModel.getAreaId() + "号");

        // Each call builds a fresh AuthoRequest with the current token, and its reply always goes
        // to mAuthoListener, which installs a new adapter.
        authoRequest = new AuthoRequest(this, UserInfoModel.getInstance()
                .getToken(), lockInfoModel.getLockId());
        authoRequest.get(mAuthoListener);

    }

    private void refreshUserInfoModel() {
        LogUtil.i(TAG, "refreshUserInfoModel");
        // The singleton is cleared before the request goes out, and mRefreshUserInfoListener fills
        // it again from the LoginResponse only on a "200" reply.
        UserInfoModel.getInstance().reset();
        mRefreshUserInfoRequest = new RefreshUserInfoRequest(this);
        mRefreshUserInfoRequest.get(mRefreshUserInfoListener);
    }

    /**
     * An inner class, so its delete listener can reach the activity's lockInfoModel, backColors,
     * loading methods, refreshUserInfoModel and updateUI.
     */
    class AuthoPersonsAdapter extends BaseAdapter {
        private ArrayList<AuthoPersonInfo> personList;
        private Context mContext;
        private DeleteAuthoPersonDialog deleteAuthoPersonDialog;
        private DeleteAuthoPersoRequest deleteAuthoPersoRequest;
        /**
         * Position of the row whose delete is in flight, with -1 meaning none. Each adapter holds
         * only one value, so a second confirm before the reply overwrites the first.
         */
        private int deletePos = -1;

        public AuthoPersonsAdapter(Context context, ArrayList<AuthoPersonInfo> list) {
            this.personList = list;
            this.mContext = context;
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
            // Ids are plain positions, so they shift when a row is removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is never reused, so every call inflates and binds a new row.
            View mView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_autho_person, null);
            final AuthoPersonInfo lInfo = personList.get(position);

            TextView mName = (TextView) mView.findViewById(R.id.text_name);
            TextView mPhone = (TextView) mView
                    .findViewById(R.id.text_phone_autho);
            ImageView mDelete = (ImageView) mView
                    .findViewById(R.id.image_delete);
            TextView mNameChar = (TextView) mView
                    .findViewById(R.id.text_person_first);

            // nickName must hold at least one character, because substring(0, 1) throws
            // StringIndexOutOfBoundsException on an empty string.
            mNameChar.setText(lInfo.nickName.substring(0, 1).toUpperCase());
            mNameChar.setBackgroundResource(backColors[position % backColors.length]);

            mName.setText(lInfo.nickName);
            mPhone.setText(lInfo.userId);

            mDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog is given the person at this row when the delete icon is tapped,
                    // using the final position captured by this listener.
                    deleteAuthoPersonDialog = new DeleteAuthoPersonDialog(mContext, personList.get(position));
                    deleteAuthoPersonDialog
                            .setClicklistener(new DeleteAuthoPersonDialog.ClickListenerInterface() {

                                @Override
                                public void doConfirm() {
                                    if (NetUtils.isConnected(AuthoManageActivity.this,
                                            true)) {
                                        sendLoadingMsg();
                                        // Stored so that mDeleteAuthoListener knows which row to
                                        // remove locally after a "200" reply.
                                        deletePos = position;
                                        ArrayList<AuthoPersonInfo> list = new ArrayList<AuthoPersonInfo>();
                                        list.add(personList.get(deletePos));
                                        deleteAuthoPersoRequest = new DeleteAuthoPersoRequest(
                                                mContext, list, lockInfoModel
                                                        .getLockId());
                                        deleteAuthoPersoRequest
                                                .get(mDeleteAuthoListener);
                                    }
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

        /**
         * Declared inside the adapter, so it reads that adapter's deletePos, dialog and list; each
         * AuthoPersonsAdapter built by mAuthoListener has its own copy.
         */
        private IDataStatusChangedListener<DeleteAuthoPersonResponse> mDeleteAuthoListener = new IDataStatusChangedListener<DeleteAuthoPersonResponse>() {

            @Override
            public void onDataStatusChanged(
                    BaseRequest<DeleteAuthoPersonResponse> data,
                    DeleteAuthoPersonResponse response, int dataStatus,
                    Throwable error) {
                // This pairs with the sendLoadingMsg call in doConfirm above.
                hideLoading();
                if (response == null) {
                    ToastUtil.showToast(mContext,
                            "网路异常，请确保网络正常后重试");
                } else if (TextUtils.equals("200", response.errNo)) {
                    ToastUtil.showToast(mContext,
                            "删除授权人成功！");
                    refreshUserInfoModel();
                    deleteAuthoPersonDialog.dismiss();
                    // The row is removed from the shared list and the adapter is notified at once,
                    // and updateUI then re-fetches and installs a new adapter anyway. Resetting
                    // deletePos to -1 keeps a repeated reply from removing a second row.
                    if (deletePos != -1) {
                        personList.remove(deletePos);
                        deletePos = -1;
                        notifyDataSetChanged();
                        updateUI();
                    }
                } else if (TextUtils.equals("414", response.errNo)) {
                    // For "414" the three lists are checked in this order and only the first
                    // non-empty one is reported; if all three are empty, no toast is shown.
                    if (!response.nonCreditedUsers.isEmpty())
                    {
                        ToastUtil.showToast(mContext, "该用户未被授权，不能重复删除");
                    } else if (!response.invalidLocks.isEmpty())
                    {
                        ToastUtil.showToast(mContext, "该地锁不存在或无权操作");
                    } else if (!response.invalidUsers.isEmpty())
                    {
                        ToastUtil.showToast(mContext, "该用户不存在");
                    }
                } else {
                    errProc(response);
                }
            }
        };
    }

    private IDataStatusChangedListener<AuthoResponse> mAuthoListener = new IDataStatusChangedListener<AuthoResponse>() {

        @Override
        public void onDataStatusChanged(BaseRequest<AuthoResponse> data,
                AuthoResponse response, int dataStatus, Throwable error) {
            hideLoading();
            // A null response is treated as no network. Any non-null response whose errNo is not
            // "200" reaches the last branch and shows the no-results toast.
            if (response == null) {
                ToastUtil.showToast(AuthoManageActivity.this,
                        "未检测到网络，请连接网络后重试");
            } else if (response != null
                    && TextUtils.equals("200", response.errNo)) {
                if (TextUtils.equals("200", response.errNo)) {

                    mAuthoNum.setText("已授权给" + response.creditInfo.userIds.size()
                            + "名小伙伴使用");
                    // With no users the list container is hidden, and any earlier adapter stays
                    // attached to the hidden ListView with its old rows.
                    if (response.creditInfo.userIds.size() == 0) {
                        mPersonContainer.setVisibility(View.GONE);
                        mNoPerson.setVisibility(View.VISIBLE);
                    } else {
                        mPersonContainer.setVisibility(View.VISIBLE);
                        mNoPerson.setVisibility(View.GONE);
                        // The field takes the server's list, and a new adapter is built over it on
                        // each reply rather than the old one being updated.
                        personList = response.creditInfo.userIds;
                        listAdapter = new AuthoPersonsAdapter(
                                AuthoManageActivity.this, personList);
                        mListPersons.setAdapter(listAdapter);
                    }
                } else {
                    errProc(response);
                }
            } else {
                ToastUtil.showToast(AuthoManageActivity.this, "未搜索到结果");
            }
        }
    };

    private IDataStatusChangedListener<AddAuthoPersonResponse> mAddAuthoListener = new IDataStatusChangedListener<AddAuthoPersonResponse>() {

        @Override
        public void onDataStatusChanged(
                BaseRequest<AddAuthoPersonResponse> data,
                AddAuthoPersonResponse response, int dataStatus,
                Throwable error) {
            hideLoading();
            if (response == null) {
                ToastUtil.showToast(AuthoManageActivity.this,
                        "添加未成功，请检查网络后重试");
            } else if (TextUtils.equals("200", response.errNo)) {
                ToastUtil.showToast(AuthoManageActivity.this,
                        "添加授权人成功！");
                // The dialog is closed only on success; on a "414" or any other failure it stays
                // open.
                authoPersonDialog.dismiss();
                // Two requests start here: the user-info refresh and the list re-fetch from
                // updateUI. Each listener calls hideLoading when its reply arrives.
                refreshUserInfoModel();
                updateUI();
            } else if (TextUtils.equals("414", response.errNo)) {
                // The same "414" order as for deletes applies, but creditedUsers is checked first;
                // if all three lists are empty, no toast is shown.
                if (!response.creditedUsers.isEmpty())
                {
                    ToastUtil.showToast(AuthoManageActivity.this, "该用户已被授权，不能重复授权");
                } else if (!response.invalidLocks.isEmpty())
                {
                    ToastUtil.showToast(AuthoManageActivity.this, "该地锁不存在或无权操作");
                } else if (!response.invalidUsers.isEmpty())
                {
                    ToastUtil.showToast(AuthoManageActivity.this, "该用户不存在");
                }
            } else {
                errProc(response);
            }
        }
    };

    private IDataStatusChangedListener<LoginResponse> mRefreshUserInfoListener = new IDataStatusChangedListener<LoginResponse>() {

        @Override
        public void onDataStatusChanged(BaseRequest<LoginResponse> data,
                LoginResponse response, int dataStatus, Throwable error) {
            LogUtil.i(TAG, "response..." + response);
            hideLoading();
            // offlineProc sees the error first, and when it returns true nothing else runs.
            // Otherwise a "200" reply fills the singleton again, and anything else, including a
            // null response, goes to errProc.
            if (!offlineProc(error)) {
                if (response != null
                        && "200".equalsIgnoreCase(response.errNo)) {
                    UserInfoModel userInfoModel = UserInfoModel.getInstance();
                    userInfoModel.reset();
                    userInfoModel.setWithLoginResp(AuthoManageActivity.this,
                            response);
                } else {
                    errProc(response);
                }
            }
        }
    };
}
