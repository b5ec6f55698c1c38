/*
 * Signs a user in by mobile number, and first shows details of the movie whose id arrives in the
 * "movieid" extra. onCreate blocks screenshots, starts an emulator check and binds the views. It
 * jumps straight to NavigationActivity when a user id is already stored, refills the fields from
 * the remember-me store, then fetches movie details with Volley. Pressing login checks for a
 * 10-character number and posts it through Retrofit with the device's ANDROID_ID and an IP
 * address. A status of "1" with data writes the profile to several preference stores before
 * NavigationActivity opens, and the phone-number hint picker started from init can fill the number
 * field through onActivityResult.
 */
package com.app.filmywood;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.filmywood.HelperClasses.StaticClasses;
import com.app.filmywood.Models.AD_Model;
import com.app.filmywood.Models.LoginRemPassModel;
import com.app.filmywood.Models.UserSharedPref;
import com.app.filmywood.VolleyPacks.URLS;
import com.app.filmywood.VolleyPacks.VolleySingleton;
import com.app.filmywood.retrofit.ApiClient;
import com.app.filmywood.retrofit.ApiInterface;
import com.app.filmywood.util.NetworkUtility;
import com.app.filmywood.util.SharedPrefManAd;
import com.app.filmywood.util.SharedPrefRemPassLogin;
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
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

