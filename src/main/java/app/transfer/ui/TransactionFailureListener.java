package app.transfer.ui;

import common.util.CommonUtils;

public class TransactionFailureListener implements c.c.a.a.j.d_2 {
    public final AcceptTransactionListener parentHolder;

    public TransactionFailureListener(AcceptTransactionListener holder) {
        this.parentHolder = holder;
    }

    @Override
    public void c(Exception e) {
        this.parentHolder.adapter.progressDialog.dismiss();
        CommonUtils.showToast(this.parentHolder.adapter.context, "Transaction Failure");
    }
}
