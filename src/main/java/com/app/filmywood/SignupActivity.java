/*
 * Registers a user by mobile number while showing details of a movie whose id comes from the
 * "movieid" extra. onCreate runs an emulator check, reads plain and encrypted preferences, sends a
 * user who already has a stored id on to LoginActivity, and posts the movie id to the server to
 * fill the detail views. The phone-number hint picker pre-fills the number field, which is the
 * view named email. The registration button validates that number and sends it through Retrofit
 * with the ANDROID_ID and the IP address. A successful reply is saved to several preference stores
 * and opens NavigationActivity.
 */
package com.app.filmywood;

import android.Manifest;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.filmywood.HelperClasses.StaticClasses;
import com.app.filmywood.Models.AD_Model;
import com.app.filmywood.Models.UserSharedPref;
import com.app.filmywood.VolleyPacks.URLS;
import com.app.filmywood.VolleyPacks.VolleySingleton;
import com.app.filmywood.retrofit.ApiClient;
import com.app.filmywood.retrofit.ApiInterface;
import com.app.filmywood.util.EncryptSharedPref;
import com.app.filmywood.util.NetworkUtility;
import com.app.filmywood.util.SharedPrefManAd;
import com.app.filmywood.util.SharedPreferenceManager;
import com.app.filmywood.util.SharedPreferencesUtility;
import com.app.filmywood.util.Util;
import com.bumptech.glide.Glide;
import com.framgia.android.emulator.EmulatorDetector;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class SignupActivity extends AppCompatActivity implements View.OnClickListener {
    EditText username, email, password;
    String[] permission_all = new String[]{
            Manifest.permission.READ_PHONE_STATE
    };

    TelephonyManager TelephonyMgr;
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 1;
    /**
     * Holds Settings.Secure.ANDROID_ID, set in onCreate; it is sent as the device id on
     * registration and also stored as the password value. Being static and public, it keeps the
     * last value across instances.
     */
    public static String m_deviceId;
    private static final int REQUEST_WRITE_PERMISSION = 1;
    Context mContext;
    KProgressHUD hud;
    SharedPreferencesUtility utility;
    /**
     * Request code that ties the hint picker launch in requestHint to the check in
     * onActivityResult.
     */
    private static final int RESOLVE_HINT = 100;
    ImageView movieRunningImage;
    TextView movie_title, movie_generes, movie_release_info, filmywoodText;
    /**
     * Movie fields are filled by linkPlay's response; uid is the stored user id read in onCreate
     * and sent with the movie request only for a logged-in user.
     */
    String title, releaseDate, details, poster_1, poster_2, poster_3, poster_4, movie_id, uid;
    LinearLayout signMovieDetail;
    /**
     * Base URL read from encrypted preferences in onCreate; if that read throws it keeps its last
     * value, empty at first, and a missing key yields the key text itself because the default
     * passed is "const_BASE_URL".
     */
    public static String base = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_signup);
        // The emulator check runs first; its result arrives later through a callback, so the rest
        // of onCreate carries on meanwhile.
        checkWith(true);
        mContext = this;
        utility = SharedPreferencesUtility.getInstance(this);
        uid = utility.getString(SharedPreferencesUtility.Key.id, "");
        Util.initCommonValues(getApplicationContext());
        movie_id = getIntent().getStringExtra("movieid");
        // init() binds the views before the movie id test below uses them, and also launches the
        // phone-number hint picker.
        init();
        // An empty movieid extra hides the movie detail box and shows the plain app text instead.
        if (movie_id.equals("")) {
            signMovieDetail.setVisibility(View.GONE);
            filmywoodText.setVisibility(View.VISIBLE);
        }
        // A stored user id means a registered user, who is sent to LoginActivity with the same
        // movie id; finish() only schedules the close, so the rest of onCreate, including the
        // movie request, still runs.
        if (!utility.getString(SharedPreferencesUtility.Key.id, "").isEmpty()) {
            Intent intent = new Intent(SignupActivity.this, LoginActivity.class);
            intent.putExtra("movieid", movie_id);
            startActivity(intent);
            finish();
        }
        TelephonyMgr = (TelephonyManager)
                getSystemService(Context.TELEPHONY_SERVICE);
        m_deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        EncryptSharedPref encryptSharedPref = new EncryptSharedPref(getApplicationContext());
        SharedPreferences sharedPreferences;
        try {
            sharedPreferences = encryptSharedPref.getEncryptedSharedPreferences();
            base = sharedPreferences.getString("const_BASE_URL", "const_BASE_URL");
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Requests the movie details; the views it fills were bound by init() above, so this call
        // must stay after init().
        linkPlay();
    }

    private void initatePop() {
        // Builds a full-width, untitled dialog that neither the back key nor an outside tap
        // dismisses; only its button closes it.
        final Dialog dialog = new Dialog(SignupActivity.this, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_popup_alert);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ImageView closePopup = dialog.findViewById(R.id.closePopUpImage);
        Button popupButton = dialog.findViewById(R.id.popup_button);
        final String myPackageName = getPackageName();
        popupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    }
                }
            }
        });
    }

    private void init() {
        username = findViewById(R.id.username);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        signMovieDetail = findViewById(R.id.signMovieDetailBox);
        movie_title = findViewById(R.id.movie_title);
        movie_generes = findViewById(R.id.movie_genres);
        movie_release_info = findViewById(R.id.movie_release_info);
        movieRunningImage = findViewById(R.id.movie_poster);
        filmywoodText = findViewById(R.id.filmywoodText);
        findViewById(R.id.loginBtn).setOnClickListener(SignupActivity.this);
        findViewById(R.id.registrationBtn).setOnClickListener(SignupActivity.this);
        // Opening the hint picker here makes it appear as soon as the views exist; the chosen
        // number is handled in onActivityResult.
        requestHint();
    }

    private void linkPlay() {
        // Volley POST to the movie-info endpoint; the body comes from getParams below, and Volley
        // delivers the reply to the listener on the main thread, where views can be touched.
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                URLS.url_movie_info,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String mesage = jsonObject.getString("message");
                            String status = jsonObject.getString("status");
                            // Status is compared as the string "1"; any other value only logs the
                            // message and leaves the detail views as they are.
                            if (status.equals("1")) {
                                Log.d("Message", mesage);
                                JSONObject object = jsonObject.getJSONObject("data");
                                // getString and getJSONArray throw JSONException for a missing
                                // key, so one absent field skips every view update after it and
                                // lands in the catch below.
                                JSONArray array = object.getJSONArray("screen_shot");
                                String id = object.getString("id");
                                releaseDate = object.getString("release_on");
                                title = object.getString("title");
                                details = object.getString("detail");
                                poster_1 = object.getString("poster_1");
                                poster_2 = object.getString("poster_2");
                                poster_3 = object.getString("poster_3");
                                poster_4 = object.getString("poster_4");
                                String time = object.getString("time");
                                // Writes the release time, turned into 12-hour form, into
                                // movie_release_info before the title and text are set.
                                convertTimeto12hrs(time);

                                // Joins release_on, a space, the time and ":00" seconds; the
                                // result is only logged.
                                String dateTime = releaseDate + " " + time + ":" + "00";
                                // Only poster_4 is shown; Glide loads it in the background and
                                // sets it on the poster view when ready.
                                Glide.with(getApplicationContext())
                                        .load(poster_4)
                                        .into(movieRunningImage);
                                Log.d("releaseDate", dateTime);
                                // Removes literal "<br />" tags so the server's detail text reads
                                // as plain text in the genres view; any other markup stays as
                                // written.
                                String withoutBr = details.replace("<br />", "");
                                movie_title.setText(title);
                                movie_generes.setText(withoutBr);


                            } else {
                                Log.d("mesage", mesage);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("message", e.getMessage());
                        }

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                }) {
            //Creating an anonymous class to use the [getParams(){}] and attach the movie_id and posting the movie_id to server
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                //here we are passing the movie_id to server
                params.put("movie_id", movie_id);
                // uid is sent only when SharedPreferenceManager reports a logged-in user, so a
                // guest request carries movie_id alone.
                if (SharedPreferenceManager.getInstance(SignupActivity.this).isLoggedIn()) {
                    params.put("uid", uid);
                }
                //Add the parameters in the form of Map
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Asks the server for a JSON reply, which the listener parses as a JSONObject.
                params.put("Accept", "application/json");
                return params;
            }
        };
        // Adding request to RequestQueue
        VolleySingleton.getInstance(this.getApplicationContext()).addToRequestQueue(stringRequest);


    }

    /**
     * Parses an "HH:mm" time and rewrites it as "hh:mm a" in brackets, so "14:30" becomes "(02:30
     * PM)" in an English locale; an unparseable value only logs the stack trace and leaves the
     * view unchanged.
     */
    private void convertTimeto12hrs(String timeIn24hrsFormat) {
        try {
            final String OLD_FORMAT = "HH:mm";
            final String NEW_FORMAT = "hh:mm a";
            String inputString;
            inputString = timeIn24hrsFormat;
            // SimpleDateFormat uses the default locale, so the AM/PM marker follows the device
            // language.
            SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
            Date d = sdf.parse(inputString);
            // Reusing the formatter with a new pattern keeps the parsed Date and only changes how
            // it is printed.
            sdf.applyPattern(NEW_FORMAT);
            String output = sdf.format(d);
            movie_release_info.setText("(" + output + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks EmulatorDetector whether the device is an emulator, with telephony checks when the flag
     * is true and the listed package name added to what it looks for.
     */
    private void checkWith(boolean checkTelephony) {
        EmulatorDetector.with(SignupActivity.this)
                .setCheckTelephony(checkTelephony)
                .addPackageName("com.bluestacks")
                .setDebug(true)
                .detect(new EmulatorDetector.OnEmulatorDetectorListener() {
                    @Override
                    public void onResult(final boolean isEmulator) {
                        final Runnable r = new Runnable() {
                            public void run() {
                                // An empty radio version or a positive emulator result both show
                                // the blocking dialog; otherwise a CPU temperature of 0, which
                                // getCpuTemp also returns on any read failure, shows a toast.
                                if ("".equals(radioVersion())) {
                                    createDialog();
                                } else if (isEmulator) {
                                    createDialog();
                                } else {
                                    if (getCpuTemp() == 0) {
                                        Toast.makeText(SignupActivity.this, "Content Privacy Protected", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        };
                        // Dialogs and toasts must be shown from the main thread, so the work is
                        // posted with runOnUiThread whatever thread delivers the detector result.
                        runOnUiThread(r);
                    }
                });

    }

    /**
     * Shows a transparent-background dialog that neither back nor an outside tap can close; its
     * button cancels it and ends the process with System.exit(0).
     */
    public void createDialog() {
        final Dialog AboutUsDialog = new Dialog(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(AboutUsDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        AboutUsDialog.setContentView(R.layout.custom_popup_emulator_alert);
        AboutUsDialog.setCancelable(false);
        AboutUsDialog.setCanceledOnTouchOutside(false);
        Button close_popup = AboutUsDialog.findViewById(R.id.close_popup_button);
        close_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutUsDialog.cancel();
                System.exit(0);
                System.exit(0);
            }
        });
        AboutUsDialog.show();
    }

    /**
     * Runs cat on the thermal_zone0 temp file, reads its first line and divides by 1000, so a
     * reading of "42000" returns 42.0; a missing file, empty output or a non-number lands in the
     * catch and returns 0.
     */
    public float getCpuTemp() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("cat sys/class/thermal/thermal_zone0/temp");
            process.waitFor();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            float temp = Float.parseFloat(line) / 1000.0f;
            return temp;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (process != null) process.destroy(); // also closes its streams
        }
    }

    public String radioVersion() {
        // Build.getRadioVersion gives the baseband version and can be null when unknown; checkWith
        // treats only an empty string as a reason to block.
        return Build.getRadioVersion();
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons set in init(); the login button forwards the movie id
        // to LoginActivity and closes this screen.
        switch (v.getId()) {
            case R.id.loginBtn:
                Intent intent = new Intent(SignupActivity.this, LoginActivity.class);
                intent.putExtra("movieid", movie_id);
                startActivity(intent);
                finish();
                break;
            case R.id.registrationBtn:

                // The view named email holds the mobile number. Empty input and input whose
                // trimmed length is not 10 each get their own toast, so " 9876543210 " passes
                // while "98765" fails.
                if (email.getText().toString().isEmpty()) {

                    NetworkUtility.ToastFunction(mContext, mContext.getResources().getString(R.string.error_mobile));

                } else if (!(email.getText().toString().trim().length() == 10)) {

                    NetworkUtility.ToastFunction(mContext, mContext.getResources().getString(R.string.error_mobile_valid));

                }
                else {

                    // Registration starts only with a network connection; otherwise a network
                    // error toast is shown and no HUD appears.
                    if (NetworkUtility.isNetworkAvailable(mContext)) {
                        // The progress HUD appears once the number is valid. SendToServerRegister
                        // shows this same HUD again, which leaves it as it is.
                        hud = KProgressHUD.create(SignupActivity.this)
                                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                .setCancellable(true)
                                .setAnimationSpeed(2)
                                .setDimAmount(0.5f)
                                .show();
                        SendToServerRegister();

                    } else {
                        NetworkUtility.ToastFunction(mContext, mContext.getResources().getString(R.string.error_network));
                    }
                }
                break;

        }
    }

    /**
     * Sends the trimmed number, the ANDROID_ID and NetworkUtility.getIPAddress(true) through
     * Retrofit's user_register call; enqueue runs it in the background and calls back on the main
     * thread.
     */
    private void SendToServerRegister() {
        hud = StaticClasses.showProgressDialog(hud, SignupActivity.this);

        ApiClient apiClient = new ApiClient(getApplicationContext());
        ApiInterface apiInterface = apiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> register = apiInterface.user_register(email.getText().toString().trim(), m_deviceId, NetworkUtility.getIPAddress(true));
        register.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                StaticClasses.hideDialog(hud);
                try {
                    // A non-2xx reply is read from errorBody instead, so a JSON error message from
                    // the server still reaches the status check below.
                    String res = Objects.requireNonNull(response.isSuccessful() ? response.body() : response.errorBody()).string();
                    Log.e("Response", "Register->" + res);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(res);
                        // optString returns "" for a missing status, which falls to the branch
                        // that toasts the server message.
                        String status = jsonObject.optString("status");
                        Log.d("response345", res);

                        if (status.equalsIgnoreCase("1")) {
                            // optString("data") is empty when the key is absent, so only a reply
                            // carrying data stores the user; a status of "1" without data shows
                            // the server message instead.
                            if (!jsonObject.optString("data").isEmpty()) {
                                JSONObject dataobject = jsonObject.optJSONObject("data");
                                // Copies the user fields into SharedPreferencesUtility one key at
                                // a time; a missing field is stored as an empty string because
                                // optString defaults to "".
                                utility.put(SharedPreferencesUtility.Key.id, dataobject.optString("id"));
                                utility.put(SharedPreferencesUtility.Key.email, dataobject.optString("email"));
                                utility.put(SharedPreferencesUtility.Key.dob, dataobject.optString("dob"));
                                utility.put(SharedPreferencesUtility.Key.mobile, dataobject.optString("mobile"));
                                utility.put(SharedPreferencesUtility.Key.ticket_bookd, dataobject.optString("ticket_bookd"));
                                utility.put(SharedPreferencesUtility.Key.name, dataobject.optString("name"));
                                // Points are kept in a separate store through AD_Model and
                                // SharedPrefManAd, not in SharedPreferencesUtility.
                                AD_Model model = new AD_Model(dataobject.optString("points"));
                                SharedPrefManAd.getInstance(SignupActivity.this).PutValuesAd(model);
                                // The device id is stored as the password, and the same value
                                // opens the UserSharedPref session below.
                                utility.put(SharedPreferencesUtility.Key.password, m_deviceId);
                                UserSharedPref userdata = new UserSharedPref(m_deviceId, dataobject.optString("name"), dataobject.optString("ticket_bookd"), dataobject.optString("id"), dataobject.optString("email"), dataobject.optString("mobile"));
                                // Hands the collected user data to SharedPreferenceManager as the
                                // login session; linkPlay asks the same manager whether to send
                                // uid.
                                SharedPreferenceManager.getInstance(getApplicationContext()).Login(userdata);
                                //finally going to the main activity
                                StaticClasses.hideDialog(hud);
                                Intent intent = new Intent(mContext, NavigationActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                StaticClasses.hideDialog(hud);
                                String message = jsonObject.optString("message");
                                NetworkUtility.ToastFunction(mContext, message);
                            }
                        } else {
                            StaticClasses.hideDialog(hud);
                            String message = jsonObject.optString("message");
                            NetworkUtility.ToastFunction(mContext, message);
                        }

                    } catch (JSONException e) {
                        // A reply that is not valid JSON hides the HUD and shows the generic
                        // try-again toast.
                        StaticClasses.hideDialog(hud);
                        NetworkUtility.ToastFunction(mContext, mContext.getResources().getString(R.string.error_try_again));
                        e.printStackTrace();

                    }

                } catch (IOException e) {
                    // A failure to read the body only hides the HUD and logs; no toast is shown.
                    StaticClasses.hideDialog(hud);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures and request errors arrive here and get the generic try-again
                // toast.
                t.printStackTrace();
                StaticClasses.hideDialog(hud);
                StaticClasses.hideDialog(hud);
                NetworkUtility.ToastFunction(mContext, mContext.getResources().getString(R.string.error_try_again));
            }
        });

    }


    @Override
    public void onBackPressed() {
        // Back always goes to NavigationActivity and closes this screen instead of returning to
        // whatever opened it.
        Intent intent = new Intent(getApplicationContext(), NavigationActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Builds a hint request for phone numbers and opens the picker with RESOLVE_HINT; the choice
     * comes back to onActivityResult.
     */
    private void requestHint() {
        HintRequest hintRequest = new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build();

        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(getBaseContext())
                .addConnectionCallbacks(
                        new GoogleApiClient.ConnectionCallbacks() {
                            @Override
                            public void onConnected(@Nullable Bundle bundle) {
                            }

                            @Override
                            public void onConnectionSuspended(int i) {

                            }
                        })
                .addApi(Auth.CREDENTIALS_API)
                .build();
        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(googleApiClient, hintRequest);
        try {
            startIntentSenderForResult(intent.getIntentSender(), RESOLVE_HINT, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // A SendIntentException is only logged, which leaves the number field empty for manual
            // entry.
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK pick from the hint picker is used; a cancelled picker leaves the field
        // as it is.
        if (requestCode == RESOLVE_HINT) {
            if (resultCode == RESULT_OK) {
                if (resultCode == RESULT_OK) {
                    Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                    Toast.makeText(this.getApplicationContext(), credential.getId(), Toast.LENGTH_SHORT).show();
                    // substring(3) drops the first three characters of the picked id, so
                    // "+919876543210" becomes "9876543210", ten digits that pass the length check
                    // in onClick; the full id is shown in the toast first.
                    email.setText(credential.getId().substring(3));
                }
            }

        }
    }

}
