/*
 * Runs when the transfer record cannot be written after the deduction succeeded. It adds the
 * amount back, prints the stack trace and tells the user.
 */
package app.game;

import app.game.TransferClickListener.TransferCallback;
import app.transfer.util.TransferUtils;
import common.util.CommonUtils;

import com.google.android.gms.tasks.OnFailureListener;

public class TransferFailureListener implements OnFailureListener {

	public final TransferCallback owner;

	@Override
	public void onFailure(Exception e) {
		// The positive amount reverses the earlier deduction; for example, 50 taken off is 50
		// added back.
		TransferUtils.updateUserPoints(owner.amount);
		e.printStackTrace();
		CommonUtils.showToast(owner.clickListener.screen.context, "Failed to Point Transfer");
    }

    public TransferFailureListener(TransferCallback transferCallback) {
        owner = transferCallback;
    }
}
