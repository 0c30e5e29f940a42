/*
 * Finishes an accepted transfer once the points credit succeeds. It shows a toast and dismisses
 * the dialog, then removes the transaction from the screen's receivables list and refreshes that
 * list's adapter.
 */
package app.transfer.ui;

import com.google.android.gms.tasks.OnSuccessListener;
import com.milavia.rollate.PointsTransferScreen;

import common.util.CommonUtils;

public class TransactionSuccessListener implements OnSuccessListener<Void> {
    public final AcceptTransactionListener parentHolder;

    public TransactionSuccessListener(AcceptTransactionListener holder) {
        this.parentHolder = holder;
    }

    @Override
    public void onSuccess(Void aVoid) {
        CommonUtils.showToast(this.parentHolder.adapter.context, "Transaction Complete");
        this.parentHolder.adapter.progressDialog.dismiss();
        // the screen drops the handled transaction from its list and refreshes it
        PointsTransferScreen screen = (PointsTransferScreen) this.parentHolder.adapter.callback;
        try {
            screen.receivables.remove(this.parentHolder.transaction);
            screen.receivablesAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
