/*
 * Checks sign-in and session handling under Robolectric against in-memory Firebase stubs. A good
 * sign-in must open MainActivity and store one session value both in CommonUtils and under
 * User/<uid>/userSession. The game must close when that stored value changes, and must sign out
 * back to LoginActivity when one of its database listeners is refused.
 */
package com.milavia.rollate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import common.util.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {

    @Test
    public void signingInWritesTheSessionAndOpensTheGame() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both fields are empty, yet only the email error is checked, because the inputs are
        // validated email first.
        tap(login, R.id.login);
        assertEquals("Enter email", login.emailInput.getError().toString());
        login.emailInput.setText("player@test");
        tap(login, R.id.login);
        assertEquals("Enter password", login.passwordInput.getError().toString());
        login.passwordInput.setText("wrong");
        // A wrong password passes both field checks, so this failure comes from the sign-in call
        // itself and must start no activity.
        tap(login, R.id.login);
        assertTrue(toast().startsWith("Sign in failed"));
        assertNull(shadowOf(login).getNextStartedActivity());

        Intent game = signIn("player@test", "secret");
        assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(uid, CommonUtils.getCurrentUser().getUid());
        assertEquals("100001", CommonUtils.currentUser.userID);
        assertEquals(CommonUtils.currentSession, value("User/" + uid + "/userSession"));
    }

    @Test
    public void signingInElsewhereClosesTheGame() {
        MainActivity game = open(MainActivity.class).get();
        // A sign-in elsewhere is imitated by bumping the stored session. idle lets the database
        // stub's callback, which is posted to the main looper, reach the game.
        db("User/" + uid + "/userSession").setValue(CommonUtils.currentSession + 1);
        idle(100);
        assertTrue(game.isFinishing());
    }

    @Test
    public void aRefusedListenerLogsOut() {
        MainActivity game = open(MainActivity.class).get();
        // The stub cancels every listener at or under this path through onCancelled.
        FirebaseDatabase.getInstance().deny("Roulate_Active/Timer");
        idle(100);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(CommonUtils.currentUser);
        assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
}
