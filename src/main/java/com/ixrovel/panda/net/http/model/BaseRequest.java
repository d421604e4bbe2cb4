/*
 * Runs one JSON-over-HTTP call through a client shared by all instances and reports the outcome to
 * registered listeners. A subclass supplies getUrl and extends getParams; get or post registers
 * the listener, marks the status loading and hands the parameters and a JsonResponseHandler to the
 * client. The handler parses the body with parseJson and calls back setResult, which sets the
 * final status and notifies each listener with the response or the exception.
 */
package com.ixrovel.panda.net.http.model;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ixrovel.panda.bluetooth.App;
import com.ixrovel.panda.net.http.AsyncHttpClient;
import com.ixrovel.panda.net.http.response.BaseResponse;
import com.ixrovel.panda.util.ErrorCode;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class BaseRequest<T extends BaseResponse> {
	/**
	 * mDataStatus starts at INIT, becomes LOADING in get or post, and ends as SUCCESS or FAILURE
	 * in setResult.
	 */
	public static final int DATA_STATUS_INIT = 0;
	public static final int DATA_STATUS_LOADING = 1;
	public static final int DATA_STATUS_SUCCESS = 2;
	public static final int DATA_STATUS_FAILURE = 3;
	private Context mContext;
	/**
	 * Static, so one client serves every request and a timeout set on it applies to all of them.
	 */
	private static AsyncHttpClient mHttpClient = new AsyncHttpClient();
	protected int mDataStatus = DATA_STATUS_INIT;
	private JsonResponseHandler<T> mJsonResponseHandler;
	private T mResponse;
	protected Throwable mHttpException;
	Class<T> type;
	private boolean mSig = false;// 是否进行sig计算标记

	public BaseRequest(Context context) {
		mContext = context;
		// Runs on each construction through this constructor, so it resets the shared timeout to
		// 10 seconds, replacing any earlier setTimeOut value; the two-argument constructor leaves
		// the timeout as it is.
		mHttpClient.setTimeout(10 * 1000);// 设置全局超时时间10s为默认
		mJsonResponseHandler = new JsonResponseHandler<T>(this);
		mSig = false;
	}

	public BaseRequest(Context context, boolean sig) {
		mContext = context;
		mJsonResponseHandler = new JsonResponseHandler<T>(this);
		mSig = sig;
	}

	public void setTimeOut(int timeout) {
		mHttpClient.setTimeout(timeout);
	}

	public void get(IDataStatusChangedListener<T> listener) {
		addOnDataStatusChangedListener(listener);
		// The status turns to loading after the listener is added and before the call starts, so
		// getDataStatus reports loading while the call is in flight.
		mDataStatus = DATA_STATUS_LOADING;
		mHttpClient.get(getUrl(), new ComNetRequestParams(getParams(), mSig), mJsonResponseHandler);
	}

	public void post(IDataStatusChangedListener<T> listener) {
		addOnDataStatusChangedListener(listener);
		mDataStatus = DATA_STATUS_LOADING;
		mHttpClient.post(getUrl(), new ComNetRequestParams(getParams(), mSig), mJsonResponseHandler);
	}

	public void cancel(boolean mayInterruptIfRunning) {
		mHttpClient.cancelRequests(mContext, mayInterruptIfRunning);
	}

	protected abstract String getUrl();

	/**
	 * Parameters sent with every request; subclasses call super and add keys to the returned
	 * HashMap, where putting a key again overwrites its earlier value.
	 */
	protected Map<String, String> getParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("appVersion", App.getAppVersionName());
		map.put("OSVersion", "Android:" + Build.VERSION.RELEASE);
		map.put("requestSource", "panda");
		return map;
	}

	public String parseResponse(String myResponse) {
		return myResponse;
	}

	@SuppressWarnings("unchecked")
    protected T parseJson(String json) {
        // 用子类声明的泛型参数类型解析json
        ParameterizedType pt = (ParameterizedType) this.getClass()
                .getGenericSuperclass();
        // Reads the type argument from the runtime class's direct superclass, e.g.
        // AccountSummaryRequest extends BaseRequest<AccountSummaryResponse> yields
        // AccountSummaryResponse; for a class two levels down the superclass is not parameterized,
        // the cast throws, and JsonResponseHandler reports that as a failure.
        return new Gson().fromJson(json, pt.getActualTypeArguments()[0]);
    }

	public int getDataStatus() {
		return mDataStatus;
	}

	public T getResponse() {
		return mResponse;
	}

	/**
	 * 返回请求数据的服务器端返回结果code，-1表示没有返回结果
	 *
	 * @return
	 */
	public String getErrorNo() {
		// "-1" marks that no parsed response exists yet, as opposed to any code the server sent.
		return (mResponse == null) ? "-1" : mResponse.errNo;
	}

	/**
	 * 返回请求数据的服务器端返回结果的详细错误信息，未知则返回“未知错误”
	 *
	 * @return
	 */
	public String getErrorMsg() {
		return ((mResponse == null) || (TextUtils.isEmpty(mResponse.errMessage))) ? "未知错误"
				: mResponse.errMessage;
	}

	/**
	 * 设置解析后的数据。<br>
	 * 注：类中已经调用了，不需要再重复调用。
	 *
	 * @param t
	 */
	void setResult(T t) {
		mResponse = t;
		// Success needs a non-null parsed response whose errNo equals ErrorCode.OK; a parsed body
		// with any other errNo, or a null result, is a failure even though the HTTP exchange
		// worked.
		if ((t != null) && (TextUtils.equals(ErrorCode.OK, t.errNo))) {
			mDataStatus = DATA_STATUS_SUCCESS;
		} else {
			mDataStatus = DATA_STATUS_FAILURE;
		}

		// Cleared so listeners of a parsed reply never receive an exception stored by an earlier
		// call.
		mHttpException = null;
		notifyDataStatusChanged();
	}

	void setResult(Throwable e, String responseBody) {
		// mResponse is left as it is, so listeners and getResponse see whatever an earlier
		// setResult stored, or null if there was none.
		mDataStatus = DATA_STATUS_FAILURE;
		mHttpException = e;
		notifyDataStatusChanged();
	}

	private ArrayList<IDataStatusChangedListener<T>> mDataStatusChangedListeners;

	private void notifyDataStatusChanged() {
		// Listeners are called in registration order, each with this request, the current
		// response, status and exception; null entries are skipped.
		if ((mDataStatusChangedListeners != null)
				&& (mDataStatusChangedListeners.size() != 0)) {
			Iterator<IDataStatusChangedListener<T>> iterator = mDataStatusChangedListeners.iterator();

			// 遍历，逐个调用
			while (iterator.hasNext()) {
				IDataStatusChangedListener<T> listener = iterator.next();
				if (listener != null) {
					listener.onDataStatusChanged(this, getResponse(),
							mDataStatus, mHttpException);
				}
			}
		}
	}

	/**
	 * 添加注册监听接口
	 *
	 * @param listener
	 */
	public void addOnDataStatusChangedListener(
			IDataStatusChangedListener<T> listener) {
		if (mDataStatusChangedListeners == null) {
			mDataStatusChangedListeners = new ArrayList<IDataStatusChangedListener<T>>();
		}

		// Nulls are ignored and contains, which uses equals, keeps a listener from being added
		// twice when get or post is called again with it; listeners stay registered across calls
		// until removed.
		if ((listener != null) && (!mDataStatusChangedListeners.contains(listener))) {
			mDataStatusChangedListeners.add(listener);
		}
	}

	/**
	 * 移除接口注册
	 *
	 * @param listener
	 */
	public void removeOnDataStatusChangedListener(IDataStatusChangedListener<T> listener) {
		if ((listener != null) && (mDataStatusChangedListeners != null)
				&& (mDataStatusChangedListeners.contains(listener))) {
			mDataStatusChangedListeners.remove(listener);
		}
	}
}
