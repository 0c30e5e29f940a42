/*
 * Applies each update of the current user's record and logs out on cancellation. A session
 * differing from CommonUtils.currentSession closes the activity. Otherwise it refreshes the points
 * and, while the activity has no last played game, restores unclaimed bets. A finished game
 * triggers a Firestore lookup of its result through BeatValueSuccessListener; a game still running
 * has its bet values reloaded and marked accepted.
 */
package app.game;

import app.game.model.UserData;
import app.transfer.util.TransferUtils;
import common.util.CommonUtils;

import com.milavia.rollate.MainActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.FirebaseFirestore;

public class UserDataListener implements ValueEventListener {

	public final MainActivity activity;

	@Override
	public void onCancelled(DatabaseError e) {
       TransferUtils.logout(activity.activity);
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        activity.userData = snapshot.getValue(UserData.class);

        // Another session for the same user ends this screen before any state is touched.
        if (CommonUtils.currentSession != activity.userData.userSession) {
            activity.finish();
            return;
        }
        activity.userPoints = activity.userData.userPoints;
        activity.binding.pointsText.setText(activity.userPoints);

        // -1 in the record means no game was played, and a positive activity value means the
        // restore already ran.
        if (activity.userData.lastPlayedGameNo != -1 && activity.lastPlayedGameNo <= 0) {
            activity.winningTaken = activity.userData.winningTacken;
            activity.lastPlayedGameNo = activity.userData.lastPlayedGameNo;

            if (activity.userData.gamingValues != null) {
                if (activity.winningTaken) {
                    // No winning to be taken.
                    return;
                }

                // For example, last played 41 with current 42 fetches LastBetsValues document
                // "41".
                if (activity.lastPlayedGameNo != activity.currentGameNo) {
                    FirebaseFirestore.getInstance().collection("LastBetsValues").document(activity.userData.lastPlayedGameNo + "").get().addOnSuccessListener(
                            new BeatValueSuccessListener(activity, activity.userData)
                    ).addOnFailureListener(new FailureLogger(activity));
                    // The loading dialog is then closed by BeatValueSuccessListener or
                    // FailureLogger instead of below.
                    return;
                }

                // For the game still running, the saved bets come back, and bateAccepted blocks
                // their cancellation.
                activity.gameModel = activity.userData.gamingValues;
                activity.updateTotalScore();
                activity.refreshAmountViews(activity.userData.gamingValues);
                activity.bateAccepted = true;
            }
        }

        activity.loadingDialog.dismiss();
    }

    public UserDataListener(MainActivity activity) {
        this.activity = activity;
    }
}
