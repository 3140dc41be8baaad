/*
 * 应用后台的替身。Stand-in for the app's own backend API (http://<host>/od-api/..., the video task file
 * /video/abc-qt.txt and the IP lookup /ipJson.jsp), which can't be had here. Accounts, sessions, greets,
 * visits, messages and orders live in memory, seeded from stubs/server/seed.json; every answer is
 * computed from the request and that state.
 * Run from the project root: java -cp <classes>:<gson.jar> server.ApiStubServer 18080
 * In tests: ApiStubServer s = new ApiStubServer(0); s.start(); ... s.baseUrl() ... s.stop();
 */
package server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;
import javax.imageio.ImageIO;

public class ApiStubServer {
    static final long DAY = 86400000L;
    // 没有调用者就失败的接口
    static final Set<String> LOGIN = new HashSet<>(Arrays.asList("mobile/user/center", "mobile/greet", "mobile/user/likelist",
            "mobile/user/melike", "mobile/user/visitlist", "mobile/chat/msg/newsend", "mobile/chat/msg/sendback", "mobile/getVipphone",
            "mobile/user/editnickname", "mobile/modifypassword", "mobile/querygreet", "mobile/submitgreet", "user/telbindphone",
            "mobile/newpayplus", "mobile/mustpay", "payEco/callback"));
    // 请求里带调用者 id 的参数名(没有会话时才用)
    static final Map<String, String> ID_PARAM = new HashMap<>();

    static {
        for (String s : ("mobile/chat/msg/newsend:id mobile/chat/msg/sendback:fromId mobile/chat/piaoliuping:userId mobile/user/newinfo:id"
                + " mobile/user/editnickname:id mobile/reduceHongdou:uid mobile/newpayplus:uid").split(" ")) {
            ID_PARAM.put(s.split(":")[0], s.split(":")[1]);
        }
    }

    static class Dyn {
        String id, content;
        long createtime;
    }

    // 一个账号(种子里的人或注册的新账号)
    static class U {
        String id, nickname, address, sign, job, income, wechat, qq, bottle, bottletype, video, channel;
        String password, phone, hobby, personality, greet, lastDay;
        int gender, age, height, photos, vip, beannum, through;
        long birth, baoyueend;
        List<Dyn> dyn = new ArrayList<>();
    }

    static class Goods {
        int id, type, price, num;
        Integer discountprice;
        String name, info, unit;
    }

    static class Seed {
        List<U> people;
        Map<String, String> options;
        Map<String, List<String>> hobbies;
        List<String> nicknames;
        List<Goods> goods;
        Map<String, List<String>> ips;
        List<String> defaultCity;
        // 按包名的微信支付配置，按渠道的视频推送开关
        Map<String, Map<String, String>> payopen;
        Map<String, String> videoopen;
    }

    private final Gson gson = new Gson();
    private final Seed seed;
    private final HttpServer server;
    private final Random rnd = new Random();
    private final Map<String, U> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Map<String, String>> lastRequests = new HashMap<>();
    private final Map<String, String> lastQueries = new HashMap<>();
    private final Map<String, Object> optionLists = new LinkedHashMap<>();
    // {from, to}
    private final List<String[]> greets = new ArrayList<>();
    private final List<String[]> visits = new ArrayList<>();
    private final List<Map<String, Object>> messages = new ArrayList<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final List<Map<String, Object>> logs = new ArrayList<>();
    private int bottleTurn;

