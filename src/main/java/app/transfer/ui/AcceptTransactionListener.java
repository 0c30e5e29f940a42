/*
 * Handles the accept button for one received transfer. It first sets the transaction document's
 * status to 2 in the PointTransferHistory collection. Only after that write succeeds does it add
 * the transfer's points to the current user's balance. The credit step reports through
 * TransactionSuccessListener and TransactionFailureListener, which read this object's adapter and
 * transaction fields.
 */
package app.transfer.ui;

import android.view.View;

import app.game.transfer.record.PointTransferRecord;
import app.transfer.util.TransferUtils;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import common.util.CommonUtils;

public class AcceptTransactionListener implements View.OnClickListener {
    public final ReceivablesAdapter adapter;
    public final PointTransferRecord transaction;
    public final int position;

    public AcceptTransactionListener(ReceivablesAdapter adapter, PointTransferRecord transaction, int position) {
        this.adapter = adapter;
        this.transaction = transaction;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The button is disabled before any write, so a second tap cannot start another status
        // update for the same row while this one is pending.
        v.setEnabled(false);
        this.adapter.progressDialog.show();
        // Points are credited only inside the success callback below, so a failed status write
        // leaves the balance untouched.
        Task<Void> statusUpdate = TransferUtils.transactionCollection().document(this.transaction.getTransactionID()).update("status", 2);
        statusUpdate.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                TransferUtils.updateUserPoints(transaction.getPoints()).addOnSuccessListener(new TransactionSuccessListener(AcceptTransactionListener.this)).addOnFailureListener(new TransactionFailureListener(AcceptTransactionListener.this));
            }
        });
        statusUpdate.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                adapter.progressDialog.dismiss();
                CommonUtils.showToast(AcceptTransactionListener.this.adapter.context, "Transaction Failure");
            }
        });
    }
}
