/*
 * Part of the stand-in for the shop's server (see ShopServer): the accounts held in memory and
 * the answer to every call, each one computed from what earlier calls stored.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Shop {

    /** The user name the app's visitor login sends, and its fixed password. */
    static final String DEMO_MOBILE = "18800000000";
    static final String DEMO_PASSWORD = "TOURIST_PASSWORD_PLACEHOLDER";
    /** The fixed password that signs the request for a registration code. */
    static final String CODE_PASSWORD = "VISITOR_PASSWORD_PLACEHOLDER";
    static final String FREE_EDITION = "免费版";

    /** Everything one shop account holds. */
    static final class Account {
        String mobile;
        String passwordHash;
        String token;
        int userId;
        long serial;
        JsonObject info = new JsonObject();
        JsonObject config = new JsonObject();
        Map<String, Boolean> modules = new HashMap<>();
        List<JsonObject> members = new ArrayList<>();
        List<JsonObject> meterCards = new ArrayList<>();
        List<JsonObject> recharges = new ArrayList<>();
        List<JsonObject> categories = new ArrayList<>();
        List<JsonObject> products = new ArrayList<>();
        List<JsonObject> orders = new ArrayList<>();
        List<JsonObject> returns = new ArrayList<>();
        List<JsonObject> guadans = new ArrayList<>();
        List<JsonObject> expenseCategories = new ArrayList<>();
        List<JsonObject> expenditures = new ArrayList<>();
        List<JsonObject> feedback = new ArrayList<>();
        List<JsonObject> stockLog = new ArrayList<>();
        List<JsonObject> operators = new ArrayList<>();
        /** The NFC member cards' password; null while NFC is off. */
        String nfcPassword;
    }

    private final ShopServer mServer;
    private final Map<String, Account> mAccounts = new LinkedHashMap<>();
    private final Map<String, Account> mTokens = new HashMap<>();
    private final Map<String, String> mCodes = new HashMap<>();
    private final Map<String, List<String>> mSms = new HashMap<>();
    private final Map<String, byte[]> mUploads = new HashMap<>();
    private final SecureRandom mRandom = new SecureRandom();
    private int mSeq = 1000;
    /** The latest release of the app; null until one is published. */
    private JsonObject mRelease;

    Shop(ShopServer server) {
        mServer = server;
        Account demo = createAccount(DEMO_MOBILE, md5(DEMO_PASSWORD), "演示商户", "演示店铺");
        seedDemo(demo);
    }

    // ---------------------------------------------------------------- helpers

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's signature: MD5 of the sorted concatenation of hash, timestamp and nonce. */
    static String signature(String hash, String timestamp, String nonce) {
        String[] parts = {hash, timestamp, nonce};
        Arrays.sort(parts);
        return md5(String.join("", parts));
    }

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Pattern DATE = Pattern.compile(
            "(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[ T:]+(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?");

    static String iso(LocalDateTime t) {
        return t.format(ISO);
    }

    static LocalDateTime parseDate(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = DATE.matcher(text.trim());
        if (!m.find()) {
            return null;
        }
        LocalDateTime t = LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                Integer.parseInt(m.group(3))).atStartOfDay();
        if (m.group(4) != null) {
            t = t.plusHours(Integer.parseInt(m.group(4))).plusMinutes(Integer.parseInt(m.group(5)))
                    .plusSeconds(m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
        }
        return t;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int i(JsonObject o, String k) {
        return (int) Math.round(d(o, k));
    }

    static boolean b(JsonObject o, String k) {
        return "true".equalsIgnoreCase(s(o, k)) || "1".equals(s(o, k));
    }

    static boolean has(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull();
    }

    static int qi(ShopServer.Req r, String k, int def) {
        try {
            return r.q(k) == null || r.q(k).isEmpty() ? def : (int) Double.parseDouble(r.q(k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A number rounded to 4 places, written without ".0" when whole. */
    static JsonPrimitive n(double v) {
        double r = Math.round(v * 10000) / 10000.0;
        return r == Math.rint(r) ? new JsonPrimitive((long) r) : new JsonPrimitive(r);
    }

    static String money4(double v) {
        return String.format("%.4f", v);
    }

    /** A deep copy (Gson 2.7 keeps deepCopy to itself). */
    @SuppressWarnings("unchecked")
    static <T extends JsonElement> T copy(T e) {
        return (T) new JsonParser().parse(e.toString());
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    static JsonArray arr(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    static JsonObject find(List<JsonObject> items, String key, String value) {
        for (JsonObject o : items) {
            if (s(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** A page (1-based) of a list. */
    static <T> List<T> page(List<T> items, int page, int size) {
        if (size <= 0) {
            return items;
        }
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= items.size() ? new ArrayList<T>() : items.subList(from, Math.min(items.size(), from + size));
    }

    /** A page (1-based) as {list, total = the number of pages}. */
    static JsonObject pages(List<JsonObject> items, int page, int size) {
        JsonObject o = new JsonObject();
        o.add("list", array(page(items, page, size)));
        o.addProperty("total", size <= 0 ? (items.isEmpty() ? 0 : 1) : (items.size() + size - 1) / size);
        return o;
    }

    private int nextId() {
        return ++mSeq;
    }

    // ---------------------------------------------------------------- periods

    /** A span of time [from, to). */
    static final class Range {
        final LocalDateTime from;
        final LocalDateTime to;

        Range(LocalDateTime from, LocalDateTime to) {
            this.from = from;
            this.to = to;
        }

        boolean contains(String isoTime) {
            LocalDateTime t = parseDate(isoTime);
            return t != null && !t.isBefore(from) && t.isBefore(to);
        }

        Range previous() {
            java.time.Duration len = java.time.Duration.between(from, to);
            return new Range(from.minus(len), from);
        }
    }

    static final Range ALL = new Range(LocalDateTime.of(1900, 1, 1, 0, 0), LocalDateTime.of(3000, 1, 1, 0, 0));

    static Range today(int offsetDays) {
        LocalDateTime t = LocalDate.now().plusDays(offsetDays).atStartOfDay();
        return new Range(t, t.plusDays(1));
    }

    static Range thisWeek() {
        LocalDateTime monday = LocalDate.now().with(DayOfWeek.MONDAY).atStartOfDay();
        return new Range(monday, monday.plusWeeks(1));
    }

    static Range thisMonth() {
        LocalDateTime first = LocalDate.now().withDayOfMonth(1).atStartOfDay();
        return new Range(first, first.plusMonths(1));
    }

    /** Custom dates: from the first day's start to the end of the last day. */
    static Range custom(String from, String to) {
        LocalDateTime f = parseDate(from);
        LocalDateTime t = parseDate(to);
        if (f == null && t == null) {
            return ALL;
        }
        return new Range(f == null ? ALL.from : f.toLocalDate().atStartOfDay(),
                t == null ? ALL.to : t.toLocalDate().plusDays(1).atStartOfDay());
    }

    /** Sales records (O7, O8): 1 today, -1 yesterday, 2 this week, 3 custom, else all time. */
    static Range recordsRange(ShopServer.Req r) {
        switch (qi(r, "day", 0)) {
            case 1: return today(0);
            case -1: return today(-1);
            case 2: return thisWeek();
            case 3: return custom(r.q("date"), r.q("date2"));
            default: return ALL;
        }
    }

    /** Bill daily (S5): 0 today, -1 yesterday, 7 this week, -2 custom. */
    static Range billRange(ShopServer.Req r) {
        switch (qi(r, "day", 0)) {
            case -1: return today(-1);
            case 7: return thisWeek();
            case -2: return custom(r.q("date"), r.q("date2"));
            default: return today(0);
        }
    }

    /** Analysis (S1-S4, S7): 1 today, 2 yesterday, 3 this month, 4 custom. */
    static Range analysisRange(ShopServer.Req r) {
        switch (qi(r, "type", 1)) {
            case 2: return today(-1);
            case 3: return thisMonth();
            case 4: return r.q("beginDate") != null ? custom(r.q("beginDate"), r.q("endDate"))
                    : custom(r.q("date"), r.q("date2"));
            default: return today(0);
        }
    }

    // ---------------------------------------------------------------- accounts

    Account accountForToken(String token) {
        return token == null ? null : mTokens.get(token);
    }

    private Account createAccount(String mobile, String hash, String ownerName, String shopName) {
        Account a = new Account();
        a.mobile = mobile;
        a.passwordHash = hash;
        a.userId = nextId();
        JsonObject info = a.info;
        info.addProperty("user_id", String.valueOf(a.userId));
        info.addProperty("sv_ul_name", ownerName);
        info.addProperty("sv_ul_mobile", mobile);
        info.addProperty("sv_ul_email", "");
        info.addProperty("sv_ul_regdate", iso(LocalDateTime.now()));
        info.addProperty("sv_us_name", shopName);
        info.addProperty("sv_us_shortname", shopName);
        info.addProperty("sv_us_phone", mobile);
        info.addProperty("sv_us_address", "");
        info.addProperty("sv_us_logo", "");
        info.addProperty("sv_uit_name", "零售");
        info.addProperty("sv_versionname", FREE_EDITION);
        for (String k : new String[]{"sv_ul_status", "sv_us_industrytype", "distributor_id", "package_id",
                "sv_us_province", "sv_us_city", "sv_us_district"}) {
            info.addProperty(k, 0);
        }
        JsonArray levels = new JsonArray();
        String[][] levelSeed = {{"普通会员", "10"}, {"银卡会员", "9"}, {"金卡会员", "8"}};
        for (String[] l : levelSeed) {
            JsonObject level = new JsonObject();
            level.addProperty("memberlevel_id", String.valueOf(nextId()));
            level.addProperty("sv_ml_name", l[0]);
            level.addProperty("sv_ml_commondiscount", l[1]);
            levels.add(level);
        }
        JsonObject config = a.config;
        config.addProperty("user_id", String.valueOf(a.userId));
        config.add("getUserLevel", levels);
        JsonArray groups = new JsonArray();
        JsonObject group = new JsonObject();
        group.addProperty("membergroup_id", nextId());
        group.addProperty("sv_mg_name", "默认分组");
        groups.add(group);
        config.add("getMembergroup", groups);
        config.add("getSv_membertag", new JsonArray());
        config.addProperty("sv_uc_unit", "[\"个\",\"件\",\"箱\",\"瓶\",\"斤\"]");
        config.addProperty("sv_uc_storagealert", "10");
        config.addProperty("sv_enable_wechatpay", false);
        config.addProperty("sv_enable_alipay", false);
        a.modules.put("CashPaymentMethodConfig", false);
        a.modules.put("ZeroInventorySales", false);
        addCategory(a, 0, "默认分类", 0);
        String[][] expenses = {{"房租", "店面租金"}, {"水电", "水费", "电费"}, {"工资", "员工工资"}, {"采购", "进货"}};
        for (String[] e : expenses) {
            int top = addExpenseCategory(a, e[0], 0);
            for (int k = 1; k < e.length; k++) {
                addExpenseCategory(a, e[k], top);
            }
        }
        setPassword(a, hash);
        mAccounts.put(mobile, a);
        return a;
    }

    /** The demo shop has a few goods, one product with spec variants, and one member. */
    private void seedDemo(Account a) {
        int cat = i(a.categories.get(0), "productcategory_id");
        JsonObject water = new JsonObject();
        water.addProperty("sv_p_name", "矿泉水");
        water.addProperty("sv_p_barcode", "6900000000001");
        water.addProperty("productcategory_id", cat);
        water.addProperty("sv_p_unitprice", 2);
        water.addProperty("sv_purchaseprice", 1);
        water.addProperty("sv_p_storage", 100);
        water.addProperty("sv_p_unit", "瓶");
        saveProduct(a, null, water);
        JsonObject shirt = new JsonObject();
        shirt.addProperty("sv_p_name", "T恤");
        shirt.addProperty("sv_p_barcode", "6900000000002");
        shirt.addProperty("productcategory_id", cat);
        shirt.addProperty("sv_p_unitprice", 59);
        shirt.addProperty("sv_purchaseprice", 30);
        shirt.addProperty("sv_p_storage", 20);
        shirt.addProperty("sv_p_unit", "件");
        JsonObject master = saveProduct(a, null, shirt);
        master.addProperty("sv_is_newspec", true);
        String[][] variants = {{"红色", "M", "6900000000003"}, {"蓝色", "L", "6900000000004"}};
        for (String[] v : variants) {
            JsonObject child = saveProduct(a, null, shirt);
            child.addProperty("sv_p_barcode", v[2]);
            child.addProperty("sv_p_storage", 10);
            child.addProperty("sv_p_specs", v[0] + "," + v[1]);
            child.addProperty("_master", s(master, "product_id"));
            JsonArray spec = new JsonArray();
            spec.add(specOf("颜色", v[0]));
            spec.add(specOf("尺码", v[1]));
            child.add("_spec", spec);
        }
        JsonObject member = new JsonObject();
        member.addProperty("sv_mr_cardno", "8001");
        member.addProperty("sv_mr_name", "演示会员");
        member.addProperty("sv_mr_mobile", "13900000000");
        member.addProperty("memberlevel_id", s(arr(a.config, "getUserLevel").get(1).getAsJsonObject(), "memberlevel_id"));
        member.addProperty("sv_mr_birthday", "1990-01-01");
        saveMember(a, null, member);
        JsonObject wash = new JsonObject();
        wash.addProperty("sv_p_name", "洗车");
        wash.addProperty("producttype_id", 1);
        wash.addProperty("productcategory_id", cat);
        wash.addProperty("sv_p_unitprice", 30);
        wash.addProperty("sv_p_unit", "次");
        JsonObject service = saveProduct(a, null, wash);
        addMeterCard(a, a.members.get(0), service, 10);
    }

    private static JsonObject specOf(String name, String value) {
        JsonObject spec = new JsonObject();
        spec.addProperty("spec_name", name);
        JsonArray attrs = new JsonArray();
        JsonObject attr = new JsonObject();
        attr.addProperty("attri_name", value);
        attrs.add(attr);
        spec.add("attrilist", attrs);
        return spec;
    }

    List<String> sentSms(String mobile) {
        synchronized (this) {
            List<String> list = mSms.get(mobile);
            return list == null ? new ArrayList<String>() : new ArrayList<>(list);
        }
    }

    private void sms(String mobile, String text) {
        List<String> list = mSms.get(mobile);
        if (list == null) {
            list = new ArrayList<>();
            mSms.put(mobile, list);
        }
        list.add(text);
    }

    private String sendCode(String mobile) {
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mCodes.put(mobile, code);
        sms(mobile, "您的验证码是" + code + "，请勿告诉他人。");
        return "发送成功";
    }

    byte[] upload(String name) {
        synchronized (this) {
            return mUploads.get(name);
        }
    }

    synchronized JsonObject snapshot(String mobile) {
        Account a = mAccounts.get(mobile);
        if (a == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        JsonObject account = copy(a.info);
        account.addProperty("mobile", a.mobile);
        account.addProperty("passwordHash", a.passwordHash);
        o.add("account", account);
        o.add("config", copy(a.config));
        Object[][] lists = {{"members", a.members}, {"meterCards", a.meterCards}, {"recharges", a.recharges},
                {"categories", a.categories}, {"products", a.products}, {"orders", a.orders},
                {"returns", a.returns}, {"guadans", a.guadans}, {"expenditureCategories", a.expenseCategories},
                {"expenditures", a.expenditures}, {"feedback", a.feedback}, {"stockLog", a.stockLog}};
        for (Object[] l : lists) {
            @SuppressWarnings("unchecked") List<JsonObject> items = (List<JsonObject>) l[1];
            o.add((String) l[0], copy(array(items)));
        }
        return o;
    }

    synchronized int addMeterCard(String mobile, String memberId, String productId, int count) {
        Account a = mAccounts.get(mobile);
        JsonObject m = a == null ? null : find(a.members, "member_id", memberId);
        JsonObject p = a == null ? null : find(a.products, "product_id", productId);
        if (m == null || p == null) {
            throw new IllegalArgumentException("no such member or product");
        }
        return addMeterCard(a, m, p, count);
    }

    synchronized void addOperator(String mobile, String loginName, String password, String permissions) {
        JsonObject o = new JsonObject();
        o.addProperty("salesclerk_id", String.valueOf(nextId()));
        o.addProperty("login_name", loginName);
        o.addProperty("passwordHash", md5(password));
        o.addProperty("permissions", permissions);
        mAccounts.get(mobile).operators.add(o);
    }

    synchronized void publishRelease(int versionCode, String versionName, String remark) {
        mRelease = release(versionCode, versionName, remark);
    }

    synchronized void setNfc(String mobile, String cardPassword) {
        mAccounts.get(mobile).nfcPassword = cardPassword;
    }

    /** An AppVersion; with no download URL, so the app never downloads on its own. */
    private static JsonObject release(int versionCode, String versionName, String remark) {
        JsonObject v = new JsonObject();
        v.addProperty("versionCode", versionCode);
        v.addProperty("versionName", versionName);
        v.add("downloadUrl", JsonNull.INSTANCE);
        v.addProperty("isMust", false);
        v.addProperty("remark", remark);
        v.addProperty("date", iso(LocalDateTime.now()));
        return v;
    }

    private int addMeterCard(Account a, JsonObject m, JsonObject p, int count) {
        String memberId = s(m, "member_id");
        JsonObject card = new JsonObject();
        int id = nextId();
        card.addProperty("userecord_id", id);
        card.addProperty("member_id", memberId);
        card.addProperty("product_id", i(p, "product_id"));
        card.addProperty("sv_p_name", s(p, "sv_p_name"));
        card.addProperty("sv_p_barcode", s(p, "sv_p_barcode"));
        card.addProperty("sv_mcc_leftcount", count);
        card.addProperty("sv_mcc_sumcount", count);
        card.addProperty("validity_date", iso(LocalDate.now().plusYears(1).atStartOfDay()));
        card.addProperty("sv_mr_name", s(m, "sv_mr_name"));
        card.addProperty("sv_mr_cardno", s(m, "sv_mr_cardno"));
        card.addProperty("sv_mr_mobile", s(m, "sv_mr_mobile"));
        card.addProperty("user_id", String.valueOf(a.userId));
        a.meterCards.add(card);
        return id;
    }

    // ---------------------------------------------------------------- routes

    void register() {
        ShopServer sv = mServer;
        // A. account / business
        sv.on("POST", "api/login/Sendsmsreg", false, r -> {
            String mobile = s(r.body, "userName");
            if (!signature(md5(CODE_PASSWORD), s(r.body, "timestamp"), s(r.body, "nonce"))
                    .equalsIgnoreCase(s(r.body, "Signature"))) {
                return ShopServer.fail("签名错误", "10006");
            }
            if (mobile.isEmpty()) {
                return ShopServer.fail("请输入手机号", "11004");
            }
            if (mAccounts.containsKey(mobile)) {
                return ShopServer.fail("该手机号已注册", "11003");
            }
            return ShopServer.ok(sendCode(mobile));
        });
        sv.on("POST", "api/login/checkoutCode", false, r -> {
            String code = mCodes.get(r.q("moble") == null ? "" : r.q("moble"));
            return code != null && code.equals(r.q("code")) ? ShopServer.ok("验证成功")
                    : ShopServer.fail("验证码错误", "10022");
        });
        sv.on("POST", "api/Login/UserLogin", false, this::login);
        sv.on("POST", "api/login/UserRegister", false, r -> {
            String mobile = s(r.body, "sv_ul_mobile");
            if (mobile.isEmpty()) {
                return ShopServer.fail("请输入手机号", "11004");
            }
            if (s(r.body, "sv_ul_loginpwd").isEmpty()) {
                return ShopServer.fail("请输入密码", "10001");
            }
            if (mAccounts.containsKey(mobile)) {
                return ShopServer.fail("该手机号已注册", "11003");
            }
            createAccount(mobile, s(r.body, "sv_ul_loginpwd").toUpperCase(), s(r.body, "sv_ul_name"),
                    s(r.body, "sv_us_name"));
            mCodes.remove(mobile);
            return ShopServer.ok("注册成功");
        });
        sv.on("PUT", "System/0", true, r -> {
            for (String k : new String[]{"sv_us_name", "sv_us_shortname", "sv_ul_name", "sv_us_phone",
                    "sv_ul_email", "sv_us_address", "sv_uit_name", "sv_us_logo"}) {
                if (has(r.body, k)) {
                    r.account.info.addProperty(k, s(r.body, k));
                }
            }
            return ShopServer.ok("修改成功");
        });
        sv.on("POST", "System/ChangePwd", true, r -> {
            Account a = r.account;
            if (!a.mobile.equals(r.q("account"))) {
                return ShopServer.fail("账号信息不一致", "10022");
            }
            if (!md5(String.valueOf(r.q("oldPassword"))).equals(a.passwordHash)) {
                return ShopServer.fail("原密码错误", "10001");
            }
            if (r.q("newPassword") == null || r.q("newPassword").isEmpty()) {
                return ShopServer.fail("请输入新密码", "10001");
            }
            setPassword(a, md5(r.q("newPassword")));
            return ShopServer.ok("修改成功");
        });
        sv.on("POST", "System/ResendVerificationCode", false, r -> {
            String mobile = r.q("moble");
            if (mobile == null || !mAccounts.containsKey(mobile)) {
                return ShopServer.fail("该手机号未注册", "10002");
            }
            return ShopServer.ok(sendCode(mobile));
        });
        sv.on("POST", "UserFeedback", true, r -> {
            if (s(r.body, "userfeedback_content").isEmpty()) {
                return ShopServer.fail("请输入反馈内容", "10005");
            }
            JsonObject f = new JsonObject();
            f.addProperty("userfeedback_id", nextId());
            f.addProperty("userfeedback_content", s(r.body, "userfeedback_content"));
            f.addProperty("picture", s(r.body, "picture"));
            f.addProperty("user_id", String.valueOf(r.account.userId));
            f.addProperty("date", iso(LocalDateTime.now()));
            r.account.feedback.add(f);
            return ShopServer.ok("提交成功");
        });
        sv.on("POST", "api/Login/CheckVersion", false, r -> ShopServer.ok(mRelease != null ? copy(mRelease)
                : release(i(r.body, "versionCode"), s(r.body, "CurrentVersion"), "")));
        sv.on("GET", "system/GetUserinfo", true, r -> ShopServer.ok(copy(r.account.info)));
        sv.on("GET", "system/index", true, this::index);
        sv.on("POST", "System/RetrievePasswordWithCode", false, r -> {
            String mobile = String.valueOf(r.q("moble"));
            Account a = mAccounts.get(mobile);
            if (a == null) {
                return ShopServer.fail("该手机号未注册", "10002");
            }
            String code = mCodes.get(mobile);
            if (code == null || !code.equals(r.q("code"))) {
                return ShopServer.fail("验证码错误", "10022");
            }
            if (r.q("password") == null || r.q("password").isEmpty()) {
                return ShopServer.fail("请输入新密码", "10001");
            }
            mCodes.remove(mobile);
            setPassword(a, md5(r.q("password")));
            return ShopServer.ok("修改成功");
        });
        sv.on("GET", "api/Payment/PaymentUseCheck", true, r -> {
            JsonObject p = new JsonObject();
            p.addProperty("sv_enable_wechatpay", b(r.account.config, "sv_enable_wechatpay"));
            p.addProperty("sv_enable_alipay", b(r.account.config, "sv_enable_alipay"));
            return ShopServer.ok(p);
        });
        sv.on("GET", "api/HardwareStore/GetUserModuleConfig", true, r -> {
            String password = r.account.nfcPassword;
            JsonObject res = ShopServer.ok(password == null ? "" : password);
            res.addProperty("succeeMsg", password != null);
            return res;
        });
        sv.on("GET", "api/HardwareStore/GetUserModuleConfigDetail", true, r -> {
            JsonObject c = new JsonObject();
            Boolean on = r.account.modules.get(String.valueOf(r.q("code")));
            c.addProperty("sv_detail_is_enable", on != null && on);
            c.addProperty("sv_detail_value", "");
            return ShopServer.ok(c);
        });

        // M. members
        sv.on("POST", "api/User/DeleteMember", true, r -> {
            JsonObject m = find(r.account.members, "member_id", String.valueOf(r.q("memberId")));
            if (m == null) {
                return ShopServer.fail("会员不存在", "10005");
            }
            r.account.members.remove(m);
            r.account.meterCards.removeIf(c -> s(c, "member_id").equals(s(m, "member_id")));
            return ShopServer.ok("删除成功");
        });
        sv.on("POST", "api/user/SendSms", true, r -> {
            for (JsonElement e : arr(r.body, "list")) {
                String mobile = s(e.getAsJsonObject(), "Mobile");
                if (!mobile.isEmpty()) {
                    sms(mobile, s(r.body, "msg"));
                }
            }
            return ShopServer.ok("发送成功");
        });
        sv.on("GET", "api/user/GetMemberList", true, r -> {
            List<JsonObject> all = newestFirst(r.account.members);
            JsonObject list = new JsonObject();
            list.add("list", array(page(all, qi(r, "page", 1), qi(r, "top", 20))));
            list.addProperty("rowCount", all.size());
            list.addProperty("total", all.size());
            list.addProperty("success", true);
            return ShopServer.ok(list);
        });
        sv.on("GET", "api/user/GetMemeberFilters", true, r -> ShopServer.ok(copy(r.account.config)));
        sv.on("GET", "api/user/GetUserListByFilters", true, r -> ShopServer.ok(array(
                page(filterMembers(r.account, r, r.q("seckey")), qi(r, "page", 1), qi(r, "top", 20)))));
        sv.on("GET", "api/user/GetSalesListByFilters", true, this::salesByFilters);
        sv.on("GET", "api/user", true, r -> ShopServer.ok(array(
                page(filterMembers(r.account, r, r.q("sectkey")), qi(r, "page", 1), qi(r, "top", 20)))));
        sv.on("POST", "api/User/{}", true, r -> saveMember(r.account, null, r.body));
        sv.on("PUT", "api/User/{}", true, r -> {
            JsonObject m = find(r.account.members, "member_id", s(r.body, "member_id"));
            return m == null ? ShopServer.fail("会员不存在", "10005") : saveMember(r.account, m, r.body);
        });
        sv.on("GET", "api/User/{}", true, r -> {
            JsonObject m = find(r.account.members, "member_id", r.captures.get(0));
            return m == null ? ShopServer.fail("会员不存在", "10005") : ShopServer.ok(copy(m));
        });
        sv.on("GET", "ACharge", true, r -> {
            List<JsonObject> cards = new ArrayList<>();
            for (JsonObject c : r.account.meterCards) {
                if (s(c, "member_id").equals(r.q("id"))) {
                    cards.add(c);
                }
            }
            return ShopServer.ok(copy(array(cards)));
        });

        // P. products and categories
        sv.on("GET", "product", true, this::listProducts);
        sv.on("GET", "product/GetMorespecSubProductList", true, this::listSpecs);
        sv.on("GET", "product/GetFirstCategory", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : r.account.categories) {
                if (i(c, "_parent") == 0) {
                    JsonObject o = new JsonObject();
                    o.addProperty("productcategory_id", i(c, "productcategory_id"));
                    o.addProperty("sv_pc_name", s(c, "sv_pc_name"));
                    o.addProperty("producttype_id", i(c, "producttype_id"));
                    o.addProperty("user_id", String.valueOf(r.account.userId));
                    list.add(o);
                }
            }
            return ShopServer.ok(list);
        });
        sv.on("GET", "product/GetCategoryById", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : r.account.categories) {
                if (i(c, "_parent") != 0 && i(c, "_parent") == qi(r, "cid", -1)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("productsubcategory_id", i(c, "productcategory_id"));
                    o.addProperty("productcategory_id", i(c, "productcategory_id"));
                    o.addProperty("sv_psc_name", s(c, "sv_pc_name"));
                    o.addProperty("sv_pc_name", s(c, "sv_pc_name"));
                    o.addProperty("sv_psc_parentid", i(c, "_parent"));
                    o.addProperty("user_id", String.valueOf(r.account.userId));
                    list.add(o);
                }
            }
            return ShopServer.ok(list);
        });
        sv.on("POST", "product/SaveCategory", true, this::saveCategory);
        sv.on("POST", "product/DelCategory", true, this::deleteCategory);
        sv.on("POST", "product", true, r -> {
            if (s(r.body, "sv_p_name").isEmpty()) {
                return ShopServer.fail("请输入商品名称", "10005");
            }
            saveProduct(r.account, null, r.body);
            return ShopServer.ok("保存成功");
        });
        sv.on("DELETE", "product", true, r -> {
            int removed = 0;
            for (String id : String.valueOf(r.q("ids")).split(",")) {
                JsonObject p = find(r.account.products, "product_id", id.trim());
                if (p != null) {
                    r.account.products.remove(p);
                    r.account.products.removeIf(c -> s(c, "_master").equals(s(p, "product_id")));
                    removed++;
                }
            }
            return removed > 0 ? ShopServer.ok("删除成功") : ShopServer.fail("商品不存在", "10005");
        });
        sv.on("PUT", "Product/{}", true, r -> {
            JsonObject p = find(r.account.products, "product_id", s(r.body, "product_id"));
            if (p == null) {
                return ShopServer.fail("商品不存在", "10005");
            }
            saveProduct(r.account, p, r.body);
            return ShopServer.ok("保存成功");
        });
        sv.on("GET", "product/{}", true, r -> {
            JsonObject p = find(r.account.products, "product_id", r.captures.get(0));
            return p == null ? ShopServer.fail("商品不存在", "10005") : ShopServer.ok(copy(p));
        });
        sv.on("POST", "api/Supplier", true, this::stocking);

        // O. orders, hold orders, records
        sv.on("GET", "System/GetUserPage", true, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("user_id", String.valueOf(r.account.userId));
            o.addProperty("sv_uc_serialnumberset", "{\"nomber\":" + nextSerial(r.account) + "}");
            return ShopServer.ok(o);
        });
        sv.on("POST", "order", true, this::submitOrder);
        sv.on("POST", "api/PayMent", true, this::submitOrder);
        sv.on("POST", "order/Post_guadan", true, this::submitGuadan);
        sv.on("GET", "order/Getguandan", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonObject g : newestFirst(r.account.guadans)) {
                JsonObject o = copy(g);
                o.remove("lines");
                JsonArray prlist = new JsonArray();
                for (JsonElement e : arr(g, "lines")) {
                    prlist.add(guadanLine(r.account, e.getAsJsonObject()));
                }
                o.add("prlist", prlist);
                list.add(o);
            }
            return ShopServer.ok(list);
        });
        sv.on("DELETE", "order", true, r -> {
            JsonObject g = find(r.account.guadans, "wt_nober", String.valueOf(r.q("order_id")));
            if (g != null) {
                r.account.guadans.remove(g);
            }
            return ShopServer.ok(new JsonPrimitive(true));
        });
        sv.on("GET", "order/GetGuanList", true, r -> {
            JsonObject g = find(r.account.guadans, "wt_nober", String.valueOf(r.q("order_id")));
            JsonArray list = new JsonArray();
            for (JsonElement e : arr(g, "lines")) {
                list.add(guadanLine(r.account, e.getAsJsonObject()));
            }
            return ShopServer.ok(list);
        });
        sv.on("GET", "intelligent", true, this::listRecords);
        sv.on("GET", "intelligent/GetSalesListCount", true, r -> {
            List<JsonObject> list = orders(r.account, recordsRange(r), 2);
            double[] t = totals(list);
            JsonArray a = new JsonArray();
            a.add(n(list.size()));
            a.add(n(t[0]));
            a.add(n(t[1]));
            return ShopServer.ok(a);
        });
        sv.on("GET", "intelligent/GetProductOrderList", true, this::productOrders);

        // C. recharges and returns
        sv.on("POST", "rechargeable/AppRecharge", true, r -> {
            JsonObject res = recharge(r);
            if (s(res, "succeed").equals("true")) {
                res.addProperty("errmsg", "充值成功");
            }
            return res;
        });
        sv.on("POST", "rechargeable", true, this::recharge);
        sv.on("GET", "rechargeable/QueryMemberRechargeOrder", true, r ->
                find(r.account.recharges, "recharge_id", String.valueOf(r.q("orderNumber"))) != null
                        ? ShopServer.ok("充值成功") : ShopServer.fail("订单不存在", "10005"));
        sv.on("POST", "intelligent/returensales", true, this::returnProduct);

        // E. expenditure
        sv.on("POST", "api/Payment/AddPaymentInfo", true, r -> saveExpenditure(r.account, null, r.body));
        sv.on("POST", "api/Payment/UpdatePaymentInfo", true, r -> {
            JsonObject e = find(r.account.expenditures, "e_expenditureid", s(r.body, "e_expenditureid"));
            return e == null ? ShopServer.fail("支出记录不存在", "10005") : saveExpenditure(r.account, e, r.body);
        });
        sv.on("DELETE", "api/Payment/DelPaymentInfo", true, r -> {
            JsonObject e = find(r.account.expenditures, "e_expenditureid", String.valueOf(r.q("id")));
            if (e == null) {
                return ShopServer.fail("支出记录不存在", "10005");
            }
            r.account.expenditures.remove(e);
            return ShopServer.ok("删除成功");
        });
        sv.on("GET", "api/Payment/GetPaymentInfos", true, this::listExpenditures);
        sv.on("GET", "api/Payment/GetPaymentGategories", true, r -> {
            int parent = Math.max(0, qi(r, "catetoryId", -1));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : r.account.expenseCategories) {
                if (i(c, "superiorecategoryid") == parent) {
                    list.add(c);
                }
            }
            return ShopServer.ok(copy(array(list)));
        });
        sv.on("POST", "api/Payment/AddPaymentCategory", true, r -> {
            if (s(r.body, "ecategoryname").isEmpty()) {
                return ShopServer.fail("请输入类别名称", "10005");
            }
            addExpenseCategory(r.account, s(r.body, "ecategoryname"), i(r.body, "superiorecategoryid"));
            return ShopServer.ok("添加成功");
        });
        sv.on("DELETE", "api/Payment/DelPaymentCategory", true, r -> {
            JsonObject c = find(r.account.expenseCategories, "ecategoryid", String.valueOf(r.q("categoryId")));
            if (c == null) {
                return ShopServer.fail("类别不存在", "10005");
            }
            int id = i(c, "ecategoryid");
            r.account.expenseCategories.removeIf(x -> i(x, "ecategoryid") == id || i(x, "superiorecategoryid") == id);
            return ShopServer.ok("删除成功");
        });

        // S. statistics
        sv.on("GET", "intelligent/getMemberCout", true, this::memberCount);
        sv.on("GET", "intelligent/getMemberPagelist", true, this::memberRanking);
        sv.on("GET", "intelligent/getprCoutlist", true, this::productRanking);
        sv.on("GET", "intelligent/GetProductAnalysis", true, this::productAnalysis);
        sv.on("GET", "intelligent/mrdzd", true, this::billDaily);
        sv.on("GET", "api/Payment/GetCategoryCartogramByDay", true, this::salesByDay);
        sv.on("GET", "intelligent/GetIntelligentSalesList", true, r -> {
            List<JsonObject> list = orders(r.account, analysisRange(r), 2);
            double[] t = totals(list);
            double revenue = t[1], cost = t[2];
            int count = list.size();
            JsonObject v = new JsonObject();
            v.add("order_receivable", n(revenue));
            v.add("maolili", n(revenue == 0 ? 0 : (revenue - cost) / revenue));
            v.add("sv_p_originalprice", n(revenue - cost));
            v.addProperty("count", count);
            v.addProperty("orderciunt", count);
            return ShopServer.ok(v);
        });

        // U. upload
        sv.on("POST", "system/UploadImg", true, r -> {
            byte[] file = r.parts.get("picture");
            if (file == null || file.length == 0) {
                return ShopServer.fail("没有收到图片", "10005");
            }
            String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
            mUploads.put(name, file);
            return ShopServer.ok(mServer.baseUrl() + "Uploads/" + name);
        });
    }

    // ---------------------------------------------------------------- account handlers

    private JsonObject login(ShopServer.Req r) {
        String mobile = s(r.body, "userName");
        String hash = s(r.body, "hashPassword");
        Account a = mAccounts.get(mobile);
        JsonObject clerk = null;
        for (Account shop : mAccounts.values()) {
            if (a == null && (clerk = find(shop.operators, "login_name", mobile)) != null) {
                a = shop;
            }
        }
        if (a == null) {
            return ShopServer.fail("用户名不存在", "10002");
        }
        if (!signature(hash, s(r.body, "timestamp"), s(r.body, "nonce")).equalsIgnoreCase(s(r.body, "signature"))) {
            return ShopServer.fail("签名错误", "10006");
        }
        if (!hash.equalsIgnoreCase(clerk == null ? a.passwordHash : s(clerk, "passwordHash"))) {
            return ShopServer.fail("密码错误", "10001");
        }
        JsonObject l = new JsonObject();
        l.addProperty("access_token", a.token);
        l.addProperty("expires_in", 7L * 24 * 3600);
        l.addProperty("user_id", String.valueOf(a.userId));
        l.addProperty("is_salesclerk", clerk != null);
        l.addProperty("salesclerk_id", s(clerk, "salesclerk_id"));
        l.addProperty("sv_app_config", clerk == null ? "" : "{\"Access_Control\":\"" + s(clerk, "permissions") + "\"}");
        JsonObject res = ShopServer.ok(l);
        res.addProperty("errmsg", "1004");
        return res;
    }

    /**
     * Tokens follow from the account and its first password, so a restarted server still knows
     * them; a password change keeps the token, as the signed-in app keeps its session.
     */
    private void setPassword(Account a, String hash) {
        if (a.token == null) {
            a.token = md5(a.mobile + ":" + a.userId + ":" + hash).toLowerCase();
            mTokens.put(a.token, a);
        }
        a.passwordHash = hash;
    }

    private JsonObject index(ShopServer.Req r) {
        Account a = r.account;
        Range week = thisWeek(), month = thisMonth();
        double day = sales(a, today(0)), lastDay = sales(a, today(-1));
        double thisWeek = sales(a, week), lastWeek = sales(a, week.previous());
        double thisMon = sales(a, month), lastMon = sales(a, new Range(month.from.minusMonths(1), month.from));
        JsonObject o = new JsonObject();
        o.add("day", n(day));
        o.add("week", n(thisWeek));
        o.add("mon", n(thisMon));
        o.add("tday", n(day - lastDay));
        o.add("tweek", n(thisWeek - lastWeek));
        o.add("tmon", n(thisMon - lastMon));
        o.add("icon", new JsonArray());
        return ShopServer.ok(o);
    }

    // ---------------------------------------------------------------- members

    private static List<JsonObject> newestFirst(List<JsonObject> items) {
        List<JsonObject> copy = new ArrayList<>(items);
        Collections.reverse(copy);
        return copy;
    }

    private JsonObject level(Account a, String id) {
        for (JsonElement e : arr(a.config, "getUserLevel")) {
            if (s(e.getAsJsonObject(), "memberlevel_id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject saveMember(Account a, JsonObject m, JsonObject body) {
        String card = s(body, "sv_mr_cardno");
        String mobile = s(body, "sv_mr_mobile");
        if (card.isEmpty() || s(body, "sv_mr_name").isEmpty()) {
            return ShopServer.fail("请输入会员卡号和姓名", "10005");
        }
        for (JsonObject other : a.members) {
            if (other != m && (s(other, "sv_mr_cardno").equals(card)
                    || (!mobile.isEmpty() && s(other, "sv_mr_mobile").equals(mobile)))) {
                return ShopServer.fail("会员卡号或手机号已存在", "10005");
            }
        }
        JsonObject level = level(a, s(body, "memberlevel_id"));
        if (level == null) {
            level = arr(a.config, "getUserLevel").get(0).getAsJsonObject();
        }
        if (m == null) {
            m = new JsonObject();
            m.addProperty("member_id", String.valueOf(nextId()));
            m.addProperty("user_id", String.valueOf(a.userId));
            m.addProperty("sv_mr_creator", "管理员");
            m.addProperty("sv_mr_adddate", iso(LocalDateTime.now()));
            m.addProperty("sv_mr_status", 0);
            m.addProperty("membergroup_id", 0);
            m.addProperty("membertag", "");
            m.addProperty("sv_mw_availableamount", 0);
            m.addProperty("sv_mw_sumamount", 0);
            m.addProperty("sv_mw_sumpoint", 0);
            m.addProperty("sv_mw_availablepoint", 0);
            m.addProperty("sv_mw_lastcostdate", "");
            a.members.add(m);
        }
        for (String k : new String[]{"sv_mr_cardno", "sv_mr_name", "sv_mr_mobile", "sv_mr_birthday", "sv_mr_nick",
                "sv_mr_qq", "sv_mr_wechat", "sv_mr_email", "sv_mr_address", "sv_mr_remark", "sv_mr_headimg"}) {
            if (has(body, k) || !m.has(k)) {
                m.addProperty(k, s(body, k));
            }
        }
        m.addProperty("memberlevel_id", s(level, "memberlevel_id"));
        m.addProperty("sv_ml_name", s(level, "sv_ml_name"));
        m.addProperty("sv_ml_commondiscount", s(level, "sv_ml_commondiscount"));
        return ShopServer.ok("保存成功");
    }

    private List<JsonObject> filterMembers(Account a, ShopServer.Req r, String search) {
        List<JsonObject> out = new ArrayList<>();
        String level = r.q("dengji"), group = r.q("fenzhu"), tag = r.q("biaoqian");
        int lost = qi(r, "liusi", 0);
        for (JsonObject m : newestFirst(a.members)) {
            if (search != null && !search.isEmpty() && !s(m, "sv_mr_cardno").contains(search)
                    && !s(m, "sv_mr_mobile").contains(search) && !s(m, "sv_mr_name").contains(search)) {
                continue;
            }
            if (level != null && !level.isEmpty() && !level.equals("0") && !level.equals(s(m, "memberlevel_id"))) {
                continue;
            }
            if (group != null && !group.isEmpty() && !group.equals("0") && !group.equals(s(m, "membergroup_id"))) {
                continue;
            }
            if (tag != null && !tag.isEmpty() && !tag.equals("0") && !s(m, "membertag").contains(tag)) {
                continue;
            }
            if (lost > 0) {
                LocalDateTime last = parseDate(s(m, "sv_mw_lastcostdate"));
                if (last != null && last.isAfter(LocalDateTime.now().minusDays(lost))) {
                    continue;
                }
            }
            out.add(m);
        }
        return out;
    }

    private JsonObject recharge(ShopServer.Req r) {
        Account a = r.account;
        JsonObject m = find(a.members, "member_id", s(r.body, "member_id"));
        if (m == null) {
            return ShopServer.fail("会员不存在", "10005");
        }
        double amount = d(r.body, "sv_mrr_amountbefore"), present = d(r.body, "sv_mrr_present");
        if (amount < 0 || present < 0 || amount + present <= 0) {
            return ShopServer.fail("充值金额不正确", "10005");
        }
        double before = d(m, "sv_mw_availableamount");
        m.add("sv_mw_availableamount", n(before + amount + present));
        JsonObject rec = new JsonObject();
        rec.addProperty("recharge_id", String.valueOf(nextId()));
        rec.addProperty("member_id", s(m, "member_id"));
        rec.addProperty("sv_mr_name", s(m, "sv_mr_name"));
        rec.addProperty("sv_mrr_type", i(r.body, "sv_mrr_type"));
        rec.add("sv_mrr_money", n(amount));
        rec.add("sv_mrr_present", n(present));
        rec.addProperty("sv_mrr_payment", s(r.body, "sv_mrr_payment"));
        rec.add("sv_mrr_amountbefore", n(before));
        rec.add("sv_mrr_amountafter", n(d(m, "sv_mw_availableamount")));
        rec.addProperty("sv_mrr_desc", s(r.body, "sv_mrr_desc"));
        rec.addProperty("sv_mrr_date", iso(LocalDateTime.now()));
        rec.addProperty("sv_mrr_operator", "管理员");
        rec.addProperty("sv_mrr_state", false);
        a.recharges.add(rec);
        return ShopServer.ok(s(rec, "recharge_id"));
    }

    // ---------------------------------------------------------------- categories and products

    private int addCategory(Account a, int parent, String name, int type) {
        JsonObject c = new JsonObject();
        int id = nextId();
        c.addProperty("productcategory_id", id);
        c.addProperty("sv_pc_name", name);
        c.addProperty("producttype_id", type);
        c.addProperty("_parent", parent);
        a.categories.add(c);
        return id;
    }

    private JsonObject category(Account a, int id) {
        return id <= 0 ? null : find(a.categories, "productcategory_id", String.valueOf(id));
    }

    private JsonObject saveCategory(ShopServer.Req r) {
        Account a = r.account;
        int parent = i(r.body, "productcategory_id"), id = i(r.body, "productsubcategory_id");
        int type = i(r.body, "producttype_id");
        String name = s(r.body, "sv_pc_name");
        if (name.isEmpty()) {
            return ShopServer.fail("请输入分类名称", "10005");
        }
        if (type == -1) {
            JsonObject p = category(a, parent);
            if (p == null || i(p, "_parent") != 0) {
                return ShopServer.fail("上级分类不存在", "10005");
            }
        }
        if (id > 0) {
            JsonObject c = category(a, id);
            if (c == null) {
                return ShopServer.fail("分类不存在", "10005");
            }
            c.addProperty("sv_pc_name", name);
            if (type >= 0) {
                c.addProperty("producttype_id", type);
            }
            for (JsonObject p : a.products) {
                if (i(p, "productcategory_id") == id) {
                    p.addProperty("sv_pc_name", name);
                }
            }
            return ShopServer.ok(n(id));
        }
        return ShopServer.ok(n(type == -1 ? addCategory(a, parent, name, i(category(a, parent), "producttype_id"))
                : addCategory(a, 0, name, Math.max(type, 0))));
    }

    private JsonObject deleteCategory(ShopServer.Req r) {
        Account a = r.account;
        int id = i(r.body, "productcategory_id");
        JsonObject c = category(a, id);
        if (c == null) {
            return ShopServer.fail("分类不存在", "10005");
        }
        for (JsonObject p : a.products) {
            if (i(p, "productcategory_id") == id || i(p, "productsubcategory_id") == id) {
                return ShopServer.fail("分类正在使用中", "10005");
            }
        }
        for (JsonObject sub : a.categories) {
            if (i(sub, "_parent") == id) {
                for (JsonObject p : a.products) {
                    if (i(p, "productsubcategory_id") == i(sub, "productcategory_id")) {
                        return ShopServer.fail("分类正在使用中", "10005");
                    }
                }
            }
        }
        a.categories.removeIf(x -> i(x, "productcategory_id") == id || i(x, "_parent") == id);
        return ShopServer.ok("删除成功");
    }

    private JsonObject saveProduct(Account a, JsonObject p, JsonObject body) {
        if (p == null) {
            p = new JsonObject();
            p.addProperty("product_id", String.valueOf(nextId()));
            p.addProperty("user_id", String.valueOf(a.userId));
            p.addProperty("sv_p_adddate", iso(LocalDateTime.now()));
            p.addProperty("sv_is_newspec", false);
            p.addProperty("sv_pricing_method", 0);
            p.addProperty("sv_p_memberprice", 0);
            p.addProperty("sv_p_weight", 0);
            p.addProperty("sv_p_status", 1);
            p.addProperty("producttype_id", 0);
            p.addProperty("sv_p_storage", 0);
            p.addProperty("sv_p_images", "[]");
            a.products.add(p);
        }
        for (String k : new String[]{"sv_p_barcode", "sv_p_name", "sv_p_unit", "sv_p_specs", "sv_p_remark"}) {
            if (has(body, k) || !p.has(k)) {
                p.addProperty(k, s(body, k));
            }
        }
        for (String k : new String[]{"sv_p_unitprice", "sv_p_originalprice", "sv_purchaseprice", "sv_p_storage",
                "sv_p_discount", "sv_p_minunitprice", "sv_p_mindiscount", "producttype_id", "sv_p_memberprice"}) {
            if (has(body, k) || !p.has(k)) {
                p.add(k, n(d(body, k)));
            }
        }
        p.addProperty("sv_p_isonlypoint", b(body, "sv_p_isonlypoint"));
        if (has(body, "sv_p_images")) {
            String images = s(body, "sv_p_images");
            p.addProperty("sv_p_images", images.isEmpty() ? "[]" : images);
        }
        String main = "";
        try {
            JsonArray images = new JsonParser().parse(s(p, "sv_p_images")).getAsJsonArray();
            if (images.size() > 0) {
                JsonElement first = images.get(0);
                main = first.isJsonObject() ? s(first.getAsJsonObject(), "code") : first.getAsString();
            }
        } catch (RuntimeException e) {
            main = "";
        }
        p.addProperty("sv_p_images2", main);
        int cat = i(body, "productcategory_id"), sub = i(body, "productsubcategory_id");
        JsonObject c = category(a, cat);
        if (c != null && i(c, "_parent") != 0) {
            sub = cat;
            cat = i(c, "_parent");
        } else if (c == null && has(body, "productcategory_id")) {
            cat = i(a.categories.get(0), "productcategory_id");
        }
        if (has(body, "productcategory_id") || !p.has("productcategory_id")) {
            p.addProperty("productcategory_id", cat);
            p.addProperty("productsubcategory_id", category(a, sub) == null ? 0 : sub);
        }
        p.addProperty("sv_pc_name", s(category(a, i(p, "productcategory_id")), "sv_pc_name"));
        return p;
    }

    private static JsonObject publicProduct(JsonObject p) {
        JsonObject o = copy(p);
        o.remove("_spec");
        o.remove("_master");
        return o;
    }

    private JsonObject listProducts(ShopServer.Req r) {
        Account a = r.account;
        int category = qi(r, "category", 0);
        String name = r.q("name") == null ? "" : r.q("name").trim();
        boolean warn = "true".equalsIgnoreCase(r.q("InventoryWarning"));
        double alert = d(a.config, "sv_uc_storagealert");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : a.products) {
            if (!s(p, "_master").isEmpty()) {
                continue;
            }
            if (category > 0 && i(p, "productcategory_id") != category && i(p, "productsubcategory_id") != category) {
                continue;
            }
            if (!name.isEmpty() && !s(p, "sv_p_name").contains(name) && !s(p, "sv_p_barcode").contains(name)) {
                continue;
            }
            if (warn && d(p, "sv_p_storage") > alert) {
                continue;
            }
            found.add(publicProduct(p));
        }
        return ShopServer.ok(pages(found, qi(r, "pageIndex", 1), qi(r, "pageSize", 20)));
    }

    private JsonObject listSpecs(ShopServer.Req r) {
        JsonObject master = find(r.account.products, "product_id", String.valueOf(r.q("id")));
        if (master == null) {
            return ShopServer.fail("商品不存在", "10005");
        }
        JsonArray variants = new JsonArray();
        for (JsonObject p : r.account.products) {
            if (s(p, "_master").equals(s(master, "product_id"))) {
                JsonObject v = publicProduct(p);
                v.addProperty("product_id", i(p, "product_id"));
                v.add("sv_cur_spec", copy(arr(p, "_spec")));
                variants.add(v);
            }
        }
        JsonObject spec = publicProduct(master);
        spec.addProperty("product_id", i(master, "product_id"));
        spec.add("productCustomdDetailList", variants);
        return ShopServer.ok(spec);
    }

    private JsonObject stocking(ShopServer.Req r) {
        Account a = r.account;
        JsonArray lines = arr(r.body, "stockingprlist");
        if (lines.size() == 0) {
            return ShopServer.fail("没有盘点的商品", "10005");
        }
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject p = find(a.products, "product_id", s(line, "product_id"));
            if (p == null || !has(line, "sv_p_new_storage")) {
                continue;
            }
            JsonObject log = new JsonObject();
            log.addProperty("product_id", s(p, "product_id"));
            log.addProperty("product_name", s(p, "sv_p_name"));
            log.add("old_storage", n(d(p, "sv_p_storage")));
            log.add("new_storage", n(d(line, "sv_p_new_storage")));
            log.addProperty("date", iso(LocalDateTime.now()));
            a.stockLog.add(log);
            p.add("sv_p_storage", n(d(line, "sv_p_new_storage")));
        }
        return ShopServer.ok("盘点成功");
    }

    // ---------------------------------------------------------------- orders

    private long nextSerial(Account a) {
        long base = Long.parseLong(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)) * 10000;
        if (a.serial < base) {
            a.serial = base;
        }
        return ++a.serial;
    }

    private JsonObject member(Account a, String ref) {
        if (ref.isEmpty() || ref.equals("0")) {
            return null;
        }
        JsonObject m = find(a.members, "member_id", ref);
        return m != null ? m : find(a.members, "sv_mr_cardno", ref);
    }

    private JsonObject meterCard(Account a, JsonObject member, JsonObject line) {
        for (JsonObject c : a.meterCards) {
            if (s(c, "member_id").equals(s(member, "member_id")) && (s(c, "product_id").equals(s(line, "product_id"))
                    || s(c, "sv_p_name").equals(s(line, "product_name")))) {
                return c;
            }
        }
        return null;
    }

    private JsonObject submitOrder(ShopServer.Req r) {
        Account a = r.account;
        JsonObject body = r.body;
        String ref = s(body, "user_cardno");
        JsonObject m = member(a, ref);
        if (!ref.isEmpty() && !ref.equals("0") && m == null) {
            return ShopServer.fail("会员不存在", "10005");
        }
        JsonArray lines = arr(body, "prlist");
        if (lines.size() == 0) {
            return ShopServer.fail("订单没有商品", "10005");
        }
        double receivable = d(body, "order_receivable"), paid = d(body, "order_money");
        String payment = s(body, "order_payment");
        boolean storedCard = payment.contains("储值卡");
        if (storedCard && m == null) {
            return ShopServer.fail("储值卡支付需要选择会员", "10005");
        }
        if (storedCard && d(m, "sv_mw_availableamount") + 1e-6 < paid) {
            return ShopServer.fail("储值卡余额不足", "10005");
        }
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            if (b(line, "type")) {
                JsonObject card = m == null ? null : meterCard(a, m, line);
                if (card == null || d(card, "sv_mcc_leftcount") < d(line, "product_num")) {
                    return ShopServer.fail("计次卡次数不足", "10005");
                }
            }
        }
        String id = s(body, "order_running_id");
        if (id.isEmpty() || find(a.orders, "order_id", id) != null) {
            id = String.valueOf(nextSerial(a));
        }
        JsonObject o = new JsonObject();
        o.addProperty("order_id", id);
        o.addProperty("order_running_id", id);
        o.addProperty("order_datetime", iso(LocalDateTime.now()));
        o.add("order_receivable", n(receivable));
        o.add("order_money", n(paid));
        o.addProperty("order_payment", payment);
        o.addProperty("order_payment2", has(body, "order_payment2") ? s(body, "order_payment2") : "待收");
        o.add("order_money2", n(d(body, "order_money2")));
        o.add("order_change", n(d(body, "order_change")));
        o.addProperty("free_change", s(body, "free_change"));
        o.add("order_discount", n(d(body, "order_discount_new") == 0 ? 10 : d(body, "order_discount_new") * 10));
        o.addProperty("user_cardno", m == null ? "0" : s(m, "member_id"));
        o.addProperty("sv_mr_name", m == null ? "" : s(m, "sv_mr_name"));
        o.addProperty("sv_mr_mobile", m == null ? "" : s(m, "sv_mr_mobile"));
        o.addProperty("sv_mr_cardno", m == null ? "" : s(m, "sv_mr_cardno"));
        o.addProperty("discounttype", m == null ? "散客" : "会员类型");
        o.addProperty("order_operator", "管理员");
        o.addProperty("order_stutia", 0);
        o.add("refunded", n(0));
        int points = m == null ? 0 : (int) Math.floor(receivable);
        o.addProperty("order_integral", points);
        JsonArray stored = new JsonArray();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject p = i(line, "product_id") > 0 ? find(a.products, "product_id", s(line, "product_id")) : null;
            double num = d(line, "product_num");
            JsonObject l = new JsonObject();
            l.addProperty("id", nextId());
            l.addProperty("order_id", id);
            l.addProperty("product_id", i(line, "product_id"));
            l.addProperty("product_name", s(line, "product_name"));
            l.add("product_num", n(num));
            l.add("product_unitprice", n(d(line, "product_unitprice")));
            l.add("product_pleased", n(d(line, "product_pleased")));
            l.add("product_total", n(d(line, "product_total")));
            l.add("product_discount", n(d(line, "product_discount")));
            l.addProperty("type", b(line, "type"));
            l.addProperty("sv_pricing_method", i(line, "sv_pricing_method"));
            l.add("cost", n(p == null ? 0 : d(p, "sv_purchaseprice")));
            l.add("returned", n(0));
            l.addProperty("order_stutia", 0);
            for (String k : new String[]{"productcategory_id", "sv_p_specs", "sv_p_images2", "sv_p_memberprice",
                    "sv_p_unitprice", "sv_p_barcode", "sv_p_unit"}) {
                if (p != null && p.has(k)) {
                    l.add(k, copy(p.get(k)));
                }
            }
            stored.add(l);
            if (b(line, "type")) {
                JsonObject card = meterCard(a, m, line);
                card.add("sv_mcc_leftcount", n(d(card, "sv_mcc_leftcount") - num));
            } else if (p != null) {
                p.add("sv_p_storage", n(d(p, "sv_p_storage") - num));
            }
        }
        o.add("lines", stored);
        if (m != null) {
            if (storedCard) {
                m.add("sv_mw_availableamount", n(d(m, "sv_mw_availableamount") - paid));
            }
            m.add("sv_mw_sumamount", n(d(m, "sv_mw_sumamount") + receivable));
            m.addProperty("sv_mw_sumpoint", i(m, "sv_mw_sumpoint") + points);
            m.addProperty("sv_mw_availablepoint", i(m, "sv_mw_availablepoint") + points);
            m.addProperty("sv_mw_lastcostdate", s(o, "order_datetime"));
        }
        a.orders.add(o);
        String hold = s(body, "sv_without_list_id");
        if (!hold.isEmpty() && !hold.equals("0")) {
            a.guadans.removeIf(g -> s(g, "sv_without_list_id").equals(hold) || s(g, "wt_nober").equals(hold));
        }
        JsonObject result = copy(body);
        result.addProperty("order_running_id", id);
        result.addProperty("order_integral", points);
        return ShopServer.ok(result);
    }

    private JsonObject submitGuadan(ShopServer.Req r) {
        Account a = r.account;
        JsonArray lines = arr(r.body, "prlist");
        if (lines.size() == 0) {
            return ShopServer.fail("挂单没有商品", "10005");
        }
        String number = s(r.body, "wt_nober");
        if (number.isEmpty()) {
            number = String.valueOf(System.currentTimeMillis() / 1000);
        }
        JsonObject g = find(a.guadans, "wt_nober", number);
        if (g == null) {
            g = new JsonObject();
            g.addProperty("sv_without_list_id", nextId());
            g.addProperty("wt_nober", number);
            g.addProperty("sv_order_nober_id", number);
            g.addProperty("sv_catering_grade", "");
            g.addProperty("wt_state", 0);
            g.addProperty("wt_operator", "管理员");
            g.addProperty("user_id", String.valueOf(a.userId));
            a.guadans.add(g);
        }
        g.addProperty("wt_datetime", iso(LocalDateTime.now()));
        g.add("lines", copy(lines));
        return ShopServer.ok(n(i(g, "sv_without_list_id")));
    }

    /** A hold-order line joined with its product. */
    private JsonObject guadanLine(Account a, JsonObject line) {
        JsonObject p = find(a.products, "product_id", s(line, "product_id"));
        JsonObject o = p == null ? new JsonObject() : publicProduct(p);
        for (Map.Entry<String, JsonElement> e : line.entrySet()) {
            o.add(e.getKey(), copy(e.getValue()));
        }
        o.addProperty("product_id", s(line, "product_id"));
        o.addProperty("product_num", (int) Math.round(d(line, "product_num")));
        o.add("product_price", n(d(line, "product_unitprice")));
        if (!o.has("sv_pricing_method")) {
            o.addProperty("sv_pricing_method", 0);
        }
        return o;
    }

    /** An order as the app's SaleRecord. */
    private static JsonObject saleRecord(JsonObject o) {
        JsonObject rec = copy(o);
        rec.remove("lines");
        JsonArray prlist = new JsonArray();
        double count = 0;
        for (JsonElement e : arr(o, "lines")) {
            JsonObject l = copy(e.getAsJsonObject());
            double num = d(l, "product_num");
            count += num - d(l, "returned");
            l.addProperty("product_num", (int) Math.round(num));
            if (i(l, "sv_pricing_method") == 1) {
                l.add("sv_p_weight", n(num));
            }
            l.add("product_price", n(d(l, "product_unitprice")));
            l.addProperty("sv_p_name", s(l, "product_name"));
            prlist.add(l);
        }
        rec.add("prlist", prlist);
        rec.addProperty("numcount", (int) Math.round(count));
        if (prlist.size() > 0) {
            rec.addProperty("product_id", i(prlist.get(0).getAsJsonObject(), "product_id"));
            rec.addProperty("product_name", s(prlist.get(0).getAsJsonObject(), "product_name"));
        }
        rec.addProperty("product_discount", d(o, "order_discount"));
        rec.add("order_discount", n(1));
        return rec;
    }

    static double net(JsonObject o) {
        return d(o, "order_receivable") - d(o, "refunded");
    }

    static double cost(JsonObject o) {
        double c = 0;
        for (JsonElement e : arr(o, "lines")) {
            JsonObject l = e.getAsJsonObject();
            c += d(l, "cost") * (d(l, "product_num") - d(l, "returned"));
        }
        return c;
    }

    static double quantity(JsonObject o) {
        double q = 0;
        for (JsonElement e : arr(o, "lines")) {
            q += d(e.getAsJsonObject(), "product_num") - d(e.getAsJsonObject(), "returned");
        }
        return q;
    }

    /** Items (net of returns), revenue (net of refunds) and cost of the orders. */
    static double[] totals(List<JsonObject> orders) {
        double[] t = new double[3];
        for (JsonObject o : orders) {
            t[0] += quantity(o);
            t[1] += net(o);
            t[2] += cost(o);
        }
        return t;
    }

    private static double sales(Account a, Range range) {
        return totals(orders(a, range, 2))[1];
    }

    private JsonObject listRecords(ShopServer.Req r) {
        Account a = r.account;
        Range range = recordsRange(r);
        String keys = r.q("keys"), id = r.q("liushui"), payname = r.q("payname");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : newestFirst(a.orders)) {
            if (!range.contains(s(o, "order_datetime"))) {
                continue;
            }
            if (id != null && !id.isEmpty() && !id.equals(s(o, "order_id"))) {
                continue;
            }
            if (payname != null && !payname.isEmpty() && !s(o, "order_payment").contains(payname)) {
                continue;
            }
            if (keys != null && !keys.isEmpty() && !(s(o, "sv_mr_mobile").contains(keys)
                    || s(o, "sv_mr_name").contains(keys) || s(o, "sv_mr_cardno").contains(keys)
                    || s(o, "order_id").contains(keys))) {
                continue;
            }
            found.add(saleRecord(o));
        }
        return ShopServer.ok(array(page(found, qi(r, "page", 1), qi(r, "top", 20))));
    }

    private JsonObject salesByFilters(ShopServer.Req r) {
        String[] pays = {null, "现金", "微信", "支付宝", "储值卡"};
        int style = qi(r, "payStyle", 0), consume = qi(r, "consumeType", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : newestFirst(r.account.orders)) {
            boolean walkIn = s(o, "user_cardno").equals("0");
            if (style > 0 && style < pays.length && !s(o, "order_payment").contains(pays[style])) {
                continue;
            }
            if ((consume == 1 && walkIn) || (consume == 2 && !walkIn)) {
                continue;
            }
            found.add(saleRecord(o));
        }
        int top = qi(r, "top", 20);
        JsonObject res = new JsonObject();
        res.addProperty("total", found.size());
        res.add("list", array(page(found, qi(r, "page", 1), top)));
        return ShopServer.ok(res);
    }

    private JsonObject productOrders(ShopServer.Req r) {
        String pid = String.valueOf(r.q("productId"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : newestFirst(r.account.orders)) {
            for (JsonElement e : arr(o, "lines")) {
                JsonObject l = e.getAsJsonObject();
                if (s(l, "product_id").equals(pid)) {
                    JsonObject rec = new JsonObject();
                    rec.addProperty("order_id", s(o, "order_id"));
                    rec.addProperty("order_running_id", s(o, "order_id"));
                    rec.addProperty("order_datetime", s(o, "order_datetime"));
                    rec.add("sv_mr_name", s(o, "sv_mr_name").isEmpty() ? JsonNull.INSTANCE
                            : new JsonPrimitive(s(o, "sv_mr_name")));
                    rec.addProperty("product_id", i(l, "product_id"));
                    rec.addProperty("product_name", s(l, "product_name"));
                    rec.addProperty("product_num", (int) Math.round(d(l, "product_num")));
                    rec.add("product_unitprice", n(d(l, "product_unitprice")));
                    rec.add("product_total", n(d(l, "product_total")));
                    rec.addProperty("order_payment", s(o, "order_payment"));
                    rec.addProperty("order_payment2", s(o, "order_payment2"));
                    rec.addProperty("discounttype", s(o, "discounttype"));
                    found.add(rec);
                }
            }
        }
        return ShopServer.ok(pages(found, qi(r, "pageIndex", 1), qi(r, "pageSize", 21)));
    }

    private JsonObject returnProduct(ShopServer.Req r) {
        Account a = r.account;
        JsonObject o = find(a.orders, "order_id", s(r.body, "order_id"));
        if (o == null) {
            return ShopServer.fail("订单不存在", "10005");
        }
        boolean whole = i(r.body, "return_type") == 0;
        double refund = 0;
        List<JsonObject> touched = new ArrayList<>();
        for (JsonElement e : arr(o, "lines")) {
            JsonObject l = e.getAsJsonObject();
            double left = d(l, "product_num") - d(l, "returned");
            if (whole && left > 0) {
                touched.add(l);
            } else if (!whole && s(l, "id").equals(s(r.body, "order_product_id"))) {
                double qty = d(r.body, "return_num");
                if (qty <= 0 || qty > left + 1e-9) {
                    return ShopServer.fail("退货数量超过可退数量", "10005");
                }
                touched.add(l);
            }
        }
        if (touched.isEmpty()) {
            return ShopServer.fail(whole ? "该订单已全部退货" : "订单中没有这个商品", "10005");
        }
        JsonObject m = member(a, s(o, "user_cardno"));
        for (JsonObject l : touched) {
            double qty = whole ? d(l, "product_num") - d(l, "returned") : d(r.body, "return_num");
            if (!whole) {
                refund += d(l, "product_total") * qty / d(l, "product_num");
            }
            l.add("returned", n(d(l, "returned") + qty));
            l.addProperty("order_stutia", d(l, "returned") >= d(l, "product_num") - 1e-9 ? 2 : 1);
            if (b(l, "type")) {
                JsonObject card = m == null ? null : meterCard(a, m, l);
                if (card != null) {
                    card.add("sv_mcc_leftcount", n(d(card, "sv_mcc_leftcount") + qty));
                }
            } else {
                JsonObject p = find(a.products, "product_id", s(l, "product_id"));
                if (p != null && i(l, "product_id") > 0) {
                    p.add("sv_p_storage", n(d(p, "sv_p_storage") + qty));
                }
            }
        }
        if (whole) {
            refund = net(o);
        }
        refund = Math.min(refund, net(o));
        o.add("refunded", n(d(o, "refunded") + refund));
        boolean all = true;
        for (JsonElement e : arr(o, "lines")) {
            all &= i(e.getAsJsonObject(), "order_stutia") == 2;
        }
        o.addProperty("order_stutia", all ? 2 : 1);
        if (m != null) {
            if (s(o, "order_payment").contains("储值卡")) {
                double share = d(o, "order_receivable") == 0 ? 0 : refund * d(o, "order_money") / d(o, "order_receivable");
                m.add("sv_mw_availableamount", n(d(m, "sv_mw_availableamount") + share));
            }
            m.add("sv_mw_sumamount", n(d(m, "sv_mw_sumamount") - refund));
        }
        JsonObject ret = new JsonObject();
        ret.addProperty("return_id", nextId());
        ret.addProperty("order_id", s(o, "order_id"));
        ret.addProperty("return_type", whole ? 0 : 1);
        ret.addProperty("order_product_id", s(r.body, "order_product_id"));
        ret.add("amount", n(refund));
        ret.addProperty("member", !s(o, "user_cardno").equals("0"));
        ret.addProperty("order_payment", s(o, "order_payment"));
        ret.addProperty("return_cause", s(r.body, "return_cause"));
        ret.addProperty("return_remark", s(r.body, "return_remark"));
        ret.addProperty("date", iso(LocalDateTime.now()));
        a.returns.add(ret);
        return ShopServer.ok("退货成功");
    }

    // ---------------------------------------------------------------- expenditure

    private int addExpenseCategory(Account a, String name, int parent) {
        JsonObject c = new JsonObject();
        int id = nextId();
        c.addProperty("ecategoryid", id);
        c.addProperty("ecategoryname", name);
        c.addProperty("superiorecategoryid", parent);
        c.addProperty("e_expenditureclass", parent == 0 ? id : parent);
        c.addProperty("isdelete", false);
        c.addProperty("publicclass", false);
        c.addProperty("ecategorypaixu", a.expenseCategories.size() + 1);
        c.addProperty("user_id", String.valueOf(a.userId));
        a.expenseCategories.add(c);
        return id;
    }

    private JsonObject saveExpenditure(Account a, JsonObject e, JsonObject body) {
        double money = d(body, "e_expenditure_money");
        if (money <= 0) {
            return ShopServer.fail("请输入支出金额", "10005");
        }
        if (e == null) {
            e = new JsonObject();
            e.addProperty("e_expenditureid", nextId());
            e.addProperty("user_id", String.valueOf(a.userId));
            a.expenditures.add(e);
        }
        JsonObject sub = find(a.expenseCategories, "ecategoryid", s(body, "e_expenditureclass"));
        JsonObject top = find(a.expenseCategories, "ecategoryid",
                sub != null && i(sub, "superiorecategoryid") != 0 ? s(sub, "superiorecategoryid") : s(body, "parentid"));
        LocalDateTime date = parseDate(s(body, "e_expendituredate"));
        e.addProperty("e_expenditureclass", i(body, "e_expenditureclass"));
        e.addProperty("e_expenditureclassname", sub != null ? s(sub, "ecategoryname") : s(body, "e_expenditureclassname"));
        e.addProperty("parentid", top != null ? i(top, "ecategoryid") : i(body, "parentid"));
        e.addProperty("parentname", top != null ? s(top, "ecategoryname") : s(body, "parentname"));
        e.addProperty("e_expenditurename", !s(body, "e_expenditurename").isEmpty() ? s(body, "e_expenditurename")
                : s(e, "parentname"));
        e.add("e_expenditure_money", n(money));
        e.addProperty("e_expendituredate", iso(date == null ? LocalDateTime.now() : date));
        e.addProperty("e_expenditure_node", s(body, "e_expenditure_node"));
        e.addProperty("e_expenditure_operation", has(body, "e_expenditure_operation")
                ? s(body, "e_expenditure_operation") : "管理员");
        return ShopServer.ok("保存成功");
    }

    private JsonObject listExpenditures(ShopServer.Req r) {
        Range range = custom(r.q("beginDate"), r.q("endDate"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : r.account.expenditures) {
            if (range.contains(s(e, "e_expendituredate"))) {
                found.add(e);
            }
        }
        int size = qi(r, "pagesize", 0);
        if (size > 0) {
            found.sort(Comparator.comparingDouble((JsonObject e) -> d(e, "e_expenditure_money")).reversed());
            found = page(found, qi(r, "page", 1), size);
        } else {
            found.sort(Comparator.comparing((JsonObject e) -> s(e, "e_expendituredate")).reversed());
        }
        return ShopServer.ok(copy(array(found)));
    }

    // ---------------------------------------------------------------- statistics

    /** Orders in a range; who: 0 walk-in, 1 member, else all. */
    private static List<JsonObject> orders(Account a, Range range, int who) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : a.orders) {
            boolean walkIn = s(o, "user_cardno").equals("0");
            if (range.contains(s(o, "order_datetime")) && (who == 0 ? walkIn : who != 1 || !walkIn)) {
                out.add(o);
            }
        }
        return out;
    }

    private JsonObject memberCount(ShopServer.Req r) {
        Range range = analysisRange(r);
        int who = qi(r, "id", 2);
        List<JsonObject> list = orders(r.account, range, who);
        double[] t = totals(list);
        double revenue = t[1], cost = t[2], last = totals(orders(r.account, range.previous(), who))[1];
        JsonObject v = new JsonObject();
        v.addProperty("orderciunt", list.size());
        v.add("order_receivable", n(revenue));
        v.addProperty("sv_p_originalprice", money4(revenue - cost));
        v.addProperty("maolili", money4(revenue == 0 ? 0 : (revenue - cost) / revenue));
        v.add("last_order_receivable", n(last));
        v.addProperty("mv_mr_name", who == 0 ? "散客" : who == 1 ? "会员" : "全部");
        return ShopServer.ok(v);
    }

    private JsonObject memberRanking(ShopServer.Req r) {
        Map<String, JsonObject> byMember = new LinkedHashMap<>();
        for (JsonObject o : orders(r.account, analysisRange(r), 1)) {
            JsonObject u = byMember.get(s(o, "user_cardno"));
            if (u == null) {
                u = new JsonObject();
                u.addProperty("sv_mr_cardno", s(o, "sv_mr_cardno"));
                u.addProperty("sv_mr_name", s(o, "sv_mr_name"));
                u.add("order_receivable", n(0));
                u.addProperty("orderciunt", 0);
                byMember.put(s(o, "user_cardno"), u);
            }
            u.add("order_receivable", n(d(u, "order_receivable") + net(o)));
            u.addProperty("orderciunt", i(u, "orderciunt") + 1);
        }
        List<JsonObject> list = new ArrayList<>(byMember.values());
        list.sort(Comparator.comparingDouble((JsonObject u) -> d(u, "order_receivable")).reversed());
        return ShopServer.ok(array(list));
    }

    /** Per product: name, quantity, revenue, profit, order count, for the period. */
    private List<JsonObject> productStats(Account a, Range range) {
        Map<String, JsonObject> byProduct = new LinkedHashMap<>();
        for (JsonObject o : orders(a, range, 2)) {
            for (JsonElement e : arr(o, "lines")) {
                JsonObject l = e.getAsJsonObject();
                double qty = d(l, "product_num") - d(l, "returned");
                if (qty <= 0) {
                    continue;
                }
                String key = s(l, "product_id") + "|" + s(l, "product_name");
                JsonObject p = byProduct.get(key);
                if (p == null) {
                    p = new JsonObject();
                    p.addProperty("sv_mr_name", s(l, "product_name"));
                    p.addProperty("sv_mr_cardno", s(l, "product_id"));
                    p.add("count", n(0));
                    p.add("order_receivable", n(0));
                    p.add("_cost", n(0));
                    p.addProperty("orderciunt", 0);
                    byProduct.put(key, p);
                }
                double revenue = d(l, "product_total") * qty / d(l, "product_num");
                p.add("count", n(d(p, "count") + qty));
                p.add("order_receivable", n(d(p, "order_receivable") + revenue));
                p.add("_cost", n(d(p, "_cost") + d(l, "cost") * qty));
                p.addProperty("orderciunt", i(p, "orderciunt") + 1);
            }
        }
        List<JsonObject> list = new ArrayList<>(byProduct.values());
        for (JsonObject p : list) {
            double revenue = d(p, "order_receivable"), profit = revenue - d(p, "_cost");
            p.remove("_cost");
            p.add("sv_p_originalprice", n(profit));
            p.add("maolili", n(revenue == 0 ? 0 : profit / revenue));
        }
        list.sort(Comparator.comparingDouble((JsonObject p) -> d(p, "order_receivable")).reversed());
        return list;
    }

    private JsonObject productRanking(ShopServer.Req r) {
        return ShopServer.ok(array(productStats(r.account, analysisRange(r))));
    }

    private JsonObject productAnalysis(ShopServer.Req r) {
        Range range = analysisRange(r);
        List<JsonObject> list = orders(r.account, range, 2);
        double[] t = totals(list);
        double count = t[0], revenue = t[1], cost = t[2];
        JsonArray top3 = new JsonArray();
        for (JsonObject p : page(productStats(r.account, range), 1, 3)) {
            top3.add(s(p, "sv_mr_name"));
        }
        JsonObject v = new JsonObject();
        v.addProperty("count", (int) Math.round(count));
        v.add("order_receivable", n(revenue));
        v.add("sv_p_originalprice", n(revenue - cost));
        v.add("maolili", n(revenue == 0 ? 0 : (revenue - cost) / revenue));
        v.addProperty("orderciunt", list.size());
        v.add("proList", new JsonArray());
        v.add("salesTop3", top3);
        v.addProperty("page", 1);
        v.addProperty("pageSize", 10);
        v.addProperty("totalPage", 1);
        return ShopServer.ok(v);
    }

    /** The payment-method key of a payment text, for the daily bill. */
    static String payKey(String text) {
        if (text.contains("微信记账")) {
            return "wjz";
        } else if (text.contains("支付宝记账")) {
            return "zjz";
        } else if (text.contains("现金")) {
            return "x";
        } else if (text.contains("银行卡") || text.contains("银联")) {
            return "y";
        } else if (text.contains("微信") || text.contains("扫码支付")) {
            return "w";
        } else if (text.contains("支付宝")) {
            return "z";
        } else if (text.contains("储值卡")) {
            return "c";
        } else if (text.contains("赊账")) {
            return "ssz";
        }
        return "";
    }

    private static void addTo(JsonObject o, String field, double v) {
        o.add(field, n(d(o, field) + v));
    }

    private JsonObject billDaily(ShopServer.Req r) {
        Account a = r.account;
        Range range = billRange(r);
        JsonObject v = new JsonObject();
        String[] fields = {"qxmoney", "zmoney", "xmoney", "wmoney", "zjzmoney", "ymoney", "qymoney", "qzmoney", "jici",
                "userindividual", "deposit", "qwxmoney", "wxjzmoney", "generalIncome", "individual", "hy_receivable",
                "xk_receivable", "wreceivable", "zreceivable", "szreceivable", "swreceivable", "yreceivable",
                "syreceivable", "xreceivable", "sxreceivable", "creceivable", "zjzreceivable", "sszreceivable",
                "wjzreceivable", "viptotal", "memberrefund_Total", "bulkguestrefund_Total", "szjzreceivable",
                "swjzreceivable", "ase_expenditure_money"};
        for (String f : fields) {
            v.add(f, n(0));
        }
        List<String> walkInKeys = Arrays.asList("x", "y", "w", "z", "wjz", "zjz");
        for (JsonObject o : orders(a, range, 2)) {
            boolean walkIn = s(o, "user_cardno").equals("0");
            double amount = d(o, "order_receivable");
            String key = payKey(s(o, "order_payment"));
            addTo(v, "jici", 1);
            if (walkIn) {
                addTo(v, "xk_receivable", amount);
                addTo(v, "individual", 1);
                if (walkInKeys.contains(key)) {
                    addTo(v, "s" + key + "receivable", amount);
                }
            } else {
                addTo(v, "hy_receivable", amount);
                addTo(v, "userindividual", 1);
                addTo(v, "viptotal", amount);
                if (!key.isEmpty()) {
                    addTo(v, key + "receivable", amount);
                }
            }
        }
        Map<String, String> rechargeFields = new HashMap<>();
        rechargeFields.put("x", "xmoney");
        rechargeFields.put("y", "ymoney");
        rechargeFields.put("w", "wmoney");
        rechargeFields.put("z", "zmoney");
        rechargeFields.put("wjz", "wxjzmoney");
        rechargeFields.put("zjz", "zjzmoney");
        for (JsonObject rec : a.recharges) {
            if (range.contains(s(rec, "sv_mrr_date"))) {
                double money = d(rec, "sv_mrr_money");
                addTo(v, "deposit", money);
                String field = rechargeFields.get(payKey(s(rec, "sv_mrr_payment")));
                if (field != null) {
                    addTo(v, field, money);
                }
            }
        }
        double refunds = 0;
        for (JsonObject ret : a.returns) {
            if (range.contains(s(ret, "date"))) {
                refunds += d(ret, "amount");
                addTo(v, b(ret, "member") ? "memberrefund_Total" : "bulkguestrefund_Total", d(ret, "amount"));
            }
        }
        for (JsonObject e : a.expenditures) {
            if (range.contains(s(e, "e_expendituredate"))) {
                addTo(v, "ase_expenditure_money", d(e, "e_expenditure_money"));
            }
        }
        v.add("generalIncome", n(d(v, "xk_receivable") + d(v, "hy_receivable") + d(v, "deposit") - refunds));
        v.add("live", new JsonArray());
        return ShopServer.ok(v);
    }

    private JsonObject salesByDay(ShopServer.Req r) {
        JsonArray list = new JsonArray();
        for (int k = 1 - LocalDate.now().getDayOfMonth(); k <= 0; k++) {
            Range day = today(k);
            JsonObject o = new JsonObject();
            o.addProperty("order_datetime", iso(day.from));
            o.add("order_money", n(sales(r.account, day)));
            list.add(o);
        }
        return ShopServer.ok(list);
    }
}
