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
    public void onDataChange(DataSnapshot docSnapshot) {
        if (docSnapshot.exists()) {
            if (activity.currentGameNo == 0) {
                TransferUtils.currentUserDocument().addValueEventListener(activity.bateListener);
                activity.currentGameNo = (Long) docSnapshot.getValue();
            }
            activity.nextGameNo = (Long) docSnapshot.getValue();
        }
	}

    public LastGameListener(MainActivity activity) {
        this.activity = activity;
    }
}
