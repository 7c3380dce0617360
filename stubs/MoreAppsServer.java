// Stand-in for the more-apps server, which can't be reached from here: a small working replacement
// on the JDK's HTTP server. Run: java stubs/MoreAppsServer.java. GET /application/getApplications/{id}
// answers a JSON array of the applications in applications.jsonl (one a line) but the one whose
// packageId is {id}; other paths answer 404.
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

public class MoreAppsServer {
    public static void main(String[] args) throws Exception {
        List<String> applications = Files.readAllLines(Paths.get("stubs/applications.jsonl"));
        String prefix = "/application/getApplications/";
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8099), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = "Not found";
            int status = 404;
            if (path.startsWith(prefix) && path.length() > prefix.length()) {
                String own = "\"packageId\": \"" + path.substring(prefix.length()) + "\"";
                body = applications.stream().filter(line -> !line.isBlank() && !line.contains(own))
                        .collect(Collectors.joining(",\n", "[", "]"));
                status = 200;
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }
}
