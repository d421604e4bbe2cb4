/*
 * Manual login screen with a username field and a PasswordFragment for the password. Pressing
 * login validates both fields with error display turned on. On success it resets the shared
 * UserInfoModel, stores the trimmed name and an MD5 hash of the password, and sends a
 * LoginRequest. The response listener hands "200" to loginSuccess, shows toasts for "404" and
 * "401", and sends a null or any other response to errProc. The back key and goBack both call
 * quitApp, so this screen exits the app instead of returning to an earlier one.
 */
package com.ixrovel.panda.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.fragment.PasswordFragment;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.net.http.model.IDataStatusChangedListener;
import com.ixrovel.panda.request.LoginRequest;
import com.ixrovel.panda.response.LoginResponse;
import com.ixrovel.panda.util.CheckErrorUtil;
import com.ixrovel.panda.util.LogUtil;
import com.ixrovel.panda.util.PasswordUtil;
import com.ixrovel.panda.util.ToastUtil;

public class LoginActivity extends LoginRegBaseActivity 
{
	private static final String TAG = "LoginActivity";
	
	private EditText mUserName;
	
	private PasswordFragment mPwdFragment;
	
	private Button mLoginBtn;
	private Button mRegBtn;
	private TextView mForgetText;
	
	private LoginRequest mLoginRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_login);
		mNeedCheckToken = false;
		
		initViews();
		initListeners();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();		
		appUpgradeBackground(false);
	}
	
	private void initViews()
	{
		mLoginBtn = (Button)findViewById(R.id.button_login);
		mRegBtn = (Button)findViewById(R.id.button_register);
		mForgetText = (TextView)findViewById(R.id.text_forget_pwd);
		
		mUserName = (EditText)findViewById(R.id.edit_username);

		//密码输入在PasswordFragment中,通过FragmentManager获取
		mPwdFragment = (PasswordFragment)getFragmentManager().
				findFragmentById(R.id.fragment_pwd);
	}
	
	private void initListeners()
	{
		mLoginBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				login();
			}
		});
		
		mRegBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(v.getContext(), RegisterActivity.class);
				startActivity(intent);
			}
		});
		
		mForgetText.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(v.getContext(), ForgetPwdActivity.class);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onBackPressed()
	{
		quitApp();
	}

	private boolean checkLogin()
	{
		// Short-circuits, so the password is checked only after the username passes; both values
		// are trimmed first.
		return CheckErrorUtil.checkUserName(this, mUserName.getText().toString().trim(), true) 
				&& CheckErrorUtil.checkPasswd(this , mPwdFragment.getPwd().trim(), true);
	}
		
	private void login()
	{
        if(checkLogin())
        {
            //调用登录接口
            UserInfoModel userInfo =  UserInfoModel.getInstance();
            // reset runs before the setters, so the new name and password are written onto a
            // freshly reset model.
            userInfo.reset();
            userInfo.setUserName(this, mUserName.getText().toString().trim());
            // The hash is taken from the fragment's raw text, which is not trimmed here.
            userInfo.setPasswd(this, PasswordUtil.Md5(mPwdFragment.getPwd()));
            mLoginRequest = new LoginRequest(this, userInfo);
            // No timeout is set, unlike the automatic login in LaunchActivity.
            mLoginRequest.get(mLoginListener);
            
            sendLoadingMsg();
        }
	}
	
    private IDataStatusChangedListener<LoginResponse> mLoginListener = new IDataStatusChangedListener<
            LoginResponse>() {

        @Override
        public void onDataStatusChanged(BaseRequest<LoginResponse> data,
                LoginResponse response, int dataStatus, Throwable error) {            
            
            LogUtil.i(TAG, "LoginResponse..." + response);
            
            // Hidden before branching, so the loading indicator closes whatever the result.
            hideLoading();
            
            // A null response has no offline fallback here; it goes through loginFailed to
            // errProc(null).
            if(response == null)
            {
                loginFailed(null);
            }
            else if("200".equalsIgnoreCase(response.errNo))
            {
                loginSuccess(response);
            }
            else//登录失败
            {
                loginFailed(response);
            }
        }
    };
	
	//登录失败
	public void loginFailed(LoginResponse resp)
	{
		if(resp == null)
		{
		    errProc(null);
		}
		else if("404".equalsIgnoreCase(resp.errNo))
		{
            ToastUtil.showToast(LoginActivity.this, "手机号不存在");
		}
        else if("401".equalsIgnoreCase(resp.errNo))
        {   
            ToastUtil.showToast(LoginActivity.this, "密码错误");
        }
		else
		{
		    // Any other error number goes to the shared errProc handler.
		    errProc(resp);
		}
	}
	
	/**
	 * Routed through onBackPressed, so the on-screen back control also quits the app.
	 */
	@Override
	public void goBack(View view) 
	{
		onBackPressed();
	}
}
