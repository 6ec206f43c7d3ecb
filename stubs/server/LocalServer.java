/*
 * Each connection carries one request: handle reads it, route picks a Reply by the lowercased path
 * suffix, and all users, codes and counters live only in this process's memory, so a restart
 * forgets them.
 */
package server;

/*
 * Local stand-in for the app's servers: the CMS (splash, nav, card groups with the recommend up
 * and down lists, live lists and details, page-view counter, update file and APK, pictures, web
 * pages), the user server (SMS code, phone and oauth login, user info and changes, avatar upload,
 * feedback), the analytics receiver and the VR click counter. Routes by path whatever the host,
 * also for proxy-form request lines. Content comes from the data folder; data strings "@ms+N" and
 * "@dt+N" become the server's start (a live list: the asked day) plus N minutes, as epoch ms or
 * "yyyy-MM-dd HH:mm:ss"; "#N#" numbers repeated and pulled card groups.
 * Run: java stubs/server/LocalServer.java [port] [data folder]
 */
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unchecked")
public class LocalServer {
    private static final java.nio.charset.Charset UTF8 = StandardCharsets.UTF_8, RAW = StandardCharsets.ISO_8859_1;
    private final int wantedPort;
    private final File data;
    private ServerSocket socket;
    private ExecutorService pool;
    private final Random random = new Random();
    private final List<String> analytics = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Integer> vrClicks = new ConcurrentHashMap<>(), pageViews = new ConcurrentHashMap<>(),
            downPulls = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final Map<String, Reply> avatars = new ConcurrentHashMap<>();
    private final long started = System.currentTimeMillis();

    public LocalServer(int port, File dataDir) {
        wantedPort = port;
        data = dataDir;
    }

    public static void main(String[] args) throws Exception {
        File src = new File(LocalServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        File dir = args.length > 1 ? new File(args[1]) : new File(src.isFile() ? src.getParentFile() : new File("stubs/server"), "data");
        LocalServer s = new LocalServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090, dir).start();
        System.out.println("[server] http://127.0.0.1:" + s.port() + " data " + dir.getAbsolutePath());
        Thread.currentThread().join();
    }

