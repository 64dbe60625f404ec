// Stand-in for the app's backend server (test code): service requests on the ticketing host and the chat bot.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Service requests, from the "tickets" section of the data file: problem types,
 * who belongs to which house (memberships), visit charges per problem type, visit slots, and the
 * tickets themselves with their notes, attachments, flatmates they are shared with and owner
 * approval. Paths are those of the ticketing host (ticketing.rentals.example).
 * <ul>
 * <li>GET /care/db/problemtypes.json?email&amp;role: the problem types of a role
 * (role=owner_payment: the payment-dispute types for the "reason" of the payment).</li>
 * <li>POST /care/get_details.json and /care/get_affiliate_details.json: for a chosen problem, one
 * "problem_cost" per house of the user (charges, free visit slots of the next days, housemates);
 * an open request for the same problem answers 422 with its id in data.ticketid.</li>
 * <li>POST /care/create.json (multipart with files[], or JSON): a new request, shared with the
 * flatmates named in shared_by[].</li>
 * <li>GET /care/index.json (the user's own), /care/get_shared_tickets.json (shared with the user),
 * /care/tenant_tickets_list/{house}.json (an owner's house); the last two in pages of 10.</li>
 * <li>GET /care/show/{id}.json, /care/get_shared_ticket_detail/{id}.json,
 * /care/tenant_ticket/{id}.json: one request with its notes and attachments.</li>
 * <li>PUT /care/addnote/{id}.json (multipart note + files[]), POST /care/escalate/{id}.json,
 * /care/addrating/{id}.json, /care/mark_as_rated.json, GET /care/fetch_calendar.json,
 * POST /care/reschedule_visit.json.</li>
 * <li>POST /care/approve_or_reject_shared_ticket/{id}/{status}.json (a flatmate's answer),
 * /care/owner_approve_ticket/{id}.json, /care/owner_reject_ticket/{id}.json.</li>
 * <li>GET /care/attachments/{id}/{name}: an uploaded file.</li>
 * <li>POST /api/v3/chat_bots (main host): the service request chat bot, which raises a request.</li>
 * </ul>
 */
public class TicketsArea implements Area {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'+0530'", Locale.ENGLISH);
    private static final List<String> CLOSED = List.of("Resolved", "Closed", "Auto Resolved");

    @Override
    public void register(Router r, State s) {
        r.get("/care/db/problemtypes.json", req -> problemTypes(req, s));
        r.post("/care/get_details.json", req -> details(req, s));
        r.post("/care/get_affiliate_details.json", req -> details(req, s));
        r.post("/care/create.json", req -> create(req, s));
        r.get("/care/index.json", req -> list(req, s, "own"));
        r.get("/care/get_shared_tickets.json", req -> list(req, s, "shared"));
        r.get("/care/tenant_tickets_list/{house}.json", req -> list(req, s, "house"));
        r.get("/care/show/{id}.json", req -> show(req, s));
        r.get("/care/get_shared_ticket_detail/{id}.json", req -> show(req, s));
        r.get("/care/tenant_ticket/{id}.json", req -> show(req, s));
        r.put("/care/addnote/{id}.json", req -> addNote(req, s));
        r.post("/care/escalate/{id}.json", req -> escalate(req, s));
        r.post("/care/addrating/{id}.json", req -> rate(req, s));
        r.post("/care/mark_as_rated.json", req -> markRated(req, s));
        r.get("/care/fetch_calendar.json", req -> calendar(req, s));
        r.post("/care/reschedule_visit.json", req -> reschedule(req, s));
        r.post("/care/approve_or_reject_shared_ticket/{id}/{status}.json", req -> sharedAnswer(req, s));
        r.post("/care/owner_approve_ticket/{id}.json", req -> ownerAnswer(req, s, "Approved"));
        r.post("/care/owner_reject_ticket/{id}.json", req -> ownerAnswer(req, s, "Rejected"));
        r.get("/care/attachments/{id}/{name}", req -> attachment(req, s));
        r.post("/api/v3/chat_bots", req -> chat(req, s));
    }

    // ---- data

    static JsonObject section(State s) {
        return s.object("tickets");
    }

    static JsonArray tickets(State s) {
        JsonObject t = section(s);
        if (!t.has("tickets")) {
            t.add("tickets", new JsonArray());
        }
        return t.getAsJsonArray("tickets");
    }

    static List<JsonObject> memberships(State s, String email) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Json.arrAt(section(s), "memberships")) {
            if (e.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static List<JsonObject> houseMembers(State s, int house) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Json.arrAt(section(s), "memberships")) {
            if (Json.num(e.getAsJsonObject(), "house_id", 0) == house) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static JsonObject ticket(State s, String displayId) {
        for (JsonElement e : tickets(s)) {
            if (e.getAsJsonObject().get("display_id").getAsString().equalsIgnoreCase(displayId)) {
                return e.getAsJsonObject();
            }
        }
        throw new HttpError(404, "No service request " + displayId);
    }

    static String now() {
        return LocalDateTime.now(VisitsArea.IST).format(STAMP);
    }

    static String name(State s, String email) {
        JsonObject u = s.user(email);
        if (u != null) {
            return Json.str(u, "name");
        }
        for (JsonElement e : Json.arrAt(section(s), "memberships")) {
            if (Json.str(e.getAsJsonObject(), "email").equalsIgnoreCase(email)) {
                return Json.str(e.getAsJsonObject(), "name", email);
            }
        }
        return email;
    }

    static boolean sharedWith(JsonObject t, String email) {
        for (JsonElement e : Json.arrAt(t, "shared_users")) {
            if (Json.str(e.getAsJsonObject(), "email").equalsIgnoreCase(email)) {
                return true;
            }
        }
        return false;
    }

    static boolean ownsHouse(State s, String email, int house) {
        for (JsonObject m : memberships(s, email)) {
            if (Json.num(m, "house_id", 0) == house && "owner".equals(Json.str(m, "role"))) {
                return true;
            }
        }
        return false;
    }

    // ---- problem types and details

    static Reply problemTypes(Req req, State s) {
        s.requireUser(req);
        String role = req.param("role");
        String key = "owner_payment".equals(role) ? "payment_problem_types" : "problem_types";
        JsonArray out = new JsonArray();
        for (JsonElement e : Json.arrAt(section(s), key)) {
            JsonArray roles = Json.arrAt(e.getAsJsonObject(), "roles");
            JsonArray reasons = Json.arrAt(e.getAsJsonObject(), "reasons");
            boolean forReason = req.param("reason") == null || reasons.size() == 0
                    || reasons.contains(new com.google.gson.JsonPrimitive(req.param("reason")));
            if (forReason && (roles.size() == 0 || roles.contains(new com.google.gson.JsonPrimitive(role == null ? "" : role)))) {
                out.add(e.deepCopy());
            }
        }
        return Reply.ok(Json.obj("success", true, "data", out));
    }

    static JsonObject problem(State s, String name) {
        for (String key : new String[]{"problem_types", "payment_problem_types"}) {
            for (JsonElement e : Json.arrAt(section(s), key)) {
                if (Json.str(e.getAsJsonObject(), "name").equalsIgnoreCase(name)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static JsonArray calendarOf(State s, int house) {
        JsonArray days = new JsonArray();
        JsonObject sec = section(s);
        String manager = Json.str(Json.objAt(sec, "area_managers"), String.valueOf(house), "am-1");
        for (int d = 1; d <= Json.num(sec, "calendar_days", 3); d++) {
            String date = LocalDate.now().plusDays(d).toString();
            JsonArray slots = new JsonArray();
            for (JsonElement slot : Json.arrAt(sec, "slots")) {
                boolean booked = false;
                for (JsonElement t : tickets(s)) {
                    JsonObject tk = t.getAsJsonObject();
                    booked |= Json.num(tk, "house_id", 0) == house && date.equals(Json.str(tk, "visit_date"))
                            && slot.getAsString().equals(Json.str(tk, "visit_time")) && !CLOSED.contains(Json.str(tk, "status_name"));
                }
                slots.add(Json.obj("time", slot.getAsString(), "available", !booked, "manager", Json.obj("id", manager)));
            }
            days.add(Json.obj(date, slots));
        }
        return days;
    }

    static Reply details(Req req, State s) {
        JsonObject user = s.requireUser(req);
        String email = Json.str(user, "email");
        String type = req.param("problemtype");
        String sub = req.param("subproblemtype") == null ? "" : req.param("subproblemtype");
        String subsub = req.param("subsubproblemtype") == null ? "" : req.param("subsubproblemtype");
        if (type == null || problem(s, type) == null) {
            throw new HttpError(422, "Unknown problem type");
        }
        for (JsonElement e : tickets(s)) {
            JsonObject t = e.getAsJsonObject();
            JsonObject cf = t.getAsJsonObject("custom_field");
            if (Json.str(t, "requester_email").equalsIgnoreCase(email) && !CLOSED.contains(Json.str(t, "status_name"))
                    && type.equals(Json.str(cf, "request_type")) && sub.equals(Json.str(cf, "request_sub_type", ""))
                    && subsub.equals(Json.str(cf, "request_sub_sub_type", ""))) {
                return Reply.json(422, Json.obj("success", false, "info", "An open request for this problem exists",
                        "data", Json.obj("ticketid", Json.str(t, "display_id"))));
            }
        }
        JsonObject cost = Json.objAt(Json.objAt(section(s), "costs"), type);
        if (cost == null) {
            cost = Json.objAt(Json.objAt(section(s), "costs"), "default");
        }
        JsonArray houses = new JsonArray();
        for (JsonObject m : memberships(s, email)) {
            int house = Json.num(m, "house_id", 0);
            JsonArray mates = new JsonArray();
            for (JsonObject other : houseMembers(s, house)) {
                if ("tenant".equals(Json.str(other, "role")) && !Json.str(other, "email").equalsIgnoreCase(email)) {
                    mates.add(Json.obj("id", Json.str(other, "id"), "full_name", name(s, Json.str(other, "email")), "image_url", ""));
                }
            }
            JsonObject c = cost.deepCopy();
            houses.add(Json.obj("id", house, "title", Json.str(m, "title"), "role", Json.str(m, "role"),
                    "currenthouse", Json.bool(m, "current"), "sla_days", Json.str(c, "sla_days", ""),
                    "calendar", calendarOf(s, house), "cost", c, "housemates", mates));
        }
        return Reply.ok(Json.obj("success", true, "problem_cost", houses,
                "shared_ticket_creation_warning", Json.str(section(s), "shared_warning", ""),
                "discount_reason", Json.str(cost, "discount_reason", "")));
    }

    // ---- create and list

    static Reply create(Req req, State s) {
        JsonObject user = s.requireUser(req);
        String email = Json.str(user, "email");
        String subject = req.param("subject");
        String description = req.param("description");
        String phone = req.param("phone");
        if (description == null || description.trim().isEmpty()) {
            throw new HttpError(422, "Please describe the problem");
        }
        if (subject == null || subject.trim().isEmpty() || "null".equals(subject)) {
            subject = req.param("problemtype") == null ? "Service request" : req.param("problemtype");
        }
        int house = 0;
        try {
            house = Integer.parseInt(req.param("house") == null ? "0" : req.param("house"));
        } catch (NumberFormatException ignored) {
            // "house" left at 0: no house
        }
        long id = s.nextId("ticket_seq") + 5000;
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("display_id", "SR" + id);
        t.addProperty("subject", subject);
        t.addProperty("description", description);
        t.addProperty("status_name", "Open");
        t.addProperty("requester_status_name", "We have received your request");
        t.addProperty("requester_email", email);
        t.addProperty("requester_id", String.valueOf(Json.num(user, "id", 0)));
        t.addProperty("house_id", house);
        t.addProperty("phone", phone);
        t.addProperty("alternative_phone", req.param("alternative_phone"));
        t.addProperty("issue_level", req.param("issue_level"));
        t.addProperty("require_visit", "true".equals(req.param("require_visit")));
        t.addProperty("visit_date", req.param("date"));
        t.addProperty("visit_time", req.param("time"));
        t.addProperty("created_at", now());
        t.addProperty("updated_at", now());
        t.addProperty("rated", false);
        t.add("custom_field", Json.obj("request_type", req.param("problemtype"),
                "request_sub_type", req.param("subproblemtype"), "request_sub_sub_type", req.param("subsubproblemtype")));
        if (req.param("specific_type") != null) {
            t.add("specific", Json.obj("type", req.param("specific_type"), "id", req.param("specific_type_id"),
                    "tag", req.param("specific_type_tag")));
        }
        t.add("attachments", saveFiles(req, s, id));
        t.add("notes", new JsonArray());
        JsonArray shared = new JsonArray();
        for (String mateId : req.formValues("shared_by[]")) {
            for (JsonObject m : houseMembers(s, house)) {
                if (mateId.equals(Json.str(m, "id"))) {
                    shared.add(Json.obj("email", Json.str(m, "email"), "full_name", name(s, Json.str(m, "email")),
                            "phone", Json.str(m, "phone", ""), "image_url", "", "status", "Pending", "comment", ""));
                }
            }
        }
        t.add("shared_users", shared);
        tickets(s).add(t);
        return Reply.ok(Json.obj("success", true, "info", "Service request " + "SR" + id + " raised",
                "data", Json.obj("ticket_id", "SR" + id)));
    }

    static JsonArray saveFiles(Req req, State s, long ticketId) {
        JsonArray out = new JsonArray();
        JsonObject store = s.object("ticket_files");
        for (Req.Upload u : req.uploads()) {
            String key = ticketId + "/" + out.size() + "_" + u.filename;
            store.addProperty(key, java.util.Base64.getEncoder().encodeToString(u.bytes));
            store.addProperty(key + "#type", u.contentType == null ? "application/octet-stream" : u.contentType);
            out.add(Json.obj("content_type", u.contentType == null ? "application/octet-stream" : u.contentType,
                    "attachment_url", "https://ticketing.rentals.example/care/attachments/" + key, "title", u.filename,
                    "size", u.bytes.length));
        }
        return out;
    }

    static Reply attachment(Req req, State s) {
        String key = req.pathVar("id") + "/" + req.pathVar("name");
        String data = Json.str(s.object("ticket_files"), key);
        if (data == null) {
            throw new HttpError(404, "No such file");
        }
        return Reply.bytes(200, Json.str(s.object("ticket_files"), key + "#type"), java.util.Base64.getDecoder().decode(data));
    }

    static JsonObject summary(JsonObject t) {
        boolean resolved = "Resolved".equals(Json.str(t, "status_name")) || "Auto Resolved".equals(Json.str(t, "status_name"));
        return Json.obj("display_id", Json.str(t, "display_id"), "subject", Json.str(t, "subject"),
                "status_name", Json.str(t, "status_name"), "requester_status_name", Json.str(t, "requester_status_name"),
                "updated_at", Json.str(t, "updated_at"), "rated", Json.bool(t, "rated"),
                "ask_rating", resolved && !Json.bool(t, "rated"));
    }

    static Reply list(Req req, State s, String which) {
        JsonObject user = s.requireUser(req);
        String email = Json.str(user, "email");
        List<JsonObject> found = new ArrayList<>();
        int house = "house".equals(which) ? Integer.parseInt(req.pathVar("house")) : 0;
        if ("house".equals(which) && !ownsHouse(s, email, house)) {
            throw new HttpError(403, "You can see the requests of your own houses only");
        }
        for (JsonElement e : tickets(s)) {
            JsonObject t = e.getAsJsonObject();
            boolean in = "own".equals(which) ? Json.str(t, "requester_email").equalsIgnoreCase(email)
                    : "shared".equals(which) ? sharedWith(t, email) : Json.num(t, "house_id", 0) == house;
            if (in) {
                found.add(0, t);
            }
        }
        JsonObject out = Json.obj("success", true);
        JsonArray list = new JsonArray();
        if ("own".equals(which)) {
            found.forEach(t -> list.add(summary(t)));
            out.addProperty("allow_ticket_creation", true);
            JsonArray chatUsers = Json.arrAt(section(s), "chat_users");
            out.add("experiments", Json.obj("sr_load_mode", chatUsers.contains(new com.google.gson.JsonPrimitive(email)) ? "chat" : "form"));
        } else {
            int page = Math.max(1, Json.num(Json.obj("p", req.param("page")), "p", 1));
            int per = 10;
            for (int i = (page - 1) * per; i < Math.min(found.size(), page * per); i++) {
                list.add(summary(found.get(i)));
            }
            out.addProperty("total_pages", (found.size() + per - 1) / per);
        }
        out.add("tickets", list);
        return Reply.ok(out);
    }

    // ---- one request

    static JsonObject visible(Req req, State s) {
        JsonObject user = s.requireUser(req);
        String email = Json.str(user, "email");
        JsonObject t = ticket(s, req.pathVar("id"));
        if (!Json.str(t, "requester_email").equalsIgnoreCase(email) && !sharedWith(t, email)
                && !ownsHouse(s, email, Json.num(t, "house_id", 0))) {
            throw new HttpError(403, "This request is not yours");
        }
        return t;
    }

    static Reply show(Req req, State s) {
        JsonObject t = visible(req, s);
        JsonObject helpdesk = t.deepCopy();
        helpdesk.remove("shared_users");
        helpdesk.remove("owner_approval");
        helpdesk.remove("requester_email");
        JsonObject ticket = Json.obj("helpdesk_ticket", helpdesk, "shared_users", Json.arrAt(t, "shared_users").deepCopy());
        if (Json.objAt(t, "owner_approval") != null) {
            ticket.add("owner_approval", Json.objAt(t, "owner_approval").deepCopy());
        }
        return Reply.ok(Json.obj("success", true, "ticket", ticket, "sr_status", Json.arrAt(section(s), "sr_status").deepCopy()));
    }

    static void touch(JsonObject t, String requesterStatus) {
        t.addProperty("updated_at", now());
        if (requesterStatus != null) {
            t.addProperty("requester_status_name", requesterStatus);
        }
    }

    static Reply addNote(Req req, State s) {
        JsonObject t = visible(req, s);
        JsonObject user = s.requireUser(req);
        String note = req.param("note");
        if (note == null || note.trim().isEmpty()) {
            throw new HttpError(422, "The note is empty");
        }
        Json.arrAt(t, "notes");
        if (!t.has("notes")) {
            t.add("notes", new JsonArray());
        }
        t.getAsJsonArray("notes").add(Json.obj("body", note, "created_at", now(),
                "user_id", String.valueOf(Json.num(user, "id", 0)), "attachments", saveFiles(req, s, Json.num(t, "id", 0))));
        touch(t, null);
        return Reply.ok(Json.obj("success", true, "info", "Note added"));
    }

    static Reply escalate(Req req, State s) {
        JsonObject t = visible(req, s);
        if (CLOSED.contains(Json.str(t, "status_name"))) {
            throw new HttpError(422, "A closed request can't be escalated");
        }
        if (Json.bool(t, "escalated")) {
            throw new HttpError(422, "This request is already escalated");
        }
        t.addProperty("escalated", true);
        touch(t, "Escalated to the city manager");
        return Reply.ok(Json.obj("success", true, "info", "Your request is escalated"));
    }

    static Reply rate(Req req, State s) {
        JsonObject t = visible(req, s);
        int rating = Json.num(Json.obj("r", req.param("rating")), "r", 0);
        if (!"Resolved".equals(Json.str(t, "status_name")) && !"Auto Resolved".equals(Json.str(t, "status_name"))) {
            throw new HttpError(422, "Only a resolved request can be rated");
        }
        if (rating < 1 || rating > 5) {
            throw new HttpError(422, "Rating must be 1 to 5");
        }
        t.addProperty("rating", rating);
        t.addProperty("rating_comment", req.param("comment"));
        t.addProperty("rated", true);
        t.addProperty("status_name", "Closed");
        touch(t, "Closed with your rating");
        return Reply.ok(Json.obj("success", true, "info", "Thanks for rating"));
    }

    static Reply markRated(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject t = ticket(s, req.require("ticket_id"));
        if (!Json.str(t, "requester_email").equalsIgnoreCase(Json.str(user, "email"))) {
            throw new HttpError(403, "This request is not yours");
        }
        t.addProperty("rated", true);
        t.addProperty("status_name", "Closed");
        touch(t, "Closed");
        return Reply.ok(Json.obj("success", true));
    }

    static Reply calendar(Req req, State s) {
        s.requireUser(req);
        JsonObject t = ticket(s, req.require("ticket_number"));
        return Reply.ok(Json.obj("success", true, "calendar", calendarOf(s, Json.num(t, "house_id", 0))));
    }

    static Reply reschedule(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject t = ticket(s, req.require("ticket_number"));
        if (!Json.str(t, "requester_email").equalsIgnoreCase(Json.str(user, "email"))) {
            throw new HttpError(403, "This request is not yours");
        }
        String date = req.require("date");
        String time = req.require("time");
        boolean free = false;
        for (JsonElement day : calendarOf(s, Json.num(t, "house_id", 0))) {
            for (JsonElement slot : Json.arrAt(day.getAsJsonObject(), date)) {
                free |= time.equals(Json.str(slot.getAsJsonObject(), "time")) && Json.bool(slot.getAsJsonObject(), "available");
            }
        }
        if (!free) {
            throw new HttpError(422, "That slot is not free");
        }
        t.addProperty("visit_date", date);
        t.addProperty("visit_time", time);
        t.addProperty("status_name", "Visit Rescheduled");
        touch(t, "Visit on " + date + " at " + time);
        return Reply.ok(Json.obj("success", true, "info", "Visit rescheduled"));
    }

    // ---- approvals

    static Reply sharedAnswer(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject t = ticket(s, req.pathVar("id"));
        String status = req.pathVar("status");
        if (!"Approved".equalsIgnoreCase(status) && !"Rejected".equalsIgnoreCase(status)) {
            throw new HttpError(422, "Status must be Approved or Rejected");
        }
        JsonObject me = null;
        for (JsonElement e : Json.arrAt(t, "shared_users")) {
            if (Json.str(e.getAsJsonObject(), "email").equalsIgnoreCase(Json.str(user, "email"))) {
                me = e.getAsJsonObject();
            }
        }
        if (me == null) {
            throw new HttpError(403, "This request is not shared with you");
        }
        String comment = req.param("comment");
        if ("Rejected".equalsIgnoreCase(status) && (comment == null || comment.trim().isEmpty())) {
            throw new HttpError(422, "Please give a reason to reject");
        }
        me.addProperty("status", "Approved".equalsIgnoreCase(status) ? "Approved" : "Rejected");
        me.addProperty("comment", comment == null ? "" : comment);
        boolean allApproved = true;
        for (JsonElement e : Json.arrAt(t, "shared_users")) {
            allApproved &= "Approved".equals(Json.str(e.getAsJsonObject(), "status"));
        }
        if ("Rejected".equals(Json.str(me, "status"))) {
            t.addProperty("status_name", "Sharing Rejected");
            touch(t, "Sharing rejected by " + Json.str(me, "full_name"));
        } else {
            touch(t, allApproved ? "Shared with your flatmates" : null);
        }
        return Reply.ok(Json.obj("success", true, "data", Json.obj("sharing_approved", allApproved)));
    }

    static Reply ownerAnswer(Req req, State s, String status) {
        JsonObject user = s.requireUser(req);
        JsonObject t = ticket(s, req.pathVar("id"));
        if (!ownsHouse(s, Json.str(user, "email"), Json.num(t, "house_id", 0)) || Json.objAt(t, "owner_approval") == null) {
            throw new HttpError(403, "No approval of yours is asked for this request");
        }
        if ("Rejected".equals(status) && (req.param("rejection_comment") == null || req.param("rejection_comment").trim().isEmpty())) {
            throw new HttpError(422, "Please give a reason to reject");
        }
        JsonObject approval = Json.objAt(t, "owner_approval");
        approval.addProperty("status", status);
        approval.addProperty("rejection_comment", req.param("rejection_comment"));
        touch(t, "Approved".equals(status) ? "Owner approved the charges" : "Owner rejected the charges");
        return Reply.ok(Json.obj("success", true, "data", Json.obj("owner_approved", "Approved".equals(status))));
    }

    // ---- chat bot

    /**
     * One session per session_id: greet, find the problem in the user's words (one match is asked
     * to be confirmed, several are offered as a grid), ask for a photo, then raise the request on
     * the user's current house and answer its id in ticket_generated.
     */
    static Reply chat(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject sessions = s.object("chat_sessions");
        String sid = req.param("session_id");
        JsonObject session = sid == null || sid.isEmpty() ? null : Json.objAt(sessions, sid);
        String message = req.param("message") == null ? "" : req.param("message").trim();
        if (session == null) {
            sid = "chat-" + s.nextId("chat_seq");
            session = Json.obj("step", "problem");
            sessions.add(sid, session);
            return Reply.ok(bot(sid, "chat", "Hi " + Json.str(user, "first_name", "") + ", tell me what needs fixing.", null, false));
        }
        String step = Json.str(session, "step");
        if ("problem".equals(step)) {
            List<String> matches = new ArrayList<>();
            for (JsonElement e : Json.arrAt(section(s), "problem_types")) {
                String n = Json.str(e.getAsJsonObject(), "name");
                for (String word : message.toLowerCase().split("\\W+")) {
                    if (word.length() > 2 && n.toLowerCase().contains(word) && !matches.contains(n)) {
                        matches.add(n);
                    }
                }
                if (message.equalsIgnoreCase(n)) {
                    matches.clear();
                    matches.add(n);
                    break;
                }
            }
            if (matches.isEmpty()) {
                return Reply.ok(bot(sid, "chat", "Sorry, I could not tell the problem. Please say it another way.", null, false));
            }
            if (matches.size() > 1) {
                JsonArray grid = new JsonArray();
                matches.forEach(m -> grid.add(Json.obj("text", m, "label", m, "image", "")));
                return Reply.ok(bot(sid, "grid_single", "Which one is it?", Json.obj("text", "Which one is it?", "list", grid), false));
            }
            session.addProperty("problem", matches.get(0));
            session.addProperty("step", "confirm");
            String text = "Raise a " + matches.get(0) + " request for your house?";
            return Reply.ok(bot(sid, "radio", text, Json.obj("text", text, "action_buttons",
                    Json.arr(Json.obj("text", "yes", "label", "Yes"), Json.obj("text", "no", "label", "No"))), false));
        }
        if ("confirm".equals(step)) {
            if (!"yes".equalsIgnoreCase(message)) {
                session.addProperty("step", "problem");
                return Reply.ok(bot(sid, "chat", "Alright, tell me the problem again.", null, false));
            }
            session.addProperty("step", "photo");
            return Reply.ok(bot(sid, "chat", "Add a photo of the problem, or type skip.", null, true));
        }
        if ("photo".equals(step)) {
            if (req.uploads().isEmpty() && !"skip".equalsIgnoreCase(message)) {
                return Reply.ok(bot(sid, "chat", "Please add a photo, or type skip.", null, true));
            }
            JsonObject current = null;
            for (JsonObject m : memberships(s, Json.str(user, "email"))) {
                if (Json.bool(m, "current")) {
                    current = m;
                }
            }
            long id = s.nextId("ticket_seq") + 5000;
            String problem = Json.str(session, "problem");
            JsonObject t = Json.obj("id", id, "display_id", "SR" + id, "subject", problem, "description", "Raised by chat",
                    "status_name", "Open", "requester_status_name", "We have received your request",
                    "requester_email", Json.str(user, "email"), "requester_id", String.valueOf(Json.num(user, "id", 0)),
                    "house_id", current == null ? 0 : Json.num(current, "house_id", 0), "created_at", now(), "updated_at", now(),
                    "rated", false, "custom_field", Json.obj("request_type", problem, "request_sub_type", "", "request_sub_sub_type", ""),
                    "attachments", saveFiles(req, s, id), "notes", new JsonArray(), "shared_users", new JsonArray());
            tickets(s).add(t);
            sessions.remove(sid);
            JsonObject reply = bot(sid, "chat", "Your service request SR" + id + " is raised.", null, false);
            reply.addProperty("ticket_generated", "SR" + id);
            reply.addProperty("session_ended", true);
            return Reply.ok(reply);
        }
        throw new HttpError(422, "Unknown chat step");
    }

    static JsonObject bot(String sid, String type, String reply, JsonObject data, boolean imageUpload) {
        JsonObject out = Json.obj("success", true, "session_id", sid, "chat_type", type, "reply", reply,
                "template_id", type + "-" + sid, "img_flag", imageUpload, "chat_enable", true, "session_ended", false);
        if (data != null) {
            out.add("data", data);
        }
        return out;
    }
}
