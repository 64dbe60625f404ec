// Stand-in for the app's backend server (test code): the owner's endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The owner's screens. The houses, their owners and tenancies are the dashboard
 * section's ({@code dashboard.houses}, {@code dashboard.tenancies}); this area's own section
 * {@code owner} holds per-house settings (live date, status, approval preference, beds), the
 * service fee, the early-booking offers and their limits, the bookings waiting for approval, the
 * area managers' comments on visits, the properties listed and the owner welcome content.
 * <ul>
 * <li>GET /api/v2/houses/owner_houses (GET_HOUSES_URL): the owner's houses with live date and status.</li>
 * <li>POST /api/v3/receivable_payables/owner_payments (OWNER_PAYMENTS_URL): monthly statements of a
 * house, made from the rent its tenants owe that month less the service fee: the last six months,
 * or the months between start and end; paged.</li>
 * <li>GET /api/v3/receivable_payables/owner_payments_worksheet.xlsx: the same statements as a
 * spreadsheet (Office Open XML).</li>
 * <li>GET /api/v2/receivable_payables/owner_payments (TENANT_INVOICES_FOR_OWNER_URL): each tenant's
 * rent in one month of the house.</li>
 * <li>GET /api/v3/owner_security_deposits/owner_security_details (SD_PAYMENTS_URL): the deposits
 * the current tenants paid, against the house's deposit.</li>
 * <li>GET /api/v3/approvals, GET /api/v3/approvals/{id}, POST /api/v3/approvals/{id}/{approve|reject}:
 * bookings waiting for the owner; an answer moves a pending booking to confirmed or declined.</li>
 * <li>POST /api/v2/houses/index, POST /api/v2/houses/{id}/show, PUT /api/v2/houses/update: the
 * approval preference per house; an update flips it for the houses named.</li>
 * <li>GET|POST /house_offers.json, PUT|DELETE /house_offers/{id}.json: early-booking offers; one
 * active offer per house, disabled or expired ones are inactive.</li>
 * <li>POST /api/v2/houses/{id}/savs (TENANT_SCHEDULED_VISITS): the visits booked to the house
 * (visits section) with the area manager's comment.</li>
 * <li>POST /api/v2/myowner.json (a tenant's owner), POST /api/v3/profiles/showfull.json (the owner's
 * own profile).</li>
 * <li>POST /api/v2/owners (LIST_PROPERTY_URL): a property listed; GET /api/v2/owner/welcome: the
 * owner landing questions, with the rent calculator's table worked out from its range.</li>
 * </ul>
 */
