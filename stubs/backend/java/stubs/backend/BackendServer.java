/*
 * Stand-in for the app's backend (the server behind Config.getUrl() + "v1/Service/do?name=<service>"),
 * which can't be had. It answers the services the app sends from state kept in memory, seeded from
 * stubs/backend/backend-data.json, and checks each request's signature the way the app's sign beans
 * compute it. Verification codes are printed on the console in place of an SMS gateway.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.TreeMap;

public class BackendServer {

    /** Config.BUSINESS_KEY of the app: the key every signature is made with. */
    public static final String BUSINESS_KEY = "YOUR_BUSINESS_KEY";
    static final String PATH = "/v1/Service/do";

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DATE_MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    // ---------------------------------------------------------------- data

    /** Everything the server knows: the data file's content plus what the services have stored since. */
    public static class Data {
        public List<Shift> shifts = new ArrayList<>();
        public Map<String, Company> companies = new LinkedHashMap<>();
        public List<Bank> banks = new ArrayList<>();
        /** ANDROID_APP and CONTACT_CONFIG may be objects here; they are sent as JSON text. */
        public JsonObject appSettings = new JsonObject();
        public int rate;
        public SalaryBasis salaryBasis = new SalaryBasis();
        public List<Employee> employees = new ArrayList<>();
        public List<Message> messages = new ArrayList<>();
        public List<Punch> punches = new ArrayList<>();
        public List<Withdraw> withdraws = new ArrayList<>();
        public List<Card> cards = new ArrayList<>();
        public List<Application> applications = new ArrayList<>();
    }

    /** A shift, in the form of the app's EmployeeClockConfigDTO (workHours and allow* in minutes). */
    public static class Shift {
        public long clockConfigId;
        public String areaPosition;
        public String areaName;
        public String workTypeName;
        public String workTypeDurationName;
        public String workStartTime;
        public int workHours;
        public int restHours;
        public float workHourFee;
        public int allowLateTime;
        public int allowPrevWorkOnClockTime;
        public int allowNextWorkOnClockTime;
        public int allowWorkOffClockTime;

        LocalDateTime start(LocalDate day) {
            return day.atTime(LocalTime.parse(workStartTime));
        }

        LocalDateTime end(LocalDate day) {
            return start(day).plusMinutes(workHours);
        }

        boolean inWindow(LocalDate day, LocalDateTime t) {
            return !t.isBefore(start(day).minusMinutes(allowPrevWorkOnClockTime))
                    && !t.isAfter(end(day).plusMinutes(allowWorkOffClockTime));
        }
    }

    public static class Company {
        public String factoryName;
        public String labourCompanyName;
    }

    public static class Bank {
        public String text;
        public String value;
    }

    /** Opening balance and weekly salary of a newly registered employee. */
    public static class SalaryBasis {
        public double balance;
        public double salary;
    }

    public static class Employee {
        public long userId;
        public String cellphone;
        public String realName;
        public String idCard;
        public String labourCompanyCode;
        public String entryTime;
        public double balance;
        public double salary;
        public String dimissionState = "none";
        /** Issued by signin/signup; the salt of the user's signatures. Null: not logged in. */
        public String token;
    }

    /** A message; userId 0 means every employee. */
    public static class Message {
        public long userId;
        public String type;
        public String title;
        public String content;
        public String createTime;
    }

    /** The punches of one employee on one shift of one day (shiftDate is the day the shift starts). */
    public static class Punch {
        public long userId;
        public long clockConfigId;
        public String shiftDate;
        public String onTime;
        public String offTime;
        public String onPosition;
        public String offPosition;
        public String clockAddress;
    }

    public static class Withdraw {
        public long id;
        public long userId;
        public double amount;
        public String withdrawTime;
        public String state = "WaittingCheck";
        public String payTime = "";
    }

    public static class Card {
        public long bankInfoId;
        public long userId;
        public String bankCode;
        public String bankName;
        public String bankAccountNo;
        public String bankRealName;
        public String bankIdCard;
        public String bankCellPhone;
    }

    /** A dimission, overtime.apply or clock.apply request as recorded. */
    public static class Application {
        public String service;
        public long userId;
        public long clockConfigId;
        public String clockApplyDate;
        public String workOnClockTime;
        public String workOffClockTime;
        public String startTime;
        public String endTime;
        public String reason;
        public String createTime;
        public String state = "WaittingCheck";
    }

    // ---------------------------------------------------------------- signed keys per service

    /** The keys each service's sign bean puts in its map; ":n" number, ":d" amount, ":t" date-time, ":m" minute date. */
    static final Map<String, String[]> SIGNED = new HashMap<>();
    static final List<String> UNAUTHENTICATED = new ArrayList<>();

    static {
        open("signup", "cellphone", "deviceType", "idCard", "labourCompanyCode", "realName", "verifyCode");
        open("cellphone.send", "cellphone", "type");
        open("signin", "cellphone", "deviceType", "verifyCode");
        open("base.config");
        open("appsettings");
        signed("clock.config");
        signed("weekly.salary");
        signed("rate");
        signed("bankcard.list");
        signed("account");
        signed("employee.companyInfo");
        signed("overtime.apply", "clockConfigId:n", "startTime:m", "endTime:m");
        signed("workhour.daily", "clockDate:t");
        signed("workhour.detail", "startTime:t", "endTime:t");
        signed("dimission", "dimissionReason");
        signed("clock.info", "clockDateStart:t", "clockDateEnd:t");
        signed("clock.monthlyInfo", "month");
        signed("clock", "clockConfigId:n", "clockTime:t", "clockPosition", "clockAddress");
        signed("withdraw", "amount:d");
        signed("withdraw.history", "page:n", "pageSize:n", "startTime:t", "endTime:t");
        signed("bankcard.bind", "bankCode", "bankName", "bankAccountNo", "bankRealName", "bankIdCard", "bankCellPhone");
        signed("bankcard.unbind", "bankInfoId:n");
        signed("clock.apply", "clockConfigId:n", "clockApplyDate:t", "workOnClockTime:t", "workOffClockTime:t");
        signed("message", "page:n", "pageSize:n", "type");
    }

    static void open(String service, String... keys) {
        SIGNED.put(service, keys);
        UNAUTHENTICATED.add(service);
    }

    static void signed(String service, String... keys) {
        SIGNED.put(service, keys);
    }

    // ---------------------------------------------------------------- server

    private final HttpServer http;
    private final Data data;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Random random = new SecureRandom();
    private final Gson gson = new Gson();

    /** Listens on 127.0.0.1:port (0: a free port) once started; the data come from backend-data.json. */
    public BackendServer(int port) throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json");
        if (in == null) {
            in = new FileInputStream(new File("stubs/backend/backend-data.json"));
        }
        try {
            data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        } finally {
            in.close();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
    }

    public BackendServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app takes as Config.getUrl() (system property weeklysalary.api). */
    public String url() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public Data data() {
        return data;
    }

    /** The last verification code sent to this phone, or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = new BackendServer(port).start();
        System.out.println("Backend stand-in listening on " + server.url()
                + " (start the app with -Dweeklysalary.api=" + server.url() + ")");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.endsWith(PATH)) {
                send(exchange, 404, "{\"respCode\":\"404\",\"respMessage\":\"接口不存在\"}");
                return;
            }
            String name = query(exchange.getRequestURI().getRawQuery(), "name");
            JsonObject request;
            JsonObject response;
            try {
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                JsonElement parsed = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
                request = parsed.getAsJsonObject();
            } catch (JsonParseException | IllegalStateException e) {
                request = null;
            }
            if (request == null) {
                response = fail("请求格式错误");
            } else {
                try {
                    synchronized (this) {
                        response = answer(name, request);
                    }
                } catch (IllegalStateException | NumberFormatException | UnsupportedOperationException e) {
                    response = fail("请求参数格式错误");
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    response = fail("服务器内部错误");
                }
            }
            System.out.println("[backend] " + name + " -> " + response.get("respCode").getAsString()
                    + " " + (response.has("respMessage") ? response.get("respMessage").getAsString() : ""));
            send(exchange, 200, response.toString());
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String query(String rawQuery, String key) throws IOException {
        if (rawQuery == null) {
            return "";
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return "";
    }

    // ---------------------------------------------------------------- dispatch

    JsonObject answer(String service, JsonObject req) {
        String[] keys = SIGNED.get(service);
        if (keys == null) {
            return fail("不支持的服务：" + service);
        }
        Employee emp = null;
        String salt = null;
        if (!UNAUTHENTICATED.contains(service)) {
            emp = employee(num(req, "userId"));
            if (emp == null || emp.token == null) {
                return result("1002", "登录状态失效，请重新登录");
            }
            salt = emp.token;
        }
        String expected = sign(req, keys, salt);
        if (!expected.equalsIgnoreCase(str(req, "signature"))) {
            System.out.println("[backend] " + service + ": signature mismatch, expected " + expected
                    + " over " + stringToSign(req, keys, salt));
            return fail("签名错误");
        }
        switch (service) {
            case "cellphone.send":
                return sendCode(req);
            case "signin":
                return signin(req);
            case "signup":
                return signup(req);
            case "base.config":
                return baseConfig();
            case "appsettings":
                return appSettings();
            case "clock.config":
                return clockConfig(req);
            case "clock":
                return clock(req, emp);
            case "clock.info":
                return clockInfo(req, emp);
            case "clock.monthlyInfo":
                return monthlyInfo(req, emp);
            case "workhour.daily":
                return workHourDaily(req, emp);
            case "workhour.detail":
                return workHourDetail(req, emp);
            case "weekly.salary":
                return ok("").put("salary", emp.salary).json;
            case "account":
                return ok("").put("balance", emp.balance).json;
            case "rate":
                return ok("").put("rate", data.rate).json;
            case "withdraw":
                return withdraw(req, emp);
            case "withdraw.history":
                return withdrawHistory(req, emp);
            case "bankcard.list":
                return bankCardList(emp);
            case "bankcard.bind":
                return bankCardBind(req, emp);
            case "bankcard.unbind":
                return bankCardUnbind(req, emp);
            case "message":
                return messages(req, emp);
            case "employee.companyInfo":
                return companyInfo(emp);
            case "dimission":
                return dimission(req, emp);
            case "overtime.apply":
                return overtimeApply(req, emp);
            case "clock.apply":
                return clockApply(req, emp);
            default:
                return fail("不支持的服务：" + service);
        }
    }

    // ---------------------------------------------------------------- signature

    /** The string BaseDmrSign.getStringOfMap builds from the sign bean, rebuilt from the body. */
    static String stringToSign(JsonObject req, String[] keys, String salt) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("service", str(req, "service"));
        map.put("timestamp", str(req, "timestamp"));
        if (salt != null) {
            map.put("userId", str(req, "userId"));
        }
        for (String key : keys) {
            String[] parts = key.split(":");
            String value = str(req, parts[0]);
            if (value != null && parts.length > 1 && !value.isEmpty()) {
                String kind = parts[1];
                if ("d".equals(kind)) {
                    value = subZeroAndDot(String.valueOf(Double.parseDouble(value)));
                } else if ("t".equals(kind) || "m".equals(kind)) {
                    value = value.replace("-", "").replace(" ", "").replace(":", "");
                    if ("m".equals(kind) && value.length() == 12) {
                        value = value + "00";
                    }
                }
            }
            map.put(parts[0], value);
        }
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (e.getValue() != null && !e.getValue().isEmpty()) {
                s.append(s.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        String signed = s.length() == 0 ? "" : "{" + s + "}";
        signed = signed + "&key=" + BUSINESS_KEY;
        if (salt != null) {
            signed = signed + "&salt=" + salt;
        }
        return signed;
    }

    static String sign(JsonObject req, String[] keys, String salt) {
        return exChange(md5(stringToSign(req, keys, salt)));
    }

    /** MD5 of the UTF-8 bytes as 32 lowercase hex digits. */
    static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Swaps the case of every letter. */
    static String exChange(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            out.append(Character.isUpperCase(c) ? Character.toLowerCase(c)
                    : Character.isLowerCase(c) ? Character.toUpperCase(c) : c);
        }
        return out.toString();
    }

    /** "100.0" becomes "100", "12.50" becomes "12.5". */
    static String subZeroAndDot(String s) {
        if (s.indexOf('.') > 0) {
            s = s.replaceAll("0+?$", "").replaceAll("[.]$", "");
        }
        return s;
    }

    // ---------------------------------------------------------------- account

    private JsonObject sendCode(JsonObject req) {
        String phone = str(req, "cellphone");
        String type = str(req, "type");
        if (isEmpty(phone)) {
            return fail("请输入手机号码");
        }
        if (!"signin".equals(type) && !"signup".equals(type)) {
            return fail("验证码类型错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(type + ":" + phone, code);
        lastCodes.put(phone, code);
        System.out.println("[backend] SMS to " + phone + " (" + type + "): 验证码 " + code);
        return ok("发送成功").json;
    }

    /** Null if the code is the one last sent for this phone and type (it is then used up), else the refusal. */
    private JsonObject useCode(String type, String phone, String code) {
        if (isEmpty(code)) {
            return fail("请输入验证码");
        }
        if (!code.equals(codes.get(type + ":" + phone))) {
            return fail("验证码错误");
        }
        codes.remove(type + ":" + phone);
        return null;
    }

    private JsonObject signin(JsonObject req) {
        String phone = str(req, "cellphone");
        if (isEmpty(phone)) {
            return fail("请输入手机号码");
        }
        Employee emp = null;
        for (Employee e : data.employees) {
            if (phone.equals(e.cellphone)) {
                emp = e;
            }
        }
        if (emp == null) {
            return fail("该手机号尚未注册");
        }
        JsonObject refused = useCode("signin", phone, str(req, "verifyCode"));
        if (refused != null) {
            return refused;
        }
        return loggedIn(emp, "登录成功");
    }

    private JsonObject signup(JsonObject req) {
        String phone = str(req, "cellphone");
        for (String key : new String[]{"realName", "idCard", "cellphone", "labourCompanyCode"}) {
            if (isEmpty(str(req, key))) {
                return fail("请填写完整的注册信息：" + key);
            }
        }
        if (!data.companies.containsKey(str(req, "labourCompanyCode"))) {
            return fail("工厂代码不存在");
        }
        for (Employee e : data.employees) {
            if (phone.equals(e.cellphone)) {
                return fail("该手机号已注册");
            }
        }
        JsonObject refused = useCode("signup", phone, str(req, "verifyCode"));
        if (refused != null) {
            return refused;
        }
        Employee emp = new Employee();
        for (Employee e : data.employees) {
            emp.userId = Math.max(emp.userId, e.userId);
        }
        emp.userId++;
        emp.cellphone = phone;
        emp.realName = str(req, "realName");
        emp.idCard = str(req, "idCard");
        emp.labourCompanyCode = str(req, "labourCompanyCode");
        emp.entryTime = now().format(DATE_TIME);
        emp.balance = data.salaryBasis.balance;
        emp.salary = data.salaryBasis.salary;
        data.employees.add(emp);
        return loggedIn(emp, "注册成功");
    }

    private JsonObject loggedIn(Employee emp, String message) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b & 0xff));
        }
        emp.token = token.toString();
        JsonObject info = new Obj().put("userId", emp.userId).put("cellphone", emp.cellphone)
                .put("realName", emp.realName).put("idCard", emp.idCard).put("balance", emp.balance).json;
        Obj reply = ok(message).put("token", emp.token);
        reply.json.add("employeeInfo", info);
        return reply.json;
    }

    private JsonObject companyInfo(Employee emp) {
        Company company = data.companies.get(emp.labourCompanyCode);
        Obj reply = ok("").put("dimissionState", emp.dimissionState).put("realName", emp.realName)
                .put("entryTime", emp.entryTime);
        if (company != null) {
            reply.put("factoryName", company.factoryName).put("labourCompanyName", company.labourCompanyName);
        }
        return reply.json;
    }

    private JsonObject dimission(JsonObject req, Employee emp) {
        if (isEmpty(str(req, "dimissionReason"))) {
            return fail("请填写离职原因");
        }
        if ("waitting".equals(emp.dimissionState)) {
            return fail("离职申请已提交，请等待审核");
        }
        if ("leaved".equals(emp.dimissionState)) {
            return fail("您已离职");
        }
        Application app = application("dimission", emp);
        app.reason = str(req, "dimissionReason");
        emp.dimissionState = "waitting";
        return ok("离职申请已提交").json;
    }

    // ---------------------------------------------------------------- settings

    private JsonObject baseConfig() {
        JsonArray banks = new JsonArray();
        for (Bank bank : data.banks) {
            banks.add(new Obj().put("text", bank.text).put("value", bank.value).json);
        }
        JsonObject result = new JsonObject();
        result.add("bank", banks);
        Obj reply = ok("");
        reply.json.add("result", result);
        return reply.json;
    }

    private JsonObject appSettings() {
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> e : data.appSettings.entrySet()) {
            JsonElement v = e.getValue();
            result.addProperty(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        if (!result.has("PLATFORM_SALARY_RATE")) {
            result.addProperty("PLATFORM_SALARY_RATE", String.valueOf(data.rate));
        }
        Obj reply = ok("");
        reply.json.add("result", result);
        return reply.json;
    }

    // ---------------------------------------------------------------- attendance

    private Shift shift(long id) {
        for (Shift s : data.shifts) {
            if (s.clockConfigId == id) {
                return s;
            }
        }
        return null;
    }

    private JsonObject clockConfig(JsonObject req) {
        Obj reply = ok("");
        reply.json.add("data", gson.toJsonTree(data.shifts));
        String now = timestampLike(str(req, "timestamp"));
        if (now != null) {
            reply.put("timestamp", now);
        }
        return reply.json;
    }

    private JsonObject clock(JsonObject req, Employee emp) {
        Shift s = shift(num(req, "clockConfigId"));
        if (s == null) {
            return fail("班次不存在");
        }
        LocalDateTime t = dateTime(str(req, "clockTime"), DATE_TIME);
        if (t == null) {
            return fail("打卡时间格式错误");
        }
        LocalDate day = t.toLocalDate();
        if (!s.inWindow(day, t)) {
            day = day.minusDays(1);
            if (!s.inWindow(day, t)) {
                return fail("当前不在打卡时间内");
            }
        }
        Punch p = null;
        for (Punch q : data.punches) {
            if (q.userId == emp.userId && q.clockConfigId == s.clockConfigId && q.shiftDate.equals(day.format(DATE))) {
                p = q;
            }
        }
        if (p == null) {
            p = new Punch();
            p.userId = emp.userId;
            p.clockConfigId = s.clockConfigId;
            p.shiftDate = day.format(DATE);
            data.punches.add(p);
        }
        p.clockAddress = str(req, "clockAddress");
        // The first punch up to start + allowNextWorkOnClockTime is the on-duty one; any other is off-duty.
        if (p.onTime == null && !t.isAfter(s.start(day).plusMinutes(s.allowNextWorkOnClockTime))) {
            p.onTime = t.format(DATE_TIME);
            p.onPosition = str(req, "clockPosition");
        } else {
            p.offTime = t.format(DATE_TIME);
            p.offPosition = str(req, "clockPosition");
        }
        JsonArray list = new JsonArray();
        list.add(punchJson(p));
        Obj reply = ok("打卡成功");
        reply.json.add("data", list);
        return reply.json;
    }

    /** "normal", "late", "early", "lateAndEarly", or "lack" once a punch's window has passed without it. */
    private String attendanceState(Punch p) {
        Shift s = shift(p.clockConfigId);
        if (s == null) {
            return "normal";
        }
        LocalDate day = LocalDate.parse(p.shiftDate, DATE);
        LocalDateTime now = now();
        if ((p.onTime == null && now.isAfter(s.start(day).plusMinutes(s.allowNextWorkOnClockTime)))
                || (p.offTime == null && now.isAfter(s.end(day).plusMinutes(s.allowWorkOffClockTime)))) {
            return "lack";
        }
        boolean late = p.onTime != null
                && LocalDateTime.parse(p.onTime, DATE_TIME).isAfter(s.start(day).plusMinutes(s.allowLateTime));
        boolean early = p.offTime != null && LocalDateTime.parse(p.offTime, DATE_TIME).isBefore(s.end(day));
        return late && early ? "lateAndEarly" : late ? "late" : early ? "early" : "normal";
    }

    private JsonObject punchJson(Punch p) {
        return new Obj().put("clockConfigId", p.clockConfigId).put("clockDate", p.shiftDate)
                .put("actualWorkOnClockTime", p.onTime).put("actualWorkOffClockTime", p.offTime)
                .put("clockState", p.offTime != null ? "off" : "on")
                .put("attendanceState", attendanceState(p)).json;
    }

    private static String lastPunch(Punch p) {
        return p.offTime != null && (p.onTime == null || p.offTime.compareTo(p.onTime) > 0) ? p.offTime : p.onTime;
    }

    private JsonObject clockInfo(JsonObject req, Employee emp) {
        LocalDateTime from = dateTime(str(req, "clockDateStart"), DATE_TIME);
        LocalDateTime to = dateTime(str(req, "clockDateEnd"), DATE_TIME);
        if (from == null || to == null) {
            return fail("请选择查询时间");
        }
        List<Punch> found = new ArrayList<>();
        for (Punch p : data.punches) {
            if (p.userId == emp.userId && (within(p.onTime, from, to) || within(p.offTime, from, to))) {
                found.add(p);
            }
        }
        // Oldest first: the app takes the last one as the latest record.
        Collections.sort(found, new Comparator<Punch>() {
            @Override
            public int compare(Punch a, Punch b) {
                return lastPunch(a).compareTo(lastPunch(b));
            }
        });
        JsonArray list = new JsonArray();
        for (Punch p : found) {
            list.add(punchJson(p));
        }
        Obj reply = ok("");
        reply.json.add("data", list);
        return reply.json;
    }

    private static boolean within(String time, LocalDateTime from, LocalDateTime to) {
        if (time == null) {
            return false;
        }
        LocalDateTime t = LocalDateTime.parse(time, DATE_TIME);
        return !t.isBefore(from) && !t.isAfter(to);
    }

    private JsonObject monthlyInfo(JsonObject req, Employee emp) {
        String month = str(req, "month");
        try {
            YearMonth.parse(month == null ? "" : month);
        } catch (DateTimeParseException e) {
            return fail("请选择查询月份");
        }
        TreeMap<String, List<Punch>> days = new TreeMap<>();
        for (Shift s : data.shifts) {
            for (Punch p : data.punches) {
                if (p.userId == emp.userId && p.clockConfigId == s.clockConfigId && p.shiftDate.startsWith(month + "-")) {
                    if (!days.containsKey(p.shiftDate)) {
                        days.put(p.shiftDate, new ArrayList<Punch>());
                    }
                    days.get(p.shiftDate).add(p);
                }
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, List<Punch>> day : days.entrySet()) {
            JsonArray punches = new JsonArray();
            String state = "normal";
            for (Punch p : day.getValue()) {
                JsonObject json = punchJson(p);
                if (!"normal".equals(json.get("attendanceState").getAsString())) {
                    state = "abnormal";
                }
                punches.add(json);
            }
            Obj item = new Obj().put("date", day.getKey()).put("state", state);
            item.json.add("data", punches);
            list.add(item.json);
        }
        Obj reply = ok("");
        reply.json.add("data", list);
        return reply.json;
    }

    private JsonObject workHourDaily(JsonObject req, Employee emp) {
        LocalDateTime day = dateTime(str(req, "clockDate"), DATE_TIME);
        if (day == null) {
            return fail("请选择查询日期");
        }
        return workHours(emp, day.toLocalDate(), day.toLocalDate());
    }

    private JsonObject workHourDetail(JsonObject req, Employee emp) {
        LocalDateTime from = dateTime(str(req, "startTime"), DATE_TIME);
        LocalDateTime to = dateTime(str(req, "endTime"), DATE_TIME);
        if (from == null || to == null) {
            return fail("请选择查询日期");
        }
        if (to.isBefore(from)) {
            return fail("结束日期不能早于开始日期");
        }
        return workHours(emp, from.toLocalDate(), to.toLocalDate());
    }

    /**
     * One row per day and shift worked or with overtime applied for: the shift's hours less its
     * rest, the hours punched inside the shift less its rest, and the overtime hours applied for.
     */
    private JsonObject workHours(Employee emp, LocalDate from, LocalDate to) {
        TreeMap<String, int[]> rows = new TreeMap<>();
        for (Punch p : data.punches) {
            Shift s = shift(p.clockConfigId);
            LocalDate day = LocalDate.parse(p.shiftDate, DATE);
            if (p.userId != emp.userId || s == null || day.isBefore(from) || day.isAfter(to)) {
                continue;
            }
            int[] row = row(rows, p.shiftDate, p.clockConfigId);
            row[0] = Math.max(0, s.workHours / 60 - s.restHours);
            if (p.onTime != null && p.offTime != null) {
                LocalDateTime on = LocalDateTime.parse(p.onTime, DATE_TIME);
                LocalDateTime off = LocalDateTime.parse(p.offTime, DATE_TIME);
                LocalDateTime begin = on.isAfter(s.start(day)) ? on : s.start(day);
                LocalDateTime end = off.isBefore(s.end(day)) ? off : s.end(day);
                long minutes = Duration.between(begin, end).toMinutes();
                row[2] = (int) Math.max(0, minutes / 60 - s.restHours);
            }
        }
        for (Application a : data.applications) {
            if (a.userId != emp.userId || !"overtime.apply".equals(a.service)) {
                continue;
            }
            LocalDateTime start = LocalDateTime.parse(a.startTime, DATE_MINUTE);
            LocalDateTime end = LocalDateTime.parse(a.endTime, DATE_MINUTE);
            if (start.toLocalDate().isBefore(from) || start.toLocalDate().isAfter(to)) {
                continue;
            }
            row(rows, start.toLocalDate().format(DATE), a.clockConfigId)[1] +=
                    (int) (Duration.between(start, end).toMinutes() / 60);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, int[]> e : rows.entrySet()) {
            String[] key = e.getKey().split("#");
            list.add(new Obj().put("configId", Long.parseLong(key[1])).put("clockDate", key[0])
                    .put("workHours", e.getValue()[0]).put("overTimeHours", e.getValue()[1])
                    .put("actualWorkHours", e.getValue()[2]).json);
        }
        Obj reply = ok("");
        reply.json.add("data", list);
        return reply.json;
    }

    private static int[] row(Map<String, int[]> rows, String day, long configId) {
        String key = day + "#" + configId;
        if (!rows.containsKey(key)) {
            rows.put(key, new int[3]);
        }
        return rows.get(key);
    }

    private JsonObject overtimeApply(JsonObject req, Employee emp) {
        if (shift(num(req, "clockConfigId")) == null) {
            return fail("请选择加班班次");
        }
        LocalDateTime start = dateTime(str(req, "startTime"), DATE_MINUTE);
        LocalDateTime end = dateTime(str(req, "endTime"), DATE_MINUTE);
        if (start == null || end == null) {
            return fail("请选择加班开始和结束时间");
        }
        if (Duration.between(start, end).toMinutes() < 60) {
            return fail("加班时长不能少于1小时");
        }
        for (Application a : data.applications) {
            if (a.userId == emp.userId && "overtime.apply".equals(a.service)
                    && start.isBefore(LocalDateTime.parse(a.endTime, DATE_MINUTE))
                    && end.isAfter(LocalDateTime.parse(a.startTime, DATE_MINUTE))) {
                return fail("该时间段已申请过加班");
            }
        }
        Application app = application("overtime.apply", emp);
        app.clockConfigId = num(req, "clockConfigId");
        app.startTime = start.format(DATE_MINUTE);
        app.endTime = end.format(DATE_MINUTE);
        return ok("加班申请已提交").json;
    }

    private JsonObject clockApply(JsonObject req, Employee emp) {
        Shift s = shift(num(req, "clockConfigId"));
        if (s == null) {
            return fail("班次不存在");
        }
        LocalDateTime day = dateTime(str(req, "clockApplyDate"), DATE_TIME);
        if (day == null) {
            return fail("请选择补卡日期");
        }
        String on = str(req, "workOnClockTime");
        String off = str(req, "workOffClockTime");
        boolean isOn = !isEmpty(on);
        if ((isOn ? dateTime(on, DATE_TIME) : dateTime(off, DATE_TIME)) == null) {
            return fail("请选择补卡时间");
        }
        String shiftDate = day.toLocalDate().format(DATE);
        for (Punch p : data.punches) {
            if (p.userId == emp.userId && p.clockConfigId == s.clockConfigId && p.shiftDate.equals(shiftDate)
                    && (isOn ? p.onTime : p.offTime) != null) {
                return fail("该班次已打卡，无需补卡");
            }
        }
        for (Application a : data.applications) {
            if (a.userId == emp.userId && "clock.apply".equals(a.service) && a.clockConfigId == s.clockConfigId
                    && a.clockApplyDate.startsWith(shiftDate) && isOn == !isEmpty(a.workOnClockTime)) {
                return fail("已提交过该班次的补卡申请");
            }
        }
        Application app = application("clock.apply", emp);
        app.clockConfigId = s.clockConfigId;
        app.clockApplyDate = str(req, "clockApplyDate");
        app.workOnClockTime = isOn ? on : "";
        app.workOffClockTime = isOn ? "" : off;
        return ok("补卡申请已提交").json;
    }

    private Application application(String service, Employee emp) {
        Application app = new Application();
        app.service = service;
        app.userId = emp.userId;
        app.createTime = now().format(DATE_TIME);
        data.applications.add(app);
        return app;
    }

    // ---------------------------------------------------------------- money

    private JsonObject withdraw(JsonObject req, Employee emp) {
        if (isEmpty(str(req, "amount"))) {
            return fail("请输入提现金额");
        }
        double amount = Double.parseDouble(str(req, "amount"));
        if (amount <= 0) {
            return fail("提现金额必须大于0");
        }
        if (amount > emp.balance + 0.000001) {
            return fail("提现金额超过可用余额");
        }
        emp.balance = Math.round((emp.balance - amount) * 100) / 100.0;
        Withdraw w = new Withdraw();
        for (Withdraw other : data.withdraws) {
            w.id = Math.max(w.id, other.id);
        }
        w.id++;
        w.userId = emp.userId;
        w.amount = amount;
        w.withdrawTime = now().format(DATE_TIME);
        data.withdraws.add(w);
        Message m = new Message();
        m.userId = emp.userId;
        m.type = "account";
        m.title = "提现申请已提交";
        m.content = String.format("您申请提现%.2f元，等待审核。", amount);
        m.createTime = w.withdrawTime;
        data.messages.add(m);
        return ok("提现申请已提交").json;
    }

    private JsonObject withdrawHistory(JsonObject req, Employee emp) {
        LocalDateTime from = dateTime(str(req, "startTime"), DATE_TIME);
        LocalDateTime to = dateTime(str(req, "endTime"), DATE_TIME);
        List<Withdraw> found = new ArrayList<>();
        for (Withdraw w : data.withdraws) {
            LocalDateTime t = LocalDateTime.parse(w.withdrawTime, DATE_TIME);
            if (w.userId == emp.userId && (from == null || !t.isBefore(from)) && (to == null || !t.isAfter(to))) {
                found.add(0, w);
            }
        }
        JsonArray list = new JsonArray();
        for (Withdraw w : page(found, (int) num(req, "page"), (int) num(req, "pageSize"), 10)) {
            list.add(new Obj().put("withdrawTime", w.withdrawTime).put("state", w.state)
                    .put("payTime", w.payTime).put("amount", w.amount).json);
        }
        Obj reply = ok("").put("total", found.size());
        reply.json.add("list", list);
        return reply.json;
    }

    private static <T> List<T> page(List<T> all, int page, int pageSize, int defaultSize) {
        int size = pageSize > 0 ? pageSize : defaultSize;
        int from = (Math.max(page, 1) - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private JsonObject bankCardList(Employee emp) {
        JsonArray list = new JsonArray();
        for (Card c : data.cards) {
            if (c.userId == emp.userId) {
                list.add(new Obj().put("bankInfoId", c.bankInfoId).put("bankCode", c.bankCode)
                        .put("bankName", c.bankName).put("bankAccountNo", c.bankAccountNo)
                        .put("bankRealName", c.bankRealName).put("bankCellPhone", c.bankCellPhone).json);
            }
        }
        Obj reply = ok("");
        reply.json.add("data", list);
        return reply.json;
    }

    private JsonObject bankCardBind(JsonObject req, Employee emp) {
        Bank bank = null;
        for (Bank b : data.banks) {
            if (b.value.equals(str(req, "bankCode"))) {
                bank = b;
            }
        }
        if (bank == null) {
            return fail("请选择开户银行");
        }
        if (isEmpty(str(req, "bankAccountNo"))) {
            return fail("请输入银行卡号");
        }
        if (isEmpty(str(req, "bankCellPhone"))) {
            return fail("请输入银行预留手机号");
        }
        Card card = new Card();
        for (Card c : data.cards) {
            if (c.userId == emp.userId && c.bankAccountNo.equals(str(req, "bankAccountNo"))) {
                return fail("该银行卡已绑定");
            }
            card.bankInfoId = Math.max(card.bankInfoId, c.bankInfoId);
        }
        card.bankInfoId++;
        card.userId = emp.userId;
        card.bankCode = bank.value;
        card.bankName = isEmpty(str(req, "bankName")) ? bank.text : str(req, "bankName");
        card.bankAccountNo = str(req, "bankAccountNo");
        card.bankRealName = str(req, "bankRealName");
        card.bankIdCard = str(req, "bankIdCard");
        card.bankCellPhone = str(req, "bankCellPhone");
        data.cards.add(card);
        return ok("绑定成功").put("bankCode", card.bankCode).put("bankName", card.bankName)
                .put("bankAccountNo", card.bankAccountNo).put("bankRealName", card.bankRealName)
                .put("bankIdCard", card.bankIdCard).put("bankCellPhone", card.bankCellPhone).json;
    }

    private JsonObject bankCardUnbind(JsonObject req, Employee emp) {
        long id = num(req, "bankInfoId");
        for (Card c : data.cards) {
            if (c.userId == emp.userId && c.bankInfoId == id) {
                data.cards.remove(c);
                return ok("解绑成功").json;
            }
        }
        return fail("银行卡不存在");
    }

    // ---------------------------------------------------------------- messages

    private JsonObject messages(JsonObject req, Employee emp) {
        String type = str(req, "type");
        if (isEmpty(type)) {
            return fail("请选择消息类型");
        }
        List<Message> found = new ArrayList<>();
        for (Message m : data.messages) {
            if ((m.userId == 0 || m.userId == emp.userId) && type.equals(m.type)) {
                found.add(m);
            }
        }
        // Newest first.
        Collections.sort(found, new Comparator<Message>() {
            @Override
            public int compare(Message a, Message b) {
                return b.createTime.compareTo(a.createTime);
            }
        });
        JsonArray list = new JsonArray();
        for (Message m : page(found, (int) num(req, "page"), (int) num(req, "pageSize"), 20)) {
            list.add(new Obj().put("title", m.title).put("content", m.content).put("createTime", m.createTime).json);
        }
        Obj reply = ok("").put("total", found.size());
        reply.json.add("list", list);
        return reply.json;
    }

    // ---------------------------------------------------------------- helpers

    private Employee employee(long userId) {
        for (Employee e : data.employees) {
            if (e.userId == userId) {
                return e;
            }
        }
        return null;
    }

    /** A JSON object under construction; null values are left out. */
    static class Obj {
        final JsonObject json = new JsonObject();

        Obj put(String key, Object value) {
            if (value instanceof Number) {
                json.addProperty(key, (Number) value);
            } else if (value != null) {
                json.addProperty(key, value.toString());
            }
            return this;
        }
    }

    static Obj ok(String message) {
        return new Obj().put("respCode", "0").put("respMessage", message);
    }

    static JsonObject result(String code, String message) {
        return new Obj().put("respCode", code).put("respMessage", message).json;
    }

    static JsonObject fail(String message) {
        return result("1", message);
    }

    /** A body value as the sign bean saw it: strings as sent, numbers as written; null if absent. */
    static String str(JsonObject req, String key) {
        JsonElement e = req.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long num(JsonObject req, String key) {
        String s = str(req, key);
        return isEmpty(s) ? 0 : Long.parseLong(s);
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** Local time now, from System.currentTimeMillis like the app's own clock. */
    static LocalDateTime now() {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(System.currentTimeMillis()), ZoneId.systemDefault());
    }

    static LocalDateTime dateTime(String s, DateTimeFormatter format) {
        try {
            return s == null ? null : LocalDateTime.parse(s, format);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /**
     * The server's current time written the way the request's timestamp is written (epoch millis
     * or seconds, yyyyMMddHHmmss, yyyy-MM-dd HH:mm:ss), in whichever of UTC and the local zone
     * reads the request's timestamp closest to now; null for any other form.
     */
    static String timestampLike(String sample) {
        long now = System.currentTimeMillis();
        if (sample == null) {
            return null;
        }
        if (sample.matches("\\d{13}")) {
            return String.valueOf(now);
        }
        if (sample.matches("\\d{10}")) {
            return String.valueOf(now / 1000);
        }
        String pattern = sample.matches("\\d{14}") ? "yyyyMMddHHmmss"
                : sample.matches("\\d{17}") ? "yyyyMMddHHmmssSSS"
                : sample.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}") ? "yyyy-MM-dd HH:mm:ss"
                : null;
        if (pattern == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            long utc = format.parse(sample).getTime();
            format.setTimeZone(TimeZone.getDefault());
            long local = format.parse(sample).getTime();
            if (Math.abs(utc - now) < Math.abs(local - now)) {
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
        } catch (ParseException e) {
            return null;
        }
        return format.format(new Date(now));
    }
}
