/*
 * Keeps the signed-in user's identity, token, payment flag and three lists of lock models (bound,
 * credit and rent) in one shared instance, and mirrors each value into PrefUtil storage. Most
 * getters return the in-memory field and read the stored copy only when the field is null or
 * empty, while setters write both. After a login, registration or rent-out response,
 * setWithUserInfo rebuilds and persists all three lists from the server UserInfo and re-selects
 * the lock in use, keeping the previous choice when it still exists. resetWhenLogout writes blank
 * or null values to the stored user fields, lists and in-use lock models.
 */
package com.ixrovel.panda.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.ixrovel.panda.bluetooth.App;
import com.ixrovel.panda.entity.IncomeAccount;
import com.ixrovel.panda.entity.LockInfo;
import com.ixrovel.panda.entity.UnPayOrder;
import com.ixrovel.panda.entity.UserInfo;
import com.ixrovel.panda.request.RegisterRequest;
import com.ixrovel.panda.response.LoginResponse;
import com.ixrovel.panda.response.MakeRentableResponse;
import com.ixrovel.panda.response.RegisterResponse;
import com.ixrovel.panda.util.LogUtil;
import com.ixrovel.panda.util.PrefUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserInfoModel {
    
    /**
     * Created on the first getInstance call; the private constructor sends every caller through
     * getInstance, so all screens share these fields.
     */
    private static UserInfoModel mInstance;
    
    public static final String USINGLOCKINFO_KEY = "usingLockInfo";//当前使用锁的LockInfoModel
    static final String USINGRENTLOCKINFO_KEY = "usingRentLockInfo";//当前使用地锁的LockInfoModel
    static final String USINGRENTLOCK_KEY = "usingRentLock";//当前使用地锁的LockRentInfoModel
    
    static final String PAYING_KEY = "paying";
    static final String TOKEN_KEY = "token";
    
    public static final String LOCKINFOS_KEY = "lockinfos";
    public static final String CREDITLOCKINFOS_KEY = "creditlockinfos";
    public static final String RENTLOCKINFOS_KEY = "rentlockinfos";
    
    String mUserId;
    String mPhoneNum;
    String mPasswd;
    String mToken;
    /**
     * Starts as "" but is overwritten from preferences on every getPaying call.
     */
    String mPaying = "";
    IncomeAccount mIncomeAccount;
    UnPayOrder mUnPayOrder;
    
    /**
     * The lists start empty, not null. The getters treat an empty list as "not loaded" and swap in
     * the stored copy, so an empty in-memory list is reloaded from storage on each get.
     */
    List<LockInfoModel> mLockInfos = new ArrayList<LockInfoModel>();
    List<LockInfoModel> mCeditLockInfos = new ArrayList<LockInfoModel>();
    List<LockInfoModel> mRentLockInfos = new ArrayList<LockInfoModel>();
    LockInfoModel mUsingLockInfoModel;
    LockInfoModel mUsingRentLockInfoModel;
    LockRentInfoModel mUsingRentLockModel;
    
    
    public static final String USERID_KEY = "userid";
    public static final String PHONENUM_KEY = "phonenum";
    public static final String PASSWD_KEY = "passwd";
    public static final String UPGRADEDATE_KEY = "upgradedate";

    // ===========
    public static UserInfoModel getInstance() {
        // Later calls return the same object, so state set by one screen is seen by all.
        if(mInstance == null) {
            mInstance = new UserInfoModel();
        }
        return mInstance;
    }
    
    private UserInfoModel() {
    }
    
    /**
     * Only memory is cleared; preferences keep their values. Because getUserId and getPhoneNum
     * treat "" as unset, the next call reloads the persisted id and phone.
     */
    public void reset() {
        mUserId = "";
        mPhoneNum = "";
        mIncomeAccount = null;
        resetInfos();
    }

    /**
     * Memory-only as well: the next list getter sees an empty list and pulls the stored one back
     * in.
     */
    public void resetInfos() {
        mLockInfos.clear();
        mCeditLockInfos.clear();
        mRentLockInfos.clear();
        mUnPayOrder = null;
    }
    
    /**
     * Reads storage only while the field is null. If nothing is stored, null is returned and
     * storage is read again on each call.
     */
    public LockInfoModel getUsingLockInfoModel(Context context) {
        if(mUsingLockInfoModel == null) {
            mUsingLockInfoModel = (LockInfoModel) PrefUtil.readObject(context, USINGLOCKINFO_KEY);
        }
        return mUsingLockInfoModel;
    }
    
    /**
     * Persists immediately, including null, which is how logout clears the selection.
     */
    public void setUsingLockInfoModel(Context context, LockInfoModel usingLockInfoModel) {
        mUsingLockInfoModel = usingLockInfoModel;
        PrefUtil.saveObject(context, UserInfoModel.USINGLOCKINFO_KEY, mUsingLockInfoModel);
    }
    
    public LockInfoModel getUsingRentLockInfoModel(Context context) {
        if(mUsingRentLockInfoModel == null) {
            mUsingRentLockInfoModel = (LockInfoModel) PrefUtil.readObject(context, USINGRENTLOCKINFO_KEY);
        }
        return mUsingRentLockInfoModel;
    }
    
    public void setUsingRentLockInfoModel(Context context, LockInfoModel usingRentLockInfoModel) {
        mUsingRentLockInfoModel = usingRentLockInfoModel;
        PrefUtil.saveObject(context, UserInfoModel.USINGRENTLOCKINFO_KEY, mUsingRentLockInfoModel);
    }
    
    public LockRentInfoModel getUsingRentLockModel(Context context) {
        if(mUsingRentLockModel == null) {
            mUsingRentLockModel = (LockRentInfoModel) PrefUtil.readObject(context, USINGRENTLOCK_KEY);
        }
        return mUsingRentLockModel;
    }
    
    public void setUsingRentLockModel(Context context, LockRentInfoModel usingRentLockModel) {
        mUsingRentLockModel = usingRentLockModel;
        PrefUtil.saveObject(context, UserInfoModel.USINGRENTLOCK_KEY, mUsingRentLockModel);
    }
    
    /**
     * If memory is empty, a non-null stored list replaces it. Otherwise the current list, possibly
     * empty, is returned as is.
     */
    public List<LockInfoModel> getCreditLockInfos(Context context) {
        if(mCeditLockInfos == null || mCeditLockInfos.isEmpty()) {
            List<LockInfoModel> tLockInfos = (List<LockInfoModel>) PrefUtil.readObject(context, CREDITLOCKINFOS_KEY);
            if (tLockInfos != null){
                mCeditLockInfos = tLockInfos;
            }
        }
        return mCeditLockInfos;
    }

    public void setCreditLockInfos(Context context, List<LockInfoModel> creditLockInfos) {
        mCeditLockInfos = creditLockInfos;
        PrefUtil.saveObject(context, CREDITLOCKINFOS_KEY, creditLockInfos);
    }
    
    public List<LockInfoModel> getRentLockInfos(Context context) {
        if(mRentLockInfos == null || mRentLockInfos.isEmpty()) {
            List<LockInfoModel> tLockInfos = (List<LockInfoModel>) PrefUtil.readObject(context, RENTLOCKINFOS_KEY);
            if (tLockInfos != null){
                mRentLockInfos = tLockInfos;
            }
        }
        
        return mRentLockInfos;
    }

    /**
     * Storage is written before the field is replaced, unlike the other list setters; both end in
     * the same state.
     */
    public void setRentLockInfos(Context context, List<LockInfoModel> rentLockInfos) {
        PrefUtil.saveObject(context, RENTLOCKINFOS_KEY, rentLockInfos);
        mRentLockInfos = rentLockInfos;
    }

    /**
     * Both null and "" count as unset and trigger a preference read.
     */
    public String getUserId(Context context) {
        if(mUserId == null || mUserId.equalsIgnoreCase("")){
            mUserId = PrefUtil.getPreference(context, USERID_KEY);
        }
        return mUserId;
    }

    public void setUserId(Context context, String userId) {
        mUserId = userId;
        PrefUtil.setPreferences(context, USERID_KEY, mUserId);
    }

    public String getPhoneNum(Context context) {
        if(mPhoneNum == null || mPhoneNum.equalsIgnoreCase("")){
            mPhoneNum = PrefUtil.getPreference(context, PHONENUM_KEY);
        }
        return mPhoneNum;
    }

    public void setPhoneNum(Context context, String phoneNum) {
        mPhoneNum = phoneNum;
        PrefUtil.setPreferences(context, PHONENUM_KEY, mPhoneNum);
    }

    /**
     * The unpaid order lives only in memory. It is never persisted, and it stays null after
     * resetInfos or logout until setWithUserInfo copies it from server data.
     */
    public UnPayOrder getUnPayOrder(){
        return mUnPayOrder;
    }
    
    public void setUnPayOrder(UnPayOrder unPayOrder){
        this.mUnPayOrder = unPayOrder;
    }
    
    /**
     * Prefers the user id, falls back to the phone number, else "". Example: id "" and phone "p1"
     * gives "p1".
     */
    public String getUserName(Context context) {
        if(!"".equalsIgnoreCase(getUserId(context))){
            return getUserId(context);
        } else if(!"".equalsIgnoreCase(getPhoneNum(context))){
            return getPhoneNum(context);
        }
        return "";
    }
    
    /**
     * Only the in-memory field changes here; nothing is written to preferences.
     */
    public void setUserName(Context context, String username) {
        if(username.contains("")){
            mUserId = username;
        } else {
            mPhoneNum = username;
        }
    }
    
    /**
     * Same lazy pattern: an empty or null password is reloaded from preferences.
     */
    public String getPasswd(Context context) {
        if(mPasswd == null || mPasswd.equalsIgnoreCase("")){
            mPasswd = PrefUtil.getPreference(context, PASSWD_KEY);
        }
        return mPasswd;
    }
    
    public void setPasswd(Context context, String passwd) {
        mPasswd = passwd;
        PrefUtil.setPreferences(context, PASSWD_KEY, passwd);
    }
    
    /**
     * Each value may be reloaded from preferences by its getter before it goes into the request,
     * alongside the verification code.
     */
    public RegisterRequest getRegisterReq(Context context, String code) {
        return new RegisterRequest(context, 
                getUserId(context), getPhoneNum(context), getPasswd(context), code);
    }
    
    public boolean checkLogin(Context context) {
        return true;
    }
    
    /**
     * Re-reads preferences on every call through the application context, so mToken is only a copy
     * of the last read.
     */
    public String getToken() {
        mToken = PrefUtil.getPreference(App.getContext(), TOKEN_KEY);
        return mToken;
    }

    public void setToken(Context context, String token) {
        mToken = token;
        PrefUtil.setPreferences(context, TOKEN_KEY, mToken);
    }
    
    public List<LockInfoModel> getLockInfos(Context context) {
        if (mLockInfos == null || mLockInfos.isEmpty()) {
            List<LockInfoModel> tLockInfos = (List<LockInfoModel>) PrefUtil.readObject(
                    context, LOCKINFOS_KEY);
            if (tLockInfos != null){
                mLockInfos = tLockInfos;
            }
        }
        return mLockInfos;
    }

    public void setLockInfos(Context context, List<LockInfoModel> lockInfos) {
        mLockInfos = lockInfos;
        PrefUtil.saveObject(context, LOCKINFOS_KEY, lockInfos);
    }
    
    
    static final String ACCOUNT_INCOME_KEY = "incomeaccount";
    /**
     * Reads from storage on every call and ignores the cached field.
     */
    public IncomeAccount getIncomeAccount(Context context) {
        mIncomeAccount = (IncomeAccount) PrefUtil.readObject(context, ACCOUNT_INCOME_KEY);
        return mIncomeAccount;
    }
    
    public void setIncomeAccount(Context context, IncomeAccount incomeAccount){
        mIncomeAccount = incomeAccount;
        PrefUtil.saveObject(context, ACCOUNT_INCOME_KEY, incomeAccount);
    }

    /**
     * Login goes through setUserinfo so the operation-state checks run before the rebuild.
     */
    public void setWithLoginResp(Context context, LoginResponse resp) {
        setUserinfo(context, resp.userInfo);
    }

    /**
     * The operation state becomes "2" when neither the id nor the phone matches the stored user.
     * Example: stored id "a" and phone "p1", response id "b" and phone "p2". These comparisons
     * must run before setWithUserInfo, which overwrites the stored id and phone.
     */
    public void setUserinfo(Context context, UserInfo userLogin) {
        if(!userLogin.userid.equalsIgnoreCase(getUserId(context)) &&
                !userLogin.phonenum.equalsIgnoreCase(getPhoneNum(context))){
            OperStateModel.getInstance().setOperState(context, "2");
        }
        
        // PAYING_KEY equals "paying". So when the flag is neither "paying" nor "refreshing" and
        // the server reports no rent locks, the state is also set to "2".
        if(!UserInfoModel.PAYING_KEY.equalsIgnoreCase(getPaying(context)) &&
                !"refreshing".equalsIgnoreCase(getPaying(context))) {
                if(userLogin.rentLockInfos == null || userLogin.rentLockInfos.isEmpty()){
                    OperStateModel.getInstance().setOperState(context, "2");
                }
        }
        
        reset();
        setWithUserInfo(context, userLogin);
    }

    public void setWithRentoutResp(Context context, MakeRentableResponse response) {
        setUserinfo(context, response.userInfo);
    }
    
    /**
     * Registration skips the operation-state checks and goes straight to the rebuild.
     */
    public void setWithRegisterResp(Context context, RegisterResponse resp) {
        UserInfo userReg = resp.userInfo;
        reset();
        setWithUserInfo(context, userReg);
    }
    
    /**
     * Copies identity, token and income account to both memory and storage, then rebuilds each
     * lock list from the matching UserInfo list via setWithBindLockInfo.
     */
    public void setWithUserInfo(Context context, UserInfo user) {
        LogUtil.i("mtx", "setWithUserInfo");
        setUserId(context, user.userid);
        setPhoneNum(context, user.phonenum);
        setToken(context, user.token);
        setIncomeAccount(context, user.incomeAccount);

        // Each list is cleared and saved empty before it is refilled. A null list in the response
        // therefore leaves an empty stored list, not the previous user's locks.
        mLockInfos.clear();
        setLockInfos(context, mLockInfos);
        mUnPayOrder = null;
        // ****** Bind
        List<LockInfo> locksLogin = user.lockInfos;
        if (locksLogin != null) {
            for (int i = 0; i < locksLogin.size(); i++) {
                LockInfoModel lockInfo = new LockInfoModel();
                lockInfo.setWithBindLockInfo(locksLogin.get(i));
                mLockInfos.add(lockInfo);
            }
            setLockInfos(context, mLockInfos);
        }

        mCeditLockInfos.clear();
        setCreditLockInfos(context, mCeditLockInfos);
        List<LockInfo> creditLocks = user.creditLockInfos;
        if(creditLocks != null) {
            for (int i = 0; i < creditLocks.size(); i++) {
                LockInfoModel lockInfo = new LockInfoModel();
                lockInfo.setWithBindLockInfo(creditLocks.get(i));
                mCeditLockInfos.add(lockInfo);
            }
            setCreditLockInfos(context, mCeditLockInfos);
        }
        
        // ****** Rent
        mRentLockInfos.clear();
        setRentLockInfos(context, mRentLockInfos);
        List<LockInfo> rentLocks = user.rentLockInfos;
        if (rentLocks != null) {
            for (int i = 0; i < rentLocks.size(); i++) {
                LockInfoModel lockInfo = new LockInfoModel();
                lockInfo.setWithBindLockInfo(rentLocks.get(i));
                mRentLockInfos.add(lockInfo);
            }
            setRentLockInfos(context, mRentLockInfos);
        }
        // The rent list was just saved, so this returns the rebuilt list; when it is empty, it
        // reads back the empty stored copy.
        LogUtil.i("mtx", "getRentLockInfos..." + getRentLockInfos(context));
        
        //默认为可用的锁，优先为已绑定的
        if(!resetUsingLockInfo(context, getLockInfos(context))){
            if(!resetUsingLockInfo(context, getCreditLockInfos(context))){
                if(getLockInfos(context) != null && !getLockInfos(context).isEmpty()){
                    setUsingLockInfoModel(context, getLockInfos(context).get(0));
                } else if(getCreditLockInfos(context) != null && getCreditLockInfos(context).isEmpty() == false){
                    setUsingLockInfoModel(context, getCreditLockInfos(context).get(0));
                }
            }
        }

        LogUtil.i("mtx", "保存正在租用地锁的LockInfoModel");
        //保存正在租用地锁的LockInfoModel
        if(!resetUsingRentLockInfo(context, getRentLockInfos(context))){
            if(getRentLockInfos(context) != null && !getRentLockInfos(context).isEmpty()){
                LogUtil.i("mtx", "RentLockModel..." + getRentLockInfos(context).get(0));
                setUsingRentLockInfoModel(context, getRentLockInfos(context).get(0));
            }
        }
        
       
        // Assigned last. It was set to null earlier, so a user with no unpaid order ends with
        // null.
        mUnPayOrder = user.unpayOrder;
    }

    /**
     * Compares lock ids case-insensitively. On a match, the stored selection is replaced by the
     * fresh list entry so updated fields are kept. Returns false when the list is null, nothing is
     * selected, or no id matches.
     */
    Boolean resetUsingLockInfo(Context context, List<LockInfoModel> locks){
        if(locks != null){
            LockInfoModel usingLock = getUsingLockInfoModel(context);
            for (int i = 0; i < locks.size(); i++) {
                if(usingLock != null && 
                        usingLock.getLockId().equalsIgnoreCase(locks.get(i).getLockId())) {
                    setUsingLockInfoModel(context, locks.get(i));
                    return true;
                }
            }
        } 
        return false;
    }
    /**
     * Rent-lock counterpart of resetUsingLockInfo, using the rent selection key.
     */
    Boolean resetUsingRentLockInfo(Context context, List<LockInfoModel> locks){
        if(locks != null){
            LockInfoModel usingLock = getUsingRentLockInfoModel(context);
            for (int i = 0; i < locks.size(); i++) {
                if(usingLock != null && 
                        usingLock.getLockId().equalsIgnoreCase(locks.get(i).getLockId())) {
                    setUsingRentLockInfoModel(context, locks.get(i));
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Writes "" or null to each persisted user field, list and in-use lock model through the
     * application context. The paying flag and the upgrade date are left as they are.
     */
    public void resetWhenLogout() {
        setUserId(App.getContext(), "");
        setPhoneNum(App.getContext(), "");
        setUserName(App.getContext(),"");
        setPasswd(App.getContext(), "");
        setToken(App.getContext(), "");
        
        // Each list is cleared and then saved, so storage holds an empty list instead of stale
        // locks.
        mLockInfos.clear();

        setLockInfos(App.getContext(), mLockInfos);
        
        mCeditLockInfos.clear();
        setCreditLockInfos(App.getContext(), mCeditLockInfos);
        
        mRentLockInfos.clear();
        setRentLockInfos(App.getContext(), mRentLockInfos);
        
        setUsingLockInfoModel(App.getContext(), null);
        setUsingRentLockInfoModel(App.getContext(), null);
        setUsingRentLockModel(App.getContext(), null);
        
        setIncomeAccount(App.getContext(), null);
        mUnPayOrder = null;
    }
    
    
    /**
     * Cached date of the last upgrade request, stored as yyyyMMdd text.
     */
    Date mUpgradeReqDate;
    @SuppressLint("SimpleDateFormat")
    public Date getUpgradeReqDate(Context context) {
        // If the stored text cannot be parsed, the error is printed and null is returned. The
        // field stays null, so the parse is retried on the next call.
        if(mUpgradeReqDate == null) {
            try {
                mUpgradeReqDate = new SimpleDateFormat("yyyyMMdd").parse(
                        PrefUtil.getPreference(context, UPGRADEDATE_KEY));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mUpgradeReqDate;
    }
    
    @SuppressLint("SimpleDateFormat")
    public void setUpgradeDate(Context context, Date now) {
        mUpgradeReqDate = now;
        // The yyyyMMdd format drops the time of day. After a restart, the reloaded Date is
        // midnight of that day, while the in-memory one keeps the full time.
        PrefUtil.setPreferences(context, UPGRADEDATE_KEY, new SimpleDateFormat("yyyyMMdd").format(mUpgradeReqDate));
    }
    
    
    
    
    public List<LockInfoModel> getAllLockInfoModels() {
        // Returns a new list with bound locks first, then credit locks; rent locks are left out.
        // Adding or removing items does not touch the stored lists, but the elements are shared.
        List<LockInfoModel> allLocks = new ArrayList<LockInfoModel>();
        UserInfoModel userInfoModel = UserInfoModel.getInstance();
        List<LockInfoModel> lockList = userInfoModel.getLockInfos(App.getContext());
        if (lockList != null) {
            for (LockInfoModel lockInfoModel : lockList) {
                allLocks.add(lockInfoModel);
            }
        }
        List<LockInfoModel> creditLocks = userInfoModel.getCreditLockInfos(App.getContext());
        if (creditLocks != null) {
            for (LockInfoModel lockInfoModel : creditLocks) {
                allLocks.add(lockInfoModel);
            }
        }
        return allLocks;
    }
    
  //获取手机里保存的用户锁信息
    public List<LockInfoModel> getAllLockInfoModelsOffLine(Context context) {
        // Same as getAllLockInfoModels except that the caller supplies the context used for the
        // stored fallback.
        List<LockInfoModel> allLocks = new ArrayList<LockInfoModel>();
        UserInfoModel userInfoModel = UserInfoModel.getInstance();
        List<LockInfoModel> lockList = userInfoModel.getLockInfos(context);
        if (lockList != null) {
            for (LockInfoModel lockInfoModel : lockList) {
                allLocks.add(lockInfoModel);
            }
        }
        List<LockInfoModel> creditLocks = userInfoModel.getCreditLockInfos(context);
        if (creditLocks != null) {
            for (LockInfoModel lockInfoModel : creditLocks) {
                allLocks.add(lockInfoModel);
            }
        }
        return allLocks;
    }
    
    public Boolean isLockOwner(Context context) {
        // True when either the bound or the credit list is non-empty after the lazy reload; rent
        // locks do not count.
        if((getLockInfos(context) != null && !getLockInfos(context).isEmpty())
                || (getCreditLockInfos(context) != null && !getCreditLockInfos(context).isEmpty())) {
            return true;
        }
        return false;
    }
    
    public String getPaying(Context context) {
        // Re-reads preferences on every call; a stored value made only of digits is reported as
        // "finishing".
        mPaying = PrefUtil.getPreference(context, PAYING_KEY);
        if (TextUtils.isDigitsOnly(mPaying)) {
            mPaying = "finishing";
        }
        return mPaying;
    }

    public void setPaying(Context context, String paying) {
        mPaying = paying;
        PrefUtil.setPreferences(context, PAYING_KEY, mPaying);
    }
    
    public boolean checkUnBill(){
        // An unbilled order counts only when the in-memory unpaid order has a non-empty lockId.
        if (mUnPayOrder != null && mUnPayOrder.lockId != null && !TextUtils.isEmpty(mUnPayOrder.lockId)) {
            return true;
        }else
        	return false;
    }
    
}