    public LocalServer start() throws IOException {
        // Binds only the loopback address with a backlog of 50, so only this machine can reach it.
        socket = new ServerSocket(wantedPort, 50, InetAddress.getLoopbackAddress());
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "LocalServer");
            t.setDaemon(true);
            return t;
        });
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    final Socket c = socket.accept();
                    pool.execute(() -> handle(c));
                } catch (IOException e) {
                    // the socket closes with the process
                }
            }
        });
        return this;
    }

    public int port() {
        return socket.getLocalPort();
    }

    public List<String> analytics() {
        synchronized (analytics) {
            return new ArrayList<>(analytics);
        }
    }

    public List<String> feedback() {
        synchronized (feedback) {
            return new ArrayList<>(feedback);
        }
    }

    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public int vrClicks(String id) {
        return vrClicks.getOrDefault(id, 0);
    }

    public int pageViews(String url) {
        return pageViews.getOrDefault(url, 0);
    }

    public synchronized Map<String, String> user(String uid) {
        Map<String, String> u = users.get(uid);
        return u == null ? null : new LinkedHashMap<>(u);
    }

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(Socket c) {
        try (Socket s = c) {
            s.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String line = readLine(in);
            if (line == null || line.isEmpty()) {
                return;
            }
            String[] rl = line.split(" ");
            Map<String, String> h = new HashMap<>();
            for (String l = readLine(in); l != null && !l.isEmpty(); l = readLine(in)) {
                int i = l.indexOf(':');
                if (i > 0) {
                    h.put(l.substring(0, i).trim().toLowerCase(Locale.ROOT), l.substring(i + 1).trim());
                }
            }
            byte[] body = readBody(in, h);
            String target = rl[1];
            if (target.startsWith("http://") || target.startsWith("https://")) {
                int i = target.indexOf('/', target.indexOf("//") + 2);
                target = i < 0 ? "/" : target.substring(i);
            }
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Map<String, String> f = form(q < 0 ? "" : target.substring(q + 1));
            Map<String, Reply> files = new HashMap<>();
            String ct = h.getOrDefault("content-type", "");
            if (ct.startsWith("application/x-www-form-urlencoded")) {
                f.putAll(form(new String(body, UTF8)));
            } else if (ct.startsWith("multipart/form-data")) {
                multipart(body, ct, f, files);
            }
            Reply r;
            try {
                r = route(path, f, files, body);
            } catch (Exception e) {
                r = new Reply(500, "text/plain", String.valueOf(e).getBytes(UTF8));
            }
            System.out.println("[server] " + rl[0] + " " + path + " " + r.code);
            OutputStream out = s.getOutputStream();
            // Every reply closes the connection after its body, so a client makes one connection
            // per request; the status text is only OK, Not Found or Error.
            out.write(("HTTP/1.1 " + r.code + (r.code == 200 ? " OK" : r.code == 404 ? " Not Found" : " Error")
                    + "\r\nContent-Type: " + r.type + "\r\nContent-Length: " + r.body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(RAW));
            // An APK comes at 1 KB each 100 ms, as over a slow network, so its download shows progress.
            boolean slow = r.type.endsWith("archive");
            int step = slow ? 1024 : Math.max(1, r.body.length);
            for (int i = 0; !"HEAD".equals(rl[0]) && i < r.body.length; i += step) {
                out.write(r.body, i, Math.min(step, r.body.length - i));
                out.flush();
                Thread.sleep(slow ? 100 : 0);
            }
            out.flush();
        } catch (IOException | RuntimeException | InterruptedException e) {
            System.out.println("[server] " + e);
        }
    }

    private Reply route(String path, Map<String, String> f, Map<String, Reply> files, byte[] body) throws IOException {
        String p = path.toLowerCase(Locale.ROOT);
        long now = started;
        if (p.endsWith("/splash/update")) {
            return reply(orFail(fill(read("splash.json"), now)));
        } else if (p.endsWith("/nav")) {
            return reply(orFail(read("nav.json")));
        } else if (p.endsWith("/cardgroups/index/down")) {
            return reply(fill(down(str(params(f).get("id"))), now));
        } else if (p.endsWith("/cardgroups/index/up") || p.endsWith("/cardgroups")) {
            return reply(fill(cardGroups(params(f), p.endsWith("/up") ? "up" : "cardgroups"), now));
        } else if (p.endsWith("/videolivelist/day")) {
            return reply(liveList(f.get("day"), now));
        } else if (p.endsWith("/videolive")) {
            return reply(orFail(fill(list("videolive/", str(params(f).get("id"))), now)));
        } else if (p.endsWith("/clicknum/url")) {
            pageViews.merge(str(f.get("url")), 1, Integer::sum);
            return reply(obj("succeed", 1));
        } else if (p.endsWith("/clicknum/one")) {
            for (String id : str(params(f).get("ids")).split(",")) {
                vrClicks.merge(id.trim(), 1, Integer::sum);
            }
            return reply(obj("succeed", 1));
        } else if (p.contains("/receive/")) {
            String record = new String(body, UTF8);
            analytics.add(record);
            System.out.println("[server] analytics " + path + ": " + record);
            return reply(obj("succeed", 1));
        } else if (p.endsWith("/user/usersmscode")) {
            String phone = str(f.get("phone"));
            if (phone.isEmpty()) {
                return reply(msg("0", "请输入手机号"));
            }
            // The code is random, kept per phone and printed to the console rather than sent by
            // SMS; asking again replaces the earlier code.
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            System.out.println("[server] SMS code for " + phone + ": " + code);
            return reply(msg("1", "验证码已发送"));
        } else if (p.endsWith("/user/userlogin")) {
            String phone = str(f.get("loginname"));
            String code = smsCodes.get(phone);
            if (code == null || !code.equals(f.get("smsauthcode"))) {
                return reply(msg("0", "验证码错误"));
            }
            // Removing the code makes it single-use, so a second login with the same code fails.
            smsCodes.remove(phone);
            // A phone ending in 5678 gets the nickname 用户5678; a phone number seen before maps
            // back to its existing user.
            return login(userFor("phone:" + phone, "用户" + phone.substring(Math.max(0, phone.length() - 4)), ""));
        } else if (p.endsWith("/user/useroauth")) {
            // Oauth login checks nothing: any source and id pair logs in, and the first call with
            // that pair creates the user.
            return login(userFor("oauth" + f.get("oauthsource") + ":" + f.get("oauthid"), str(f.get("username")),
                    str(f.get("userlogo"))));
        } else if (p.endsWith("/user/usergetinfo")) {
            Map<String, String> u = user(str(f.get("uid")));
            if (u == null) {
                return reply(msg("0", "用户不存在"));
            }
            u.remove("key");
            return reply(obj("succeed", "1", "info", u));
        } else if (p.endsWith("/user/userupdate")) {
            return reply(update(str(f.get("uid")), f, files));
        } else if (p.endsWith("/feedback/addfeedback")) {
            feedback.add(str(f.get("content")));
            System.out.println("[server] feedback from '" + str(f.get("user_id")) + "': " + f.get("content"));
            return reply(msg("1", "感谢您的反馈"));
        } else if (avatars.containsKey(path)) {
            return avatars.get(path);
        }
        File file = new File(data, path).getCanonicalFile();
        if (file.isFile() && file.getPath().startsWith(data.getCanonicalPath())) {
            String n = file.getName();
            return new Reply(200, n.endsWith(".png") ? "image/png" : n.endsWith(".html") ? "text/html; charset=utf-8"
                    : n.endsWith(".json") ? "application/json; charset=utf-8" : n.endsWith(".apk")
                    ? "application/vnd.android.package-archive" : "application/octet-stream", Files.readAllBytes(file.toPath()));
        }
        return new Reply(404, "text/plain", "not found".getBytes(UTF8));
    }

    private Object cardGroups(Map<String, Object> req, String key) throws IOException {
        Map<String, Object> file = list("cardgroups/", str(req.get("id")));
        List<Object> all = new ArrayList<>();
        for (Object g : file == null || file.get(key) == null ? new ArrayList<>() : (List<Object>) file.get(key)) {
            Map<String, Object> m = (Map<String, Object>) g;
            if (!m.containsKey("repeat")) {
                all.add(g);
                continue;
            }
            List<Object> t = (List<Object>) m.get("groups");
            for (int n = 1; n <= ((Number) m.get("repeat")).intValue(); n++) {
                all.add(numbered(t.get((n - 1) % t.size()), n));
            }
        }
        int size = req.get("pagesize") instanceof Number ? ((Number) req.get("pagesize")).intValue() : 20;
        int page = req.get("pageno") instanceof Number ? Math.max(1, ((Number) req.get("pageno")).intValue()) : 1;
        int from = Math.min(all.size(), (page - 1) * size), to = Math.min(all.size(), from + size);
        return entity(new ArrayList<>(all.subList(from, to)), to < all.size());
    }

    /** Pull k answers numbers 3k+1..3k+3 (new) and 3k-1..3k (seen last time) of the "down" templates, plus the first pinned group. */
    private Object down(String id) throws IOException {
        Map<String, Object> file = list("cardgroups/", id);
        List<Object> out = new ArrayList<>(), t = file == null ? null : (List<Object>) file.get("down");
        if (t != null && !t.isEmpty()) {
            // k counts pulls per id from 0: pull 0 gives numbers 001 to 003 and no seen ones,
            // because the second loop stops at once when n is -1; pull 1 gives 004 to 006, then
            // 002 and 003.
            int k = downPulls.merge(id, 1, Integer::sum) - 1;
            for (int n = 3 * k + 1; n <= 3 * k + 3; n++) {
                out.add(numbered(t.get((n - 1) % t.size()), n));
            }
            for (int n = 3 * k - 1; n > 0 && n <= 3 * k; n++) {
                out.add(numbered(t.get((n - 1) % t.size()), n));
            }
            List<Object> top = (List<Object>) file.get("cardgroups");
            if (top != null && !top.isEmpty()) {
                out.add(top.get(0));
            }
        }
        return entity(out, false);
    }

    /** Items of the key "0" (today), "-1" etc., else "past" or "future", times relative to the asked day at this time of day. */
    private Object liveList(String day, long now) throws IOException {
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
        long diff = 0;
        try {
            // The difference is rounded to whole days, so a one-hour clock shift between the two
            // dates does not change it; asking for tomorrow gives 1 and picks key "1", else
            // "future".
            diff = Math.round((d.parse(day).getTime() - d.parse(d.format(new Date(now))).getTime()) / 86400000.0);
        } catch (Exception e) {
            // unreadable day: today
        }
        Map<String, Object> file = read("livelist.json");
        if (file == null) {
            return obj("succeed", 0);
        }
        Object items = file.containsKey(String.valueOf(diff)) ? file.get(String.valueOf(diff)) : file.get(diff < 0 ? "past" : "future");
        long base = now + diff * 86400000L;
        items = parse(json(items == null ? new ArrayList<>() : items).replace("#DAY#", d.format(new Date(base)).replace("-", "")));
        return obj("succeed", 1, "error_code", 0, "error_desc", "", "videolivelist", fill(items, base));
    }

    private static Reply login(Map<String, String> u) {
        return reply(obj("succeed", "1", "message", "登录成功", "uid", u.get("uid")));
    }

    /**
     * Linear search by key; uids start at 10001 and follow the user count, so the same key maps to
     * the same uid for the life of the process.
     */
    private synchronized Map<String, String> userFor(String key, String nickname, String userlogo) {
        for (Map<String, String> u : users.values()) {
            if (key.equals(u.get("key"))) {
                return u;
            }
        }
        Map<String, String> u = new LinkedHashMap<>();
        u.put("uid", String.valueOf(10001 + users.size()));
        u.put("userlogo", userlogo);
        u.put("nickname", nickname);
        u.put("sex", "");
        u.put("birthday", "");
        u.put("key", key);
        users.put(u.get("uid"), u);
        return u;
    }

    private synchronized Object update(String uid, Map<String, String> f, Map<String, Reply> files) {
        Map<String, String> u = users.get(uid);
        if (u == null) {
            return msg("0", "用户不存在");
        }
        for (String k : new String[]{"nickname", "sex", "birthday"}) {
            if (f.containsKey(k)) {
                u.put(k, f.get(k));
            }
        }
        for (Reply img : files.values()) {
            // Avatars are held in memory and served back by route, which matches them by path
            // whatever the host, so the fixed host in userlogo is never checked.
            String path = "/avatars/" + uid + "-" + (avatars.size() + 1);
            avatars.put(path, img);
            u.put("userlogo", "http://img.example" + path);
        }
        return msg("1", "修改成功");
    }

    private Map<String, Object> list(String dir, String id) throws IOException {
        return id.matches("[A-Za-z0-9_-]+") ? read(dir + id + ".json") : null;
    }

    private Map<String, Object> read(String name) throws IOException {
        File file = new File(data, name);
        return file.isFile() ? (Map<String, Object>) parse(new String(Files.readAllBytes(file.toPath()), UTF8)) : null;
    }

    private static Object entity(List<Object> groups, boolean more) {
        return obj("succeed", 1, "cardgroups", groups, "paged", obj("more", more ? 1 : 0));
    }

    private static Object numbered(Object template, int n) {
        return parse(json(template).replace("#N#", String.format("%03d", n)));
    }

    private static Object fill(Object o, long base) {
        if (o instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                e.setValue(fill(e.getValue(), base));
            }
        } else if (o instanceof List) {
            List<Object> l = (List<Object>) o;
            for (int i = 0; i < l.size(); i++) {
                l.set(i, fill(l.get(i), base));
            }
        } else if (o instanceof String && ((String) o).matches("@(ms|dt)[+-]\\d+")) {
            String s = (String) o;
            // Rounds base down to the minute, then adds N minutes: "@dt+90" with base 10:15:42
            // gives 10:15:00 plus 90 minutes, 11:45:00.
            long t = base - base % 60000 + Long.parseLong(s.substring(3)) * 60000;
            return s.startsWith("@ms") ? (Object) t : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
        }
        return o;
    }

    private static Map<String, Object> params(Map<String, String> f) {
        Object o = f.get("json") == null ? null : parse(f.get("json"));
        return o instanceof Map ? (Map<String, Object>) o : new HashMap<String, Object>();
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static Object orFail(Object o) {
        return o == null ? obj("succeed", 0) : o;
    }

    private static Object msg(String succeed, String message) {
        return obj("succeed", succeed, "message", message);
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Reply reply(Object o) {
        return new Reply(200, "application/json; charset=utf-8", json(o).getBytes(UTF8));
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return m;
    }

    private static void multipart(byte[] body, String ct, Map<String, String> f, Map<String, Reply> files) {
        String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(body, RAW).split(Pattern.quote(boundary))) {
            int i = part.indexOf("\r\n\r\n");
            String name = attr(part, "name");
            if (i < 0 || name == null) {
                continue;
            }
            String head = part.substring(0, i), content = part.substring(i + 4, Math.max(i + 4, part.length() - 2));
            Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
            if (attr(head, "filename") != null) {
                files.put(name, new Reply(200, type.find() ? type.group(1) : "image/png", content.getBytes(RAW)));
            } else {
                f.put(name, new String(content.getBytes(RAW), UTF8));
            }
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                return b.size() == 0 ? null : b.toString("ISO-8859-1");
            }
            if (c != '\r') {
                b.write(c);
            }
        }
        return b.toString("ISO-8859-1");
    }

    private static byte[] readBody(InputStream in, Map<String, String> h) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if (h.getOrDefault("transfer-encoding", "").contains("chunked")) {
            for (int n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); n > 0;
                 n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
                copy(in, b, n);
                readLine(in);
            }
            while (!str(readLine(in)).isEmpty()) {
                // trailers
            }
        } else if (h.containsKey("content-length")) {
            copy(in, b, Integer.parseInt(h.get("content-length")));
        }
        return b.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream b, int n) throws IOException {
        byte[] buf = new byte[8192];
        for (int r; n > 0 && (r = in.read(buf, 0, Math.min(n, buf.length))) > 0; n -= r) {
            b.write(buf, 0, r);
        }
    }

    static Object parse(String s) {
        return new Parser(s).value();
    }

    private static final class Parser {
        final String s;
        int i;

        Parser(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{' || c == '[') {
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == (c == '{' ? '}' : ']')) {
                    i++;
                } else {
                    do {
                        if (c == '{') {
                            String k = (String) value();
                            skip();
                            i++;
                            m.put(k, value());
                        } else {
                            l.add(value());
                        }
                        skip();
                    } while (s.charAt(i++) == ',');
                }
                return c == '{' ? m : l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; (c = s.charAt(i++)) != '"'; b.append(c)) {
                    if (c == '\\') {
                        c = s.charAt(i++);
                        if (c == 'u') {
                            c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                            i += 4;
                        } else if ("bfnrt".indexOf(c) >= 0) {
                            c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
                        }
                    }
                }
                return b.toString();
            }
            int st = i;
            while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || "+-.".indexOf(s.charAt(i)) >= 0)) {
                i++;
            }
            String t = s.substring(st, i);
            return t.equals("null") ? null : t.equals("true") || t.equals("false") ? (Object) Boolean.valueOf(t)
                    : t.matches("-?\\d+") ? (Object) Long.valueOf(t) : Double.valueOf(t);
        }

        void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }
    }

    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        write(b, o);
        return b.toString();
    }

    private static void write(StringBuilder b, Object o) {
        if (o instanceof Map || o instanceof List) {
            boolean map = o instanceof Map;
            b.append(map ? '{' : '[');
            String sep = "";
            for (Object e : map ? ((Map<?, ?>) o).entrySet() : (List<?>) o) {
                b.append(sep);
                sep = ",";
                if (map) {
                    write(b, ((Map.Entry<?, ?>) e).getKey());
                    b.append(':');
                    e = ((Map.Entry<?, ?>) e).getValue();
                }
                write(b, e);
            }
            b.append(map ? '}' : ']');
        } else if (o instanceof String) {
            b.append('"');
            for (char c : ((String) o).toCharArray()) {
                if (c == '"' || c == '\\') {
                    b.append('\\').append(c);
                } else if (c < 0x20) {
                    b.append(String.format("\\u%04x", (int) c));
                } else {
                    b.append(c);
                }
            }
            b.append('"');
        } else {
            b.append(o);
        }
    }
}
