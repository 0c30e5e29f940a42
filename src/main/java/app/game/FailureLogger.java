/*
 * Failure callback for game-screen tasks. It logs the exception message at verbose level and
 * closes the activity's loading dialog so the screen is not left blocked.
 */
package app.game;

import android.util.Log;

import com.milavia.rollate.MainActivity;
import com.google.android.gms.tasks.OnFailureListener;

public class FailureLogger implements OnFailureListener {

	public final MainActivity activity;

	@Override
	public void onFailure(Exception e) {
		// String.valueOf turns a null message into the text "null" instead of passing null to the
		// logger.
		Log.v("EEEEEEEEE", String.valueOf(e.getMessage()));
		activity.loadingDialog.dismiss();
    }


    public FailureLogger(MainActivity activity) {
        this.activity = activity;
    }
}
