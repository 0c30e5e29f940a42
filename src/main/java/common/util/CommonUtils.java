/*
 * Static state for the signed-in user plus small helpers for toasts, dialogs and HTTP header
 * parsing. LoginActivity fills currentUser, userId and currentSession, and the screens read them
 * later. These values therefore mean something only after a successful sign-in in the same
 * process. Both dialog helpers return their dialog unshown, so the caller must call show().
 */
package common.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.game.model.UserData;
import app.transfer.util.DialogDismissListener;

import com.android.volley.toolbox.HttpHeaderParser;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.milavia.rollate.R;

import java.util.Map;

public class CommonUtils {

    // the signed-in user's record, its auth id and the session written at sign-in
    public static UserData currentUser;
    public static String userId;
    public static long currentSession;

    public static FirebaseUser getCurrentUser() {
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * cancelable decides whether the back key or an outside touch may close the dialog. The ok
     * button gets a DialogDismissListener bound to this dialog.
     */
    public static Dialog showMessage(Context context, String text, boolean cancelable) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.info_dialog);
        dialog.setCancelable(cancelable);
        ((TextView) dialog.findViewById(R.id.text)).setText(text);
        dialog.findViewById(R.id.ok).setOnClickListener(new DialogDismissListener(dialog));
        return dialog;
    }

    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(new ProgressBar(context));
        // Not cancelable, so the back key cannot close it while a request runs; only code can
        // dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    public static String charsetFromHeaders(Map<String, String> headers) {
        // Delegates to Volley, which falls back to its default charset when the headers name none.
        return HttpHeaderParser.parseCharset(headers);
    }

    public static long parseDateMillis(String date) {
        // Volley's parser returns 0 for a date string it cannot parse.
        return HttpHeaderParser.parseDateAsEpoch(date);
    }
}
