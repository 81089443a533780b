/*
 * Stand-in for the billing SDK's client framework: the parameters of a request, sent
 * form-encoded (in the query of a GET, in the body otherwise); a null value is sent empty.
 */
package cn.cmgame.billing.net;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		params.put(key, value);
	}

	String encode() {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (text.length() > 0) {
				text.append('&');
			}
			text.append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(param.getValue() == null ? "" : URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
		}
		return text.toString();
	}
}
