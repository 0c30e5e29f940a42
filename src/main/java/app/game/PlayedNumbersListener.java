/*
 * Reads the recently played numbers once. Every child that parses as an int is appended to
 * lastItems, and the adapter is notified. The listener then removes itself from last7BatesRef, so
 * later changes do not append duplicates.
 */
package app.game;

import app.transfer.util.TransferUtils;

import com.milavia.rollate.MainActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class PlayedNumbersListener implements ValueEventListener {

    public final MainActivity activity;

    @Override
	public void onCancelled(DatabaseError e) {
        TransferUtils.logout(activity.activity);
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        for (DataSnapshot child : snapshot.getChildren()) {
            try {
                // Children that do not parse are skipped; for example, "12" is added and "x" is
                // dropped.
                activity.lastItems.add(Integer.parseInt(String.valueOf(child.getValue())));
            } catch (Exception e) {
            }
        }

        activity.lastItemsAdapter.notifyDataSetChanged();

        // This removal assumes the listener was registered on last7BatesRef.
        activity.last7BatesRef.removeEventListener(this);
	}

    public PlayedNumbersListener(MainActivity activity) {
        this.activity = activity;
    }
}
