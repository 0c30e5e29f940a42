/*
 * Closes the dialog passed to its constructor whenever the view it is attached to is clicked.
 */
package app.game;

import android.app.Dialog;
import android.view.View;

import com.milavia.rollate.PointsTransferScreen;

public class DismissClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissClickListener(PointsTransferScreen screen, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
