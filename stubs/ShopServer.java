/*
 * Stand-in for the shop server (POST http://p.shopserver.example/mbcinterface/client_request.jsp),
 * which can't be had here. JDK only: run it with `java stubs/ShopServer.java [port] [dataFile]`
 * (port 0 or absent picks a free port, dataFile defaults to stubs/shop-data.xml). It listens on
 * 127.0.0.1 and prints "ShopServer listening on 127.0.0.1:PORT". The app reaches it unchanged
 * through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 *
 * Each request is dispatched on its Action header; the body is <request>...</request> in UTF-8.
 * Replies are HTTP 200, header result-code: 0, and a UTF-8 <response> shaped as the parsers in
 * com.bradania.pririvex.api read it. The data is loaded from the data file into memory; comments,
 * published offers, registered users and feedback are kept there for the life of the process.
 * A request whose comGroupId is not the data file's gets an empty <response/>.
 */

package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ShopServer {
    private static final Set<String> ACTIONS = Set.of("getClassList", "getRecommend", "getItemList", "getItemListSearch",
            "getContentInfo", "getCommentList", "addComment", "getBusinessList", "getBusinessInfo", "doPubBusiness",
            "doLogin", "doRegister", "doFeedback", "getPush", "getContactMe");
    private final HttpServer http;
    private String groupId;
    private Map<String, String> push, contact;
    private final List<Map<String, String>> classes = new ArrayList<>();
    private final List<Map<String, String>> lists = new ArrayList<>();
    private final List<Map<String, String>> items = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> comments = new HashMap<>();
    private final List<Map<String, String>> businesses = new ArrayList<>();
    private final List<Map<String, String>> users = new ArrayList<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/shop-data.xml");
        System.out.println("ShopServer listening on 127.0.0.1:" + start(port, data).port());
    }

    /** Loads dataFile and starts serving on 127.0.0.1:port (0 = a free port). */
    public static ShopServer start(int port, Path dataFile) throws Exception {
        return new ShopServer(port, dataFile);
    }

    private ShopServer(int port, Path dataFile) throws Exception {
        load(dataFile);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Comments of an item as kept (oldest first), each {commentPerson, commentContent, commentDate, commentIp}. */
    public synchronized List<Map<String, String>> comments(int itemId) {
        return copy(comments.getOrDefault(String.valueOf(itemId), new ArrayList<>()));
    }

    /** Offers as kept, published ones included. */
    public synchronized List<Map<String, String>> businesses() {
        return copy(businesses);
    }

    /** Feedback received, each {adviceContent, advicePhone, email, time}. */
    public synchronized List<Map<String, String>> feedback() {
        return copy(feedback);
    }

    /** User accounts, registered ones included; password is kept as typed. */
    public synchronized List<Map<String, String>> users() {
        return copy(users);
    }

    private static List<Map<String, String>> copy(List<Map<String, String>> list) {
        return list.stream().map(LinkedHashMap::new).collect(Collectors.toList());
    }

    // ---- data file ----

    private void load(Path dataFile) throws Exception {
        Element shop = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dataFile.toFile()).getDocumentElement();
        groupId = shop.getAttribute("comGroupId");
        push = record(child(shop, "push"), "content");
        contact = record(child(shop, "contact"), "content");
        for (Element u : children(shop, "user")) users.add(record(u, null));
        for (Element b : children(shop, "business")) businesses.add(record(b, "businessDesc"));
        for (Element c : children(shop, "class")) {
            Map<String, String> cls = record(c, null);
            cls.put("classOrder", String.valueOf(classes.size() + 1));
            classes.add(cls);
            int listOrder = 0;
            for (Element l : children(c, "list")) {
                Map<String, String> list = record(l, null);
                list.put("listOrder", String.valueOf(++listOrder));
                list.put("classId", cls.get("classId"));
                lists.add(list);
                int itemOrder = 0;
                for (Element i : children(l, "item")) {
                    Map<String, String> item = record(i, null);
                    item.put("itemContent", child(i, "itemContent").getTextContent().trim());
                    item.put("itemOrder", String.valueOf(++itemOrder));
                    item.putIfAbsent("itemIsEnd", "1");
                    item.put("listId", list.get("listId"));
                    item.put("classId", cls.get("classId"));
                    items.add(item);
                    List<Map<String, String>> kept = new ArrayList<>();
                    for (Element m : children(i, "comment")) kept.add(record(m, "commentContent"));
                    comments.put(item.get("itemId"), kept);
                }
            }
        }
    }

    /** An element's attributes, plus its trimmed text under textKey when textKey is given. */
    private static Map<String, String> record(Element e, String textKey) {
        Map<String, String> m = new LinkedHashMap<>();
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) m.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
        if (textKey != null) m.put(textKey, e.getTextContent().trim());
        return m;
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> out = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && n.getNodeName().equals(name)) out.add((Element) n);
        return out;
    }

    private static Element child(Element parent, String name) {
        return children(parent, name).get(0);
    }

    // ---- requests ----

    private void handle(HttpExchange ex) throws IOException {
        String reply;
        try {
            Element req = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(ex.getRequestBody().readAllBytes())).getDocumentElement();
            reply = answer(String.valueOf(ex.getRequestHeaders().getFirst("Action")), req);
        } catch (Exception e) {
            reply = null;
        }
        byte[] body = (reply != null ? reply : "bad request").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply != null ? "text/xml; charset=utf-8" : "text/plain; charset=utf-8");
        if (reply != null) ex.getResponseHeaders().set("result-code", "0");
        ex.sendResponseHeaders(reply != null ? 200 : 400, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The reply to one request, or null for an unknown Action (answered 400). */
    private synchronized String answer(String action, Element req) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");
        if (!ACTIONS.contains(action)) return null;
        if (!groupId.equals(field(req, "comGroupId"))) return sb.append("</response>").toString();
        switch (action) {
            case "getClassList":
                sb.append("<getClassRsp>");
                for (Map<String, String> c : classes) {
                    sb.append("<class>");
                    el(sb, c, "classId", "className", "classOrder");
                    sb.append("<getLists>");
                    for (Map<String, String> l : lists)
                        if (l.get("classId").equals(c.get("classId"))) {
                            sb.append("<list>");
                            el(sb, l, "listId", "listName", "listOrder", "classId");
                            sb.append("</list>");
                        }
                    sb.append("</getLists></class>");
                }
                sb.append("</getClassRsp>");
                break;
            case "getRecommend":
                sb.append("<classList>");
                for (Map<String, String> c : classes) {
                    String firstList = lists.stream().filter(l -> l.get("classId").equals(c.get("classId")))
                            .map(l -> l.get("listId")).findFirst().orElse("0");
                    sb.append("<class>");
                    el(sb, c, "classId", "className");
                    el(sb, "classListId", firstList);
                    sb.append("<itemList>");
                    for (Map<String, String> i : items)
                        if (i.get("classId").equals(c.get("classId")) && "1".equals(i.get("recommend")))
                            recommendRow(sb, i.get("itemId"), i.get("itemName"), i.get("itemImage"), i.get("listId"),
                                    i.get("itemOrder"), c.get("classId"), i.get("itemIsEnd"), c.get("className"));
                    // the home screen turns this entry into a link to the class's first list
                    recommendRow(sb, "0", "查看更多", "", firstList, "0", c.get("classId"), "0", c.get("className"));
                    sb.append("</itemList></class>");
                }
                sb.append("</classList>");
                break;
            case "getItemList":
                itemRows(sb, "getItemList", page(items.stream().filter(i -> i.get("classId").equals(field(req, "classId"))
                        && i.get("listId").equals(field(req, "listId"))).collect(Collectors.toList()), req));
                break;
            case "getItemListSearch": {
                String key = field(req, "key");
                itemRows(sb, "getItemListSearch", page(items.stream().filter(i -> !key.isEmpty()
                        && (i.get("itemName").contains(key) || i.get("itemContent").contains(key))).collect(Collectors.toList()), req));
                break;
            }
            case "getContentInfo": {
                Map<String, String> item = item(field(req, "itemId"));
                if (item == null) break;
                sb.append("<item>");
                el(sb, item, "itemId", "itemName", "itemContent", "itemTime", "classId", "listId");
                el(sb, "listName", lists.stream().filter(l -> l.get("listId").equals(item.get("listId")))
                        .map(l -> l.get("listName")).findFirst().orElse(""));
                sb.append("<commentList>");
                List<Map<String, String>> newest = newestFirst(comments.get(item.get("itemId")));
                commentRows(sb, newest.subList(0, Math.min(10, newest.size())));
                sb.append("</commentList><aboutItemList>");
                for (String id : item.getOrDefault("related", "").split("\\s+")) {
                    Map<String, String> about = item(id);
                    if (about == null) continue;
                    sb.append("<item>");
                    el(sb, about, "itemId", "itemName", "listId", "classId");
                    el(sb, "abouItemIsEnd", about.get("itemIsEnd"));
                    sb.append("</item>");
                }
                sb.append("</aboutItemList></item>");
                break;
            }
            case "getCommentList":
                sb.append("<getCommentList>");
                commentRows(sb, page(newestFirst(comments.get(field(req, "itemId"))), req));
                sb.append("</getCommentList>");
                break;
            case "addComment": {
                List<Map<String, String>> kept = comments.get(field(req, "itemId"));
                if (kept == null) break;
                Map<String, String> c = new LinkedHashMap<>();
                c.put("commentPerson", field(req, "commentUser"));
                c.put("commentContent", field(req, "commentContent"));
                c.put("commentDate", now("yyyy-MM-dd HH:mm:ss"));
                c.put("commentIp", field(req, "commentIp"));
                kept.add(c);
                break;
            }
            case "getBusinessList": {
                String type = field(req, "businessType"), keyword = field(req, "keyword");
                List<Map<String, String>> found = businesses.stream()
                        .filter(b -> b.get("businessType").equals(type)
                                && (b.get("businessTitle").contains(keyword) || b.get("businessDesc").contains(keyword)))
                        .sorted(Comparator.comparing((Map<String, String> b) -> Integer.parseInt(b.get("businessId"))).reversed())
                        .collect(Collectors.toList());
                sb.append("<getBusinessList>");
                for (Map<String, String> b : page(found, req)) {
                    sb.append("<business>");
                    el(sb, b, "businessId", "businessTitle");
                    el(sb, "comGroupId", groupId);
                    el(sb, b, "businessTime", "businessImg");
                    sb.append("</business>");
                }
                sb.append("</getBusinessList>");
                break;
            }
            case "getBusinessInfo": {
                Map<String, String> b = businesses.stream().filter(x -> x.get("businessId").equals(field(req, "businessId")))
                        .findFirst().orElse(null);
                if (b == null) break;
                sb.append("<business>");
                el(sb, b, "businessId", "businessTitle", "businessDesc", "businessTime", "productTime", "productPrice",
                        "productNum", "userName", "userMobile", "userQQorMsn");
                sb.append("<moreImgs>");
                if (!b.getOrDefault("businessImg", "").isEmpty()) el(sb, "img", b.get("businessImg"));
                sb.append("</moreImgs></business>");
                break;
            }
            case "doPubBusiness": {
                Map<String, String> user = user(field(req, "userName"));
                Map<String, String> b = new LinkedHashMap<>();
                b.put("businessId", String.valueOf(businesses.stream().mapToInt(x -> Integer.parseInt(x.get("businessId"))).max().orElse(0) + 1));
                b.put("businessType", field(req, "businessType"));
                b.put("businessTitle", field(req, "businessTitle"));
                b.put("businessDesc", field(req, "businessDes"));
                b.put("businessTime", now("yyyy-MM-dd"));
                b.put("productTime", "");
                b.put("productPrice", field(req, "businessPrice"));
                b.put("productNum", field(req, "businessNum"));
                b.put("userName", field(req, "userName"));
                b.put("userMobile", user != null ? user.get("mobilephone") : "");
                b.put("userQQorMsn", "");
                b.put("businessWhere", field(req, "businessWhere"));
                b.put("businessImg", field(req, "businessImage"));
                businesses.add(b);
                break;
            }
            case "doLogin": {
                Map<String, String> user = user(field(req, "userName"));
                if (user != null && md5(user.get("password")).equalsIgnoreCase(field(req, "password"))) {
                    sb.append("<getLoginRsp>");
                    el(sb, user, "userName", "userID", "userVipType");
                    sb.append("</getLoginRsp>");
                }
                break;
            }
            case "doRegister": {
                String name = field(req, "userName"), password = field(req, "password");
                if (name.isEmpty() || user(name) != null || password.isEmpty() || !password.equals(field(req, "qpassword"))) break;
                Map<String, String> user = new LinkedHashMap<>();
                user.put("userID", String.valueOf(users.stream().mapToInt(u -> Integer.parseInt(u.get("userID"))).max().orElse(0) + 1));
                user.put("userName", name);
                user.put("password", password);
                user.put("userVipType", "0");
                user.put("email", field(req, "email"));
                user.put("mobilephone", field(req, "mobilephone"));
                users.add(user);
                sb.append("<getRegRsp>");
                el(sb, user, "userName", "userID", "userVipType");
                sb.append("</getRegRsp>");
                break;
            }
            case "doFeedback": {
                Map<String, String> f = new LinkedHashMap<>();
                f.put("adviceContent", field(req, "adviceContent"));
                f.put("advicePhone", field(req, "advicePhone"));
                f.put("email", field(req, "email"));
                f.put("time", now("yyyy-MM-dd HH:mm:ss"));
                feedback.add(f);
                break;
            }
            case "getPush":
                sb.append("<pushInfo>");
                el(sb, push, "content", "inserttime");
                sb.append("</pushInfo>");
                break;
            case "getContactMe":
                sb.append("<contactMe>");
                el(sb, contact, "name", "content");
                sb.append("</contactMe>");
                break;
        }
        return sb.append("</response>").toString();
    }

    private void itemRows(StringBuilder sb, String tag, List<Map<String, String>> rows) {
        sb.append('<').append(tag).append('>');
        for (Map<String, String> i : rows) {
            sb.append("<item>");
            el(sb, i, "itemId", "itemName", "itemOrder", "itemIsEnd");
            el(sb, "itemListId", i.get("listId"));
            el(sb, "itemClassId", i.get("classId"));
            el(sb, "itemImage", i.get("itemImage"));
            sb.append("</item>");
        }
        sb.append("</").append(tag).append('>');
    }

    private static void recommendRow(StringBuilder sb, String... v) {
        String[] tags = {"itemId", "itemTitle", "itemImage", "itemListId", "itemOrder", "itemClassId", "itemIsEnd", "className"};
        sb.append("<item>");
        for (int i = 0; i < tags.length; i++) el(sb, tags[i], v[i]);
        sb.append("</item>");
    }

    private static void commentRows(StringBuilder sb, List<Map<String, String>> rows) {
        for (Map<String, String> c : rows) {
            sb.append("<comment>");
            el(sb, c, "commentPerson", "commentContent", "commentDate", "commentIp");
            sb.append("</comment>");
        }
    }

    private static List<Map<String, String>> newestFirst(List<Map<String, String>> kept) {
        List<Map<String, String>> out = new ArrayList<>(kept != null ? kept : new ArrayList<>());
        Collections.reverse(out);
        return out;
    }

    /** The rows from the request's 0-based start, at most size of them. */
    private static <T> List<T> page(List<T> rows, Element req) {
        int start = Math.max(0, number(field(req, "start"))), size = Math.max(0, number(field(req, "size")));
        return start >= rows.size() ? new ArrayList<>() : rows.subList(start, Math.min(rows.size(), start + size));
    }

    private Map<String, String> item(String itemId) {
        return items.stream().filter(i -> i.get("itemId").equals(itemId)).findFirst().orElse(null);
    }

    private Map<String, String> user(String name) {
        return users.stream().filter(u -> u.get("userName").equals(name)).findFirst().orElse(null);
    }

    /** Text of the first descendant element with this name, "" when there is none. */
    private static String field(Element req, String name) {
        NodeList found = req.getElementsByTagName(name);
        return found.getLength() > 0 ? found.item(0).getTextContent() : "";
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void el(StringBuilder sb, Map<String, String> m, String... keys) {
        for (String k : keys) el(sb, k, m.get(k));
    }

    private static void el(StringBuilder sb, String tag, String value) {
        sb.append('<').append(tag).append('>');
        if (value != null)
            for (char ch : value.toCharArray()) {
                switch (ch) {
                    case '<': sb.append("&lt;"); break;
                    case '>': sb.append("&gt;"); break;
                    case '&': sb.append("&amp;"); break;
                    default: sb.append(ch);
                }
            }
        sb.append("</").append(tag).append('>');
    }
}
