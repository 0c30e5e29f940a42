/*
 * Handles the single action button on a sent transfer, whose effect depends on the record's
 * status. Status 1 is moved to 4 and status 3 is moved to 5. In both cases the transfer's points
 * are then added back to the current user's balance. A connectivity check runs first, and one
 * shared failure listener restores the button and dialog for either branch.
 */
package app.transfer.ui;

import android.view.View;

import app.game.transfer.record.PointTransferRecord;
import app.transfer.util.TransferUtils;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskExecutors;

import common.util.CommonUtils;

public class TransactionActionListener implements View.OnClickListener {
    public final TransferalsAdapter adapter;
    public final PointTransferRecord transaction;

    public TransactionActionListener(TransferalsAdapter adapter, PointTransferRecord transaction) {
        this.adapter = adapter;
        this.transaction = transaction;
    }

    @Override
    public void onClick(View v) {
        // When no connected network is reported, nothing is written: only a message is shown, and
        // the button stays enabled.
        if (!TransferUtils.isNetworkConnected(this.adapter.context)) {
            CommonUtils.showMessage(this.adapter.context, "Failed..!", true).show();
        } else {
            v.setEnabled(false);
            this.adapter.progressDialog.show();
            // Shared by both branches, so either failed status write dismisses the dialog,
            // re-enables the button and shows a toast.
            OnFailureListener failure = new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    adapter.progressDialog.dismiss();
                    v.setEnabled(true);
                    CommonUtils.showToast(adapter.context, "Transaction Failure");
                }
            };
            // The status tested here comes from the record captured at bind time, not from a fresh
            // read of the document.
            if (this.transaction.getStatus() == 1) {
               TransferUtils.transactionCollection().document(this.transaction.getTransactionID()).update("status", 4).addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // The credit task gets no listeners, so the message and dialog dismissal
                        // that follow run as soon as the status write succeeds, whatever the
                        // credit's outcome.
                        TransferUtils.updateUserPoints(transaction.getPoints());
                        CommonUtils.showMessage(TransactionActionListener.this.adapter.context, "Points Canceled", true).show();
                        adapter.progressDialog.dismiss();
                    }
                }).addOnFailureListener(TaskExecutors.MAIN_THREAD, failure);
            } else if (this.transaction.getStatus() == 3) {
                // A rejected transfer with status 3 is moved to 5, and its points are credited
                // back in the same way as a cancel.
                TransferUtils.transactionCollection().document(this.transaction.getTransactionID()).update("status", 5).addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        TransferUtils.updateUserPoints(transaction.getPoints());
                        CommonUtils.showMessage(TransactionActionListener.this.adapter.context, "Points Received", true).show();
                        TransactionActionListener.this.adapter.progressDialog.dismiss();
                    }
                }).addOnFailureListener(TaskExecutors.MAIN_THREAD, failure);
            }
        }
    }
}
