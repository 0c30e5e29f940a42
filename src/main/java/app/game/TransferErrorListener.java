package app.game;

import app.net.Response;

import com.milavia.rollate.PointsTransferScreen;

public class TransferErrorListener implements Response.ErrorListener {

	public final PointsTransferScreen.Callback callback;

	public TransferErrorListener(PointsTransferScreen aCase2Points2CallBack, PointsTransferScreen.Callback tapTransferScreenCallback) {
        callback = tapTransferScreenCallback;
    }
}
