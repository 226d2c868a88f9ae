// Stand-in for the app's PHP backend (Constants.BASE_URL and the other hosts the code names): an HTTPS server on
// port 443 of the address stubs/hosts gives those names (127.0.0.1), with the key store of tls-keystore.sh.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers every path the app calls, under any first path segment (/anyhelp/, /app/): the
 * RestClient calls (form field "jsondata" = {"RequestInfo":[{"key":..,"value":..}]}), the loopj
 * GET/POST URLs, the image folders and the policy pages. State lives in memory, seeded from
 * stubs/backend/seed.json; every reply is computed from it. Rows are maps whose keys are the reply
 * keys of the models in com.welvoria.anyhelp.classes; keys starting with "_" stay internal.
 */
public class BackendServer {

    /**
     * Runs an in-memory HTTPS server that imitates the app's PHP backend for tests. start() loads
     * the seed through reset(), binds port 443 and hands each exchange to serve(), which drops the
     * first path segment, merges query, urlencoded and multipart fields into one form map and,
     * while holding LOCK, calls route(). route() answers image folders, policy pages and loopj
     * scripts itself and passes every other script name to api(), which reads the "jsondata" pairs
     * and reads or changes the static tables. Replies are maps turned into JSON whose "Status" is
     * "1" on success; an unknown script gives 404 and any exception gives 500.
     */
    static final String SEED_FILE = "stubs/backend/seed.json";
    static final List<String> IMAGE_DIRS = Arrays.asList("profilePhoto", "firmProfilePhoto", "firmPoster",
            "uploads", "subCategoryImages", "subSubCategoryImages", "subSubCatPoster");
    /**
     * The day keys of a timings map, in the order get_firm_timings.php lists them;
     * put_business_timings.php matches a selected day to these by its first three letters.
     */
    static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};
    /**
     * Seconds in a day. Every timestamp here is in epoch seconds (see now()), so a count of
     * listing days is multiplied by this before it is added to an expiry.
     */
    static final long DAY = 86400L;
    /**
     * Radius for location-filtered listings: detailsList() drops a firm whose parsed position is
     * more than this many kilometres from the user's chosen point, and keeps a firm that has no
     * coordinates.
     */
    static final double NEAR_KM = 50.0;
    /**
     * Prefix of the sub-category logo_url values, so the app fetches those images from this
     * server's subCategoryImages folder.
     */
    static final String BASE_URL = "https://backend-host.example/anyhelp/";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Synchronized because serve() runs on pool threads and logs outside LOCK; log() copies it
     * under the list's own monitor, which iteration over a synchronized list needs.
     */
    private static final List<String> LOG = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Guards every table below. reset(), setVersion(), setOfferClosed() and each route() call hold
     * it, so a request reads and changes state as one step.
     */
    private static final Object LOCK = new Object();
    /**
     * Source of the six-digit OTPs that forgotPassword() makes.
     */
    private static final Random RANDOM = new SecureRandom();
    /**
     * Set only after the server has started; start() checks it so that later calls return at once.
     */
    private static HttpsServer server;

    // seed
    private static List<Map<String, String>> mainCats, subCats, subSubCats, offers;
    /**
     * Single seed objects: version feeds version_info.php and is changed by setVersion();
     * referScheme holds the referral day counts that updateFirm() reads and that
     * get_refer_warning.php returns whole.
     */
    private static Map<String, String> version, referScheme;
    // state
    private static List<Map<String, String>> users, firms, myCats, services, enquiries, reviews, posters, gallery;
    /**
     * timings maps a provider's user id to day -> time text; otps maps a mobile number to its
     * pending code and message and job ids and, once confirmed, to verified=yes.
     */
    private static Map<String, Map<String, String>> timings, otps;
    /**
     * views counts detail views per firm id; counters holds the last number handed out per table
     * or file-name sequence (see next()), so ids start again at 1 after each reset.
     */
    private static Map<String, Integer> views, counters;
    /**
     * Epoch second of each mobile's last completed password reset; forgotPassword() refuses a new
     * OTP within a DAY of it.
     */
    private static Map<String, Long> lastReset;
    /**
     * Uploaded images keyed by "dir/stem.png"; image() looks here before it draws a seed category
     * image.
     */
    private static Map<String, byte[]> files;

    /** Starts the server once per JVM; later calls return at once. */
    public static synchronized void start() {
        // Repeat calls in the same class loader stop here.
        if (server != null) return;
        // The system property is shared by every class loader in the JVM while the static server
        // field is not, so a second copy of this class fails here with a clear message instead of
        // trying to bind port 443 a second time.
        if (Boolean.getBoolean("backend.running")) {
            throw new IllegalStateException("the backend already runs in this JVM, started by a copy of backend.BackendServer"
                    + " loaded by another class loader (a second Robolectric sandbox); keep package \"backend\" out of the"
                    + " sandbox (InstrumentationConfiguration.Builder.doNotAcquirePackage) or use one sandbox configuration");
        }
        // The tables must exist before the first request can arrive.
        reset();
        try {
            // Binds to whatever address the host name resolves to, with a backlog of 50 pending
            // connections.
            final HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("backend-host.example"), 443), 50);
            s.setHttpsConfigurator(new HttpsConfigurator(tls()));
            s.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            // Each request runs on a pooled daemon thread named "backend"; serve() serialises all
            // work on state through LOCK.
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            // Started from a daemon thread so the dispatcher thread is a daemon too and never keeps a JVM alive.
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            // join() only waits for HttpsServer.start() to launch the dispatcher and return, so
            // server is set once the dispatcher is running.
            starter.join();
            server = s;
            // Marks the JVM for the check above.
            System.setProperty("backend.running", "true");
            log("backend listening on " + s.getAddress());
        } catch (IOException | InterruptedException | GeneralSecurityException e) {
            throw new IllegalStateException("backend could not start on port 443", e);
        }
    }

    /** The server's TLS: the key store that the JVMs running the app trust (-Djavax.net.ssl.trustStore). */
    private static SSLContext tls() throws IOException, GeneralSecurityException {
        // The same file and password serve as this server's key store and as the clients' trust
        // store, so the certificate the server presents is one the clients already trust; without
        // the properties the defaults shown are used.
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("javax.net.ssl.trustStore", "target/backend-tls.p12")))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        // No trust managers or random source are given, so the JDK defaults apply; clients are not
        // asked for certificates.
        tls.init(keyManagers.getKeyManagers(), null, null);
        return tls;
    }

    /** Drops all state (and the log) and reloads the seed. */
    public static void reset() {
        // Held so a reset never interleaves with a request being routed.
        synchronized (LOCK) {
            // Clearing the log here lets a test read only the lines made after its own reset.
            LOG.clear();
            JsonObject seed;
            try (InputStreamReader in = new InputStreamReader(Files.newInputStream(Paths.get(SEED_FILE)), StandardCharsets.UTF_8)) {
                // Each seed array becomes a list of string maps through rows(), which reads every
                // value as a string.
                seed = new JsonParser().parse(in).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + SEED_FILE, e);
            }
            mainCats = rows(seed.getAsJsonArray("main_categories"));
            subCats = rows(seed.getAsJsonArray("sub_categories"));
            subSubCats = rows(seed.getAsJsonArray("sub_sub_categories"));
            offers = rows(seed.getAsJsonArray("offers"));
            version = row(seed.getAsJsonObject("version"));
            referScheme = row(seed.getAsJsonObject("refer_scheme"));
            // Everything made by requests starts empty, and because counters is replaced too, ids
            // restart at 1.
            users = new ArrayList<>();
            firms = new ArrayList<>();
            myCats = new ArrayList<>();
            services = new ArrayList<>();
            enquiries = new ArrayList<>();
            reviews = new ArrayList<>();
            posters = new ArrayList<>();
            gallery = new ArrayList<>();
            timings = new HashMap<>();
            otps = new HashMap<>();
            views = new HashMap<>();
            counters = new HashMap<>();
            lastReset = new HashMap<>();
            files = new HashMap<>();
        }
    }

    /** The server's log lines (requests, OTPs). Every line also goes to System.out. */
    public static List<String> log() {
        // Returns a snapshot, so callers can iterate while requests keep logging.
        synchronized (LOG) {
            return new ArrayList<>(LOG);
        }
    }

    /** Changes what version_info.php reports (current and force version code, "0" = optional update). */
    public static void setVersion(String versionCode, String isUpdateMust) {
        synchronized (LOCK) {
            // Changes the seed map in place; the next reset() reloads the seed file and undoes it.
            version.put("current_version_no", versionCode);
            version.put("current_version_name", versionCode + ".0");
            version.put("is_update_must", isUpdateMust);
        }
    }

    /** Opens or closes the seed offer; a business added while it is closed gets no free listing days. */
    public static void setOfferClosed(boolean closed) {
        synchronized (LOCK) {
            // Changes every offer row. offerOpen() treats any value but "no" as closed, so the
            // offers query then reports them closed and updateFirm() grants no offer days.
            for (Map<String, String> o : offers) o.put("is_offer_close", closed ? "yes" : "no");
        }
    }

    public static void main(String[] args) throws InterruptedException {
        // Blocks the main thread for good; the server threads are daemons, so this join is what
        // keeps a run from the command line alive.
        start();
        Thread.currentThread().join();
    }

    /**
     * Called from request threads without LOCK; the list's own synchronisation covers the add.
     */
    static void log(String line) {
        LOG.add(line);
        System.out.println("[backend] " + line);
    }

    // ---------------------------------------------------------------- HTTP

    private static class Reply {
        /**
         * HTTP status, Content-Type and body of one response, built by route() and written by
         * serve().
         */
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        Reply reply;
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        try {
            // The body is read once, before parsing, so the multipart and urlencoded paths both
            // work on the same bytes.
            byte[] body = readAll(ex.getRequestBody());
            List<String> segs = new ArrayList<>();
            for (String s : path.split("/")) if (!s.isEmpty()) segs.add(s);
            // The first segment is dropped whatever it is, so /anyhelp/login.php and
            // /app/login.php both become [login.php]; a one-segment path such as /login.php is
            // kept as it is.
            if (segs.size() > 1) segs = segs.subList(1, segs.size());
            // Query parameters go in first, so body fields of the same name overwrite them.
            Map<String, String> form = new HashMap<>(parseQuery(ex.getRequestURI().getRawQuery()));
            Map<String, byte[]> uploads = new HashMap<>();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, form, uploads);
            } else if (body.length > 0) {
                // The body becomes text as ISO-8859-1 so each byte maps to one char; URLDecoder
                // then decodes the %-escapes as UTF-8.
                form.putAll(parseQuery(new String(body, StandardCharsets.ISO_8859_1)));
            }
            // Only routing holds LOCK; reading the body and writing the reply happen outside it.
            synchronized (LOCK) {
                reply = route(method, segs, form, uploads);
            }
        } catch (Exception e) {
            log("error in " + method + " " + path + ": " + e);
            reply = new Reply(500, "text/plain", ("error: " + e).getBytes(StandardCharsets.UTF_8));
        }
        log(method + " " + path + " -> " + reply.code);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        // A length of -1 tells HttpServer there is no body, since 0 would mean chunked encoding.
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Reply route(String method, List<String> segs, Map<String, String> form, Map<String, byte[]> uploads) {
        // Two segments under an image folder, e.g. subCategoryImages/4.png, name a file; any other
        // path with more than one segment is 404.
        if (segs.size() == 2 && IMAGE_DIRS.contains(segs.get(0))) return image(segs.get(0), segs.get(1));
        if (segs.size() != 1) return notFound();
        String name = segs.get(0);
        switch (name) {
            case "privacyPolicy.php":
                return html("Privacy Policy", "Any Help? stores the details you enter (name, mobile number, e-mail, business details) only to run the service. They are not sold or shared.");
            case "termsAndCondition.php":
                return html("Terms and Conditions", "By using Any Help? you agree to list true business details and to use enquiries and reviews fairly.");
            // These scripts come from loopj calls with plain form fields rather than a jsondata
            // body.
            case "get_poster_details_list.php":
                return json(posterList(form.get("serviceProviderId")));
            case "get_user_images.php":
                return json(userImages(form.get("serviceProviderId")));
            case "get_search_suggestions.php":
                return json(suggestions(first(form, "searchString")));
            case "profile_photo_upload.php":
            case "firm_photo_upload.php":
            case "imageuploadOthers.php":
            case "PosterUpload.php":
                // The four upload scripts share formUpload(), which branches on the name.
                return json(formUpload(name, form, uploads));
            default:
                break;
        }
        // Every other name is a RestClient script; api() returns null for names it does not know,
        // and that becomes 404.
        Map<String, String> in = requestInfo(form.get("jsondata"));
        Map<String, Object> out = api(name, in);
        return out == null ? notFound() : json(out);
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
    }

    private static Reply json(Object o) {
        // Every JSON reply has HTTP 200; success or failure is told by the Status value inside.
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(String title, String text) {
        // Builds a minimal page; both callers pass fixed text.
        String page = "<html><head><title>" + title + "</title></head><body><h2>" + title + "</h2><p>" + text + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply image(String dir, String name) {
        byte[] data = files.get(dir + "/" + name);
        // Seed category images are never stored: a missing file for a known category id is drawn
        // on request by png(), so its colour depends only on the file name.
        if (data == null && isSeedImage(dir, stem(name))) data = png(name);
        if (data == null) return notFound();
        // The content type comes from the first two bytes: FF D8 begins a JPEG, and anything else
        // is sent as PNG.
        boolean jpeg = data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8;
        return new Reply(200, jpeg ? "image/jpeg" : "image/png", data);
    }

    private static boolean isSeedImage(String dir, String stem) {
        // Category images are named after the category id: subCategoryImages/<sub_cat_id>.png etc.
        if (dir.equals("subCategoryImages")) return any(subCats, "sub_cat_id", stem);
        // Sub-sub-category images and posters are both named by sub_sub_cat_id; every other folder
        // holds only uploads.
        if (dir.equals("subSubCategoryImages") || dir.equals("subSubCatPoster")) return any(subSubCats, "sub_sub_cat_id", stem);
        return false;
    }

    // ---------------------------------------------------------------- RestClient calls

    private static Map<String, Object> api(String name, Map<String, String> in) {
        switch (name) {
            // The app sends a mobile number or an e-mail under "email", and userByContact()
            // matches either. A wrong password and an unknown contact both give Status 0.
            case "login.php": {
                Map<String, String> u = userByContact(in.get("email").trim());
                if (u == null || !u.get("_password").equals(in.get("password"))) return status("0");
                // The latest device token replaces the one stored at registration.
                u.put("_token_id", in.get("tokenId"));
                return data(userOut(u));
            }
            case "new_registration.php": {
                // Only mobile and e-mail are trimmed. An empty mobile or password gives Status 0,
                // and Status 2 means the mobile, or a non-empty e-mail, is already registered.
                String mobile = in.get("Contact").trim(), email = in.get("Email").trim();
                if (mobile.isEmpty() || in.get("Password").isEmpty()) return status("0");
                if (userByContact(mobile) != null || (!email.isEmpty() && userByContact(email) != null)) return status("2");
                // Ids come from the "user" counter, so the first registration after a reset gets
                // user_id "1".
                Map<String, String> u = newRow("user", "user_id");
                u.put("fname", in.get("fName"));
                u.put("lname", in.get("lName"));
                u.put("email", email);
                u.put("mobile", mobile);
                // Every new user starts as a plain user; updateFirm() sets this to "yes" when the
                // user's first firm is added.
                u.put("is_service_provider", "no");
                u.put("profile_logo_url", "");
                u.put("profile_photo_is_set", "no");
                // The underscore keys stay out of replies: userOut() picks only listed keys and
                // out() skips them.
                u.put("_password", in.get("Password"));
                u.put("_token_id", in.get("tokenId"));
                u.put("_registered", in.get("currentTime"));
                users.add(u);
                return status("1");
            }
            case "get_user_details.php": {
                // Looks up the firm the user owns, not the user row. Either key spelling is
                // accepted, and when neither is sent first() yields "", which matches no firm.
                Map<String, String> f = firmOfUser(first(in, "UserId", "userId"));
                return f == null ? status("0") : data(firmOut(f));
            }
            case "get_user_mob_email.php": {
                Map<String, String> u = find(users, "user_id", first(in, "userId", "UserId"));
                if (u == null) return status("0");
                // Only these two fields are returned.
                return data(pick(u, "email", "mobile"));
            }
            case "get_user_profile.php": {
                Map<String, String> u = find(users, "user_id", first(in, "userId", "UserId"));
                return u == null ? status("0") : data(userOut(u));
            }
            case "submit_firebase_id.php": {
                Map<String, String> u = find(users, "user_id", in.get("userId"));
                if (u == null) return status("0");
                u.put("_firebase_reg_id", in.get("FirebaseRegId"));
                return status("1");
            }
            case "forgotPass.php":
                return forgotPassword(in);
            case "confirm_otp.php": {
                // Fails if no code is pending, the trimmed code differs, or a non-empty msgId
                // differs from the one forgotPassword() issued; an empty msgId skips that last
                // check.
                String mobile = in.get("mobileNo");
                Map<String, String> otp = otps.get(mobile);
                if (otp == null || otp.get("otp") == null || !otp.get("otp").equals(in.get("Otp").trim())
                        || (!in.get("msgId").isEmpty() && !in.get("msgId").equals(otp.get("msg_id")))) {
                    return status("0");
                }
                // The code is consumed, so a second confirmation gives Status 0, and "verified" is
                // what lets set_new_password.php go ahead.
                otp.remove("otp");
                otp.put("verified", "yes");
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("mobile_no", mobile);
                return data(r);
            }
            case "set_new_password.php": {
                String mobile = in.get("Mobile");
                // Needs an earlier confirm_otp.php for the same mobile. On success the OTP entry
                // is dropped and the reset time recorded, which blocks a new OTP for that mobile
                // for a day.
                Map<String, String> u = find(users, "mobile", mobile);
                Map<String, String> otp = otps.get(mobile);
                if (u == null || otp == null || !"yes".equals(otp.get("verified")) || in.get("newPassword").isEmpty()) return status("0");
                u.put("_password", in.get("newPassword"));
                otps.remove(mobile);
                lastReset.put(mobile, now());
                return status("1");
            }
            case "change_password.php": {
                Map<String, String> u = find(users, "user_id", in.get("UserId"));
                // The old password must match exactly, and an empty new password is refused.
                if (u == null || !u.get("_password").equals(in.get("oldPassword")) || in.get("newPassword").isEmpty()) return status("0");
                u.put("_password", in.get("newPassword"));
                return status("1");
            }
            case "update_user_profile.php": {
                Map<String, String> u = find(users, "user_id", in.get("UserId"));
                if (u == null) return status("0");
                String mobile = in.get("Contact").trim(), email = in.get("Email").trim();
                // Status 3 when the new mobile or e-mail belongs to a different user. Keeping the
                // user's own current values is allowed, because the lookup then returns this same
                // row.
                Map<String, String> other = userByContact(mobile);
                Map<String, String> other2 = email.isEmpty() ? null : userByContact(email);
                if ((other != null && other != u) || (other2 != null && other2 != u)) return status("3");
                u.put("fname", in.get("fName"));
                u.put("lname", in.get("lName"));
                u.put("mobile", mobile);
                u.put("email", email);
                // The reply holds only the four edited fields.
                return data(pick(u, "fname", "lname", "email", "mobile"));
            }
            case "get_firm_details.php": {
                Map<String, String> f = find(firms, "firm_id", in.get("firmId"));
                if (f == null) return status("0");
                // A view is counted only when isFromResume is "0" and the caller is not the firm's
                // owner, so reopening a screen or viewing one's own firm adds nothing.
                if ("0".equals(in.get("isFromResume")) && !f.get("user_id").equals(in.get("UserId"))) countView(f);
                return data(firmOut(f));
            }
            case "get_firm_timings.php": {
                // DetailsActivityMainResideMenu sends the provider's user id under "firmId".
                Map<String, String> t = timings.get(first(in, "serviceProvider_id", "firmId", "serviceProviderId"));
                if (t == null) return status("0");
                Map<String, Object> r = new LinkedHashMap<>();
                // Days never set are reported as "-"; a provider with no timings at all gets
                // Status 0.
                for (String d : DAYS) r.put(d, t.containsKey(d) ? t.get(d) : "-");
                return data(r);
            }
            case "put_business_timings.php": {
                String uid = in.get("serviceProviderId");
                // The day is lowercased. "general" sets all seven days; otherwise a day matches by
                // its first three letters, so "Mon" and "Monday" both set monday. A shorter or
                // unknown value sets nothing and gives Status 0.
                String day = in.get("selectedDay").toLowerCase(Locale.ROOT);
                if (find(users, "user_id", uid) == null || in.get("firmTime").isEmpty()) return status("0");
                Map<String, String> t = timings.get(uid);
                // Creates the provider's map on first use; the assignment inside put() keeps t
                // pointing at it.
                if (t == null) timings.put(uid, t = new HashMap<>());
                boolean set = false;
                for (String d : DAYS) {
                    if (day.equals("general") || (day.length() >= 3 && d.startsWith(day.substring(0, 3)))) {
                        t.put(d, in.get("firmTime"));
                        set = true;
                    }
                }
                return status(set ? "1" : "0");
            }
            case "update_firm_details.php":
                return updateFirm(in);
            case "get_offers_details.php": {
                if (offers.isEmpty()) return status("0");
                List<Object> list = new ArrayList<>();
                for (Map<String, String> o : offers) {
                    Map<String, Object> r = out(o);
                    // The stored row is left as it is; only the reply says closed when now falls
                    // outside the offer's window, as judged by offerOpen().
                    if (!offerOpen(o, now())) r.put("is_offer_close", "yes");
                    list.add(r);
                }
                return data(list);
            }
            case "get_services_list.php": {
                List<Object> list = new ArrayList<>();
                // Lists the user's services in insertion order; having none gives Status 0.
                for (Map<String, String> s : services) if (s.get("_user_id").equals(in.get("userId"))) list.add(out(s));
                return list.isEmpty() ? status("0") : data(list);
            }
            case "put_services.php": {
                String uid = in.get("serviceProviderId");
                if (find(users, "user_id", uid) == null) return status("0");
                int added = 0;
                // Each non-empty field becomes its own service row, so one call adds 0, 1 or 2
                // rows, and Status 1 needs at least one.
                for (String key : new String[]{"serviceOne", "serviceTwo"}) {
                    String s = in.get(key).trim();
                    if (s.isEmpty()) continue;
                    Map<String, String> r = newRow("service", "service_id");
                    r.put("service_name", s);
                    r.put("_user_id", uid);
                    r.put("_sub_cat_id", in.get("subCatId"));
                    r.put("_main_cat_id", in.get("maincatId"));
                    // The sub-sub category is recorded only when the spinner flag is "true", and
                    // as "0" otherwise.
                    r.put("_sub_sub_cat_id", "true".equals(in.get("isfromSubSubCategorySpinner")) ? in.get("SelectedSubSubCategoryId") : "0");
                    services.add(r);
                    added++;
                }
                return status(added > 0 ? "1" : "0");
            }
            case "delete_my_service.php": {
                Map<String, String> s = find(services, "service_id", in.get("serviceId"));
                // Deleting needs the row to belong to the caller; the other delete scripts check
                // ownership the same way.
                if (s == null || !s.get("_user_id").equals(in.get("userId"))) return status("0");
                services.remove(s);
                return status("1");
            }
            case "get_user_details_list.php":
                return detailsList(in);
            case "sub_categories.php": {
                // Either key name is accepted; a main category with no sub categories, or an
                // unknown one, gives Status 0.
                String main = first(in, "mainCatId", "id");
                List<Object> list = new ArrayList<>();
                // subCatOut() adds the main category name, the sub-sub flag and the logo URL to
                // each row.
                for (Map<String, String> s : subCats) if (s.get("main_cat_id").equals(main)) list.add(subCatOut(s));
                return list.isEmpty() ? status("0") : data(list);
            }
            case "sub_sub_categories.php": {
                String sub = first(in, "SelectedSubCatId", "subCatId", "sub_cat_id", "id");
                List<Object> list = new ArrayList<>();
                for (Map<String, String> s : subSubCats) if (s.get("sub_cat_id").equals(sub)) list.add(out(s));
                return list.isEmpty() ? status("0") : data(list);
            }
            case "get_my_categories.php": {
                List<Object> list = new ArrayList<>();
                for (Map<String, String> c : myCats) if (c.get("_user_id").equals(in.get("userId"))) list.add(out(c));
                return list.isEmpty() ? status("0") : data(list);
            }
            case "put_user_category.php":
                return putUserCategory(in);
            case "delete_my_category.php": {
                Map<String, String> c = find(myCats, "my_cat_id", in.get("myCatId"));
                if (c == null || !c.get("_user_id").equals(in.get("userId"))) return status("0");
                myCats.remove(c);
                return status("1");
            }
            case "submit_enquiry.php": {
                String provider = in.get("serviceProviderId");
                // An enquiry needs a provider who owns a firm and a non-empty title. It starts
                // flagged as new, which the unread count reads.
                if (firmOfUser(provider) == null || in.get("enquiryTitle").isEmpty()) return status("0");
                // _enquiry_id stays internal; it breaks ties when enquiries are sorted by
                // timestamp.
                Map<String, String> e = newRow("enquiry", "_enquiry_id");
                e.put("user_id", in.get("userId"));
                e.put("user_name", in.get("userName"));
                e.put("enquiry_title", in.get("enquiryTitle"));
                e.put("enquiry_desc", in.get("enquiryDesc"));
                e.put("enquiry_date_time", in.get("dateTime"));
                e.put("enquiry_timestamp", in.get("timeStamp"));
                e.put("_provider_id", provider);
                e.put("_new", "yes");
                enquiries.add(e);
                return status("1");
            }
            case "get_enquiries_list.php": {
                // Newest first. Listing marks each returned enquiry as read, so
                // get_new_enquiries_count_and_avg_rat.php no longer counts it.
                List<Map<String, String>> mine = newestFirst(where(enquiries, "_provider_id", in.get("userId")), "enquiry_timestamp", "_enquiry_id");
                List<Object> list = new ArrayList<>();
                for (Map<String, String> e : mine) {
                    list.add(out(e));
                    e.put("_new", "no");
                }
                return list.isEmpty() ? status("0") : data(list);
            }
            case "clear_user_enquiries.php": {
                String uid = in.get("userId");
                if (find(users, "user_id", uid) == null) return status("0");
                // Removes every enquiry sent to this provider; a known user who has none still
                // gets Status 1.
                enquiries.removeAll(where(enquiries, "_provider_id", uid));
                return status("1");
            }
            case "get_new_enquiries_count_and_avg_rat.php": {
                String uid = in.get("userId");
                if (find(users, "user_id", uid) == null) return status("0");
                int count = 0;
                for (Map<String, String> e : where(enquiries, "_provider_id", uid)) if ("yes".equals(e.get("_new"))) count++;
                Map<String, Object> r = status("1");
                r.put("count", String.valueOf(count));
                // firm_rat is the sum of the star ratings, not their mean: ratings 4 and 5 give
                // "9.0", with firm_tot_rat "2".
                r.put("firm_rat", String.valueOf(ratingSum(uid)));
                r.put("firm_tot_rat", String.valueOf(where(reviews, "_provider_id", uid).size()));
                return r;
            }
            case "put_user_rating.php": {
                String provider = in.get("serviceProviderId");
                double stars;
                try {
                    // Text that is not a number, zero or a negative value, or anything above 5
                    // gives Status 0; fractions such as 4.5 are kept.
                    stars = Double.parseDouble(in.get("starRating"));
                } catch (NumberFormatException e) {
                    return status("0");
                }
                if (firmOfUser(provider) == null || stars <= 0 || stars > 5) return status("0");
                Map<String, String> r = newRow("review", "_review_id");
                r.put("user_name", in.get("userName"));
                r.put("review_desc", in.get("reviewDesc"));
                // Stored as the parsed double's text, so "4" becomes "4.0".
                r.put("star_rating", String.valueOf(stars));
                r.put("review_date_time", in.get("currentTime"));
                r.put("_timestamp", in.get("timestamp"));
                r.put("_user_id", in.get("userId"));
                r.put("_user_mobile", in.get("userMobile"));
                r.put("_user_logo", in.get("userLogo"));
                r.put("_provider_id", provider);
                reviews.add(r);
                return status("1");
            }
            case "get_reviews_list.php": {
                // Sorted newest first by _timestamp, the higher _review_id first on a tie; only
                // public keys are returned.
                String provider = first(in, "serviceProviderId", "userId");
                List<Object> list = new ArrayList<>();
                for (Map<String, String> r : newestFirst(where(reviews, "_provider_id", provider), "_timestamp", "_review_id")) list.add(out(r));
                return list.isEmpty() ? status("0") : data(list);
            }
            case "get_count_reviews_and_views.php": {
                // Tries FirmId first, then the provider's user id. Reviews are keyed by user id
                // and views by firm id, so the reply needs both from the firm row.
                Map<String, String> f = find(firms, "firm_id", in.get("FirmId"));
                if (f == null) f = firmOfUser(in.get("ServiceProviderId"));
                if (f == null) return status("0");
                Map<String, Object> r = status("1");
                r.put("reviews_count", String.valueOf(where(reviews, "_provider_id", f.get("user_id")).size()));
                r.put("views_count", String.valueOf(views.containsKey(f.get("firm_id")) ? views.get(f.get("firm_id")) : 0));
                return r;
            }
            case "get_refer_warning.php": {
                Map<String, Object> r = status("1");
                // The refer scheme's seed keys are copied straight into the top level of the
                // reply, beside Status.
                r.putAll(referScheme);
                return r;
            }
            case "version_info.php":
                return data(out(version));
            case "firm_photo_upload_encoded.php": {
                Map<String, String> f = firmOfUser(in.get("userId"));
                // decode() gives null for empty or malformed base64, and that fails the upload.
                byte[] img = decode(in.get("firmPhoto"));
                if (f == null || img == null) return status("0");
                // Each firm has one fixed file name, so a new logo overwrites the last one, and
                // setFirmLogo() sees the same stem and deletes nothing.
                setFirmLogo(f, store("firmProfilePhoto", "firm_" + f.get("user_id"), img));
                return status("1");
            }
            case "profile_photo_upload_encoded.php": {
                Map<String, String> u = find(users, "user_id", in.get("userId"));
                byte[] img = decode(in.get("profilePhoto"));
                if (u == null || img == null) return status("0");
                // One fixed name per user, as with the firm logo above.
                setProfilePhoto(u, store("profilePhoto", "profile_" + u.get("user_id"), img));
                return status("1");
            }
            case "firm_photo_gallary_upload_encoded.php": {
                String uid = in.get("userId");
                byte[] img = decode(in.get("firmPhoto"));
                if (find(users, "user_id", uid) == null || img == null) return status("0");
                addGalleryImage(uid, img);
                return status("1");
            }
            case "delete_encoded_images.php": {
                Map<String, String> g = find(gallery, "image_id", in.get("imageId"));
                // Tries the id first, then the image name without its extension, so
                // "gallery_3_7.png" finds the row named "gallery_3_7".
                if (g == null) g = find(gallery, "image_name", stem(in.get("imageName")));
                if (g == null || !g.get("_user_id").equals(in.get("userId"))) return status("0");
                gallery.remove(g);
                // Gallery files are always stored with .png, so the key is rebuilt from the stem.
                files.remove("uploads/" + g.get("image_name") + ".png");
                return status("1");
            }
            case "delete_non_encoded_images.php":
                return deleteImage(in);
            case "poster_update.php":
                // The provider id may come as uid or userId; a null image from decode() is refused
                // by posterUpdate().
                return posterUpdate(first(in, "uid", "userId"), in.get("posterTitle"), in.get("uploadDate"), in.get("uploadTimestamp"), decode(in.get("image")));
            case "get_poster_details.php":
                // Expiry is judged by the server's clock, as for the listings.
                return posterDetails(in.get("userId"), now());
            case "get_firm_id_after_click_poster.php": {
                Map<String, String> p = find(posters, "poster_name", in.get("posterName"));
                // Finds the poster by its exact title, then the firm of the poster's owner.
                Map<String, String> f = p == null ? null : firmOfUser(p.get("service_provider_id"));
                if (f == null) return status("0");
                Map<String, Object> r = status("1");
                r.put("firm_id", f.get("firm_id"));
                return r;
            }
            default:
                return null;
        }
    }

    private static Map<String, Object> forgotPassword(Map<String, String> in) {
        // Two requests share this script and are told apart by which keys are present; the
        // password form sends both UserId and Password.
        if (in.containsKey("UserId") && in.containsKey("Password")) {
            // LoginToSystem.changePassword() posts a user id and a new password to the same script.
            Map<String, String> u = find(users, "user_id", in.get("UserId"));
            if (u == null || in.get("Password").isEmpty()) return status("0");
            u.put("_password", in.get("Password"));
            return status("1");
        }
        String mobile = in.get("mobileNo").trim();
        if (find(users, "mobile", mobile) == null) return status("0");
        Long last = lastReset.get(mobile);
        // Status 2 when a reset for this mobile completed less than a DAY ago: a reset at second
        // 1000 blocks new codes before second 87400.
        if (last != null && now() - last < DAY) return status("2");
        // Zero-padded to six digits, so 4217 becomes "004217".
        String otp = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        Map<String, String> o = new HashMap<>();
        o.put("otp", otp);
        // Message and job ids come from their own counters. A new request replaces any pending
        // code for the mobile, so only the latest one confirms.
        o.put("msg_id", "MSG" + next("msg"));
        o.put("job_id", "JOB" + next("job"));
        otps.put(mobile, o);
        // The code appears only in the log, where a test can read it through log().
        log("OTP for " + mobile + ": " + otp);
        Map<String, Object> r = status("1");
        r.put("msg_id", o.get("msg_id"));
        r.put("job_id", o.get("job_id"));
        return r;
    }

    private static Map<String, Object> updateFirm(Map<String, String> in) {
        String uid = in.get("UserId");
        Map<String, String> u = find(users, "user_id", uid);
        String name = in.get("FirmName").trim();
        if (u == null || name.isEmpty()) return status("0");
        // Status 3 when another user's firm already has this name, compared ignoring case and
        // outer spaces; the user's own firm may keep its name.
        for (Map<String, String> f : firms) {
            if (!f.get("user_id").equals(uid) && f.get("firm_name").trim().equalsIgnoreCase(name)) return status("3");
        }
        // One firm per user: the first call creates it, and later calls only rewrite the fields
        // set below.
        Map<String, String> f = firmOfUser(uid);
        long ts = now();
        if (f == null) {
            String code = in.get("FirmReferredByCode").trim();
            // Status 4 for a non-empty referral code that matches no firm's refer_code; the
            // trimmed input is compared ignoring case.
            Map<String, String> referrer = code.isEmpty() ? null : findIgnoreCase(firms, "refer_code", code);
            if (!code.isEmpty() && referrer == null) return status("4");
            f = newRow("firm", "firm_id");
            f.put("user_id", uid);
            f.put("firm_logo_url", "");
            f.put("firm_image_name", "");
            f.put("firm_logo_image", "");
            f.put("firm_photo_is_set", "no");
            f.put("firm_date_time", in.get("currentTime"));
            f.put("firm_timestamp", String.valueOf(toLong(in.get("timestamp"), ts)));
            // The refer code follows from the firm id, so firm 1 gets "AH1001".
            f.put("refer_code", "AH" + (1000 + Integer.parseInt(f.get("firm_id"))));
            Map<String, String> offer = null;
            // Takes the first offer, in seed order, that is open now; with none open the new firm
            // gets 0 offer days.
            for (Map<String, String> o : offers) if (offer == null && offerOpen(o, ts)) offer = o;
            long days = offer == null ? 0 : toLong(offer.get("days_for_listing"), 0);
            f.put("applied_offer_id", offer == null ? "" : offer.get("offer_id"));
            // A valid referral adds the scheme's register days to the new firm and extends the
            // referrer's expiry by the per-referral days, counted from its current expiry, or from
            // now if that cannot be parsed.
            if (referrer != null) {
                days += toLong(referScheme.get("Days for register by refer"), 0);
                setExpiry(referrer, toLong(referrer.get("expiry_date_to_listing"), ts) + toLong(referScheme.get("Days per reffer"), 0) * DAY);
                f.put("_referred_by", referrer.get("firm_id"));
            }
            // Expiry is the creation second plus the granted days, so 30 offer days plus 15
            // referral days give ts + 45 * 86400. With no days it equals now, and detailsList()
            // hides the firm at once.
            setExpiry(f, ts + days * DAY);
            firms.add(f);
            u.put("is_service_provider", "yes");
        }
        // These fields are rewritten on every call, for new and existing firms alike; a key not
        // sent becomes "" through requestInfo().
        f.put("firm_name", in.get("FirmName"));
        f.put("firm_mobile", in.get("FirmMobile"));
        f.put("firm_mobile2", in.get("FirmMobileTwo"));
        f.put("firm_mail", in.get("FirmEmail"));
        f.put("firm_website", in.get("FirmWebsite"));
        f.put("firm_description", in.get("FirmDesc"));
        f.put("established", in.get("FirmEstDate"));
        f.put("firm_address", in.get("FirmAddress"));
        f.put("firm_area", in.get("FirmArea"));
        f.put("firm_area_lat", in.get("FirmLat"));
        f.put("firm_area_lon", in.get("FirmLon"));
        return data(firmOut(f));
    }

    private static Map<String, Object> putUserCategory(Map<String, String> in) {
        String uid = in.get("serviceProviderId");
        Map<String, String> sub = find(subCats, "sub_cat_id", in.get("subcatId"));
        boolean withSubSub = "true".equals(in.get("isfromSubSubCategorySpinner"));
        Map<String, String> subSub = withSubSub ? find(subSubCats, "sub_sub_cat_id", in.get("SelectedSubSubCategoryId")) : null;
        // Status 0 for an unknown user or sub category, or, with the spinner flag, for a sub-sub
        // category that is unknown or belongs to another sub category.
        if (find(users, "user_id", uid) == null || sub == null || (withSubSub && (subSub == null || !subSub.get("sub_cat_id").equals(sub.get("sub_cat_id"))))) {
            return status("0");
        }
        String subSubId = subSub == null ? "0" : subSub.get("sub_sub_cat_id");
        // Status 2 when the user already lists the same sub category with the same sub-sub id,
        // where "0" stands for none.
        for (Map<String, String> c : where(myCats, "_user_id", uid)) {
            if (c.get("_sub_cat_id").equals(sub.get("sub_cat_id")) && c.get("_sub_sub_cat_id").equals(subSubId)) return status("2");
        }
        String mainName = mainCatName(sub.get("main_cat_id"));
        Map<String, String> c = newRow("mycat", "my_cat_id");
        // The display name joins the names with arrows: main "Food", sub "Tiffin" and sub-sub
        // "Veg" give "Food -> Tiffin -> Veg"; an unknown main category leaves the first part
        // empty.
        c.put("my_cat_name", mainName + " -> " + sub.get("sub_cat_name") + (subSub == null ? "" : " -> " + subSub.get("sub_sub_cat_name")));
        c.put("_user_id", uid);
        c.put("_main_cat_id", sub.get("main_cat_id"));
        c.put("_sub_cat_id", sub.get("sub_cat_id"));
        c.put("_sub_sub_cat_id", subSubId);
        myCats.add(c);
        return status("1");
    }

    private static Map<String, Object> detailsList(Map<String, String> in) {
        // Three modes: text search when IsFromSearch is "1", by sub-sub category id when
        // isFromSubSubCategoryList is "true", and otherwise by the sub category id sent under
        // "id".
        boolean search = "1".equals(in.get("IsFromSearch"));
        boolean bySubSub = "true".equals(in.get("isFromSubSubCategoryList"));
        String text = in.get("searchString").trim().toLowerCase(Locale.ROOT);
        long now = now();
        final Map<Map<String, String>, Double> distance = new HashMap<>();
        Double lat = toDouble(in.get("UserSelectedAreaLat")), lng = toDouble(in.get("UserSelectedAreaLng"));
        List<Map<String, String>> found = new ArrayList<>();
        List<Map<String, String>> cats = new ArrayList<>();
        for (Map<String, String> f : firms) {
            // Firms whose listing has expired, or whose expiry cannot be parsed, are never listed.
            if (toLong(f.get("expiry_date_to_listing"), 0) <= now) continue;
            Map<String, String> cat = null;
            for (Map<String, String> c : where(myCats, "_user_id", f.get("user_id"))) {
                // In search mode no category counts as a hit; otherwise cat becomes the user's
                // first matching category row.
                boolean hit = search ? false : bySubSub ? c.get("_sub_sub_cat_id").equals(in.get("SubSubCatId")) : c.get("_sub_cat_id").equals(in.get("id"));
                if (hit && cat == null) cat = c;
            }
            if (search) {
                // Search needs non-empty text found somewhere in searchText(); the first of the
                // user's categories, if there is one, supplies the ids in the reply.
                if (text.isEmpty() || !searchText(f).contains(text)) continue;
                List<Map<String, String>> own = where(myCats, "_user_id", f.get("user_id"));
                cat = own.isEmpty() ? null : own.get(0);
            } else if (cat == null) {
                continue;
            }
            // Applies only when both coordinates parse. Firms farther than NEAR_KM are dropped,
            // and a firm without coordinates gets MAX_VALUE, so it stays and sorts last.
            if (lat != null && lng != null) {
                Double flat = toDouble(f.get("firm_area_lat")), flng = toDouble(f.get("firm_area_lon"));
                double d = flat == null || flng == null ? Double.MAX_VALUE : km(lat, lng, flat, flng);
                if (d != Double.MAX_VALUE && d > NEAR_KM) continue;
                distance.put(f, d);
            }
            found.add(f);
            cats.add(cat);
        }
        List<Object> list = new ArrayList<>();
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < found.size(); i++) order.add(i);
        final List<Map<String, String>> fs = found;
        // Indexes are sorted rather than firms, so found and cats stay paired. List.sort is
        // stable, so equal distances keep table order, and without a location the table order is
        // kept.
        if (!distance.isEmpty()) order.sort(Comparator.comparingDouble(i -> distance.get(fs.get(i))));
        for (int i : order) {
            Map<String, String> f = found.get(i);
            // Counts a view for each listed firm not owned by the caller, under the same
            // isFromResume rule as get_firm_details.php.
            if ("0".equals(in.get("isFromResume")) && !f.get("user_id").equals(in.get("UserId"))) countView(f);
            Map<String, Object> r = firmOut(f);
            Map<String, String> c = cats.get(i);
            // Overwrites the ids firmOut() took from the user's first category with those of the
            // category that matched; "0" when a search hit has no category.
            r.put("main_cat_id", c == null ? "0" : c.get("_main_cat_id"));
            r.put("sub_cat_id", c == null ? "0" : c.get("_sub_cat_id"));
            list.add(r);
        }
        return list.isEmpty() ? status("0") : data(list);
    }

    /**
     * Firm name, each category display name and each service name, one per line and lowercased, so
     * a query such as "tiffin" finds a firm through its category even when the name lacks the
     * word.
     */
    private static String searchText(Map<String, String> f) {
        StringBuilder b = new StringBuilder(f.get("firm_name"));
        for (Map<String, String> c : where(myCats, "_user_id", f.get("user_id"))) b.append('\n').append(c.get("my_cat_name"));
        for (Map<String, String> s : where(services, "_user_id", f.get("user_id"))) b.append('\n').append(s.get("service_name"));
        return b.toString().toLowerCase(Locale.ROOT);
    }

    private static Map<String, Object> deleteImage(Map<String, String> in) {
        // profileType picks the target: "profile" clears the user's photo, "firmlogo" the firm
        // logo, and any other value deletes a gallery image by name.
        String type = in.get("profileType");
        String uid = in.get("userId");
        if (type.equals("profile")) {
            Map<String, String> u = find(users, "user_id", uid);
            // Status 0 when no photo is set, so a second delete fails.
            if (u == null || !"yes".equals(u.get("profile_photo_is_set"))) return status("0");
            setProfilePhoto(u, "");
            return status("1");
        }
        if (type.equals("firmlogo")) {
            Map<String, String> f = firmOfUser(uid);
            if (f == null || !"yes".equals(f.get("firm_photo_is_set"))) return status("0");
            setFirmLogo(f, "");
            return status("1");
        }
        Map<String, String> g = find(gallery, "image_name", stem(in.get("imageName")));
        if (g == null || !g.get("_user_id").equals(uid)) return status("0");
        gallery.remove(g);
        files.remove("uploads/" + g.get("image_name") + ".png");
        return status("1");
    }

    private static Map<String, Object> posterUpdate(String uid, String title, String date, String timestamp, byte[] img) {
        Map<String, String> f = firmOfUser(uid);
        long ts = now();
        // Status 0 when the user has no firm, no image was decoded or the title is blank.
        if (f == null || img == null || title == null || title.trim().isEmpty()) return status("0");
        // Status 2 when the firm's listing has expired.
        if (toLong(f.get("expiry_date_to_listing"), 0) <= ts) return status("2");
        for (Map<String, String> p : posters) {
            // Status 3 when another provider already uses the title, ignoring case.
            if (!p.get("service_provider_id").equals(uid) && p.get("poster_name").equalsIgnoreCase(title.trim())) return status("3");
        }
        // One poster per provider: a new upload reuses the row and deletes the old file before the
        // new one is stored under a fresh numbered name.
        Map<String, String> p = find(posters, "service_provider_id", uid);
        if (p == null) {
            p = newRow("poster", "poster_id");
            p.put("service_provider_id", uid);
            posters.add(p);
        } else {
            files.remove("firmPoster/" + p.get("poster_url") + ".png");
        }
        Map<String, String> offer = find(offers, "offer_id", f.get("applied_offer_id"));
        // With the firm's offer the poster runs days_for_poster days from now; without an offer it
        // runs to the listing's expiry.
        long expiry = offer == null ? toLong(f.get("expiry_date_to_listing"), ts) : ts + toLong(offer.get("days_for_poster"), 0) * DAY;
        p.put("poster_url", store("firmPoster", "poster_" + uid + "_" + next("posterfile"), img));
        p.put("poster_name", title.trim());
        p.put("upload_date", date == null ? "" : date);
        p.put("upload_timestamp", String.valueOf(toLong(timestamp, ts)));
        // The result is capped at the listing's expiry, so a 30-day poster for a listing that ends
        // in 10 days expires in 10.
        p.put("expiry_timestamp", String.valueOf(Math.min(expiry, toLong(f.get("expiry_date_to_listing"), expiry))));
        p.put("is_poster_uploaded", "yes");
        return status("1");
    }

    private static Map<String, Object> posterDetails(String uid, long today) {
        Map<String, String> f = firmOfUser(uid);
        Map<String, Object> r;
        // Without a firm the reply has Status 0, the messages and no Data.
        if (f == null) {
            r = status("0");
            r.put("isAccountExpired", "yes");
            r.put("warnMessage", "Add your business first to upload a poster.");
            r.put("noteMessage", "A poster is shown on the home page of Any Help?.");
            return r;
        }
        long expiry = toLong(f.get("expiry_date_to_listing"), 0);
        Map<String, String> p = find(posters, "service_provider_id", uid);
        Map<String, Object> d;
        if (p != null) {
            d = out(p);
        } else {
            // Without a poster the reply still has a Data row of empty fields with
            // is_poster_uploaded "no", so its Status is 1.
            d = new LinkedHashMap<>();
            d.put("poster_id", "");
            d.put("service_provider_id", uid);
            d.put("poster_url", "");
            d.put("poster_name", "");
            d.put("upload_date", "");
            d.put("upload_timestamp", "");
            d.put("expiry_timestamp", "");
            d.put("is_poster_uploaded", "no");
        }
        r = data(d);
        // An expiry equal to today's second already counts as expired.
        r.put("isAccountExpired", expiry <= today ? "yes" : "no");
        r.put("warnMessage", expiry <= today ? "Your account expired on " + date(expiry) + ". Renew your business listing to upload a poster." : "");
        r.put("noteMessage", p == null ? "Your poster is shown on the home page until " + date(expiry) + "."
                : "Your poster is shown on the home page until " + date(toLong(p.get("expiry_timestamp"), expiry)) + ".");
        return r;
    }

    // ---------------------------------------------------------------- loopj GET/POST URLs

    private static Map<String, Object> posterList(String providerId) {
        long now = now();
        List<Object> result = new ArrayList<>();
        for (Map<String, String> p : posters) {
            // Only unexpired posters are listed; a provider id of null or "0" lists every
            // provider's, any other id only that provider's.
            if (toLong(p.get("expiry_timestamp"), 0) <= now) continue;
            if (providerId != null && !providerId.equals("0") && !providerId.equals(p.get("service_provider_id"))) continue;
            result.add(out(p));
        }
        // This loopj reply keeps its rows under "result" rather than "Data", and gives Status 0
        // with an empty result when nothing matches.
        Map<String, Object> r = status(result.isEmpty() ? "0" : "1");
        r.put("result", result);
        return r;
    }

    private static Map<String, Object> userImages(String uid) {
        List<Object> list = new ArrayList<>();
        // Gallery rows in upload order, without internal keys; none gives Status 0.
        for (Map<String, String> g : where(gallery, "_user_id", uid)) list.add(out(g));
        return list.isEmpty() ? status("0") : data(list);
    }

    private static Map<String, Object> suggestions(String text) {
        String t = text.trim().toLowerCase(Locale.ROOT);
        List<Object> list = new ArrayList<>();
        Set<String> names = new LinkedHashSet<>();
        // Sub category, then sub-sub category, then listed firm names containing the text,
        // ignoring case. A name already suggested is skipped, so a firm named like a category
        // appears once. Empty text gives Status 0.
        if (!t.isEmpty()) {
            for (Map<String, String> s : subCats) {
                if (s.get("sub_cat_name").toLowerCase(Locale.ROOT).contains(t) && names.add(s.get("sub_cat_name"))) {
                    list.add(suggestion(s.get("sub_cat_id"), s.get("sub_cat_name")));
                }
            }
            for (Map<String, String> s : subSubCats) {
                if (s.get("sub_sub_cat_name").toLowerCase(Locale.ROOT).contains(t) && names.add(s.get("sub_sub_cat_name"))) {
                    list.add(suggestion(s.get("sub_sub_cat_id"), s.get("sub_sub_cat_name")));
                }
            }
            for (Map<String, String> f : firms) {
                String n = f.get("firm_name").trim();
                if (toLong(f.get("expiry_date_to_listing"), 0) > now() && n.toLowerCase(Locale.ROOT).contains(t) && names.add(n)) {
                    list.add(suggestion(f.get("firm_id"), n));
                }
            }
        }
        return list.isEmpty() ? status("0") : data(list);
    }

    private static Map<String, Object> suggestion(String id, String name) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", id);
        r.put("name", name);
        return r;
    }

    /** The loopj uploads: "image" (base64 text, or a file part) and "uid" as form fields. */
    private static Map<String, Object> formUpload(String script, Map<String, String> form, Map<String, byte[]> uploads) {
        // The user id may come under any of four names; the first one present wins, even when
        // empty.
        String uid = first(form, "uid", "userId", "service_provider_id", "serviceProviderId");
        // Prefers a file part named "image", then base64 text in the "image" field, then any file
        // part at all.
        byte[] img = uploads.containsKey("image") ? uploads.get("image") : decode(form.get("image"));
        if (img == null && !uploads.isEmpty()) img = uploads.values().iterator().next();
        Map<String, Object> r = new LinkedHashMap<>();
        Map<String, String> u = find(users, "user_id", uid);
        // These replies use "success" "200" or "400" with a message instead of Status.
        if (u == null || img == null) {
            r.put("success", "400");
            r.put("message", u == null ? "Unknown user" : "No image received");
            return r;
        }
        r.put("success", "200");
        r.put("message", "Successfully Uploaded");
        switch (script) {
            case "profile_photo_upload.php": {
                // Each upload gets a new numbered name, so setProfilePhoto() sees a changed stem
                // and removes the previous file.
                String stem = store("profilePhoto", "profile_" + uid + "_" + next("profilefile"), img);
                setProfilePhoto(u, stem);
                r.put("imagename", stem + ".png");
                r.put("imagepath", stem);
                return r;
            }
            case "firm_photo_upload.php": {
                Map<String, String> f = firmOfUser(uid);
                if (f == null) {
                    r.put("success", "400");
                    r.put("message", "Add your business first");
                    return r;
                }
                String stem = store("firmProfilePhoto", "firm_" + uid + "_" + next("firmfile"), img);
                setFirmLogo(f, stem);
                r.put("firmImageName", stem + ".png");
                r.put("imagepath", stem);
                return r;
            }
            case "PosterUpload.php": {
                // Maps posterUpdate()'s Status onto success "200" or "400"; the title may come as
                // posterTitle or name.
                Map<String, Object> p = posterUpdate(uid, first(form, "posterTitle", "name"), form.get("uploadDate"), form.get("uploadTimestamp"), img);
                if (!"1".equals(p.get("Status"))) {
                    r.put("success", "400");
                    r.put("message", "Fail to upload");
                }
                return r;
            }
            default: {
                // imageuploadOthers.php adds a gallery image.
                Map<String, String> g = addGalleryImage(uid, img);
                r.put("imagename", g.get("image_name") + ".png");
                r.put("imagepath", g.get("image_name"));
                return r;
            }
        }
    }

    // ---------------------------------------------------------------- state helpers

    private static Map<String, String> addGalleryImage(String uid, byte[] img) {
        // The image id is taken first and reused in the file name, so image id 7 from user 3 is
        // stored as uploads/gallery_3_7.png.
        Map<String, String> g = newRow("image", "image_id");
        g.put("image_name", store("uploads", "gallery_" + uid + "_" + g.get("image_id"), img));
        g.put("_user_id", uid);
        gallery.add(g);
        return g;
    }

    /** Stores the bytes as dir/stem.png and returns the stem. */
    private static String store(String dir, String stem, byte[] img) {
        // Every upload is keyed with .png whatever its format; image() picks the content type from
        // the bytes.
        files.put(dir + "/" + stem + ".png", img);
        return stem;
    }

    private static void setProfilePhoto(Map<String, String> u, String stem) {
        String old = u.get("profile_logo_url");
        // The old file goes when the stem changes, and an empty stem clears the photo; when old is
        // empty too the removal finds no file.
        if (!old.isEmpty() && !old.equals(stem)) files.remove("profilePhoto/" + old + ".png");
        if (stem.isEmpty()) files.remove("profilePhoto/" + old + ".png");
        u.put("profile_logo_url", stem);
        u.put("profile_photo_is_set", stem.isEmpty() ? "no" : "yes");
    }

    private static void setFirmLogo(Map<String, String> f, String stem) {
        String old = f.get("firm_logo_url");
        if (!old.isEmpty() && !old.equals(stem)) files.remove("firmProfilePhoto/" + old + ".png");
        if (stem.isEmpty()) files.remove("firmProfilePhoto/" + old + ".png");
        f.put("firm_logo_url", stem);
        // firm_image_name carries the extension, firm_logo_url only the stem.
        f.put("firm_image_name", stem.isEmpty() ? "" : stem + ".png");
        f.put("firm_photo_is_set", stem.isEmpty() ? "no" : "yes");
    }

    private static void setExpiry(Map<String, String> f, long expiry) {
        // Keeps the epoch-second expiry and its dd-MM-yyyy text in step; both are set only here.
        f.put("expiry_date_to_listing", String.valueOf(expiry));
        f.put("acc_exp_date", date(expiry));
    }

    private static void countView(Map<String, String> f) {
        Integer n = views.get(f.get("firm_id"));
        views.put(f.get("firm_id"), n == null ? 1 : n + 1);
    }

    private static boolean offerOpen(Map<String, String> o, long ts) {
        // Closed unless is_offer_close is "no", in any letter case.
        if (!"no".equalsIgnoreCase(o.get("is_offer_close"))) return false;
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT);
            long from = fmt.parse(o.get("start_from")).getTime() / 1000;
            // The end day counts in full: its midnight plus one DAY. Dates parse in the JVM's
            // default time zone.
            long to = fmt.parse(o.get("end_to")).getTime() / 1000 + DAY;
            return ts >= from && ts < to;
        } catch (Exception e) {
            // An offer whose dates cannot be parsed counts as open.
            return true;
        }
    }

    private static double ratingSum(String providerId) {
        double sum = 0;
        // Each star_rating was stored by put_user_rating.php as a parsed double's text.
        for (Map<String, String> r : where(reviews, "_provider_id", providerId)) sum += Double.parseDouble(r.get("star_rating"));
        return sum;
    }

    private static Map<String, Object> firmOut(Map<String, String> f) {
        // Public firm keys plus the rating sum and count, and the ids of the user's first listed
        // category, or "0" when there is none.
        Map<String, Object> r = out(f);
        r.put("firm_rating", String.valueOf(ratingSum(f.get("user_id"))));
        r.put("firm_total_rating", String.valueOf(where(reviews, "_provider_id", f.get("user_id")).size()));
        List<Map<String, String>> own = where(myCats, "_user_id", f.get("user_id"));
        r.put("main_cat_id", own.isEmpty() ? "0" : own.get(0).get("_main_cat_id"));
        r.put("sub_cat_id", own.isEmpty() ? "0" : own.get(0).get("_sub_cat_id"));
        return r;
    }

    private static Map<String, Object> userOut(Map<String, String> u) {
        // A fixed key list, so the password, token and other internal fields are left out.
        return pick(u, "user_id", "fname", "lname", "email", "mobile", "is_service_provider", "profile_logo_url", "profile_photo_is_set");
    }

    private static Map<String, Object> subCatOut(Map<String, String> s) {
        Map<String, Object> r = out(s);
        r.put("main_cat_name", mainCatName(s.get("main_cat_id")));
        // "1" when any sub-sub category names this sub category as its parent.
        r.put("is_having_sub_sub_category", any(subSubCats, "sub_cat_id", s.get("sub_cat_id")) ? "1" : "0");
        r.put("logo_url", BASE_URL + "subCategoryImages/" + s.get("sub_cat_id") + ".png");
        return r;
    }

    private static String mainCatName(String id) {
        Map<String, String> m = find(mainCats, "main_cat_id", id);
        return m == null ? "" : m.get("main_cat_name");
    }

    private static Map<String, String> firmOfUser(String uid) {
        return find(firms, "user_id", uid);
    }

    private static Map<String, String> userByContact(String contact) {
        for (Map<String, String> u : users) {
            // Matches the mobile exactly, or a non-empty e-mail ignoring case; the first such user
            // in registration order wins.
            if (u.get("mobile").equals(contact) || (!u.get("email").isEmpty() && u.get("email").equalsIgnoreCase(contact))) return u;
        }
        return null;
    }

    private static Map<String, String> newRow(String table, String idKey) {
        Map<String, String> r = new LinkedHashMap<>();
        // The row's first key is its id from the table's counter, so ids are unique within a table
        // until reset().
        r.put(idKey, String.valueOf(next(table)));
        return r;
    }

    private static int next(String counter) {
        Integer n = counters.get(counter);
        // A counter name not yet seen starts at 1.
        n = n == null ? 1 : n + 1;
        counters.put(counter, n);
        return n;
    }

    // ---------------------------------------------------------------- generic helpers

    private static Map<String, Object> status(String s) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("Status", s);
        return r;
    }

    private static Map<String, Object> data(Object rowOrList) {
        Map<String, Object> r = status("1");
        // A single row is wrapped in a one-element list, so Data is always an array.
        r.put("Data", rowOrList instanceof List ? rowOrList : Collections.singletonList(rowOrList));
        return r;
    }

    /** A copy of a row without its internal ("_") keys. */
    private static Map<String, Object> out(Map<String, String> row) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : row.entrySet()) if (!e.getKey().startsWith("_")) r.put(e.getKey(), e.getValue());
        return r;
    }

    private static Map<String, Object> pick(Map<String, String> row, String... keys) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : keys) r.put(k, row.get(k));
        return r;
    }

    private static Map<String, String> find(List<Map<String, String>> table, String key, String value) {
        // A null value finds nothing rather than matching rows that lack the key; the first match
        // in table order wins.
        for (Map<String, String> r : table) if (value != null && value.equals(r.get(key))) return r;
        return null;
    }

    private static Map<String, String> findIgnoreCase(List<Map<String, String>> table, String key, String value) {
        for (Map<String, String> r : table) if (value.equalsIgnoreCase(r.get(key))) return r;
        return null;
    }

    private static boolean any(List<Map<String, String>> table, String key, String value) {
        return find(table, key, value) != null;
    }

    private static List<Map<String, String>> where(List<Map<String, String>> table, String key, String value) {
        List<Map<String, String>> r = new ArrayList<>();
        // Returns a new list, so callers can sort it or pass it to removeAll without touching the
        // table's own order.
        for (Map<String, String> row : table) if (value != null && value.equals(row.get(key))) r.add(row);
        return r;
    }

    private static List<Map<String, String>> newestFirst(List<Map<String, String>> rows, final String tsKey, final String idKey) {
        rows.sort((a, b) -> {
            // Sorts the given list in place by descending timestamp, then descending id; an
            // unreadable timestamp counts as 0 and sorts last.
            int c = Long.compare(toLong(b.get(tsKey), 0), toLong(a.get(tsKey), 0));
            return c != 0 ? c : Long.compare(toLong(b.get(idKey), 0), toLong(a.get(idKey), 0));
        });
        return rows;
    }

    /** The first of the keys present in the map, or "". */
    private static String first(Map<String, String> m, String... keys) {
        // A present key wins even when its value is empty; with requestInfo()'s map a key that was
        // not sent is not present, so the next name is tried.
        for (String k : keys) if (m.containsKey(k)) return m.get(k);
        return "";
    }

    private static long now() {
        // Epoch seconds, the unit of every stored timestamp and expiry.
        return System.currentTimeMillis() / 1000;
    }

    private static long toLong(String s, long dflt) {
        try {
            // Null, blank or non-numeric text gives dflt, since a null's trim() throws inside the
            // try too.
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    private static Double toDouble(String s) {
        try {
            // Null or unparseable text gives null, which the callers treat as no position.
            return Double.valueOf(s.trim());
        } catch (Exception e) {
            return null;
        }
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Haversine distance on a sphere of radius 6371 km; points one degree of latitude apart
        // are about 111.2 km apart.
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String date(long epochSeconds) {
        // Formats in the JVM's default time zone, matching how offerOpen() parses.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT).format(new Date(epochSeconds * 1000));
    }

    private static String stem(String name) {
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name starting with a dot whole, and only the last extension is cut, so
        // "a.b.png" gives "a.b".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static byte[] decode(String base64) {
        if (base64 == null || base64.trim().isEmpty()) return null;
        try {
            // The MIME decoder skips line breaks and other characters outside the base64 alphabet,
            // so base64 split into lines still decodes; empty output counts as no image.
            byte[] b = Base64.getMimeDecoder().decode(base64.trim());
            return b.length == 0 ? null : b;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static List<Map<String, String>> rows(JsonArray array) {
        List<Map<String, String>> list = new ArrayList<>();
        for (JsonElement e : array) list.add(row(e.getAsJsonObject()));
        return list;
    }

    private static Map<String, String> row(JsonObject o) {
        Map<String, String> r = new LinkedHashMap<>();
        // getAsString turns numbers and booleans into text; a nested object throws.
        for (Map.Entry<String, JsonElement> e : o.entrySet()) r.put(e.getKey(), e.getValue().getAsString());
        return r;
    }

    /** The key/value pairs of a "jsondata" field; a missing key reads as "". */
    private static Map<String, String> requestInfo(String jsondata) {
        // get() is overridden so handlers can call trim(), isEmpty() or equals on any field
        // without null checks; containsKey still reports a field that was not sent as absent.
        Map<String, String> m = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                String v = super.get(key);
                return v == null ? "" : v;
            }
        };
        if (jsondata == null || jsondata.trim().isEmpty()) return m;
        // A body that is not JSON or lacks RequestInfo throws, and serve() turns that into a 500.
        JsonArray info = new JsonParser().parse(jsondata).getAsJsonObject().getAsJsonArray("RequestInfo");
        for (JsonElement e : info) {
            JsonObject o = e.getAsJsonObject();
            JsonElement v = o.get("value");
            // A null or absent value is stored as ""; a repeated key keeps its last value.
            m.put(o.get("key").getAsString(), v == null || v.isJsonNull() ? "" : v.getAsString());
        }
        return m;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                // A pair without '=' is a key with value ""; a later duplicate overwrites an
                // earlier one.
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                m.put(k, v);
            } catch (IOException | IllegalArgumentException e) {
                // a malformed pair is skipped
            }
        }
        return m;
    }

    /** Text parts go to form, file parts (with a filename) to uploads. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> form, Map<String, byte[]> uploads) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        // The boundary is the text after "boundary=" up to any ';', with quotes removed.
        String boundary = type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        // ISO-8859-1 maps each byte to one char and back, so file bytes survive the string split
        // unchanged.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        // The empty preamble and the closing "--" piece hold no blank line and are skipped below.
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            // Drops the CRLF that comes before the next boundary.
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = headerParam(headers, "name");
            if (name == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            // A part with a filename goes to uploads as raw bytes; other parts are read as UTF-8
            // text.
            if (headerParam(headers, "filename") != null) uploads.put(name, bytes);
            else form.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static String headerParam(String headers, String param) {
        // Matches param="..." only after a space or ';', so name= does not match inside filename=.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + param + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Copies in 8 KB blocks until read() stops returning data.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A small solid-colour PNG (colour from the name) for the seed category images. */
    static byte[] png(String name) {
        // The colour is the low 24 bits of the name's hash, so the same file name always gets the
        // same colour.
        int w = 64, h = 48, rgb = name.hashCode() & 0xffffff;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                // Each scanline starts with filter byte 0 (none), followed by one RGB triple per
                // pixel.
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write(rgb >> 16);
                    raw.write(rgb >> 8);
                    raw.write(rgb);
                }
            }
            // The whole image is zlib-compressed into the IDAT data, as PNG requires.
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            // Bit depth 8, colour type 2 (truecolour RGB), standard compression and filter, no
            // interlace.
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(png, "IHDR", ihdr.toByteArray());
            chunk(png, "IDAT", z.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(png);
        // Each chunk is length, type, data, then a CRC-32 over type and data, as the PNG format
        // lays out.
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        // The low 32 bits of the CRC, written big-endian.
        d.writeInt((int) crc.getValue());
    }
}
