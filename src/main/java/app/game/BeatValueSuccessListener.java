package app.game;

import android.graphics.drawable.AnimationDrawable;
import android.widget.LinearLayout;

import app.game.model.UserData;

import com.milavia.rollate.MainActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;

public class BeatValueSuccessListener implements OnSuccessListener {

	public final MainActivity activity;
	public final UserData gameData;

	@Override
    public void onSuccess(Object result) {
        DocumentSnapshot documentSnapshot = (DocumentSnapshot) result;
        if (!documentSnapshot.exists()) {
            activity.submitWinningPoints(0);
        } else {
            int beatValue = Integer.parseInt(documentSnapshot.getString("BeatValue"));
            activity.winningAmount = activity.getBetValue(gameData.gamingValues, beatValue) * 10L;
            if (activity.winningAmount != 0) {
                activity.winningShown = true;
                activity.refreshAmountViews(gameData.gamingValues);
                activity.binding.winningText.setText(activity.winningAmount + "");
                activity.animBoard3.start();
                activity.animBoard2.start();
                LinearLayout cardLayout = MainActivity.getCardLayout(activity, beatValue);
                activity.animBoard1 = (AnimationDrawable) cardLayout.getBackground();
                activity.animBoard1.start();
            } else {
                activity.submitWinningPoints(0);
            }
            activity.loadingDialog.dismiss();
        }
	}

    public BeatValueSuccessListener(MainActivity activity, UserData userData) {
        this.activity = activity;
        gameData = userData;
    }
}
