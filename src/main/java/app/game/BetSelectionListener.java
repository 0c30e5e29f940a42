/*
 * Keeps the activity's betData and winningIndex in step with a Realtime Database value, and logs
 * out if the listener is cancelled. winningIndex holds the stored bet value only for the current
 * game; otherwise it is -1, which GameCountdownTimer.onFinish treats as no spin.
 */
package app.game;

import app.game.model.BetData;
import app.transfer.util.TransferUtils;

import com.milavia.rollate.MainActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class BetSelectionListener implements ValueEventListener {

    public final MainActivity activity;

    public BetSelectionListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onCancelled(DatabaseError e) {
        TransferUtils.logout(activity.activity);
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        activity.betData = snapshot.getValue(BetData.class);
        // For example, gameNo 42 with currentGameNo 42 and bateValue 7 gives 7; gameNo 41, or a
        // null snapshot value, gives -1.
        activity.winningIndex = activity.betData != null && activity.betData.getGameNo() == activity.currentGameNo ? activity.betData.getBateValue() : -1;
    }
}
