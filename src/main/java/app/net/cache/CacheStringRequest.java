/*
 * A Volley request that returns the body as a string, with a cache entry built from HTTP caching
 * headers. Volley runs parseNetworkResponse on a worker thread and deliverResponse on the main
 * thread, and the listener is read under a lock. Delivery assumes the listener is a
 * TransferSuccessListener whose callback is a PointsTransferBridge. It uses them to close the
 * loading and transfer dialogs and show a success toast, without reading the response text.
 */
package app.net.cache;

import android.app.Dialog;
import android.widget.Toast;

import app.game.PointsTransferBridge;
import app.game.TransferSuccessListener;
import common.util.CommonUtils;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.milavia.rollate.PointsTransferScreen;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class CacheStringRequest extends Request<String> {

	public Response.Listener<String> listener;
	/**
	 * Guards reads of listener.
	 */
	public final Object lock = new Object();

	@Override
	public void deliverResponse(String response) {
		Response.Listener<String> tempListener;

		synchronized (lock) {
			// The listener is copied under the lock, then used outside it.
			tempListener = listener;
		}

		if (tempListener != null) {
			// Any other listener type makes this cast throw ClassCastException.
			TransferSuccessListener listener = (TransferSuccessListener) tempListener;
			PointsTransferBridge transferBridge = (PointsTransferBridge) listener.callback;
			Dialog loadingDialog = transferBridge.screenCallback.outer.loadingDialog;
			PointsTransferScreen transferScreen = transferBridge.screenCallback.outer.screen;
			loadingDialog.dismiss();
			transferScreen.dialog.dismiss();
			Toast.makeText(transferScreen, "Update Successful", Toast.LENGTH_SHORT).show();
		}
	}

	public CacheStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// The error listener goes to Volley's base class; the success listener is kept here.
		super(method, url, errorListener);
		this.listener = listener;
	}

	@Override
	public Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;

		try {
			// The charset comes from the headers; if its name is unsupported, the platform default
			// is used.
			parsed = new String(response.data, CommonUtils.charsetFromHeaders(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}

		final long now = System.currentTimeMillis();
		Map<String, String> headers = response.headers;
		Cache.Entry cacheEntry = null;

		// Without headers no cache entry is made, so the response is not cached.
		if (headers != null) {
			long serverDate = 0;
			String serverEtag = null;
			String headerValue;
			long serverExpires = 0;
			long maxAge = 0;
			long staleWhileRevalidate = 0;
			boolean hasCacheControl = false;
			boolean mustRevalidate = false;

			headerValue = headers.get("Date");
			if (headerValue != null) {
				serverDate = CommonUtils.parseDateMillis(headerValue);
			}

			headerValue = headers.get("Cache-Control");
			if (headerValue != null) {
				hasCacheControl = true;
				// For example, "max-age=60, must-revalidate" splits into two tokens, each trimmed
				// before matching.
				String[] tokens = headerValue.split(",", 0);

				for (int i = 0; i < tokens.length; i++) {
					String token = tokens[i].trim();
					if (token.equals("no-cache") || token.equals("no-store")) {
						// no-cache or no-store returns at once with no cache entry, ignoring any
						// other directives.
						return Response.success(parsed, null);
					} else if (token.startsWith("max-age=")) {
						try {
							// substring(8) skips "max-age="; a value that cannot be parsed leaves
							// 0.
							maxAge = Long.parseLong(token.substring(8));
						} catch (Exception e) {
						}
					} else if (token.startsWith("stale-while-revalidate=")) {
						try {
							// The 23 characters skipped are "stale-while-revalidate=".
							staleWhileRevalidate = Long.parseLong(token.substring(23));
						} catch (Exception e) {
						}
					} else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
						// Either revalidate directive forbids serving stale data, so ttl below
						// equals softTtl.
						mustRevalidate = true;
					}
				}
			}

			headerValue = headers.get("Expires");
			if (headerValue != null) {
				serverExpires = CommonUtils.parseDateMillis(headerValue);
			}

			long lastModified = 0;
			headerValue = headers.get("Last-Modified");
			if (headerValue != null) {
				lastModified = CommonUtils.parseDateMillis(headerValue);
			}

			serverEtag = headers.get("ETag");

			long ttl = 0;
			long softTtl = 0;

			// For example, max-age=60 with stale-while-revalidate=30 gives softTtl now+60000 and
			// ttl now+90000; adding must-revalidate makes ttl now+60000.
			if (hasCacheControl) {
				softTtl = now + maxAge * 1000;
				ttl = mustRevalidate ? softTtl : (softTtl + staleWhileRevalidate * 1000);
			} else if (serverDate > 0 && serverExpires >= serverDate) {
				// Without Cache-Control, the entry lives as long as Expires is ahead of Date
				softTtl = now + (serverExpires - serverDate);
				// For example, Expires 300 seconds after Date gives softTtl and ttl of now+300000.
				ttl = softTtl;
			}

			// With neither Cache-Control nor a usable Date and Expires pair, both TTLs stay 0, so
			// the entry counts as expired as soon as it is stored.
			cacheEntry = new Cache.Entry();
			cacheEntry.data = response.data;
			cacheEntry.etag = serverEtag;
			cacheEntry.softTtl = softTtl;
			cacheEntry.ttl = ttl;
			cacheEntry.serverDate = serverDate;
			cacheEntry.lastModified = lastModified;
			cacheEntry.responseHeaders = headers;
		}
		return Response.success(parsed, cacheEntry);
	}

}
