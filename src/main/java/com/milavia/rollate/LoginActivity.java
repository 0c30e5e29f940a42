/*
 * Checks the typed email and password and signs in with Firebase Authentication. It then loads the
 * record at User/<uid> and stores it, the uid and a fresh session stamp in CommonUtils, then
 * writes that stamp back before opening MainActivity. Each step starts only inside the previous
 * step's success listener, so a later step never runs after an earlier one fails. Every failure
 * ends the chain with the same toast carrying the exception message.
 */
package com.milavia.rollate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import app.game.model.UserData;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import common.util.CommonUtils;

// Signs a user in and opens the game
public class LoginActivity extends Activity {

    /**
     * Public so that AppTest.signIn can type into them directly.
     */
    public EditText emailInput, passwordInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        emailInput = findViewById(R.id.email);
        passwordInput = findViewById(R.id.password);
        findViewById(R.id.login).setOnClickListener(v -> signIn());
    }

    public void signIn() {
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        // Empty fields stop here with an inline error and no network call. Whitespace-only input
        // counts as empty because of the trim above.
        if (email.isEmpty()) {
            emailInput.setError("Enter email");
            return;
        }
        if (password.isEmpty()) {
            passwordInput.setError("Enter password");
            return;
        }
        OnFailureListener failed = e -> CommonUtils.showToast(this, "Sign in failed: " + e.getMessage());
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password).addOnSuccessListener(result -> {
            String uid = result.getUser().getUid();
            DatabaseReference user = FirebaseDatabase.getInstance().getReference("User").child(uid);
            user.get().addOnSuccessListener(snapshot -> {
                // getValue returns null when User/<uid> has no data, so currentUser can be null
                // even after a successful sign-in. PointsTransferScreen checks for that case.
                CommonUtils.currentUser = snapshot.getValue(UserData.class);
                CommonUtils.userId = uid;
                CommonUtils.currentSession = System.currentTimeMillis();
                // the game screen closes when another sign-in writes its own session here
                user.child("userSession").setValue(CommonUtils.currentSession).addOnSuccessListener(unused -> {
                    // Reached only after the session write succeeded. finish then removes the
                    // login screen from the back stack.
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }).addOnFailureListener(failed);
            }).addOnFailureListener(failed);
        }).addOnFailureListener(failed);
    }
}
