// Stand-in for the xUtils library's RequestParams: body parameters that HttpUtils.send writes as a form
// (application/x-www-form-urlencoded) in the POST body, not in the URL.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {

	private final StringBuilder form = new StringBuilder();

	public void addBodyParameter(String name, String value) {
		try {
			form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(name, "UTF-8")).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The form text, for HttpUtils. */
	public String toFormString() {
		return form.toString();
	}
}
