/*
 * Validates the transfer dialog's inputs and starts a two-step points transfer. First the sender's
 * points are reduced by the amount; then TransferCallback writes a transaction record whose id
 * joins the sender id, recipient id and time. TransferCompleteListener closes the dialog on
 * success, and TransferFailureListener adds the points back if the record write fails. The clicked
 * view stays disabled while the steps run and is re-enabled on every rejection.
 */
package app.game;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import app.game.transfer.record.PointTransferRecord;
import app.transfer.util.TransferUtils;
import common.util.CommonUtils;

import com.milavia.rollate.PointsTransferScreen;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Date;

public class TransferClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final TextView idInput;
    public final TextView passcodeInput;
    public final PointsTransferScreen screen;
    public final TextView amountInput;

    @Override
    public void onClick(View v) {
        // Disabling first blocks double taps; each early return re-enables the view.
        v.setEnabled(false);
        final String id = idInput.getText().toString().trim();
        final String passcode = passcodeInput.getText().toString().trim();
        final String amountText = amountInput.getText().toString().trim();
        if (id.isEmpty()) {
            v.setEnabled(true);
            idInput.setError("Enter id");
            return;
        }

        // A transfer to the user's own id is refused.
        if (id.equals(CommonUtils.currentUser.userID)) {
            v.setEnabled(true);
            CommonUtils.showMessage(screen.context, "unAvailable", true).show();
            return;
        }

        if (passcode.isEmpty()) {
            v.setEnabled(true);
            passcodeInput.setError("Enter Pass-code");
            return;
        }

        if (amountText.isEmpty()) {
            v.setEnabled(true);
            amountInput.setError("Enter Amount");
            return;
        }

        // The checks run in this order: id, self, passcode, empty amount, parse, positive value,
        // balance.
        final int amount;
        try {
            // parseInt rejects decimals and values outside the int range; for example, "12.5" or
            // "3000000000" shows the toast.
            amount = Integer.parseInt(amountText.trim());
        } catch (NumberFormatException e) {
            v.setEnabled(true);
            CommonUtils.showToast(screen.context, "Please enter valid points");
            return;
        }
        if (amount <= 0) {
            v.setEnabled(true);
            amountInput.setError("Enter Points more than 0");
            return;
        }

        // availablePoints is static on the screen. With 100 available, 150 is refused and 100
        // passes.
        if (PointsTransferScreen.availablePoints < amount) {
            v.setEnabled(true);
            CommonUtils.showToast(screen.context, "Please enter valid points");
            return;
        }

        // The negative amount is a deduction. If it fails, the balance is left as it was and the
        // view is re-enabled.
        TransferUtils.updateUserPoints(-amount).addOnSuccessListener(new TransferCallback(this, id, passcode, amount)).addOnFailureListener(e -> {
            v.setEnabled(true);
            CommonUtils.showToast(screen.context, "Failed to Point Transfer");
        });

    }

    public TransferClickListener(PointsTransferScreen screen, TextView id, TextView passCode, TextView amount, Dialog dialog) {
        this.screen = screen;
        this.idInput = id;
        this.passcodeInput = passCode;
        this.amountInput = amount;
        this.dialog = dialog;
    }

    // Once the sender's points are deducted, stores the transfer record.
    public static class TransferCallback implements OnSuccessListener {

        public final TransferClickListener clickListener;
        public final String id;
        public final String passcode;
        public final int amount;

        public TransferCallback(TransferClickListener clickListener, String id, String passcode, int amount) {
            this.clickListener = clickListener;
            this.id = id;
            this.passcode = passcode;
            this.amount = amount;
        }

        @Override
        public void onSuccess(Object aVoid) {
            // The same timestamp goes into both the record id and the record.
            final long time = new Date().getTime();
            // For example, sender "A1", recipient "B2" and time 123 give the id "A1B2123".
            String txId = CommonUtils.currentUser.userID + id + time;
            // set writes the record under that id, and the next listeners finish or undo the
            // transfer.
            TransferUtils.transactionCollection().document(txId).set(
                    new PointTransferRecord(id, CommonUtils.currentUser.userID, passcode,
                            amount, time, 1, txId)
            ).addOnSuccessListener(new TransferCompleteListener(this)).addOnFailureListener(new TransferFailureListener(this));
        }
    }
}
