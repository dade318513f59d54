/*
 * Hands out a new Apache DefaultHttpClient on every call, so no client, connection or cookie state
 * carries over between requests.
 */
package com.pelsavex.zhnews.http;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Http客户端提供者。
 */
public class HttpRequestClient
{
	/**
	 * 获取Http客户端。
	 * Each request gets a client of its own: HttpRequest hands the open response stream to its
	 * caller, so a connection must not be shared with the next request, nor with another task
	 * that sends at the same time.
	 * @return	Http客户端。
	 */
	public static DefaultHttpClient getHttpClient()
	{
		return new DefaultHttpClient();
	}
}
