/*
 * Holds the server endpoint addresses used by the app's Volley requests as public static final
 * strings. Every constant except ADS_APPNEXT is Constant.url_base followed by a route name, so
 * changing that base moves all of them together.
 */
package com.app.filmywood.VolleyPacks;

import com.app.filmywood.util.Constant;

public class URLS {


    /**
     * Each route suffix must match the server route exactly, since nothing here adds a separator
     * or checks the result.
     */
    public static final String url_playvideo=Constant.url_base+"now_running";


    public static final String url_get_payment_mode=Constant.url_base+"get_payment_mode";



    public static final String url_previous =Constant. url_base + "previous";




    /**
     * AndroidFlipperAdapter posts here, with or without a uid, and reads the movie id for a row
     * from the data array at that row's position.
     */
    public static final String url_upcoming=Constant.url_base+"upcoming";





    public static final String   url_click_book=Constant.url_base+"click_book";



    public static final String   url_click_trailer=Constant.url_base+"click_trailer";



    /**
     * click_yes and click_no are posted by AndroidFlipperAdapter.bookAndWatchLink with movie_id
     * and uid, chosen by which button was pressed.
     */
    public static final String   url_click_yes=Constant.url_base+"click_yes";



    public static final String   url_click_no=Constant.url_base+"click_no";



    public static final String   url_click_played=Constant.url_base+"click_played";



    public static final String url_movie_info=Constant.url_base+"movie_info";



    public static final String url_update  = Constant.url_base  + "app_update";


    public static final String url_movie_booked =Constant. url_base+ "movie_booked";


    public static final String url_youtube_key= Constant.url_base+ "get_youtube_api";




    /**
     * The two booking callbacks differ only in route, booked versus booked_paytm, so each caller
     * must pick the one for its payment path.
     */
    public static final String url_movie_razor_callback =Constant. url_base+ "booked";


    public static final String url_movie_paytm_callback =Constant. url_base+ "booked_paytm";


    public static final String url_payment_paytm_checkSum= Constant.url_base+ "generatePaytmCheckSum";

    public static final String url_verifyOrder= Constant.url_base+ "verifyOrder";


    public static final String url_maintanance= Constant. url_base+ "is_under_maint";


    public static final String url_share= Constant. url_base+ "is_share_req";


    public static final String url_share_click= Constant. url_base+ "share_click";


    /**
     * Ad routes come in two parallel sets of four, one for admob and one for fb: an is_ check, a
     * popup click, an impression and a click.
     */
    public static final String url_is_admobAD= Constant. url_base+ "is_admob";


    public static final String url_admob_popup_click= Constant. url_base+ "admob_popup_click";


    public static final String url_admob_impression= Constant. url_base+ "admob_impression";



    public static final String url_admobAD_Click= Constant. url_base+ "admob_click";


    public static final String url_all_bookings= Constant. url_base+ "my_booking";


    public static final String  url_is_fbAD= Constant. url_base+ "is_fbad";


    /**
     * Unlike the other constants, this one is a literal value and not a route under
     * Constant.url_base.
     */
    public static final String  ADS_APPNEXT="YOUR_APPNEXT_PLACEMENT_ID";

    public static final String url_fb_pop_up_click= Constant. url_base+ "fb_popup_click";


    public static final String url_fb_impression= Constant. url_base+ "fb_impression";


    public static final String   url_fbAD_Click= Constant. url_base+ "fbad_click";


    public static final String url_login=Constant.url_base+ "login";


    public static final String url_orderid= Constant.url_base+"get_orderid";
}
