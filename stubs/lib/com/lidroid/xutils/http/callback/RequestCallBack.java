// Stand-in for the xUtils library's RequestCallBack: the answer of HttpUtils.send, called on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	/** The request got a 2xx answer; responseInfo.result holds the body. */
	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/** The request failed (no connection, time-out, or a status other than 2xx). */
	public abstract void onFailure(HttpException error, String msg);
}
