/*
 * Last step of a successful transfer. After the record is stored it shows a success toast and
 * closes the transfer dialog, reaching both through the TransferCallback's original click
 * listener.
 */
package app.game;

import app.game.TransferClickListener.TransferCallback;
import common.util.CommonUtils;

import com.google.android.gms.tasks.OnSuccessListener;

public class TransferCompleteListener implements OnSuccessListener {

	public final TransferCallback owner;

	@Override
    public void onSuccess(Object result) {
        CommonUtils.showToast(owner.clickListener.screen.context, "Point Transfer Success");
        owner.clickListener.dialog.dismiss();
    }

    public TransferCompleteListener(TransferCallback transferCallback) {
        owner = transferCallback;
    }
}
