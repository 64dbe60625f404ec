// Stand-in for the app's backend server (test code): the user's profile and KYC (overview, personal details and
// photo, address, documents, eKYC, employment, emergency contact, bank account, PAN card, profiling).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Section {@code profile}: {@code records} (e-mail to the user's saved forms: personal, address,
 * family, employment, pan, profiling, and ekyc_done / sf_lead_id), {@code titles} (the overview's
 * row titles), {@code ekyc} (the eKYC page: title, description, link text, FAQ, offer) and
 * {@code banks} (name, IFSC prefix). Names, phone and photo are the user's own fields; the bank account
 * is the one section {@code dashboard} keeps (bank_details, also read by move-out refunds); the
 * proofs are the documents section {@code visits} keeps (uploads, files), uploaded through
 * PUT /api/v2/documents/update. A form that saves changes what the next read and the overview return.
 * <ul>
 * <li>GET /api/v3/profiles/showfull.json?email&amp;role: the overview: header, the rows the role has
 * (tenant: personal, address, bank, emergency contact, employment, more; owner: personal, address,
 * bank, PAN), the share of them filled in as percentage, and the documents (eKYC, ID and address proof).</li>
 * <li>GET /api/v3/profiles/personal/details.json, PUT /api/v3/profiles/personal/update.json: names,
 * phone (a new one must be confirmed again; one another account uses answers 422), country code,
 * gender, marital status, agreement details.</li>
 * <li>GET/PUT /api/v3/profiles/address/{details|update}.json, /api/v2/family_details/...,
 * /api/v2/employment_details/..., /api/v3/tenant_profiling_details/...: each form's fields; a PUT
 * missing what the form needs answers {"success":false,"info"}.</li>
 * <li>GET /api/v2/documents/{address_proof|id_proof}/details.json, GET /api/v2/documents/ekyc_details.json.</li>
 * <li>GET /api/v2/bank_details/details.json (the account number masked), PUT (multipart with the
 * cheque photo "cheque_leaf") /api/v2/bank_details/update.json: a masked number keeps the saved one;
 * the IFSC code must be the chosen bank's. GET /api/v1/banks/query?q: banks by name or IFSC prefix.</li>
 * <li>GET /affiliate/pan_card/details.json, PUT (multipart, "doc_image") /affiliate/update_document.</li>
 * </ul>
 */
public class ProfileArea implements Area {
    private static final String DOMAIN = "https://www.rentals.example/";
    private static final String[] TENANT_ROWS = {"personal_details", "address_details", "bank_details",
            "family_details", "employment_details", "more_details"};
    private static final String[] OWNER_ROWS = {"personal_details", "address_details", "bank_details", "pan_details"};

    @Override
    public void register(Router r, State s) {
        r.get("/api/v3/profiles/showfull.json", req -> overview(req, s));
        r.get("/api/v3/profiles/personal/details.json", req -> personal(req, s));
        r.put("/api/v3/profiles/personal/update.json", req -> updatePersonal(req, s));
        r.get("/api/v3/profiles/address/details.json", req -> form(req, s, "address"));
        r.put("/api/v3/profiles/address/update.json", req -> save(req, s, "address",
                "address1", "city", "state", "country", "pin_code"));
        r.get("/api/v2/family_details/details.json", req -> form(req, s, "family"));
        r.put("/api/v2/family_details/update.json", req -> save(req, s, "family",
                "guardian_name", "relationship", "phone", "permanent_address"));
        r.get("/api/v2/employment_details/details.json", req -> employment(req, s));
        r.put("/api/v2/employment_details/update.json", req -> updateEmployment(req, s));
        r.get("/api/v3/tenant_profiling_details/details.json", req -> form(req, s, "profiling"));
        r.put("/api/v3/tenant_profiling_details/update.json", req -> save(req, s, "profiling", "stay_length_city"));
        r.get("/api/v2/documents/address_proof/details.json", req -> proof(req, s, "address_proof"));
        r.get("/api/v2/documents/id_proof/details.json", req -> proof(req, s, "id_proof"));
        r.get("/api/v2/documents/ekyc_details.json", req -> ekyc(req, s));
        r.get("/api/v2/bank_details/details.json", req -> bank(req, s));
        r.put("/api/v2/bank_details/update.json", req -> updateBank(req, s));
        r.get("/api/v1/banks/query", req -> banks(req, s));
        r.get("/affiliate/pan_card/details.json", req -> pan(req, s));
        r.put("/affiliate/update_document", req -> updatePan(req, s));
    }

