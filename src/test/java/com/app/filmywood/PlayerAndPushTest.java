/*
 * Checks two entry points outside the main screens: MainVideoPlayer started directly with url and
 * title extras, and NotificationClass started as a service with a push's title and body. The
 * player test reads the title view and the VideoView's URI through Robolectric's shadow. The push
 * test reads the posted notification from the shadowed NotificationManager and compares its large
 * icon with the app logo. It then feeds the notification's content intent back into the same
 * service to see which activity starts.
 */
package com.app.filmywood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;
import android.widget.VideoView;

import com.app.filmywood.player.MainVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerAndPushTest {
    /**
     * The Robolectric application, used by both tests as the context for intents and system
     * services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void directPlayerShowsTitleAndPlaysUrl() {
        Intent intent = new Intent(app, MainVideoPlayer.class)
                .putExtra("url", "http://127.0.0.1:1/m.mp4").putExtra("title", "Monsoon Express");
        // setup() runs the activity through create, start and resume, so its views are laid out
        // and filled from the extras.
        MainVideoPlayer player = Robolectric.buildActivity(MainVideoPlayer.class, intent).setup().get();
        assertEquals("Monsoon Express", ((TextView) player.findViewById(R.id.player_title)).getText().toString());
        VideoView video = player.findViewById(R.id.player_video);
        // The shadow records the URI handed to the VideoView, so this shows the url extra reached
        // the view without anything being played.
        assertEquals("http://127.0.0.1:1/m.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void pushShowsNotificationWithLogoAndOpeningItStartsTheApp() {
        Intent push = new Intent(app, NotificationClass.class).putExtra("title", "New film").putExtra("body", "Out now");
        // create() then startCommand(0, 1) delivers the push intent as the service's first start.
        Robolectric.buildService(NotificationClass.class, push).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New film", shown.extras.getString(Notification.EXTRA_TITLE));
        // Posting scales the large icon down to the notification's size.
        Bitmap large = ((BitmapDrawable) shown.getLargeIcon().loadDrawable(app)).getBitmap();
        Bitmap logo = BitmapFactory.decodeResource(app.getResources(), R.drawable.applogo);
        // Scaling the logo to the icon's width and height with filtering and comparing pixels with
        // sameAs checks that the icon is the logo, whatever size posting chose.
        assertTrue(Bitmap.createScaledBitmap(logo, large.getWidth(), large.getHeight(), true).sameAs(large));

        // getSavedIntent returns the Intent wrapped in the PendingIntent; it is replayed into the
        // service as a second start with startId 2.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        Robolectric.buildService(NotificationClass.class, open).create().startCommand(0, 2);
        // Handling that intent must start SplashScreen.
        assertEquals(SplashScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
