package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.regex.Pattern;

/**
 * Stand-in for the sign-in service (not served here): accepts any well-formed email with a
 * non-empty password.
 */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike Firebase, this looks up no account and contacts no server; the task it returns is
     * already complete.
     */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (email == null || !EMAIL.matcher(email).matches()
                || password == null || password.isEmpty()) {
            return Tasks.forException(new Exception("Sign-in failed: invalid email or password"));
        }
        final FirebaseUser user = new FirebaseUser();
        AuthResult result = new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        };
        return Tasks.forResult(result);
    }
}
