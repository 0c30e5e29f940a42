/*
 * Routes taps on the game screen's buttons, by view id, to changes in the activity's shared state:
 * toggling withdraw mode, refunding all bets, accepting bets, leaving the screen and collecting
 * winnings. Each branch first checks flags such as bateAccepted, bateSubmitting, timeWarned and
 * winningAmount. Those flags are set by the countdown and the database listeners, so which actions
 * are allowed depends on the round's phase.
 */
package app.game;

import android.view.View;
import android.widget.TextView;

import common.util.CommonUtils;

import com.milavia.rollate.MainActivity;
import com.milavia.rollate.R;
import com.milavia.rollate.model.GameModel;

public class ButtonClickListener implements View.OnClickListener {

    public final MainActivity activity;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelSpecificBate:
                // Once bets are accepted or being submitted, withdraw mode can no longer be
                // toggled.
                if (activity.bateAccepted || activity.bateSubmitting) {
                    CommonUtils.showToast(activity.activity, "Not possible to cancel");
                    return;
                }
                if (activity.totalBetAmount == 0) {
                    return;
                }
                TextView withdrawButton = activity.binding.specificBateView;
                // The button background mirrors withdrawMode; the toggle is only reachable while
                // some bet is placed.
                if (activity.withdrawMode) {
                    activity.withdrawMode = false;
                    withdrawButton.setBackground(activity.getResources().getDrawable(R.drawable.score_bg));
                } else {
                    activity.withdrawMode = true;
                    withdrawButton.setBackground(activity.getResources().getDrawable(R.drawable.button_selected_bg));
                }
                activity.keySound.start();
                return;
            case R.id.cancelBateButton:
                // A pending payout blocks the refund silently, without the toast below.
                if (activity.winningAmount != 0) {
                    return;
                }
                // The countdown sets timeWarned in the final 11 seconds, so refunds close at that
                // point.
                if (activity.timeWarned || activity.bateAccepted || activity.bateSubmitting) {
                    CommonUtils.showToast(activity.activity, "Not possible to cancel");
                    return;
                }
                // The click sound plays even when there is nothing to refund.
                activity.keySound.start();

                if (activity.totalBetAmount == 0) {
                    return;
                }

                // Every staked point goes back to the balance, and a fresh GameModel clears all
                // per-item bets. For example, 500 points with 200 staked becomes 700, with a total
                // of 0.
                activity.userPoints += activity.totalBetAmount;
                activity.gameModel = new GameModel();
                activity.totalBetAmount = 0;
                activity.binding.pointsText.setText(activity.userPoints);
                activity.binding.totalBetText.setText(activity.totalBetAmount);
                activity.refreshAmountViews(activity.gameModel);
                return;
            case R.id.bateOkButton:
                activity.acceptBate();
                return;
            case R.id.btn_exit:
                activity.keySound.start();
                activity.finish();
                return;
            case R.id.buttonTack:
                // With nothing won, collect does nothing.
                if (activity.winningAmount == 0) {
                    return;
                }
                // The collect button is disabled first, so a second tap cannot add the winnings
                // again while it stays disabled.
                activity.binding.collectButton.setEnabled(false);
                activity.cashSound.start();
                // The local balance rises at once, and the same amount is handed to
                // submitWinningPoints.
                activity.userPoints += activity.winningAmount;
                activity.submitWinningPoints(activity.winningAmount);
                activity.collectAnimation.stop();
                activity.winningAnimation.stop();
                // Static backgrounds replace the animated ones, ending the win display.
                activity.binding.collectButton.setBackground(activity.getResources().getDrawable(R.drawable.button_tint_bg));
                activity.binding.winningText.setBackground(activity.getResources().getDrawable(R.drawable.winning_tv_bg));
                return;

            default:
                return;
        }
    }

    public ButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
