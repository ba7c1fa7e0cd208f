/*
 * Checks that both AdminFactory.build variants, the plain one and the one given 500 and a
 * scheduled executor, return a web3j Admin whose personal calls reach the given HttpService. A
 * local HttpServer answers the JSON-RPC requests. It records each request's method and replies
 * with the request's id and a one-account list whose value counts the calls, so the two Admins'
 * answers can be told apart.
 */
package cancha;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.web3j.protocol.admin.Admin;
import org.web3j.protocol.http.HttpService;

public class AdminFactoryTest {

    @Test
    public void builtAdminsSendPersonalCallsToTheService() throws Exception {
        // Synchronized because the server's handler thread adds to it while the test thread
        // compares it.
        List<String> methods = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system choose a free port, which is read back through getAddress() when
        // the service URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Matcher method = Pattern.compile("\"method\":\"([^\"]+)\"").matcher(body);
            Matcher id = Pattern.compile("\"id\":(\\d+)").matcher(body);
            // find() must run before group(). The patterns assume no space after the colons; a
            // body without a match would make group throw.
            method.find();
            id.find();
            methods.add(method.group(1));
            // The account is 0x followed by the number of calls recorded so far, so the first call
            // gets 0x1 and the second 0x2. The id is echoed back so the client can match the
            // response to its request.
            byte[] answer = ("{\"jsonrpc\":\"2.0\",\"id\":" + id.group(1) + ",\"result\":[\"0x" + methods.size() + "\"]}")
                    .getBytes(StandardCharsets.UTF_8);
            // The exact byte count is passed as the length, so the body is sent with a fixed
            // Content-Length.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        try {
            HttpService service = new HttpService("http://127.0.0.1:" + server.getAddress().getPort());
            Admin plain = AdminFactory.build(service);
            Admin polling = AdminFactory.build(service, 500, executor);

            assertEquals(Collections.singletonList("0x1"), plain.personalListAccounts().send().getAccountIds());
            assertEquals(Collections.singletonList("0x2"), polling.personalListAccounts().send().getAccountIds());
            // Each Admin sent exactly one request, both with the same method, in call order.
            assertEquals(List.of("personal_listAccounts", "personal_listAccounts"), methods);
        } finally {
            // Runs even when an assert fails, so the executor thread and the server do not outlive
            // the test. stop(0) does not wait for open exchanges.
            executor.shutdownNow();
            server.stop(0);
        }
    }
}
