// Stand-in for Google sign-in: no sign-in service here. A sign-in succeeds only when its result
// intent names an account (a test's own call), which then is the last signed-in account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