    // ---- data

    static JsonObject section(State s) {
        return s.object("profile");
    }

    static JsonObject child(JsonObject parent, String key) {
        if (Json.objAt(parent, key) == null) {
            parent.add(key, new JsonObject());
        }
        return parent.getAsJsonObject(key);
    }

    static String email(JsonObject user) {
        return Json.str(user, "email", "").toLowerCase(Locale.ROOT);
    }

    /** The user's saved forms. */
    static JsonObject record(State s, JsonObject user) {
        return child(child(section(s), "records"), email(user));
    }

    static JsonObject part(State s, JsonObject user, String key) {
        return child(record(s, user), key);
    }

    /** The bank account section dashboard keeps (its move-out refunds read it too). */
    static JsonObject bankOf(State s, JsonObject user) {
        return Json.objAt(child(s.object("dashboard"), "bank_details"), email(user));
    }

    /** A document the user uploaded (section visits), or null. */
    static JsonObject upload(State s, JsonObject user, String key) {
        return Json.objAt(Json.objAt(child(s.object("visits"), "uploads"), email(user)), key);
    }

    static String fileUrl(String name) {
        return DOMAIN + "uploads/documents/" + name;
    }

    /** Keeps an uploaded file where GET /uploads/documents/{file} serves it; its URL. */
    static String store(State s, Req.Upload file, String kind) {
        String name = UUID.nameUUIDFromBytes(file.bytes).toString() + "-" + kind + ".jpg";
        child(s.object("visits"), "files").addProperty(name, java.util.Base64.getEncoder().encodeToString(file.bytes));
        return fileUrl(name);
    }

