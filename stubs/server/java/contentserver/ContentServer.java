package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's content and ads server, which can't be had: a small HTTP server on
 * loopback that answers GET requests from the files of its data folder.
 * <ul>
 * <li>{@code /<name>} answers {@code <data>/<name>.json} (template_list, more_app,
 * advertisement_list), with each {@code {base}} in it replaced by this server's base URL;</li>
 * <li>{@code /files/<path>} answers {@code <data>/files/<path>}; a {@code .zip} that is not there
 * is built from the folder of the same name;</li>
 * <li>anything else is a 404.</li>
 * </ul>
 * Start: {@code java stubs/server/java/contentserver/ContentServer.java [data folder] [port]}; the
 * port defaults to the one in the app's setting {@code content_server_url}.
 */
public final class ContentServer {
    static final String SETTING_FILE = "src/main/res/values/strings_data.xml";

    private final HttpServer server;
    private final Path data;

    private ContentServer(Path data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public static ContentServer start(Path data, int port) throws IOException {
        return new ContentServer(data, port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            Path file = data.resolve(path).normalize();
            byte[] body = null;
            String type = "application/octet-stream";
            if (!file.startsWith(data) || !"GET".equals(exchange.getRequestMethod())) {
                body = null;
            } else if (path.startsWith("files/")) {
                if (Files.isRegularFile(file)) {
                    body = Files.readAllBytes(file);
                } else if (path.endsWith(".zip")) {
                    body = zip(Paths.get(file.toString().replaceAll("\\.zip$", "")));
                }
                String probed = body == null ? null : Files.probeContentType(file);
                type = probed != null ? probed : type;
            } else {
                Path json = data.resolve(path + ".json").normalize();
                if (json.startsWith(data) && Files.isRegularFile(json)) {
                    body = Files.readString(json).replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
                    type = "application/json; charset=utf-8";
                }
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** The folder's files, zipped under the folder's name; null when there is no such folder. */
    private static byte[] zip(Path folder) throws IOException {
        if (!Files.isDirectory(folder)) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> walk = Files.walk(folder)) {
            List<Path> files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
            for (Path f : files) {
                zip.putNextEntry(new ZipEntry(folder.getFileName() + "/" + folder.relativize(f).toString().replace('\\', '/')));
                zip.write(Files.readAllBytes(f));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** The port of the app's setting content_server_url, read from its resource file. */
    static int settingPort(Path settingFile) throws IOException {
        Matcher m = Pattern.compile("name=\"content_server_url\"[^>]*>([^<]+)<").matcher(Files.readString(settingFile));
        if (!m.find()) {
            throw new IOException("no content_server_url in " + settingFile);
        }
        return URI.create(m.group(1).trim()).getPort();
    }

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 0 ? args[0] : "stubs/server/data").toAbsolutePath().normalize();
        int port = args.length > 1 ? Integer.parseInt(args[1]) : settingPort(Paths.get(SETTING_FILE));
        ContentServer server = start(data, port);
        System.out.println("Content server stand-in on " + server.baseUrl() + " serving " + data);
    }
}
