/*
 * Tracks the latest game number from the database and logs out on cancellation. The first value,
 * seen while currentGameNo is still 0, sets currentGameNo and attaches the user-data listener.
 * Later values update only nextGameNo.
 */
package app.game;

import app.transfer.util.TransferUtils;

import com.milavia.rollate.MainActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class LastGameListener implements ValueEventListener {

    public final MainActivity activity;

    @Override
	public void onCancelled(DatabaseError e) {
       TransferUtils.logout(activity.activity);
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        if (snapshot.exists()) {
            // Zero means not yet initialised, so the user-data listener is attached once, not on
            // every update.
            if (activity.currentGameNo == 0) {
                TransferUtils.currentUserReference().addValueEventListener(activity.userDataListener);
                // The value must be a Long, or the cast throws ClassCastException.
                activity.currentGameNo = (Long) snapshot.getValue();
            }
            activity.nextGameNo = (Long) snapshot.getValue();
        }
	}

    public LastGameListener(MainActivity activity) {
        this.activity = activity;
    }
}
