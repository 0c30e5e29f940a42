/*
 * Holds the transfer screen's callback for CacheStringRequest, which casts this listener to reach
 * the screen's dialogs.
 */
package app.game;

import com.android.volley.Response;

import com.milavia.rollate.PointsTransferScreen;

public class TransferSuccessListener implements Response.Listener<String> {

	public final PointsTransferScreen.Callback callback;


	public TransferSuccessListener(PointsTransferScreen screen, PointsTransferScreen.Callback callback) {
		this.callback = callback;
	}

	// CacheStringRequest.deliverResponse closes the dialogs and tells the user
	@Override
	public void onResponse(String response) {
	}
}
