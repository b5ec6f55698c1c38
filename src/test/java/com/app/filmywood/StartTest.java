/*
 * Robolectric tests of how the app starts. The splash screen writes its server settings into the
 * "common_data" preferences and then opens either PermissionActivity or NavigationActivity,
 * depending on whether READ_PHONE_STATE has been granted. The permission gate can open the main
 * screen, close itself, or exit the process. The main screen's bottom buttons swap the fragment
 * shown in main_layout. Before each test, setUp points the app at TestServer, and the navigation
 * test queues its empty server answers before it builds the screen.
 */
package com.app.filmywood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.app.filmywood.fragments.BookingFragment;
import com.app.filmywood.fragments.MyProfileFragment;
import com.app.filmywood.fragments.NowRunningFilmsFragment;
import com.app.filmywood.fragments.PreviousFilmsFragment;
import com.app.filmywood.fragments.UpcomingFilmsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The same single permission is granted through the shadow and passed back as the request
     * result, so both sides name one permission.
     */
    private static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // TestServer writes its own URL into the same preference keys, so the splash test proves
        // that SplashScreen overwrites them with the resource values.
        TestServer.use(app);
    }

    /**
     * Each call builds a fresh splash screen and runs it through setup, so a second call sees any
     * permission granted in between. It returns the first intent that screen started.
     */
    private Intent splashStarts() {
        return shadowOf(Robolectric.buildActivity(SplashScreen.class).setup().get()).getNextStartedActivity();
    }

    @Test
    public void splashStoresSettingsAndOpensTheGateOrTheMainScreen() {
        // No phone permission has been granted yet, so the splash screen must route to the gate.
        assertEquals(PermissionActivity.class.getName(), splashStarts().getComponent().getClassName());
        SharedPreferences prefs = app.getSharedPreferences("common_data", Application.MODE_PRIVATE);
        assertEquals(app.getString(R.string.server_base_url), prefs.getString("const_BASE_URL", null));
        assertEquals(app.getString(R.string.server_base_url), prefs.getString("const_url_base", null));
        assertEquals(app.getString(R.string.youtube_key), prefs.getString("const_YOUTUBE_KEY", null));

        // The grant is made on the application shadow, so the next splash screen sees it when it
        // checks.
        shadowOf(app).grantPermissions(PHONE);
        Intent next = splashStarts();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(app.getString(R.string.server_base_url), next.getStringExtra("url_base"));
    }

    @Test
    public void permissionGrantOpensMainScreenAndDenialEndsTheApp() {
        PermissionActivity gate = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        gate.findViewById(R.id.ok_permission_btn).performClick();
        // The gate asks with request code 1, which is the code the results below are delivered
        // with.
        assertEquals(1, shadowOf(gate).getLastRequestedPermission().requestCode);
        gate.onRequestPermissionsResult(1, PHONE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(NavigationActivity.class.getName(),
                shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
        // This drops the recorded start of NavigationActivity so the later gates, which must start
        // nothing, are not judged by it.
        shadowOf(gate).clearNextStartedActivities();

        // An interrupted request (no results) only closes the gate.
        gate = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        gate.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertNull(shadowOf(gate).getNextStartedActivity());
        assertTrue(gate.isFinishing());

        gate = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        int[] exit = {-1};
        // checkExit records the status and throws, so System.exit returns control to the catch
        // instead of ending the JVM. The empty checkPermission lets every other check pass,
        // including the reset in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            gate.onRequestPermissionsResult(1, PHONE, new int[]{PackageManager.PERMISSION_DENIED});
            fail("no exit");
        } catch (SecurityException expected) {
            assertEquals(0, exit[0]);
        } finally {
            System.setSecurityManager(null);
        }
        // Because checkExit threw, nothing after System.exit ran, so this proves the gate calls
        // finish() before it exits.
        assertTrue(gate.isFinishing());
        assertNull(shadowOf(gate).getNextStartedActivity());
    }

    @Test
    public void mainScreenStartsWithNowRunningAndSwitchesScreens() throws Exception {
        // Unanswered paths get a 404 from TestServer. The three list screens instead receive an
        // empty data list, so each can reach its no-data panel.
        for (String path : new String[]{"upcoming", "previous", "my_booking"}) {
            TestServer.answer(path, "{\"status\":\"1\",\"message\":\"ok\",\"data\":[]}");
        }
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        assertTrue(shown(nav) instanceof NowRunningFilmsFragment);
        // The arrays run in parallel: pressing buttons[i] must show screens[i]. An empty[i] of 0
        // means only the fragment's class is checked. The last press returns to the screen the
        // test started on.
        int[] buttons = {R.id.nav_upcoming, R.id.nav_previous, R.id.nav_bookings, R.id.nav_profile, R.id.nav_now_running};
        Class<?>[] screens = {UpcomingFilmsFragment.class, PreviousFilmsFragment.class, BookingFragment.class,
                MyProfileFragment.class, NowRunningFilmsFragment.class};
        // The "no data" panel each list shows once the server's empty answer is handled.
        int[] empty = {R.id.nodataLinearLayout, R.id.nodataLinearLayout, R.id.empty_booking_container, 0, 0};
        for (int i = 0; i < buttons.length; i++) {
            nav.findViewById(buttons[i]).performClick();
            Class<?> screen = screens[i];
            int panel = empty[i];
            // For example, at i = 2 the check passes only once BookingFragment is in main_layout
            // and its empty_booking_container is visible.
            BooleanSupplier ready = () -> screen.isInstance(shown(nav)) && (panel == 0
                    || shown(nav).getView().findViewById(panel).getVisibility() == View.VISIBLE);
            // This pumps the main looper for up to 10 s. The assertion that follows names the
            // screen that failed to appear.
            TestServer.idleUntil(ready);
            assertTrue(screen.getSimpleName(), ready.getAsBoolean());
        }
    }

    private static Fragment shown(NavigationActivity nav) {
        // This gives whichever fragment currently fills the main_layout container, or null if
        // there is none.
        return nav.getSupportFragmentManager().findFragmentById(R.id.main_layout);
    }
}
