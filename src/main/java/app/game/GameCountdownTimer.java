/*
 * Runs a round's countdown in one-second ticks, copying the remaining time into shared activity
 * fields and the timer text. Each tick checks the network, and a lost connection shows the
 * no-response dialog. Near the end it starts the warning animation at 18 seconds, auto-accepts
 * bets at 11 seconds and sets timeWarned below 11 seconds. On finish it starts the spin thread and
 * restarts the countdown, replacing this timer with an 80-second one when the timeout received by
 * TimerStartListener is shorter.
 */
package app.game;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;

import app.transfer.util.TransferUtils;

import com.milavia.rollate.MainActivity;
import com.milavia.rollate.R;
import com.milavia.rollate.model.AppStates;

public class GameCountdownTimer extends CountDownTimer {

    public final MainActivity activity;

	public GameCountdownTimer(MainActivity mainActivity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
        this.activity = mainActivity;
	}

    @Override
    public void onTick(long millisUntilFinished) {
        activity.remainingMillis = millisUntilFinished;
        activity.networkConnected = TransferUtils.isNetworkConnected(activity.activity);

        // Offline with the dialog not yet showing goes to the else branch, which shows the dialog.
        // Offline with it already showing falls through to the early return below.
        if (activity.networkConnected || activity.noResponseDialog.isShowing()) {

            if (!activity.networkConnected) {
                return;
            }

            // For example, 75400 ms gives 75 s, shown as "1 : 15"; seconds are not zero-padded, so
            // 65 s shows "1 : 5".
            activity.totalSeconds = (int) (activity.remainingMillis / 1000);

            activity.minutes = activity.totalSeconds / 60;
            activity.seconds = activity.totalSeconds % 60;
            activity.binding.timerText.setText(activity.minutes + " : " + activity.seconds);
            // The first tick after timeoutMillis changes only records the new value; the stall
            // check below runs on later ticks.
            if (activity.lastTimeoutMillis != activity.timeoutMillis) {
                activity.lastTimeoutMillis = activity.timeoutMillis;
            } else {
                if (activity.minutes == 0 && activity.seconds < 12) {
                    // The gap between remaining time and the recorded timeout, in whole seconds,
                    // is taken modulo 60. More than 3 seconds off stops the timer and shows the
                    // no-response dialog.
                    long secondsLeft = (activity.remainingMillis - activity.lastTimeoutMillis) / 1000;
                    long abs = Math.abs(secondsLeft % 60);
                    if (abs > 3) {
                        activity.countDownTimer.cancel();
                        activity.noResponseDialog.show();
                        return;
                    }
                }
            }

            // Sounds and phase changes happen only while the app is not paused.
            if (!activity.appState.equals(AppStates.ON_PAUSE)) {

                try {
                    // Two players alternate, so a tick can sound while the previous one is still
                    // playing.
                    MediaPlayer clockSound = !activity.tickSoundA.isPlaying() ? activity.tickSoundA : activity.tickSoundB;
                    clockSound.start();
                } catch (Exception e) {

                }

                // At 18 seconds left the timer background animation starts as a warning.
                if (activity.minutes == 0 && activity.seconds == 18)
                    activity.timerAnimation.start();

                // At 11 seconds left the activity accepts the placed bets itself.
                if (activity.minutes == 0 && activity.seconds == 11)
                    activity.acceptBate();

                if (activity.timeWarned)
                    return;

                // Below 11 seconds timeWarned is set, which blocks bet cancellation in
                // ButtonClickListener.
                if (activity.minutes == 0 && activity.seconds < 11)
                    activity.timeWarned = true;

            }
        } else {
            activity.noResponseDialog.show();
        }
    }

	@Override
	public void onFinish() {
		// Offline at finish, the same timer restarts from its original duration and no spin
		// happens.
		if (!activity.networkConnected) {
			activity.countDownTimer.start();
			return;
		}
		// With no bet for this game the round ends here, and the countdown is not restarted.
		if (activity.winningIndex == -1) {
			return;
		}

        // SpinRunnable is an inner class of the activity, run on its own thread.
        new Thread(activity.new SpinRunnable()).start();

        // Cleared so cancellation is allowed again in the next round.
        activity.timeWarned = false;

        if (activity.appState.equals(AppStates.ON_PAUSE)) {
            return;
        }

		// For example, a 60000 ms timeout is replaced by a new 80000 ms timer, while a 90000 ms
		// timeout restarts the existing one.
		if (activity.timeoutMillis < 80 * 1000) {
            activity.timeoutMillis = 80 * 1000;
            activity.countDownTimer.cancel();
            activity.countDownTimer = new GameCountdownTimer(activity, activity.timeoutMillis, 1000);
            activity.countDownTimer.start();
        } else {
            activity.countDownTimer.start();
        }
        // A fresh background drawable resets the warning animation, and timerAnimation is pointed
        // at it for the next round.
        activity.binding.timerText.setBackground(activity.getResources().getDrawable(R.drawable.timer_bg));
        activity.timerAnimation = (AnimationDrawable) activity.binding.timerText.getBackground();
    }
}
