package com.app.filmywood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.app.filmywood.fragments.NowRunningFilmsFragment;
import com.app.filmywood.util.SharedPreferencesUtility;
import com.app.filmywood.util.SharedPreferencesUtility.Key;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        assertEquals("Asha", name.getText().toString());
        assertEquals("9876543210", ((EditText) a.findViewById(R.id.edit_mobile)).getText().toString());
        assertEquals("asha@example.com", email.getText().toString());

        email.setText(" ");
        a.findViewById(R.id.updateBtn).performClick();
        assertEquals("please enter email", ShadowToast.getTextOfLatestToast());
        email.setText("asha@");
        a.findViewById(R.id.updateBtn).performClick();
        assertEquals("please enter valid email", ShadowToast.getTextOfLatestToast());

        name.setText("Meera");
        email.setText("meera@example.com");
        a.findViewById(R.id.updateBtn).performClick();
        SharedPreferencesUtility u = SharedPreferencesUtility.getInstance(a);
        TestServer.idleUntil(() -> "meera@example.com".equals(u.getString(Key.email, "")));
        assertEquals("meera@example.com", u.getString(Key.email, ""));
        assertEquals("Meera", u.getString(Key.name, ""));
        String body = TestServer.lastBody("user_profile_update");
        assertTrue(body, body.contains("name=Meera") && body.contains("id=42"));
        // saved, the profile returns to the screen it was opened from
        TestServer.idleUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof NowRunningFilmsFragment);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof NowRunningFilmsFragment);
    }
}
