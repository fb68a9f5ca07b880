/*
 * Sends HTTP requests through the Apache HttpClient and returns the response body as a String, or
 * as a decoded Bitmap for downloadBitmap. Each call builds its own DefaultHttpClient with
 * 60-second connect and socket timeouts, so calls share no connection or other state. The String
 * methods catch every exception, print the stack trace and return null; they return "" on HTTP 404
 * and the body for any other status. postParams, postIdImages and postSignImage configure their
 * client inline, while post, get and downloadBitmap take it from newClient, and post and get read
 * the response through execute.
 */
package com.lanlador.framework.pay.gateway;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanlador.framework.base.BaseHelper;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public final class HttpPoster extends BaseHelper

{

	/**
	 * Sends exactly two pairs, Key1=Value1 and Key2=Value2, as a UTF-8 url-encoded form. The
	 * target is baseUrl + reqMed joined as plain strings, so the caller must supply any "/"
	 * between them.
	 */
	public static String postParams(String baseUrl, String reqMed,
			String Key1, String Value1, String Key2, String Value2) {
		// Stays "" when the status is 404, so that is what the caller receives in that case.
		String str = "";
		try {
			DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();///创建一个默认的HTTP客户端
			localDefaultHttpClient.getParams().setParameter(
					"http.connection.timeout", Integer.valueOf(60000));///设置连接超时
			localDefaultHttpClient.getParams().setParameter(
					"http.socket.timeout", Integer.valueOf(60000));///设置等待数据超时时间
			HttpPost localHttpPost = new HttpPost(baseUrl + reqMed);////POST请求方式
			ArrayList localArrayList = new ArrayList();//添加参数List<NameValuePair>列表     
			localArrayList.add(new BasicNameValuePair(Key1, Value1));///参数
			localArrayList.add(new BasicNameValuePair(Key2, Value2));
			localHttpPost.setEntity(new UrlEncodedFormEntity(localArrayList,
					"UTF-8"));////用于发送数据的HTTPEntity
			HttpResponse localHttpResponse = localDefaultHttpClient
					.execute(localHttpPost);  /// 发送POST请求

			// Only 404 is handled specially. Other error statuses, such as 500, fall through and
			// return their body like a success.
			if (localHttpResponse.getStatusLine().getStatusCode() == 404) {
			} else {
				str = EntityUtils.toString(localHttpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		new StringBuilder("【NetHelper.Http_Post.in】").append(
				baseUrl).append(reqMed);

		new StringBuilder("【NetHelper.Http_Post.out】").append(
				str.toString());
		return str;
	}

	/**
	 * Follows the same flow and results as postParams, with the field names fixed as head_img for
	 * value1 and id_img for Value2. Both values are sent as form text, so the caller must pass any
	 * image data already converted to a String.
	 */
	public static String postIdImages(String baseUrl, String reqMed,
			String value1, String Value2){
		String str = "";
		try {
			DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();///创建一个默认的HTTP客户端
			localDefaultHttpClient.getParams().setParameter(
					"http.connection.timeout", Integer.valueOf(60000));///设置连接超时
			localDefaultHttpClient.getParams().setParameter(
					"http.socket.timeout", Integer.valueOf(60000));///设置等待数据超时时间
			HttpPost localHttpPost = new HttpPost(baseUrl + reqMed);////POST请求方式
			ArrayList localArrayList = new ArrayList();//添加参数List<NameValuePair>列表     
			localArrayList.add(new BasicNameValuePair("head_img", value1));///参数
			localArrayList.add(new BasicNameValuePair("id_img", Value2));
			localHttpPost.setEntity(new UrlEncodedFormEntity(localArrayList,
					"UTF-8"));////用于发送数据的HTTPEntity
			HttpResponse localHttpResponse = localDefaultHttpClient
					.execute(localHttpPost);  /// 发送POST请求

			if (localHttpResponse.getStatusLine().getStatusCode() == 404) {
			} else {
				str = EntityUtils.toString(localHttpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		new StringBuilder("【NetHelper.Http_Post.in】").append(
				baseUrl).append(reqMed);

		new StringBuilder("【NetHelper.Http_Post.out】").append(
				str.toString());
		return str;
	
	}
	/**
	 * Follows the same flow as postParams with a single field, signimg. It returns null on an
	 * exception, "" on 404 and the body otherwise.
	 */
	public static String postSignImage(String baseUrl, String reqMed,
			String signImg){
		String str = "";
		try {
			DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();///创建一个默认的HTTP客户端
			localDefaultHttpClient.getParams().setParameter(
					"http.connection.timeout", Integer.valueOf(60000));///设置连接超时
			localDefaultHttpClient.getParams().setParameter(
					"http.socket.timeout", Integer.valueOf(60000));///设置等待数据超时时间
			HttpPost localHttpPost = new HttpPost(baseUrl + reqMed);////POST请求方式
			ArrayList localArrayList = new ArrayList();//添加参数List<NameValuePair>列表     
			localArrayList.add(new BasicNameValuePair("signimg", signImg));///参数
			localHttpPost.setEntity(new UrlEncodedFormEntity(localArrayList,
					"UTF-8"));////用于发送数据的HTTPEntity
			HttpResponse localHttpResponse = localDefaultHttpClient
					.execute(localHttpPost);  /// 发送POST请求

			if (localHttpResponse.getStatusLine().getStatusCode() == 404) {
			} else {
				str = EntityUtils.toString(localHttpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		new StringBuilder("【NetHelper.Http_Post.in】").append(
				baseUrl).append(reqMed);

		new StringBuilder("【NetHelper.Http_Post.out】").append(
				str.toString());
		return str;
	
	}

	/**
	 * Posts the url-encoded query (the signed router call) as a form body to url. Same client,
	 * timeouts and results as postParams: null if anything throws, "" on HTTP 404, the body
	 * otherwise.
	 */
	public static String post(String url, String query) {
		try {
			HttpPost localHttpPost = new HttpPost(url);
			// StringEntity sends query exactly as given. Unlike postParams, nothing is encoded
			// here, so the caller must pass a string that is already url-encoded.
			StringEntity entity = new StringEntity(query, "UTF-8");
			// Setting the type explicitly makes the server read the raw string as form fields
			// rather than as plain text.
			entity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
			localHttpPost.setEntity(entity);
			return execute(localHttpPost);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Posts to url with an empty body; results as in post(url, query). */
	public static String post(String url) {
		// The empty query still produces a form entity, just one of zero length.
		return post(url, "");
	}

	/** GET of url; results as in postParams. */
	public static String get(String url) {
		try {
			// A GET carries no body, so any parameters must already be part of url.
			return execute(new HttpGet(url));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** GET of an image; null if anything throws, on HTTP 404 or when the body is no image. */
	public static Bitmap downloadBitmap(String url) {
		try {
			DefaultHttpClient localDefaultHttpClient = newClient();
			HttpResponse localHttpResponse = localDefaultHttpClient.execute(new HttpGet(url));
			if (localHttpResponse.getStatusLine().getStatusCode() == 404) {
				return null;
			}
			// Reads the whole body into memory before decoding it.
			byte[] data = EntityUtils.toByteArray(localHttpResponse.getEntity());
			// decodeByteArray returns null when the bytes are not a decodable image. That is how a
			// non-image body becomes null here.
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Both timeouts are 60000 ms, which is 60 seconds. A new client is made for each request, so
	 * nothing is pooled between calls.
	 */
	private static DefaultHttpClient newClient() {
		DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
		localDefaultHttpClient.getParams().setParameter(
				"http.connection.timeout", Integer.valueOf(60000));
		localDefaultHttpClient.getParams().setParameter(
				"http.socket.timeout", Integer.valueOf(60000));
		return localDefaultHttpClient;
	}

	/** "" on HTTP 404, the body otherwise; throws what the client throws. */
	private static String execute(HttpUriRequest request) throws Exception {
		// Only 404 is mapped to "". Any other status returns its body, and read or connect
		// failures propagate to the caller.
		HttpResponse localHttpResponse = newClient().execute(request);
		if (localHttpResponse.getStatusLine().getStatusCode() == 404) {
			return "";
		}
		return EntityUtils.toString(localHttpResponse.getEntity());
	}
}
