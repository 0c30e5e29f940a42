/*
 * Volley error callback for the transfer screen's request. It closes the loading dialog and tells
 * the user the update failed.
 */
package app.game;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.milavia.rollate.PointsTransferScreen;

import common.util.CommonUtils;

public class TransferErrorListener implements Response.ErrorListener {

	public final PointsTransferScreen.Callback callback;

	public TransferErrorListener(PointsTransferScreen screen, PointsTransferScreen.Callback callback) {
        this.callback = callback;
    }

	@Override
	public void onErrorResponse(VolleyError error) {
		// The callback must be a PointsTransferBridge, or this cast throws; the handler it leads
		// to owns both the dialog and the screen.
		PointsTransferScreen.TransferHandler handler = ((PointsTransferBridge) callback).screenCallback.outer;
		handler.loadingDialog.dismiss();
		CommonUtils.showToast(handler.screen, "Update Failed");
	}
}
