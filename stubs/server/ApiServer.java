/*
 * Stand-in for the calravel app's backend server, which can't be had. It answers every endpoint
 * named in com.calravel.util.ApiEndpoints on http://127.0.0.1:8089/api/ with the keys the app's
 * callers send and read, keeping all state in memory.
 *
 * Run by hand:  java stubs/server/ApiServer.java     (JDK only; add "special-task" to give every
 *               account the special task)
 * From tests:   ApiServer.start()                     (once per JVM, later calls do nothing)
 *
 * Requests are form-encoded (POST body or GET query). Common rules: a wrong "Token" header or
 * server_key (hex SHA-256 of timestamp + API_TOKEN) answers code "101"; an unknown user_id or a
 * stale AuthToken answers code "102". Codes are strings, and the message key follows each caller
 * ("message", "Message" or "status").
 */

package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class ApiServer {

    // ---- Seed settings ----------------------------------------------------------------------

    static final int PORT = 8089;
    static final String API_TOKEN = "calravel-app-token";

    static final int REFERRAL_AMOUNT = 5;          // Rs credited to the referrer per sign-up
    static final int MIN_REDEEM = 10;               // Rs
    static final int MAX_REDEEM = 500;              // Rs
    public static String LATEST_APP_VERSION = "1.0";    // a test may raise it to get code 2
    static final String OLD_PAYMENT = "false";      // "false" hides the old-payment block
    static final String KEY_TYPE = "google";        // ad network of the tasks

    /**
     * The ad tasks: name, reply key prefix, Rs per task, tasks a day. GhostHomeActivity prices a
     * full-screen task by the name of its banner twin, so the twins share the amount.
     */
    public enum Task {
        CLICK("Click", "click", 0.50, 5),
        INSTALL("Install", "install", 2.00, 3),
        VIEW("View", "impression", 0.10, 10),
        FULLSCREEN_CLICK("Fullscreen Click", "fullscreen_click", 0.50, 5),
        FULLSCREEN_INSTALL("Fullscreen Install", "fullscreen_install", 2.00, 3),
        FULLSCREEN_VIEW("Fullscreen View", "fullscreen_impression", 0.10, 10);

        final String taskName, prefix;
        final double amount;
        final int dailyTotal;

        Task(String taskName, String prefix, double amount, int dailyTotal) {
            this.taskName = taskName;
            this.prefix = prefix;
            this.amount = amount;
            this.dailyTotal = dailyTotal;
        }
    }

    // Ad unit ids that the app stores in "MyPref": the ads stand-in only needs them non-empty.
    static final String BANNER_AD_UNIT = "banner-unit-1";
    static final String FULLSCREEN_AD_UNIT = "fullscreen-unit-1";
    static final String REWARDED_AD_UNIT = "rewarded-unit-1";
    static final String ADMOB_APP_ID = "admob-app-1";

    static final String NOTICE = "Complete today's tasks before midnight: the task counts start again every day.";
    static final String[] NEWS = {
            "Welcome to Calravel! Invite your friends and earn " + REFERRAL_AMOUNT + " Rs for each sign-up.",
            "Redeem requests are paid within 3 working days.",
    };
    static final String RULES = "<h3>Rules</h3><ul><li>One account per person and device.</li>"
            + "<li>Open an ad and stay on it for at least 40 seconds to complete a task.</li>"
            + "<li>Finish half of the view tasks before the click and install tasks.</li></ul>";
    static final String ALERT = "<h3>Help</h3><p>Tasks not credited? Reload the task page and make sure you stay "
            + "on the ad for 40 seconds. For anything else, send us a query from the Query screen.</p>";
    static final String ABOUT_US = "<h3>About us</h3><p>Calravel pays you for watching, clicking and installing ads.</p>";
    static final String TERMS = "<h3>Terms and conditions</h3><p>Earnings from fake clicks or installs are removed "
            + "and the account is closed. The minimum redeem is " + MIN_REDEEM + " Rs.</p>";
    static final String SPECIAL_TASK = "Special task: share your referral code with 3 friends, then redeem.";
    static final String[][] REDEEM_METHODS = {{"1", "Paytm"}, {"2", "Bank"}, {"3", "Mobile Recharge"}};

    // ---- State, readable by tests in the same JVM ---------------------------------------------

    /** One account. Counts are all-time; the *Today counts start again each day. */
    public static final class User {
        public final String id, name, email, mobile, referralCode, referredBy;
        final String salt, passwordHash;
        public String authToken = "";
        public final Set<String> taskKeys = ConcurrentHashMap.newKeySet(); // issued by task_by_id, not used yet
        public String taskStatus = specialTask ? "1" : "0"; // "1" sends RedeemActivity to the special task
        public double wallet, referralEarnings;
        public int clicks, installs, views;
        public int clicksToday, installsToday, viewsToday;
        public final Map<Task, Integer> tasksDoneToday = new EnumMap<>(Task.class);
        public final Map<String, String> device = new LinkedHashMap<>();      // from store_gcm_no
        public final List<String> downloads = new ArrayList<>();              // reported packages
        public final List<Map<String, String>> redeems = new ArrayList<>();   // newest last
        public final List<Map<String, String>> questions = new ArrayList<>(); // newest last
        String day = "";

        User(String id, Signup signup, String referralCode, String referredBy) {
            this.id = id;
            this.name = signup.name();
            this.email = signup.email();
            this.mobile = signup.mobile();
            this.salt = signup.salt();
            this.passwordHash = signup.passwordHash();
            this.referralCode = referralCode;
            this.referredBy = referredBy;
        }

        boolean passwordMatches(String password) {
            return passwordHash.equals(sha256(salt + password));
        }

        void startDayIfNew() {
            String today = LocalDate.now().toString();
            if (!today.equals(day)) {
                day = today;
                clicksToday = installsToday = viewsToday = 0;
                tasksDoneToday.clear();
            }
        }

        int remaining(Task task) {
            return Math.max(0, task.dailyTotal - tasksDoneToday.getOrDefault(task, 0));
        }
    }

    /** A sign-up waiting for its code; the password is kept only as a salted hash. */
    record Signup(String name, String email, String mobile, String salt, String passwordHash, String referredBy,
                  String code) {}

    /** Accounts by lower-case email. */
    public static final Map<String, User> users = new ConcurrentHashMap<>();
    private static final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    private static final Map<String, Signup> pendingSignups = new LinkedHashMap<>();
    private static final Object LOCK = new Object();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static int nextUserId = 1, nextSignupId = 1, nextRedeemId = 1, nextQuestionId = 1;
    private static HttpServer server;
    /** Start argument "special-task": every account gets task_status "1", as the real backend assigns one. */
    static boolean specialTask;

    /** The verification code mailed (printed) for the latest sign-up with this email, or null. */
    public static String lastCode(String email) {
        return lastCodes.get(email.trim().toLowerCase(Locale.ROOT));
    }

    public static void main(String[] a) {
        specialTask = List.of(a).contains("special-task");
        start();
        System.out.println("ApiServer listening on http://127.0.0.1:" + PORT + "/api/");
    }

    /** Starts the server on 127.0.0.1:8089 the first time it is called in this JVM. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            s.createContext("/api/", ApiServer::exchange);
            s.start();
            server = s;
        } catch (BindException e) {
            throw new IllegalStateException("Port " + PORT + " is already in use", e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- Endpoints ------------------------------------------------------------------------------

    /** OPEN: Token checked only when sent; TOKEN: Token required; USER: Token, server_key and a logged-in user. */
    enum Access { OPEN, TOKEN, USER }

    record Endpoint(String messageKey, Access access, Function<Call, Map<String, Object>> handler) {}

    static final Map<String, Endpoint> ENDPOINTS = Map.ofEntries(
            Map.entry("send_email_otp", new Endpoint("Message", Access.OPEN, ApiServer::sendEmailOtp)),
            Map.entry("verify_email_otp", new Endpoint("Message", Access.TOKEN, ApiServer::verifyEmailOtp)),
            Map.entry("login", new Endpoint("message", Access.OPEN, ApiServer::login)),
            Map.entry("store_gcm_no", new Endpoint("message", Access.USER, ApiServer::storeGcmNo)),
            Map.entry("check_update", new Endpoint("message", Access.USER, ApiServer::checkUpdate)),
            Map.entry("profile", new Endpoint("status", Access.USER, ApiServer::profile)),
            Map.entry("rules", new Endpoint("status", Access.USER, c -> text(c, "rules", RULES))),
            Map.entry("alert", new Endpoint("status", Access.USER, c -> text(c, "rules", ALERT))),
            Map.entry("about_us", new Endpoint("status", Access.USER, c -> text(c, "about_us", ABOUT_US))),
            Map.entry("terms", new Endpoint("status", Access.OPEN, c -> text(c, "term_condition", TERMS))),
            Map.entry("special_task", new Endpoint("status", Access.USER, c -> text(c, "description", SPECIAL_TASK))),
            Map.entry("all_news", new Endpoint("message", Access.USER, ApiServer::allNews)),
            Map.entry("team_list", new Endpoint("message", Access.USER, ApiServer::teamList)),
            Map.entry("task_by_id", new Endpoint("Message", Access.USER, ApiServer::taskById)),
            Map.entry("change_task_status", new Endpoint("message", Access.USER, ApiServer::changeTaskStatus)),
            Map.entry("insert_download", new Endpoint("Message", Access.USER, ApiServer::insertDownload)),
            Map.entry("ad_click", new Endpoint("message", Access.USER, ApiServer::adClick)),
            Map.entry("redeem_methods", new Endpoint("status", Access.USER, ApiServer::redeemMethods)),
            Map.entry("redeem_amount", new Endpoint("status", Access.USER, ApiServer::redeemAmount)),
            Map.entry("redeem_history", new Endpoint("status", Access.USER, ApiServer::redeemHistory)),
            Map.entry("send_question", new Endpoint("message", Access.USER, ApiServer::sendQuestion)),
            Map.entry("question_history", new Endpoint("message", Access.USER, ApiServer::questionHistory)));

    /** One request: its parameters, the caller's message key and, for USER endpoints, the user. */
    static final class Call {
        final Map<String, String> params;
        final String messageKey;
        User user;

        Call(Map<String, String> params, String messageKey) {
            this.params = params;
            this.messageKey = messageKey;
        }

        /** The trimmed parameter; "" when missing or sent as the text "null". */
        String get(String key) {
            String value = params.getOrDefault(key, "").trim();
            return value.equals("null") ? "" : value;
        }

        Map<String, Object> answer(String code, String message) {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", code);
            reply.put(messageKey, message);
            return reply;
        }
    }

    static Map<String, Object> sendEmailOtp(Call c) {
        String name = c.get("name"), email = c.get("email").toLowerCase(Locale.ROOT), mobile = c.get("mobile");
        String password = c.get("password"), referredBy = c.get("refered_by");
        if (name.isEmpty() || email.isEmpty() || mobile.isEmpty() || password.isEmpty()) {
            return c.answer("2", "Please fill all the fields");
        }
        if (!email.contains("@")) {
            return c.answer("2", "Enter a valid email address");
        }
        if (users.containsKey(email)) {
            return c.answer("2", "This email is already registered");
        }
        if (!referredBy.isEmpty() && referrer(referredBy) == null) {
            return c.answer("2", "Invalid referral code");
        }
        String otpId = String.valueOf(nextSignupId++);
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        String salt = randomHex(8);
        pendingSignups.put(otpId, new Signup(name, email, mobile, salt, sha256(salt + password), referredBy, code));
        lastCodes.put(email, code);
        System.out.println("Verification code for " + email + ": " + code);
        Map<String, Object> reply = c.answer("1", "A verification code was sent to " + email);
        reply.put("otpid", otpId);
        return reply;
    }

    static Map<String, Object> verifyEmailOtp(Call c) {
        Signup signup = pendingSignups.get(c.get("OtpId"));
        if (signup == null || !signup.code().equals(c.get("Otp"))) {
            return c.answer("2", "Wrong verification code");
        }
        if (users.containsKey(signup.email())) {
            return c.answer("2", "This email is already registered");
        }
        pendingSignups.remove(c.get("OtpId"));
        User referrer = referrer(signup.referredBy());
        User user = new User(String.valueOf(nextUserId++), signup, newReferralCode(),
                referrer == null ? "" : referrer.referralCode);
        users.put(user.email, user);
        if (referrer != null) {
            referrer.wallet = round(referrer.wallet + REFERRAL_AMOUNT);
            referrer.referralEarnings = round(referrer.referralEarnings + REFERRAL_AMOUNT);
        }
        return c.answer("1", "Your account is verified, please login");
    }

    static Map<String, Object> login(Call c) {
        User user = users.get(c.get("email").toLowerCase(Locale.ROOT));
        if (user == null || !user.passwordMatches(c.get("password"))) {
            return c.answer("2", "Invalid email or password");
        }
        user.authToken = randomHex(16);
        Map<String, Object> reply = c.answer("1", "Login successful");
        reply.put("user_id", user.id);
        reply.put("AuthToken", user.authToken);
        return reply;
    }

    static Map<String, Object> storeGcmNo(Call c) {
        for (String key : List.of("gcm_no", "app_ver", "g_id", "lat", "long", "device_name")) {
            c.user.device.put(key, c.get(key));
        }
        return c.answer("1", "Device registered");
    }

    static Map<String, Object> checkUpdate(Call c) {
        String version = c.get("appversion");
        if (version.isEmpty()) {
            return c.answer("4", "App version missing");
        }
        return compareVersions(version, LATEST_APP_VERSION) >= 0
                ? c.answer("1", "Your app is up to date")
                : c.answer("2", "Please update the app to version " + LATEST_APP_VERSION);
    }

    static Map<String, Object> profile(Call c) {
        User u = c.user;
        Map<String, Object> reply = c.answer("1", "Profile");
        reply.put("Notice", NOTICE);
        reply.put("banner", BANNER_AD_UNIT);
        reply.put("full_screen", FULLSCREEN_AD_UNIT);
        reply.put("ad_unit_id_test", REWARDED_AD_UNIT);
        reply.put("admob_app_id_test", ADMOB_APP_ID);
        reply.put("list", List.of(Map.of("name", u.name, "mobile", u.mobile, "wallet", money(u.wallet),
                "referral_code", u.referralCode, "task", SPECIAL_TASK, "task_status", u.taskStatus)));
        reply.put("amount", List.of(Map.of("referral_amount", String.valueOf(REFERRAL_AMOUNT),
                "min_redeem", String.valueOf(MIN_REDEEM), "max_redeem", String.valueOf(MAX_REDEEM))));
        putCounts(reply, u);
        reply.put("old_payment", OLD_PAYMENT);
        reply.put("down_earning", money(u.referralEarnings));
        return reply;
    }

    /** The profile screens read these before they look at the code, so every profile reply has them. */
    static void putCounts(Map<String, Object> reply, User u) {
        reply.put("total_clicks", String.valueOf(u == null ? 0 : u.clicks));
        reply.put("total_install", String.valueOf(u == null ? 0 : u.installs));
        reply.put("total_views", String.valueOf(u == null ? 0 : u.views));
        reply.put("total_clicks_today", String.valueOf(u == null ? 0 : u.clicksToday));
        reply.put("total_install_today", String.valueOf(u == null ? 0 : u.installsToday));
        reply.put("total_views_today", String.valueOf(u == null ? 0 : u.viewsToday));
    }

    /** A settings text as list[0].key; code "2" when the setting is empty. */
    static Map<String, Object> text(Call c, String key, String value) {
        if (value.isEmpty()) {
            return c.answer("2", "Nothing to show");
        }
        Map<String, Object> reply = c.answer("1", "Success");
        reply.put("list", List.of(Map.of(key, value)));
        return reply;
    }

    static Map<String, Object> allNews(Call c) {
        if (NEWS.length == 0) {
            return c.answer("2", "No news");
        }
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < NEWS.length; i++) {
            list.add(Map.of("id", String.valueOf(i + 1), "news", NEWS[i]));
        }
        Map<String, Object> reply = c.answer("1", "News");
        reply.put("list", list);
        return reply;
    }

    static Map<String, Object> teamList(Call c) {
        List<Object> list = new ArrayList<>();
        users.values().stream()
                .filter(u -> u.referredBy.equals(c.user.referralCode))
                .sorted(Comparator.comparingInt(u -> Integer.parseInt(u.id)))
                .forEach(u -> list.add(Map.of("id", u.id, "name", u.name, "email", u.email, "mobile", u.mobile)));
        if (list.isEmpty()) {
            return c.answer("10", "No team members yet");
        }
        Map<String, Object> reply = c.answer("1", "Team");
        reply.put("list", list);
        return reply;
    }

    static Map<String, Object> taskById(Call c) {
        User u = c.user;
        String taskKey = randomHex(16);
        u.taskKeys.add(taskKey);
        Map<String, Object> reply = c.answer("1", "Tasks");
        List<Object> amounts = new ArrayList<>();
        for (Task task : Task.values()) {
            reply.put(task.prefix + "_total_count", String.valueOf(task.dailyTotal));
            reply.put(task.prefix + "_remain_count", String.valueOf(u.remaining(task)));
            if (task.ordinal() < Task.FULLSCREEN_CLICK.ordinal()) {
                amounts.add(Map.of("task_name", task.taskName, "amount", money(task.amount)));
            }
        }
        reply.put("key_type", KEY_TYPE);
        reply.put("task_key", taskKey);
        reply.put("name", amounts);
        return reply;
    }

    static Map<String, Object> changeTaskStatus(Call c) {
        User u = c.user;
        String status = c.get("status");
        if (status.equals("4") || status.equals("24")) {
            return c.answer("2", "Task not completed: stay on the ad for at least 40 seconds");
        }
        Task task = switch (status) {
            case "1" -> Task.CLICK;
            case "2", "7", "10", "13" -> Task.INSTALL;
            case "3" -> Task.VIEW;
            case "21" -> Task.FULLSCREEN_CLICK;
            case "22" -> Task.FULLSCREEN_INSTALL;
            case "23" -> Task.FULLSCREEN_VIEW;
            default -> null;
        };
        if (task == null) {
            return c.answer("2", "Unknown task status");
        }
        if (!u.taskKeys.contains(c.get("task_key"))) {
            return c.answer("3", "This task has expired, please reload the tasks");
        }
        if (u.remaining(task) == 0) {
            return c.answer("2", "Today's " + task.taskName + " tasks are finished");
        }
        u.taskKeys.remove(c.get("task_key"));
        u.tasksDoneToday.merge(task, 1, Integer::sum);
        u.wallet = round(u.wallet + task.amount);
        switch (task) {
            case CLICK, FULLSCREEN_CLICK -> { u.clicks++; u.clicksToday++; }
            case INSTALL, FULLSCREEN_INSTALL -> { u.installs++; u.installsToday++; }
            default -> { u.views++; u.viewsToday++; }
        }
        String installed = c.get("installedPackageName");
        if (!installed.isEmpty() && !u.downloads.contains(installed)) {
            u.downloads.add(installed);
        }
        return c.answer("1", "Task completed: " + money(task.amount) + " Rs added to your wallet");
    }

    static Map<String, Object> insertDownload(Call c) {
        String packageName = c.get("package_name");
        if (packageName.isEmpty()) {
            return c.answer("2", "Package name missing");
        }
        if (!c.user.downloads.contains(packageName)) {
            c.user.downloads.add(packageName);
        }
        return c.answer("1", "Installed app recorded");
    }

    static Map<String, Object> adClick(Call c) {
        c.user.clicks++;
        c.user.clicksToday++;
        return c.answer("1", "Click counted");
    }

    static Map<String, Object> redeemMethods(Call c) {
        List<Object> list = new ArrayList<>();
        for (String[] method : REDEEM_METHODS) {
            list.add(Map.of("id", method[0], "method", method[1]));
        }
        Map<String, Object> reply = c.answer("1", "Redeem methods");
        reply.put("list", list);
        return reply;
    }

    static Map<String, Object> redeemAmount(Call c) {
        User u = c.user;
        String method = c.get("redeem_method_id");
        List<String> details = switch (method) {
            case "1" -> List.of("paytm_no");
            case "2" -> List.of("bank_name", "ifsc", "ac_number", "ac_holder_name");
            case "3" -> List.of("mobile", "operator");
            default -> null;
        };
        if (details == null) {
            return c.answer("4", "Select a valid redeem method");
        }
        for (String key : details) {
            if (c.get(key).isEmpty()) {
                return c.answer("4", "Enter " + key.replace('_', ' '));
            }
        }
        double amount;
        try {
            amount = Double.parseDouble(c.get("amount"));
        } catch (NumberFormatException e) {
            amount = -1;
        }
        if (amount < MIN_REDEEM || amount > MAX_REDEEM) {
            return c.answer("2", "Redeem amount must be between " + MIN_REDEEM + " and " + MAX_REDEEM + " Rs");
        }
        if (amount > u.wallet) {
            return c.answer("3", "Not enough balance in your wallet");
        }
        u.wallet = round(u.wallet - amount);
        Map<String, String> request = new LinkedHashMap<>();
        request.put("id", String.valueOf(nextRedeemId++));
        request.put("redeem_method_id", method);
        request.put("amount", money(amount));
        for (String key : List.of("paytm_no", "mobile", "operator", "bank_name", "ifsc", "ac_holder_name", "ac_number")) {
            request.put(key, details.contains(key) ? c.get(key) : "");
        }
        request.put("status", "0");
        u.redeems.add(request);
        return c.answer("1", "Redeem request submitted");
    }

    static Map<String, Object> redeemHistory(Call c) {
        if (c.user.redeems.isEmpty()) {
            return c.answer("0", "No redeem requests yet");
        }
        Map<String, Object> reply = c.answer("1", "Redeem history");
        reply.put("list", newestFirst(c.user.redeems));
        return reply;
    }

    static Map<String, Object> sendQuestion(Call c) {
        String question = c.get("question"), type = c.get("ques_type");
        if (question.isEmpty()) {
            return c.answer("2", "Enter your question");
        }
        if (type.isEmpty()) {
            return c.answer("3", "Select a query type");
        }
        c.user.questions.add(new LinkedHashMap<>(Map.of("id", String.valueOf(nextQuestionId++),
                "question", question, "ques_type", type, "answer", "")));
        return c.answer("1", "Your query is submitted");
    }

    static Map<String, Object> questionHistory(Call c) {
        if (c.user.questions.isEmpty()) {
            return c.answer("10", "No queries yet");
        }
        Map<String, Object> reply = c.answer("1", "Queries");
        reply.put("list", newestFirst(c.user.questions));
        return reply;
    }

    // ---- Request handling -------------------------------------------------------------------

    static void exchange(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().substring("/api/".length());
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            try (InputStream in = ex.getRequestBody()) {
                parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
            }
            Endpoint endpoint = ENDPOINTS.get(name);
            Map<String, Object> reply;
            int httpStatus = 200;
            if (endpoint == null) {
                httpStatus = 404;
                reply = new LinkedHashMap<>(Map.of("code", "404", "message", "Unknown endpoint " + name));
            } else {
                try {
                    synchronized (LOCK) {
                        reply = handle(name, endpoint, params, ex.getRequestHeaders().getFirst("Token"));
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    httpStatus = 500;
                    reply = new LinkedHashMap<>(Map.of("code", "500", endpoint.messageKey(), String.valueOf(e)));
                }
            }
            byte[] body = toJson(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(httpStatus, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } finally {
            ex.close();
        }
    }

    static Map<String, Object> handle(String name, Endpoint endpoint, Map<String, String> params, String token) {
        Call call = new Call(params, endpoint.messageKey());
        Map<String, Object> refused = refusal(call, endpoint.access(), token);
        if (refused == null) {
            return endpoint.handler().apply(call);
        }
        if (name.equals("profile")) {
            putCounts(refused, null);
        }
        return refused;
    }

    /** The 101 or 102 answer when the request may not proceed, else null (and call.user is set). */
    static Map<String, Object> refusal(Call call, Access access, String token) {
        if (!API_TOKEN.equals(token) && !(token == null && access == Access.OPEN)) {
            return call.answer("101", "Invalid request token");
        }
        if (access != Access.USER) {
            return null;
        }
        String timestamp = call.get("timestamp");
        if (timestamp.isEmpty() || !sha256(timestamp + API_TOKEN).equals(call.get("server_key"))) {
            return call.answer("101", "Invalid server key");
        }
        User user = userById(call.get("user_id"));
        if (user == null || user.authToken.isEmpty() || !user.authToken.equals(call.get("AuthToken"))) {
            return call.answer("102", "Session expired, please login again");
        }
        user.startDayIfNew();
        call.user = user;
        return null;
    }

    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // ---- Helpers ----------------------------------------------------------------------------

    static User userById(String id) {
        for (User user : users.values()) {
            if (user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    static User referrer(String referralCode) {
        for (User user : users.values()) {
            if (!referralCode.isEmpty() && user.referralCode.equalsIgnoreCase(referralCode)) {
                return user;
            }
        }
        return null;
    }

    static String newReferralCode() {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder code = new StringBuilder("CR");
            for (int i = 0; i < 6; i++) {
                code.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
            }
            if (referrer(code.toString()) == null) {
                return code.toString();
            }
        }
    }

    /** Compares dotted versions by number ("1.10" > "1.9"); a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    static int versionPart(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    static List<Object> newestFirst(List<Map<String, String>> rows) {
        List<Object> list = new ArrayList<>(rows);
        Collections.reverse(list);
        return list;
    }

    static double round(double rupees) {
        return Math.round(rupees * 100) / 100.0;
    }

    static String money(double rupees) {
        return String.format(Locale.ROOT, "%.2f", rupees);
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    static String sha256(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02x", b));
        }
        return s.toString();
    }

    /** JSON for maps, lists and strings (anything else is written as its string). */
    static String toJson(Object value) {
        StringBuilder out = new StringBuilder();
        writeJson(out, value);
        return out.toString();
    }

    static void writeJson(StringBuilder out, Object value) {
        if (value instanceof Map<?, ?> map) {
            out.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : map.entrySet()) {
                out.append(sep);
                writeJson(out, String.valueOf(e.getKey()));
                out.append(':');
                writeJson(out, e.getValue());
                sep = ",";
            }
            out.append('}');
        } else if (value instanceof List<?> list) {
            out.append('[');
            String sep = "";
            for (Object item : list) {
                out.append(sep);
                writeJson(out, item);
                sep = ",";
            }
            out.append(']');
        } else {
            out.append('"');
            for (char ch : String.valueOf(value).toCharArray()) {
                switch (ch) {
                    case '"' -> out.append("\\\"");
                    case '\\' -> out.append("\\\\");
                    case '\n' -> out.append("\\n");
                    case '\r' -> out.append("\\r");
                    case '\t' -> out.append("\\t");
                    default -> {
                        if (ch < 0x20 || ch > 0x7e) {
                            out.append(String.format("\\u%04x", (int) ch));
                        } else {
                            out.append(ch);
                        }
                    }
                }
            }
            out.append('"');
        }
    }
}
