/*
 * Carries a response's integer status, message text and JSON data. The fields are package-private,
 * so code in this package can read and write them directly instead of through the private
 * accessors.
 */
package cn.com.broadlink.sdk;

import org.json.JSONObject;

public final class ResponseHolder {
	int status;
	String message;
	JSONObject data;
	
	@SuppressWarnings("unused")
	private int getStatus() {
		return status;
	}
	
	@SuppressWarnings("unused")
	private void setStatus(int status) {
		this.status = status;
	}
	
	@SuppressWarnings("unused")
	private void setMessage(String message) {
		this.message = message;
	}
	
	@SuppressWarnings("unused")
	private void setData(JSONObject data) {
		this.data = data;
	}
	
	@SuppressWarnings("unused")
	private String getMessage() {
		return message;
	}
	
	@SuppressWarnings("unused")
	private JSONObject getData() {
		return data;
	}
}
