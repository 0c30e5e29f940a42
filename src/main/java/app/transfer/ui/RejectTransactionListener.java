/*
 * Handles the reject button for a received transfer by setting the transaction document's status
 * to 3, with no change to anyone's points. The adapter's loading dialog covers the write. On
 * failure the button is enabled again so the user can retry.
 */
package app.transfer.ui;

import android.view.View;

import app.game.transfer.record.PointTransferRecord;
import app.transfer.util.TransferUtils;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskExecutors;

import common.util.CommonUtils;

public class RejectTransactionListener implements View.OnClickListener {
    public final ReceivablesAdapter adapter;
    public final PointTransferRecord transaction;

    public RejectTransactionListener(ReceivablesAdapter adapter, PointTransferRecord transaction) {
        this.adapter = adapter;
        this.transaction = transaction;
    }

    @Override
    public void onClick(View v) {
        // Disabled before the write so that repeated taps do not send duplicate updates while it
        // is pending.
        v.setEnabled(false);
        this.adapter.progressDialog.show();
        // Both callbacks are given the main-thread executor because they show dialogs and change
        // view state.
        TransferUtils.transactionCollection().document(this.transaction.getTransactionID()).update("status", 3).addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                CommonUtils.showMessage(RejectTransactionListener.this.adapter.context, "Points rejected", true).show();
                adapter.progressDialog.dismiss();
            }
        }).addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                adapter.progressDialog.dismiss();
                v.setEnabled(true);
                CommonUtils.showToast(adapter.context, "Transaction Failure");
            }
        });
    }
}
