package com.app.filmywood;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.app.filmywood.fragments.BookingFragment;
import com.app.filmywood.fragments.MyProfileFragment;
import com.app.filmywood.fragments.NowRunningFilmsFragment;
import com.app.filmywood.fragments.PreviousFilmsFragment;
import com.app.filmywood.fragments.UpcomingFilmsFragment;

/**
 * Hosts the screens in R.id.main_layout, one button per screen. Now running comes first, as the root;
 * after a payment the server booked ("payment_done" from PaymentActivity) it opens with its success
 * dialog. A screen opened from a button goes on the back stack, so Back returns to the one before.
 */
public class NavigationActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        findViewById(R.id.nav_now_running).setOnClickListener(this);
        findViewById(R.id.nav_upcoming).setOnClickListener(this);
        findViewById(R.id.nav_previous).setOnClickListener(this);
        findViewById(R.id.nav_bookings).setOnClickListener(this);
        findViewById(R.id.nav_profile).setOnClickListener(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_layout,
                    new NowRunningFilmsFragment(getIntent().getBooleanExtra("payment_done", false))).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_now_running:
                show(new NowRunningFilmsFragment());
                break;
            case R.id.nav_upcoming:
                show(new UpcomingFilmsFragment());
                break;
            case R.id.nav_previous:
                show(new PreviousFilmsFragment());
                break;
            case R.id.nav_bookings:
                show(new BookingFragment());
                break;
            case R.id.nav_profile:
                show(new MyProfileFragment());
                break;
        }
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_layout, fragment).addToBackStack(null).commit();
    }
}
