/*
 * Connects game requests to Google Play Games leaderboards through shared state: the isNeedActive
 * flag, the sign-in client and the leaderboards client. "init" sets the flag and builds the
 * sign-in client on the UI thread. After that, each activity resume tries a silent sign-in, whose
 * success creates the leaderboards client. "show" submits scores and opens the leaderboard list,
 * or starts interactive sign-in when no client or account exists; that sign-in's result returns
 * through onActivityResult, so "init" must come before "show".
 */
package com.ralnoro.game.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.ralnoro.bridging.AbstractProtocol;
import com.ralnoro.game.arfun.UnityPlayerActivity;
import com.ralnoro.util.Lifecycle;
import com.ralnoro.util.Proxy;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaderboardImp extends AbstractProtocol implements Lifecycle.Resume,
        Lifecycle.ActivityResult, Lifecycle.Destroy {
    /**
     * Set once by the first "init" and never reset; it gates both "show" and the silent sign-in on
     * resume.
     */
    private boolean isNeedActive = false;
    /**
     * Null until a sign-in succeeds, and set back to null whenever silent or interactive sign-in
     * fails.
     */
    private LeaderboardsClient mLeaderboardsClient;
    /**
     * Created only by initCommand; silent and interactive sign-in both dereference it, so they
     * rely on "init" having already run on the UI thread.
     */
    private GoogleSignInClient mGoogleSignInClient;
    // Request code used to invoke sign in user interactions.
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_UNUSED = 5001;

    /**
     * Registers for resume, destroy and activity-result callbacks of the current player activity;
     * if none exists at construction, nothing is registered and silent sign-in never runs.
     */
    public LeaderboardImp() {
        Activity activity = getActivity();
        if (activity != null) {
            Lifecycle.getInstance().getCallback(activity).addResume(this);
            Lifecycle.getInstance().getCallback(activity).addDestroy(this);
            Lifecycle.getInstance().getCallback(activity).addActivityResult(this);
        }
    }

    @Override
    public String getProtocolName() {
        return "leaderboard";
    }

    @Override
    protected String handle() {
        JSONObject jObject = getDataJsonObject();
        String cmd = jObject.optString("cmd", "");
        if (cmd.equals("init")) {
            // A repeated "init" is ignored, so the sign-in client is built only once.
            if (!this.isNeedActive) {
                this.isNeedActive = true;
                runOnUiThread(() -> initCommand());
            }
        } else if (cmd.equals("show") && isNeedActive) {
            runOnUiThread(() -> showLeaderBoard(jObject));
        }
        // Returns success at once for every command; the real work runs later on the UI thread, so
        // the game never learns the outcome from this reply.
        return SUCCESS_JSON;
    }

    @Override
    protected void handleAsynchronous() {

    }

    private Activity getActivity() {
        return Proxy.getProxy(UnityPlayerActivity.getPlayerActivityName());
    }

    private void initCommand() {
        Context context = getActivity();
        if (context == null) {
            return;
        }
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();
        mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
    }

    /**
     * Pairs the two arrays by index, skipping ids that have no matching score; ids ["a","b","c"]
     * with scores [10,20] submit a=10 and b=20, and skip c.
     */
    private void pushLeaderBoardScore(JSONObject jObject) {

        JSONArray leaderboardIds = jObject.optJSONArray("leaderboardId");
        JSONArray scores = jObject.optJSONArray("score");
        for (int i = 0; i < leaderboardIds.length(); i++) {
            if (i < scores.length()) {
                String leaderboardId = leaderboardIds.optString(i, "");
                int score = scores.optInt(i, 0);
                mLeaderboardsClient.submitScore(leaderboardId, score);
            }
        }
    }

    private void showLeaderBoard(JSONObject jObject) {
        Context context = getActivity();
        if (context == null) {
            Log.d(TAG, "showLeaderBoard context null");
            return;
        }

        // Sign-in only creates the leaderboards client when it completes; the leaderboard is not
        // shown and scores are not pushed until the game sends "show" again.
        if (mLeaderboardsClient == null || !isSignedIn()) {
            startSignInIntent();
            return;
        }

        // Scores are submitted before the leaderboard list opens, and any exception from either
        // step is printed and swallowed.
        try {
            pushLeaderBoardScore(jObject); // push the score
            onShowLeaderboardsRequested(); // show the leaderboard

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void signInSilently() {
        Log.d(TAG, "signInSilently()");
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // The listener is tied to the activity, so the Task API drops it if that activity stops
        // before the result arrives.
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(activity,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "signInSilently(): success");
                            onConnected(task.getResult());
                        } else {
                            Log.d(TAG, "signInSilently(): failure", task.getException());
                            onDisconnected();
                        }
                    }
                });
    }

    private void onShowLeaderboardsRequested() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // A failure to get the intent is ignored, so nothing is shown and nothing is reported.
        mLeaderboardsClient.getAllLeaderboardsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        // onActivityResult handles only RC_SIGN_IN, so the result of this
                        // leaderboard screen is ignored.
                        activity.startActivityForResult(intent, RC_UNUSED);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });
    }

    private void startSignInIntent() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
        }
    }

    private boolean isSignedIn() {
        Context context = getActivity();
        if (context == null) {
            return false;
        }
        // Checks only for a cached account; showLeaderBoard also needs the leaderboards client,
        // which exists only after onConnected has run.
        return GoogleSignIn.getLastSignedInAccount(context) != null;
    }

    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        Context context = getActivity();
        if (context == null) {
            return;
        }
        Log.d(TAG, "onConnected(): connected to Google APIs");
        mLeaderboardsClient = Games.getLeaderboardsClient(context, googleSignInAccount);
    }

    private void onDisconnected() {
        Log.d(TAG, "onDisconnected()");
        mLeaderboardsClient = null;
    }

    @Override
    public void onResume(Activity activity) {
        if (this.isNeedActive) {
            signInSilently();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // Removes all three callbacks registered in the constructor, so a destroyed activity keeps
        // no reference to this object.
        Lifecycle.getInstance().getCallback(activity).removeResume(this);
        Lifecycle.getInstance().getCallback(activity).removeActivityResult(this);
        Lifecycle.getInstance().getCallback(activity).removeDestroy(this);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored; getResult throws ApiException for any failed or
        // cancelled sign-in, which clears the leaderboards client.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected(account);
            } catch (ApiException apiException) {
                onDisconnected();
            }
        }
    }
}
