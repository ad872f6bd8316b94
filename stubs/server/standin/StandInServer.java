/*
 * Stand-in for the servers the app calls, which can't be had here: the sales backend (PHP pages
 * under /sales/ai/) and the message server (/gcm/, which also serves the message image store and
 * the SMS channel). One HTTP server on a loopback port answers every request the app makes, from
 * data it keeps in memory, seeded from stubs/data.json, with the images under stubs/img.
 * Run alone: StandInServer, on the port of -Dstub.port (8080).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

    static final int PAGE_SIZE = 10;
    static final List<String> STATUSES = Arrays.asList("approved", "Disapproved", "In Process", "Dispatch");

    static class User {
        int id, parent;
        String username, password, type, name, address, city, pincode, state, mail, mob;
    }

    public static class Product {
        int id, manager, price;
        String code, name, category, unit, priceUnit, description, photoPath;
    }

    static class Order {
        int no, retailer;
        String date, status = "In Process";
        Map<Product, Integer> items = new LinkedHashMap<>();
    }

    final File stubDir;
    final File uploads;
    final JSONObject data;
    final List<User> users = new ArrayList<>();
    final Map<Integer, List<String>> categories = new HashMap<>();
    final List<Product> products = new ArrayList<>();
    final Map<Integer, Map<Product, Integer>> carts = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    /** Kept as the message server keeps them: feedback, web-SMS invitations, push registrations. */
    public final List<String> feedback = new ArrayList<>();
    public final List<String> webSms = new ArrayList<>();
    public final Map<String, String> registrations = new LinkedHashMap<>();
    int nextUserId, nextProductId = 1, nextOrderNo = 1001;
    HttpServer http;

    public StandInServer(File stubDir) throws IOException, JSONException {
        this.stubDir = stubDir;
        uploads = Files.createTempDirectory("uploads").toFile();
        data = new JSONObject(new String(Files.readAllBytes(new File(stubDir, "data.json").toPath()), StandardCharsets.UTF_8));
        JSONArray seedUsers = data.getJSONArray("users");
        for (int i = 0; i < seedUsers.length(); i++) {
            JSONObject u = seedUsers.getJSONObject(i);
            User user = new User();
            user.id = u.getInt("id");
            user.parent = u.getInt("parent");
            user.username = u.getString("username");
            user.password = u.getString("password");
            user.type = u.getString("type");
            user.name = u.getString("name");
            user.address = u.getString("address");
            user.city = u.getString("city");
            user.pincode = u.getString("pincode");
            user.state = u.getString("state");
            user.mail = u.getString("mail");
            user.mob = u.getString("mob");
            users.add(user);
            nextUserId = Math.max(nextUserId, user.id + 1);
        }
        JSONObject seedCategories = data.getJSONObject("categories");
        for (Iterator<String> it = seedCategories.keys(); it.hasNext(); ) {
            String manager = it.next();
            List<String> list = new ArrayList<>();
            JSONArray names = seedCategories.getJSONArray(manager);
            for (int i = 0; i < names.length(); i++) {
                list.add(names.getString(i));
            }
            categories.put(Integer.valueOf(manager), list);
        }
        JSONArray seedProducts = data.getJSONArray("products");
        for (int i = 0; i < seedProducts.length(); i++) {
            JSONObject p = seedProducts.getJSONObject(i);
            addProduct(p.getInt("manager"), p.getString("code"), p.getString("name"), p.getString("category"),
                    p.getString("unit"), p.getInt("price"), p.getString("priceUnit"), p.getString("description"),
                    "../uploads/" + p.getString("photo"));
        }
    }

    /** Starts on a loopback port (0: any free one) and returns its "http://host:port". */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Stops answering, as a server that can't be reached; start(port) answers again. */
    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(System.getProperty("stub.dir", "stubs")));
        System.out.println("Stand-in servers at " + server.start(Integer.getInteger("stub.port", 8080)));
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
            String file = path.substring(path.lastIndexOf('/') + 1);
            if (path.startsWith("/sales/uploads/")) {
                File uploaded = new File(uploads, file);
                sendFile(ex, uploaded.isFile() ? uploaded : new File(stubDir, "img/" + file));
            } else if (path.startsWith("/gcm/upload/")) {
                // upload/<client>/[TitleImage/ | AppMenuSetting/]<file>
                sendFile(ex, new File(stubDir, "img/" + file));
            } else if (path.startsWith("/sales/ai/")) {
                String page = path.substring("/sales/ai/".length());
                if (page.equals("product_data_add.php")) {
                    q = parseMultipart(ex);
                }
                send(ex, 200, sales(page, q).toString());
            } else if (path.startsWith("/gcm/")) {
                send(ex, 200, messages(path.substring("/gcm/".length()), q));
            } else {
                send(ex, 404, "Not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e));
        }
    }

    JSONObject sales(String page, Map<String, String> q) throws JSONException, IOException {
        switch (page) {
        case "logincheck.php":
            return login(q.get("username"), q.get("password"));
        case "distributer_add.php":
            return addUser(q);
        case "distributer_view.php":
            return userRows(children(num(q.get("manager_id")), "DISTRIBUTER"));
        case "retailer_view.php":
            return userRows(children(num(q.get("distributer_id")), "RETAILER"));
        case "view_all.php":
            return viewAll(num(q.get("manager_id")));
        case "category_view.php": {
            JSONObject rows = new JSONObject();
            for (String category : categories.getOrDefault(managerOf(num(q.get("id"))), new ArrayList<>())) {
                rows.put("" + (rows.length() + 1), category);
            }
            return list(rows);
        }
        case "product_data_add.php":
            return addProductFromForm(q);
        case "product_view.php":
            return productRows(visibleProducts(num(q.get("id")), q.get("category"), null));
        case "search_product.php":
            return productRows(pageOf(visibleProducts(num(q.get("id")), null, q.get("txtname")),
                    Math.max(1, num(q.get("page")))));
        case "product_delete.php":
            return deleteProduct(q.get("type"), num(q.get("mid")), num(q.get("pid")));
        case "cart_view.php":
            return cartView(num(q.get("rid")));
        case "cart_add.php":
            return cartAdd(num(q.get("rid")), num(q.get("pid")), num(q.get("qid")));
        case "cart_delete.php": {
            Map<Product, Integer> cart = carts.getOrDefault(num(q.get("rid")), new LinkedHashMap<>());
            boolean removed = cart.keySet().removeIf(p -> p.id == num(q.get("pid")));
            return result(removed, removed ? "Item removed from the cart" : "The item is not in the cart");
        }
        case "cart_order.php":
            return cartOrder(num(q.get("rid")));
        case "order_detail.php":
            return orderRows(num(q.get("id")), q.get("txtstatus"), Math.max(1, num(q.get("page"))));
        case "order_item_detail.php":
            return orderItems(num(q.get("oid")));
        case "update_status.php":
            return updateStatus(num(q.get("id")), num(q.get("ordid")), q.get("status"));
        default:
            return result(false, "Unknown page " + page);
        }
    }

    String messages(String page, Map<String, String> q) throws JSONException {
        switch (page) {
        case "titleSetting/getSetting.do":
            return new JSONObject().put("titleSettings", data.getJSONArray("titles")).toString();
        case "titleImageSetting/getSetting.do": {
            JSONArray images = new JSONArray();
            JSONArray names = data.getJSONArray("titleImages");
            for (int i = 0; i < names.length(); i++) {
                images.put(new JSONObject().put("logo", names.getString(i)));
            }
            return new JSONObject().put("titleImages", images).toString();
        }
        case "appMenuSetting/getappMenuSetting.do":
            return new JSONObject().put("appMenuSettings", data.getJSONArray("menu")).toString();
        case "androidDisplayMessage/get.do":
            return new JSONObject().put("androidAppMessages", data.getJSONObject("invite")).toString();
        case "sendFeedbackAdminAction/sendFeedbackAdmin.do":
            feedback.add(q.get("phNo") + ": " + q.get("message"));
            return "Thank you, your feedback has been sent.";
        case "SendHttpMsgAction/SendHttpMsg.do": {
            String phNo = q.getOrDefault("phNo", "");
            String status;
            if (!phNo.matches("\\d{10}")) {
                status = "Message not Send.";
            } else if (registrations.containsKey(phNo)) {
                status = "User Already Registar.";
            } else {
                webSms.add(phNo + ": " + q.get("message"));
                status = "Message Send.";
            }
            return new JSONObject().put("status", status).put("phNo", phNo).toString();
        }
        case "register.do":
            registrations.put(q.getOrDefault("phNo", ""), q.get("regId"));
            return new JSONObject().put("status", "Registered").toString();
        default:
            return new JSONObject().put("status", "Unknown page " + page).toString();
        }
    }

    JSONObject login(String username, String password) throws JSONException {
        for (User user : users) {
            if (user.username.equals(username) && user.password.equals(password)) {
                JSONObject reply = result(true, "Login Successful").put("redirect", "dashboard")
                        .put("usertype", user.type).put("name", user.name).put("mail", user.mail).put("mob", user.mob);
                // the user's own chain of ids, up to the manager
                for (User u = user; u != null; u = find(u.parent)) {
                    reply.put(u.type.equals("MANAGER") ? "manager_id" : u.type.equals("DISTRIBUTER") ? "distributer_id"
                            : "retailer_id", "" + u.id);
                }
                return reply;
            }
        }
        return result(false, "Invalid Username or Password");
    }

    /** A manager adds a distributor; a distributor (type=distributer) adds a retailer. */
    JSONObject addUser(Map<String, String> q) throws JSONException {
        User adder = find(num(q.get("manager_id")));
        String type = q.getOrDefault("type", "");
        if (adder == null || !adder.type.equalsIgnoreCase(type) || adder.type.equals("RETAILER")) {
            return result(false, "Not allowed to add users");
        }
        for (User u : users) {
            if (u.username.equalsIgnoreCase(q.get("txtusername"))) {
                return result(false, "User name already exists");
            }
        }
        if (!q.getOrDefault("txtpassword", "").equals(q.get("txtcnfpassword"))) {
            return result(false, "Password and confirmation differ");
        }
        User user = new User();
        user.id = nextUserId++;
        user.parent = adder.id;
        user.type = adder.type.equals("MANAGER") ? "DISTRIBUTER" : "RETAILER";
        user.username = q.get("txtusername");
        user.password = q.get("txtpassword");
        user.name = q.get("txtname");
        user.address = q.get("txtaddress");
        user.city = q.get("txtcity");
        user.pincode = q.get("txtpincode");
        user.state = q.get("txtstate");
        user.mail = q.get("txtemail");
        user.mob = q.get("txtmobno");
        users.add(user);
        return result(true, "User added");
    }

    JSONObject userRows(List<User> list) throws JSONException {
        JSONObject rows = new JSONObject();
        for (User u : list) {
            rows.put("" + (rows.length() + 1), new JSONObject().put("rec_id", "" + u.id).put("user_name", u.name)
                    .put("user_address", u.address).put("user_city", u.city).put("user_pincode", u.pincode)
                    .put("user_state", u.state).put("user_mail", u.mail).put("user_contactno", u.mob)
                    .put("user_id", u.username));
        }
        return list(rows);
    }

    JSONObject viewAll(int managerId) throws JSONException {
        JSONObject rows = new JSONObject();
        for (User distributor : children(managerId, "DISTRIBUTER")) {
            List<User> chain = new ArrayList<>();
            chain.add(distributor);
            chain.addAll(children(distributor.id, "RETAILER"));
            for (User u : chain) {
                rows.put("" + (rows.length() + 1), new JSONObject().put("distributer_ID", "" + distributor.id)
                        .put("user_name", u.name).put("mobile", u.mob).put("user_address", u.address)
                        .put("user_city", u.city).put("user_state", u.state).put("user_pincode", u.pincode)
                        .put("user_id", u.username).put("user_mail", u.mail));
            }
        }
        return list(rows);
    }

    public Product addProduct(int manager, String code, String name, String category, String unit, int price,
            String priceUnit, String description, String photoPath) {
        Product p = new Product();
        p.id = nextProductId++;
        p.manager = manager;
        p.code = code;
        p.name = name;
        p.category = category;
        p.unit = unit;
        p.price = price;
        p.priceUnit = priceUnit;
        p.description = description;
        p.photoPath = photoPath;
        products.add(p);
        return p;
    }

    /** Only a manager with the right password adds products; photos arrive as "userfile" parts. */
    JSONObject addProductFromForm(Map<String, String> form) throws JSONException, IOException {
        User manager = find(num(form.get("user_id")));
        if (manager == null || !manager.type.equals("MANAGER") || !manager.password.equals(form.get("user_password"))) {
            return result(false, "Unauthorized User").put("image_message", "");
        }
        int price;
        try {
            price = (int) Double.parseDouble(form.get("txtunitprice"));
        } catch (NumberFormatException | NullPointerException e) {
            return result(false, "Unit price must be a number").put("image_message", "");
        }
        Product p = addProduct(manager.id, form.get("txtcode"), form.get("txtname"), form.get("txtcategory"),
                form.get("txtunit"), price, form.get("txtpriceunit"), form.get("txtdiscription"), "../uploads/none");
        int photos = 0;
        for (String key : form.keySet()) {
            if (key.startsWith("userfile#")) {
                String file = "item" + p.id + "_" + photos++ + ".png";
                Files.write(new File(uploads, file).toPath(), form.get(key).getBytes(StandardCharsets.ISO_8859_1));
                if (photos == 1) {
                    p.photoPath = "../uploads/" + file;
                }
            }
        }
        return result(true, "Item added successfully").put("image_message", photos + " image(s) uploaded");
    }

    List<Product> visibleProducts(int userId, String category, String search) {
        List<Product> list = new ArrayList<>();
        for (Product p : products) {
            if (p.manager == managerOf(userId) && (category == null || p.category.equalsIgnoreCase(category))
                    && (search == null || p.name.toLowerCase().contains(search.toLowerCase()))) {
                list.add(p);
            }
        }
        return list;
    }

    JSONObject productRows(List<Product> list) throws JSONException {
        JSONObject rows = new JSONObject();
        for (Product p : list) {
            rows.put("" + (rows.length() + 1), new JSONObject().put("item_rec_id", "" + p.id).put("item_code", p.code)
                    .put("item_name", p.name).put("item_category", p.category).put("item_unit", p.unit)
                    .put("item_unit_price", p.price + ".00").put("item_price_unit", p.priceUnit)
                    .put("item_description", p.description).put("PhotoPath", p.photoPath));
        }
        return list(rows);
    }

    JSONObject deleteProduct(String type, int managerId, int productId) throws JSONException {
        boolean removed = "manager".equalsIgnoreCase(type)
                && products.removeIf(p -> p.id == productId && p.manager == managerId);
        return result(removed, removed ? "Product deleted" : "Only the product's manager may delete it");
    }

    JSONObject cartView(int retailerId) throws JSONException {
        JSONObject rows = new JSONObject();
        int grandTotal = 0;
        for (Map.Entry<Product, Integer> line : carts.getOrDefault(retailerId, new LinkedHashMap<>()).entrySet()) {
            Product p = line.getKey();
            int total = p.price * line.getValue();
            grandTotal += total;
            rows.put("" + (rows.length() + 1), new JSONObject().put("item_id", "" + p.id).put("item_code", p.code)
                    .put("item_name", p.name).put("item_unit_price", p.price + ".00").put("item_price_unit", p.priceUnit)
                    .put("item_unit", p.unit).put("item_qty", line.getValue() + ".00").put("tot_price", total));
        }
        return list(rows).put("Grand_Total", grandTotal);
    }

    JSONObject cartAdd(int retailerId, int productId, int qty) throws JSONException {
        User retailer = find(retailerId);
        for (Product p : products) {
            if (p.id == productId && retailer != null && retailer.type.equals("RETAILER") && qty > 0
                    && p.manager == managerOf(retailerId)) {
                carts.computeIfAbsent(retailerId, k -> new LinkedHashMap<>()).merge(p, qty, Integer::sum);
                return result(true, "Item added to the cart");
            }
        }
        return result(false, "Item not added");
    }

    JSONObject cartOrder(int retailerId) throws JSONException {
        Map<Product, Integer> cart = carts.remove(retailerId);
        if (cart == null || cart.isEmpty()) {
            return result(false, "The cart is empty").put("res_order_no", 0);
        }
        Order order = new Order();
        order.no = nextOrderNo++;
        order.retailer = retailerId;
        order.date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        order.items = cart;
        orders.add(order);
        return result(true, " placed successfully").put("res_order_no", order.no);
    }

    /** Orders a user may see: a retailer's own, a distributor's retailers', a manager's chain's. */
    boolean maySee(int userId, Order order) {
        for (User u = find(order.retailer); u != null; u = find(u.parent)) {
            if (u.id == userId) {
                return true;
            }
        }
        return false;
    }

    JSONObject orderRows(int userId, String status, int page) throws JSONException {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (maySee(userId, o) && o.status.equalsIgnoreCase(status)) {
                list.add(o);
            }
        }
        JSONObject rows = new JSONObject();
        for (Order o : pageOf(list, page)) {
            User retailer = find(o.retailer), distributor = find(retailer.parent), manager = find(distributor.parent);
            rows.put("" + (rows.length() + 1), new JSONObject().put("order_no", "" + o.no).put("order_date", o.date)
                    .put("order_amount", amount(o) + ".00").put("retailer_name", retailer.name)
                    .put("distributer_name", distributor.name).put("manager_name", manager.name)
                    .put("order_status", o.status).put("Total Items", o.items.size()));
        }
        return list(rows).put("page_number", "" + page)
                .put("total_page", Math.max(1, (list.size() + PAGE_SIZE - 1) / PAGE_SIZE));
    }

    JSONObject orderItems(int orderNo) throws JSONException {
        JSONObject rows = new JSONObject();
        Order order = findOrder(orderNo);
        if (order != null) {
            for (Map.Entry<Product, Integer> line : order.items.entrySet()) {
                Product p = line.getKey();
                rows.put("" + (rows.length() + 1), new JSONObject().put("itemname", p.name)
                        .put("itemprice", p.price + ".00").put("itemqty", line.getValue() + ".00")
                        .put("itemtotalprice", p.price * line.getValue()));
            }
        }
        return new JSONObject().put("total_order_item", rows.length())
                .put("order_amount", (order == null ? 0 : amount(order)) + ".00").put("order_item_details", rows);
    }

    JSONObject updateStatus(int userId, int orderNo, String status) throws JSONException {
        User user = find(userId);
        Order order = findOrder(orderNo);
        if (user == null || user.type.equals("RETAILER") || order == null || !maySee(userId, order)
                || !STATUSES.contains(status)) {
            return result(false, "Status not changed");
        }
        order.status = status;
        return result(true, "Order " + orderNo + " is now " + status);
    }

    int amount(Order order) {
        int total = 0;
        for (Map.Entry<Product, Integer> line : order.items.entrySet()) {
            total += line.getKey().price * line.getValue();
        }
        return total;
    }

    Order findOrder(int orderNo) {
        for (Order o : orders) {
            if (o.no == orderNo) {
                return o;
            }
        }
        return null;
    }

    User find(int id) {
        for (User u : users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    List<User> children(int parentId, String type) {
        List<User> list = new ArrayList<>();
        for (User u : users) {
            if (u.parent == parentId && u.type.equals(type)) {
                list.add(u);
            }
        }
        return list;
    }

    /** The manager at the top of a user's chain; 0 for an unknown user. */
    int managerOf(int userId) {
        for (User u = find(userId); u != null; u = find(u.parent)) {
            if (u.type.equals("MANAGER")) {
                return u.id;
            }
        }
        return 0;
    }

    static <T> List<T> pageOf(List<T> list, int page) {
        int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
        return list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }

    static JSONObject result(boolean ok, String message) throws JSONException {
        return new JSONObject().put("res_code", ok ? 1 : 0).put("res_message", message);
    }

    static JSONObject list(JSONObject rows) throws JSONException {
        return new JSONObject().put("Total_Record", rows.length()).put("response_data", rows);
    }

    static int num(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static Map<String, String> parse(String rawQuery) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    /**
     * The fields of a multipart/form-data body; the n-th file part of a field comes as
     * "field#n", its bytes held as ISO-8859-1 text.
     */
    static Map<String, String> parseMultipart(HttpExchange ex) throws IOException {
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
        Map<String, String> form = new LinkedHashMap<>();
        int files = 0;
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4, part.length() - 2);
            int nameAt = headers.indexOf("name=\"") + 6;
            String name = headers.substring(nameAt, headers.indexOf('"', nameAt));
            if (headers.contains("filename=")) {
                form.put(name + "#" + files++, value);
            } else {
                form.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void sendFile(HttpExchange ex, File file) throws IOException {
        if (!file.isFile()) {
            send(ex, 404, "Not found");
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
