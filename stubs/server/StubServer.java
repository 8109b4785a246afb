// Stand-in for the three outside services the app calls: the suggestion service, the JSON search
// service and the second engine's site. An HTTP server on the JDK's com.sun.net.httpserver that
// matches each query against stubs/server/torrents.tsv (name, info hash, size, seeds, leechers,
// created, updated).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class StubServer implements HttpHandler {
    private final List<String> torrents;
    private final HttpServer server;

    /** Starts on a free port of 127.0.0.1. */
    public StubServer() throws IOException {
        torrents = Files.readAllLines(Paths.get("stubs/server/torrents.tsv"), StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** The server's address, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        String q = null;
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            if (pair.startsWith("q=")) {
                q = URLDecoder.decode(pair.substring(2), "UTF-8");
            }
        }
        Object body = null;
        try {
            if (path.equals("/complete/search") && q != null) {
                // [prefix, [names that start with it, case-insensitive, at most 10]]
                JSONArray names = new JSONArray();
                for (String torrent : torrents) {
                    String name = torrent.split("\t")[0];
                    if (names.length() < 10 && name.toLowerCase().startsWith(q.toLowerCase())) {
                        names.put(name);
                    }
                }
                body = new JSONArray().put(q).put(names);
            } else if (path.startsWith("/search/")) {
                body = new JSONObject().put("result", new JSONObject().put("items",
                        items(URLDecoder.decode(path.substring(8), "UTF-8"),
                                "name", "info_hash", "length", "seeds", "requests", "create_time", "update_time")));
            } else if (path.equals("/q.php") && q != null) {
                body = items(q, "name", "info_hash", "size", "seeders", "leechers");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = (body == null ? "Not found" : body.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** The torrents whose names hold every word of the query, their columns under the given keys. */
    private JSONArray items(String query, String... keys) throws JSONException {
        JSONArray items = new JSONArray();
        for (String torrent : torrents) {
            String[] columns = torrent.split("\t");
            boolean all = true;
            for (String word : query.toLowerCase().trim().split("\\s+")) {
                all &= columns[0].toLowerCase().contains(word);
            }
            if (all) {
                JSONObject item = new JSONObject();
                for (int i = 0; i < keys.length; i++) {
                    // size, seeds and leechers are numbers
                    item.put(keys[i], i >= 2 && i <= 4 ? (Object) Long.parseLong(columns[i]) : columns[i]);
                }
                items.put(item);
            }
        }
        return items;
    }
}
