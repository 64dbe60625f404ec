// Stand-in for the app's backend server (test code): accounts and sessions (log in, OTP, social log-in, sign up,
// e-mail confirmation, password reset and change).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Locale;

/**
 * Users are the top-level {@code users}; what only this area keeps sits in section {@code auth}:
 * {@code referral_codes} (e-mail to the user's own code), {@code unconfirmed} (e-mails not yet
 * confirmed), {@code social_accounts} (provider, uid, token, e-mail, names: what Google, Facebook
 * and Truecaller would vouch for), {@code truecaller_secret}, and what the server made:
 * {@code otps} (phone to issued code), {@code sms} and {@code outbox} (messages sent, newest last,
 * with their tokens), {@code referrals}.
 * <ul>
 * <li>POST /api/v1/sessions.json (LOGIN_URL, OTP_VERIFY_URL): {"user":{email,password}},
 * {"user":{otp_secret_key, profile_attributes{phone}}} or {"user":{phone, truecaller_payload,
 * truecaller_signature}}; a match logs in: {"success":true,"data":{...,"auth_token"}} with a new token
 * when the user has none; else 200 {"success":false,"info":...}.</li>
 * <li>DELETE /api/v1/sessions.json (LOGOUT_URL): ends the session (the token stops working), and the next login
 * here makes a new token.</li>
 * <li>POST /api/v1/sessions/send_otp.json {"phone"} or {"email"}: issues a 4-digit code to a known phone (sms);
 * {"user":{email, otp}} to /api/v1/sessions.json then confirms that phone (the profile's check).</li>
 * <li>POST /api/v1/auth/verify.json (GOOGLEPLUS_SIGNIN_SIGNUP_URL) {"user":{email,token,id,provider}}: a token
 * the provider vouches for logs in, making the user first when the e-mail is new.</li>
 * <li>GET /{version}/me?access_token (Facebook's Graph API): the Facebook account holding the token.</li>
 * <li>POST /api/v1/registrations.json[?referral_code] (SIGNUP_URL): a new, unconfirmed tenant; 422 with
 * info{"email"|"profile.phone":[...]} when taken.</li>
 * <li>POST /api/v1/confirmations/reconfirm.json (VERIFY_EMAIL), GET /users/confirmation.json?confirmation_token.</li>
 * <li>POST /users/password.json (PASSWORD_RESET_URL) mails a reset token; PUT /users/password.json sets the
 * password with it.</li>
 * <li>PUT /api/v1/passwords.json (CHANGE_PASSWORD_URL): signed in; the current password must match when the
 * user has one.</li>
 * </ul>
 */
public class AuthArea implements Area {
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(Router r, State s) {
        r.post("/api/v1/sessions.json", req -> logIn(req, s));
        r.delete("/api/v1/sessions.json", req -> logOut(req, s));
        r.post("/api/v1/sessions/send_otp.json", req -> sendOtp(req, s));
        r.post("/api/v1/auth/verify.json", req -> social(req, s));
        r.get("/{version}/me", req -> facebookMe(req, s));
        r.post("/api/v1/registrations.json", req -> signUp(req, s));
        r.post("/api/v1/confirmations/reconfirm.json", req -> reconfirm(req, s));
        r.get("/users/confirmation.json", req -> confirm(req, s));
        r.post("/users/password.json", req -> resetPassword(req, s));
        r.put("/users/password.json", req -> setPassword(req, s));
        r.put("/api/v1/passwords.json", req -> changePassword(req, s));
    }

    static JsonObject auth(State s) {
        return s.object("auth");
    }

    static JsonObject userPart(Req req) {
        JsonObject u = Json.objAt(req.json(), "user");
        return u == null ? new JsonObject() : u;
    }

    // ---- log in, log out

