// Stand-in for the xUtils library's HttpRequest: only its nested HttpMethod enum is used here.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	/** Request method; its name is given to HttpURLConnection.setRequestMethod. */
	public enum HttpMethod {
		GET, POST
	}
}