public class OwnerArea implements Area {
    private static final ZoneId INDIA = ZoneId.of("Asia/Kolkata");
    private static final DateTimeFormatter ISO_DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ENGLISH);
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter SHOW = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    @Override
    public void register(Router r, State s) {
        r.get("/api/v2/houses/owner_houses", req -> ownerHouses(req, s));
        r.post("/api/v3/receivable_payables/owner_payments", req -> statements(req, s));
        r.get("/api/v3/receivable_payables/owner_payments_worksheet.xlsx", req -> worksheet(req, s));
        r.get("/api/v2/receivable_payables/owner_payments", req -> tenantRents(req, s));
        r.get("/api/v3/owner_security_deposits/owner_security_details", req -> deposits(req, s));
        r.get("/api/v3/approvals", req -> approvals(req, s));
        r.get("/api/v3/approvals/{id}", req -> approval(req, s));
        r.post("/api/v3/approvals/{id}/{answer}", req -> answer(req, s));
        r.post("/api/v2/houses/index", req -> preferences(req, s));
        r.post("/api/v2/houses/{id}/show", req -> preference(req, s));
        r.put("/api/v2/houses/update", req -> changePreferences(req, s));
        r.get("/house_offers.json", req -> offers(req, s));
        r.post("/house_offers.json", req -> saveOffer(req, s, null));
        r.put("/house_offers/{id}.json", req -> saveOffer(req, s, req.pathVar("id")));
        r.delete("/house_offers/{id}.json", req -> disableOffer(req, s));
        r.post("/api/v2/houses/{id}/savs", req -> visitLeads(req, s));
        r.post("/api/v2/myowner.json", req -> myOwner(req, s));
        r.post("/api/v3/profiles/showfull.json", req -> ownProfile(req, s));
        r.post("/api/v2/owners", req -> listProperty(req, s));
        r.get("/api/v2/owner/welcome", req -> welcome(req, s));
    }

    // ---- lookups

    static JsonObject section(State s) {
        return s.object("owner");
    }

    static JsonArray list(State s, String key) {
        JsonObject o = section(s);
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static JsonArray dashboardList(State s, String key) {
        JsonElement e = s.object("dashboard").get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject house(State s, int id) {
        for (JsonElement e : dashboardList(s, "houses")) {
            if (Json.num(e.getAsJsonObject(), "id", -1) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** This area's settings of a house (live date, status, approval preference, beds). */
    static JsonObject settings(State s, int id) {
        for (JsonElement e : list(s, "houses")) {
            if (Json.num(e.getAsJsonObject(), "house_id", -1) == id) {
                return e.getAsJsonObject();
            }
        }
        JsonObject fresh = Json.obj("house_id", id, "status", "Live", "approval_required", false, "beds", 0);
        list(s, "houses").add(fresh);
        return fresh;
    }

    static List<JsonObject> ownedHouses(State s, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : dashboardList(s, "houses")) {
            if (Json.str(user, "email", "").equalsIgnoreCase(Json.str(e.getAsJsonObject(), "owner"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static int houseId(String text) {
        try {
            return Integer.parseInt(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            throw new HttpError(400, "house_id must be a number");
        }
    }

    /** The house, which must be the signed-in user's own. */
    static JsonObject ownHouse(State s, JsonObject user, String id) {
        JsonObject h = house(s, houseId(id));
        if (h == null) {
            throw new HttpError(404, "No such house");
        }
        if (!Json.str(user, "email", "").equalsIgnoreCase(Json.str(h, "owner"))) {
            throw new HttpError(403, "This house is not yours");
        }
        return h;
    }

    static LocalDate day(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String t = text.trim();
        for (DateTimeFormatter f : new DateTimeFormatter[]{DMY, ISO_DAY}) {
            try {
                return LocalDate.parse(t, f);
            } catch (DateTimeParseException ignored) {
                // next format
            }
        }
        try {
            return LocalDate.parse(t.substring(0, Math.min(10, t.length())), ISO_DAY);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** Tenancies of the house that run in (part of) the month. */
    static List<JsonObject> tenanciesIn(State s, int houseId, YearMonth month) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : dashboardList(s, "tenancies")) {
            JsonObject t = e.getAsJsonObject();
            LocalDate in = day(Json.str(t, "rent_start_date", Json.str(t, "move_in_date")));
            LocalDate out2 = day(Json.str(t, "move_out_date"));
            if (Json.num(t, "house_id", -1) == houseId && in != null && !in.isAfter(month.atEndOfMonth())
                    && (out2 == null || !out2.isBefore(month.atDay(1)))) {
                out.add(t);
            }
        }
        return out;
    }

    static List<JsonObject> currentTenancies(State s, int houseId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : dashboardList(s, "tenancies")) {
            JsonObject t = e.getAsJsonObject();
            if (Json.num(t, "house_id", -1) == houseId && !t.has("move_out_date")) {
                out.add(t);
            }
        }
        return out;
    }

    static String nameOf(State s, JsonObject tenancy) {
        JsonObject u = s.user(Json.str(tenancy, "email"));
        if (u != null && Json.str(u, "name") != null) {
            return Json.str(u, "name");
        }
        String n = (Json.str(tenancy, "first_name", "") + " " + Json.str(tenancy, "last_name", "")).trim();
        return n.isEmpty() ? Json.str(tenancy, "email", "") : n;
    }

    static String amount(double a) {
        return String.format(Locale.ENGLISH, "%,.0f", a);
    }

    static String monthTitle(YearMonth m) {
        return m.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + m.getYear();
    }

    static String stamp(LocalDateTime t) {
        return t.atZone(INDIA).format(STAMP);
    }

    // ---- owner payments

    static Reply ownerHouses(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonArray out = new JsonArray();
        for (JsonObject h : ownedHouses(s, user)) {
            int id = Json.num(h, "id", 0);
            JsonObject set = settings(s, id);
            out.add(Json.obj("house_id", String.valueOf(id), "name", Json.str(h, "title"),
                    "live_date", Json.str(set, "live_date"), "status", Json.str(set, "status", "Live")));
        }
        return Reply.ok(out);
    }

    /** The months a statement covers, newest first: the range asked for, or the last six; never before the house went live. */
    static List<YearMonth> months(Req req, JsonObject settings) {
        YearMonth now = YearMonth.now(INDIA);
        YearMonth from;
        YearMonth to;
        if (req.param("start_month") != null && !req.param("start_month").isEmpty()) {
            try {
                from = YearMonth.of(Integer.parseInt(req.require("start_year")), Integer.parseInt(req.require("start_month")));
                to = YearMonth.of(Integer.parseInt(req.require("end_year")), Integer.parseInt(req.require("end_month")));
            } catch (RuntimeException e) {
                throw new HttpError(400, "Choose the months again");
            }
            if (to.isBefore(from)) {
                throw new HttpError(422, "The end month is before the start month");
            }
        } else {
            to = now;
            from = now.minusMonths(5);
        }
        LocalDate live = day(Json.str(settings, "live_date"));
        if (live != null && from.isBefore(YearMonth.from(live))) {
            from = YearMonth.from(live);
        }
        if (to.isAfter(now)) {
            to = now;
        }
        List<YearMonth> out = new ArrayList<>();
        for (YearMonth m = to; !m.isBefore(from); m = m.minusMonths(1)) {
            out.add(m);
        }
        return out;
    }

    /** One month's statement of a house: the tenants' rent paid on to the owner, less the service fee. */
    static JsonObject statement(State s, int houseId, YearMonth m) {
        double rent = 0;
        for (JsonObject t : tenanciesIn(s, houseId, m)) {
            rent += Json.dbl(t, "rent", 0);
        }
        double fee = Math.round(rent * Json.dbl(section(s), "service_fee_percent", 0) / 100);
        boolean paid = m.isBefore(YearMonth.now(INDIA));
        String id = String.format(Locale.ENGLISH, "OS-%d-%d-%02d", houseId, m.getYear(), m.getMonthValue());
        String from = m.atDay(1).format(ISO_DAY);
        String to = m.atEndOfMonth().format(ISO_DAY);
        String status = paid ? "PAID" : "DUE";
        JsonArray receivables = new JsonArray();
        receivables.add(receivable(id, 1, "OWNER RENT PAYMENT", rent, from, to, status));
        receivables.get(0).getAsJsonObject().add("dispute", settings(s, houseId).get("dispute"));
        if (fee > 0) {
            receivables.add(receivable(id, 2, "SERVICE_FEE", -fee, from, to, status));
        }
        String paidOn = m.plusMonths(1).atDay(5).format(ISO_DAY);
        return Json.obj("invoice_id", id, "title", monthTitle(m), "status", paid ? "CLOSED" : "OPEN",
                "total_amount", amount(rent - fee), "net", rent - fee,
                "payment", paid ? Json.obj("paid_on", paidOn) : null,
                "transaction_id", paid ? "UTR" + id.replace("-", "").substring(2) : null,
                "transaction_date", paid ? paidOn : null, "receivables", receivables);
    }

    static JsonObject receivable(String invoiceId, int n, String reason, double amount, String from, String to, String status) {
        int rp = Math.abs((invoiceId + n).hashCode() % 100000);
        return Json.obj("id", rp, "rp_id", rp, "invoice_id", invoiceId, "receivable_type", "PAYABLE",
                "status", status, "reason", reason, "due_date", to, "from", from, "to", to, "payer", "Zalmelor",
                "amount", amount(amount), "notes", null);
    }

    static Reply statements(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject h = ownHouse(s, user, req.require("house_id"));
        int id = Json.num(h, "id", 0);
        JsonObject set = settings(s, id);
        List<YearMonth> months = months(req, set);
        int perPage = Math.max(1, Json.num(req.json(), "per_page", 6));
        int page = Math.max(1, Json.num(req.json(), "page", 1));
        int pages = Math.max(1, (months.size() + perPage - 1) / perPage);
        double total = 0;
        JsonArray invoices = new JsonArray();
        for (int i = 0; i < months.size(); i++) {
            JsonObject st = statement(s, id, months.get(i));
            total += Json.dbl(st, "net", 0);
            if (i >= (page - 1) * perPage && i < page * perPage) {
                st.remove("net");
                invoices.add(st);
            }
        }
        double deposits = 0;
        for (JsonObject t : currentTenancies(s, id)) {
            deposits += Json.dbl(t, "deposit", 0);
        }
        String title = months.isEmpty() ? null : months.size() == 1 ? monthTitle(months.get(0))
                : shortMonth(months.get(months.size() - 1)) + " - " + shortMonth(months.get(0));
        return Reply.ok(Json.obj("success", true, "info", months.isEmpty() ? "No statements for these months" : null,
                "title", title, "total_pages", pages, "total_amount", amount(total),
                "owner", Json.obj("house_id", String.valueOf(id), "house_name", Json.str(h, "title")),
                "status", Json.str(set, "status", "Live"), "show_details", true,
                "total_security_deposit", Json.obj("title", "Security deposit held", "value", amount(deposits)),
                "settlement", settlement(s, id), "invoices", invoices));
    }

    /** The house's final settlement, with the dispute raised on it (a ticket about the house) once there is one. */
    static JsonObject settlement(State s, int houseId) {
        JsonObject settlement = Json.objAt(settings(s, houseId), "settlement");
        if (settlement == null) {
            return null;
        }
        settlement = settlement.deepCopy();
        for (JsonElement e : TicketsArea.tickets(s)) {
            JsonObject specific = Json.objAt(e.getAsJsonObject(), "specific");
            if ("House".equals(Json.str(specific, "type")) && String.valueOf(houseId).equals(Json.str(specific, "id"))) {
                settlement.add("dispute_info", Json.obj("sr_id", Json.str(e.getAsJsonObject(), "display_id"),
                        "subject", Json.str(e.getAsJsonObject(), "subject"), "status", Json.str(e.getAsJsonObject(), "status_name"),
                        "track_dispute", true));
            }
        }
        return settlement;
    }

    static String shortMonth(YearMonth m) {
        return m.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH) + " " + m.getYear();
    }

    static Reply worksheet(Req req, State s) throws IOException {
        JsonObject user = s.requireUser(req);
        JsonObject h = ownHouse(s, user, req.require("house_id"));
        int id = Json.num(h, "id", 0);
        List<String[]> rows = new ArrayList<>();
        rows.add(new String[]{"Statement", "Month", "Reason", "From", "To", "Amount", "Status", "Paid on"});
        for (YearMonth m : months(req, settings(s, id))) {
            JsonObject st = statement(s, id, m);
            for (JsonElement e : Json.arrAt(st, "receivables")) {
                JsonObject r = e.getAsJsonObject();
                rows.add(new String[]{Json.str(st, "invoice_id"), Json.str(st, "title"), Json.str(r, "reason"),
                        Json.str(r, "from"), Json.str(r, "to"), Json.str(r, "amount").replace(",", ""),
                        Json.str(r, "status"), Json.str(Json.objAt(st, "payment"), "paid_on", "")});
            }
        }
        return Reply.bytes(200, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                xlsx(Json.str(h, "title", "Statement"), rows))
                .header("Content-Disposition", "attachment; filename=\"owner_payments_" + id + ".xlsx\"");
    }

    /** A one-sheet workbook; cells are inline strings, amounts numbers. */
    static byte[] xlsx(String sheetName, List<String[]> rows) throws IOException {
        StringBuilder sheet = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                + "<worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\"><sheetData>");
        for (int r = 0; r < rows.size(); r++) {
            sheet.append("<row r=\"").append(r + 1).append("\">");
            for (int c = 0; c < rows.get(r).length; c++) {
                String v = rows.get(r)[c] == null ? "" : rows.get(r)[c];
                String ref = (char) ('A' + c) + String.valueOf(r + 1);
                if (r > 0 && c == 5) {
                    sheet.append("<c r=\"").append(ref).append("\"><v>").append(v).append("</v></c>");
                } else {
                    sheet.append("<c r=\"").append(ref).append("\" t=\"inlineStr\"><is><t>").append(xml(v)).append("</t></is></c>");
                }
            }
            sheet.append("</row>");
        }
        sheet.append("</sheetData></worksheet>");
        String ns = "http://schemas.openxmlformats.org/";
        String[][] parts = {
                {"[Content_Types].xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Types xmlns=\"" + ns + "package/2006/content-types\">"
                        + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                        + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                        + "<Override PartName=\"/xl/workbook.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml\"/>"
                        + "<Override PartName=\"/xl/worksheets/sheet1.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml\"/></Types>"},
                {"_rels/.rels", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Relationships xmlns=\"" + ns + "package/2006/relationships\">"
                        + "<Relationship Id=\"rId1\" Type=\"" + ns + "officeDocument/2006/relationships/officeDocument\" Target=\"xl/workbook.xml\"/></Relationships>"},
                {"xl/workbook.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><workbook xmlns=\"" + ns + "spreadsheetml/2006/main\" xmlns:r=\""
                        + ns + "officeDocument/2006/relationships\"><sheets><sheet name=\"" + xml(sheetName.length() > 31 ? sheetName.substring(0, 31) : sheetName)
                        + "\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>"},
                {"xl/_rels/workbook.xml.rels", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Relationships xmlns=\"" + ns + "package/2006/relationships\">"
                        + "<Relationship Id=\"rId1\" Type=\"" + ns + "officeDocument/2006/relationships/worksheet\" Target=\"worksheets/sheet1.xml\"/></Relationships>"},
                {"xl/worksheets/sheet1.xml", sheet.toString()}};
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String[] p : parts) {
                zip.putNextEntry(new ZipEntry(p[0]));
                zip.write(p[1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    static String xml(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Reply tenantRents(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject h = ownHouse(s, user, req.require("house_id"));
        YearMonth m;
        try {
            m = YearMonth.of(Integer.parseInt(req.require("year")), Integer.parseInt(req.require("month")));
        } catch (RuntimeException e) {
            throw new HttpError(400, "Choose a month");
        }
        JsonArray out = new JsonArray();
        for (JsonObject t : tenanciesIn(s, Json.num(h, "id", 0), m)) {
            out.add(Json.obj("payer", nameOf(s, t), "reason", "monthly_rent", "amount", Json.num(t, "rent", 0),
                    "from", m.atDay(1).format(ISO_DAY), "to", m.atEndOfMonth().format(ISO_DAY)));
        }
        return Reply.ok(Json.obj("success", true, "data", out));
    }

    static Reply deposits(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject h = ownHouse(s, user, req.require("house_id"));
        JsonArray upfront = new JsonArray();
        int total = 0;
        for (JsonObject t : currentTenancies(s, Json.num(h, "id", 0))) {
            int paid = Json.num(t, "deposit", 0);
            if (paid <= 0) {
                continue;
            }
            total += paid;
            LocalDate in = day(Json.str(t, "move_in_date"));
            upfront.add(Json.obj("paid_by", nameOf(s, t), "description", "Security deposit paid at booking",
                    "date", in == null ? null : in.format(SHOW), "amount", String.valueOf(paid),
                    "received_amount", Json.obj("title", "Received", "value", amount(paid))));
        }
        int max = 0;
        for (JsonElement e : Json.arrAt(h, "key_terms")) {
            if ("Security deposit".equalsIgnoreCase(Json.str(e.getAsJsonObject(), "name"))) {
                max = Json.num(e.getAsJsonObject(), "value", 0);
            }
        }
        return Reply.ok(Json.obj("success", true, "data",
                Json.obj("upfront", upfront, "sd", new JsonArray(), "total_sd_paid", total, "max_sd", max)));
    }

    // ---- booking approvals

    static JsonObject approvalById(State s, String id) {
        for (JsonElement e : list(s, "approvals")) {
            if (String.valueOf(Json.num(e.getAsJsonObject(), "approval_id", -1)).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new HttpError(404, "No such booking");
    }

    /** The fields of the approvals list: flat, with the answer urls while it is pending. */
    static JsonObject summary(JsonObject a) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"approval_id", "name", "email", "phone", "country_code", "image_url",
                "is_email_verified", "is_phone_verified", "booking_date", "approval_status", "rent"}) {
            if (a.has(k)) {
                o.add(k, a.get(k).deepCopy());
            }
        }
        if ("pending".equalsIgnoreCase(Json.str(a, "approval_status"))) {
            String base = "api/v3/approvals/" + Json.num(a, "approval_id", 0);
            o.add("action_urls", Json.obj("approve", Json.obj("url", base + "/approve"),
                    "reject", Json.obj("url", base + "/reject", "confirmation_msg",
                            "Decline the booking of " + Json.str(a, "name") + "?")));
        }
        return o;
    }

    static Reply approvals(Req req, State s) {
        JsonObject user = s.requireUser(req);
        int id = Json.num(ownHouse(s, user, req.require("house_id")), "id", 0);
        JsonArray pending = new JsonArray();
        JsonArray answered = new JsonArray();
        for (JsonElement e : list(s, "approvals")) {
            JsonObject a = e.getAsJsonObject();
            if (Json.num(a, "house_id", -1) == id) {
                ("pending".equalsIgnoreCase(Json.str(a, "approval_status")) ? pending : answered).add(summary(a));
            }
        }
        return Reply.ok(Json.obj("success", true, "data", Json.obj("pending", pending, "approved_or_rejected", answered)));
    }

    static Reply approval(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject a = approvalById(s, req.pathVar("id"));
        ownHouse(s, user, String.valueOf(Json.num(a, "house_id", 0)));
        JsonObject o = summary(a);
        o.add("tenant_profile_details", Json.obj("name", Json.str(a, "name"), "phone", Json.str(a, "phone"),
                "is_phone_verified", Json.bool(a, "is_phone_verified"), "email", Json.str(a, "email"),
                "is_email_verified", Json.bool(a, "is_email_verified"), "address", Json.str(a, "address"),
                "image_url", Json.str(a, "image_url"), "country_code", Json.str(a, "country_code")));
        o.add("employment_details", Json.arrAt(a, "employment").deepCopy());
        o.add("tenancy_details", Json.obj("booking_type", Json.str(a, "booking_type"), "move_in_date",
                Json.str(a, "move_in_date"), "rent", Json.str(a, "rent"), "license_start_date", Json.str(a, "license_start_date")));
        o.add("documents", Json.arrAt(a, "documents").deepCopy());
        return Reply.ok(Json.obj("success", true, "data", o));
    }

    static Reply answer(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject a = approvalById(s, req.pathVar("id"));
        ownHouse(s, user, String.valueOf(Json.num(a, "house_id", 0)));
        String answer = req.pathVar("answer");
        if (!"approve".equals(answer) && !"reject".equals(answer)) {
            throw new HttpError(404, "No such answer");
        }
        if (!"pending".equalsIgnoreCase(Json.str(a, "approval_status"))) {
            return Reply.ok(Json.obj("success", false, "info", "This booking was already " + Json.str(a, "approval_status")));
        }
        String reason = req.param("rejection_reason");
        if ("reject".equals(answer) && (reason == null || reason.trim().isEmpty())) {
            throw new HttpError(422, "Tell the tenant why you decline");
        }
        a.addProperty("approval_status", "approve".equals(answer) ? "confirmed" : "declined");
        if (reason != null) {
            a.addProperty("rejection_reason", reason.trim());
        }
        a.addProperty("answered_at", stamp(LocalDateTime.now(INDIA)));
        return Reply.ok(Json.obj("success", true, "info", "approve".equals(answer)
                ? "Booking of " + Json.str(a, "name") + " confirmed" : "Booking of " + Json.str(a, "name") + " declined"));
    }

    // ---- approval preference per house

    static JsonObject preferenceRow(State s, JsonObject h) {
        JsonObject set = settings(s, Json.num(h, "id", 0));
        return Json.obj("id", Json.num(h, "id", 0), "title", Json.str(h, "title"),
                "min_rent_guaranteed", Json.bool(set, "min_rent_guaranteed"),
                "approval_required", Json.bool(set, "approval_required"), "note", Json.str(set, "note"),
                "is_minimum_guarantee_house", Json.bool(set, "is_minimum_guarantee_house"),
                "is_fixed_rent", Json.bool(set, "is_fixed_rent"));
    }

    static Reply preferences(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonArray out = new JsonArray();
        for (JsonObject h : ownedHouses(s, user)) {
            out.add(preferenceRow(s, h));
        }
        return Reply.ok(Json.obj("success", true, "data", out, "info", out.size() == 0 ? "You have no houses with us" : null));
    }

    static Reply preference(Req req, State s) {
        JsonObject user = s.requireUser(req);
        return Reply.ok(Json.obj("success", true, "data", preferenceRow(s, ownHouse(s, user, req.pathVar("id")))));
    }

    static Reply changePreferences(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonArray ids = Json.arrAt(req.json(), "house_ids");
        if (ids.size() == 0) {
            throw new HttpError(422, "Choose the houses to change");
        }
        List<JsonObject> houses = new ArrayList<>();
        for (JsonElement e : ids) {
            houses.add(ownHouse(s, user, e.getAsString()));
        }
        for (JsonObject h : houses) {
            JsonObject set = settings(s, Json.num(h, "id", 0));
            set.addProperty("approval_required", !Json.bool(set, "approval_required"));
        }
        return Reply.ok(Json.obj("success", true, "info", "Preferences of " + houses.size() + " house(s) changed"));
    }

    // ---- early-booking offers

    static LocalDateTime validTill(String text) {
        if (text == null || text.trim().isEmpty()) {
            throw new HttpError(422, "Choose the date the offer is valid till");
        }
        try {
            return LocalDateTime.parse(text.trim(), STAMP);
        } catch (DateTimeParseException notStamp) {
            LocalDate d = day(text);
            if (d == null) {
                throw new HttpError(422, "Choose the date the offer is valid till");
            }
            return d.atTime(23, 59, 59);
        }
    }

    static boolean isActive(JsonObject offer) {
        return Json.bool(offer, "active")
                && !LocalDateTime.parse(Json.str(offer, "valid_till"), STAMP).isBefore(LocalDateTime.now(INDIA));
    }

    static int vacantBeds(State s, int houseId) {
        return Math.max(0, Json.num(settings(s, houseId), "beds", 0) - currentTenancies(s, houseId).size());
    }

    static JsonObject offerData(State s, int houseId) {
        JsonArray active = new JsonArray();
        JsonArray inactive = new JsonArray();
        for (JsonElement e : list(s, "offers")) {
            JsonObject o = e.getAsJsonObject();
            if (Json.num(o, "house_id", -1) == houseId) {
                JsonObject copy = o.deepCopy();
                copy.addProperty("active", isActive(o));
                (isActive(o) ? active : inactive).add(copy);
            }
        }
        JsonObject limits = Json.objAt(section(s), "offer_limits");
        return Json.obj("active_early_booking_offers", active, "inactive_offers", inactive,
                "bedCount", vacantBeds(s, houseId), "maxAmount", Json.num(limits, "max_amount", 0),
                "minAmount", Json.num(limits, "min_amount", 0));
    }

    static Reply offers(Req req, State s) {
        JsonObject user = s.requireUser(req);
        return Reply.ok(Json.obj("success", true, "data", offerData(s, Json.num(ownHouse(s, user, req.require("house_id")), "id", 0))));
    }

    static Reply saveOffer(Req req, State s, String offerId) {
        JsonObject user = s.requireUser(req);
        JsonObject in = Json.objAt(req.json(), "house_offer");
        if (in == null) {
            throw new HttpError(400, "missing parameter house_offer");
        }
        int houseId = Json.num(ownHouse(s, user, Json.str(in, "house_id")), "id", 0);
        JsonObject limits = Json.objAt(section(s), "offer_limits");
        int min = Json.num(limits, "min_amount", 1);
        int max = Json.num(limits, "max_amount", Integer.MAX_VALUE);
        boolean flat = "flat_amount".equalsIgnoreCase(Json.str(in, "amount_type"));
        int amount = Json.num(in, "amount", -1);
        int cap = flat ? 0 : Json.num(in, "max_amount", -1);
        int money = flat ? amount : cap;
        if (!flat && (amount <= 0 || amount > 100)) {
            throw new HttpError(422, "Choose the discount percent");
        }
        if (money < min || money > max || money % min != 0) {
            throw new HttpError(422, String.format(Locale.ENGLISH, "The amount must be a multiple of %d between %d and %d", min, min, max));
        }
        int beds = Json.num(in, "bed_type", 0);
        if (beds < 1 || beds > vacantBeds(s, houseId)) {
            throw new HttpError(422, "Choose up to " + vacantBeds(s, houseId) + " beds");
        }
        LocalDateTime till = validTill(Json.str(in, "valid_till"));
        if (till.isBefore(LocalDateTime.now(INDIA))) {
            throw new HttpError(422, "The offer must be valid till a later date");
        }
        JsonObject offer = null;
        if (offerId != null) {
            for (JsonElement e : list(s, "offers")) {
                if (String.valueOf(Json.num(e.getAsJsonObject(), "id", -1)).equals(offerId)
                        && Json.num(e.getAsJsonObject(), "house_id", -1) == houseId) {
                    offer = e.getAsJsonObject();
                }
            }
            if (offer == null || !isActive(offer)) {
                throw new HttpError(404, "No such active offer");
            }
        } else {
            for (JsonElement e : list(s, "offers")) {
                if (Json.num(e.getAsJsonObject(), "house_id", -1) == houseId && isActive(e.getAsJsonObject())) {
                    return Reply.ok(Json.obj("success", false, "info", "This house already has an active offer: edit it"));
                }
            }
            offer = Json.obj("id", s.nextId("owner_offers"), "house_id", houseId, "name", Json.str(in, "name", "early_booking"),
                    "credit", false, "existing_tenant", false, "active", true, "created_at", stamp(LocalDateTime.now(INDIA)));
            list(s, "offers").add(offer);
        }
        offer.addProperty("amount_type", flat ? "flat_amount" : "percentage");
        offer.addProperty("amount", amount);
        offer.addProperty("max_amount", cap);
        offer.addProperty("no_of_days", Json.num(in, "no_of_days", 0));
        offer.addProperty("bed_type", String.valueOf(beds));
        offer.addProperty("valid_till", stamp(till));
        offer.addProperty("updated_at", stamp(LocalDateTime.now(INDIA)));
        return Reply.ok(Json.obj("success", true, "info", offerId == null ? "Offer created" : "Offer updated"));
    }

    static Reply disableOffer(Req req, State s) {
        JsonObject user = s.requireUser(req);
        int houseId = Json.num(ownHouse(s, user, req.require("house_id")), "id", 0);
        for (JsonElement e : list(s, "offers")) {
            JsonObject o = e.getAsJsonObject();
            if (String.valueOf(Json.num(o, "id", -1)).equals(req.pathVar("id")) && Json.num(o, "house_id", -1) == houseId) {
                if (!isActive(o)) {
                    return Reply.ok(Json.obj("success", false, "info", "This offer is not active"));
                }
                o.addProperty("active", false);
                o.addProperty("updated_at", stamp(LocalDateTime.now(INDIA)));
                return Reply.ok(Json.obj("success", true, "info", "Offer disabled"));
            }
        }
        throw new HttpError(404, "No such offer");
    }

    // ---- visit leads, profiles

    static Reply visitLeads(Req req, State s) {
        JsonObject user = s.requireUser(req);
        int id = Json.num(ownHouse(s, user, req.pathVar("id")), "id", 0);
        JsonObject comments = Json.objAt(section(s), "visit_comments");
        List<JsonObject> visits = new ArrayList<>();
        JsonElement all = s.object("visits").get("visits");
        if (all != null && all.isJsonArray()) {
            for (JsonElement e : all.getAsJsonArray()) {
                if (String.valueOf(id).equals(Json.str(e.getAsJsonObject(), "house_id"))) {
                    visits.add(e.getAsJsonObject());
                }
            }
        }
        visits.sort((a, b) -> Double.compare(Json.dbl(b, "date", 0), Json.dbl(a, "date", 0)));
        JsonArray out = new JsonArray();
        for (JsonObject v : visits) {
            JsonObject visitor = s.user(Json.str(v, "email"));
            out.add(Json.obj("full_name", visitor == null ? Json.str(v, "name", "") : Json.str(visitor, "name"),
                    "email", Json.str(v, "email"),
                    "schedule_date", Instant.ofEpochMilli((long) Json.dbl(v, "date", 0)).atZone(INDIA).format(STAMP),
                    "status", Json.str(v, "user_status"), "comment", Json.str(comments, String.valueOf(Json.num(v, "id", 0)))));
        }
        return Reply.ok(Json.obj("success", true, "data", out));
    }

    static Reply myOwner(Req req, State s) {
        JsonObject user = s.requireUser(req);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : dashboardList(s, "tenancies")) {
            JsonObject t = e.getAsJsonObject();
            if (Json.str(user, "email", "").equalsIgnoreCase(Json.str(t, "email")) && !t.has("move_out_date")) {
                mine.add(t);
            }
        }
        JsonObject h = mine.isEmpty() ? null : house(s, Json.num(mine.get(0), "house_id", -1));
        JsonObject owner = h == null ? null : s.user(Json.str(h, "owner"));
        if (owner == null) {
            return Reply.ok(Json.obj("success", false, "info", "You have no house with us yet"));
        }
        return Reply.ok(Json.obj("success", true, "data", Json.obj("first_name", Json.str(owner, "first_name"),
                "last_name", Json.str(owner, "last_name"), "phone", Json.str(owner, "phone"),
                "address", Json.str(owner, "address"), "image_url", Json.str(owner, "image_url"), "email", Json.str(owner, "email"))));
    }

    static Reply ownProfile(Req req, State s) {
        JsonObject user = s.requireUser(req);
        return Reply.ok(Json.obj("success", true, "data", Json.obj("profile", Json.obj("first_name", Json.str(user, "first_name"),
                "last_name", Json.str(user, "last_name"), "phone", Json.str(user, "phone"), "address", Json.str(user, "address"),
                "email", Json.str(user, "email"), "image_url", Json.str(user, "image_url"),
                "phone_confirmed", Json.bool(user, "phone_confirmed")))));
    }

    // ---- list a property, owner welcome

    static Reply listProperty(Req req, State s) {
        JsonObject owner = Json.objAt(req.json(), "owner");
        JsonObject where = Json.objAt(req.json(), "locality_detail");
        if (owner == null || where == null) {
            throw new HttpError(400, "missing parameter owner");
        }
        String email = Json.str(owner, "email", "").trim();
        String phone = Json.str(owner, "phone", "").trim();
        if (Json.str(owner, "name", "").trim().isEmpty()) {
            return Reply.json(422, Json.obj("success", false, "error", "Enter your name"));
        }
        if (!EMAIL.matcher(email).matches()) {
            return Reply.json(422, Json.obj("success", false, "error", "Enter a valid e-mail"));
        }
        if (!phone.matches("\\d{10}")) {
            return Reply.json(422, Json.obj("success", false, "error", "Enter a 10-digit phone number"));
        }
        String locality = Json.str(owner, "locality", "").trim();
        for (JsonElement e : list(s, "listings")) {
            JsonObject l = e.getAsJsonObject();
            if (email.equalsIgnoreCase(Json.str(l, "email")) && locality.equalsIgnoreCase(Json.str(l, "locality"))) {
                return Reply.ok(Json.obj("success", false, "info", "You have already listed a house in " + locality));
            }
        }
        JsonObject lead = owner.deepCopy();
        lead.addProperty("email", email);
        lead.addProperty("locality", locality);
        lead.add("locality_detail", where.deepCopy());
        lead.addProperty("id", s.nextId("owner_listings"));
        lead.addProperty("created_at", stamp(LocalDateTime.now(INDIA)));
        list(s, "listings").add(lead);
        return Reply.ok(Json.obj("success", true, "info", "Thanks! Our team will call you about your house in " + locality));
    }

    /**
     * The rent calculator's table: for every rent on its range (min to max by step) what listing
     * with the company adds a month, the uplift percent of the rent rounded to the nearest 50.
     */
    static JsonObject rentCalculator(JsonObject spec) {
        int min = Json.num(spec, "min_rent", 0);
        int max = Json.num(spec, "max_rent", 0);
        int step = Math.max(1, Json.num(spec, "step_size", 1));
        double uplift = Json.dbl(spec, "uplift_percent", 0);
        JsonObject increments = new JsonObject();
        for (int rent = min; rent <= max; rent += step) {
            long more = Math.round(rent * uplift / 100 / 50) * 50;
            increments.addProperty(String.valueOf(rent), String.format(Locale.ENGLISH, "\u20b9 %,d more every month", more));
        }
        JsonObject out = spec.deepCopy();
        out.remove("uplift_percent");
        out.add("rent_increments", increments);
        return out;
    }

    static Reply welcome(Req req, State s) {
        JsonObject w = Json.objAt(section(s), "welcome");
        JsonArray sections = new JsonArray();
        for (JsonElement e : Json.arrAt(w, "feature_sections")) {
            JsonObject sec = e.getAsJsonObject().deepCopy();
            if ("rent_calculator".equals(Json.str(sec, "kind"))) {
                sec.add("data", rentCalculator(Json.objAt(section(s), "rent_calculator")));
            }
            sec.remove("kind");
            sections.add(sec);
        }
        return Reply.ok(Json.obj("success", true, "data", Json.obj("feature_sections", sections)));
    }
}
