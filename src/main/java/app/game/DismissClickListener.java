package app.game;

import android.app.Dialog;
import android.view.View;

import com.milavia.rollate.PointsTransferScreen;

public class DismissClickListener implements View.OnClickListener {

    public final Dialog dialog2;

    public DismissClickListener(PointsTransferScreen screen, Dialog dialog22) {
        dialog2 = dialog22;
    }

    @Override
    public void onClick(View v) {
        dialog2.dismiss();
    }
}