    static boolean filled(JsonObject o, String... keys) {
        for (String k : keys) {
            if (Json.str(o, k, "").trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    static Reply ok(String info) {
        return Reply.ok(Json.obj("success", true, "info", info));
    }

    static Reply refused(String info) {
        return Reply.ok(Json.obj("success", false, "info", info));
    }

    // ---- overview

    static boolean complete(State s, JsonObject user, String row) {
        switch (row) {
            case "personal_details":
                return filled(part(s, user, "personal"), "gender", "marital_status") && filled(user, "image_url");
            case "address_details":
                return filled(part(s, user, "address"), "address1", "city", "state", "country", "pin_code");
            case "bank_details":
                return filled(bankOf(s, user), "acc_num", "ifsc_code");
            case "family_details":
                return filled(part(s, user, "family"), "guardian_name", "phone");
            case "employment_details":
                return filled(part(s, user, "employment"), "self_employed_info", "highest_education");
            case "pan_details":
                return filled(part(s, user, "pan"), "doc_number");
            default:
                return filled(part(s, user, "profiling"), "stay_length_city");
        }
    }

    static Reply overview(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject rec = record(s, user);
        JsonObject titles = Json.objAt(section(s), "titles");
        boolean owner = "owner".equalsIgnoreCase(req.param("role"));
        String[] rows = owner ? OWNER_ROWS : TENANT_ROWS;
        JsonObject details = new JsonObject();
        int done = 0;
        for (String row : rows) {
            details.add(row, Json.obj("title", Json.str(titles, row, row)));
            done += complete(s, user, row) ? 1 : 0;
        }
        details.addProperty("percentage", Math.round(100f * done / rows.length));

        boolean ekycDone = Json.bool(rec, "ekyc_done");
        JsonObject ekyc = Json.objAt(section(s), "ekyc");
        JsonObject documents = Json.obj("ekyc", Json.obj("title", Json.str(titles, "ekyc"), "highlight", !ekycDone),
                "id_proof", Json.obj("title", Json.str(titles, "id_proof")),
                "address_proof", Json.obj("title", Json.str(titles, "address_proof")));
        boolean known = Json.bool(user, "is_existing_tenant") || Json.bool(user, "is_existing_owner");
        JsonObject data = Json.obj("first_name", Json.str(user, "first_name", ""), "last_name", Json.str(user, "last_name", ""),
                "country_code", Json.str(part(s, user, "personal"), "country_code", "91"), "phone", Json.str(user, "phone", ""),
                "image_url", Json.str(user, "image_url", ""), "phone_confirmed", Json.bool(user, "phone_confirmed"),
                "sf_id", known ? "SF-" + Json.str(user, "id") : "", "sf_lead_id", Json.str(rec, "sf_lead_id", ""),
                "ekyc", ekycDone, "can_apply_ekyc_offer", !ekycDone && filled(ekyc, "offer_text"),
                "ekyc_offer_text", Json.str(ekyc, "offer_text", ""),
                "profile_details", details, "document_details", documents);
        return Reply.ok(Json.obj("success", true, "data", data));
    }

    // ---- personal details

    static Reply personal(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject p = part(s, user, "personal");
        JsonObject data = Json.obj("first_name", Json.str(user, "first_name", ""), "last_name", Json.str(user, "last_name", ""),
                "phone", Json.str(user, "phone", ""), "country_code", Json.str(p, "country_code", "91"),
                "gender", Json.str(p, "gender", ""), "marital_status", Json.str(p, "marital_status", ""),
                "image_url", Json.str(user, "image_url", ""));
        if (Json.objAt(p, "agreement_details") != null) {
            data.add("agreement_details", p.get("agreement_details").deepCopy());
        }
        return Reply.ok(Json.obj("success", true, "data", data));
    }

    static Reply updatePersonal(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject in = req.json();
        String first = Json.str(in, "first_name", "").trim();
        String last = Json.str(in, "last_name", "").trim();
        String phone = AuthArea.digits(Json.str(in, "phone", ""));
        if (!first.matches("[A-Za-z. ]+") || !last.matches("[A-Za-z. ]+")) {
            return refused("Please give your first and last name in letters");
        }
        if (phone.length() != 10) {
            return refused("Please give a 10-digit phone number");
        }
        JsonObject other = AuthArea.byPhone(s, phone);
        if (other != null && other != user) {
            return Reply.json(422, Json.obj("success", false, "info", "Phone number is already taken",
                    "exception", "Phone number is already taken"));
        }
        if (!phone.equals(AuthArea.digits(Json.str(user, "phone")))) {
            user.addProperty("phone_confirmed", false); // a new number has to be confirmed by OTP again
        }
        user.addProperty("first_name", first);
        user.addProperty("last_name", last);
        user.addProperty("name", first + " " + last);
        user.addProperty("phone", phone);
        JsonObject p = part(s, user, "personal");
        for (String k : new String[]{"country_code", "gender", "marital_status"}) {
            if (in.has(k) && !in.get(k).isJsonNull()) {
                p.addProperty(k, Json.str(in, k));
            }
        }
        if (Json.objAt(in, "agreement_details") != null) {
            p.add("agreement_details", in.get("agreement_details").deepCopy());
        }
        return ok("Your personal details are saved");
    }

    // ---- forms kept as sent

    static Reply form(Req req, State s, String key) {
        JsonObject user = s.requireUser(req);
        return Reply.ok(Json.obj("success", true, "data", part(s, user, key).deepCopy()));
    }

    /** Saves the form's fields (all but the session's); the named ones must be given. */
    static Reply save(Req req, State s, String key, String... required) {
        JsonObject user = s.requireUser(req);
        JsonObject in = req.json();
        for (String k : required) {
            if (!filled(in, k)) {
                return refused("Please fill in " + k.replace('_', ' '));
            }
        }
        if (in.has("pin_code") && !Json.str(in, "pin_code").matches("[1-9][0-9]{5}")) {
            return refused("Please give a 6-digit PIN code");
        }
        JsonObject saved = new JsonObject();
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            if (!e.getKey().matches("auth_token|email")) {
                saved.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        record(s, user).add(key, saved);
        return ok("Your details are saved");
    }

    static Reply employment(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject data = part(s, user, "employment").deepCopy();
        JsonObject proof = upload(s, user, "employment_proof");
        data.addProperty("proof", proof == null ? "" : fileUrl(Json.str(proof, "file")));
        return Reply.ok(Json.obj("success", true, "data", data));
    }

    static Reply updateEmployment(Req req, State s) {
        JsonObject in = req.json();
        String type = Json.str(in, "self_employed_info", "");
        if (!type.matches("employed|student|self_employed")) {
            return refused("Please tell us whether you are employed, self-employed or a student");
        }
        if ("employed".equals(type) && !Json.str(in, "official_mail_id", "").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return refused("Please give your official e-mail address");
        }
        return "employed".equals(type) ? save(req, s, "employment", "highest_education", "latest_employer", "yrs_experience", "employed_info")
                : "student".equals(type) ? save(req, s, "employment", "highest_education", "batch_year", "college_name")
                : save(req, s, "employment", "highest_education");
    }

    // ---- documents

    static Reply proof(Req req, State s, String key) {
        JsonObject user = s.requireUser(req);
        JsonObject up = upload(s, user, key);
        return Reply.ok(Json.obj("success", true, "data", Json.obj(key + "_type", Json.str(up, key + "_type", ""),
                key, up == null ? "" : fileUrl(Json.str(up, "file")))));
    }

    static Reply ekyc(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject page = Json.objAt(section(s), "ekyc").deepCopy();
        page.remove("offer_text");
        page.addProperty("ekyc_allowed", !Json.bool(record(s, user), "ekyc_done"));
        return Reply.ok(Json.obj("success", true, "data", page));
    }

    // ---- bank account

    static String masked(String number) {
        return number.length() <= 4 ? number : "*".repeat(number.length() - 4) + number.substring(number.length() - 4);
    }

    static Reply bank(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject b = bankOf(s, user);
        JsonObject data = b == null ? new JsonObject() : b.deepCopy();
        data.addProperty("acc_num", masked(Json.str(b, "acc_num", "")));
        return Reply.ok(Json.obj("success", true, "data", data));
    }

    static JsonObject bankNamed(State s, String name) {
        for (JsonElement e : Json.arrAt(section(s), "banks")) {
            if (Json.str(e.getAsJsonObject(), "name", "").equalsIgnoreCase(name == null ? "" : name.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static Reply updateBank(Req req, State s) {
        JsonObject user = s.requireUser(req);
        Map<String, String> f = req.form();
        JsonObject old = bankOf(s, user);
        String acc = f.getOrDefault("acc_num", "").trim();
        if (acc.contains("*") && old != null && masked(Json.str(old, "acc_num", "")).equals(acc)) {
            acc = Json.str(old, "acc_num"); // the masked number shown stands for the saved one
        }
        String ifsc = f.getOrDefault("ifsc_code", "").trim().toUpperCase(Locale.ROOT);
        JsonObject bank = bankNamed(s, f.get("bank_name"));
        if (bank == null) {
            return refused("Please choose your bank from the list");
        }
        if (!acc.matches("\\d{6,18}")) {
            return refused("Please give a valid account number");
        }
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}") || !ifsc.startsWith(Json.str(bank, "code"))) {
            return refused("The IFSC code is not one of " + Json.str(bank, "name"));
        }
        JsonObject saved = Json.obj("holder_name", f.getOrDefault("holder_name", "").trim(), "bank_name", Json.str(bank, "name"),
                "ifsc_code", ifsc, "acc_num", acc, "cheque_leaf", Json.str(old, "cheque_leaf", ""));
        Req.Upload cheque = req.files().get("cheque_leaf");
        if (cheque != null && cheque.bytes.length > 0) {
            saved.addProperty("cheque_leaf", store(s, cheque, "cheque"));
        }
        child(s.object("dashboard"), "bank_details").add(email(user), saved);
        return ok("Your bank details are saved");
    }

    static Reply banks(Req req, State s) {
        String q = req.param("q") == null ? "" : req.param("q").trim().toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        for (JsonElement e : Json.arrAt(section(s), "banks")) {
            JsonObject b = e.getAsJsonObject();
            if (!q.isEmpty() && (Json.str(b, "name", "").toLowerCase(Locale.ROOT).contains(q)
                    || Json.str(b, "code", "").toLowerCase(Locale.ROOT).startsWith(q))) {
                out.add(b.deepCopy());
            }
        }
        return Reply.ok(out);
    }

    // ---- PAN card

    static Reply pan(Req req, State s) {
        JsonObject user = s.requireUser(req);
        return Reply.ok(Json.obj("success", true, "data", part(s, user, "pan").deepCopy()));
    }

    static Reply updatePan(Req req, State s) {
        JsonObject user = s.requireUser(req);
        Map<String, String> f = req.form();
        JsonObject pan = part(s, user, "pan");
        String number = f.getOrDefault("doc_number", "").trim().toUpperCase(Locale.ROOT);
        if (!"PAN_CARD".equals(f.get("doc_type")) || !number.matches("[A-Z]{5}[0-9]{4}[A-Z]")) {
            return refused("Please give a valid PAN number");
        }
        Req.Upload image = req.files().get("doc_image");
        if ((image == null || image.bytes.length == 0) && !filled(pan, "doc_url")) {
            return refused("Please attach a photo of your PAN card");
        }
        for (String k : new String[]{"name", "dob"}) {
            pan.addProperty(k, f.getOrDefault(k, "").trim());
        }
        pan.addProperty("doc_number", number);
        if (image != null && image.bytes.length > 0) {
            pan.addProperty("doc_url", store(s, image, "pan_card"));
        }
        return ok("Your PAN card details are saved");
    }
}
