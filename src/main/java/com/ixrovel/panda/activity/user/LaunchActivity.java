/*
 * Launch screen that decides, after a one-second pause, whether to log in automatically with the
 * stored account. onResume calls reset on the shared UserInfoModel singleton and schedules message
 * 1001 through LaunchHandler. The handler then calls goNext, which either fails straight away or
 * sends a LoginRequest. mLoginListener routes a null response to offline choices based on the
 * account's locks, errNo "200" to loginSuccess, and anything else to loginFailed. onPause drops
 * pending messages, so the jump only fires while the activity stays resumed.
 */
package com.ixrovel.panda.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.SDKInitializer;
import com.ixrovel.panda.R;
import com.ixrovel.panda.dialog.NoOfflineDialog;
import com.ixrovel.panda.model.LockInfoModel;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.net.http.model.IDataStatusChangedListener;
import com.ixrovel.panda.request.LoginRequest;
import com.ixrovel.panda.response.LoginResponse;
import com.ixrovel.panda.util.CheckErrorUtil;
import com.ixrovel.panda.util.LockUtil;
import com.ixrovel.panda.util.LogUtil;
import com.ixrovel.panda.util.NetUtils;
import com.igexin.sdk.PushManager;

import java.lang.ref.WeakReference;
import java.util.List;

//启动Activity 用于自动登录
public class LaunchActivity extends LoginRegBaseActivity
{
	private static final String TAG = "LaunchActivity";
	
	/**
	 * Created in onCreate and used only to delay the call to goNext.
	 */
	Handler mHandler;
	
	/**
	 * Passed to sendEmptyMessageDelayed, so it is 1000 milliseconds.
	 */
	static final int NEXT_DELAY = 1000; //跳转之间的延迟
	
	private UserInfoModel mUserInfo;
	
	private LoginRequest mLoginRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LogUtil.i(TAG, "onCreate");
		
        SDKInitializer.initialize(getApplicationContext());
        
		setContentView(R.layout.activity_launch);

		// 注册个推消息SDK
		PushManager.getInstance().initialize(this.getApplicationContext());
		
		mHandler = new LaunchHandler(this);
		
		mNeedCheckToken = false;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		LogUtil.i(TAG, "onResume");
		
