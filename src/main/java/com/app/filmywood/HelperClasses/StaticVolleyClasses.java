/*
 * Sends a form POST carrying one uid field to a URL the caller chooses, using the shared Volley
 * queue. The server's reply and any error are only written to the debug log under the tag
 * "impression". Nothing is returned, so a caller cannot tell whether the report reached the
 * server.
 */
package com.app.filmywood.HelperClasses;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.filmywood.VolleyPacks.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

// Shared Volley calls.
public class StaticVolleyClasses {

    // Reports an ad impression of user uid to url.
    public static void updateImpression(Context context, String url, final String uid) {
        // The request is fire-and-forget: neither listener retries or tells the caller anything.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("impression", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // VolleyError.getMessage() can be null, in which case the log reads "error: null".
                Log.d("impression", "error: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // uid is captured from the method argument when the request is built and sent
                // unchanged, even when it is empty.
                Map<String, String> params = new HashMap<>();
                params.put("uid", uid);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        // The queue is built on the application context, so the Context passed in here only
        // matters on the first VolleySingleton call.
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }
}