@SuppressLint("ClickableViewAccessibility")
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so the last value set in onCreate is shared by every instance; it is sent with the
     * login request and saved in the user and remember-me records.
     */
    public static String m_deviceId;
    String[] permission_all = {android.Manifest.permission.READ_PHONE_STATE};
    TelephonyManager TelephonyMgr;
    EditText email_login, password_login;
    Context mContext;
    private KProgressHUD hud;
    String emailString, passwordString;
    TextView filmywoodText;
    SharedPreferencesUtility utility;
    /**
     * Request code that links the picker started in requestHint to its result in onActivityResult.
     */
    private static final int RESOLVE_HINT = 100;
    CheckBox chk_remember;
    String userEmailrem,userPassRem;

    TextView movie_title, movie_generes, movie_release_info;
    private static final int REQUEST_WRITE_PERMISSION = 1;
    ImageView movieRunningImage;
    /**
     * Movie fields are filled by linkPlay from the movie info response; uid is read from stored
     * preferences and posted only when a session exists.
     */
    String title, details, movie_id, uid, poster_1, poster_2, poster_3, poster_4, releaseDate;
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 1;
    LinearLayout signMovieDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // The emulator check reports asynchronously, so its dialog or toast can appear after the
        // layout below is already set.
        checkWith(true);
        setContentView(R.layout.activity_login);
        Util.initCommonValues(getApplicationContext());
        // movie_id is later posted by linkPlay and passed on to SignupActivity.
        movie_id = getIntent().getStringExtra("movieid");
        // init must run before the checks below, because they use the views it looks up.
        init();
        // With an empty movie id, the movie detail box is hidden and the plain title text is shown
        // instead.
        if (movie_id.equals(""))
        {
            signMovieDetail.setVisibility(View.GONE);
            filmywoodText.setVisibility(View.VISIBLE);
        }
        mContext = LoginActivity.this;
        utility = SharedPreferencesUtility.getInstance(this);
        uid = utility.getString(SharedPreferencesUtility.Key.id, "");
        // A non-empty stored user id means a session exists, so the screen hands off to
        // NavigationActivity; finish does not return early, so the rest of onCreate still runs.
        if (!utility.getString(SharedPreferencesUtility.Key.id, "").isEmpty()) {
            Intent intent = new Intent(mContext, NavigationActivity.class);
            startActivity(intent);
            finish();
        }
        // A remembered number prefills both input fields; when none is stored, the record is
        // rewritten with three empty strings.
        LoginRemPassModel userSh = SharedPrefRemPassLogin.getInstance(getApplicationContext()).getUser();
        userEmailrem = userSh.getUserEmail();
        userPassRem = userSh.getUserPass();
        if (!userEmailrem.equals("")) {
            email_login.setText(userEmailrem);
            password_login.setText(userPassRem);
        }
        else
        {
            LoginRemPassModel usercom = new LoginRemPassModel("","","");
            SharedPrefRemPassLogin.getInstance(getApplicationContext()).saveUser(usercom);
        }
        TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        m_deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Called last, after uid and m_deviceId are set, because the request reads uid when it
        // builds its parameters.
        linkPlay();
    }

    private void init() {
        email_login = findViewById(R.id.email_login);
        password_login = findViewById(R.id.password_login);

        movie_title = findViewById(R.id.movie_title);
        signMovieDetail = findViewById(R.id.signMovieDetailBox);

        movie_generes = findViewById(R.id.movie_genres);
        movie_release_info = findViewById(R.id.movie_release_info);

        movieRunningImage = findViewById(R.id.movie_poster);

        filmywoodText = findViewById(R.id.filmywoodText);

        findViewById(R.id.loginBtn).setOnClickListener(this);
        findViewById(R.id.registrationBtn).setOnClickListener(this);
        chk_remember = findViewById(R.id.chk_remember);
        // Remember-me starts ticked, so a successful login saves the number unless the user clears
        // the box.
        chk_remember.setChecked(true);
        // The hint picker opens as soon as the views are bound.
        requestHint();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loginBtn:
                // The empty case gets its own message first; after that, the trimmed length must
                // be exactly 10, so 9 or 11 characters both show the validity error.
                if (email_login.getText().toString().isEmpty()) {
                    NetworkUtility.ToastFunction(mContext, mContext.getResources().getString(R.string.error_mobile));
                }
                else if (email_login.getText().toString().trim().length() < 10 || email_login.getText().toString().trim().length() > 10) {
                    NetworkUtility.ToastFunction(mContext, mContext.getResources().getString(R.string.error_mobile_valid));
                }
                else if (NetworkUtility.isNetworkAvailable(mContext)) {
                    // Reached only with a 10-character number and a network available.
                    SendToServerLogin();
                }
                else {
                    NetworkUtility.ToastFunction(mContext, mContext.getResources().getString(R.string.error_network));
                }
                break;

            case R.id.registrationBtn:
                // Registration carries the same movie id forward and closes this screen.
                Intent intent = new Intent(LoginActivity.this, SignupActivity.class);
                intent.putExtra("movieid", movie_id);
                startActivity(intent);
                finish();
                break;
        }
    }

    private void SendToServerLogin() {

        // The HUD stays up until the callback hides it; each result branch and each caught
        // exception below calls hideDialog.
        hud = StaticClasses.showProgressDialog(hud, LoginActivity.this);
        hud.show();
        ApiClient apiClient = new ApiClient(getApplicationContext());
        Retrofit client = ApiClient.getClient();
        ApiInterface myInterface = client.create(ApiInterface.class);
        // The request carries the trimmed number, m_deviceId and the address from
        // NetworkUtility.getIPAddress(true).
        Call<ResponseBody> responseBodyCall = myInterface.user_login(
                email_login.getText().toString().trim(),
                m_deviceId,
                NetworkUtility.getIPAddress(true));
        responseBodyCall.enqueue(new Callback<ResponseBody>()
        {
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // Non-success replies are read from the error body, so a server message in
                    // either case reaches the status checks below.
                    String result = Objects.requireNonNull(response.isSuccessful() ? response.body() : response.errorBody()).string();
                    Log.e("Response", "Login->" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optString returns the value as text, so a status of 1 given as a string
                        // or as a number both pass; anything else shows the server message.
                        if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                            // A missing data key gives an empty string from optString, which leads
                            // to the message branch.
                            if (!jsonObject.optString("data").isEmpty()) {
                                JSONObject dataobject = jsonObject.optJSONObject("data");
                                utility.put(SharedPreferencesUtility.Key.id, dataobject.optString("id"));
                                utility.put(SharedPreferencesUtility.Key.email, dataobject.optString("email"));
                                utility.put(SharedPreferencesUtility.Key.dob, dataobject.optString("dob"));
                                utility.put(SharedPreferencesUtility.Key.mobile, dataobject.optString("mobile"));
                                utility.put(SharedPreferencesUtility.Key.name, dataobject.optString("name"));
                                utility.put(SharedPreferencesUtility.Key.ticket_bookd, dataobject.optString("ticket_bookd"));
                                // The stored password is whatever the field holds, trimmed.
                                utility.put(SharedPreferencesUtility.Key.password, password_login.getText().toString().trim());
                                // Points go into the separate ad preference store.
                                AD_Model ad_model = new AD_Model(dataobject.optString("points"));
                                SharedPrefManAd.getInstance(LoginActivity.this).PutValuesAd(ad_model);

                                // UserSharedPref takes device id, name, tickets booked, id, email
                                // and mobile, in that order.
                                UserSharedPref userdata = new UserSharedPref(m_deviceId, dataobject.optString("name"), dataobject.optString("ticket_bookd"), dataobject.optString("id"), dataobject.optString("email"), dataobject.optString("mobile") );
                                SharedPreferenceManager.getInstance(getApplicationContext()).Login(userdata);

                                // When ticked, mobile, device id and "1" are saved; when not, the
                                // record is cleared to three empty strings, the same reset
                                // onCreate writes.
                                if(chk_remember.isChecked())
                                {

                                    LoginRemPassModel loginData = new LoginRemPassModel(dataobject.optString("mobile"), m_deviceId,"1");
                                    SharedPrefRemPassLogin.getInstance(getApplicationContext()).saveUser(loginData);
                                }
                                else
                                {
                                    LoginRemPassModel loginData = new LoginRemPassModel("","","");
                                    SharedPrefRemPassLogin.getInstance(getApplicationContext()).saveUser(loginData);
                                }

                                // The HUD is hidden before the activity finishes.
                                StaticClasses.hideDialog(hud);
                                Intent intent = new Intent(mContext, NavigationActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                StaticClasses.hideDialog(hud);
                                String messsage = jsonObject.optString("message");
                                NetworkUtility.ToastFunction(mContext, messsage);
                            }
                        } else {
                            StaticClasses.hideDialog(hud);
                            String messsage = jsonObject.optString("message");
                            NetworkUtility.ToastFunction(mContext, messsage);
                        }
                    } catch (JSONException e) {
                        StaticClasses.hideDialog(hud);
                        NetworkUtility.ToastFunction(mContext, mContext.getResources().getString(R.string.error_try_again));
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    // Reading the body failed; only the HUD is hidden, and no message is shown.
                    StaticClasses.hideDialog(hud);
                    e.printStackTrace();
                }
            }

            // Transport failures such as no connection or a timeout show the generic retry
            // message.
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                e.printStackTrace();
                StaticClasses.hideDialog(hud);
                NetworkUtility.ToastFunction(mContext, mContext.getResources().getString(R.string.error_try_again));
            }
        });
    }

    /**
     * Runs the emulator detector with the given telephony flag and one extra package name. The
     * exit dialog appears when the radio version is empty or an emulator is found; a CPU reading
     * of 0.0 shows only a toast.
     */
    private void checkWith(boolean checkTelephony) {
        EmulatorDetector.with(this)
                .setCheckTelephony(checkTelephony)
                .addPackageName("com.bluestacks")
                .setDebug(true)
                .detect(new EmulatorDetector.OnEmulatorDetectorListener() {
                    @Override
                    public void onResult(final boolean isEmulator) {
                        // The dialog and toast are posted to the UI thread, whichever thread
                        // reports the result.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty radio version is checked first and treated the same as
                                // a detected emulator.
                                if("".equals(radioVersion())){
                                    createDialog();
                                }
                                else if (isEmulator) {
                                    createDialog();
                                }
                                else if(getCpuTemp() == 0.0){
                                    Toast.makeText(LoginActivity.this, "Content Privacy Protected", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Posts movie_id, plus uid when logged in, to the movie info endpoint, and on status "1" fills
     * the title, summary, release time and poster.
     */
    private void linkPlay() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLS.url_movie_info,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // getString throws for any missing key, and every read comes before
                            // the first view is set, so a missing field jumps to the catch with no
                            // view changed.
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("message");
                            String status = jsonObject.getString("status");

                            if (status.equals("1")) {
                                Log.d("Message", message);
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                // These two reads only check that the keys exist; their values are
                                // not kept.
                                jsonObject1.getJSONArray("screen_shot");
                                jsonObject1.getString("id");
                                releaseDate = jsonObject1.getString("release_on");
                                title = jsonObject1.getString("title");
                                details = jsonObject1.getString("detail");
                                poster_1 = jsonObject1.getString("poster_1");
                                poster_2 = jsonObject1.getString("poster_2");
                                poster_3 = jsonObject1.getString("poster_3");
                                poster_4 = jsonObject1.getString("poster_4");
                                String release_time = jsonObject1.getString("time");
                                convertTimeto12hrs(release_time);


                                Log.d("releaseDate", releaseDate + " " + release_time + ":00");
                                // HTML line breaks are removed from the detail text, so "Action<br
                                // />Drama" becomes "ActionDrama".
                                String summary = details.replace("<br />", "");



                                // Only poster_4 is displayed; the other posters stay in fields.
                                Glide.with(getApplicationContext()).load(poster_4).into(movieRunningImage);

                                movie_title.setText(title);
                                movie_generes.setText(summary);
                            } else {
                                Log.d("mesage", message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("messagecatch", e.getMessage());
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        error.printStackTrace();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("movie_id", movie_id);
                // uid is added only when the user store reports a session.
                if (SharedPreferenceManager.getInstance(LoginActivity.this).isLoggedIn()) {
                    params.put("uid", uid);
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Reformats a 24-hour "HH:mm" time into 12-hour form and shows it in parentheses, so "18:30"
     * becomes "(06:30 PM)" under an English default locale. A time that cannot be parsed leaves
     * the view unchanged.
     */
    private void convertTimeto12hrs(String release_time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
            String output = sdf2.format(sdf.parse(release_time));
            movie_release_info.setText("(" + output + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog that back presses and outside taps cannot dismiss; its only button cancels it
     * and ends the process.
     */
    public void createDialog() {

        final Dialog AboutUsDialog = new Dialog(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Clears the default dialog window background, applied only on KitKat and later.
            Objects.requireNonNull(AboutUsDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        AboutUsDialog.setContentView(R.layout.custom_popup_emulator_alert);
        AboutUsDialog.setCancelable(false);
        AboutUsDialog.setCanceledOnTouchOutside(false);
        Button close_popup_button = AboutUsDialog.findViewById(R.id.close_popup_button);
        close_popup_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutUsDialog.cancel();

                System.exit(0);
                System.exit(0);
            }
        });
        AboutUsDialog.show();
    }

    /**
     * Reads thermal zone 0 in thousandths of a degree and divides by 1000, so "42000" gives 42.0.
     * Any failure, including no line or non-numeric text, returns 0.0f.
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
            return 0.0f;
        } finally {
            if (process != null) process.destroy(); // also closes its streams
        }
    }

    /**
     * checkWith treats only an empty string as missing; a null result does not match that check.
     */
    public String radioVersion() {
        return Build.getRadioVersion();
    }

    /**
     * Builds a credentials client and opens the system phone-number picker; the chosen number
     * comes back to onActivityResult under RESOLVE_HINT.
     */
    private void requestHint() {
        HintRequest hintRequest = new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build();
        // The connection callbacks are empty; the client serves only to create the picker intent.
        GoogleApiClient mCredentialsApiClient = new GoogleApiClient.Builder(getBaseContext())
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {

                    }

                    @Override
                    public void onConnectionSuspended(int i) {

                    }
                })
                .addApi(Auth.CREDENTIALS_API)
                .build();

        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(
                mCredentialsApiClient, hintRequest);
        try {
            startIntentSenderForResult(intent.getIntentSender(),
                    RESOLVE_HINT, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // For a picker result, the credential id is shown in a toast and its first three
        // characters are dropped before it fills the number field, so "+911234567890" becomes
        // "1234567890".
        if (requestCode == RESOLVE_HINT) {
            if (resultCode == RESULT_OK && resultCode == RESULT_OK )
            {
                Credential credential = intent.getParcelableExtra(Credential.EXTRA_KEY);
                Toast.makeText(getApplicationContext(),credential.getId(),Toast.LENGTH_SHORT).show();
                String mobileNumber = credential.getId().substring(3);
                email_login.setText(mobileNumber);
            }
        }
    }
}
