// Small replacement for the MPP backend server (not the real one): a loopback HTTP server that answers
// getOemTokenizationData and getTokens from the cards in a card file. No canned answers.
package mppbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MppBackendServer
{
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static HttpServer server;
    private static ExecutorService executor;

    private MppBackendServer()
    {
    }

    public static synchronized void start(String baseUrl, File cardFile) throws IOException
    {
        if (server != null)
        {
            return;
        }
        try
        {
            URL url = URI.create(baseUrl).toURL();
            String path = url.getPath().endsWith("/") ? url.getPath() : url.getPath() + "/";
            int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
            Map<String, JsonObject> cards = loadCards(cardFile);

            HttpServer created = HttpServer.create(new InetSocketAddress(url.getHost(), port), 0);
            created.createContext("/", exchange -> handle(exchange, path, cards));
            executor = Executors.newFixedThreadPool(2);
            created.setExecutor(executor);
            created.start();
            server = created;
        }
        catch (IOException | RuntimeException ex)
        {
            System.err.println("MppBackendServer: cannot start on " + baseUrl + ": " + ex);
            if (executor != null)
            {
                executor.shutdown();
                executor = null;
            }
            throw ex;
        }
    }

    public static synchronized void stop()
    {
        if (server == null)
        {
            return;
        }
        server.stop(0);
        executor.shutdown();
        server = null;
        executor = null;
    }

    private static Map<String, JsonObject> loadCards(File cardFile) throws IOException
    {
        Map<String, JsonObject> cards = new HashMap<>();
        try (Reader reader = Files.newBufferedReader(cardFile.toPath(), StandardCharsets.UTF_8))
        {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            for (JsonElement element : root.getAsJsonArray("cards"))
            {
                JsonObject card = element.getAsJsonObject();
                cards.put(card.get("cardId").getAsString(), card);
            }
        }
        return cards;
    }

    private static void handle(HttpExchange exchange, String path, Map<String, JsonObject> cards) throws IOException
    {
        try
        {
            String requestPath = exchange.getRequestURI().getPath();
            boolean oemData = requestPath.equals(path + "getOemTokenizationData");
            if (!oemData && !requestPath.equals(path + "getTokens"))
            {
                sendError(exchange, 404, 501, "Unknown path: " + requestPath);
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod()))
            {
                sendError(exchange, 405, 501, "Method not allowed: " + exchange.getRequestMethod());
                return;
            }

            JsonObject request;
            try
            {
                JsonElement body = JsonParser.parseString(
                        new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                request = body.isJsonObject() ? body.getAsJsonObject() : null;
            }
            catch (JsonParseException ex)
            {
                request = null;
            }
            String cardId = request != null ? stringField(request, "cardId") : null;
            String cardSecret = request != null ? stringField(request, "cardSecret") : null;
            if (cardId == null || cardSecret == null)
            {
                sendError(exchange, 400, 505, "Invalid request.");
                return;
            }

            JsonObject card = cards.get(cardId);
            if (card == null)
            {
                sendError(exchange, 404, 601, "Card not found.");
                return;
            }
            if (!cardSecret.equals(card.get("cardSecret").getAsString()))
            {
                sendError(exchange, 401, 602, "Invalid card secret.");
                return;
            }

            String pan = card.get("pan").getAsString();
            String lastFour = pan.substring(pan.length() - 4);
            JsonObject answer = new JsonObject();
            if (oemData)
            {
                answer.addProperty("opaquePaymentCard", opaquePaymentCard(card, lastFour));
                answer.add("billingAddress", card.get("billingAddress"));
            }
            answer.add("tokens", card.get("tokens"));
            answer.addProperty("lastFourDigits", lastFour);
            answer.add("paymentNetwork", card.get("network"));
            send(exchange, 200, answer);
        }
        finally
        {
            exchange.close();
        }
    }

    private static String opaquePaymentCard(JsonObject card, String lastFour)
    {
        JsonArray tokens = card.getAsJsonArray("tokens");
        JsonObject opc = new JsonObject();
        opc.add("cardId", card.get("cardId"));
        opc.add("tokenId", tokens != null && tokens.size() > 0 ? tokens.get(0) : null);
        opc.add("pan", card.get("pan"));
        opc.add("expiry", card.get("expiry"));
        opc.addProperty("lastFourDigits", lastFour);
        opc.add("network", card.get("network"));
        opc.add("cardholderName", card.get("cardholderName"));
        opc.add("needsIdentityVerification", card.get("needsIdentityVerification"));
        return Base64.getEncoder().encodeToString(GSON.toJson(opc).getBytes(StandardCharsets.UTF_8));
    }

    private static String stringField(JsonObject object, String name)
    {
        JsonElement value = object.get(name);
        return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() ? value.getAsString() : null;
    }

    private static void sendError(HttpExchange exchange, int status, int errorCode, String errorMessage) throws IOException
    {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", errorCode);
        error.addProperty("errorMessage", errorMessage);
        send(exchange, status, error);
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException
    {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }
}
