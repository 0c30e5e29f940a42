/*
 * Handles the Firestore lookup of a finished game's result for a user whose saved bets were never
 * collected. A missing document submits zero winnings. Otherwise the stored result index and the
 * saved bet values go into the activity's payout calculation, and a nonzero payout turns on the
 * win display and its animations. All state is read and written through the activity's public
 * fields.
 */
package app.game;

import android.graphics.drawable.AnimationDrawable;
import android.widget.LinearLayout;

import app.game.model.UserData;

import com.milavia.rollate.MainActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;

public class BeatValueSuccessListener implements OnSuccessListener<DocumentSnapshot> {

	public final MainActivity activity;
	public final UserData userData;

	@Override
    public void onSuccess(DocumentSnapshot documentSnapshot) {
        if (!documentSnapshot.exists()) {
            activity.submitWinningPoints(0);
        } else {
            // BeatValue is stored as text, so a missing or non-numeric value makes parseInt throw
            // before any state changes.
            int beatValue = Integer.parseInt(documentSnapshot.getString("BeatValue"));
            // The payout is ten times what getBetValue returns for the winning index; for example,
            // 5 gives 50.
            activity.winningAmount = activity.getBetValue(userData.gamingValues, beatValue) * 10L;
            if (activity.winningAmount != 0) {
                activity.winningShown = true;
                activity.refreshAmountViews(userData.gamingValues);
                activity.binding.winningText.setText(activity.winningAmount + "");
                activity.collectAnimation.start();
                activity.winningAnimation.start();
                // The card for the winning index has an animated background, which is cast to
                // AnimationDrawable and started so that card stands out.
                LinearLayout cardLayout = MainActivity.getCardLayout(activity, beatValue);
                activity.promptAnimation = (AnimationDrawable) cardLayout.getBackground();
                activity.promptAnimation.start();
            } else {
                activity.submitWinningPoints(0);
            }
            // On the existing-document path the loading dialog is closed whether or not anything
            // was won.
            activity.loadingDialog.dismiss();
        }
	}

    public BeatValueSuccessListener(MainActivity activity, UserData userData) {
        this.activity = activity;
        this.userData = userData;
    }
}
