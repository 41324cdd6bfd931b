/*
 * Stand-in for the crash report server that com.soltenia.er.Uploader posts to (see README).
 * It stores the body of each POST as a file in a folder and answers 200.
 *
 *   java stubs/server/reportserver/ReportServer.java [port] [folder]
 */
package reportserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public class ReportServer {
    public static HttpServer start(int port, final File folder) throws IOException {
        folder.mkdirs();
        final AtomicInteger count = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                exchange.close();
                return;
            }
            File report = new File(folder, "report-" + count.incrementAndGet() + ".txt");
            try (InputStream body = exchange.getRequestBody()) {
                Files.copy(body, report.toPath());
            }
            System.out.println("Stored " + report);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File folder = new File(args.length > 1 ? args[1] : "reports");
        start(port, folder);
        System.out.println("Report server on http://localhost:" + port + "/, storing in " + folder);
    }
}
