/*
 * Shows the order passed in by the launching intent and, when the pay button is tapped, opens
 * Razorpay Checkout with its order id, amount and description. Checkout answers through this
 * activity's PaymentResultListener callbacks. A failure shows a toast and closes the screen. A
 * success posts the order, movie, user, amount and payment id to the server as a form. Only a JSON
 * reply whose status is "1" moves on; any other status shows the server's message, and parse or
 * network errors are only logged.
 */
package com.app.filmywood.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.filmywood.NavigationActivity;
import com.app.filmywood.R;
import com.app.filmywood.VolleyPacks.URLS;
import com.app.filmywood.VolleyPacks.VolleySingleton;
import com.app.filmywood.util.NetworkUtility;
import com.app.filmywood.util.SharedPreferencesUtility;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays a server order through the billing stand-in. A paid order is reported to
 * URLS.url_movie_razor_callback; on status "1" NavigationActivity opens with "payment_done".
 */
public class PaymentActivity extends AppCompatActivity implements PaymentResultListener {

    /**
     * Read once in onCreate and reused later by the checkout options and the callback form; a
     * missing extra stays null.
     */
    String orderId, description, amount, movieId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("order_id");
        description = intent.getStringExtra("description");
        amount = intent.getStringExtra("amount");
        movieId = intent.getStringExtra("movie_id");

        TextView amountText = findViewById(R.id.pay_amount_text);
        TextView orderText = findViewById(R.id.pay_order_text);
        // The amount string goes into the format resource unchanged; String.format prints a null
        // argument as "null".
        amountText.setText(getString(R.string.payment_amount, amount));
        orderText.setText(getString(R.string.payment_order, orderId));
        findViewById(R.id.pay_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject options = new JSONObject();
                try {
                    options.put("order_id", orderId);
                    options.put("amount", amount);
                    options.put("description", description);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A new Checkout is made on each tap, and its result comes back to this activity
                // as the PaymentResultListener.
                new Checkout().open(PaymentActivity.this, options);
            }
        });
    }

    @Override
    public void onPaymentError(int code, String description) {
        // The error code and description are ignored; every failure gets the same toast.
        NetworkUtility.ToastFunction(this, getString(R.string.payment_not_completed));
        finish();
    }

    @Override
    public void onPaymentSuccess(final String paymentId) {
        // The stored user id, or "" when none was saved, is sent as is in the uid field.
        final String uid = SharedPreferencesUtility.getInstance(this).getString(SharedPreferencesUtility.Key.id, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URLS.url_movie_razor_callback, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // A reply that is not JSON, or has no status or message key, throws
                    // JSONException; that is caught below and only logged, so the user stays on
                    // this screen without feedback.
                    if (obj.getString("status").equals("1")) {
                        Intent intent = new Intent(PaymentActivity.this, NavigationActivity.class);
                        intent.putExtra("payment_done", true);
                        // With CLEAR_TOP and the default launch mode, an existing
                        // NavigationActivity in the task is finished and recreated, so its
                        // onCreate sees the payment_done extra.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(PaymentActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure is only logged, so the user gets no message even
                // though Checkout reported success.
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("order_id", orderId);
                params.put("movie_id", movieId);
                params.put("uid", uid);
                params.put("amount", amount);
                params.put("payment_id", paymentId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Accept", "application/json");
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
