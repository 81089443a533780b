/*
 * Stand-in for the billing SDK's client framework: a request to the billing server. execute()
 * sends the parameters over HTTP to getUrl() with getHttpMethod() on a worker thread; the answer
 * is XML whose root element names the response schema it is read by. The outcome reaches the
 * main thread: onSuccess with the response, onError with an error result (status not 0),
 * onFailure with the cause of an HTTP failure or an answer that can't be read.
 */
package cn.cmgame.billing.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.cmgame.billing.response.ChargeCodeResponse;
import cn.cmgame.billing.response.ConsumerCodeListResponse;
import cn.cmgame.billing.response.GameDownloadResponse;
import cn.cmgame.billing.response.LoginResponse;
import cn.cmgame.billing.response.LowestDiscountResponse;
import cn.cmgame.billing.response.MessageResponse;
import cn.cmgame.billing.response.RecommendGameInfoResponse;
import cn.cmgame.billing.response.RecommendGameListResponse;
import cn.cmgame.billing.response.SubscribeAuthResponse;
import cn.cmgame.billing.response.UserTokenResponse;
import cn.cmgame.sdk.resource.ResourceClass;
import cn.cmgame.sdk.result.BaseResult;
import cn.cmgame.sdk.util.ResUtil;

public abstract class ApiRequest {
	private static final String TAG = "ApiRequest";

	/** The schemas the server's answers are read by, found by the answer's root element. */
	private static final Class<?>[] RESPONSES = { BaseResult.class, ChargeCodeResponse.class,
			ConsumerCodeListResponse.class, GameDownloadResponse.class, LoginResponse.class,
			LowestDiscountResponse.class, MessageResponse.class, RecommendGameInfoResponse.class,
			RecommendGameListResponse.class, SubscribeAuthResponse.class, UserTokenResponse.class };

	private final RequestParams params;

	public ApiRequest(RequestParams params) {
		this.params = params;
	}

	public abstract String getUrl();

	public abstract String getHttpMethod();

	public abstract String getAuthorizationToken();

	public abstract void onSuccess(Object data);

	public void onFailure(String cause) {
		Log.w(TAG, getUrl() + ": " + cause);
	}

	/** An error result: its message (or status) goes to onFailure. */
	protected void onError(Object data) {
		BaseResult result = (BaseResult) data;
		onFailure(result.getMessage() != null ? result.getMessage() : String.valueOf(result.getStatus()));
	}

	public void execute() {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				Object data;
				try {
					data = fetch();
				} catch (IOException e) {
					Log.w(TAG, getUrl(), e);
					data = new Failure(ResUtil.getString("gc_network_error"));
				} catch (Exception e) {
					Log.w(TAG, getUrl(), e);
					data = new Failure(ResUtil.getString("gc_unexpected_response_format"));
				}
				final Object outcome = data;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (outcome instanceof Failure) {
							onFailure(((Failure) outcome).cause);
						} else if (outcome instanceof BaseResult && ((BaseResult) outcome).getStatus() != 0) {
							onError(outcome);
						} else {
							onSuccess(outcome);
						}
					}
				});
			}
		}).start();
	}

	private Object fetch() throws Exception {
		String query = params.encode();
		boolean get = "GET".equals(getHttpMethod());
		URL url = new URL(get && query.length() > 0 ? getUrl() + "?" + query : getUrl());
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			connection.setRequestMethod(getHttpMethod());
			if (!TextUtils.isEmpty(getAuthorizationToken())) {
				connection.setRequestProperty("Authorization", getAuthorizationToken());
			}
			if (!get) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(query.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			try {
				return read(in);
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	/** Reads the answer; the base reads server XML into the response its root element names. */
	protected Object read(InputStream in) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		for (Class<?> type : RESPONSES) {
			if (ResourceClass.of(type).getTag().equals(root.getTagName())) {
				return ResourceClass.read(type, root);
			}
		}
		throw new SAXException("no response schema for <" + root.getTagName() + ">");
	}

	private static class Failure {
		final String cause;

		Failure(String cause) {
			this.cause = cause;
		}
	}
}
