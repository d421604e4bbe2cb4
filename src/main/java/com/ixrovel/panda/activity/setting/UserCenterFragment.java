/*
 * Builds the user-center screen from a title bar and item rows, and each tappable row opens its
 * own activity. The public updateIncomeMoney fills in the income and prepaid amounts and caches
 * them in mRentMoney. The income row opens its detail screen only once that cache is set; before
 * then it shows a network toast. The coupon row sends a fresh query on every tap, and the shared
 * listener mCouponResponse sends the reply to couponSuccess or couponFailed. initViews must bind
 * every row before initListensers attaches click handlers to them.
 */
package com.ixrovel.panda.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.activity.BaseFragment;
import com.ixrovel.panda.activity.BaseTitleLayout;
import com.ixrovel.panda.bluetooth.App;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.net.http.model.IDataStatusChangedListener;
import com.ixrovel.panda.request.QueryMyCouponRequest;
import com.ixrovel.panda.response.QueryMyCouponsResponse;
import com.ixrovel.panda.util.DateUtil;
import com.ixrovel.panda.util.ToastUtil;

import java.io.Serializable;

public class UserCenterFragment extends BaseFragment {
    UserCenterTitleLayout mTitleLayout;
    UserCenterAccountLayout mAccountLayout;
    UserCenterIncomeLayout mIncomeLayout;
    UserCenterLockLayout mLockLayout;
    UserCenterPrePayLayout mPrePayLayout;
    UserCenterCouponLayout mCouponLayout;
    UserCenterParkingRecordLayout mParkingLayout;
    UserCenterSettingLayout mSettingLayout;
    UserCenterAboutUsLayout mAboutLayout;

    /**
     * Null until updateIncomeMoney parses the withdrawable amount. gotoIncome reads null as "no
     * data yet" and shows a toast instead of opening the income screen.
     */
    RentRecordMoneyUtil.RentMoneyOut mRentMoney;

