/*
 * Shows and updates the user's name, mobile and email. The fields are filled from stored
 * preferences. The update button validates name and email, shows a progress dialog and sends the
 * edited values through Retrofit, together with the stored password, ticket_bookd and id values.
 * On status "1" the new values are saved back and the fragment pops itself. Other outcomes hide
 * the dialog and, except when the body cannot be read, show a toast.
 */
package com.app.filmywood.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.app.filmywood.HelperClasses.StaticClasses;
import com.app.filmywood.R;
import com.app.filmywood.retrofit.ApiClient;
import com.app.filmywood.retrofit.ApiInterface;
import com.app.filmywood.util.NetworkUtility;
import com.app.filmywood.util.SharedPreferencesUtility;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.util.Calendar;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProfileFragment extends Fragment implements View.OnClickListener {

    /**
     * Captured in onCreateView; the callbacks use it for toasts and strings after the request
     * returns.
     */
    Context mContext;

    EditText edit_name, edit_mobile, edit_email;
    Button updateBtn;
    SharedPreferencesUtility utility;
    ImageButton backButton;
    /**
     * Created when an update starts and hidden on every callback path: success, rejection, bad
     * JSON, failed read and network failure.
     */
    KProgressHUD hud;
    Calendar newCalendar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_profile, container, false);
        this.mContext = getContext();
        // Must be set before initialize, which reads the stored profile through it.
        utility = SharedPreferencesUtility.getInstance(mContext);
        newCalendar = Calendar.getInstance();
        initialize(view);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().onBackPressed();
            }
        });

        return view;
    }

    private void initialize(View v) {
        edit_name = v.findViewById(R.id.edit_name);
        edit_mobile = v.findViewById(R.id.edit_mobile);
        edit_email = v.findViewById(R.id.edit_email);
        updateBtn = v.findViewById(R.id.updateBtn);
        backButton = v.findViewById(R.id.backImageButton);

        Log.d("contact",utility.getString(SharedPreferencesUtility.Key.mobile,""));

        edit_name.setText(utility.getString(SharedPreferencesUtility.Key.name, ""));
        // The mobile field is shown and sent as typed; onClick checks only the name and the email.
        edit_mobile.setText(utility.getString(SharedPreferencesUtility.Key.mobile, ""));
        edit_email.setText(utility.getString(SharedPreferencesUtility.Key.email, ""));
        updateBtn.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String[] arrayList = new String[]{getString(R.string.name),
                getString(R.string.mobile),
                getString(R.string.date_of_birth),
                getString(R.string.email_id),
                getString(R.string.profile_password),
                getString(R.string.ticket_booked),
                ""
        };


    }

    @Override
    public void onClick(View v) {

        // Checks run in order and stop at the first failure, e.g. an empty name reports only the
        // name even when the email is also empty.
        if (v.getId() == R.id.updateBtn) {

            if (edit_name.getText().toString().trim().isEmpty()) {
                NetworkUtility.ToastFunction(mContext, "please enter name");
            } else if (edit_email.getText().toString().trim().isEmpty()) {
                NetworkUtility.ToastFunction(mContext, "please enter email");
            } else if (!Patterns.EMAIL_ADDRESS.matcher(edit_email.getText().toString().trim()).matches()) {
                NetworkUtility.ToastFunction(mContext, "please enter valid email");
            } else {
                // The helper receives the current hud and returns the dialog to hide later; it is
                // stored before the request so every callback closes that same dialog.
                hud = StaticClasses.showProgressDialog(hud, getActivity());
                SendToServerUpdateProfile();
            }
        }
    }

    private void SendToServerUpdateProfile() {
        // An ApiClient is constructed with the context before getClient() is used; the instance
        // itself is not kept.
        new ApiClient(getContext());
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Argument order: name, mobile, email, stored password, stored ticket_bookd, stored id; a
        // missing stored key is sent as "".
        Call<ResponseBody> call = apiInterface.user_profile_update(edit_name.getText().toString().trim(), edit_mobile.getText().toString().trim(),
                edit_email.getText().toString().trim(), utility.getString(SharedPreferencesUtility.Key.password, ""),
                utility.getString(SharedPreferencesUtility.Key.ticket_bookd, ""), utility.getString(SharedPreferencesUtility.Key.id, ""));

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A non-2xx reply is read from the error body, so the server's JSON message
                    // can still be parsed and shown.
                    String res = Objects.requireNonNull(response.isSuccessful() ? response.body() : response.errorBody()).string();
                    Log.e("Response", "UpdateProfile->" + res);
                    JSONObject js = null;
                    try {
                        js = new JSONObject(res);
                        String status = js.optString("status");
                        // optString gives "" for a missing status, which falls to the else branch
                        // and shows the server's message.
                        if (status.equalsIgnoreCase("1")) {
                            String message = js.optString("message");
                            NetworkUtility.ToastFunction(mContext, message);
                            // Preferences change only after the server reports success, so a
                            // rejected update leaves the stored profile untouched.
                            utility.put(SharedPreferencesUtility.Key.email, edit_email.getText().toString().trim());
                            utility.put(SharedPreferencesUtility.Key.mobile, edit_mobile.getText().toString().trim());
                            utility.put(SharedPreferencesUtility.Key.name, edit_name.getText().toString().trim());
                            StaticClasses.hideDialog(hud);

                            // popBackStack after the state is saved would throw, so the fragment
                            // leaves only while it is attached and its state is not yet saved.
                            if (isAdded() && !isStateSaved()) getFragmentManager().popBackStack();
                        } else {
                            StaticClasses.hideDialog(hud);
                            String message = js.optString("message");
                            NetworkUtility.ToastFunction(mContext, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        StaticClasses.hideDialog(hud);
                        NetworkUtility.ToastFunction(mContext, mContext.getString(R.string.error_try_again));
                    }
                } catch (IOException e) {
                    // A failed body read only closes the dialog; no toast is shown.
                    StaticClasses.hideDialog(hud);
                    e.printStackTrace();

                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when the call fails without a response, such as a network error; the
                // dialog closes and a generic retry message appears.
                StaticClasses.hideDialog(hud);
                NetworkUtility.ToastFunction(mContext, mContext.getString(R.string.error_try_again));
                t.printStackTrace();

            }
        });
    }

}
