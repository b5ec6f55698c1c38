/*
 * Declares three form-encoded POST calls that return a raw ResponseBody, so callers read and parse
 * the body themselves.
 */
package com.app.filmywood.retrofit;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

// Account endpoints, relative to Constant.BASE_URL.
public interface ApiInterface {

    @FormUrlEncoded
    @POST("user_login")
    Call<ResponseBody> user_login(@Field("mobile") String mobile, @Field("device_id") String deviceId,
                                  @Field("ip") String ip);

    @FormUrlEncoded
    @POST("user_register")
    Call<ResponseBody> user_register(@Field("mobile") String mobile, @Field("device_id") String deviceId,
                                     @Field("ip") String ip);

    /**
     * Sends the whole profile in one call, so fields the caller leaves as they were must still be
     * passed with their current values.
     */
    @FormUrlEncoded
    @POST("user_profile_update")
    Call<ResponseBody> user_profile_update(@Field("name") String name, @Field("mobile") String mobile,
                                           @Field("email") String email, @Field("password") String password,
                                           @Field("ticket_bookd") String ticketBookd, @Field("id") String id);
}
