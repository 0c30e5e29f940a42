/*
 * Reports a failed point credit after an accepted transfer by dismissing the adapter's shared
 * dialog and showing a failure toast, while the status written earlier stays as it is.
 */
package app.transfer.ui;

import com.google.android.gms.tasks.OnFailureListener;

import common.util.CommonUtils;

public class TransactionFailureListener implements OnFailureListener {
    public final AcceptTransactionListener parentHolder;

    public TransactionFailureListener(AcceptTransactionListener holder) {
        this.parentHolder = holder;
    }

    @Override
    public void onFailure(Exception e) {
        this.parentHolder.adapter.progressDialog.dismiss();
        CommonUtils.showToast(this.parentHolder.adapter.context, "Transaction Failure");
    }
}
