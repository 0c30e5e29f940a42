package app.transfer.ui;

import android.view.View;

import app.game.transfer.record.PointTransferRecord;
import app.transfer.util.TransferUtils;

import c.c.a.a.j.i;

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
        v.setEnabled(false);
        this.adapter.progressDialog.show();
        TransferUtils.transactionCollection().h(this.transaction.getTransactionID()).c("status", 3).f(i.a, new c.c.a.a.j.e_2<Void>() {
            @Override
            public void d(Void aVoid) {
                CommonUtils.showMessage(RejectTransactionListener.this.adapter.context, "Points rejected", true).show();
                adapter.progressDialog.dismiss();
            }
        });
    }
}
