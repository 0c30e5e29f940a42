/*
 * Runs the app inside one Robolectric test and prints it as text, so a script can read what each
 * screen shows. The seed file is written into the database, Firestore and accounts before any
 * screen exists. The update server is bound to the port in the update_url string. After a
 * successful sign-in, the Intent LoginActivity started is reused to build the next screen, and
 * steps then act on that screen. show lists every visible TextView in tree order by its id name,
 * followed by any showing dialog and the latest toast.
 */
package com.milavia.rollate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import updateserver.UpdateServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// The start: the host's part. It loads stubs/seed.json into the stand-ins, starts the update server's stand-in,
// launches the launcher activity in Robolectric and prints what the screen shows. -Demail and -Dpassword are typed
// and the sign-in tapped, which opens the game (or, with -Dscreen=transfer, the points-transfer screen);
// -Dsteps=id,id=text,... then taps the view with that id, or types the text into it, on the screen or its open
// dialog, printing the screen after each tap.
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Starts as the login activity and is replaced by the opened screen after sign-in, so later
     * steps act only on that screen.
     */
    private Activity screen;

    @Test
    public void start() throws Exception {
        // Gives every media source a 1000 ms duration, so the app's sounds find media info in
        // ShadowMediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Without -Dseed, Paths.get(null) throws and the run stops before any screen launches.
        seed(new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("seed"))), StandardCharsets.UTF_8)));
        // setup() carries the activity through create, start and resume and makes it visible, so
        // the login views and listener exist before the first step.
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Created after the activity exists because the port comes from a string resource. For
        // example, a URL with :8080 gives 8080, and one without an explicit port gives -1.
        new UpdateServer(Uri.parse(screen.getString(R.string.update_url)).getPort());
        show();
        // Without -Demail, the run ends after printing the login screen.
        if (System.getProperty("email") == null) {
            return;
        }
        step("email=" + System.getProperty("email"));
        // A missing -Dpassword types an empty password, which LoginActivity rejects with an inline
        // error. No activity is started, so the run ends at the null check below.
        step("password=" + System.getProperty("password", ""));
        step("login");
        // Takes the Intent LoginActivity passed to startActivity. It is null when sign-in failed
        // or had not finished within the login tap's one-second wait.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next == null) {
            return;
        }
        // The class chosen here decides which screen is built; only the contents of the Intent
        // carry over.
        Class<? extends Activity> opened = "transfer".equals(System.getProperty("screen")) ? PointsTransferScreen.class : MainActivity.class;
        screen = Robolectric.buildActivity(opened, next).setup().get();
        // One second of main-looper time lets the new screen's startup callbacks run before its
        // first print.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        show();
        // Skips empty entries, including the single empty entry split returns for an unset
        // -Dsteps.
        for (String step : System.getProperty("steps", "").split(",")) {
            if (!step.isEmpty()) {
                step(step);
            }
        }
    }

    private void step(String step) throws InterruptedException {
        // The limit of 2 keeps later '=' signs inside the text; for example, "amount=a=b" types
        // "a=b" into amount.
        String[] idAndText = step.split("=", 2);
        // An unknown name gives 0, which matches no view.
        int id = screen.getResources().getIdentifier(idAndText[0], "id", screen.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is used only when it holds the id, so steps still reach the screen's
        // own views while a dialog is open.
        View view = dialog != null && dialog.isShowing() && dialog.findViewById(id) != null
                ? dialog.findViewById(id) : screen.findViewById(id);
        System.out.println("> " + step);
        // Typing neither waits nor prints, so the typed text first appears in the print after the
        // next tap.
        if (idAndText.length == 2) {
            ((TextView) view).setText(idAndText[1]);
        } else {
            view.performClick();
            for (int i = 0; i < 50; i++) { // a second, in real time too for the network's answers
                // Fifty rounds of 20 ms make up the second, and each round also advances the
                // shadow looper by 20 ms.
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            show();
        }
    }

    private void show() {
        // Prints a header with the activity's simple class name, for example "== MainActivity".
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog");
            print(dialog.getWindow().getDecorView());
        }
        // The latest toast keeps being reported after later steps until a newer toast replaces it.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view) {
        // An invisible or gone view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Groups are walked depth-first in child order. Only TextViews print a line, and buttons
        // and edit fields are TextViews too.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Views without an id print their text alone; others get their id's entry name as a
            // prefix, for example "timer: 0 : 58".
            String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            // The hint is printed in brackets only for an empty field that has a hint; for
            // example, an empty email field with hint Email prints "email: [Email]".
            System.out.println(name + (text.length() > 0 || text.getHint() == null ? text.getText() : "[" + text.getHint() + "]"));
        }
    }

    // what the game's server would hold: the tree, the Firestore collections and the accounts with their records
    private static void seed(JSONObject seed) throws Exception {
        // The resets clear any earlier state, so the seed alone decides what the app finds.
        FirebaseDatabase.reset();
        FirebaseFirestore.reset();
        FirebaseAuth.reset();
        // Writing at the root replaces the whole tree. plain first turns JSONObject and JSONArray
        // into Map and List, which setValue accepts.
        FirebaseDatabase.getInstance().getReference().setValue(plain(seed.getJSONObject("database")));
        JSONObject firestore = seed.getJSONObject("firestore");
        for (String collection : keys(firestore)) {
            for (String document : keys(firestore.getJSONObject(collection))) {
                // Each key under a collection becomes a document ID. A collection or document that
                // is not a JSON object makes getJSONObject throw JSONException.
                FirebaseFirestore.getInstance().collection(collection).document(document)
                        .set(plain(firestore.getJSONObject(collection).getJSONObject(document)));
            }
        }
        JSONArray accounts = seed.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            // The auth uid exists only once the account is created, so each account's record is
            // written under User/<uid> here and not through the database section.
            String uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword(account.getString("email"),
                    account.getString("password")).getResult().getUser().getUid();
            FirebaseDatabase.getInstance().getReference("User").child(uid).setValue(plain(account.getJSONObject("record")));
            // The Users document is keyed by the record's userID, not the auth uid, and every
            // account starts offline.
            FirebaseFirestore.getInstance().collection("Users").document(account.getJSONObject("record").getString("userID"))
                    .set(Collections.singletonMap("userOnline", false));
        }
        // Signing out leaves the login screen to do its own sign-in with the typed credentials.
        FirebaseAuth.getInstance().signOut();
    }

    private static List<String> keys(JSONObject object) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = object.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    /**
     * Recursive; strings, numbers, booleans and JSONObject.NULL pass through unchanged. The
     * LinkedHashMap keeps keys in the order keys() returns them.
     */
    private static Object plain(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (String key : keys((JSONObject) json)) {
                map.put(key, plain(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(plain(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json;
    }
}
