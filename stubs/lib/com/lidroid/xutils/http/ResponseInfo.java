// Stand-in for the xUtils library's ResponseInfo: carries the body of a successful request.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	/** The response body (for RequestCallBack<String>, read as UTF-8). */
	public T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