    static Reply logIn(Req req, State s) {
        JsonObject in = userPart(req);
        if (in.has("otp_secret_key")) {
            return otpLogIn(in, req, s);
        }
        if (in.has("otp")) {
            return confirmPhone(in, s);
        }
        if (in.has("truecaller_payload")) {
            return truecallerLogIn(in, req, s);
        }
        JsonObject user = s.user(Json.str(in, "email"));
        String password = Json.str(in, "password");
        if (user == null || password == null || !password.equals(Json.str(user, "password"))) {
            return failed("[ or password is invalid]");
        }
        return session(user, s);
    }

    /** The phone's issued code, used once; a wrong code leaves it valid. */
    static Reply otpLogIn(JsonObject in, Req req, State s) {
        String phone = digits(Json.str(Json.objAt(in, "profile_attributes"), "phone"));
        JsonObject otps = Json.objAt(auth(s), "otps");
        String issued = otps == null ? null : Json.str(otps, phone);
        if (issued == null || !issued.equals(Json.str(in, "otp_secret_key", "").trim())) {
            return Reply.ok(Json.obj("success", false, "info", "The OTP is invalid or has expired"));
        }
        otps.remove(phone);
        JsonObject user = byPhone(s, phone);
        user.addProperty("phone_confirmed", true);
        return session(user, s);
    }

    /** {"user":{email, otp}} (the profile's phone check): the code sent to the user's phone confirms it. */
    static Reply confirmPhone(JsonObject in, State s) {
        JsonObject user = s.user(Json.str(in, "email"));
        String phone = digits(Json.str(user, "phone"));
        JsonObject otps = Json.objAt(auth(s), "otps");
        String issued = otps == null ? null : Json.str(otps, phone);
        if (user == null || issued == null || !issued.equals(Json.str(in, "otp", "").trim())) {
            return Reply.ok(Json.obj("success", false, "info", "The OTP is invalid or has expired"));
        }
        otps.remove(phone);
        user.addProperty("phone_confirmed", true);
        return session(user, s);
    }

