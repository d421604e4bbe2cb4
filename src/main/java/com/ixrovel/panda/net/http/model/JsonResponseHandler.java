/*
 * Turns raw HTTP results into calls on the owning BaseRequest. The send methods parse or wrap each
 * result into a Message carrying one of two private codes and post it; handleMessage then calls
 * setResult with either the parsed response or the exception and body. Messages with any other
 * code go to the parent handler.
 */
package com.ixrovel.panda.net.http.model;

import android.os.Message;

import com.ixrovel.panda.net.http.AsyncHttpResponseHandler;
import com.ixrovel.panda.net.http.response.BaseResponse;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class JsonResponseHandler<T extends BaseResponse> extends AsyncHttpResponseHandler {
	private BaseRequest<T> mRequest;

	public JsonResponseHandler(BaseRequest<T> request) {
		mRequest = request;
	}

	private static final int SUCCESS_JSON_MESSAGE = 888;
	private static final int FAILURE_JSON_MESSAGE = 8888;

	@Override
	protected void sendSuccessMessage(int statusCode, Header[] headers, String responseBody) {
		// A 204 reply has no body to parse, so it is reported as a failure with a null exception
		// and the raw body.
		if (statusCode != HttpStatus.SC_NO_CONTENT) {
			try {
			    // Parsing happens before posting so the message carries the typed response; any
			    // exception from parsing, including the type-argument cast, is sent on as a
			    // failure instead.
			    T jsonResponse = mRequest.parseJson(responseBody);
				sendMessage(obtainMessage(SUCCESS_JSON_MESSAGE, jsonResponse));
			} catch (Exception ex) {
				sendFailureMessage(ex, responseBody);
			}
		} else {
			sendMessage(obtainMessage(FAILURE_JSON_MESSAGE, new Object[] { (Throwable) null, responseBody }));
		}
	}

	@Override
	protected void sendFailureMessage(Throwable e, byte[] responseBody) {
		// Bytes are decoded with the platform default charset; a null body stays null.
		sendMessage(obtainMessage(FAILURE_JSON_MESSAGE, new Object[] { e,
				(responseBody != null) ? new String(responseBody) : null }));
	}

	@Override
	protected void sendFailureMessage(Throwable e, String responseBody) {
		sendMessage(obtainMessage(FAILURE_JSON_MESSAGE, new Object[] { e, responseBody }));
	}

	@Override
	protected void handleMessage(Message msg) {
		if (msg == null) {
			return;
		}

		switch (msg.what) {
		case SUCCESS_JSON_MESSAGE:
			mRequest.setResult((T) msg.obj);
			break;
		case FAILURE_JSON_MESSAGE:
			Object[] response = (Object[]) msg.obj;
			mRequest.setResult((Throwable) response[0], (String) response[1]);
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
