// Stand-in replacement of the insurer's web service (https://www.health-claims.example), which
// can't be reached here: a small HTTP server on 127.0.0.1 that answers the calls ApiClient makes,
// computed from the data files in stubs/server/data.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

/**
 * GET {@code /MOBAPPWEBSERVICE/Claimdata_web.asmx/<NAME>?...} and POST {@code /API/Portal/<path>}
 * go to the handler registered under NAME or path (case-insensitive); {@code /pdf/<kind>/<id>.pdf}
 * to the PDF source registered under kind; {@code /img/<kind>/<id>.png} and {@code /page/...} serve
 * a small image and page for the links the answers carry.
 */
public final class StubServer {

    /** Every area of calls: a new area is a class with {@code static void register(StubServer)} and one line here. */
    private static final List<Consumer<StubServer>> AREAS = List.of(
            AccountCalls::register, PolicyCalls::register, HrCalls::register, HelpCalls::register,
            NetworkCalls::register, ClaimFormCalls::register, IntimationCalls::register, ClaimCalls::register);

    /** Answers a call; what it returns is sent as the JSON body. */
    public interface Handler {
        JsonElement answer(Request request);
    }

    /** The text lines of a PDF, or null when the data holds no such document. */
    public interface PdfSource {
        List<String> lines(Request request, String id);
    }

    private static final String ASMX = "/MOBAPPWEBSERVICE/Claimdata_web.asmx/";
    private static final String PORTAL = "/API/Portal/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Call handlers by GET NAME or by POST path after /API/Portal/. */
    public final Map<String, Handler> calls = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /** PDF sources by the kind in /pdf/<kind>/<id>.pdf. */
    public final Map<String, PdfSource> pdfs = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    private final Data data;
    private final HttpServer http;
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());

    private StubServer(int port) throws IOException {
        data = Data.load(Paths.get(System.getProperty("stubserver.data", "stubs/server/data")));
        AREAS.forEach(area -> area.accept(this));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on the port (0 = a free one) with the data read afresh from the data folder. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The server's data; what the app submits changes it. */
    public Data data() {
        return data;
    }

    /** The names of the calls received so far, in order (a GET NAME or a POST path). */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            // Re-read under a host: a path starting "//" (ApiClient's ValidateUser) would be taken as one.
            URI uri = URI.create("http://host" + exchange.getRequestURI().toString());
            String path = uri.getPath().replaceAll("/{2,}", "/");
            byte[] body = exchange.getRequestBody().readAllBytes();
            String name = after(path, ASMX) != null ? after(path, ASMX) : after(path, PORTAL);
            if (name != null) {
                Handler handler = calls.get(name);
                if (handler == null) {
                    send(exchange, 404, "application/json", bytes("{\"error\":\"unknown call " + name + "\"}"));
                    return;
                }
                received.add(name);
                JsonElement answer;
                synchronized (data) {
                    answer = handler.answer(new Request(this, name, uri.getRawQuery(), body));
                }
                send(exchange, 200, "application/json; charset=utf-8", bytes(GSON.toJson(answer)));
            } else if (path.startsWith("/pdf/") && path.endsWith(".pdf") && path.indexOf('/', 5) > 0) {
                int slash = path.indexOf('/', 5);
                PdfSource source = pdfs.get(path.substring(5, slash));
                List<String> lines;
                synchronized (data) {
                    lines = source == null ? null : source.lines(new Request(this, path,
                            uri.getRawQuery(), body), path.substring(slash + 1, path.length() - 4));
                }
                if (lines == null) {
                    send(exchange, 404, "text/plain", bytes("no such document"));
                } else {
                    send(exchange, 200, "application/pdf", Media.pdf(lines));
                }
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", Media.png(path));
            } else if (path.startsWith("/page/")) {
                send(exchange, 200, "text/html; charset=utf-8", bytes(Media.page(path.substring(6))));
            } else {
                send(exchange, 404, "text/plain", bytes("not found"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", bytes(String.valueOf(e)));
        }
    }

    private static String after(String path, String prefix) {
        return path.regionMatches(true, 0, prefix, 0, prefix.length()) ? path.substring(prefix.length()) : null;
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Starts the server on the port given (default 0, a free one) and prints its URL. */
    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
    }
}
