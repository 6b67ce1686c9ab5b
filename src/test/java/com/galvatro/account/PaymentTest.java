/*
 * Robolectric tests drive the subscription and donation payment screens against the local API
 * server. They swap the static StubServer.billing hook to choose whether a charge is declined or
 * accepted. Each test starts with fresh preferences, and the hook captured when the test instance
 * was built is put back afterwards, so a paying hook cannot reach the next test. The pay helper
 * fills a card, checks the input formatting and presses pay. Results arrive later, so tests wait
 * on toasts or on the next started activity.
 */
package com.galvatro.account;

import static com.galvatro.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.galvatro.gospeltrumpet.*;
import com.galvatro.object.Profile;
import com.galvatro.stubserver.StubServer;
import com.galvatro.webservice.ApiService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * The toast expected whenever billing is still the unpaid hook captured below.
     */
    static final String DECLINED = "Payment declined: billing is not available on this server";
    /**
     * JUnit builds a new instance for each test, so this holds the hook as it was before that test
     * changed the static field.
     */
    final StubServer.Billing unpaid = StubServer.billing;

    @BeforeClass
    public static void server() {
        // Runs once for the class; the URL is kept in a system property, so later test classes
        // reuse the same server.
        startServer();
    }

    @Before
    public void clean() {
        // Drops the cached SharedPref so a profile saved by one test does not leave the next test
        // signed in.
        resetPrefs();
    }

    @After
    public void restoreBilling() {
        StubServer.billing = unpaid;
    }

    private static EnterPaymentActivity pay(Intent intent) {
        EnterPaymentActivity p = Robolectric.buildActivity(EnterPaymentActivity.class, intent).setup().get();
        // Raw digits come back grouped: sixteen digits as four blocks of four, and "1230" as
        // "12/30", so the fields format themselves as text is typed.
        type(p, R.id.etCardnumber, "4242424242424242");
        type(p, R.id.etExpiration, "1230");
        type(p, R.id.etCVV, "123");
        assertEquals("4242 4242 4242 4242", text(p, R.id.etCardnumber));
        assertEquals("12/30", text(p, R.id.etExpiration));
        // Submits; the outcome arrives asynchronously, so callers wait on a toast or the next
        // activity.
        p.findViewById(R.id.payTextView).performClick();
        return p;
    }

    @Test
    public void subscriptionDeclinedStaysTrialAndPaidBillingSubscribes() throws Exception {
        // A registered account with no subscription_id, so it starts as a trial.
        register(email(), "pw");
        SubscriptionActivity s = Robolectric.setupActivity(SubscriptionActivity.class);
        s.findViewById(R.id.continueTextView).performClick();
        Intent toPay = next();
        // With no plan chosen, continue passes "billed_yearly" as the "plan" extra.
        assertEquals("billed_yearly", toPay.getStringExtra("plan"));

        EnterPaymentActivity empty = Robolectric.buildActivity(EnterPaymentActivity.class, toPay).setup().get();
        // Only two expiration digits and the other fields empty, so all three fields report errors
        // at once.
        type(empty, R.id.etExpiration, "12");
        empty.findViewById(R.id.payTextView).performClick();
        assertEquals("Please enter card number", error(empty, R.id.etCardnumber));
        assertEquals("Please enter Correct Expiration", error(empty, R.id.etExpiration));
        assertEquals("Please enter CVC", error(empty, R.id.etCVV));

        pay(toPay);
        waitFor(() -> DECLINED.equals(ShadowToast.getTextOfLatestToast()));
        // A declined charge leaves the profile as trial and starts no screen.
        assertTrue(prefs().isTrial());
        assertNull(next());

        // This hook returns an id for every charge, so the same card now goes through; nanoTime
        // keeps the ids distinct.
        StubServer.billing = (kind, params) -> kind + "_" + System.nanoTime();
        pay(toPay);
        assertEquals(HomeActivity.class.getName(), awaitNext());
        assertFalse(prefs().isTrial());
        // The saved profile now holds the end date from the subscription reply.
        assertNotNull(prefs().getObject("profileData", Profile.class).getUserData().subscription_date_to);
    }

    @Test
    public void donateNeedsAmountAndOpensPaymentInDonationMode() throws Exception {
        DonateActivity d = Robolectric.setupActivity(DonateActivity.class);
        assertNull(click(d, R.id.donateTextView));
        assertEquals("Please enter amount", error(d, R.id.etAmount));
        type(d, R.id.etAmount, "25");
        // With an amount but no signed-in user, donate leads to sign-up instead of payment.
        assertEquals(SignupActivity.class.getName(), click(d, R.id.donateTextView));
        register(email(), "pw");
        // After registering, the same click opens payment and passes the amount as a string extra.
        d.findViewById(R.id.donateTextView).performClick();
        Intent toPay = next();
        assertEquals(EnterPaymentActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals("25", toPay.getStringExtra("amount"));

        EnterPaymentActivity p = pay(toPay);
        // An "amount" extra without "plan" relabels the pay button as Donate.
        assertEquals("Donate", text(p, R.id.payTextView));
        waitFor(() -> DECLINED.equals(ShadowToast.getTextOfLatestToast()));
        // A declined donation leaves the screen open for another try.
        assertFalse(p.isFinishing());
    }

    @Test
    public void paymentShowsAnErrorWhenTheServerFails() throws Exception {
        register(email(), "pw");
        // Billing accepts here, so any failure seen comes from the HTTP 500 answers set up by
        // failing.
        StubServer.billing = (kind, params) -> kind + "_" + System.nanoTime();
        // One Intent per mode. Both endpoints fail in every run, so whichever call the screen
        // makes gets a 500.
        for (Intent intent : new Intent[]{
                new Intent(app(), EnterPaymentActivity.class).putExtra("plan", "billed_yearly"),
                new Intent(app(), EnterPaymentActivity.class).putExtra("amount", "25")}) {
            failing(() -> {
                // Clears the previous run's toast so the wait matches only this run's message.
                ShadowToast.reset();
                EnterPaymentActivity p = pay(intent);
                waitFor(() -> "Error occured!".equals(ShadowToast.getTextOfLatestToast()));
                assertFalse(p.isFinishing());
            }, ApiService.USER_CREATE_SUBSCRIPTION, ApiService.USER_DONATE);
        }
        // Neither failed payment stored a subscription.
        assertTrue(prefs().isTrial());
    }

    @Test
    public void termsShowSitePage() {
        // Opened with no extras, only to reach its terms link.
        EnterPaymentActivity p = Robolectric.setupActivity(EnterPaymentActivity.class);
        assertEquals(TermsActivity.class.getName(), click(p, R.id.termsTextView));
        TermsActivity t = Robolectric.setupActivity(TermsActivity.class);
        // The terms page is the API server's base URL plus /terms.
        assertEquals(startServer() + "/terms",
                shadowOf((WebView) t.findViewById(R.id.webView)).getLastLoadedUrl());
        t.findViewById(R.id.backImageView).performClick();
        assertTrue(t.isFinishing());
    }
}
