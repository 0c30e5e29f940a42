/*
 * A Volley request that sends uid and custId as form fields with the caller's HTTP method. It
 * builds on CacheStringRequest, so response parsing and delivery follow that class.
 */
package app.game;

import com.android.volley.Response;
import app.net.cache.CacheStringRequest;

import com.milavia.rollate.PointsTransferScreen;

import java.util.HashMap;
import java.util.Map;

public class TransferRequest extends CacheStringRequest {

	public final String uid;
	public final String custId;

	/**
	 * The mail argument is stored as custId.
	 */
	public TransferRequest(PointsTransferScreen screen, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String id, String mail) {
		super(method, url, listener, errorListener);
		this.uid = id;
		this.custId = mail;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<>();
		// The content type tells the server to read the body as the form fields that getParams
		// supplies.
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		return headers;
	}

	@Override
	public Map<String, String> getParams() {
		// Volley encodes this map into the request body for methods that carry one.
		Map<String, String> params = new HashMap<>();
		params.put("uid", uid);
		params.put("custId", custId);
		return params;
	}
}
