/*
 * Delays a loading indicator. sendLoadingMsg schedules a message, and if it is not cancelled
 * within SHOW_LAODING_DEALY milliseconds, handleMessage calls the listener's onLoadingShow on the
 * handler's looper thread.
 */
package com.ixrovel.panda.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class LoadingHandler extends Handler
{
	public static final int MSG_SHOW_LOADING = 0x00;
	
	public static final int SHOW_LAODING_DEALY = 500;
	
	LoadingHandlerListener mListener;
	
	public LoadingHandler()
	{
		super();
	}
	public LoadingHandler(Callback callback)
	{
		super(callback);
	}
	public LoadingHandler(Looper looper)
	{
		super(looper);
	}
	public LoadingHandler(Looper looper, Callback callback)
	{
		super(looper, callback);
	}

	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case MSG_SHOW_LOADING:
			if (mListener != null)
			{
				mListener.onLoadingShow();
			}
			break;
		}
	}
	
	public void sendLoadingMsg()
	{
		// Dropping any pending message first restarts the delay. Repeated calls therefore give a
		// single onLoadingShow, 500 ms after the last call.
		removeMessages(MSG_SHOW_LOADING);
		sendEmptyMessageDelayed(MSG_SHOW_LOADING, SHOW_LAODING_DEALY);
	}
	public void cancelLoadingMsg()
	{
		removeMessages(MSG_SHOW_LOADING);
	}
	
	
	public LoadingHandlerListener getListener()
	{
		return mListener;
	}
	public void setListener(LoadingHandlerListener listener)
	{
		mListener = listener;
	}



	interface LoadingHandlerListener
	{
		public void onLoadingShow();
	}
}