		// Every return to the foreground restarts the delay, because onPause cancelled the
		// previous one.
		initUserInfoFromLocal();
	}
	
	void quit()
	{		
		finish();
	}
	
    /**
     * Static and holding only a WeakReference, so a queued message does not keep a strong
     * reference to the activity.
     */
    public static class LaunchHandler extends Handler 
    {
        private WeakReference<LaunchActivity> mActivity;

        public LaunchHandler(LaunchActivity activity) 
        {
            mActivity = new WeakReference<LaunchActivity>(activity);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            // 1001 is the only code handled and is sent only by initUserInfoFromLocal.
            case 1001 :
            	mActivity.get().goNext();
            	break;
            default :
            	break;
            }
        }
    }
    
	//获取本地的用户信息
	private void initUserInfoFromLocal()
	{
		UserInfoModel userInfo = UserInfoModel.getInstance();
		userInfo.reset();
		
        // Removing first leaves at most one pending jump, even if onResume runs twice.
        mHandler.removeMessages(1001);
        mHandler.sendEmptyMessageDelayed(1001, NEXT_DELAY);
	}

	//跳转到下一个页面
	private void goNext()
	{
		LogUtil.i(TAG, "goNext");
				
		// Kept in a field so the listener and the no-offline dialog can reuse it for a retry or
		// lock lookups.
		mUserInfo = UserInfoModel.getInstance();
		//用户名和手机号均无效
		if(!CheckErrorUtil.checkUserName(this, mUserInfo.getUserId(this), false) && 
		        !CheckErrorUtil.checkPhoneNum(this, mUserInfo.getPhoneNum(this), false))
		{
		    loginFailed(null);
		}
		else if (!CheckErrorUtil.checkUserName(this, mUserInfo.getPasswd(this), false))//密码为空
		{
		    // Passing null means the 401 logout reset in loginFailed is skipped.
		    loginFailed(null);
		}
		else//开始登录
		{
            login(mUserInfo);
		}
	}
	
	private IDataStatusChangedListener<LoginResponse> mLoginListener = new IDataStatusChangedListener<
			LoginResponse>() {

		@Override
		public void onDataStatusChanged(BaseRequest<LoginResponse> data,
				LoginResponse response, int dataStatus, Throwable error) {
			
			LogUtil.i(TAG, "LoginResponse..." + response);
			hideLoading();
			
			// The branch order gives rented locks priority: an account with an unbilled-free
			// rented lock goes offline even if it also has owned or credit locks.
			if(response == null)//网络异常等原因 //离线模式
			{
			    if (isRentLock()) //离线 且有租用锁且没有未出账单 进入离线模式
                {
                    goOfflineMode();
                } 
			    else if(isOwnOrCreditLock())
                {
                    List<LockInfoModel> lockInfos = mUserInfo.getAllLockInfoModels();
                    // With owned or credit locks, the choice between the two dialogs depends on
                    // LockUtil.isOfflineEnable over every lock model of the user.
                    if(!LockUtil.isOfflineEnable(lockInfos))//离线模式不可用
                    {
                        showNoOfflineDialog();
                    }
                    else//弹出离线模式使用确认框 在线模式不能使用时使用
                    {
                        showOfflineDialog(LaunchActivity.this);// 在线模式不可用且账户下存在自有和授信无法确认锁
                    }
                } 
                else//离线 且账户下没有自有锁或者授信锁  切离线模式不可用 进入在线模式
                {
                    goNextPage(LoginMapActivity.class);
                }
			}
			else if(response != null && "200".equalsIgnoreCase(response.errNo))
			{
                loginSuccess(response);
			}
			else//登录失败
			{
	            loginFailed(response);
			}
		}
	};
	
	//没有离线模式可使用
	private void showNoOfflineDialog()
	{
	    final NoOfflineDialog dialog = new NoOfflineDialog(LaunchActivity.this);
        dialog.setClicklistener(new NoOfflineDialog.ClickListenerInterface() 
        {
            @Override
            public void doConfirm() 
            {
                // Confirm retries the login only when connected; otherwise it replaces the dialog
                // with a fresh one, so the user keeps getting the prompt until the network returns
                // or they cancel.
                if(NetUtils.isConnected(LaunchActivity.this))//网络状态正常 进行登录
                {
                    login(mUserInfo);
                }
                else//网络状态未恢复
                {
                    dialog.dismiss();
                    showNoOfflineDialog();
                }
            }
            @Override
            public void doCancel() 
            {
                Intent intent = new Intent(LaunchActivity.this,LoginMapActivity.class);
                // NEW_TASK with CLEAR_TASK clears the current task, so the launch screen is not
                // left behind the map screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
	}
	
    //是否有自有锁或授信锁
    private boolean isOwnOrCreditLock()
    {
        UserInfoModel userInfo =  UserInfoModel.getInstance();
        // True if either the own-lock list or the credit-lock list is non-null and non-empty.
        return (userInfo.getLockInfos(this)!= null && !userInfo.getLockInfos(this).isEmpty())
        || (userInfo.getCreditLockInfos(this)!= null && !userInfo.getCreditLockInfos(this).isEmpty());
    }
    
    //是否有租用锁且没有未出账单
    private boolean isRentLock()
    {
        UserInfoModel userInfo =  UserInfoModel.getInstance();
        // Needs a non-empty rented-lock list and checkUnBill returning false.
        return (userInfo.getRentLockInfos(this)!= null && !userInfo.getRentLockInfos(this).isEmpty())
        && !userInfo.checkUnBill();
    }

	//登录
	private void login(UserInfoModel userInfo) 
	{		
        //调用登录接口
		LogUtil.i(TAG, "login.." + userInfo);
        mLoginRequest = new LoginRequest(this, userInfo);
        // A 5000 timeout is set here; LoginActivity's request sets none.
        mLoginRequest.setTimeOut(5000);
		mLoginRequest.get(mLoginListener);
		
		// The loading indicator is shown after the request starts, and the listener hides it on
		// every outcome.
		sendLoadingMsg();
	}
	
	//登录失败
	public void loginFailed(LoginResponse resp)
	{
		LogUtil.i(TAG, "进入在线模式");
		
		// Only a 401 error number triggers resetWhenLogout; other failures keep the stored
		// account.
		if(resp != null && "401".equalsIgnoreCase(resp.errNo))//授权失败
		{
			UserInfoModel userInfo = UserInfoModel.getInstance();
			userInfo.resetWhenLogout();
		}		
		
		goNextPage(LoginMapActivity.class);
        finish();
	}
	
	@Override
	protected void onPause()
	{
		// Passing null removes every pending message, cancelling a jump that has not fired yet.
		mHandler.removeCallbacksAndMessages(null);
		super.onPause();
	}
}
