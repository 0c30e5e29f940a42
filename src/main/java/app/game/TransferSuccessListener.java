package app.game;

import app.net.Response;

import com.milavia.rollate.PointsTransferScreen;

public class TransferSuccessListener implements Response.Listener<String> {

	public final PointsTransferScreen.Callback callback;


	public TransferSuccessListener(PointsTransferScreen aCase2Points2CallBack, PointsTransferScreen.Callback tapTransferScreenCallback) {
		callback = tapTransferScreenCallback;
	}
}
