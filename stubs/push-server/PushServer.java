/*
 * Stand-in for the app's push server at Constant.SERVER_URL, which can't be had. Run: java stubs/push-server/PushServer.java PORT
 * It prints each registration and answers {"Flag":"success"} when AppID, RegistrationID and UserID
 * are given, else {"Flag":"failure"}.
 */
package pushserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public class PushServer {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/PushService/User", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
            String app = query.getOrDefault("AppID", ""), reg = query.getOrDefault("RegistrationID", ""), user = query.getOrDefault("UserID", "");
            boolean ok = !app.isEmpty() && !reg.isEmpty() && !user.isEmpty();
            if (ok) {
                System.out.println("registered AppID=" + app + " UserID=" + user + " RegistrationID=" + reg);
            }
            byte[] body = ("{\"Flag\":\"" + (ok ? "success" : "failure") + "\"}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }
}
