/*
 * Shows a permission explanation screen and asks for READ_PHONE_STATE when its button is tapped.
 * onCreate colours part of two texts, the button click calls request(), and the system answer
 * arrives in onRequestPermissionsResult, which decides where the user goes next. A grant opens
 * NavigationActivity on fragment 0 with the base URL held by SplashScreen. A denial closes the
 * task's activities and ends the process.
 */
package com.app.filmywood;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

public class PermissionActivity extends AppCompatActivity {

    String[] permission_all = new String[]{
            Manifest.permission.READ_PHONE_STATE
    };
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 1;
    private static final int REQUEST_WRITE_PERMISSION = 1;
    public static String m_deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        TextView ALLOW_US = findViewById(R.id.txt_allow_us);
        Button ok_btn = findViewById(R.id.ok_permission_btn);
        TextView textView = findViewById(R.id.info_permission_txt);
        String data = textView.getText().toString();
        SpannableString ALLOW_STRING = new SpannableString("Please ALLOW to us");
        SpannableStringBuilder str = new SpannableStringBuilder("Please ALLOW to us");
        // Indices 7 to 12, end exclusive, cover exactly "ALLOW" in "Please ALLOW to us" (P is
        // index 0, A is 7, W is 11), so only that word turns yellow.
        str.setSpan(new ForegroundColorSpan(Color.YELLOW), 7, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ALLOW_US.setText(str);
        SpannableString spannableString = new SpannableString(data);
        SpannableStringBuilder str2 = new SpannableStringBuilder(data);
        // The first 12 characters of the layout's text turn red, so that text must be at least 12
        // characters long or setSpan throws an IndexOutOfBoundsException.
        str2.setSpan(new ForegroundColorSpan(Color.RED), 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(str2);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                request();
            }
        });

    }

    private void request() {
        // The literal 1 is the request code onRequestPermissionsResult tests for, so the two must
        // change together.
        requestPermissions(permission_all, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            //if the result is for read_phone_State
            if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.READ_PHONE_STATE)) {
                //if granted then launch navigation, else close the app
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(PermissionActivity.this, NavigationActivity.class);
                    intent.putExtra("FRAGMENT_ID", 0);
                    intent.putExtra("url_base", SplashScreen.url_base);
                    // If a NavigationActivity is already in the task, CLEAR_TOP closes everything
                    // above it so it comes to the front instead of stacking a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    // finishAffinity closes this activity and those below it in the task before
                    // System.exit stops the process.
                    finishAffinity();
                    System.exit(0);
                }
            } else {
                // Reached when the request was interrupted and the results are empty, or when the
                // first entry is another permission; the screen just closes without launching
                // anything.
                finish();
            }
        }

    }
}
