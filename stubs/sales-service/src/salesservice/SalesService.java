/*
 * Stand-in for the app's sales service (IAppPackage), which cannot be had here: a small HTTP
 * service on this machine, built on the JDK's HTTP server and Gson. It answers each POST from the
 * request and from sales-data.json beside it, and keeps the orders it accepts. Tests run it
 * in-process on a free port; the app reaches it through the system property service.url.
 */
package salesservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SalesService {

    private final JsonObject data;
    private final HttpServer server;
    private final List<JsonObject> orders = new ArrayList<>();

    private SalesService(JsonObject data, HttpServer server) {
        this.data = data;
        this.server = server;
    }

    /** Starts the service on this machine's loopback at that port (0: a free one). */
    public static SalesService start(int port) throws IOException {
        JsonObject data;
        try (Reader reader = new InputStreamReader(SalesService.class.getResourceAsStream("/sales-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        SalesService service = new SalesService(data, server);
        server.createContext("/service/", service::handle);
        server.start();
        return service;
    }

    /** The base URL to give the app as service.url. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/service/";
    }

    /** The orders accepted so far, as the app sent them. */
    public synchronized List<JsonObject> orders() {
        return new ArrayList<>(orders);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring("/service/".length());
        JsonObject request;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            request = JsonParser.parseReader(reader).getAsJsonObject();
        }
        int status = 200;
        JsonElement answer;
        JsonObject account = data.getAsJsonObject("Account");
        if (!text(request, "ServiceUserName").equals(account.get("ServiceUserName").getAsString())
                || !text(request, "ServicePassword").equals(account.get("ServicePassword").getAsString())) {
            status = 401;
            answer = new JsonPrimitive("Unknown service account");
        } else {
            answer = answer(call, request);
            if (answer == null) {
                status = 404;
                answer = new JsonPrimitive("Not found: " + call);
            }
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement answer(String call, JsonObject request) {
        JsonArray categories = data.getAsJsonArray("Categories");
        switch (call) {
            case "SinInPage":
                return data.get("Company");
            case "Login":
                return login(text(request, "MobileNum"), text(request, "Password"));
            case "ForgetPassword":
                String number = text(request, "MobileNum");
                return new JsonPrimitive(byKey(data.getAsJsonArray("Customers"), "Phone", number) != null
                        ? "Your password has been sent to " + number
                        : "The number " + number + " is not registered");
            case "GetParentCategory":
                JsonObject parents = new JsonObject();
                parents.add("ListCategory", summaries(categories));
                return parents;
            case "GetChildCategoryByCategoryID":
                return childrenOf(category(categories, request.get("CategoryID").getAsInt()));
            case "OrderSubmit":
                return submit(request.getAsJsonObject("orderReceive"));
            default:
                return null;
        }
    }

    /** The customer whose number and password match, without the password; else an ID of 0. */
    private JsonObject login(String number, String password) {
        JsonObject customer = byKey(data.getAsJsonArray("Customers"), "Phone", number);
        JsonObject user = new JsonObject();
        if (customer == null || !customer.get("Password").getAsString().equals(password)) {
            user.addProperty("ID", 0);
            return user;
        }
        for (String key : customer.keySet()) {
            if (!key.equals("Password")) {
                user.add(key, customer.get(key));
            }
        }
        return user;
    }

    /** The child categories of that category, or its products when it has none. */
    private static JsonObject childrenOf(JsonObject category) {
        if (category == null) {
            return null;
        }
        JsonObject children = new JsonObject();
        if (category.has("Children")) {
            children.add("ListCategory", summaries(category.getAsJsonArray("Children")));
        } else {
            children.add("ListProduct", category.getAsJsonArray("Products"));
        }
        return children;
    }

    private synchronized JsonObject submit(JsonObject order) {
        String refusal = refusal(order);
        JsonObject response = new JsonObject();
        if (refusal != null) {
            response.addProperty("Message", refusal);
            response.addProperty("OrderID", 0);
            return response;
        }
        orders.add(order);
        int orderId = orders.size();
        System.out.println("Sales service: order " + orderId + " accepted: " + order);
        response.addProperty("Message", "Your order " + orderId + " has been placed");
        response.addProperty("OrderID", orderId);
        return response;
    }

    /** Why the order can't be accepted, or null: the customer, and each product with its unit and colours. */
    private String refusal(JsonObject order) {
        if (order == null || byKey(data.getAsJsonArray("Customers"), "ID", text(order, "CustomerID")) == null) {
            return "Unknown customer";
        }
        JsonArray products = order.getAsJsonArray("OrderProducts");
        if (products == null || products.size() == 0) {
            return "The order has no products";
        }
        for (JsonElement element : products) {
            JsonObject ordered = element.getAsJsonObject();
            JsonObject product = product(data.getAsJsonArray("Categories"), text(ordered, "ProductID"));
            if (product == null) {
                return "Unknown product " + text(ordered, "ProductID");
            }
            if (byKey(product.getAsJsonArray("Productunits"), "UnitID", text(ordered, "UnitID")) == null) {
                return product.get("Name").getAsString() + " is not sold in that unit";
            }
            JsonArray quantities = ordered.getAsJsonArray("Quantities");
            if (quantities == null || quantities.size() == 0) {
                return "No quantity for " + product.get("Name").getAsString();
            }
            for (JsonElement quantity : quantities) {
                if (byKey(product.getAsJsonArray("ListColor"), "ID", text(quantity.getAsJsonObject(), "ColorID")) == null
                        || quantity.getAsJsonObject().get("Quantity").getAsInt() <= 0) {
                    return "Invalid colour or quantity for " + product.get("Name").getAsString();
                }
            }
        }
        return null;
    }

    /** The category of that ID, at any depth. */
    private static JsonObject category(JsonArray categories, int id) {
        for (JsonElement element : categories) {
            JsonObject category = element.getAsJsonObject();
            JsonObject found = category.get("ID").getAsInt() == id ? category
                    : category.has("Children") ? category(category.getAsJsonArray("Children"), id) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The product of that ID, in any category. */
    private static JsonObject product(JsonArray categories, String id) {
        for (JsonElement element : categories) {
            JsonObject category = element.getAsJsonObject();
            JsonObject found = category.has("Children") ? product(category.getAsJsonArray("Children"), id)
                    : byKey(category.getAsJsonArray("Products"), "ID", id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JsonArray summaries(JsonArray categories) {
        JsonArray summaries = new JsonArray();
        for (JsonElement element : categories) {
            JsonObject category = element.getAsJsonObject();
            JsonObject summary = new JsonObject();
            for (String key : new String[]{"ID", "Name", "Image"}) {
                summary.add(key, category.get(key));
            }
            summaries.add(summary);
        }
        return summaries;
    }

    private static JsonObject byKey(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (text(element.getAsJsonObject(), key).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
