package app.transfer.ui;

import android.view.View;

import app.game.transfer.record.PointTransferRecord;
import app.transfer.util.TransferUtils;

import c.c.a.a.j.g;
import c.c.a.a.j.i;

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
        v.setEnabled(false);
        this.adapter.progressDialog.show();
        g<Void> statusUpdate = TransferUtils.transactionCollection().h(this.transaction.getTransactionID()).c("status", 2);
        statusUpdate.f(i.a, new c.c.a.a.j.e_2<Void>() {
            @Override
            public void d(Void aVoid) {
                TransferUtils.updateUserPoints(transaction.getPoints()).e(new TransactionSuccessListener(AcceptTransactionListener.this)).c(new TransactionFailureListener(AcceptTransactionListener.this));
            }
        });
        statusUpdate.d(i.a, new c.c.a.a.j.d_2() {
            @Override
            public void c(Exception e) {
                adapter.progressDialog.dismiss();
                CommonUtils.showToast(AcceptTransactionListener.this.adapter.context, "Transaction Failure");
            }
        });
    }
}
