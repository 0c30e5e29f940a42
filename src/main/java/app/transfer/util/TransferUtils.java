/*
 * Static helpers shared by the transfer screens: sign-out with a return to login, references to
 * the Firestore transfer and user collections, a Realtime Database points increment, and a network
 * check. The points and user-reference helpers read the signed-in user's uid, so they need a
 * logged-in user.
 */
package app.transfer.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;

import com.milavia.rollate.LoginActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import common.util.CommonUtils;

public class TransferUtils {

    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }

    /**
     * Signs out and clears the cached user fields only when someone is signed in, but always
     * starts LoginActivity in a new, cleared task so back navigation cannot return to earlier
     * screens.
     */
    public static void logout(Context context) {
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            FirebaseAuth.getInstance().signOut();
            CommonUtils.currentUser = null;
            CommonUtils.userId = null;
        }
        Intent intent = new Intent(context.getApplicationContext(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static Task<Void> updateUserPoints(long points) {
        // Writes a server-side increment under User/uid/userPoints, so concurrent credits add
        // together instead of overwriting each other; for example, two credits of 50 raise the
        // stored value by 100.
        return FirebaseDatabase.getInstance().getReference("User").child(CommonUtils.getCurrentUser().getUid()).child("userPoints").setValue(ServerValue.increment(points));
    }

    public static CollectionReference transactionCollection() {
        return FirebaseFirestore.getInstance().collection("PointTransferHistory");
    }

    public static DocumentReference userDocument(String documentId) {
        return FirebaseFirestore.getInstance().collection("Users").document(documentId);
    }

    public static boolean isNetworkConnected(Context context) {
        // Returns false both when there is no active network and when one exists but is not yet
        // connected.
        NetworkInfo network = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static DatabaseReference currentUserReference() {
        return FirebaseDatabase.getInstance().getReference().child("User").child(CommonUtils.getCurrentUser().getUid());
    }
}
