/*
 * Tests the profile screen's update form for a user logged in through Fixtures, with answers from
 * TestServer. One test checks that the fields come from the stored profile and that empty and
 * malformed emails are refused with a toast and no progress dialog. It also checks that a saved
 * update is stored, sent with the user's id, and returns to the now-running screen. Another test
 * sends updates through an error answer, a stopped activity and Back pressed while the request is
 * out, and checks only which fragment is left in main_layout. The update helper counts logs under
 * the "Response" tag to know when an answer has been read.
 */
package com.app.filmywood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import com.app.filmywood.fragments.MyProfileFragment;
import com.app.filmywood.fragments.NowRunningFilmsFragment;
import com.app.filmywood.util.SharedPreferencesUtility;
import com.app.filmywood.util.SharedPreferencesUtility.Key;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** My profile as NavigationActivity opens it for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        TestServer.use(RuntimeEnvironment.getApplication());
    }

    @Test
    public void updatesTheStoredProfile() throws Exception {
        Fixtures.logIn();
        TestServer.answer("user_profile_update", "{\"status\":\"1\",\"message\":\"Profile updated\"}");
        NavigationActivity a = ListsTest.open(R.id.nav_profile);
        EditText name = a.findViewById(R.id.edit_name), email = a.findViewById(R.id.edit_email);
        // The form is expected to open filled with the stored user's name, mobile and email.
        assertEquals("Asha", name.getText().toString());
        assertEquals("9876543210", ((EditText) a.findViewById(R.id.edit_mobile)).getText().toString());
        assertEquals("asha@example.com", email.getText().toString());

        // Remembers the latest dialog before the refused taps, so the assertSame below shows that
        // neither of them opened another one.
        Dialog shown = ShadowDialog.getLatestDialog();
        // A single space counts as empty, while a value with nothing after the @ draws the "valid
        // email" message instead.
        email.setText(" ");
        a.findViewById(R.id.updateBtn).performClick();
        assertEquals("please enter email", ShadowToast.getTextOfLatestToast());
        email.setText("asha@");
        a.findViewById(R.id.updateBtn).performClick();
        assertEquals("please enter valid email", ShadowToast.getTextOfLatestToast());
        assertSame(shown, ShadowDialog.getLatestDialog()); // no spinner is left over a refused form

        name.setText("Meera");
        email.setText("meera@example.com");
        a.findViewById(R.id.updateBtn).performClick();
        SharedPreferencesUtility u = SharedPreferencesUtility.getInstance(a);
        // Waits until the answer has been handled and the new email written to the preferences.
        TestServer.idleUntil(() -> "meera@example.com".equals(u.getString(Key.email, "")));
        assertEquals("meera@example.com", u.getString(Key.email, ""));
        assertEquals("Meera", u.getString(Key.name, ""));
        String body = TestServer.lastBody("user_profile_update");
        // The form body must carry the new name and the stored user's id; passing the body as the
        // message shows it if the check fails.
        assertTrue(body, body.contains("name=Meera") && body.contains("id=42"));
        // saved, the profile returns to the screen it was opened from
        TestServer.idleUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof NowRunningFilmsFragment);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof NowRunningFilmsFragment);
    }

    /** Taps update, runs meanwhile, and returns once the screen has read the server's answer. */
    private static void update(NavigationActivity a, Runnable meanwhile) throws Exception {
        // Counting Response-tag logs before the tap and waiting for the count to grow marks the
        // answer as read, even when it changes nothing on screen.
        int before = ShadowLog.getLogsForTag("Response").size();
        a.findViewById(R.id.updateBtn).performClick();
        // The meanwhile step runs after the tap and before the wait, so a lifecycle change happens
        // while the request is still pending.
        meanwhile.run();
        TestServer.idleUntil(() -> ShadowLog.getLogsForTag("Response").size() > before);
    }

    @Test
    public void anErrorStatusOrALeftScreenDoesNotCrashTheUpdate() throws Exception {
        Fixtures.logIn();
        // The controller is kept so the test can drive the activity's lifecycle in the middle of
        // an update.
        ActivityController<NavigationActivity> c = Robolectric.buildActivity(NavigationActivity.class).setup();
        NavigationActivity a = c.get();
        a.findViewById(R.id.nav_profile).performClick();
        // The profile form is shown only once its view exists, so the test waits for the update
        // button.
        TestServer.idleUntil(() -> a.findViewById(R.id.updateBtn) != null);
        update(a, () -> { }); // user_profile_update unanswered: 404
        // After the 404 the profile fragment is still in main_layout.
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof MyProfileFragment);

        TestServer.answer("user_profile_update", "{\"status\":\"1\",\"message\":\"Profile updated\"}");
        // Pausing, saving state and stopping acts like Home being pressed, so the successful
        // answer reaches a stopped activity.
        update(a, () -> c.pause().saveInstanceState(new Bundle()).stop()); // home pressed
        // The activity comes back to the foreground before the next update.
        c.start().resume();
        // Back is pressed while the request is out; afterwards main_layout must hold the
        // now-running fragment.
        update(a, a::onBackPressed); // back pressed
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof NowRunningFilmsFragment);
    }
}
