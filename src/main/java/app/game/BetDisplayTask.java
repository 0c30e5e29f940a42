/*
 * Reveals the current round's winnings at most once. It skips if winningShown is already set;
 * otherwise it computes the payout from the live gameModel and winningIndex, then either starts
 * the win animations or submits zero.
 */
package app.game;

import android.graphics.drawable.AnimationDrawable;

import com.milavia.rollate.MainActivity;

public class BetDisplayTask implements Runnable {

    public final MainActivity activity;

    @Override
	public void run() {
        // Once a payout is on screen, repeated runs do nothing.
        if (activity.winningShown) {
            return;
        }
        activity.winningAmount = activity.getBetValue(activity.gameModel, activity.winningIndex) * 10L;
        if (activity.winningAmount != 0) {
            activity.winningShown = true;
            // The winning text must have an animated background, or this cast throws
            // ClassCastException.
            activity.winningAnimation = (AnimationDrawable) activity.binding.winningText.getBackground();
            activity.winningAnimation.start();
            activity.collectAnimation.start();
            activity.binding.winningText.setText(activity.winningAmount);
        } else {
			activity.submitWinningPoints(0);
        }
	}

    public BetDisplayTask(MainActivity activity) {
        this.activity = activity;
    }
}
