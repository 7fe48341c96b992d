/*
 * Serves an in-memory copy of a JSON world file over HTTP on the loopback address, answering the
 * courier app's API paths and the geocode and autocomplete paths. Each request goes to handle,
 * which first tries picture for image and upload bytes, then route, which matches method and path
 * in a fixed order and dispatches to handlers that read and change the world object w in place.
 * Handlers reject a request by throwing Fail, which handle turns into its status and JSON error
 * body. Every public entry point is synchronized on the server, so requests and test calls such as
 * reset, state or smsCodes never interleave.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the courier service's HTTP API (every path of service/ApiService) and for Google's
 * geocode and place autocomplete web APIs, served on 127.0.0.1. Its state lives in memory, loaded
 * from a world file; every answer is computed from that state and the request. The world's image
 * paths (/images/...) show the placeholder picture beside the world file, and an upload path the
 * bytes that were uploaded there.
 */
public class StandInServer implements HttpHandler {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private final HttpServer http;
    private final Path worldFile;
    /**
     * The whole world; top-level keys hold arrays of objects (partners, orders, places,
     * countries...) or config objects, handlers change them in place, and reset replaces the
     * object.
     */
    private JsonObject w;
    /**
     * Phone number to the codes sent to it, each list in sending order; smsCodes reads it and
     * reset clears it.
     */
    private final Map<String, List<String>> outbox = new LinkedHashMap<>();
    /** token -> {partner id, "access" or "refresh", the other token of the pair} */
    private final Map<String, String[]> tokens = new HashMap<>();
    /** upload path -> the uploaded file's bytes */
    private final Map<String, byte[]> uploads = new HashMap<>();
    /**
     * A fixed seed gives the same SMS codes and token strings for the same sequence of calls on
     * every run; sendSms and secret draw from this one generator, so each call shifts what the
     * other gets next.
     */
    private final Random random = new Random(42);
    /**
     * next pre-increments, so the first id handed out is "7001"; reset leaves this counter alone,
     * so ids keep rising across resets.
     */
    private int seq = 7000;

    /**
     * The world is loaded before the socket is bound, so an unreadable file fails the constructor
     * before any port is taken; port 0 asks for a free port, which port() reports.
     */
    private StandInServer(int port, Path worldFile) throws IOException {
        this.worldFile = worldFile;
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // The single context "/" sends every path to handle.
        http.createContext("/", this);
    }

    /** Loads the world file again and forgets tokens, sent codes and uploads. */
    public synchronized void reset() throws IOException {
        w = GSON.fromJson(new String(Files.readAllBytes(worldFile), StandardCharsets.UTF_8), JsonObject.class);
        outbox.clear();
        tokens.clear();
        uploads.clear();
        // These arrays are created empty when missing so handlers can append to them without
        // checks; partners, orders, places and countries are not added, so the world file must
        // supply them.
        for (String k : new String[]{"payouts", "transactions", "devices", "positions", "topup_requests",
                "problems", "cancellations", "password_resets"}) {
            if (!w.has(k)) w.add(k, new JsonArray());
        }
    }

    /**
     * The server only accepts requests after this call, not when the constructor returns.
     */
    public static StandInServer start(int port, Path worldFile) throws IOException {
        StandInServer server = new StandInServer(port, worldFile);
        server.http.start();
        return server;
    }

