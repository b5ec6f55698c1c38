/*
 * Drives SignupActivity and LoginActivity, each started with an empty movieid extra, against
 * TestServer answers. Before each test the server is bound, movie_info gets a status-0 answer and
 * a radio version is set so the screens' emulator check lets them open. The tests check the toasts
 * for empty and short numbers, and that a successful register or login stores the user id, marks
 * the session logged in and opens NavigationActivity. They also check that login remembers the
 * number and skips ahead later, that refused and error answers leave the screen open with nothing
 * stored, and that a device without a radio version opens both screens.
 */
package com.app.filmywood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.app.filmywood.util.SharedPrefRemPassLogin;
import com.app.filmywood.util.SharedPreferenceManager;
import com.app.filmywood.util.SharedPreferencesUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignupLoginTest {
    /**
     * A success answer whose user id is 7, the value storedId is checked against after a
     * successful submit.
     */
    private static final String USER = "{\"status\":\"1\",\"message\":\"ok\",\"data\":{\"id\":\"7\",\"email\":\"\",\"dob\":\"\","
            + "\"mobile\":\"9876543210\",\"name\":\"Asha\",\"ticket_bookd\":\"\",\"points\":\"0\"}}";
    /**
     * A status-0 answer whose message the screens are expected to show as a toast.
     */
    private static final String REFUSED = "{\"status\":\"0\",\"message\":\"mobile number not registered\"}";

    @Before
    public void setUp() throws Exception {
        TestServer.use(RuntimeEnvironment.getApplication());
        TestServer.answer("movie_info", "{\"status\":\"0\",\"message\":\"none\"}");
        ShadowBuild.setRadioVersion("M8996"); // a phone has a baseband
    }

    private static <T extends Activity> T start(Class<T> type) {
        // Every screen gets an empty movieid extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("movieid", "");
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types the number, presses the button and returns the toast shown (or the one before, if none). */
    private static String submit(Activity activity, int field, int button, String number) {
        ((EditText) activity.findViewById(field)).setText(number);
        activity.findViewById(button).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * An empty string means no user id has been stored.
     */
    private static String storedId() {
        return SharedPreferencesUtility.getInstance(RuntimeEnvironment.getApplication())
                .getString(SharedPreferencesUtility.Key.id, "");
    }

    private static void assertOpensMain(Activity activity) throws Exception {
        // The screen finishes itself once the answer is handled, and only then is its next started
        // activity checked to be NavigationActivity.
        TestServer.idleUntil(activity::isFinishing);
        assertEquals(NavigationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signupRegistersATenDigitNumber() throws Exception {
        SignupActivity activity = start(SignupActivity.class);
        // No dialog means the emulator check did not block the screen.
        assertNull(ShadowDialog.getLatestDialog()); // the emulator check let the screen through
        // An empty field draws error_mobile and nine digits draw error_mobile_valid; only the
        // ten-digit number below is sent.
        assertEquals(activity.getString(R.string.error_mobile), submit(activity, R.id.email, R.id.registrationBtn, ""));
        assertEquals(activity.getString(R.string.error_mobile_valid),
                submit(activity, R.id.email, R.id.registrationBtn, "987654321"));
        TestServer.answer("user_register", USER);
        submit(activity, R.id.email, R.id.registrationBtn, "9876543210");
        assertOpensMain(activity);
        // The form body must start with the mobile field holding the typed number, ahead of any
        // other fields.
        assertTrue(TestServer.lastBody("user_register").startsWith("mobile=9876543210&"));
        assertEquals("7", storedId());
        assertTrue(SharedPreferenceManager.getInstance(activity).isLoggedIn());
    }

    @Test
    public void loginRemembersTheNumberAndAStoredUserSkipsAhead() throws Exception {
        LoginActivity activity = start(LoginActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.error_mobile), submit(activity, R.id.email_login, R.id.loginBtn, ""));
        assertEquals(activity.getString(R.string.error_mobile_valid),
                submit(activity, R.id.email_login, R.id.loginBtn, "987654321"));
        TestServer.answer("user_login", USER);
        submit(activity, R.id.email_login, R.id.loginBtn, "9876543210");
        assertOpensMain(activity);
        assertTrue(TestServer.lastBody("user_login").startsWith("mobile=9876543210&"));
        assertEquals("7", storedId());
        assertTrue(SharedPreferenceManager.getInstance(activity).isLoggedIn());
        // The remember-login store keeps the number under getUserEmail.
        assertEquals("9876543210", SharedPrefRemPassLogin.getInstance(activity).getUser().getUserEmail());

        // Started again, the login screen prefills the remembered number and, with a user already
        // stored, opens the main screen without a tap.
        LoginActivity again = start(LoginActivity.class);
        assertEquals("9876543210", ((EditText) again.findViewById(R.id.email_login)).getText().toString());
        assertOpensMain(again);
    }

    @Test
    public void aRefusedAnswerShowsItsMessageAndStoresNothing() throws Exception {
        TestServer.answer("user_register", REFUSED);
        TestServer.answer("user_login", REFUSED);
        // Both screens are started before the loop, and each is then submitted in turn.
        Activity[] screens = {start(SignupActivity.class), start(LoginActivity.class)};
        int[][] views = {{R.id.email, R.id.registrationBtn}, {R.id.email_login, R.id.loginBtn}};
        for (int i = 0; i < 2; i++) {
            // Clearing toasts lets the wait below see only this screen's message.
            ShadowToast.reset();
            submit(screens[i], views[i][0], views[i][1], "9876543210");
            TestServer.idleUntil(() -> "mobile number not registered".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("mobile number not registered", ShadowToast.getTextOfLatestToast());
            assertFalse(screens[i].isFinishing());
        }
        // After two refusals neither a user id nor a logged-in state has been stored.
        assertEquals("", storedId());
        assertFalse(SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication()).isLoggedIn());
    }

    @Test
    public void aDeviceWithoutRadioVersionOpensBothScreens() {
        // A null radio version must not make either screen show the blocking dialog.
        ShadowBuild.setRadioVersion(null); // a Wi-Fi-only tablet
        start(SignupActivity.class);
        start(LoginActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anErrorStatusClosesTheSpinnerAndStoresNothing() throws Exception {
        Activity[] screens = {start(SignupActivity.class), start(LoginActivity.class)};
        int[][] views = {{R.id.email, R.id.registrationBtn}, {R.id.email_login, R.id.loginBtn}};
        for (int i = 0; i < 2; i++) { // user_register and user_login are unanswered: 404
            submit(screens[i], views[i][0], views[i][1], "9876543210");
            // The progress dialog opened by the submit is the latest dialog, and it must be
            // dismissed once the 404 arrives.
            TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(screens[i].isFinishing());
        }
        assertEquals("", storedId());
    }
}
