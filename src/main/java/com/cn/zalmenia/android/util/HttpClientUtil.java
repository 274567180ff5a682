package com.cn.zalmenia.android.util;

import android.content.Context;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class HttpClientUtil {
	/**
	 * Both clients live for the whole process, so headers added to one stay on it for later
	 * requests; Authorization is taken off again while there is no authority.
	 */
	private static AsyncHttpClient syncClient = new SyncHttpClient();
	/**
	 * Its requests run side by side (a page's change while the list polls), so each gets a context
	 * of its own over the client's shared one: none then reads the connection of another.
	 */
	private static AsyncHttpClient asyncClient = new AsyncHttpClient() {
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
				Context context) {
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
					responseHandler, context);
		}
	};

	/**
	 * A thread without a Looper cannot receive the async client's callbacks, so it gets the
	 * blocking client, which runs the request and its handler on the calling thread.
	 */
	private static AsyncHttpClient getHttpClient() {
		if (Looper.myLooper() == null) {
			setHeader(syncClient);
			return syncClient;
		}
		setHeader(asyncClient);
		return asyncClient;
	}

	private static void setHeader(AsyncHttpClient client) {
		if (CheckUtil.requireCheck(UserInfo.UserInfo.getAuthority()))
			client.addHeader(Constants.AUTHORIZATION,
					UserInfo.UserInfo.getAuthority());
		else
			client.removeHeader(Constants.AUTHORIZATION);
		client.addHeader(Constants.ACCECPT, Constants.ACCECPT_VALUE);
	}

	public static void post(String url, RequestParams paramMap,
			AsyncHttpResponseHandler responseHandler) {
		getHttpClient().post(url, paramMap, responseHandler);
	}

	public static void get(String url, JsonHttpResponseHandler responseHandler) {
		getHttpClient().get(url, responseHandler);
	}
}