    /**
     * The bound port, which differs from the requested one when 0 was asked for.
     */
    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        // A delay of 0 stops at once without waiting for exchanges in progress.
        http.stop(0);
    }

    /** Codes sent by SMS to a phone number, oldest first. */
    public synchronized List<String> smsCodes(String phone) {
        // A copy, so callers cannot change the outbox; a phone that got no code gives an empty
        // list.
        return new ArrayList<>(outbox.getOrDefault(phone, Collections.<String>emptyList()));
    }

    /** A copy of the whole state: partners, orders, payouts, devices, positions, transactions... */
    public synchronized JsonObject state() {
        return w.deepCopy();
    }

    /** Replaces one top-level entry of the world, e.g. "mobile_version". */
    public synchronized void put(String key, JsonElement value) {
        w.add(key, value);
    }

    public synchronized String orderStatus(String orderId) {
        // Null when no order has that id, since str of a null object is null.
        return str(find("orders", "id", orderId), "status");
    }

    public synchronized JsonObject partner(String email) {
        // The email is matched trimmed and case-insensitively through find, and a copy is returned
        // so the caller cannot change the live partner.
        JsonObject p = find("partners", "email", email);
        return p == null ? null : p.deepCopy();
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        // Req reads the whole body and query before anything else, so handlers can read both more
        // than once.
        Req r = new Req(ex);
        byte[] b = picture(r);
        // PNG is set first for picture answers; the JSON branch below overwrites it, so only
        // picture bytes keep this type.
        ex.getResponseHeaders().set("Content-Type", "image/png");
        if (b == null) {
            JsonElement out;
            try {
                // Fail carries a chosen status and body; any other runtime exception, such as a
                // missing field or a date that will not parse, becomes 500 with the exception text
                // under "error".
                out = route(r);
            } catch (Fail f) {
                r.status = f.code;
                out = f.body;
            } catch (RuntimeException e) {
                r.status = 500;
                out = obj("error", e.toString());
            }
            // A null result, such as w.get of a key the world lacks, is written as the JSON text
            // null with the current status.
            b = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        // A length of -1 tells HttpExchange there is no body, which a 204 must not have; every
        // other status sends the bytes with their exact length.
        ex.sendResponseHeaders(r.status, r.status == 204 ? -1 : b.length);
        if (r.status != 204) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        }
        ex.close();
    }

    /** A picture anyone may fetch: the placeholder for an image path, or an upload's bytes. */
    private byte[] picture(Req r) throws IOException {
        // Only GET serves pictures; any other method on these paths goes on to route.
        if (!r.method.equals("GET")) return null;
        // Every /images/ path gives the same placeholder, read from disk on each request, so
        // /images/a.png and /images/b.jpg return the same bytes.
        if (r.path.startsWith("/images/")) return Files.readAllBytes(worldFile.resolveSibling("placeholder.png"));
        // Upload bytes are keyed by the exact path that upload handed out; any other path gives
        // null and falls through to route.
        return uploads.get(r.path);
    }

    /**
     * Order matters: the paths above bearer need no token, while everything after it needs a live
     * access token, so an unknown path without a token answers 401 rather than 404.
     */
    private JsonElement route(Req r) {
        if (r.is("GET", "/maps/api/geocode/json")) return geocode(r.q("address"));
        if (r.is("GET", "/maps/api/place/autocomplete/json")) return autocomplete(r.q("input"));
        if (r.is("POST", "/api/v3/oauth/token")) return token(r);
        if (r.is("POST", "/api/v3/oauth/revoke")) {
            // Revoking either token of a pair removes both, since t[2] is the partner token; an
            // unknown token still answers an empty object.
            String[] t = tokens.remove(r.s("token"));
            if (t != null) tokens.remove(t[2]);
            return new JsonObject();
        }
        if (r.is("POST", "/api/v2/users")) return signUp(r);
        // These config answers are the world's entries as they stand, or the JSON text null when
        // the key is missing.
        if (r.is("GET", "/api/v2/current_visit")) return w.get("visit");
        if (r.is("GET", "/api/v1/countries")) return w.get("countries");
        if (r.is("GET", "/api/v2/offices/([^/]+)")) {
            // The country part is upper-cased, so /offices/us and /offices/US read the same list;
            // a country with no entry gives an empty array.
            JsonElement list = w.getAsJsonObject("offices").get(r.g[1].toUpperCase(Locale.US));
            return list == null ? new JsonArray() : list;
        }
        if (r.is("POST", "/api/v2/password_resets")) {
            JsonObject p = find("partners", "email", r.s("email"));
            if (p == null) throw fail(422, "email", "Email not found");
            // Only a record of the request is kept; nothing is sent and the password stays as it
            // is.
            w.getAsJsonArray("password_resets").add(obj("email", str(p, "email"), "created_at", now()));
            return obj("message", "Reset instructions sent to " + str(p, "email"));
        }
        if (r.is("GET", "/api/v2/config/molpay")) return w.get("molpay");
        if (r.is("GET", "/api/v2/config/mobile_version")) return w.get("mobile_version");
        if (r.is("GET", "/api/v3/settings/bank_info")) return w.get("bank_info");

        // Throws 401 unless the request carries a live access token; a refresh token is refused.
        JsonObject me = bearer(r);
        if (r.is("GET", "/api/v2/users/me")) return userJson(me);
        if (r.is("PUT", "/api/v2/users/me")) return updateMe(me, r);
        if (r.is("PUT", "/api/v1/user/verify_phone")) {
            // The code must equal the stored one exactly; sendSms overwrites sms_code, so after a
            // resend only the newest code verifies, though the outbox still lists the old ones.
            String code = str(me, "sms_code");
            if (code == null || !code.equals(r.s("code"))) throw fail(422, "code", "Verification code is invalid");
            me.addProperty("phone_verified", true);
            // Removing the code means verifying again needs a fresh code.
            me.remove("sms_code");
            return obj("success", true);
        }
        if (r.is("PUT", "/api/v2/users/me/resend_verification_code")) {
            if (str(me, "phone_number") == null) throw fail(422, "phone_number", "Phone number can't be blank");
            if (bool(me, "phone_verified")) throw fail(422, "phone_number", "Phone number is already verified");
            // A new code is stored and queued for the partner's current number.
            sendSms(me);
            return new JsonObject();
        }
        if (r.is("POST", "/api/v1/users/me/images")) {
            JsonObject pic = upload(me, r, "attachment");
            me.add("profile_picture", pic);
            return obj("image", pic);
        }
        if (r.is("POST", "/api/v1/vehicles/current/images")) {
            JsonObject pic = upload(me, r, "attachment");
            // A vehicle holding only a new id is created when the partner has none, so the picture
            // always has somewhere to go.
            if (!me.has("vehicle")) me.add("vehicle", obj("id", next()));
            me.getAsJsonObject("vehicle").add("image", pic);
            return obj("image", pic);
        }
        if (r.is("POST", "/api/v2/users/me/devices")) return registerDevice(me, r);
        if (r.is("PUT", "/api/v2/users/me/devices/disable")) {
            // The token comes from the query, not the body, and must belong to the caller; someone
            // else's token answers 422 as if it did not exist.
            JsonObject d = find("devices", "device_token", r.q("device_token"));
            if (d == null || !str(d, "partner").equals(str(me, "id")))
                throw fail(422, "device_token", "Device not found");
            d.addProperty("enabled", false);
            return d;
        }
        if (r.is("POST", "/api/v2/locations")) return location(me, r);
        // Both paths share one handler, and this check must stay ahead of the single-order pattern
        // below, which would otherwise take "find" as an order id.
        if (r.is("GET", "/api/v2/orders") || r.is("GET", "/api/v2/orders/find")) return page(me, r, available(r));
        // The status filter is a comma list such as "delivered, rated"; no filter returns every
        // order the caller holds.
        if (r.is("GET", "/api/v2/users/me/orders")) return page(me, r, myOrders(me, r.q("status")));
        if (r.is("GET", "/api/v2/orders/([^/]+)")) return orderJson(me, order(r.g[1]));
        // group falls back to the order with that id when no order carries it as group_id, so a
        // single order also works here.
        if (r.is("GET", "/api/v2/group/([^/]+)/orders")) return wrap(me, group(r.g[1]));
        if (r.is("PUT", "/api/v2/group/([^/]+)/orders/reserve")) {
            List<JsonObject> g = group(r.g[1]);
            // Every order is checked before any is reserved, so one order that cannot be reserved
            // leaves the whole group untouched.
            for (JsonObject o : g) checkReservable(me, o);
            for (JsonObject o : g) reserve(me, o);
            return wrap(me, g);
        }
        if (r.is("PUT", "/api/v2/orders/([^/]+)/reserve")) {
            JsonObject o = order(r.g[1]);
            checkReservable(me, o);
            reserve(me, o);
            return orderJson(me, o);
        }
        if (r.is("PUT", "/api/v2/group/([^/]+)/orders/confirm_pickup")) {
            List<JsonObject> mine = new ArrayList<>();
            // Only the group's orders reserved by the caller are picked up; others in the group
            // are left as they are.
            for (JsonObject o : group(r.g[1])) if (isMine(me, o, "reserved")) mine.add(o);
            if (mine.isEmpty()) throw fail(422, "status", "No order of this group is reserved by you");
            // The one code given must equal each order's own pickup_code, and a missing code
            // fails, unlike the single-order path below.
            for (JsonObject o : mine) checkPickupCode(o, r.s("code"));
            for (JsonObject o : mine) pickUp(o);
            return obj("status", "picked_up");
        }
        if (r.is("PUT", "/api/v2/orders/([^/]+)/confirm_pickup")) {
            JsonObject o = order(r.g[1]);
            if (!isMine(me, o, "reserved")) throw fail(422, "status", "This order is not reserved by you");
            // Here the code is optional: without one the order is picked up unchecked, with one it
            // must match.
            if (r.s("code") != null) checkPickupCode(o, r.s("code"));
            pickUp(o);
            return orderJson(me, o);
        }
        // The reason is read from the query and must not be blank.
        if (r.is("PUT", "/api/v2/orders/([^/]+)/cancel_reservation")) return cancel(me, order(r.g[1]), r.q("reason"));
        if (r.is("PUT", "/api/v2/orders/([^/]+)/confirm")) return confirm(me, order(r.g[1]), r);
        if (r.is("GET", "/api/v2/payouts/info")) {
            // With no saved account the status becomes 204 and handle sends no body, whatever
            // me.get returns.
            if (!me.has("withdrawal_account")) r.status = 204;
            return me.get("withdrawal_account");
        }
        if (r.is("GET", "/api/v2/payouts/current")) return report(me);
        if (r.is("POST", "/api/v2/payouts")) return requestPayout(me, r);
        if (r.is("GET", "/api/v3/transactions")) {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject t : all("transactions")) if (str(me, "id").equals(str(t, "partner"))) mine.add(t);
            // Newest first by created_at, which transactions store as epoch milliseconds; paging
            // is applied after sorting.
            mine.sort((a, b) -> Long.compare(b.get("created_at").getAsLong(), a.get("created_at").getAsLong()));
            JsonArray out = new JsonArray();
            for (JsonObject t : slice(r, mine)) out.add(txJson(me, t));
            return out;
        }
        if (r.is("PUT", "/api/v3/users/me/create_topup_request")) return bankTopUp(me, r);
        if (r.is("POST", "/api/v3/users/me/top_up_molpay_mb")) return molPayTopUp(me, r);
        // An unmatched path with a valid token answers 404 in the same error shape as validation
        // errors.
        throw new Fail(404, errors("path", "No route for " + r.method + " " + r.path));
    }

    // ---- accounts

    private JsonElement token(Req r) {
        // The password and refresh_token grants are named; any other value, including none, is
        // taken as a Facebook login.
        String grant = r.s("grant_type");
        JsonObject p;
        if ("password".equals(grant)) {
            // The login name may come as username or as email; the password must equal the stored
            // one exactly.
            p = find("partners", "email", r.s("username") != null ? r.s("username") : r.s("email"));
            if (p == null || r.s("password") == null || !r.s("password").equals(str(p, "password")))
                throw new Fail(401, obj("error", "invalid_grant", "error_description", "Invalid email or password"));
        } else if ("refresh_token".equals(grant)) {
            String[] t = tokens.get(r.s("refresh_token"));
            if (t == null || !t[1].equals("refresh"))
                throw new Fail(401, obj("error", "invalid_grant", "error_description", "The refresh token is invalid"));
            // Refreshing rotates: both tokens of the old pair are removed and a new pair is issued
            // below, so a refresh token works only once.
            tokens.remove(t[2]);
            tokens.remove(r.s("refresh_token"));
            p = find("partners", "id", t[0]);
        } else {
            String fb = null;
            // The first of these keys found in the body or query supplies the Facebook token; if
            // none is there the grant is refused with 400.
            for (String k : new String[]{"assertion", "fb_token", "facebook_token", "fb_access_token", "access_token", "token"})
                if (fb == null) fb = r.s(k);
            if (fb == null)
                throw new Fail(400, obj("error", "unsupported_grant_type", "error_description", "The grant type is not supported"));
            // The token must look like "fb-<id>-<rest>": "fb-123-abc" gives facebook_id "123"; the
            // id itself cannot contain a dash.
            Matcher m = Pattern.compile("fb-([^-]+)-.+").matcher(fb);
            if (!m.matches())
                throw new Fail(401, obj("error", "invalid_grant", "error_description", "The Facebook token is invalid"));
            p = find("partners", "facebook_id", m.group(1));
            // An unknown Facebook id creates a pending partner with no email or phone, so it
            // cannot reserve orders until its phone is verified.
            if (p == null) {
                p = obj("id", next(), "facebook_id", m.group(1), "status", "pending", "rating", 0,
                        "number_of_ratings", 0, "notification", true, "language", "en", "balance", 0);
                w.getAsJsonArray("partners").add(p);
            }
        }
        String access = secret(), refresh = secret();
        // Each token records its partner, its kind and its partner token, which lets revoke and
        // refresh drop both together.
        tokens.put(access, new String[]{str(p, "id"), "access", refresh});
        tokens.put(refresh, new String[]{str(p, "id"), "refresh", access});
        // Nothing in this server checks the 7200 seconds: a token works until revoked, refreshed
        // or reset; created_at here is in seconds, unlike the milliseconds used elsewhere.
        return obj("access_token", access, "refresh_token", refresh, "token_type", "bearer",
                "expires_in", 7200, "created_at", now() / 1000);
    }

    private JsonObject bearer(Req r) {
        String h = r.ex.getRequestHeaders().getFirst("Authorization");
        // The header prefix is matched case-insensitively over its 7 characters; without the
        // header the access_token query value (or order[access_token]) is used.
        String t = h != null && h.regionMatches(true, 0, "Bearer ", 0, 7) ? h.substring(7).trim() : r.q("access_token");
        String[] k = t == null ? null : tokens.get(t);
        if (k == null || !k[1].equals("access")) throw new Fail(401, obj("error", "Not authorized"));
        return find("partners", "id", k[0]);
    }

    private JsonElement signUp(Req r) {
        // Fields may come wrapped in "user" or at the top level of the body.
        JsonObject u = r.body.has("user") ? r.body.getAsJsonObject("user") : r.body;
        List<JsonObject> e = new ArrayList<>();
        // Errors are gathered from every rule and check throws them together as one 422, so a
        // client sees all problems at once.
        checkEmail(e, str(u, "email"), null);
        // Six characters is the minimum: "12345" fails, "123456" passes.
        if (str(u, "password") == null || str(u, "password").length() < 6)
            e.add(error("password", "Password is too short (minimum is 6 characters)"));
        // A name is needed in full_name or first_name; either one is enough.
        if (blank(str(u, "full_name")) && blank(str(u, "first_name")))
            e.add(error("full_name", "Full name can't be blank"));
        check(e);
        JsonObject p = obj("id", next(), "email", str(u, "email").trim(), "password", str(u, "password"),
                "status", "pending", "phone_verified", false, "email_verified", false, "rating", 0,
                "number_of_ratings", 0, "notification", true, "language", "en", "balance", 0);
        w.getAsJsonArray("partners").add(p);
        // apply copies the remaining fields, including a phone number, which triggers the first
        // SMS code.
        apply(p, u);
        r.status = 201;
        return userJson(p);
    }

    private JsonElement updateMe(JsonObject me, Req r) {
        JsonObject u = r.body.has("user") ? r.body.getAsJsonObject("user") : r.body;
        List<JsonObject> e = new ArrayList<>();
        String email = str(u, "email"), phone = str(u, "phone_number");
        // The email checks run only when it differs from the current one ignoring case, so
        // resending the same address never fails as taken.
        if (email != null && !email.equalsIgnoreCase(String.valueOf(str(me, "email")))) checkEmail(e, email, me);
        // Spaces and dashes are removed first, then a + and 8 to 15 digits are needed: "+60 12-345
        // 6789" becomes "+60123456789", eleven digits, and passes.
        if (!blank(phone) && !phone.replaceAll("[\\s-]", "").matches("\\+\\d{8,15}"))
            e.add(error("phone_number", "Phone number is invalid"));
        // The password is optional here, but when given it needs six characters.
        if (str(u, "password") != null && str(u, "password").length() < 6)
            e.add(error("password", "Password is too short (minimum is 6 characters)"));
        check(e);
        apply(me, u);
        return userJson(me);
    }

    private void apply(JsonObject p, JsonObject u) {
        for (String k : new String[]{"email", "password", "first_name", "last_name", "full_name", "birthday", "language"})
            if (str(u, k) != null) p.addProperty(k, str(u, k).trim());
        if (u.has("notification") && u.get("notification").isJsonPrimitive())
            p.addProperty("notification", u.get("notification").getAsBoolean());
        String phone = str(u, "phone_number");
        if (!blank(phone)) {
            phone = phone.replaceAll("[\\s-]", "");
            // A new number clears verification, while sending the same number keeps its state.
            if (!phone.equals(str(p, "phone_number"))) p.addProperty("phone_verified", false);
            p.addProperty("phone_number", phone);
            for (String k : new String[]{"country_calling_code", "national_number"})
                if (str(u, k) != null) p.addProperty(k, str(u, k));
            // A code goes out whenever the number is still unverified, so resending the same
            // unverified number also sends a fresh code.
            if (!bool(p, "phone_verified")) sendSms(p);
        }
        JsonObject a = u.has("address") && u.get("address").isJsonObject() ? u.getAsJsonObject("address") : null;
        if (a != null) {
            // Only these address keys are kept; an id is added when missing and full_address is
            // rebuilt from the parts.
            JsonObject addr = copy(a, "id", "country", "country_code", "state", "city", "route", "number",
                    "latitude", "longitude", "address_note");
            if (!addr.has("id")) addr.addProperty("id", next());
            addr.addProperty("full_address", fullAddress(addr));
            p.add("address", addr);
        }
        // The location may come under either name; only the listed keys are kept and the whole
        // object is replaced.
        JsonElement l = u.has("location") ? u.get("location") : u.get("location_attributes");
        if (l != null && l.isJsonObject())
            p.add("location", copy(l.getAsJsonObject(), "route", "city", "country", "country_code", "latitude", "longitude"));
        if (u.has("vehicle") && u.get("vehicle").isJsonObject()) {
            // A missing vehicle is created with a new id, then only type, color and license_plates
            // are updated.
            if (!p.has("vehicle")) p.add("vehicle", obj("id", next()));
            JsonObject v = p.getAsJsonObject("vehicle"), nv = u.getAsJsonObject("vehicle");
            for (String k : new String[]{"type", "color", "license_plates"})
                if (str(nv, k) != null) v.addProperty(k, str(nv, k));
        }
    }

    private void checkEmail(List<JsonObject> e, String email, JsonObject self) {
        // Only the first failing rule is reported: blank, then format, then taken; self keeps the
        // partner's own record from counting as taken.
        if (blank(email)) e.add(error("email", "Email can't be blank"));
        else if (!EMAIL.matcher(email.trim()).matches()) e.add(error("email", "Email is invalid"));
        else if (find("partners", "email", email.trim()) != null && find("partners", "email", email.trim()) != self)
            e.add(error("email", "Email has already been taken"));
    }

    private void sendSms(JsonObject p) {
        // Four digits padded with zeros: a draw of 42 gives "0042".
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        p.addProperty("sms_code", code);
        // The code is queued under the partner's current phone_number, which is what smsCodes
        // looks up.
        outbox.computeIfAbsent(str(p, "phone_number"), k -> new ArrayList<>()).add(code);
    }

    private JsonObject upload(JsonObject me, Req r, String part) {
        // ISO-8859-1 maps each byte to one char, so positions found in this string are exact byte
        // offsets into the raw body.
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        // Finds the multipart part with this name that carries a filename; without one the upload
        // is refused with 422.
        Matcher m = Pattern.compile("name=\"" + part + "\"; filename=\"([^\"]+)\"").matcher(body);
        if (!m.find()) throw fail(422, part, "Image can't be blank");
        String type = r.ex.getRequestHeaders().getFirst("Content-Type");
        // The file data starts after the blank line that ends the part's headers and stops before
        // the CRLF and the next boundary marker, taken from the Content-Type's boundary= value.
        int start = body.indexOf("\r\n\r\n", m.end()) + 4;
        int end = body.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), start);
        // Each upload gets a fresh path under the partner's id, so the same filename twice makes
        // two entries; picture serves the bytes back from this path.
        String path = "/uploads/" + str(me, "id") + "/" + next() + "-" + m.group(1);
        uploads.put(path, Arrays.copyOfRange(r.raw, start, end));
        String url = url() + path;
        // The image id is a second next(), so it differs from the number inside the path.
        return obj("id", next(), "small", url, "original", url);
    }

    private JsonElement registerDevice(JsonObject me, Req r) {
        JsonObject d = r.body.has("device") ? r.body.getAsJsonObject("device") : r.body;
        if (blank(str(d, "device_token"))) throw fail(422, "device_token", "Device token can't be blank");
        // The token is unique across partners: registering a known token updates that record and
        // moves it to the caller.
        JsonObject dev = find("devices", "device_token", str(d, "device_token"));
        if (dev == null) {
            dev = obj("id", next(), "device_token", str(d, "device_token"));
            w.getAsJsonArray("devices").add(dev);
        }
        for (String k : new String[]{"client", "device_name", "mobile_version"}) if (d.has(k)) dev.add(k, d.get(k));
        dev.addProperty("partner", str(me, "id"));
        // Registering always enables the device again, even one disabled earlier.
        dev.addProperty("enabled", true);
        return dev;
    }

    private JsonElement location(JsonObject me, Req r) {
        JsonObject l = r.body.has("location") && r.body.get("location").isJsonObject() ? r.body.getAsJsonObject("location") : r.body;
        // Coordinates may be JSON numbers or strings, since str reads any primitive; latitude must
        // lie within ±90 and longitude within ±180.
        Double lat = dbl(str(l, "latitude")), lng = dbl(str(l, "longitude"));
        if (lat == null || lng == null || Math.abs(lat) > 90 || Math.abs(lng) > 180)
            throw fail(422, "latitude", "Location is invalid");
        JsonArray orders = new JsonArray();
        for (JsonObject o : all("orders"))
            if (isMine(me, o, "reserved") || isMine(me, o, "picked_up")) orders.add(str(o, "id"));
        JsonObject pos = obj("partner", str(me, "id"), "latitude", lat, "longitude", lng, "orders", orders, "created_at", now());
        w.getAsJsonArray("positions").add(pos);
        // Only latitude and longitude change; route, city and country of the stored location stay.
        JsonObject cur = me.has("location") ? me.getAsJsonObject("location") : new JsonObject();
        cur.addProperty("latitude", lat);
        cur.addProperty("longitude", lng);
        me.add("location", cur);
        return obj("latitude", lat, "longitude", lng, "updated_at", now());
    }

    private JsonObject userJson(JsonObject p) {
        // Only public fields are copied, so password, sms_code, facebook_id and the raw location
        // never leave the server.
        JsonObject u = copy(p, "id", "email", "first_name", "last_name", "full_name", "status", "phone_number",
                "country_calling_code", "national_number", "birthday", "rating", "number_of_ratings", "notification",
                "language", "balance", "vehicle", "profile_picture", "address");
        u.addProperty("type", "courier");
        boolean phone = bool(p, "phone_verified");
        u.addProperty("verified_phone", phone);
        JsonArray v = new JsonArray();
        // Email verification is listed as optional and phone as required, matching
        // checkReservable, which needs only the phone.
        v.add(obj("name", "email", "required", false, "verified", bool(p, "email_verified")));
        v.add(obj("name", "phone", "required", true, "verified", phone));
        u.add("verification", v);
        if (p.has("location")) u.add("location_attributes", p.get("location"));
        String cc = countryCode(p);
        if (cc != null) u.addProperty("country_code", cc);
        // The balance is formatted with the partner's country, or the visit's country when the
        // partner has none.
        u.addProperty("formatted_balance", money(num(p, "balance"), country(cc)));
        return u;
    }

    private static String countryCode(JsonObject p) {
        // The address's country wins over the location's; null when neither has one.
        String cc = str(p.getAsJsonObject("address"), "country_code");
        return cc != null ? cc : str(p.getAsJsonObject("location"), "country_code");
    }

    // ---- orders

    private List<JsonObject> available(Req r) {
        String start = r.q("start_type");
        // "later" is accepted as another name for "scheduled".
        if ("later".equals(start)) start = "scheduled";
        Double lat = r.d("lat"), lng = r.d("lng"), dist = r.d("distance"), minPrice = r.d("min_price");
        Double neLat = r.d("ne_lat"), neLng = r.d("ne_lng"), swLat = r.d("sw_lat"), swLng = r.d("sw_lng");
        Double fromLat = r.d("from_lat"), fromLng = r.d("from_lng"), toLat = r.d("to_lat"), toLng = r.d("to_lng");
        // The radius defaults to 30 km and is shared by the lat/lng, from and to filters.
        double km = dist == null ? 30 : dist;
        String types = r.q("types") == null ? "" : r.q("types").trim();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all("orders")) {
            JsonObject from = o.getAsJsonObject("from");
            double oLat = num(from, "latitude"), oLng = num(from, "longitude");
            // Only active orders with no courier are offered; the filters below apply only when
            // their parameters are present.
            if (!"active".equals(str(o, "status")) || str(o, "courier") != null) continue;
            if (start != null && !start.equalsIgnoreCase(str(o, "start_type"))) continue;
            if (lat != null && lng != null && distance(lat, lng, oLat, oLng) > km) continue;
            // A bounding box needs both corners per axis; giving only ne_lat, for example, filters
            // nothing.
            if (neLat != null && swLat != null && (oLat > neLat || oLat < swLat)) continue;
            if (neLng != null && swLng != null && (oLng > neLng || oLng < swLng)) continue;
            if (minPrice != null && num(o, "courier_earnings") < minPrice) continue;
            if (fromLat != null && fromLng != null && distance(fromLat, fromLng, oLat, oLng) > km) continue;
            // For to_lat/to_lng any one item's destination within the radius is enough.
            if (toLat != null && toLng != null && !deliversNear(o, toLat, toLng, km)) continue;
            if (!types.isEmpty() && !hasType(o, types)) continue;
            out.add(o);
        }
        return out;
    }

    private boolean deliversNear(JsonObject o, double lat, double lng, double km) {
        for (JsonElement i : o.getAsJsonArray("items")) {
            JsonObject to = i.getAsJsonObject().getAsJsonObject("to");
            if (distance(lat, lng, num(to, "latitude"), num(to, "longitude")) <= km) return true;
        }
        return false;
    }

    private boolean hasType(JsonObject o, String types) {
        // Types may be joined by +, spaces or commas, and prefixes are enough: "letters+boxes"
        // keeps orders with any letters or any boxes.
        for (String t : types.split("[+\\s,]+")) {
            if (t.startsWith("letter") && num(o, "letters") > 0) return true;
            if (t.startsWith("box") && num(o, "boxes") > 0) return true;
            if (t.startsWith("luggage") && num(o, "luggage") > 0) return true;
        }
        return false;
    }

    private List<JsonObject> myOrders(JsonObject me, String statuses) {
        List<JsonObject> out = new ArrayList<>();
        List<String> wanted = statuses == null || statuses.trim().isEmpty() ? null
                : java.util.Arrays.asList(statuses.trim().split("\\s*,\\s*"));
        for (JsonObject o : all("orders"))
            if (str(me, "id").equals(str(o, "courier")) && (wanted == null || wanted.contains(str(o, "status")))) out.add(o);
        return out;
    }

    private JsonArray page(JsonObject me, Req r, List<JsonObject> orders) {
        // Newest first by created_at; an order without it counts as time 0 and sorts last.
        orders.sort((a, b) -> Long.compare(ms(str(b, "created_at")), ms(str(a, "created_at"))));
        JsonArray out = new JsonArray();
        for (JsonObject o : slice(r, orders)) out.add(orderJson(me, o));
        return out;
    }

    private <T> List<T> slice(Req r, List<T> list) {
        Double limit = r.d("limit"), page = r.d("page");
        // A missing or non-positive limit returns the whole list.
        if (limit == null || limit <= 0) return list;
        // page counts from 1, and a missing page or one below 1 means the first page: limit 10
        // with page 3 starts at 20 and returns items 20 to 29, or an empty list past the end.
        int from = (int) ((page == null || page < 1 ? 0 : page - 1) * limit);
        return list.subList(Math.min(from, list.size()), Math.min(from + limit.intValue(), list.size()));
    }

    private JsonObject order(String id) {
        JsonObject o = find("orders", "id", id);
        if (o == null) throw fail(404, "id", "Order not found");
        return o;
    }

    private List<JsonObject> group(String id) {
        List<JsonObject> g = new ArrayList<>();
        for (JsonObject o : all("orders")) if (id.equals(str(o, "group_id"))) g.add(o);
        // With no order in the group, the id is taken as one order's id, and order answers 404
        // when that fails too.
        if (g.isEmpty()) g.add(order(id));
        return g;
    }

    private JsonObject wrap(JsonObject me, List<JsonObject> orders) {
        JsonArray a = new JsonArray();
        for (JsonObject o : orders) a.add(orderJson(me, o));
        // The status shown is the first order's; the list is never empty here, since group and
        // cancel always pass at least one order.
        return obj("status", str(orders.get(0), "status"), "orders", a);
    }

    private boolean isMine(JsonObject me, JsonObject o, String status) {
        return str(me, "id").equals(str(o, "courier")) && status.equals(str(o, "status"));
    }

    private void checkReservable(JsonObject me, JsonObject o) {
        // The checks run in this order, so an unapproved account sees that message before any
        // about the order itself.
        if (!"active".equals(str(me, "status"))) throw fail(422, "base", "Your account has not been approved yet");
        if (!bool(me, "phone_verified")) throw fail(422, "phone_number", "Please verify your phone number first");
        String courier = str(o, "courier");
        if (courier != null && !courier.equals(str(me, "id")))
            throw fail(422, "base", "This order has already been taken by another partner");
        // Reserving an order you already hold fails instead of renewing it.
        if (courier != null) throw fail(422, "base", "You have already reserved this order");
        if (!"active".equals(str(o, "status"))) throw fail(422, "status", "This order is no longer available");
    }

    private void reserve(JsonObject me, JsonObject o) {
        o.addProperty("courier", str(me, "id"));
        o.addProperty("status", "reserved");
        // Times here are ISO instants in whole seconds, unlike the millisecond numbers used for
        // records.
        o.addProperty("reserved_at", iso());
    }

    private void checkPickupCode(JsonObject o, String code) {
        // The given code is trimmed before comparing; the stored pickup_code is compared as it is.
        if (code == null || !code.trim().equals(str(o, "pickup_code"))) throw fail(422, "code", "Invalid code");
    }

    private void pickUp(JsonObject o) {
        o.addProperty("status", "picked_up");
        o.addProperty("picked_up_at", iso());
    }

    private JsonElement cancel(JsonObject me, JsonObject o, String reason) {
        // Only an order you reserved and have not picked up can be canceled; it returns to the
        // active pool and the cancellation is logged.
        if (!isMine(me, o, "reserved")) throw fail(422, "status", "Only an order you reserved and have not picked up can be canceled");
        if (blank(reason)) throw fail(422, "reason", "Reason can't be blank");
        o.remove("courier");
        o.remove("reserved_at");
        o.addProperty("status", "active");
        w.getAsJsonArray("cancellations").add(obj("order", str(o, "id"), "partner", str(me, "id"), "reason", reason, "created_at", now()));
        return wrap(me, Collections.singletonList(o));
    }

    private JsonElement confirm(JsonObject me, JsonObject o, Req r) {
        // A missing code becomes an empty string, which matches no item whose code is missing.
        String code = r.s("code") == null ? "" : r.s("code").trim(), itemId = r.s("order_item_id"), reason = r.s("reason");
        // With a reason the call reports a problem instead of delivering, and then a reserved
        // order is enough; without one the order must be picked up.
        if (!isMine(me, o, "picked_up") && !(isMine(me, o, "reserved") && !blank(reason)))
            throw fail(422, "status", "This order is not picked up by you");
        if (!blank(reason)) {
            w.getAsJsonArray("problems").add(obj("order", str(o, "id"), "order_item_id", itemId, "partner", str(me, "id"),
                    "reason", reason, "code", code, "created_at", now()));
            // A problem report leaves the order and its items unchanged and returns the current
            // status.
            return obj("status", str(o, "status"));
        }
        JsonObject item = null;
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            // The last undelivered item whose code (and id, when given) matches is chosen, so an
            // already delivered item can never be delivered twice.
            if ((itemId == null || itemId.equals(str(i, "id"))) && code.equals(str(i, "code")) && !"delivered".equals(str(i, "status")))
                item = i;
        }
        if (item == null) throw fail(422, "code", "Invalid code");
        item.addProperty("status", "delivered");
        item.addProperty("delivered_at", iso());
        // The order stays in its status until every item is delivered; the answer then still shows
        // that status.
        for (JsonElement e : o.getAsJsonArray("items"))
            if (!"delivered".equals(str(e.getAsJsonObject(), "status"))) return obj("status", str(o, "status"));
        o.addProperty("status", "delivered");
        o.addProperty("delivered_at", iso());
        // Cash orders charge our_fee against the partner's balance: a fee of 3.5 on a balance of
        // 10 leaves 6.5.
        if ("cash".equals(str(o, "payment_type")))
            addTransaction(me, "Fee for order " + str(o, "id"), -num(o, "our_fee"), null);
        return obj("status", "delivered");
    }

    private JsonObject orderJson(JsonObject me, JsonObject o) {
        JsonObject j = o.deepCopy(), country = country(str(o.getAsJsonObject("from"), "country_code"));
        // Private fields are stripped from the copy; pickup_code comes back below as "code", and
        // only to the courier holding the order.
        for (String k : new String[]{"pickup_code", "courier", "price", "courier_earnings", "our_fee"}) j.remove(k);
        JsonArray items = new JsonArray();
        JsonObject last = o.getAsJsonObject("from");
        double km = 0;
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject().deepCopy(), to = i.getAsJsonObject("to");
            i.remove("code");
            items.add(i);
            // The distance runs pickup to first drop, then drop to drop, in km: legs of 2.34 and
            // 1.21 give 3.55, shown as 3.6 after rounding to one decimal.
            km += distance(num(last, "latitude"), num(last, "longitude"), num(to, "latitude"), num(to, "longitude"));
            last = to;
        }
        j.add("items", items);
        // The first item's destination and receiver are copied to the top level; an order needs at
        // least one item or this throws and handle answers 500.
        JsonObject first = items.get(0).getAsJsonObject();
        j.add("to", first.get("to"));
        j.add("receiver_name", first.get("receiver_name"));
        j.add("receiver_phone", first.get("receiver_phone"));
        j.addProperty("order_type", items.size() > 1 ? "multiple" : "single");
        j.addProperty("total_distance", Math.round(km * 10) / 10.0);
        j.addProperty("formatted_price", money(num(o, "price"), country));
        j.addProperty("formatted_payment_price", money(num(o, "price"), country));
        j.addProperty("formatted_courier_earnings", money(num(o, "courier_earnings"), country));
        j.addProperty("formatted_our_fee", money(num(o, "our_fee"), country));
        if (str(o, "courier") != null) {
            j.add("courier", userJson(find("partners", "id", str(o, "courier"))));
            if (str(me, "id").equals(str(o, "courier"))) j.addProperty("code", str(o, "pickup_code"));
        }
        if (j.has("images"))
            for (JsonElement e : j.getAsJsonArray("images"))
                for (String k : new String[]{"small", "original"}) {
                    String u = str(e.getAsJsonObject(), k);
                    // Image paths starting with / are made absolute with this server's URL; full
                    // URLs stay as they are.
                    if (u != null && u.startsWith("/")) e.getAsJsonObject().addProperty(k, url() + u);
                }
        return j;
    }

    // ---- money

    private JsonElement report(JsonObject me) {
        JsonObject per = w.getAsJsonObject("payout_period");
        // The period runs from starts_at up to, but not including, ends_at; with no ends_at it is
        // open.
        long start = ms(str(per, "starts_at")), end = per.has("ends_at") ? ms(str(per, "ends_at")) : Long.MAX_VALUE;
        JsonObject cash = obj("orders", new JsonArray()), online = obj("orders", new JsonArray());
        double[] sums = new double[4];
        // Only finished orders delivered within the period count; one with no delivered_at counts
        // as time 0 and is left out.
        for (JsonObject o : myOrders(me, "delivered,completed,rated")) {
            long at = ms(str(o, "delivered_at"));
            if (at < start || at >= end) continue;
            boolean isCash = "cash".equals(str(o, "payment_type"));
            (isCash ? cash : online).getAsJsonArray("orders").add(obj("id", str(o, "id"), "payment_type", str(o, "payment_type"),
                    "formatted_courier_earnings", f2(num(o, "courier_earnings")), "formatted_our_fee", f2(num(o, "our_fee")),
                    "delivered_at", str(o, "delivered_at")));
            // sums holds cash earnings, cash fee, online earnings and online fee, in that order.
            sums[isCash ? 0 : 2] += num(o, "courier_earnings");
            sums[isCash ? 1 : 3] += num(o, "our_fee");
        }
        cash.addProperty("total_partner_earnings", f2(sums[0]));
        cash.addProperty("total_ezy_earnings", f2(sums[1]));
        online.addProperty("total_partner_earnings", f2(sums[2]));
        online.addProperty("total_ezy_earnings", f2(sums[3]));
        // Only online earnings count, minus payouts already requested in the period: 50 online
        // earned with 20 pending leaves 30.
        double total = sums[2] - requested(me, start, end);
        String currency = str(per, "currency");
        // total is rounded to cents as a number, while formatted_total is a two-decimal string
        // followed by the currency.
        return obj("total", Math.round(total * 100) / 100.0, "formatted_total", f2(total) + " " + currency,
                "currency", currency, "cash", cash, "online", online, "starts_at", str(per, "starts_at"));
    }

    private double requested(JsonObject me, long start, long end) {
        double sum = 0;
        for (JsonObject p : all("payouts")) {
            long at = ms(str(p, "created_at"));
            // Payouts count unless rejected, so pending and paid ones both lower what is left.
            if (str(me, "id").equals(str(p, "partner")) && !"rejected".equals(str(p, "status")) && at >= start && at < end)
                sum += num(p, "amount");
        }
        return sum;
    }

    private JsonElement requestPayout(JsonObject me, Req r) {
        JsonObject per = w.getAsJsonObject("payout_period");
        JsonObject p = r.body.has("payout") ? r.body.getAsJsonObject("payout") : r.body;
        JsonObject acc = p.has("withdrawal_account_attributes") && p.get("withdrawal_account_attributes").isJsonObject()
                ? p.getAsJsonObject("withdrawal_account_attributes") : new JsonObject();
        Double amount = dbl(str(p, "amount"));
        // The balance is report's total, so only online earnings of the current period can be paid
        // out.
        double balance = report(me).getAsJsonObject().get("total").getAsDouble(), min = num(per, "minimum_amount");
        List<JsonObject> e = new ArrayList<>();
        String type = str(acc, "account_type");
        // Only the first failing amount rule is reported: positive, then the period minimum, then
        // the balance.
        if (amount == null || amount <= 0) e.add(error("amount", "Amount must be greater than 0"));
        else if (amount < min) e.add(error("amount", "Amount must be at least " + f2(min) + " " + str(per, "currency")));
        else if (amount > balance) e.add(error("amount", "Amount exceeds your available balance of " + f2(balance) + " " + str(per, "currency")));
        if ("paypal".equals(type)) {
            if (str(acc, "paypal_email") == null || !EMAIL.matcher(str(acc, "paypal_email")).matches())
                e.add(error("paypal_email", "Paypal email is invalid"));
        } else if ("wire".equals(type)) {
            // Wire transfers need all five fields; each message comes from its key, so "bank_name"
            // gives "Bank name can't be blank".
            for (String k : new String[]{"bank_name", "bank_address", "account", "beneficiary_name", "swift"})
                if (blank(str(acc, k))) e.add(error(k, k.substring(0, 1).toUpperCase(Locale.US) + k.substring(1).replace('_', ' ') + " can't be blank"));
        } else {
            e.add(error("account_type", "Account type must be wire or paypal"));
        }
        // Any pending payout of the caller blocks a new request until its status changes.
        for (JsonObject old : all("payouts"))
            if (str(me, "id").equals(str(old, "partner")) && "pending".equals(str(old, "status")))
                e.add(error("base", "You already have a pending payout request"));
        check(e);
        // The account is saved only after every check passes, and becomes what payouts/info
        // returns.
        me.add("withdrawal_account", copy(acc, "account_type", "paypal_email", "bank_name", "bank_address", "account", "beneficiary_name", "swift"));
        JsonObject payout = obj("id", next(), "partner", str(me, "id"), "amount", amount, "currency", str(per, "currency"),
                "status", "pending", "created_at", iso(), "withdrawal_account", me.get("withdrawal_account"));
        w.getAsJsonArray("payouts").add(payout);
        r.status = 201;
        return payout;
    }

    private JsonObject addTransaction(JsonObject me, String title, double amount, String molId) {
        // The new balance is rounded to cents while the amount stays as given: 10 plus -3.456
        // gives 6.54.
        double old = num(me, "balance"), now = Math.round((old + amount) * 100) / 100.0;
        me.addProperty("balance", now);
        JsonObject t = obj("id", next(), "partner", str(me, "id"), "title", title, "amount", amount, "old_balance", old,
                "new_balance", now, "mol_transaction_id", molId, "created_at", now());
        w.getAsJsonArray("transactions").add(t);
        return t;
    }

    private JsonObject txJson(JsonObject me, JsonObject t) {
        JsonObject c = country(countryCode(me));
        double amount = num(t, "amount");
        // A sign is always shown: 5 becomes "+" and -5 becomes "-", each before the symbol and
        // 5.00.
        String formatted = (amount < 0 ? "-" : "+") + money(Math.abs(amount), c);
        return obj("id", str(t, "id"), "title", str(t, "title"), "formatted_amount", formatted, "display_amount", formatted,
                "amount_value", amount, "formatted_old_balance", money(num(t, "old_balance"), c),
                "formatted_new_balance", money(num(t, "new_balance"), c), "created_at", t.get("created_at").getAsLong());
    }

    private JsonElement bankTopUp(JsonObject me, Req r) {
        // Every field here is read from the query, which also accepts the order[...] forms through
        // q.
        Double amount = dbl(r.q("transfer_amount"));
        JsonObject c = country(countryCode(me));
        double min = num(c, "minimum_topup");
        List<JsonObject> e = new ArrayList<>();
        if (amount == null || amount <= 0) e.add(error("transfer_amount", "Transfer amount is not a number"));
        else if (amount < min) e.add(error("transfer_amount", "Transfer amount must be greater than or equal to " + f2(min)));
        if (blank(r.q("transfer_number"))) e.add(error("transfer_number", "Transfer number can't be blank"));
        if (blank(r.q("transfer_date"))) e.add(error("transfer_date", "Transfer date can't be blank"));
        // bank_info_id must equal the id of an entry in the world's bank_info array.
        if (find("bank_info", "id", r.q("bank_info_id")) == null) e.add(error("bank_info_id", "Bank info is invalid"));
        check(e);
        JsonObject t = obj("id", next(), "partner", str(me, "id"), "amount", amount, "status", "pending", "created_at", now());
        for (String k : new String[]{"transfer_number", "transfer_date", "bank_info_id", "bank", "doc_no"}) t.addProperty(k, r.q(k));
        // A receipt is stored only when the body holds a file part; its part name is "image".
        if (r.raw.length > 0 && new String(r.raw, StandardCharsets.ISO_8859_1).contains("filename=\""))
            t.add("receipt", upload(me, r, "image"));
        // The request stays pending; the balance does not change here.
        w.getAsJsonArray("topup_requests").add(t);
        return t;
    }

    private JsonElement molPayTopUp(JsonObject me, Req r) {
        Double amount = dbl(r.s("amount"));
        String txn = r.s("mol_transaction_id"), order = r.s("order_id");
        List<JsonObject> e = new ArrayList<>();
        // Only status_code "00" counts as paid, and all rules are checked so every problem comes
        // back at once.
        if (!"00".equals(r.s("status_code"))) e.add(error("status_code", "The payment was not successful"));
        if (amount == null || amount <= 0) e.add(error("amount", "Amount is not a number"));
        if (blank(txn)) e.add(error("mol_transaction_id", "Transaction id can't be blank"));
        else if (find("transactions", "mol_transaction_id", txn) != null)
            e.add(error("mol_transaction_id", "This transaction has already been used"));
        // When order_id is given it must be the caller's partner id.
        if (order != null && !order.equals(str(me, "id"))) e.add(error("order_id", "The payment belongs to another account"));
        check(e);
        // The channel is read only from the top level of the body and is added to the title in
        // brackets when present.
        JsonObject t = addTransaction(me, "Top-up via MOLPay" + (str(r.body, "channel") == null ? "" : " (" + str(r.body, "channel") + ")"), amount, txn);
        return obj("balance", num(me, "balance"), "formatted_balance", userJson(me).get("formatted_balance"),
                "transaction", txJson(me, t));
    }

    // ---- Google web API

    private JsonElement geocode(String address) {
        JsonArray results = new JsonArray();
        // A blank address answers INVALID_REQUEST with no results, while a non-blank one that
        // matches nothing gives ZERO_RESULTS.
        if (address == null || address.trim().isEmpty()) return obj("status", "INVALID_REQUEST", "results", results);
        for (JsonObject p : places(address)) {
            JsonObject location = obj("lat", num(p, "lat"), "lng", num(p, "lng"));
            results.add(obj("formatted_address", str(p, "formatted_address"), "place_id", str(p, "place_id"),
                    "address_components", p.get("address_components"), "geometry", obj("location", location, "location_type", "ROOFTOP"),
                    "types", p.get("types")));
        }
        return obj("status", results.size() == 0 ? "ZERO_RESULTS" : "OK", "results", results);
    }

    private JsonElement autocomplete(String input) {
        JsonArray predictions = new JsonArray();
        for (JsonObject p : places(input))
            predictions.add(obj("description", str(p, "formatted_address"), "place_id", str(p, "place_id")));
        return obj("status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK", "predictions", predictions);
    }

    private List<JsonObject> places(String text) {
        List<JsonObject> out = new ArrayList<>();
        // The text is lower-cased and split on anything but letters and digits: "Main St, 5" gives
        // "main", "st" and "5".
        String[] words = text == null ? new String[0] : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+");
        for (JsonObject p : all("places")) {
            String hay = (str(p, "name") + " " + str(p, "formatted_address")).toLowerCase(Locale.ROOT);
            boolean match = false;
            for (String word : words) {
                if (word.isEmpty()) continue;
                // Every word must appear in the place's name or address; the first missing word
                // ends the check.
                match = hay.contains(word);
                if (!match) break;
            }
            // Text with no words leaves match false, so an empty or punctuation-only query finds
            // nothing.
            if (match) out.add(p);
        }
        return out;
    }

    // ---- helpers

    private List<JsonObject> all(String name) {
        List<JsonObject> out = new ArrayList<>();
        // The list is new but holds the world's own objects, so changes to them change w; a
        // missing array throws and handle answers 500.
        for (JsonElement e : w.getAsJsonArray(name)) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject find(String name, String key, String value) {
        if (value == null) return null;
        // The value is trimmed and compared ignoring case; numbers and booleans match as text, so
        // "7001" finds id 7001, and the first match wins.
        for (JsonObject o : all(name)) if (value.trim().equalsIgnoreCase(str(o, key))) return o;
        return null;
    }

    private JsonObject country(String alpha2) {
        JsonObject c = find("countries", "alpha2", alpha2);
        // An unknown or missing code falls back to the country of the visit entry.
        return c != null ? c : find("countries", "alpha2", str(w.getAsJsonObject("visit"), "countryCode"));
    }

    private static String money(double v, JsonObject country) {
        // The minus goes before the symbol: -3.5 with symbol "$" gives "-$ 3.50".
        return (v < 0 ? "-" : "") + str(country, "currency_symbol") + " " + f2(Math.abs(v));
    }

    private static String f2(double v) {
        // Locale.US keeps the decimal separator a dot whatever the machine's locale is.
        return String.format(Locale.US, "%.2f", v);
    }

    private static String fullAddress(JsonObject a) {
        StringBuilder b = new StringBuilder();
        // Number and route make the street, "12 Main St", then city, state and country follow,
        // skipping blank parts and joined by commas.
        String street = ((str(a, "number") == null ? "" : str(a, "number") + " ") + (str(a, "route") == null ? "" : str(a, "route"))).trim();
        for (String part : new String[]{street, str(a, "city"), str(a, "state"), str(a, "country")})
            if (!blank(part)) b.append(b.length() == 0 ? "" : ", ").append(part.trim());
        return b.toString();
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        // Haversine distance in km on a sphere of radius 6371: one degree of latitude gives about
        // 111.2.
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static long ms(String iso) {
        // Needs an ISO-8601 instant ending in Z; any other form throws, which handle turns into
        // 500; null gives 0.
        return iso == null ? 0 : Instant.parse(iso).toEpochMilli();
    }

    private static String iso() {
        return Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString();
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private String next() {
        return String.valueOf(++seq);
    }

    private String secret() {
        // Two random longs in hex, up to 32 characters; leading zeros are dropped, so a token can
        // be shorter.
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        // Missing keys and JSON nulls are skipped, and values are deep copies, so the result
        // shares nothing with from.
        for (String k : keys) if (from.has(k) && !from.get(k).isJsonNull()) o.add(k, from.get(k).deepCopy());
        return o;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            // Arguments come in key-value pairs; null becomes JSON null, numbers and booleans stay
            // typed, and anything else is stored as its toString.
            o.add((String) kv[i], v == null ? null : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static String str(JsonObject o, String k) {
        // Any primitive is read as text, so true gives "true" and 5 gives "5"; objects, arrays,
        // JSON null and missing keys give null.
        return o == null || !o.has(k) || !o.get(k).isJsonPrimitive() ? null : o.get(k).getAsString();
    }

    private static double num(JsonObject o, String k) {
        Double d = dbl(str(o, k));
        // Missing or non-numeric values count as 0.
        return d == null ? 0 : d;
    }

    private static boolean bool(JsonObject o, String k) {
        // True only for JSON true or the string "true".
        return "true".equals(str(o, k));
    }

    private static Double dbl(String s) {
        try {
            // Surrounding spaces are ignored; text that is not a number gives null rather than
            // throwing.
            return s == null ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JsonObject error(String attribute, String message) {
        JsonArray m = new JsonArray();
        m.add(message);
        return obj("attribute", attribute, "full_messages", m);
    }

    private static JsonObject errors(String attribute, String message) {
        JsonArray a = new JsonArray();
        a.add(error(attribute, message));
        // Every error body has the form {"error":[{"attribute":...,"full_messages":[...]}]},
        // whether from fail or check.
        return obj("error", a);
    }

    private static void check(List<JsonObject> errors) {
        if (errors.isEmpty()) return;
        JsonArray a = new JsonArray();
        for (JsonObject e : errors) a.add(e);
        throw new Fail(422, obj("error", a));
    }

    private static Fail fail(int code, String attribute, String message) {
        return new Fail(code, errors(attribute, message));
    }

    private static class Fail extends RuntimeException {
        final int code;
        final JsonObject body;

        Fail(int code, JsonObject body) {
            // No stack trace is recorded, which keeps throwing it cheap.
            super(null, null, false, false);
            this.code = code;
            this.body = body;
        }
    }

    /** One request: method, decoded path and query, raw body and its JSON form. */
    private static class Req {
        final HttpExchange ex;
        final String method, path;
        final Map<String, String> query = new HashMap<>();
        final byte[] raw;
        JsonObject body = new JsonObject();
        String[] g;
        int status = 200;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int i = pair.indexOf('=');
                    if (pair.isEmpty()) continue;
                    // Names and values are URL-decoded, so + becomes a space; a later duplicate
                    // overwrites an earlier one and a name without = maps to "".
                    query.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                            i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
            raw = readAll(ex);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            // The body is parsed as JSON only when the Content-Type mentions json and the text is
            // an object; otherwise body stays empty and only raw holds it.
            if (type != null && type.contains("json") && raw.length > 0) {
                JsonElement e = GSON.fromJson(new String(raw, StandardCharsets.UTF_8), JsonElement.class);
                if (e != null && e.isJsonObject()) body = e.getAsJsonObject();
            }
        }

        private static byte[] readAll(HttpExchange ex) throws IOException {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reads until the stream reports no more bytes; the whole body is kept in memory.
            for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }

        boolean is(String m, String regex) {
            Matcher x = Pattern.compile(regex).matcher(path);
            // The regex must match the whole path; on success its groups go into g, so the handler
            // reads g[1], and each successful match replaces g.
            if (!m.equals(method) || !x.matches()) return false;
            g = new String[x.groupCount() + 1];
            for (int i = 0; i <= x.groupCount(); i++) g[i] = x.group(i);
            return true;
        }

        String q(String name) {
            // Falls back to the order[name] form, so order[lat]=3.1 answers q("lat").
            return query.containsKey(name) ? query.get(name) : query.get("order[" + name + "]");
        }

        Double d(String name) {
            return dbl(q(name));
        }

        /** A body value, top level first, then one level down, then the query. */
        String s(String key) {
            // {"user":{"email":"x"}} gives "x" for email; nested objects are searched in body
            // order and only one level deep.
            String v = str(body, key);
            for (Map.Entry<String, JsonElement> e : body.entrySet())
                if (v == null && e.getValue().isJsonObject()) v = str(e.getValue().getAsJsonObject(), key);
            // The query fallback uses the exact name, without the order[...] form that q accepts.
            return v != null ? v : query.get(key);
        }
    }
}
