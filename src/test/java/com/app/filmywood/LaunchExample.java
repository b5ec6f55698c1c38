/*
 * Drives the app from SplashScreen through each activity it starts until the chain ends, then
 * saves a picture of the last screen. The loop always reads intents from the activity built last,
 * so activities are built one after another in the order the app asks for them. Permission screens
 * get their button pressed and the grant delivered by hand. Once the film title and its images
 * load, the visible text is printed and the decor view is drawn into a PNG.
 */
package com.app.filmywood;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (not a test of the suite): with the stand-in server running, the host launches the
 * app at SplashScreen, grants READ_PHONE_STATE as a user would, starts each activity the app asks
 * for, then prints what Now running shows and saves target/now-running.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class LaunchExample {

    @Test
    public void launch() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            // An intent with no component cannot be built as an activity, so it is only printed,
            // and the loop reads the same activity's next intent.
            if (next.getComponent() == null) {
                System.out.println("Asked for " + next);
                continue;
            }
            // The named class is loaded and built with the intent, so the new activity sees its
            // extras; it becomes the activity whose started intents the loop reads next.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("Started " + activity.getClass().getSimpleName());
            if (activity instanceof PermissionActivity) {
                activity.findViewById(R.id.ok_permission_btn).performClick();
                // The grant is recorded on the application before the result callback, so checks
                // inside the callback see READ_PHONE_STATE as granted; the callback gets request
                // code 1.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
                activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                        new int[]{PackageManager.PERMISSION_GRANTED});
            }
        }
        TextView title = activity.findViewById(R.id.movieRunningName);
        TestServer.idleUntil(() -> title != null && title.isShown() && title.getText().length() > 0);
        // the poster and the screenshots come from the server's /media/ after the film
        ImageView poster = activity.findViewById(R.id.movieRunningImage);
        RecyclerView shots = activity.findViewById(R.id.screen_recycler_view);
        // Waits for the poster and for the last screenshot row's image, so the saved picture shows
        // loaded images rather than blanks.
        TestServer.idleUntil(() -> poster.getDrawable() != null && shots.getChildCount() > 0
                && ((ImageView) shots.getChildAt(shots.getChildCount() - 1).findViewById(R.id.screen)).getDrawable() != null);
        View root = activity.getWindow().getDecorView();
        print(root);
        // The bitmap is sized from the decor view's laid-out width and height; NATIVE graphics
        // mode makes draw render real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/now-running.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // Groups are walked depth first in child order, and a TextView prints only when shown with
        // non-empty text; buttons are TextViews, so their labels print too.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
