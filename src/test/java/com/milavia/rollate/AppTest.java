/*
 * Base for the app's Robolectric tests. Before each test it resets the Firebase instances, writes
 * a running game 101 with a 60000 Timer, a lock on item 5 and seven last results, and creates two
 * accounts with 5000 points each. The static helpers then act for the user. signIn drives the real
 * login screen and returns the Intent it started, and open builds a screen from that Intent. tap,
 * text, toast and message read back what the user would see. value and field read the database and
 * Firestore directly, so assertions can check what the app wrote.
 */
package com.milavia.rollate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

// The game's server state the tests start from, written through the stand-ins' API, and the user's hands.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Auth uid of player@test, the account that open() signs in as.
     */
    protected String uid;

    @Before
    public void world() {
        // Gives the app's sounds a 1000 ms duration, so the shadow MediaPlayer accepts them.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        FirebaseDatabase.reset();
        FirebaseFirestore.reset();
        FirebaseAuth.reset();
        // db("") is the root, so this replaces the whole tree. LockBate's gameNo 101 equals
        // Game_No, and GameTest expects the lock's item 5 as the current result.
        db("").setValue(map("Roulate_Active", map("Game_No", 101, "Timer", 60000, "LockBate", map("gameNo", 101, "bateValue", 5)),
                "Last7Bates", Arrays.asList(3, 7, 1, 12, 5, 9, 2)));
        // Accounts come after the root write, since writing the root later would erase their User
        // records.
        uid = account("player@test", "100001");
        account("friend@test", "100002");
    }

    protected static String account(String email, String userID) {
        // Every account shares the one password that open() signs in with.
        String uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret").getResult().getUser().getUid();
        // Each record starts with 5000 points, lastPlayedGameNo -1 and winningTacken true, the
        // same values GameTest expects after every settled round.
        db("User/" + uid).setValue(map("userID", userID, "userPoints", 5000, "lastPlayedGameNo", -1, "winningTacken", true));
        FirebaseFirestore.getInstance().collection("Users").document(userID).set(map("userOnline", false));
        // Signing out leaves the sign-in to the app itself.
        FirebaseAuth.getInstance().signOut();
        return uid;
    }

    /**
     * Arguments alternate key and value, and insertion order is kept. An odd count throws
     * ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
     */
    protected static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    protected static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    protected static Object value(String path) {
        // A path with no value yields null.
        return db(path).get().getResult().getValue();
    }

    protected static Object field(String collection, String document, String field) {
        Map<?, ?> fields = FirebaseFirestore.getInstance().collection(collection).document(document).get().getResult().toObject(Map.class);
        // A missing document gives null fields, so any field read from it is null.
        return fields == null ? null : fields.get(field);
    }

    // types into the launcher's fields and taps sign-in; the activity it opens, or null
    protected static Intent signIn(String email, String password) {
        // A fresh login screen on every call, so inputs and errors from earlier calls never carry
        // over.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.emailInput.setText(email);
        login.passwordInput.setText(password);
        tap(login, R.id.login);
        // Null when validation or sign-in failed, or when the sign-in chain had not finished
        // within tap's 100 ms of looper time.
        return shadowOf(login).getNextStartedActivity();
    }

    protected static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        // Any screen class can be built from the sign-in's Intent, since the class passed here
        // decides which activity is created.
        ActivityController<T> controller = Robolectric.buildActivity(screen, signIn("player@test", "secret")).setup();
        // 100 ms lets the screen's first database callbacks arrive before the test looks at it.
        idle(100);
        return controller;
    }

    protected static void idle(long millis) {
        // Advances the main looper's clock and runs posted work and timers due within that span,
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Every tap is followed by 100 ms of looper time, so posted results are visible to the
        // next assertion.
        idle(100);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        // Returns the latest toast of the test, even one shown several taps earlier.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String message() {
        // Reads the text view of the latest dialog, which is the info dialog only when it was the
        // last dialog created.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString();
    }
}
