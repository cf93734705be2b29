/*
 * Checks that the SDK's social, share and Google Games calls reach their listeners and start the
 * expected intents under Robolectric. setUp launches the player activity and registers a
 * user-center listener. That listener, and the shared GoogleListener, append every result they
 * hear to calls, so a test's sequence of callbacks becomes one string it compares. Shares are
 * followed through the intents each step launches, and shared files are read back through the
 * content resolver. Google sign-in is completed by returning a crafted result to the sign-in
 * screen.
 */
package com.support.google.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.android.client.AndroidSdk;
import com.android.client.GoogleListener;
import com.android.client.Unity3dPlayerActivity;
import com.android.client.UserCenterListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    /**
     * User-center callbacks append "name:value " and GoogleListener appends '+' or '-', so order
     * and outcome are both visible.
     */
    private final StringBuilder calls = new StringBuilder();
    private final GoogleListener google = new GoogleListener() {
        public void onSuccess() { calls.append('+'); }
        public void onFails() { calls.append('-'); }
    };
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Unity3dPlayerActivity.class).setup().get();
        AndroidSdk.onCreate(activity, new AndroidSdk.Builder().setUserCenterListener(new UserCenterListener() {
            public void onReceiveLoginResult(boolean ok) { calls.append("login:").append(ok).append(' '); }
            public void onReceiveFriends(String json) { calls.append("friends:").append(json).append(' '); }
            public void onReceiveInviteResult(boolean ok) { calls.append("invite:").append(ok).append(' '); }
            public void onReceiveChallengeResult(int n) { calls.append("challenge:").append(n).append(' '); }
            public void onReceiveLikeResult(boolean ok) { calls.append("like:").append(ok).append(' '); }
        }));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** What the receiving app reads of a shared file: Android takes only a content:// URI from the app. */
    private String read(Uri stream) throws Exception {
        assertEquals("content", stream.getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            // ISO_8859_1 maps each byte to exactly one char, so binary content such as a PNG can
            // be compared byte for byte.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    /** Google sign-in: the silent sign-in fails, falls back to the sign-in intent, which the user answers. */
    private void signInGoogle(String email) {
        AndroidSdk.loginGoogle(google);
        idle();
        // The sign-in screen is started for a result; receiveResult hands it the answer built from
        // the email, or a failure for null.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
                GoogleSignIn.signInResultIntent(activity, email));
        idle();
    }

    @Test
    public void socialCallsReachTheUserCenterListenerAndLogoutClearsTheLogin() {
        assertFalse(AndroidSdk.isLogin());
        AndroidSdk.login();
        idle();
        assertTrue(AndroidSdk.isLogin());
        assertTrue(AndroidSdk.me().contains("Stand-in User"));
        // Reading friends first lets the expected string include whatever list the SDK returns.
        String friends = AndroidSdk.friends();
        AndroidSdk.invite();
        AndroidSdk.challenge("beat me", "c1");
        AndroidSdk.like();
        idle();
        assertEquals("login:true friends:" + friends + " invite:true challenge:2 like:true ", calls.toString());

        AndroidSdk.logout();
        calls.setLength(0);
        // After logout, invite fails and me returns empty JSON.
        AndroidSdk.invite();
        idle();
        assertFalse(AndroidSdk.isLogin());
        assertEquals("{}", AndroidSdk.me());
        assertEquals("invite:false ", calls.toString());
    }

    @Test
    public void sharesGoThroughShareIntents() throws Exception {
        AndroidSdk.share("hello");
        // share relaunches the player activity with the request, and creating that activity is
        // what starts the chooser.
        Robolectric.buildActivity(Unity3dPlayerActivity.class, started()).create();
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());

        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), "clip".getBytes());
        AndroidSdk.shareVideo(video.getPath());
        Activity uc = Robolectric.buildActivity(Unity3dPlayerActivity.class, started()).create().get();
        // For a video, the relaunched activity finishes once it has started the chooser, which
        // wraps the send intent.
        assertTrue(uc.isFinishing());
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertEquals("clip", read(send.getParcelableExtra(Intent.EXTRA_STREAM)));
        AndroidSdk.shareMessage(video.getPath(), false);
        // Here the next launch is already the chooser, so its wrapped intent's stream is read
        // directly.
        assertEquals("clip", read(started().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM)));

        assertTrue(AndroidSdk.shareBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertTrue(read(send.getParcelableExtra(Intent.EXTRA_STREAM)).startsWith("\u0089PNG"));
        // A file that does not exist is not shared, and the call returns false.
        assertFalse(SocialManager.getInstance().shareVideo(video.getPath() + ".missing"));
    }

    @Test
    public void googleCallsGoThroughTheGamesService() {
        assertTrue(AndroidSdk.isGoogleSupport());
        assertFalse(AndroidSdk.isGoogleLogin());
        signInGoogle("player@example.com");
        // "-+" means the silent attempt failed first, then the answered sign-in succeeded.
        assertEquals("-+", calls.toString());
        assertTrue(AndroidSdk.isGoogleLogin());

        calls.setLength(0);
        AndroidSdk.updateGoogleAchievement("first_win", 0, google);
        AndroidSdk.updateGoogleAchievement("hundred_wins", 30, google);
        AndroidSdk.updateGoogleAchievement("hundred_wins", 30, google);
        AndroidSdk.updateGoogleAchievement("unknown", 1, google);
        AndroidSdk.updateGoogleLeaderBoard("high_score", 1200, google);
        AndroidSdk.updateGoogleLeaderBoard("unknown", 1, google);
        AndroidSdk.silentLoginGoogle(google);
        idle();
        // The seven calls give two failures followed by five successes. The stored steps read 60
        // after the two calls with 30.
        assertEquals("--+++++", calls.toString());
        assertEquals(60, AchievementsClient.steps(activity, "CgkI0000000000000002"));

        AndroidSdk.showGoogleAchievements();
        idle();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", started().getAction());
        AndroidSdk.showGoogleLeaderBoards("high_score");
        idle();
        // The leaderboard name given by the caller is turned into a different id string before the
        // intent is built.
        assertEquals("CgkI0000000000000003",
                started().getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));

        AndroidSdk.logoutGoogle(google);
        idle();
        assertFalse(AndroidSdk.isGoogleLogin());
    }

    @Test
    public void failedGoogleSignInFailsAndShowsTheStatus() {
        signInGoogle(null);
        assertEquals("--", calls.toString());
        assertFalse(AndroidSdk.isGoogleLogin());
        // With no account in the result both attempts fail, and an alert dialog is shown.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
