/*
 * Calls the stub server's HTTP endpoints directly, with no screens, and checks the house search,
 * the wishlist, house details and internal transfer against the server's seed data. Every request
 * goes through call, status or get, which return a parsed JSON reply or a status code and send a
 * session token only when one is given. ids reduces a reply's houses array to a bracketed id list,
 * so one assertEquals checks both which houses came back and their order. setUp resets the server
 * before each test, so the wishlist edits in one test cannot change what another test sees.
 */
package com.zalmelor.customerapp.houses;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Test;

import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the find-a-house jobs rest on, as the stand-in server keeps them: the search filters
 * (locality, gender, booking type, rent, NQL, deals) and pages; the wishlist belongs to the signed-in
 * user; an unknown house is a 404; an internal transfer is for current tenants only.
 */
public class HousesServerRulesTest {
    /**
     * The tenant's session token; passing null in its place makes a request unauthenticated, as
     * the 401 in the wishlist test shows.
     */
    private static final String ASHA = "tok-asha-7f3c21";

    @Before
    public void setUp() {
        StubServer.start();
        // The reset runs after start so each test begins from the seeded houses, wishlist and
        // profiles that the expected ids assume.
        StubServer.reset();
    }

    @Test
    public void searchFiltersByLocalityGenderBookingTypeRentAndNql() throws Exception {
        assertEquals("[201, 202]", ids(get("search_new.json?engine=v3&locality=Koramangala&city=Bangalore&bed_type=bed")));
        assertEquals("[202, 205]", ids(get("search_new.json?locality=&city=Bangalore&gender=girls&bed_type=bed")));
        assertEquals("[203, 206]", ids(get("search_new.json?locality=&city=Bangalore&bed_type=house&max_price=30000")));
        // With order_by=rent and order=desc the higher rent comes first, so this order only holds
        // if house 204 rents for more than 206.
        assertEquals("[204, 206]", ids(get("search_new.json?locality=&city=Bangalore&gender=boys&bed_type=bed&max_price=9000&order_by=rent&order=desc")));
        // NQL as the app sends it: "nql=parking=car&food=veg" (the second pair arrives as its own parameter).
        JsonObject nql = get("search_new.json?locality=&city=Bangalore&bed_type=bed&nql=parking=car&food=veg");
        // The query string splits at the second ampersand, so the server reads nql=parking=car
        // plus a separate food=veg parameter, and both must apply to leave 202 and 206.
        assertEquals("[202, 206]", ids(nql));
        // The first option of the first filter must come back marked selected, which shows the
        // reply reflects the filter the request sent.
        assertTrue(nql.getAsJsonArray("filters").get(0).getAsJsonObject().getAsJsonArray("options").get(0).getAsJsonObject().get("selected").getAsBoolean());
        // Today's deals: only houses with offers, one deal option per coupon.
        JsonObject deals = get("search_new.json?locality=&city=Bangalore&bed_type=bed&td=1");
        // td=1 keeps only bed houses that carry an offer; the first deal option holds the coupon
        // of the first such house.
        assertEquals("[201, 204, 205]", ids(deals));
        assertEquals("EARLY201", deals.getAsJsonObject("deals").getAsJsonArray("options").get(0).getAsJsonObject().get("code").getAsString());
        JsonObject none = get("search_new.json?locality=Nowhere&city=Bangalore&bed_type=bed");
        assertTrue(none.get("no_results").getAsBoolean());
        // An empty search is reported both by the no_results flag and by a zero total, so a client
        // can rely on either one.
        assertEquals(0, none.get("total_entries").getAsInt());
    }

    @Test
    public void searchPages() throws Exception {
        JsonObject page2 = get("search_new.json?locality=&city=Bangalore&bed_type=bed&per_page=2&page=2");
        assertEquals(5, page2.get("total_entries").getAsInt());
        // Five matches at two per page give ceil(5 / 2) = 3 pages, and page 2 holds the third and
        // fourth matches.
        assertEquals(3, page2.get("total_pages").getAsInt());
        assertEquals("[204, 205]", ids(page2));
    }

    @Test
    public void wishlistIsTheSignedInUsersAndChangesWithAddAndRemove() throws Exception {
        // Giving the email without a token is refused with 401, so access to the list depends on
        // the token, not on the email.
        assertEquals(401, status("GET", "api/v2/wishlists.json?email=asha.tenant@example.com", null, null));
        assertEquals("[202]", ids(call("GET", "api/v2/wishlists.json?email=asha.tenant@example.com", null, ASHA)));
        call("POST", "api/v2/wishlists", "{\"email\":\"asha.tenant@example.com\",\"wishlist\":{\"house_id\":\"201\"}}", ASHA);
        // The add and the removal are both checked by the single read below: 201 joins and 202
        // leaves the seeded list.
        call("PUT", "api/v2/wishlists/remove", "{\"email\":\"asha.tenant@example.com\",\"wishlist\":{\"house_id\":\"202\"}}", ASHA);
        assertEquals("[201]", ids(call("GET", "api/v2/wishlists.json?email=asha.tenant@example.com", null, ASHA)));
        // This body carries no email and names a house that does not exist; the server answers
        // 404.
        assertEquals(404, status("POST", "api/v2/wishlists", "{\"wishlist\":{\"house_id\":\"999\"}}", ASHA));
    }

    @Test
    public void unknownHouseIsNotFoundAndTransferIsForTenantsOnly() throws Exception {
        assertEquals(404, status("GET", "houses/999.json?email=", null, null));
        assertEquals("Maple Residency", get("houses/201.json?email=").getAsJsonObject("house").get("title").getAsString());
        // An owner's token with a search body gets success false, because the transfer link is
        // only given to a current tenant.
        JsonObject owner = call("POST", "api/v3/profiles/internal_transfer_url.json", "{\"search\":\"true\"}", "tok-ravi-0b9d44");
        assertFalse(owner.get("success").getAsBoolean());
        JsonObject tenant = call("POST", "api/v3/profiles/internal_transfer_url.json", "{\"house_id\":\"205\"}", ASHA);
        // The tenant's reply puts the house's page on HOST with internal_transfer=true in its info
        // field.
        assertEquals(HOST + "houses/205?internal_transfer=true", tenant.get("info").getAsString());
    }

    private static String ids(JsonObject reply) throws Exception {
        JsonArray houses = reply.getAsJsonArray("houses");
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < houses.size(); i++) {
            // A separator goes before every id except the first, giving the same form as a List's
            // toString, e.g. "[201, 202]".
            out.append(i == 0 ? "" : ", ").append(houses.get(i).getAsJsonObject().get("id").getAsInt());
        }
        return out.append("]").toString();
    }

    private static JsonObject get(String path) throws Exception {
        // No token is sent, so this only fits endpoints that answer without a signed-in user.
        return call("GET", path, null, null);
    }
}
