/*
 * Receives the round timeout in milliseconds from the database. Every update stores timeoutMillis
 * and closes the loading dialog. Only the first update creates and starts the GameCountdownTimer;
 * the timer picks up later values in its stall check and in onFinish.
 */
package app.game;

import app.transfer.util.TransferUtils;

import com.milavia.rollate.MainActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class TimerStartListener implements ValueEventListener {

    public final MainActivity activity;

    @Override
    public void onCancelled(DatabaseError e) {
      TransferUtils.logout(activity.activity);
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        activity.timeoutMillis = (Long) snapshot.getValue();
        activity.loadingDialog.dismiss();
        // The null check keeps a single timer, so later value changes never start extra
        // countdowns.
        if (activity.countDownTimer == null) {
            activity.countDownTimer = new GameCountdownTimer(activity, activity.timeoutMillis, 1000);
            activity.countDownTimer.start();
        }
    }

    public TimerStartListener(MainActivity activity) {
        this.activity = activity;
    }
}
