/*
 * Robolectric tests of what the Now running page does when its play and book buttons are pressed,
 * and of PaymentActivity's booking call. Before each test, TestServer answers movie_booked and
 * click_book and user 42 is logged in. Each case then opens NavigationActivity with a
 * Fixtures.nowRunning answer whose film type, release date and booked flag choose the path.
 * Results are checked through started intents, dialogs, toasts and the request bodies the server
 * received.
 */
package com.app.filmywood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.app.filmywood.Activities.PaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookWatchPaymentTest {
    /**
     * The closing brace is left off so each answer can append more fields before adding "}".
     */
    private static final String OK = "{\"status\":\"1\",\"message\":\"ok\"";

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestServer.use(app);
        TestServer.answer("movie_booked", OK + ",\"booked\":\"121\"}");
        TestServer.answer("click_book", OK + "}");
        Fixtures.logIn();
    }

    /**
     * Clicks, then runs the looper until an activity has been started, because the start can
     * follow a server answer. getNextStartedActivity also removes that intent, so a later call
     * sees only newer starts.
     */
    private static Intent click(NavigationActivity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        TestServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void freeFilmPlaysAndPaidFilmIsOrdered() throws Exception {
        // Film type "1" starts VideoPlayer directly, with no order requested.
        Intent play = click(Fixtures.openNowRunning(Fixtures.nowRunning("1", "01-03-2025", "0")), R.id.playButton);
        assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("movMonsoon1", play.getStringExtra("youtube"));

        // This is registered before the paid page opens because pressing book obtains the order id
        // that the payment intent carries.
        TestServer.answer("get_orderid", OK + ",\"order_id\":\"order_9\"}");
        Intent pay = click(Fixtures.openNowRunning(Fixtures.nowRunning("0", "01-03-2025", "0")), R.id.bookBtn);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("order_9", pay.getStringExtra("order_id"));
        // The amount is the film's sell_price of 49, not its price of 99.
        assertEquals("49", pay.getStringExtra("amount"));
        assertEquals("1", pay.getStringExtra("movie_id"));
    }

    @Test
    public void unreleasedBookedAndRewardFilms() throws Exception {
        // unreleased: the server's film status "0" with a future date
        String unreleased = Fixtures.nowRunning("1", "01-01-2099", "0")
                .replace("\"status\":\"1\",\"book_title\"", "\"status\":\"0\",\"book_title\"");
        NavigationActivity activity = Fixtures.openNowRunning(unreleased);
        activity.findViewById(R.id.playButton).performClick();
        TextView detail = ShadowDialog.getLatestDialog().findViewById(R.id.popUpDetailText);
        assertEquals("HELLO YOU WILL WATCH MOVIE ON 01-01-2099", detail.getText().toString());
        // Only the popup appears; no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Type "0" would order a ticket, but is_booked "1" sends play straight to VideoPlayer.
        Intent booked = click(Fixtures.openNowRunning(Fixtures.nowRunning("0", "01-03-2025", "1")), R.id.playButton);
        assertEquals(VideoPlayer.class.getName(), booked.getComponent().getClassName());

        TestServer.answer("admob_impression", OK + "}");
        activity = Fixtures.openNowRunning(Fixtures.nowRunning("3", "01-03-2025", "0"));
        activity.findViewById(R.id.bookBtn).performClick();
        Dialog reward = ShadowDialog.getLatestDialog();
        // Watching one ad posts admob_impression for uid 42 and stores an impression count of 1 in
        // reward_ad.
        reward.findViewById(R.id.showAdButton).performClick();
        TestServer.idleUntil(() -> TestServer.lastBody("admob_impression") != null);
        assertTrue(TestServer.lastBody("admob_impression").startsWith("uid=42"));
        assertEquals(1, activity.getSharedPreferences("reward_ad", Context.MODE_PRIVATE).getInt("impression", 0));
        // 1 of 3 ads seen: the reward popup comes back
        assertTrue(ShadowDialog.getLatestDialog() != reward);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.showAdButton));
    }

    @Test
    public void paymentBooksOnlyWhenPaid() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra("order_id", "order_9").putExtra("description", "order_9")
                .putExtra("amount", "49").putExtra("movie_id", "1");
        // Pressing pay without a success callback shows a toast, finishes the activity and sends
        // no booked request.
        PaymentActivity unpaid = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        unpaid.findViewById(R.id.pay_btn).performClick();
        assertEquals(unpaid.getString(R.string.payment_not_completed), ShadowToast.getTextOfLatestToast());
        assertTrue(unpaid.isFinishing());
        assertNull(TestServer.lastBody("booked"));

        TestServer.answer("booked", OK + "}");
        PaymentActivity paid = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        // The success callback is called directly with payment id pay_1; the booked body must then
        // carry the order, film, user, amount and payment id.
        paid.onPaymentSuccess("pay_1");
        TestServer.idleUntil(() -> shadowOf(paid).peekNextStartedActivity() != null);
        String body = TestServer.lastBody("booked");
        for (String pair : new String[] {"order_id=order_9", "movie_id=1", "uid=42", "amount=49", "payment_id=pay_1"}) {
            assertTrue(body, body.contains(pair));
        }
        Intent home = shadowOf(paid).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("payment_done", false));

        // Reopening the home screen with the returned intent, with the film now booked, shows the
        // dialog that holds close_nodel.
        TestServer.answer("now_running", Fixtures.nowRunning("0", "01-03-2025", "1"));
        Robolectric.buildActivity(NavigationActivity.class, home).setup();
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.close_nodel) != null);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.close_nodel));
    }
}
