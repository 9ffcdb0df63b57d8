// A stand-in for the company's web service (BizService.asmx, SOAP method GetJSONString), for running
// and testing the app on this machine. It is NOT the real service: it answers the stored procedures
// the app calls from a small made-up data set (seed.sql) held in an in-memory H2 database.
package sipl.bombinobizapp.stubservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * HTTP side of the stand-in: takes {@code POST /BizService.asmx} SOAP requests
 * ({@code GetJSONString} with a ProcedureName and Name/Value parameters), hands them to
 * {@link Procedures} and answers the JSON text inside a {@code GetJSONStringResult}. Every SOAP
 * answer is HTTP 200; a failure is {@code [{"Error":"<reason>"}]}.
 */
public final class StubService {

    public static final String DB_URL =
            "jdbc:h2:mem:bizstub;MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;DB_CLOSE_DELAY=-1";
    public static final String PATH = "/BizService.asmx";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Connection connection;
    private final Procedures procedures;

    private StubService(HttpServer server, ExecutorService executor, Connection connection) {
        this.server = server;
        this.executor = executor;
        this.connection = connection;
        this.procedures = new Procedures(connection);
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("stub.port", 18085);
        StubService service = start(port, System.getProperty("stub.seed", "stubs/service/seed.sql"));
        System.out.println("Service stand-in listening on " + service.url());
        // The server's dispatcher thread is not a daemon, so the process keeps running.
    }

    /** Creates the database from the seed file and starts serving on 127.0.0.1:port (0: any free port). */
    public static StubService start(int port, String seedPath) throws Exception {
        Connection connection = DriverManager.getConnection(DB_URL);
        try (Statement st = connection.createStatement()) {
            st.execute("DROP ALL OBJECTS");
        }
        try (Reader seed = new InputStreamReader(Files.newInputStream(Paths.get(seedPath)), StandardCharsets.UTF_8)) {
            org.h2.tools.RunScript.execute(connection, seed);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4);
        final StubService service = new StubService(server, executor, connection);
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                service.handle(exchange);
            }
        });
        server.setExecutor(executor);
        server.start();
        return service;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + PATH;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        try {
            connection.close();
        } catch (SQLException ignored) {
            // closing anyway
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // Any non-POST request gets this one fixed plain-text line with status 200. An ASP.NET
            // .asmx service instead answers a GET on the endpoint with an HTML help page for the
            // service by default.
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                send(exchange, "text/plain; charset=utf-8",
                        "Service stand-in (not the real service): POST SOAP GetJSONString requests here.\n");
                return;
            }
            byte[] body = readAll(exchange.getRequestBody());
            String json;
            String procedure = "?";
            try {
                Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
                // The SOAPAction header is never read, and the method is found only by looking for
                // a GetJSONString element anywhere in the body. An ASP.NET .asmx service picks the
                // web method from the SOAPAction header by default.
                procedure = parseRequest(body, params);
                json = procedures.call(procedure, params);
            } catch (Exception e) {
                json = Json.error(e.getMessage() == null ? e.toString() : e.getMessage());
            }
            System.out.println(LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")) + " " + procedure
                    + (json.startsWith("[{\"Error\"") ? "  -> " + shorten(json) : ""));
            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<GetJSONStringResponse xmlns=\"http://tempuri.org/\"><GetJSONStringResult>"
                    + escapeXml(json)
                    + "</GetJSONStringResult></GetJSONStringResponse></soap:Body></soap:Envelope>";
            send(exchange, "text/xml; charset=utf-8", xml);
        } finally {
            exchange.close();
        }
    }

    /** Fills params from the request's Parameter elements and returns the procedure name. */
    static String parseRequest(byte[] body, Map<String, String> params) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        factory.setExpandEntityReferences(false);
        javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setErrorHandler(new org.xml.sax.helpers.DefaultHandler() {
            @Override
            public void error(org.xml.sax.SAXParseException e) throws org.xml.sax.SAXException {
                throw e; // reported in the answer, not on stderr
            }
        });
        Document doc = builder.parse(new ByteArrayInputStream(body));
        Element call = first(doc.getDocumentElement(), "GetJSONString");
        if (call == null) {
            throw new IllegalArgumentException("No GetJSONString element in the request");
        }
        Element name = first(call, "ProcedureName");
        if (name == null || name.getTextContent().trim().isEmpty()) {
            throw new IllegalArgumentException("No ProcedureName in the request");
        }
        NodeList list = call.getElementsByTagNameNS("*", "Parameter");
        for (int i = 0; i < list.getLength(); i++) {
            Element parameter = (Element) list.item(i);
            Element n = child(parameter, "Name");
            Element v = child(parameter, "Value");
            if (n != null) {
                params.put(n.getTextContent().trim(), v == null ? "" : v.getTextContent());
            }
        }
        return name.getTextContent().trim();
    }

    private static Element first(Element root, String localName) {
        if (localName.equals(root.getLocalName())) {
            return root;
        }
        NodeList list = root.getElementsByTagNameNS("*", localName);
        return list.getLength() == 0 ? null : (Element) list.item(0);
    }

    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(n.getLocalName())) {
                return (Element) n;
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static String escapeXml(String s) {
        StringBuilder b = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '&') {
                b.append("&amp;");
            } else if (c == '<') {
                b.append("&lt;");
            } else if (c == '>') {
                b.append("&gt;");
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    private static String shorten(String s) {
        return s.length() > 160 ? s.substring(0, 160) + "..." : s;
    }

    /** JSON text built by hand, so the keys keep their order (the report table shows them in order). */
    static final class Json {
        private Json() {
        }

        static String error(String reason) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Error", reason);
            return "[" + object(row) + "]";
        }

        static String array(List<Map<String, Object>> rows) {
            StringBuilder b = new StringBuilder("[");
            for (int i = 0; i < rows.size(); i++) {
                if (i > 0) {
                    b.append(',');
                }
                b.append(object(rows.get(i)));
            }
            return b.append(']').toString();
        }

        static String object(Map<String, Object> row) {
            StringBuilder b = new StringBuilder("{");
            Iterator<Map.Entry<String, Object>> it = row.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> e = it.next();
                b.append(string(e.getKey())).append(':').append(value(e.getValue()));
                if (it.hasNext()) {
                    b.append(',');
                }
            }
            return b.append('}').toString();
        }

        static String value(Object v) {
            if (v == null) {
                return "null";
            }
            if (v instanceof Boolean) {
                return v.toString();
            }
            if (v instanceof BigDecimal) {
                return ((BigDecimal) v).toPlainString();
            }
            if (v instanceof Double || v instanceof Float) {
                double d = ((Number) v).doubleValue();
                return Double.isNaN(d) || Double.isInfinite(d) ? "null" : BigDecimal.valueOf(d).toPlainString();
            }
            if (v instanceof Number) {
                return v.toString();
            }
            return string(v.toString());
        }

        static String string(String s) {
            StringBuilder b = new StringBuilder(s.length() + 2).append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"': b.append("\\\""); break;
                    case '\\': b.append("\\\\"); break;
                    case '\n': b.append("\\n"); break;
                    case '\r': b.append("\\r"); break;
                    case '\t': b.append("\\t"); break;
                    default:
                        if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                            b.append(String.format("\\u%04x", (int) c));
                        } else {
                            b.append(c);
                        }
                }
            }
            return b.append('"').toString();
        }
    }
}
