package com.galvatro.webservice;

import static com.galvatro.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvatro.object.AllSermon;
import com.galvatro.object.CardResponse;
import com.galvatro.object.LandingData;
import com.galvatro.object.Profile;
import com.galvatro.object.SubscriptionResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server rules the jobs rest on, through the app's own ApiService (Retrofit needs Android's classes). */
@RunWith(RobolectricTestRunner.class)
public class ApiRulesTest {

    @BeforeClass
    public static void server() {
        startServer();
    }

    @Test
    public void takenEmailAndWrongPasswordAreRefused() throws Exception {
        String email = email();
        Profile made = RestClient.get().apiRegister(map("email", email, "password", "secret1")).execute().body();
        assertEquals("1", made.getStatus());
        Profile again = RestClient.get().apiRegister(map("email", email, "password", "other")).execute().body();
        assertEquals("0", again.getStatus());
        assertNotNull(again.getMessage());

        Profile wrong = RestClient.get().apiLogin(map("email", email, "password", "secret2")).execute().body();
        assertEquals("0", wrong.getStatus());
        assertNull(wrong.getUserData());
        Profile right = RestClient.get().apiLogin(map("email", email, "password", "secret1")).execute().body();
        assertEquals(made.getUserData().user_id, right.getUserData().user_id);
    }

    @Test
    public void filtersAndSearchKeepOnlyMatches() throws Exception {
        AllSermon byArtist = RestClient.get().apiAllSermons(map("artist_id", "4")).execute().body();
        assertEquals(1, byArtist.getData().size());
        assertEquals("4", byArtist.getData().get(0).artists.get(1).id);
        AllSermon byDate = RestClient.get().apiAllSermons(map("message_date", "2023-09-10", "location_id", "1")).execute().body();
        assertEquals(2, byDate.getData().size());

        LandingData found = RestClient.get().apiSearch(map("keyword", "GRACE")).execute().body();
        assertEquals("Faith and Grace", found.getSermonsData().get(0).title);
        assertEquals("Amazing Grace", found.tracks_data.get(0).track_title);
        LandingData none = RestClient.get().apiSearch(map("keyword", "no such words")).execute().body();
        assertTrue(none.getSermonsData().isEmpty() && none.getSingingsData().isEmpty()
                && none.getPodcastsData().isEmpty() && none.tracks_data.isEmpty());
    }

    @Test
    public void billingAnswersUnpaid() throws Exception {
        String email = email();
        String id = RestClient.get().apiRegister(map("email", email, "password", "pw")).execute().body().getUserData().user_id;
        CardResponse card = RestClient.get().apiCreateCardToken(map("card_number", "4242424242424242",
                "expire_month", "12", "expire_year", "30", "cvc", "123")).execute().body();
        assertEquals("0", card.status);
        assertNull(card.token);
        SubscriptionResponse sub = RestClient.get().apiCreateSubscription(map("user_id", id, "token", "tok",
                "subscription_type", "billed_yearly")).execute().body();
        assertEquals("0", sub.status);
        assertNotNull(sub.message);
        assertEquals("0", RestClient.get().apiUserDonate(map("user_id", id, "token", "tok", "amount", "5")).execute().body().status);
        assertNull(RestClient.get().apiLogin(map("email", email, "password", "pw")).execute().body().getUserData().subscription_id);
    }
}
