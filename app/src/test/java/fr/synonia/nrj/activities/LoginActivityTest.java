/*
 * Drives LoginActivity through Robolectric as a screen started for a result, against a
 * StandInServer that runs for the whole class on StandInServer.PORT. The starting intent carries a
 * boolean extra that names the action to hand back. Each test begins signed out. It taps from the
 * permission screen to the sign-in or sign-up form, fills it, and idles the main looper until the
 * activity finishes or an error shows. Results are read from the activity's shadow and from the
 * token, email and uid that PrefsManager stores, which every test shares.
 */
package fr.synonia.nrj.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import fr.synonia.nrj.R;
import fr.synonia.nrj.prefs.PrefsManager;
import standin.StandInServer;

/** The account screen started for a result, against the stand-in server's accounts. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Started before the first test and stopped after the last, so every test here talks to the
     * same running server.
     */
    private static StandInServer server;
    /**
     * The token and email asserted below are read back through this handle.
     */
    private final PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());

    @BeforeClass
    public static void startServer() throws Exception {
        // start() returns the StandInServer kept here, so stopServer can stop it after the last
        // test.
        server = new StandInServer(StandInServer.PORT).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signedOut() {
        // Clearing the stored user data before each test means a token left by an earlier sign-in
        // can't satisfy a null or not-null check.
        prefs.clearUserData();
    }

    /**
     * The extra named by action is set to true, and the tests expect that same extra back in the
     * result intent. setup() runs create, start and resume, so the views exist when this returns.
     */
    private static LoginActivity start(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra(action, true);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Taps a view, then runs the main looper (fragment commits, Retrofit answers) until the condition holds. */
    private static void tap(Activity activity, int id, BooleanSupplier until) throws InterruptedException {
        activity.findViewById(id).performClick();
        // Polls for at most 10 seconds, sleeping 10 ms between rounds so the server's answer can
        // arrive. Each round drains the main looper before checking, so the condition is first
        // tested only after one idle pass.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (until.getAsBoolean()) return;
        }
        // Reaching here means the 10-second deadline passed with the condition still false.
        throw new AssertionError("timed out");
    }

    /**
     * Returns the field so callers can read its error later.
     */
    private static EditText fill(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.setText(text);
        return field;
    }

    /** Signs in on the login screen opened for the action. */
    private static LoginActivity signIn(String action, String email, String password) throws InterruptedException {
        LoginActivity login = start(action);
        // The sign-in form exists only after the permission screen's button is tapped, so the wait
        // is for its email field to appear.
        tap(login, R.id.permission_sign_in_button, () -> login.findViewById(R.id.sign_in_email) != null);
        fill(login, R.id.sign_in_email, email);
        fill(login, R.id.sign_in_password, password);
        // Success is judged by the activity finishing; a form error keeps it open and ends in the
        // timeout instead.
        tap(login, R.id.sign_in_button, login::isFinishing);
        return login;
    }

    @Test
    public void signUpCreatesTheAccountAndHandsTheActionBack() throws Exception {
        LoginActivity login = start("NEXT");
        tap(login, R.id.permission_sign_up_button, () -> login.findViewById(R.id.sign_up_email) != null);
        fill(login, R.id.sign_up_email, "new.listener@example.com");
        // The password holds a space and a double quote. The later sign-in with the same string
        // succeeds only if both are carried through unchanged.
        fill(login, R.id.sign_up_password, "pass word\"");
        tap(login, R.id.sign_up_button, login::isFinishing);
        // RESULT_OK with the NEXT extra set to true shows that the action from the starting intent
        // comes back to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("NEXT", false));
        assertNotNull(prefs.getToken());
        assertEquals("new.listener@example.com", prefs.getEmail());

        // The stand-in now holds the account: signing in with it succeeds.
        prefs.clearUserData();
        // The user data was cleared just before, so the non-null token checked below comes from
        // this sign-in, not from the sign-up.
        LoginActivity again = signIn("PREVIOUS", "new.listener@example.com", "pass word\"");
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertTrue(shadowOf(again).getResultIntent().getBooleanExtra("PREVIOUS", false));
        assertNotNull(prefs.getToken());
    }

    @Test
    public void formErrorsShowOnTheForm() throws Exception {
        LoginActivity login = start("NEXT");
        tap(login, R.id.permission_sign_in_button, () -> login.findViewById(R.id.sign_in_email) != null);
        EditText email = fill(login, R.id.sign_in_email, "listener@example.com");
        EditText password = login.findViewById(R.id.sign_in_password);
        // With the password left empty, the activity stays open; the wait is for any error to
        // appear on the password field.
        tap(login, R.id.sign_in_button, () -> password.getError() != null);
        assertEquals(login.getString(R.string.login_error_empty), password.getError().toString());

        fill(login, R.id.sign_in_password, "not the secret");
        // The field still carries the empty-password error, so the wait is for its text to change
        // to another message.
        tap(login, R.id.sign_in_button, () -> !password.getError().toString().equals(login.getString(R.string.login_error_empty)));
        assertEquals(login.getString(R.string.login_error_password), password.getError().toString());
        // Only the password field gets the wrong-password error; the email field stays clear.
        assertNull(email.getError());

        LoginActivity signUp = start("NEXT");
        tap(signUp, R.id.permission_sign_up_button, () -> signUp.findViewById(R.id.sign_up_email) != null);
        EditText taken = fill(signUp, R.id.sign_up_email, "listener@example.com");
        fill(signUp, R.id.sign_up_password, "secret");
        tap(signUp, R.id.sign_up_button, () -> taken.getError() != null);
        assertEquals(signUp.getString(R.string.login_error_taken), taken.getError().toString());
        // Neither activity finished and no token was stored, so failed attempts leave the user
        // signed out.
        assertFalse(login.isFinishing() || signUp.isFinishing());
        assertNull(prefs.getToken());
    }

    @Test
    public void signInFormStaysWhenTheActivityIsRecreated() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("NEXT", true);
        // The controller is kept so the activity can be recreated, as on a configuration change.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        tap(controller.get(), R.id.permission_sign_in_button, () -> controller.get().findViewById(R.id.sign_in_email) != null);
        // After recreate the controller holds a new activity instance, and the rest of the test
        // works on that instance.
        LoginActivity login = controller.recreate().get();
        // Advancing 200 ms of virtual time lets the restored fragment and the action bar settle
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // getDisplayOptions combines several flags, so home-as-up is tested with a bit mask.
        assertTrue((login.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        fill(login, R.id.sign_in_email, "listener@example.com");
        fill(login, R.id.sign_in_password, "secret");
        // Signing in on the recreated form still finishes with RESULT_OK, so the restored fields
        // work with the sign-in request.
        tap(login, R.id.sign_in_button, login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void noThanksClosesWithoutAccount() throws Exception {
        LoginActivity login = start("NEXT");
        // The no-thanks button opens a MaterialDialog; the wait is for any dialog to be shown.
        tap(login, R.id.permission_no_thanks_button, () -> ShadowDialog.getLatestDialog() != null);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(login.isFinishing());
        // Confirming closes with RESULT_CANCELED and stores no token.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        assertNull(prefs.getToken());
    }

    @Test
    public void aNewStartLogsInWithTheStoredTokenOnceTheAppInfosArrive() throws Exception {
        // A real sign-in supplies a token that the server accepts.
        signIn("NEXT", "listener@example.com", "secret");
        String token = prefs.getToken();
        // Clearing everything and then storing only the token leaves no uid, so a uid seen below
        // can only come from the new start.
        prefs.clearUserData();
        prefs.setToken(token);

        // Resets the application's static set-up and app infos, so MainActivity fetches them again
        // as on a cold start.
        MainActivityTest.forgetAppState();
        MainActivityTest.start(null);
        // The test passes once a uid is stored; idleUntil fails with timed out after 10 seconds
        // otherwise.
        MainActivityTest.idleUntil(() -> prefs.getUid() != null);
        // Clears the user data again so the signed-in state does not reach other tests through the
        // shared PrefsManager.
        prefs.clearUserData();
    }
}
