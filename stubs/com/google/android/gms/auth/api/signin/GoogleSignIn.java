// Stand-in for Google sign-in: no sign-in service here. A sign-in succeeds only when its result
// intent names an account (a test's own call), which then is the last signed-in account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    /** The result intent's extra that names the account signed in on the sign-in screen. */
    public static final String EXTRA_ACCOUNT_NAME = "accountName";

    static GoogleSignInAccount lastSignedInAccount;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String accountName = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_NAME);
        if (accountName == null || accountName.isEmpty()) {
            return new Task<>(null, new ApiException("sign-in was not completed"));
        }
        lastSignedInAccount = new GoogleSignInAccount(accountName);
        return new Task<>(lastSignedInAccount, null);
    }
}