    public ApiStubServer(int port) throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get("stubs/server/seed.json")), UTF_8)) {
            seed = gson.fromJson(r, Seed.class);
        }
        long now = System.currentTimeMillis();
        for (int i = 0; i < seed.people.size(); i++) {
            U u = seed.people.get(i);
            u.birth = birthOf(null, u.age);
            for (int j = 0; j < u.dyn.size(); j++) {
                u.dyn.get(j).createtime = now - (i + 3 * j + 1) * DAY;
            }
            users.put(u.id, u);
        }
        for (Map.Entry<String, String> e : seed.options.entrySet()) {
            List<Object> l = new ArrayList<>();
            for (String item : e.getValue().split(",")) {
                String[] vn = item.split(":", 2);
                l.add(m("value", vn[0], "name", vn[1]));
            }
            optionLists.put(e.getKey() + "list", l);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** 短信网关：最后一次发到这个手机的验证码(测试看手机收到的短信) */
    public synchronized String smsSentTo(String phone) {
        return smsCodes.get(phone);
    }

    /** 这个接口最后收到的参数(测试看应用发了什么) */
    public synchronized Map<String, String> lastRequest(String path) {
        return lastRequests.get(path);
    }

    /** 这个接口最后收到的网址参数(测试看哪些参数进了网址) */
    public synchronized String lastQuery(String path) {
        return lastQueries.get(path);
    }

    /** 最后一张订单(测试看订单的价钱) */
    public synchronized Map<String, Object> lastOrder() {
        return orders.get(orders.size() - 1);
    }

    /** 下面三个只供测试调用：账号的VIP、钻石和包月写信的到期时间 */
    public synchronized void setVip(String uid, boolean vip) {
        users.get(uid).vip = vip ? 1 : 0;
    }

    public synchronized void setBeannum(String uid, int beannum) {
        users.get(uid).beannum = beannum;
    }

    public synchronized void setBaoyueEnd(String uid, long end) {
        users.get(uid).baoyueend = end;
    }

    public static void main(String[] args) throws IOException {
        ApiStubServer s = new ApiStubServer(args.length > 0 ? Integer.parseInt(args[0]) : 9090);
        s.start();
        System.out.println("ApiStubServer listening on " + s.baseUrl());
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                q.putAll(parse(new String(body, UTF_8)));
            }
            if (path.endsWith("/video/abc-qt.txt")) {
                // 不带 charset：应用按 ISO-8859-1 读入后再转回 UTF-8
                send(ex, 200, "text/plain", gson.toJson(videoTask()).getBytes(UTF_8));
            } else if (path.endsWith("/ipJson.jsp")) {
                json(ex, 200, ipCity(q.containsKey("ip") ? q.get("ip") : ex.getRemoteAddress().getAddress().getHostAddress()));
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path.substring(5)));
            } else {
                int i = path.indexOf("/od-api/");
                Object ans = i < 0 ? null : api(path.substring(i + 8).replaceAll("/+", "/").replaceAll("^/", ""), q, body, ex);
                json(ex, ans == null ? 404 : 200, ans == null ? fail("接口不存在") : ans);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, fail("服务器错误"));
        }
    }

    private Object api(String p, Map<String, String> q, byte[] body, HttpExchange ex) {
        U me = me(ex);
        lastRequests.put(p, q);
        lastQueries.put(p, String.valueOf(ex.getRequestURI().getRawQuery()));
        // 调用者：会话优先，没有会话才用请求里带的 id
        U c = me != null ? me : users.get(q.get(ID_PARAM.get(p)));
        if (c == null && LOGIN.contains(p)) {
            return fail("请先登录");
        }
        U u = users.get(q.get(p.endsWith("greet") || p.endsWith("newinfo") ? "uid" : "userid"));
        Goods g = goods(q.get("pid"));
        switch (p) {
            case "mobile/getnickname":
                return ok("nickname", seed.nicknames.get(rnd.nextInt(seed.nicknames.size())));
            case "mobile/gethobby":
                return seed.hobbies.containsKey(q.get("gender")) ? ok("hobbylist", seed.hobbies.get(q.get("gender"))) : fail("性别不正确");
            case "mobile/questionavatars": {
                List<String> l = new ArrayList<>();
                for (U s : seed.people) {
                    l.add(avatar(s));
                }
                return ok("avatarlist", l);
            }
            case "mobile/register":
                return register(q, ex);
            case "mobile/login":
                return login(q, ex);
            case "mobile/user/center": {
                int msg = 0;
                for (Map<String, Object> mm : messages) {
                    msg += c.id.equals(mm.get("toId")) ? 1 : 0;
                }
                return ok("nickname", c.nickname, "avatar", avatar(c), "vip", c.vip, "msg", msg, "beannum", String.valueOf(c.beannum),
                        "hasPhone", c.phone == null ? "0" : "1", "baoyueendtime", String.valueOf(c.baoyueend));
            }
            case "mobile/addClientid":
            case "mobile/logforPhone":
            case "mobile/addLogUserbaseinfo":
            case "mobile/sendsms":
                if (p.endsWith("sendsms")) {
                    // 短信网关：记下发给这个号码的验证码
                    if (blank(q.get("mobile")) || blank(q.get("content"))) {
                        return fail("手机号或验证码为空");
                    }
                    smsCodes.put(q.get("mobile"), q.get("content"));
                }
                log(p, c, q);
                return ok();
            case "mobile/addLogUserAction":
                try {
                    log(p, c, JsonParser.parseString(new String(body, UTF_8)).getAsJsonArray());
                    return ok();
                } catch (RuntimeException e) {
                    return fail("数据格式错误");
                }
            case "mobile/uipayisopen": {
                Map<String, String> pay = seed.payopen.get(q.get("packageName"));
                return pay == null ? ok("appid", "", "isopen", "0") : ok("appid", pay.get("appid"), "isopen", pay.get("isopen"));
            }
            case "mobile/getVideoIsOpen":
                return ok("isOpen", seed.videoopen.getOrDefault(q.get("channel"), "0"));
            case "mobile/indexdata": {
                // recommendlist 就是这一页的人，最后一页取剩下的
                Map<String, Object> ans = page(others(c), q, 10);
                ans.put("recommendlist", ans.get("aaData"));
                return ans;
            }
            case "mobile/daily": {
                // 今日推荐：按日期轮换
                List<Object> o = others(c);
                List<Object> aa = new ArrayList<>();
                for (int k = 0; k < Math.min(num(q.get("limit"), 6), o.size()); k++) {
                    aa.add(o.get((LocalDate.now().getDayOfYear() + k) % o.size()));
                }
                return ok("aaData", aa);
            }
            case "mobile/greet": {
                if (u == null || u == c) {
                    return fail("用户不存在");
                }
                boolean again = greeted(c, u);
                greets.add(new String[]{c.id, u.id});
                return ok("statusDes", again ? "已经打过招呼了" : "打招呼成功");
            }
            case "mobile/user/likelist":
            case "mobile/user/melike":
                return page(related(greets, c, p.endsWith("likelist")), q, 20);
            case "mobile/user/visitlist":
                return page(related(visits, c, true), q, 20);
            case "mobile/chat/piaoliuping": {
                List<U> o = new ArrayList<>();
                for (U s : seed.people) {
                    if (s != c && s.bottle != null) {
                        o.add(s);
                    }
                }
                List<String> l = new ArrayList<>();
                for (int k = 0; k < 5 && !o.isEmpty(); k++) {
                    U s = o.get((bottleTurn + k) % o.size());
                    l.add(gson.toJson(messageList(s, s.bottletype == null ? "2" : s.bottletype, s.bottle)));
                }
                bottleTurn += 5;
                return l.isEmpty() ? fail("暂时没有漂流瓶") : ok("taskid", "bottle" + bottleTurn, "contentAll", l);
            }
            case "mobile/chat/msg/newsend":
            case "mobile/chat/msg/sendback": {
                if (blank(q.get("content"))) {
                    return fail("内容不能为空");
                }
                if (!users.containsKey(q.get("toId"))) {
                    return fail("对方不存在");
                }
                messages.add(m("fromId", c.id, "toId", q.get("toId"), "content", q.get("content"), "type", q.get("type"),
                        "taskid", q.get("taskid"), "indexid", q.get("indexid"), "time", System.currentTimeMillis()));
                return ok("statusDes", "发送成功");
            }
            case "mobile/user/newinfo":
                if (u == null) {
                    return fail("用户不存在");
                }
                if (c != null && c != u) {
                    visits.add(new String[]{c.id, u.id});
                }
                return ok("user", m("id", u.id, "nickname", u.nickname, "avatar", avatar(u), "age", u.age, "height", u.height,
                        "address", u.address, "sign", u.sign, "job", optionName("job", u.job), "income", optionName("income", u.income)),
                        "avatarlist", avatars(u));
            case "mobile/getVipphone":
                return u == null ? fail("用户不存在") : c.vip != 1 ? fail("开通VIP才能查看联系方式")
                        : ok("vipphone", u.phone != null ? u.phone : u.wechat);
            case "mobile/user/dynamics": {
                if (u == null) {
                    return fail("用户不存在");
                }
                List<Object> l = new ArrayList<>();
                for (Dyn d : u.dyn) {
                    l.add(dynamic(d));
                }
                return page(l, q, 10);
            }
            case "mobile/user/dynamicsabout":
                for (Dyn d : u == null ? Collections.<Dyn>emptyList() : u.dyn) {
                    if (d.id.equals(q.get("dynamicsId"))) {
                        return ok("dynamics", dynamic(d));
                    }
                }
                return fail("动态不存在");
            case "mobile/const/all":
                return ok("data", optionLists);
            case "mobile/user/info": {
                U i = blank(q.get("uid")) || "0".equals(q.get("uid")) ? c : users.get(q.get("uid"));
                if (i == null) {
                    return fail(c == null ? "请先登录" : "用户不存在");
                }
                return ok("user", m("id", Long.parseLong(i.id), "channel", i.channel, "nickname", i.nickname, "sign", i.sign,
                        "wechat", i.wechat, "qq", i.qq, "hobby", i.hobby, "birth", i.birth, "personality", i.personality, "job", i.job,
                        "income", i.income, "address", i.address), "addresslist", i.address == null ? Collections.emptyList()
                        : Collections.singletonList(i.address), "avatarlist", avatars(i));
            }
            case "mobile/user/editnickname":
                if (q.containsKey("nickname") && blank(q.get("nickname"))) {
                    return fail("昵称不能为空");
                }
                c.nickname = q.containsKey("nickname") ? q.get("nickname") : c.nickname;
                c.sign = q.containsKey("sign") ? q.get("sign") : c.sign;
                c.wechat = q.containsKey("wechat") ? q.get("wechat") : c.wechat;
                c.qq = q.containsKey("qq") ? q.get("qq") : c.qq;
                return ok("statusDes", "保存成功");
            case "mobile/modifypassword":
                if (q.containsKey("loginname") && !c.id.equals(q.get("loginname"))) {
                    return fail("只能修改自己的密码");
                }
                if (blank(q.get("password"))) {
                    return fail("密码不能为空");
                }
                c.password = q.get("password");
                return ok("statusDes", "密码修改成功");
            case "mobile/reduceHongdou":
            case "mobile/reduceBeannum": {
                // 扣钻石；失败时 statusMsg 也不为空(应用直接比较它)
                int cost = num(q.get(p.endsWith("Hongdou") ? "num" : "beannum"), -1);
                if (c == null || cost < 0 || c.beannum < cost) {
                    return r(0, c == null ? "请先登录" : cost < 0 ? "钻石数量不正确" : "钻石不足", "statusMsg", "FAIL",
                            "beannum", c == null ? 0 : c.beannum);
                }
                c.beannum -= cost;
                return ok("statusMsg", "OK", "beannum", c.beannum);
            }
            case "mobile/querygreet":
                return ok("greetContent", c.greet == null ? "" : c.greet, "through", c.through);
            case "mobile/submitgreet":
                if (blank(q.get("greetcontent"))) {
                    return fail("招呼语不能为空");
                }
                // 替身直接审核通过
                c.greet = q.get("greetcontent");
                c.through = 1;
                return ok("statusDes", "提交成功");
            case "user/telbindphone": {
                String phone = q.get("phone");
                String code = q.containsKey("id") ? q.get("id") : q.get("code");
                if (phone == null || code == null || !code.equals(smsCodes.get(phone))) {
                    return fail("验证码错误");
                }
                smsCodes.remove(phone);
                c.phone = phone;
                return ok("statusDes", "绑定成功");
            }
            case "mobile/goods/newlist":
            case "mobile/goods/list": {
                List<Object> l = new ArrayList<>();
                for (Goods s : seed.goods) {
                    if (String.valueOf(s.type).equals(q.get("type"))) {
                        l.add(m("id", s.id, "name", s.name, "price", s.price, "discountprice", s.discountprice, "info", s.info,
                                "url", baseUrl() + "/img/goods" + s.id + ".png", "num", s.num, "unit", s.unit));
                    }
                }
                return q.containsKey("type") ? ok("aaData", l) : fail("商品类型不正确");
            }
            case "user/boys/rand": {
                List<String> names = new ArrayList<>(seed.nicknames);
                Collections.shuffle(names, rnd);
                List<String> l = new ArrayList<>();
                for (int k = 0; k < num(q.get("limit"), 12); k++) {
                    l.add(names.get(k % names.size()));
                }
                return ok("name", l);
            }
            case "mobile/newpayplus":
            case "mobile/mustpay": {
                if (g == null) {
                    return fail("商品不存在");
                }
                int price = g.price;
                String id = "SO" + System.currentTimeMillis() + orders.size();
                orders.add(m("orderId", id, "uid", c.id, "pid", g.id, "price", price, "paytype", q.get("paytype")));
                if (p.endsWith("mustpay")) {
                    return ok("mustpay_appid", "mustpay-stub-appid", "mustpay_prepayid", id, "order", m("name", g.name, "price", "" + price));
                }
                //按请求里的应用取微信 app id，没有设置的应用为空
                Map<String, String> pay = seed.payopen.get(q.get("appname"));
                Map<String, Object> sign = m("appid", pay == null ? "" : pay.get("appid"), "orderId", id, "price", "" + price);
                sign.put("sign", md5(sign.toString()));
                return ok("map", sign);
            }
            case "payEco/callback":
                // 替身的订单都不会到账
                for (int k = orders.size() - 1; k >= 0; k--) {
                    if (c.id.equals(orders.get(k).get("uid"))) {
                        return r(0, "未支付", "orderId", orders.get(k).get("orderId"));
                    }
                }
                return fail("没有订单");
            default:
                return null;
        }
    }

    private Object register(Map<String, String> q, HttpExchange ex) {
        String gender = q.get("gender");
        String nick = q.get("nickname");
        if (!"0".equals(gender) && !"1".equals(gender) || blank(nick)) {
            return fail("注册资料不完整");
        }
        U u = new U();
        long max = 100000;
        for (String id : users.keySet()) {
            max = Math.max(max, Long.parseLong(id));
        }
        u.id = String.valueOf(max + 1);
        u.gender = Integer.parseInt(gender);
        u.nickname = nick;
        u.channel = q.get("channel");
        u.address = q.get("address");
        u.age = num(q.get("age"), 0);
        // 女生注册才带下面这些
        u.height = num(q.get("height"), 0);
        u.job = q.get("job");
        u.income = q.get("income");
        u.hobby = q.get("hobby");
        u.personality = q.get("personality");
        u.birth = birthOf(q.get("birthday"), u.age);
        if (u.age <= 0) {
            u.age = LocalDate.now().getYear() - LocalDate.ofEpochDay(u.birth / DAY).getYear();
        }
        u.password = String.format("%06d", rnd.nextInt(1000000));
        users.put(u.id, u);
        session(ex, u);
        return ok("id", u.id, "password", u.password, "token", token(u), "nowTime", System.currentTimeMillis());
    }

    private Object login(Map<String, String> q, HttpExchange ex) {
        U u = users.get(q.get("loginname"));
        if (u == null || u.password == null) {
            return fail("账号不存在");
        }
        if (!u.password.equals(q.get("password"))) {
            return fail("密码错误");
        }
        String today = LocalDate.now().toString();
        String first = today.equals(u.lastDay) ? "0" : "1";
        u.lastDay = today;
        session(ex, u);
        return ok("token", token(u), "dayfirst", first, "phone", u.phone == null ? "" : u.phone, "nowTime", System.currentTimeMillis());
    }

    // IM 令牌：由账号算出
    private static String token(U u) {
        return "im-" + md5("im" + u.id).substring(0, 16);
    }

    private Goods goods(String pid) {
        for (Goods g : seed.goods) {
            if (String.valueOf(g.id).equals(pid)) {
                return g;
            }
        }
        return null;
    }

    // 视频任务：种子里每人一条视频消息
    private Object videoTask() {
        List<String> l = new ArrayList<>();
        for (U u : seed.people) {
            if (u.video != null) {
                l.add(gson.toJson(messageList(u, "6", u.video)));
            }
        }
        return m("taskid", "video-" + LocalDate.now(), "contentAll", l);
    }

    private Object ipCity(String ip) {
        List<String> c = seed.defaultCity;
        for (Map.Entry<String, List<String>> e : seed.ips.entrySet()) {
            if (ip.startsWith(e.getKey())) {
                c = e.getValue();
            }
        }
        return m("ip", ip, "pro", c.get(0), "city", c.get(1));
    }

    // 资料页显示选项的名称；不是选项值的(女生注册时填的)原样显示
    private String optionName(String option, String value) {
        for (Object o : (List<?>) optionLists.get(option + "list")) {
            Map<?, ?> item = (Map<?, ?>) o;
            if (item.get("value").equals(value)) {
                return (String) item.get("name");
            }
        }
        return value;
    }

    private Object messageList(U u, String msgtype, String content) {
        return m("aaData", Collections.singletonList(m("msgtype", msgtype, "fromid", u.id, "avatar", avatar(u),
                "nickname", u.nickname, "age", u.age, "height", u.height, "medirlist", m("content", content))));
    }

    private Object person(U u, U me) {
        return m("id", u.id, "nickname", u.nickname, "avatar", avatar(u), "age", u.age, "height", u.height, "address", u.address,
                "sign", u.sign, "dynamicsId", u.dyn.isEmpty() ? null : u.dyn.get(0).id, "noticed", me != null && greeted(me, u));
    }

    private Object dynamic(Dyn d) {
        return m("id", d.id, "content", d.content, "img", baseUrl() + "/img/" + d.id + ".png", "createtime", d.createtime);
    }

    private String avatar(U u) {
        return baseUrl() + "/img/" + u.id + ".png";
    }

    private List<String> avatars(U u) {
        List<String> l = new ArrayList<>();
        l.add(avatar(u));
        for (int k = 1; k <= u.photos; k++) {
            l.add(baseUrl() + "/img/" + u.id + "_" + k + ".png");
        }
        return l;
    }

    private boolean greeted(U from, U to) {
        for (String[] g : greets) {
            if (g[0].equals(from.id) && g[1].equals(to.id)) {
                return true;
            }
        }
        return false;
    }

    // toMe: 别人对我(打招呼/来访)；否则我对别人。最新的在前，每人一次
    private List<Object> related(List<String[]> rel, U me, boolean toMe) {
        List<Object> l = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (int i = rel.size() - 1; i >= 0; i--) {
            String mine = rel.get(i)[toMe ? 1 : 0];
            String other = rel.get(i)[toMe ? 0 : 1];
            if (mine.equals(me.id) && users.containsKey(other) && seen.add(other)) {
                l.add(person(users.get(other), me));
            }
        }
        return l;
    }

    private Map<String, Object> page(List<Object> all, Map<String, String> q, int defLimit) {
        int p = Math.max(1, num(q.get("currentPage"), 1));
        int lim = num(q.get("limit"), defLimit);
        lim = lim < 1 ? defLimit : lim;
        List<Object> l = new ArrayList<>();
        for (int k = (p - 1) * lim; k < Math.min(all.size(), p * lim); k++) {
            l.add(all.get(k));
        }
        return ok("aaData", l, "iTotalRecords", all.size());
    }

    private List<Object> others(U me) {
        List<Object> l = new ArrayList<>();
        for (U u : users.values()) {
            if (u != me) {
                l.add(person(u, me));
            }
        }
        return l;
    }

    private U me(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        for (String c : cookies == null ? Collections.<String>emptyList() : cookies) {
            for (String part : c.split("[;,]")) {
                part = part.trim();
                if (part.startsWith("sid=") && sessions.containsKey(part.substring(4))) {
                    return users.get(sessions.get(part.substring(4)));
                }
            }
        }
        return null;
    }

    private void session(HttpExchange ex, U u) {
        String sid = md5(u.id + System.nanoTime() + rnd.nextLong());
        sessions.put(sid, u.id);
        ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
    }

    private void log(String path, U me, Object data) {
        logs.add(m("path", path, "uid", me == null ? null : me.id, "data", data));
    }

    private static long birthOf(String birthday, int age) {
        LocalDate d;
        try {
            String[] p = birthday.trim().split("\\D+");
            d = LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (Exception e) {
            d = LocalDate.now().minusYears(age > 0 ? age : 22).withDayOfYear(1);
        }
        return d.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    // 每个名字一种颜色的纯色小图
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f);
        int[] px = new int[64 * 64];
        Arrays.fill(px, rgb);
        img.setRGB(0, 0, 64, 64, px, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    static Map<String, Object> r(int status, String des, Object... kv) {
        Map<String, Object> map = m("status", status, "statusDes", des);
        map.putAll(m(kv));
        return map;
    }

    static Map<String, Object> ok(Object... kv) {
        return r(1, "成功", kv);
    }

    static Map<String, Object> fail(String des) {
        return r(0, des);
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static Map<String, String> parse(String s) {
        Map<String, String> map = new HashMap<>();
        for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            map.put(decode(i < 0 ? kv : kv.substring(0, i)), decode(i < 0 ? "" : kv.substring(i + 1)));
        }
        return map;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void json(HttpExchange ex, int code, Object ans) throws IOException {
        send(ex, code, "application/json;charset=utf-8", gson.toJson(ans).getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