    /**
     * Replaced on every coupon tap, so only the latest request is kept. All requests report to the
     * same mCouponResponse listener.
     */
    QueryMyCouponRequest mCouponRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_usercenter, container, false);
        initViews(rootView);
        // Must follow initViews, because every listener is set on a field that initViews assigns;
        // in the other order these calls would hit null fields.
        initListensers();
        return rootView;
    }

    private void initViews(View contentView) {
        mTitleLayout = (UserCenterTitleLayout) contentView.findViewById(R.id.layout_title);
        mAccountLayout = (UserCenterAccountLayout) contentView.findViewById(R.id.layout_account);
        // The phone number is read once, when the view is created, and nothing in this class
        // refreshes it later.
        mAccountLayout.initValues(UserInfoModel.getInstance().getPhoneNum(getActivity()));

        mIncomeLayout = (UserCenterIncomeLayout) contentView.findViewById(R.id.layout_income);

        mLockLayout = (UserCenterLockLayout) contentView.findViewById(R.id.layout_lock);
        // The prepaid row gets no click listener below; it only shows a value.
        mPrePayLayout = (UserCenterPrePayLayout) contentView.findViewById(R.id.layout_prepay);
        mCouponLayout = (UserCenterCouponLayout) contentView.findViewById(R.id.layout_coupon);
        mParkingLayout = (UserCenterParkingRecordLayout)contentView.findViewById(R.id.layout_parking);
        mSettingLayout = (UserCenterSettingLayout)contentView.findViewById(R.id.layout_setting);
        mAboutLayout = (UserCenterAboutUsLayout)contentView.findViewById(R.id.layout_aboutus);
        mAboutLayout.initValue(App.getAppVersionName());
    }

    private void initListensers() {
        mTitleLayout.setListener(new BaseTitleLayout.TitleLayoutListener() {
            @Override
            public void onLeftClick() {
                // The title's back arrow hands off to the host activity's back handling rather
                // than closing the fragment directly.
                UserCenterFragment.this.getActivity().onBackPressed();
            }

            // Left empty because UserCenterTitleLayout hides the right image.
            @Override
            public void onRightClick() {
            }
        });

        mAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AccountSettingActivity.class);
                UserCenterFragment.this.startActivity(intent);
            }
        });

        mIncomeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoIncome();

            }
        });

        mLockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LockManageActivity.class);
                UserCenterFragment.this.startActivity(intent);

            }
        });

        mCouponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoCouponList();
            }
        });

        mParkingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCenterFragment.this.startActivity(new Intent(getActivity(), HistoryOrderActivity.class));
            }
        });

        mSettingLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserCenterFragment.this.startActivity(new Intent(getActivity(), RemindSettingActivity.class));
            }
        });

        mAboutLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserCenterFragment.this.startActivity(new Intent(getActivity(), AboutUsExActivity.class));
            }
        });
    }

    private void gotoIncome() {
        if (mRentMoney != null) {
            Intent intent = new Intent(getActivity(), RentIncomeExActivity.class);
            // The cached amounts are passed as they are, not converted to yuan, so the income
            // screen must do any formatting itself.
            intent.putExtra(RentIncomeExActivity.KEY_RENT_MONEY, mRentMoney.mParkingMoney);
            intent.putExtra(RentIncomeExActivity.KEY_REWARD_MONEY, mRentMoney.mRewardMoney);
            intent.putExtra(RentIncomeExActivity.KEY_WITHDRAWABLE_MONEY, mRentMoney.mWithDrawableMoney);
            startActivity(intent);
        } else {
            ToastUtil.showToast(getActivity(), "未检测到网络，请连接网络后重试");
        }
    }

    private void gotoCouponList() {
        // The end of the query window is now with ":00" appended as seconds; the start comes from
        // DateUtil.getCouponStartTime.
        String currentTime = DateUtil.getCurrentDateTime();
        currentTime += ":00";
        mCouponRequest = new QueryMyCouponRequest(getActivity(),
                DateUtil.getCouponStartTime(), currentTime,
                UserInfoModel.getInstance().getToken());
        mCouponRequest.get(mCouponResponse);
    }

    IDataStatusChangedListener<QueryMyCouponsResponse> mCouponResponse =
            new IDataStatusChangedListener<QueryMyCouponsResponse>() {

                @Override
                public void onDataStatusChanged(BaseRequest<QueryMyCouponsResponse> req,
                                                QueryMyCouponsResponse data, int dataStatus, Throwable error) {
                    // A reply that arrives after the fragment has left its activity is dropped.
                    // Success needs a non-null body whose errNo is "200"; a null body, any other
                    // code or a transport error all go to couponFailed, which may then get null.
                    if (getActivity() == null) {
                        return;
                    }
                    if (data != null) {
                        if ("200".equalsIgnoreCase(data.errNo)) {
                            couponSuccess(data);
                            return;
                        }
                    }

                    couponFailed(data);
                }
            };

    void couponSuccess(QueryMyCouponsResponse resp) {
        // A null list and an empty list both lead to the "no usable coupons" toast rather than an
        // empty list screen.
        if (resp.couponRecords != null && resp.couponRecords.size() > 0) {
            Intent intent = new Intent(getActivity(), MyCouponListActivity.class);
            Bundle bundle = new Bundle();
            // The list is stored as a Serializable extra, so its runtime type must implement
            // Serializable or this cast throws.
            bundle.putSerializable(MyCouponListActivity.KEY_COUPON_LIST, (Serializable) resp.couponRecords);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            ToastUtil.showToast(getActivity(), "您没有可以使用的停车券");
        }
    }

    void couponFailed(QueryMyCouponsResponse resp) {
        // Assumes the host is a BaseActivity; replies for a detached fragment never reach here.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.errProc(resp);
    }

    /**
     * Amounts arrive as strings in cents; dividing by 100 gives yuan, so "12345" shows "123.45元".
     * A non-numeric or null withdrawable amount throws here, before mRentMoney is set; an empty or
     * missing prepaid amount leaves the prepaid row as it was.
     */
    public void updateIncomeMoney(RentRecordMoneyUtil.RentMoneyOut out) {
        this.mIncomeLayout.initValue((String.format("%.2f元",
                Float.parseFloat(out.mWithDrawableMoney) / 100)));
        mRentMoney = out;

        if (!TextUtils.isEmpty(out.mOutleyMoney)) {
            // A non-numeric prepaid amount throws here, after the withdrawable row and mRentMoney
            // have already been updated.
            mPrePayLayout.initValue((String.format("%.2f元",
                    Float.parseFloat(out.mOutleyMoney) / 100)));
        }
    }
}