    /** Truecaller's payload (Base64 JSON of the profile) must carry Truecaller's signature and the phone sent. */
    static Reply truecallerLogIn(JsonObject in, Req req, State s) {
        String payload = Json.str(in, "truecaller_payload", "");
        if (!truecallerSignature(s, payload).equals(Json.str(in, "truecaller_signature"))) {
            return failed("[ could not be verified with Truecaller]");
        }
        JsonObject profile;
        try {
            profile = Json.parse(new String(Base64.getDecoder().decode(payload), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return failed("[ could not be verified with Truecaller]");
        }
        String phone = digits(Json.str(profile, "phoneNumber"));
        JsonObject user = byPhone(s, phone);
        if (user == null || !phone.equals(digits(Json.str(in, "phone")))) {
            return failed("[ is not registered for this phone number]");
        }
        return session(user, s);
    }

    /** SHA-256 over payload and the secret Truecaller shares with this server, Base64. */
    static String truecallerSignature(State s, String payload) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(
                    (payload + ":" + Json.str(auth(s), "truecaller_secret", "")).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Reply logOut(Req req, State s) {
        JsonObject user = s.requireUser(req);
        user.remove("token"); // the session ends: its token stops working, the next login makes a new one
        JsonArray regIds = Json.arrAt(user, "gcm_reg_ids");
        String regId = req.query("gcm_reg_id");
        for (int i = regIds.size() - 1; i >= 0; i--) {
            if (regIds.get(i).getAsString().equals(regId)) {
                regIds.remove(i);
            }
        }
        return Reply.ok(Json.obj("success", true, "info", "Signed out successfully"));
    }

    /** The login reply; the user gets a new token when it has none (a first login, or after a log-out). */
    static Reply session(JsonObject user, State s) {
        if (Json.str(user, "token") == null) {
            user.addProperty("token", "tok-" + Long.toHexString(RANDOM.nextLong()));
        }
        JsonObject data = Json.obj(
                "id", user.get("id"), "email", Json.str(user, "email"), "auth_token", Json.str(user, "token"),
                "name", Json.str(user, "name", ""), "first_name", Json.str(user, "first_name", ""),
                "last_name", Json.str(user, "last_name", ""), "phone", Json.str(user, "phone", ""),
                "role", Json.str(user, "role", "tenant"), "roles", Json.arrAt(user, "roles").deepCopy(),
                "is_existing_tenant", Json.bool(user, "is_existing_tenant"),
                "is_existing_owner", Json.bool(user, "is_existing_owner"),
                "is_nesty", Json.bool(user, "is_existing_tenant"),
                "phone_confirmed", Json.bool(user, "phone_confirmed"),
                "image_url", Json.str(user, "image_url", ""), "profile_id", String.valueOf(user.get("id")),
                "credits", Json.num(user, "credits", 0), "referral_code", referralCode(s, user));
        return Reply.ok(Json.obj("success", true, "data", data));
    }

    static Reply failed(String emailMessage) {
        return Reply.ok(Json.obj("success", false, "info", Json.obj("email", emailMessage)));
    }

    // ---- OTP

    static Reply sendOtp(Req req, State s) {
        JsonObject byEmail = req.param("phone") == null ? s.user(req.param("email")) : null;
        String phone = digits(byEmail != null ? Json.str(byEmail, "phone") : req.require("phone"));
        if (byPhone(s, phone) == null) {
            throw new HttpError(422, "No account uses the phone number " + phone);
        }
        issueOtp(s, phone, " is your OTP to log in.");
        return Reply.ok(Json.obj("success", true, "info", "OTP sent to your phone"));
    }

    /** A new 4-digit code for the phone, in place of the one before, sent to it by SMS. */
    static void issueOtp(State s, String phone, String text) {
        String otp = String.format(Locale.ROOT, "%04d", RANDOM.nextInt(10000));
        if (Json.objAt(auth(s), "otps") == null) {
            auth(s).add("otps", new JsonObject());
        }
        Json.objAt(auth(s), "otps").addProperty(phone, otp);
        sent(s, "sms", Json.obj("phone", phone, "otp", otp, "text", otp + text));
    }

    // ---- social log-in

    static Reply social(Req req, State s) {
        JsonObject in = userPart(req);
        String provider = Json.str(in, "provider");
        JsonObject account = null;
        for (JsonElement e : Json.arrAt(auth(s), "social_accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (Json.str(a, "provider", "").equals(provider) && Json.str(a, "uid", "").equals(Json.str(in, "id"))
                    && Json.str(a, "token", "").equals(Json.str(in, "token"))) {
                account = a;
            }
        }
        if (account == null || Json.str(account, "email") == null
                || (in.has("email") && !Json.str(account, "email").equalsIgnoreCase(Json.str(in, "email")))) {
            return failed("[ could not be verified with " + provider + "]");
        }
        JsonObject user = s.user(Json.str(account, "email"));
        if (user == null) {
            user = newUser(s, Json.str(account, "email"), Json.str(account, "first_name", ""),
                    Json.str(account, "last_name", ""), Json.str(account, "phone", ""));
        }
        return session(user, s);
    }

    /** Facebook's Graph API "me" for the access token: id, name and e-mail of that Facebook account. */
    static Reply facebookMe(Req req, State s) {
        String token = req.query("access_token");
        for (JsonElement e : Json.arrAt(auth(s), "social_accounts")) {
            JsonObject a = e.getAsJsonObject();
            if ("facebook".equals(Json.str(a, "provider")) && Json.str(a, "token", "").equals(token)) {
                JsonObject me = Json.obj("id", Json.str(a, "uid"),
                        "name", (Json.str(a, "first_name", "") + " " + Json.str(a, "last_name", "")).trim());
                if (Json.str(a, "email") != null) {
                    me.addProperty("email", Json.str(a, "email"));
                }
                return Reply.ok(me);
            }
        }
        return Reply.json(400, Json.obj("error", Json.obj("message", "Invalid OAuth access token.",
                "type", "OAuthException", "code", 190)));
    }

    // ---- sign up, confirmation

    static Reply signUp(Req req, State s) {
        JsonObject in = userPart(req);
        JsonObject profile = Json.objAt(in, "profile_attributes");
        String email = Json.str(in, "email", "").trim();
        String phone = digits(Json.str(profile, "phone"));
        JsonObject errors = new JsonObject();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errors.add("email", Json.arr("is invalid"));
        } else if (s.user(email) != null) {
            errors.add("email", Json.arr("has already been taken"));
        }
        if (phone.length() != 10) {
            errors.add("profile.phone", Json.arr("is invalid"));
        } else if (byPhone(s, phone) != null) {
            errors.add("profile.phone", Json.arr("has already been taken"));
        }
        if (Json.str(in, "password", "").length() < 8) {
            errors.add("password", Json.arr("is too short (minimum is 8 characters)"));
        }
        if (errors.size() > 0) {
            return Reply.json(422, Json.obj("success", false, "info", errors));
        }
        JsonObject user = newUser(s, email, Json.str(profile, "first_name", ""), Json.str(profile, "last_name", ""), phone);
        user.addProperty("password", Json.str(in, "password"));
        if (!auth(s).has("unconfirmed")) {
            auth(s).add("unconfirmed", new JsonArray());
        }
        Json.arrAt(auth(s), "unconfirmed").add(email.toLowerCase(Locale.ROOT));
        mailConfirmation(s, email);
        JsonObject data = new JsonObject();
        JsonObject referrer = byReferralCode(s, req.query("referral_code"));
        if (referrer != null) {
            if (!auth(s).has("referrals")) {
                auth(s).add("referrals", new JsonArray());
            }
            Json.arrAt(auth(s), "referrals").add(Json.obj("code", req.query("referral_code"),
                    "referrer", Json.str(referrer, "email"), "email", email));
            data.addProperty("signup_info", "You joined with <b>" + Json.str(referrer, "name")
                    + "</b>'s referral code. Your referral credits are added after your first booking.");
        }
        return Reply.ok(Json.obj("success", true, "data", data,
                "info", "A confirmation link has been sent to " + email + ". Please confirm your email to continue."));
    }

    static Reply reconfirm(Req req, State s) {
        String email = Json.str(userPart(req), "email", "");
        if (s.user(email) == null) {
            throw new HttpError(422, "Email not found");
        }
        if (!Json.arrAt(auth(s), "unconfirmed").contains(Json.of(email.trim().toLowerCase(Locale.ROOT)))) {
            throw new HttpError(422, "Email was already confirmed, please try signing in");
        }
        mailConfirmation(s, email);
        return Reply.ok(Json.obj("success", true,
                "info", "You will receive an email with instructions for how to confirm your email address in a few minutes."));
    }

    static Reply confirm(Req req, State s) {
        JsonObject mail = mailWithToken(s, "confirmation_token", req.require("confirmation_token"));
        Json.arrAt(auth(s), "unconfirmed").remove(Json.of(Json.str(mail, "to").toLowerCase(Locale.ROOT)));
        return Reply.ok(Json.obj("success", true, "info", "Your email address has been successfully confirmed."));
    }

    // ---- passwords

    static Reply resetPassword(Req req, State s) {
        JsonObject user = s.user(Json.str(userPart(req), "email"));
        if (user == null) {
            return Reply.json(422, Json.obj("errors", Json.obj("email", Json.arr("not found"))));
        }
        sent(s, "outbox", Json.obj("to", Json.str(user, "email"), "subject", "Reset password instructions",
                "reset_password_token", token()));
        return Reply.ok(Json.obj("success", true,
                "info", "You will receive an email with instructions on how to reset your password in a few minutes."));
    }

    static Reply setPassword(Req req, State s) {
        JsonObject in = userPart(req);
        JsonObject mail = mailWithToken(s, "reset_password_token", Json.str(in, "reset_password_token"));
        String password = Json.str(in, "password", "");
        if (password.length() < 8 || !password.equals(Json.str(in, "password_confirmation"))) {
            throw new HttpError(422, "Password is too short or does not match its confirmation");
        }
        mail.remove("reset_password_token");
        s.user(Json.str(mail, "to")).addProperty("password", password);
        return Reply.ok(Json.obj("success", true, "info", "Your password has been changed successfully."));
    }

    static Reply changePassword(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject in = userPart(req);
        String password = Json.str(in, "password", "");
        if (user.has("password") && !Json.str(user, "password").equals(Json.str(in, "current_password"))) {
            return Reply.ok(Json.obj("success", false, "info", "Current password is invalid"));
        }
        if (password.length() < 8) {
            return Reply.ok(Json.obj("success", false, "info", "Password is too short (minimum is 8 characters)"));
        }
        if (!password.equals(Json.str(in, "password_confirmation"))) {
            return Reply.ok(Json.obj("success", false, "info", "Password confirmation doesn't match Password"));
        }
        user.addProperty("password", password);
        return Reply.ok(Json.obj("success", true, "info", "Your password has been updated"));
    }

    // ---- helpers

    static JsonObject newUser(State s, String email, String firstName, String lastName, String phone) {
        long id = s.nextId("users");
        JsonObject user = Json.obj("id", id, "email", email, "name", (firstName + " " + lastName).trim(),
                "first_name", firstName, "last_name", lastName, "phone", phone, "phone_confirmed", false,
                "role", "tenant", "roles", Json.arr("tenant"), "is_existing_tenant", false, "is_existing_owner", false);
        s.array("users").add(user);
        return user;
    }

    /** The user's own referral code (made on first use). */
    static String referralCode(State s, JsonObject user) {
        if (Json.objAt(auth(s), "referral_codes") == null) {
            auth(s).add("referral_codes", new JsonObject());
        }
        JsonObject codes = Json.objAt(auth(s), "referral_codes");
        String email = Json.str(user, "email").toLowerCase(Locale.ROOT);
        if (!codes.has(email)) {
            codes.addProperty(email, (Json.str(user, "first_name", "user").replaceAll("\\W", "")
                    + user.get("id")).toUpperCase(Locale.ROOT));
        }
        return Json.str(codes, email);
    }

    static JsonObject byReferralCode(State s, String code) {
        for (java.util.Map.Entry<String, JsonElement> e : Json.objAt(auth(s), "referral_codes") == null
                ? new JsonObject().entrySet() : Json.objAt(auth(s), "referral_codes").entrySet()) {
            if (e.getValue().getAsString().equalsIgnoreCase(code)) {
                return s.user(e.getKey());
            }
        }
        return null;
    }

    /** The user whose phone has these last 10 digits, or null. */
    static JsonObject byPhone(State s, String phone) {
        for (JsonObject u : s.users()) {
            if (!phone.isEmpty() && digits(Json.str(u, "phone")).equals(phone)) {
                return u;
            }
        }
        return null;
    }

    static String digits(String phone) {
        String d = phone == null ? "" : phone.replaceAll("\\D", "");
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    static void mailConfirmation(State s, String email) {
        sent(s, "outbox", Json.obj("to", email, "subject", "Confirmation instructions", "confirmation_token", token()));
    }

    static JsonObject mailWithToken(State s, String key, String token) {
        for (JsonElement e : Json.arrAt(auth(s), "outbox")) {
            if (token != null && token.equals(Json.str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        throw new HttpError(422, "The " + key.replace('_', ' ') + " is invalid");
    }

    static void sent(State s, String box, JsonObject message) {
        if (!auth(s).has(box)) {
            auth(s).add(box, new JsonArray());
        }
        Json.arrAt(auth(s), box).add(message);
    }

    static String token() {
        return Long.toHexString(RANDOM.nextLong());
    }
}
