/*
 * Holds a transfer-handler callback that is passed in at construction and exposed as a final
 * field, while implementing the screen's Callback interface.
 */
package app.game;

import com.milavia.rollate.PointsTransferScreen;

public class PointsTransferBridge implements PointsTransferScreen.Callback {
    public final PointsTransferScreen.TransferHandler.Callback screenCallback;

    public PointsTransferBridge(PointsTransferScreen.TransferHandler.Callback callback) {
        this.screenCallback = callback;
    }
}
