package app.transfer.ui;

import android.view.View;

import app.game.transfer.record.PointTransferRecord;
import app.transfer.util.TransferUtils;

import c.c.a.a.j.i;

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
        if (!TransferUtils.isNetworkConnected(this.adapter.context)) {
            CommonUtils.showMessage(this.adapter.context, "Failed..!", true).show();
        } else {
            v.setEnabled(false);
            this.adapter.progressDialog.show();
            if (this.transaction.getStatus() == 1) {
               TransferUtils.transactionCollection().h(this.transaction.getTransactionID()).c("status", 4).f(i.a, new c.c.a.a.j.e_2<Void>() {
                    @Override
                    public void d(Void aVoid) {
                        TransferUtils.updateUserPoints(transaction.getPoints());
                        CommonUtils.showMessage(TransactionActionListener.this.adapter.context, "Points Canceled", true).show();
                        adapter.progressDialog.dismiss();
                    }
                });
            } else if (this.transaction.getStatus() == 3) {
                TransferUtils.transactionCollection().h(this.transaction.getTransactionID()).c("status", 5).f(i.a, new c.c.a.a.j.e_2<Void>() {
                    @Override
                    public void d(Void aVoid) {
                        TransferUtils.updateUserPoints(transaction.getPoints());
                        CommonUtils.showMessage(TransactionActionListener.this.adapter.context, "Points Received", true).show();
                        TransactionActionListener.this.adapter.progressDialog.dismiss();
                    }
                });
            }
        }
    }
}
