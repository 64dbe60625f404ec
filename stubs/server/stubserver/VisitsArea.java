// Stand-in for the app's backend server (test code): visits, booking and move-in (slots, visits, feedback,
// timeline, move-in, agreement, documents, checklist) and the e-sign service (api.brimelor.in).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Reads and changes section {@code visits} of the data file: area and move managers, the slot
 * times and labels, the visits booked ({@code visits}), visit leads ({@code leads}), the feedback
 * questions and the ratings given, the bookings being moved into ({@code moveins}: agreement,
 * move-in slot), each house's documents and the files uploaded ({@code uploads}), the move-in
 * checklists and the documents to e-sign ({@code esign}). Times are India's (+05:30).
 * <ul>
 * <li>GET /api/v2/area_manager_calenders/slots.json?house_id&amp;email: the free visit slots of the
 * next days (a slot booked by anyone is gone), slot labels, the preferred-slot request options.</li>
 * <li>GET /api/v3/profiles/validate_referral_code?referral_code: a user's referral code or not.</li>
 * <li>POST /api/v3/schedule_visits.json: books a slot; an unconfirmed phone must first give the OTP
 * (reply confirm_otp until the right one comes).</li>
 * <li>PUT /api/v1/schedule_visits/update.json: reschedule (a new slot), cancel or remove a visit.</li>
 * <li>GET /api/v1/schedule_visits/{id}.json (the visit with its area manager), POST
 * /api/v1/schedule_visits/schedules.json (the user's visits with their houses), GET
 * /api/v3/schedule_visits/recommendations?sav_id&amp;email (houses of the city with a free slot that
 * day, nearest first), POST /tenants.json (a preferred-slot request).</li>
 * <li>GET/POST /api/v1/ratings.json (questions and answers of visit and move-in feedback), POST
 * /api/v1/schedule_visits/{id}/cancel_feedback (the answer to a cancelled visit's push).</li>
 * <li>GET /api/v3/profiles/timeline.json: the booking's steps, from what has been done.</li>
 * <li>POST /api/v1/move_requests/move_in_calendar (move-in slots, or the date range when
 * only_date), POST /api/v2/houses/reschedule_move_in, POST
 * /tenant_agreement_details/generate_agreement.json.</li>
 * <li>Booking a house: GET /profiles/check_tenant.json (an existing tenant may only transfer; an
 * admin books for another e-mail), POST /api/v1/profiles/check_tenant_information.json (a house's
 * coupon or another user's referral code), POST /api/v4/bookings/initiate.json (what to pay for the
 * chosen bed, room or house from a date; the booking waits for its payment), POST
 * /api/v1/move_requests/move_out_calendar (move-out slots of a transfer).</li>
 * <li>POST /api/v3/houses/{id}/documents/show, PUT /api/v2/documents/update (multipart: type and
 * document; type image_url is the profile photo), GET /uploads/documents/{file}.</li>
 * <li>POST /api/v4/checklists/mimo/{checklist|approve|reject}.</li>
 * <li>E-sign: GET /api/v3/esign/render and /api/v3/esign/result (the app's server); on
 * api.brimelor.in POST /api/sdk/getFilePreviewUrl, POST /api/sdk/initiateEsign, GET
 * /api/sdk/files/{file}, GET /api/sdk/esign/page, POST /api/sdk/esign/submit (OTP), GET
 * /api/sdk/esign/complete.</li>
 * </ul>
 */
public class VisitsArea implements Area {
    static final ZoneId IST = ZoneId.of("Asia/Kolkata");
    private static final DateTimeFormatter ISO = DateTimeFormatter.ISO_LOCAL_DATE;
    private static final DateTimeFormatter DAY_LABEL = DateTimeFormatter.ofPattern("EEE, dd MMM", Locale.ENGLISH);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    private static final DateTimeFormatter COMPACT = DateTimeFormatter.ofPattern("yyyyMMdd-HHmm", Locale.ENGLISH);
    private static final DateTimeFormatter SHOW = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    private static final String DOMAIN = "https://www.rentals.example/";
    private static final String ESIGN = "https://api.brimelor.in/api/";

    @Override
    public void register(Router r, State s) {
        r.get("/api/v2/area_manager_calenders/slots.json", req -> slots(req, s));
        r.get("/api/v3/profiles/validate_referral_code", req -> validateReferral(req, s));
        r.post("/api/v3/schedule_visits.json", req -> schedule(req, s));
        r.put("/api/v1/schedule_visits/update.json", req -> update(req, s));
        r.get("/api/v1/schedule_visits/{id}.json", req -> visitInfo(req, s));
        r.post("/api/v1/schedule_visits/schedules.json", req -> schedules(req, s));
        r.get("/api/v3/schedule_visits/recommendations", req -> recommendations(req, s));
        r.post("/tenants.json", req -> prebook(req, s));
        r.post("/api/v1/schedule_visits/{id}/cancel_feedback", req -> cancelFeedback(req, s));
        r.get("/api/v1/ratings.json", req -> questions(req, s));
        r.post("/api/v1/ratings.json", req -> rate(req, s));
        r.get("/api/v3/profiles/timeline.json", req -> timeline(req, s));
        r.post("/api/v1/move_requests/move_in_calendar", req -> moveInCalendar(req, s));
        r.post("/api/v2/houses/reschedule_move_in", req -> scheduleMoveIn(req, s));
        r.post("/api/v1/move_requests/move_out_calendar", req -> moveOutCalendar(req, s));
        r.get("/profiles/check_tenant.json", req -> checkTenant(req, s));
        r.post("/api/v1/profiles/check_tenant_information.json", req -> verifyReferral(req, s));
        r.post("/api/v4/bookings/initiate.json", req -> initiateBooking(req, s));
        r.post("/tenant_agreement_details/generate_agreement.json", req -> agreement(req, s));
        r.post("/api/v3/houses/{id}/documents/show", req -> documents(req, s));
        r.put("/api/v2/documents/update", req -> upload(req, s));
        r.get("/uploads/documents/{file}", req -> uploadedFile(req, s));
        r.post("/api/v4/checklists/mimo/checklist", req -> checklists(req, s));
        r.post("/api/v4/checklists/mimo/approve", req -> checklistVerdict(req, s, true));
        r.post("/api/v4/checklists/mimo/reject", req -> checklistVerdict(req, s, false));
        r.get("/api/v3/esign/render", req -> esignRender(req, s));
        r.get("/api/v3/esign/result", req -> esignResult(req, s));
        r.post("/api/sdk/getFilePreviewUrl", req -> esignPreview(req, s));
        r.post("/api/sdk/initiateEsign", req -> esignInitiate(req, s));
        r.get("/api/sdk/files/{file}", req -> esignFile(req, s));
        r.get("/api/sdk/esign/page", req -> esignPage(req, s, null));
        r.post("/api/sdk/esign/submit", req -> esignSubmit(req, s));
        r.get("/api/sdk/esign/complete", req -> html("<p>" + escape(req.query("message")) + "</p>"));
    }

    // ---- data

    static JsonObject section(State s) {
        return s.object("visits");
    }

    static JsonArray list(State s, String key) {
        JsonObject sec = section(s);
        if (!sec.has(key) || !sec.get(key).isJsonArray()) {
            sec.add(key, new JsonArray());
        }
        return sec.getAsJsonArray(key);
    }

    static JsonObject map(State s, String key) {
        JsonObject sec = section(s);
        if (!sec.has(key) || !sec.get(key).isJsonObject()) {
            sec.add(key, new JsonObject());
        }
        return sec.getAsJsonObject(key);
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static String email(JsonObject user) {
        return Json.str(user, "email", "").toLowerCase(Locale.ROOT);
    }

    static LocalDate today() {
        return LocalDate.now(IST);
    }

    static long millis(LocalDateTime t) {
        return t.atZone(IST).toInstant().toEpochMilli();
    }

    static LocalDateTime time(long millis) {
        return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(millis), IST);
    }

    /** A date as the screens send it: yyyy-MM-dd, dd/MM/yyyy or dd-MM-yyyy; null if none. */
    static LocalDate date(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        for (String p : new String[]{"yyyy-MM-dd", "dd/MM/yyyy", "dd-MM-yyyy"}) {
            try {
                return LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern(p, Locale.ENGLISH));
            } catch (DateTimeParseException ignored) {
                // next form
            }
        }
        return null;
    }

    /** Above every numeric id of the list. */
    static long nextId(State s, String key) {
        long max = 0;
        for (JsonObject o : objects(list(s, key))) {
            max = Math.max(max, Json.num(o, "id", 0));
        }
        return max + 1;
    }

    static JsonObject house(State s, String id) {
        return HousesArea.house(s, id);
    }

    /** The area manager of the house's city. */
    static JsonObject areaManager(State s, JsonObject house) {
        for (JsonObject am : objects(list(s, "area_managers"))) {
            if (Json.str(am, "city", "").equalsIgnoreCase(Json.str(house, "city"))) {
                return am;
            }
        }
        return objects(list(s, "area_managers")).get(0);
    }

    static JsonObject amById(State s, int id) {
        for (JsonObject am : objects(list(s, "area_managers"))) {
            if (Json.num(am, "id", -1) == id) {
                return am;
            }
        }
        return null;
    }

    static boolean active(JsonObject visit) {
        String status = Json.str(visit, "user_status", "");
        return !"Cancelled".equals(status) && !"Removed".equals(status);
    }

    static JsonObject visit(State s, String id) {
        for (JsonObject v : objects(list(s, "visits"))) {
            if (Json.str(v, "id", "").equals(id)) {
                return v;
            }
        }
        return null;
    }

    // ---- visit slots

    /** A slot: "houseId-yyyyMMdd-HHmm-type". */
    static String slotId(String houseId, LocalDateTime t, String type) {
        return houseId + "-" + COMPACT.format(t) + "-" + type;
    }

    static LocalDateTime slotTime(String slotId) {
        String[] p = slotId == null ? new String[0] : slotId.split("-");
        if (p.length != 4) {
            return null;
        }
        try {
            return LocalDateTime.parse(p[1] + "-" + p[2], COMPACT);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** The area manager is busy at that time: another visit holds it. */
    static boolean taken(State s, int amId, LocalDateTime t, String exceptVisitId) {
        long at = millis(t);
        for (JsonObject v : objects(list(s, "visits"))) {
            if (active(v) && Json.num(v, "am_id", 0) == amId && v.get("date").getAsLong() == at
                    && !Json.str(v, "id", "").equals(exceptVisitId)) {
                return true;
            }
        }
        return false;
    }

    /** The free slots of a house over the next days, as [day, [slot...]]. */
    static List<Object[]> freeSlots(State s, JsonObject house, String exceptVisitId) {
        JsonObject am = areaManager(s, house);
        JsonObject times = map(s, "slot_times");
        List<Object[]> days = new ArrayList<>();
        for (int d = 1; d <= Json.num(section(s), "days_ahead", 4); d++) {
            LocalDate day = today().plusDays(d);
            JsonArray slots = new JsonArray();
            for (String type : new String[]{"sav", "rac"}) {
                for (JsonElement e : Json.arrAt(times, type)) {
                    LocalDateTime t = LocalDateTime.of(day, LocalTime.parse(e.getAsString(), TIME));
                    if (!taken(s, Json.num(am, "id", 0), t, exceptVisitId)) {
                        slots.add(Json.obj("slot_id", slotId(Json.str(house, "id"), t, type), "slot_type", type, "time", TIME.format(t)));
                    }
                }
            }
            days.add(new Object[]{day, slots});
        }
        return days;
    }

    static Reply slots(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject house = house(s, req.require("house_id"));
        if (house == null) {
            throw new HttpError(404, "No such house");
        }
        JsonArray data = new JsonArray();
        int free = 0;
        for (Object[] day : freeSlots(s, house, null)) {
            JsonArray slots = (JsonArray) day[1];
            free += slots.size();
            if (slots.size() > 0) {
                data.add(Json.obj("short_text", DAY_LABEL.format((LocalDate) day[0]), "slots", Json.arr(Json.obj("slots", slots))));
            }
        }
        boolean firstVisit = true;
        for (JsonObject v : objects(list(s, "visits"))) {
            firstVisit &= !email(user).equals(Json.str(v, "email"));
        }
        JsonObject rav = map(s, "rav").deepCopy();
        rav.addProperty("is_rav_required", true);
        return Reply.ok(Json.obj("success", true, "data", data, "no_slots_weekly", free == 0,
                "slot_types", map(s, "slot_types"), "user_details", Json.obj("show_referral_layout_at_sav", firstVisit),
                "rav_details", rav));
    }

    static Reply validateReferral(Req req, State s) {
        String code = req.require("referral_code");
        JsonObject owner = AuthArea.byReferralCode(s, code);
        return Reply.ok(Json.obj("success", true, "data", Json.obj("valid_referral_code", owner != null),
                "info", owner != null ? "Referral code of " + Json.str(owner, "first_name") + " applied" : "This referral code is not valid"));
    }

    // ---- booking a visit

    /** The visit as the app reads it (SavConfirmModel.ScheduleVisit, ScheduledHouseDetail). */
    static JsonObject visitForm(State s, JsonObject v) {
        JsonObject house = house(s, Json.str(v, "house_id"));
        JsonObject am = amById(s, Json.num(v, "am_id", 0));
        LocalDateTime t = time(v.get("date").getAsLong());
        return Json.obj("id", Json.num(v, "id", 0), "date", v.get("date").getAsLong(), "end_date", v.get("date").getAsLong() + 30 * 60_000L,
                "time", TIME.format(t), "display_date", DAY_LABEL.format(t), "date_display", DAY_LABEL.format(t),
                "house_name", Json.str(house, "title"), "house_address", Json.str(house, "locality") + ", " + Json.str(house, "city"),
                "house_city", Json.str(house, "city"), "zalmelor_id", Json.str(house, "zalmelor_id"),
                "feedback_status", Json.num(v, "feedback_status", 0), "otp", Json.str(v, "otp"),
                "is_otp_verified", Json.bool(v, "is_otp_verified"), "comment", Json.str(v, "comment", ""),
                "AM", Json.str(am, "name"), "AM_phone", Json.str(am, "phone"), "AM_profile_url", Json.str(am, "photo"),
                "user_status", Json.str(v, "user_status"), "closed", !active(v), "slot_type", Json.str(v, "slot_type"));
    }

    /**
     * Null when the phone is confirmed or the code issued for it came (AuthArea's, also the one its resend
     * issues); else the reply asking for it, sending a code first when none came.
     */
    static Reply otpNeeded(State s, JsonObject user, String otp) {
        if (Json.bool(user, "phone_confirmed")) {
            return null;
        }
        String phone = AuthArea.digits(Json.str(user, "phone"));
        if (otp == null || otp.isEmpty()) {
            AuthArea.issueOtp(s, phone, " is your OTP to confirm your visit.");
            return Reply.ok(Json.obj("success", true, "confirm_otp", true,
                    "message", "Enter the OTP sent to " + Json.str(user, "phone")));
        }
        JsonObject otps = Json.objAt(AuthArea.auth(s), "otps");
        if (otps == null || !otp.equals(Json.str(otps, phone))) {
            return Reply.ok(Json.obj("success", true, "confirm_otp", true, "message", "That OTP is wrong. Enter the OTP sent to "
                    + Json.str(user, "phone")));
        }
        otps.remove(phone);
        user.addProperty("phone_confirmed", true);
        return null;
    }

    static Reply schedule(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject in = req.json();
        JsonObject sched = Json.objAt(in, "schedule");
        JsonObject house = sched == null ? null : house(s, Json.str(sched, "house_id"));
        if (house == null) {
            throw new HttpError(422, "Choose a house to visit");
        }
        LocalDateTime t = slotTime(Json.str(sched, "slot_id"));
        JsonObject am = areaManager(s, house);
        if (t == null || !Json.str(sched, "slot_id").startsWith(Json.str(house, "id") + "-") || !t.toLocalDate().isAfter(today())
                || taken(s, Json.num(am, "id", 0), t, null)) {
            throw new HttpError(422, "This slot is no longer available. Please pick another one.");
        }
        Reply ask = otpNeeded(s, user, Json.str(in, "otp"));
        if (ask != null) {
            return ask;
        }
        long id = nextId(s, "visits");
        String referral = Json.str(sched, "referral_code");
        JsonObject v = Json.obj("id", id, "email", email(user), "house_id", Json.str(house, "id"), "slot_id", Json.str(sched, "slot_id"),
                "slot_type", Json.str(sched, "slot_type", "sav"), "date", millis(t), "am_id", Json.num(am, "id", 0),
                "user_status", "Scheduled", "otp", String.format(Locale.ENGLISH, "%04d", (id * 7919) % 10000),
                "is_otp_verified", false, "feedback_status", 0, "connect_tenant", Json.bool(in, "connect_tenant"),
                "referral_code", referral != null && AuthArea.byReferralCode(s, referral) != null ? referral : null);
        list(s, "visits").add(v);
        return Reply.ok(Json.obj("success", true, "slot_type", Json.str(v, "slot_type"), "data", visitForm(s, v),
                "title", "Visit scheduled", "sub_title", Json.str(house, "title"),
                "msg", Json.str(am, "name") + " will meet you at the house", "show_recommendations", true,
                "message", "Your visit is scheduled"));
    }

    static Reply update(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject in = req.json();
        JsonObject v = visit(s, Json.str(in, "id"));
        if (v == null || !email(user).equals(Json.str(v, "email"))) {
            throw new HttpError(404, "No such visit");
        }
        String status = Json.str(in, "user_status", "");
        if ("Cancelled".equals(status) || "Removed".equals(status)) {
            v.addProperty("user_status", status);
            return Reply.ok(Json.obj("success", true, "info", "Cancelled".equals(status) ? "Your visit is cancelled" : "Removed from your visits"));
        }
        if (!"Rescheduled".equals(status)) {
            throw new HttpError(422, "Unknown visit status: " + status);
        }
        LocalDateTime t = slotTime(Json.str(in, "slot_id"));
        if (t == null || !Json.str(in, "slot_id").startsWith(Json.str(v, "house_id") + "-") || !t.toLocalDate().isAfter(today())
                || taken(s, Json.num(v, "am_id", 0), t, Json.str(v, "id"))) {
            throw new HttpError(422, "This slot is no longer available. Please pick another one.");
        }
        Reply ask = otpNeeded(s, user, Json.str(in, "otp"));
        if (ask != null) {
            return ask;
        }
        v.addProperty("slot_id", Json.str(in, "slot_id"));
        v.addProperty("slot_type", Json.str(in, "slot_type", "sav"));
        v.addProperty("date", millis(t));
        v.addProperty("user_status", "Rescheduled");
        return Reply.ok(Json.obj("success", true, "slot_type", Json.str(v, "slot_type"), "schedule_visit", visitForm(s, v),
                "message", "Your visit is rescheduled"));
    }

    static Reply visitInfo(Req req, State s) {
        JsonObject v = visit(s, req.pathVar("id"));
        if (v == null || !active(v)) {
            throw new HttpError(404, "No such visit");
        }
        return Reply.ok(Json.obj("success", true, "schedule_visit", visitForm(s, v)));
    }

    static Reply schedules(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonArray out = new JsonArray();
        for (JsonObject v : objects(list(s, "visits"))) {
            if (email(user).equals(Json.str(v, "email")) && !"Removed".equals(Json.str(v, "user_status"))) {
                JsonObject house = house(s, Json.str(v, "house_id"));
                out.add(Json.obj("schedule", visitForm(s, v), "house", HousesArea.listForm(house, "bed")));
            }
        }
        return Reply.ok(Json.obj("success", true, "schedules", out));
    }

    static Reply recommendations(Req req, State s) {
        // The visit-confirm screen names its user by e-mail only (it sends no token).
        if (s.user(req.param("email")) == null) {
            throw new HttpError(401, "");
        }
        JsonObject v = visit(s, req.require("sav_id"));
        if (v == null) {
            throw new HttpError(404, "No such visit");
        }
        JsonObject base = house(s, Json.str(v, "house_id"));
        LocalDate day = time(v.get("date").getAsLong()).toLocalDate();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : HousesArea.houses(s)) {
            if (h == base || !Json.str(h, "city", "").equals(Json.str(base, "city"))) {
                continue;
            }
            for (Object[] d : freeSlots(s, h, null)) {
                JsonArray slots = (JsonArray) d[1];
                if (d[0].equals(day) && slots.size() > 0) {
                    JsonObject slot = slots.get(0).getAsJsonObject();
                    JsonArray types = Json.arrAt(h, "booking_types");
                    String type = types.size() > 0 ? types.get(0).getAsString() : "bed";
                    double km = HousesArea.distanceKm(Json.dbl(base, "lat_double", 0), Json.dbl(base, "long_double", 0),
                            Json.dbl(h, "lat_double", 0), Json.dbl(h, "long_double", 0));
                    out.add(Json.obj("house", Json.obj("id", Json.num(h, "id", 0), "image_url", HousesArea.listForm(h, type).get("image_url"),
                            "booking_type", type, "rent", Json.num(h, "house_rent", 0), "min_rent", HousesArea.rent(h, type), "distance", km),
                            "schedule", Json.obj("slot_id", Json.str(slot, "slot_id"), "date", DAY_LABEL.format(day), "time", Json.str(slot, "time"))));
                }
            }
        }
        out.sort((a, b) -> Double.compare(Json.dbl(Json.objAt(a, "house"), "distance", 0), Json.dbl(Json.objAt(b, "house"), "distance", 0)));
        return Reply.ok(Json.obj("success", true, "recommendations", out));
    }

    static Reply prebook(Req req, State s) {
        JsonObject in = req.json();
        JsonObject tenant = Json.objAt(in, "tenant");
        if (tenant == null || house(s, Json.str(tenant, "house_id")) == null) {
            throw new HttpError(422, "Choose a house to visit");
        }
        JsonObject rav = map(s, "rav");
        if (!contains(Json.arrAt(rav, "allowed_rav_days"), Json.str(tenant, "preferred_day"))
                || !contains(Json.arrAt(rav, "allowed_rav_times"), Json.str(tenant, "preferred_time"))) {
            throw new HttpError(422, "Pick a day and a time from the list");
        }
        JsonObject lead = tenant.deepCopy();
        lead.addProperty("id", nextId(s, "leads"));
        list(s, "leads").add(lead);
        return Reply.ok(Json.obj("success", true, "info", "We will call you to fix your visit"));
    }

    static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    // ---- feedback

    static Reply questions(Req req, State s) {
        JsonObject user = s.requireUser(req);
        String source = req.require("feedback_source");
        JsonObject q = Json.objAt(map(s, "feedback_questions"), source);
        if (q == null) {
            throw new HttpError(404, "No feedback form for " + source);
        }
        JsonObject data = q.deepCopy();
        if ("movein".equals(source)) {
            JsonObject m = movein(s, user);
            if (m == null) {
                throw new HttpError(404, "You have no move-in to rate");
            }
            JsonObject h = dashboardHouse(s, Json.num(m, "house_id", 0));
            JsonObject mm = moveManager(s, Json.num(Json.objAt(m, "move_in"), "am_id", 0));
            data.add("house", Json.obj("photo", Json.str(h, "photo")));
            data.add("am", Json.obj("name", Json.str(mm, "name"), "photo", Json.str(mm, "photo")));
        }
        return Reply.ok(Json.obj("success", true, "data", data));
    }

    static int rating(JsonObject o) {
        int r = Json.num(o, "rating", 0);
        if (r < 1 || r > 5) {
            throw new HttpError(422, "Give a rating of 1 to 5 stars");
        }
        return r;
    }

    static Reply rate(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject in = req.json();
        JsonObject saved = in.deepCopy();
        saved.remove("auth_token");
        if (in.has("movein_ratings")) {
            JsonObject m = movein(s, user);
            if (m == null) {
                throw new HttpError(404, "You have no move-in to rate");
            }
            rating(Json.objAt(in, "movein_ratings"));
            rating(Json.objAt(in, "am_ratings"));
            saved.addProperty("source", "movein");
            m.addProperty("feedback_given", true);
            for (JsonElement t : Json.arrAt(s.object("dashboard"), "tenancies")) {
                if (email(user).equals(Json.str(t.getAsJsonObject(), "email", "").toLowerCase(Locale.ROOT))) {
                    t.getAsJsonObject().addProperty("movein_feedback", false);
                }
            }
        } else {
            int status = Json.num(in, "feedback_status", 0);
            JsonObject part = Json.objAt(in, status == 1 ? "tenant_house_rating" : "no_visit_rating");
            JsonObject v = visit(s, Json.str(part, "tenant_id"));
            if (v == null || !email(user).equals(Json.str(v, "email"))) {
                throw new HttpError(404, "No such visit");
            }
            if (status == 1) {
                rating(part);
                rating(Json.objAt(in, "tenant_area_manager_rating"));
                v.addProperty("user_status", "Visited");
            } else if (Json.arrAt(part, "rating_options").size() == 0) {
                throw new HttpError(422, "Tell us why you could not visit");
            }
            v.addProperty("feedback_status", status == 1 ? 1 : 2);
            saved.addProperty("source", "sav");
        }
        saved.addProperty("email", email(user));
        list(s, "ratings").add(saved);
        return Reply.ok(Json.obj("success", true, "message", "Thank you for your feedback"));
    }

    static Reply cancelFeedback(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject v = visit(s, req.pathVar("id"));
        if (v == null || !email(user).equals(Json.str(v, "email"))) {
            throw new HttpError(404, "No such visit");
        }
        String answer = req.query("answer");
        if (answer == null || answer.isEmpty()) {
            throw new HttpError(422, "No answer given");
        }
        v.addProperty("cancel_feedback", answer);
        return Reply.ok(Json.obj("success", true, "info", "Thanks for telling us"));
    }

    // ---- booking and move-in

    static JsonObject movein(State s, JsonObject user) {
        for (JsonObject m : objects(list(s, "moveins"))) {
            if (email(user).equals(Json.str(m, "email", "").toLowerCase(Locale.ROOT))) {
                return m;
            }
        }
        return null;
    }

    static JsonObject requireMovein(State s, JsonObject user) {
        JsonObject m = movein(s, user);
        if (m == null) {
            throw new HttpError(404, "You have no booking");
        }
        return m;
    }

    static JsonObject dashboardHouse(State s, int id) {
        for (JsonElement e : Json.arrAt(s.object("dashboard"), "houses")) {
            if (Json.num(e.getAsJsonObject(), "id", -1) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject moveManager(State s, int id) {
        List<JsonObject> all = objects(list(s, "move_managers"));
        for (JsonObject m : all) {
            if (Json.num(m, "id", -1) == id) {
                return m;
            }
        }
        return all.get(0);
    }

    static boolean uploaded(State s, JsonObject user, String key) {
        return Json.objAt(map(s, "uploads"), email(user)) != null && Json.objAt(map(s, "uploads"), email(user)).has(key);
    }

    static JsonObject step(String title, boolean done, String doneText, String todoText, JsonObject action) {
        JsonObject st = Json.obj("title", title, "status_code", done ? 2 : 1, "status_message", done ? doneText : todoText,
                "layout_type", 1, "time_text", "", "info", "", "tooltip", "");
        st.add("actions", done || action == null ? new JsonArray() : Json.arr(action));
        return st;
    }

    static JsonObject steps(String title, JsonObject... statuses) {
        int done = 0;
        for (JsonObject st : statuses) {
            done += Json.num(st, "status_code", 0) == 2 ? 1 : 0;
        }
        return Json.obj("title", title, "percentage", done * 100 / statuses.length, "statuses", Json.arr((Object[]) statuses));
    }

    static Reply timeline(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject m = requireMovein(s, user);
        JsonObject h = dashboardHouse(s, Json.num(m, "house_id", 0));
        JsonObject agreement = Json.objAt(m, "agreement");
        JsonObject moveIn = Json.objAt(m, "move_in");
        boolean docs = uploaded(s, user, "id_proof") && uploaded(s, user, "address_proof");
        JsonObject tenant = steps("Your steps",
                step("Booking amount", true, "Paid", "", null),
                step("Agreement details", agreement != null, "Submitted", "Pending",
                        Json.obj("type", "button", "title", "Enter details", "screen", 15)),
                step("ID and address proof", docs, "Uploaded", "Pending", Json.obj("type", "button", "title", "Upload", "screen", 13)),
                step("Move-in", moveIn != null, moveIn == null ? "" : "On " + Json.str(moveIn, "date") + " at " + Json.str(moveIn, "time"), "Pending",
                        Json.obj("type", "button", "title", "Schedule", "screen", 14,
                                "data", Json.obj("license_start_date", Json.str(m, "license_start_date")))));
        JsonObject esigned = null;
        for (JsonObject d : objects(list(s, "esign_documents"))) {
            if (email(user).equals(Json.str(d, "email")) && "signed".equals(Json.str(d, "status"))) {
                esigned = d;
            }
        }
        JsonObject ours = steps("Our steps",
                step("House ready", true, "Done", "", null),
                step("Agreement", agreement != null, esigned != null ? "Signed" : "Ready to sign", "Waiting for your details", null),
                step("Move-in manager", moveIn != null, moveIn == null ? "" : Json.str(moveManager(s, Json.num(moveIn, "am_id", 0)), "name"),
                        "After you schedule your move-in", null));
        JsonObject house = Json.obj("title", Json.str(h, "title"), "locality", Json.str(Json.objAt(h, "locality"), "sub_locality_level1"),
                "bhk_details", Json.str(m, "bhk_details"), "house_type", Json.str(m, "house_type"),
                "booking_type", Json.str(m, "booking_type"), "image_url", Json.str(h, "photo"));
        return Reply.ok(Json.obj("success", true, "data", Json.obj("title", "Your booking", "house", house, "tenant", tenant, "zalmelor", ours)));
    }

    /** A move-in slot is held by another booking's move-in. */
    static boolean moveInTaken(State s, String date, String time, int managerId) {
        for (JsonObject m : objects(list(s, "moveins"))) {
            JsonObject mi = Json.objAt(m, "move_in");
            if (mi != null && date.equals(Json.str(mi, "date")) && time.equals(Json.str(mi, "time")) && Json.num(mi, "am_id", 0) == managerId) {
                return true;
            }
        }
        return false;
    }

    static Reply moveInCalendar(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject in = req.json();
        LocalDate from = date(Json.str(in, "date"));
        LocalDate first = from == null || !from.isAfter(today()) ? today().plusDays(1) : from;
        if (Json.bool(in, "only_date")) {
            return Reply.ok(Json.obj("success", true, "calendar", Json.obj("start_date", ISO.format(first),
                    "end_date", ISO.format(first.plusDays(30)), "holidays", Json.arr()),
                    "movein_tooltip", "Pick the day you move in; your move-in manager meets you at the house"));
        }
        JsonObject mgr = objects(list(s, "move_managers")).get(0);
        JsonArray calendar = new JsonArray();
        for (int d = 0; d < 5; d++) {
            LocalDate day = first.plusDays(d);
            JsonArray times = new JsonArray();
            for (JsonElement t : Json.arrAt(section(s), "move_in_times")) {
                boolean open = day.getDayOfWeek() != DayOfWeek.SUNDAY && !moveInTaken(s, ISO.format(day), t.getAsString(), Json.num(mgr, "id", 0));
                times.add(Json.obj("time", t.getAsString(), "available", open, "manager", Json.obj("id", Json.num(mgr, "id", 0))));
            }
            calendar.add(Json.obj(ISO.format(day), times));
        }
        return Reply.ok(Json.obj("success", true, "calendar", calendar, "licence_start_date", ISO.format(first),
                "no_timeslot_message", "No move-in slot is free that day; please pick another day"));
    }

    static Reply scheduleMoveIn(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject m = requireMovein(s, user);
        JsonObject in = req.json();
        String day = Json.str(in, "actual_move_in_date");
        String time = Json.str(in, "actual_move_in_time");
        int mgr = Json.num(in, "move_in_am_id", 0);
        LocalDate d = date(day);
        if (d == null || !d.isAfter(today()) || time == null || moveManager(s, mgr) == null || Json.num(moveManager(s, mgr), "id", -1) != mgr) {
            return Reply.ok(Json.obj("success", false, "info", "Pick a move-in day and time"));
        }
        if (moveInTaken(s, ISO.format(d), time, mgr)) {
            return Reply.ok(Json.obj("success", false, "info", "That slot was just taken"));
        }
        m.add("move_in", Json.obj("date", ISO.format(d), "time", time, "am_id", mgr));
        return Reply.ok(Json.obj("success", true, "message", "Your move-in is scheduled for " + SHOW.format(d) + " at " + time));
    }

    static Reply agreement(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject m = requireMovein(s, user);
        JsonObject in = req.json();
        JsonObject d = Json.objAt(in, "tenant_agreement_detail");
        for (String k : new String[]{"name", "date_of_birth", "father_husband_name", "guardian_relation", "permanent_address"}) {
            if (Json.str(d, k, "").trim().isEmpty()) {
                throw new HttpError(422, "Fill in " + k.replace('_', ' '));
            }
        }
        LocalDate born = date(Json.str(d, "date_of_birth"));
        if (born == null || born.plusYears(18).isAfter(today())) {
            throw new HttpError(422, "The tenant must be 18 or older");
        }
        JsonObject a = d.deepCopy();
        String docket = "DKT-" + Json.num(m, "house_id", 0) + "-" + (list(s, "esign_documents").size() + 1);
        a.addProperty("url", DOMAIN + "agreements/" + docket + ".pdf");
        m.add("agreement", a);
        list(s, "esign_documents").add(Json.obj("document_id", "DOC-" + docket, "signer_id", "SGN-" + Json.num(m, "house_id", 0) + "-" + email(user).hashCode(),
                "docket_id", docket, "email", email(user), "kind", "agreement", "title", "Rental agreement of " + Json.str(d, "name"),
                "pages", 3, "status", "pending"));
        return Reply.ok(Json.obj("success", true, "info", "Your agreement is being generated"));
    }

    // ---- booking a house

    /** The user's current home: a dashboard tenancy that has not ended, else null. */
    static JsonObject tenancy(State s, String email) {
        for (JsonElement e : Json.arrAt(s.object("dashboard"), "tenancies")) {
            JsonObject t = e.getAsJsonObject();
            if (email.equalsIgnoreCase(Json.str(t, "email", "")) && Json.str(t, "move_out_date", "").isEmpty()) {
                return t;
            }
        }
        return null;
    }

    static boolean admin(JsonObject user) {
        for (JsonElement r : Json.arrAt(user, "roles")) {
            if (r.getAsString().matches("admin|am|zm|cash_manager")) {
                return true;
            }
        }
        return false;
    }

    static Reply checkTenant(Req req, State s) {
        JsonObject user = s.requireUser(req);
        String email = email(user);
        if (req.query("am_email") != null) {
            if (!admin(user)) {
                throw new HttpError(403, "Only our team books for others");
            }
            email = req.require("email").toLowerCase(Locale.ROOT);
        }
        JsonObject house = house(s, req.require("house_id"));
        if (house == null) {
            throw new HttpError(404, "No such house");
        }
        JsonObject t = tenancy(s, email);
        boolean exists = t != null;
        JsonArray offers = new JsonArray();
        for (JsonElement o : Json.arrAt(house, "offers")) {
            offers.add(Json.obj("offer_summary", Json.str(o.getAsJsonObject(), "text"), "offer_type", Json.str(o.getAsJsonObject(), "offer_id"),
                    "display", Json.str(o.getAsJsonObject(), "notes"), "selected", false, "view_type", "radio"));
        }
        return Reply.ok(Json.obj("success", true, "exists", exists, "internal_transfer", exists,
                "info", exists ? "You already live in one of our homes. You can move to this one as a transfer." : "",
                "house_id", exists ? Json.num(t, "house_id", 0) : 0, "can_apply_referral", !exists, "show_referral_coupons", true,
                "offer_types", offers, "valid_referrals_info", "A friend's referral code or a coupon of this house"));
    }

    static Reply verifyReferral(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject in = req.json();
        String code = Json.str(in, "referral_code", "").trim();
        JsonObject house = house(s, Json.str(in, "house_id"));
        if (house == null) {
            throw new HttpError(404, "No such house");
        }
        for (JsonElement o : Json.arrAt(house, "offers")) {
            if (code.equalsIgnoreCase(Json.str(o.getAsJsonObject(), "coupon"))) {
                return Reply.ok(Json.obj("success", true, "is_coupon", true, "coupon_id", Json.str(o.getAsJsonObject(), "offer_id"),
                        "message", Json.str(o.getAsJsonObject(), "text") + " applied"));
            }
        }
        JsonObject referrer = code.isEmpty() ? null : AuthArea.byReferralCode(s, code);
        if (referrer != null && !email(referrer).equals(email(user))) {
            JsonObject t = tenancy(s, email(referrer));
            JsonObject home = t == null ? null : dashboardHouse(s, Json.num(t, "house_id", 0));
            return Reply.ok(Json.obj("success", true, "is_tenant", true, "tenant_name", Json.str(referrer, "name"),
                    "house_name", home == null ? "" : Json.str(home, "title"), "referrer_id", Json.str(referrer, "id"),
                    "message", "Referral of " + Json.str(referrer, "first_name") + " applied"));
        }
        return Reply.ok(Json.obj("success", true, "message", "This code is not valid for this house"));
    }

    /** The bed, room or whole house chosen and its rent and deposit: [rent, deposit], or null. */
    static int[] price(JsonObject house, String type, String id) {
        if ("house".equals(type)) {
            return Json.str(house, "id", "").equals(id) ? new int[]{Json.num(house, "house_rent", 0), 2 * Json.num(house, "house_rent", 0)} : null;
        }
        for (JsonElement r : Json.arrAt(house, "rooms")) {
            JsonObject room = r.getAsJsonObject();
            if ("room".equals(type) && Json.str(room, "id", "").equals(id)) {
                return new int[]{Json.num(house, "room_rent", 0), 2 * Json.num(house, "room_rent", 0)};
            }
            for (JsonElement b : Json.arrAt(room, "beds")) {
                JsonObject bed = b.getAsJsonObject();
                if ("bed".equals(type) && Json.str(bed, "id", "").equals(id) && "Available".equals(Json.str(bed, "status"))) {
                    return new int[]{Json.num(bed, "rent", 0), Json.num(bed, "advance", 0)};
                }
            }
        }
        return null;
    }

    /**
     * Gives each room and bed of a house (its detail form) the dates it can be booked from: from
     * tomorrow or the day it is free, for 30 days, in the booking calendar's dd-MM-yyyy.
     */
    static void bookableFrom(JsonObject house) {
        LocalDate open = date(Json.str(house, "available_from"));
        LocalDate first = open == null || !open.isAfter(today()) ? today().plusDays(1) : open;
        DateTimeFormatter dmy = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH);
        JsonObject when = Json.obj("start_date", dmy.format(first), "end_date", dmy.format(first.plusDays(30)),
                "available_from", dmy.format(first), "holidays", Json.arr(), "bookable", true);
        for (JsonElement r : Json.arrAt(house, "rooms")) {
            r.getAsJsonObject().add("bookability", when.deepCopy());
            for (JsonElement b : Json.arrAt(r.getAsJsonObject(), "beds")) {
                b.getAsJsonObject().add("bookability", when.deepCopy());
            }
        }
    }

    static Reply initiateBooking(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject in = req.json();
        JsonObject house = house(s, Json.str(in, "house_id"));
        String type = Json.str(in, "bed_type", "bed");
        int[] price = house == null ? null : price(house, type, Json.str(in, "bed_id"));
        LocalDate from = date(Json.str(in, "move_in_date"));
        LocalDate open = date(Json.str(house, "available_from"));
        if (price == null || from == null || from.isBefore(today()) || (open != null && from.isBefore(open))) {
            return Reply.ok(Json.obj("success", false, "info", price == null ? "This choice is no longer available" : "Pick a later licence start date"));
        }
        int days = from.lengthOfMonth() - from.getDayOfMonth() + 1;
        int firstRent = price[0] * days / from.lengthOfMonth();
        JsonArray items = Json.arr(
                Json.obj("name", "security_deposit", "title", "Security deposit", "amount", price[1], "checked", true, "notes", "Refunded when you move out",
                        "dependent_payments", Json.arr()),
                Json.obj("name", "rent", "title", "Rent for " + days + " days of " + from.getMonth().getDisplayName(java.time.format.TextStyle.FULL, Locale.ENGLISH),
                        "amount", firstRent, "checked", false, "notes", "", "dependent_payments", Json.arr("security_deposit")));
        JsonObject booking = Json.obj("id", nextId(s, "bookings"), "email", email(user), "house_id", Json.str(house, "id"), "bed_type", type,
                "bed_id", Json.str(in, "bed_id"), "booking_type", Json.str(in, "booking_type", "New"), "move_in_date", ISO.format(from),
                "status", "awaiting_payment", "security_deposit", price[1], "rent", firstRent);
        list(s, "bookings").add(booking);
        return Reply.ok(Json.obj("success", true, "booking_id", Json.num(booking, "id", 0), "data", Json.obj(
                "payment_items", Json.obj("head", "Pay now", "items", items),
                "messages", Json.obj("security_deposit_message", Json.obj("message", "Pay the deposit to hold your " + type),
                        "move_in_message", Json.obj("message", "Upload your documents between <MI-2> and <MI>",
                                "<MI>", ISO.format(from), "<MI-2>", ISO.format(from.minusDays(2)))))));
    }

    static Reply moveOutCalendar(Req req, State s) {
        s.requireUser(req);
        JsonObject in = req.json();
        LocalDate from = date(Json.str(in, "start_date"));
        LocalDate first = from == null || !from.isAfter(today()) ? today().plusDays(1) : from;
        JsonObject mgr = objects(list(s, "move_managers")).get(0);
        JsonArray calendar = new JsonArray();
        for (int d = 0; d < 5; d++) {
            LocalDate day = first.plusDays(d);
            JsonArray times = new JsonArray();
            for (JsonElement t : Json.arrAt(section(s), "move_in_times")) {
                times.add(Json.obj("time", t.getAsString(), "available", day.getDayOfWeek() != DayOfWeek.SUNDAY, "manager", Json.obj("id", Json.num(mgr, "id", 0))));
            }
            calendar.add(Json.obj(ISO.format(day), times));
        }
        return Reply.ok(Json.obj("success", true, "calendar", calendar, "licence_start_date", ISO.format(first)));
    }

    // ---- documents

    static Reply documents(Req req, State s) {
        JsonObject user = s.requireUser(req);
        String role = Json.str(req.json(), "role", "tenant");
        JsonArray kinds = Json.arrAt(map(s, "document_kinds"), "owner".equalsIgnoreCase(role) ? "owner" : "tenant");
        JsonObject m = movein(s, user);
        JsonObject mine = Json.objAt(map(s, "uploads"), email(user));
        JsonArray out = new JsonArray();
        for (JsonObject k : objects(kinds)) {
            String key = Json.str(k, "key");
            String url = "";
            if ("agreement".equals(key)) {
                url = m != null && Json.objAt(m, "agreement") != null ? Json.str(Json.objAt(m, "agreement"), "url") : "";
            } else if (mine != null && mine.has(key)) {
                url = DOMAIN + "uploads/documents/" + Json.str(Json.objAt(mine, key), "file");
            }
            out.add(Json.obj("title", Json.str(k, "title"), "url", url, "is_editable", !"agreement".equals(key)));
        }
        return Reply.ok(Json.obj("success", true, "data", out));
    }

    static Reply upload(Req req, State s) {
        JsonObject user = s.requireUser(req);
        String key = req.param("type");
        Req.Upload file = req.files().get("document");
        if (key == null || !key.matches("id_proof|address_proof|employment_proof|pan_card|image_url")) {
            throw new HttpError(422, "Unknown document type");
        }
        if (file == null || file.bytes.length == 0) {
            throw new HttpError(422, "Attach the document");
        }
        JsonObject mine = Json.objAt(map(s, "uploads"), email(user));
        if (mine == null) {
            mine = new JsonObject();
            map(s, "uploads").add(email(user), mine);
        }
        String name = UUID.nameUUIDFromBytes(file.bytes).toString() + "-" + key + ".jpg";
        JsonObject up = Json.obj("file", name, "filename", file.filename, "size", file.bytes.length);
        for (Map.Entry<String, String> f : req.form().entrySet()) {
            if (!f.getKey().matches("auth_token|email|type")) {
                up.addProperty(f.getKey(), f.getValue());
            }
        }
        mine.add(key, up);
        map(s, "files").addProperty(name, java.util.Base64.getEncoder().encodeToString(file.bytes));
        if ("image_url".equals(key)) { // the profile photo (personal details): the user's picture from now on
            user.addProperty("image_url", DOMAIN + "uploads/documents/" + name);
            return Reply.ok(Json.obj("success", true, "info", "Profile photo updated", "data", Json.str(user, "image_url")));
        }
        return Reply.ok(Json.obj("success", true, "info", "Document uploaded"));
    }

    static Reply uploadedFile(Req req, State s) {
        String data = Json.str(map(s, "files"), req.pathVar("file"));
        if (data == null) {
            throw new HttpError(404, "No such file");
        }
        return Reply.bytes(200, "image/jpeg", java.util.Base64.getDecoder().decode(data));
    }

    // ---- move-in checklist

    static List<JsonObject> checklistsOf(State s, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : objects(list(s, "checklists"))) {
            if (email(user).equals(Json.str(c, "email"))) {
                out.add(c);
            }
        }
        return out;
    }

    static Reply checklists(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonArray out = new JsonArray();
        for (JsonObject c : checklistsOf(s, user)) {
            JsonObject item = c.deepCopy();
            item.remove("email");
            out.add(item);
        }
        return Reply.ok(Json.obj("success", true, "data", Json.obj("mimo_checklists", out)));
    }

    static Reply checklistVerdict(Req req, State s, boolean approve) {
        JsonObject user = s.requireUser(req);
        JsonObject in = req.json();
        for (JsonObject c : checklistsOf(s, user)) {
            if (Json.num(c, "id", -1) == Json.num(in, "id", -2)) {
                if (!Json.bool(c, "show_verify_status")) {
                    return Reply.ok(Json.obj("success", false, "info", "This checklist is already " + Json.str(c, "status").toLowerCase(Locale.ROOT)));
                }
                if (!approve && Json.str(in, "comment", "").trim().isEmpty()) {
                    throw new HttpError(422, "Tell us what is wrong");
                }
                c.addProperty("status", approve ? "Approved" : "Rejected");
                c.addProperty("show_verify_status", false);
                c.addProperty("notes", approve ? "" : Json.str(in, "comment"));
                return Reply.ok(Json.obj("success", true, "info", approve ? "Checklist approved" : "Checklist rejected"));
            }
        }
        throw new HttpError(404, "No such checklist");
    }

    // ---- e-sign

    static JsonObject esignDoc(State s, String key, String value) {
        for (JsonObject d : objects(list(s, "esign_documents"))) {
            if (value != null && value.equals(Json.str(d, key))) {
                return d;
            }
        }
        return null;
    }

    static Reply esignRender(Req req, State s) {
        String email = req.query("req_params[email]");
        String kind = req.query("req_params[document_type]");
        JsonObject doc = null;
        for (JsonObject d : objects(list(s, "esign_documents"))) {
            if (email != null && email.equalsIgnoreCase(Json.str(d, "email")) && Json.str(d, "kind", "").equals(kind)) {
                doc = d;
            }
        }
        if (doc == null) {
            throw new HttpError(404, "No document to sign");
        }
        return Reply.ok(Json.obj("success", true, "document_info", Json.obj("document_id", Json.str(doc, "document_id"),
                "signer_id", Json.str(doc, "signer_id"), "docket_id", Json.str(doc, "docket_id"),
                "result_url", DOMAIN + "api/v3/esign/result")));
    }

    static Reply esignResult(Req req, State s) {
        JsonObject doc = esignDoc(s, "docket_id", req.query("docket_id"));
        if (doc == null) {
            throw new HttpError(404, "No such docket");
        }
        if (!"signed".equals(Json.str(doc, "status")) || !Json.str(doc, "document_id").equals(req.query("result[document_id]"))) {
            throw new HttpError(422, "The document is not signed");
        }
        return Reply.ok(Json.obj("success", true, "info", "Your agreement is signed", "docket_id", Json.str(doc, "docket_id"), "status", "signed"));
    }

    /** The SDK's keys must be the app's; the reply for a bad key, else null. */
    static Reply badKeys(Req req, State s) {
        JsonObject keys = map(s, "esign_keys");
        if (!Json.str(keys, "application_id", "").equals(req.header("x-parse-application-id"))
                || !Json.str(keys, "rest_api_key", "").equals(req.header("x-parse-rest-api-key"))) {
            return Reply.json(401, Json.obj("error_code", "E401", "status", "failed", "error", "Invalid application keys"));
        }
        return null;
    }

    static JsonObject signerDoc(Req req, State s) {
        JsonObject in = req.json();
        JsonObject doc = esignDoc(s, "document_id", Json.str(in, "document_id"));
        return doc != null && Json.str(doc, "signer_id", "").equals(Json.str(in, "signer_id")) ? doc : null;
    }

    static Reply esignPreview(Req req, State s) {
        Reply bad = badKeys(req, s);
        if (bad != null) {
            return bad;
        }
        JsonObject doc = signerDoc(req, s);
        if (doc == null) {
            return Reply.json(404, Json.obj("error_code", "E404", "status", "failed", "error", "No such document for this signer"));
        }
        return Reply.ok(Json.obj("error_code", "NA", "signer_status", Json.str(doc, "status"),
                "file_path", ESIGN + "sdk/files/" + Json.str(doc, "document_id") + ".pdf"));
    }

    static Reply esignInitiate(Req req, State s) {
        Reply bad = badKeys(req, s);
        if (bad != null) {
            return bad;
        }
        JsonObject doc = signerDoc(req, s);
        if (doc == null) {
            return Reply.json(404, Json.obj("error_code", "E404", "status", "failed", "error", "No such document for this signer"));
        }
        if ("signed".equals(Json.str(doc, "status"))) {
            return Reply.ok(Json.obj("error_code", "E409", "status", "failed", "error", "The document is already signed"));
        }
        String session = UUID.randomUUID().toString();
        doc.addProperty("session", session);
        return Reply.ok(Json.obj("error_code", "NA", "esign_url", ESIGN + "sdk/esign/page?session=" + session));
    }

    static Reply esignFile(Req req, State s) {
        String name = req.pathVar("file");
        JsonObject doc = esignDoc(s, "document_id", name.endsWith(".pdf") ? name.substring(0, name.length() - 4) : name);
        if (doc == null) {
            throw new HttpError(404, "No such file");
        }
        return Reply.bytes(200, "application/pdf", pdf(Json.str(doc, "title"), Json.num(doc, "pages", 1)));
    }

    static Reply esignPage(Req req, State s, String error) {
        JsonObject doc = esignDoc(s, "session", req.param("session"));
        if (doc == null) {
            throw new HttpError(404, "This signing session has ended");
        }
        return html("<h3>" + escape(Json.str(doc, "title")) + "</h3>" + (error == null ? "" : "<p class=\"error\">" + escape(error) + "</p>")
                + "<form method=\"post\" action=\"" + ESIGN + "sdk/esign/submit\"><input type=\"hidden\" name=\"session\" value=\""
                + escape(req.param("session")) + "\"><label>Enter the OTP sent to your phone <input name=\"otp\"></label>"
                + "<button type=\"submit\">Sign</button></form>");
    }

    static Reply esignSubmit(Req req, State s) {
        JsonObject doc = esignDoc(s, "session", req.param("session"));
        if (doc == null) {
            throw new HttpError(404, "This signing session has ended");
        }
        if (!Json.str(map(s, "esign_keys"), "otp", "").equals(req.param("otp"))) {
            return esignPage(req, s, "That OTP is wrong");
        }
        doc.addProperty("status", "signed");
        doc.remove("session");
        return Reply.bytes(302, "text/plain", new byte[0]).header("Location",
                ESIGN + "sdk/esign/complete?error_code=NA&status=success&message=Document+signed");
    }

    static Reply html(String body) {
        return Reply.bytes(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A small PDF of the given pages, each with the title on it. */
    static byte[] pdf(String title, int pages) {
        List<String> objs = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        objs.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>");
        objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages; i++) {
            String text = "BT /F1 14 Tf 50 780 Td (" + title.replaceAll("[()\\\\]", "") + " - page " + (i + 1) + ") Tj ET";
            objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>");
            objs.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.size(); i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            out.append(String.format(Locale.ENGLISH, "%010d 00000 n \n", off));
        }
        out.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
