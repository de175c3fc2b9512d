/*
 * Starts the real web.xml in an embedded Jetty, bound to a free loopback port with a temporary
 * webapp directory, then checks each ReportServer service through plain HTTP requests. start
 * builds the directory and cluster configuration once, before any test runs. All tests share the
 * static server and base URL, and with them the server's state: page sessions, attachments,
 * cluster claims and caches. The helpers at the end build URLs, read bodies and send multipart
 * uploads.
 */
package com.fr.web.core;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;

/**
 * 在嵌入的Jetty中启动web.xml, 以真实的http请求测试各个service
 */
public class ServiceServletTest {
    private static Server server;
    /**
     * The temporary webapp root; the resources test writes extra files into it.
     */
    private static Path web;
    /**
     * The prefix that open appends every query to.
     */
    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        int port = freePort();
        web = Files.createTempDirectory("webapp");
        Path resources = Files.createDirectories(web.resolve("WEB-INF/resources"));
        // Only web.xml and widgets.json come from the project; the test writes cluster.json and
        // note.txt itself.
        Files.copy(Paths.get("src/main/webapp/WEB-INF/web.xml"), web.resolve("WEB-INF/web.xml"));
        Files.copy(Paths.get("src/main/webapp/WEB-INF/resources/widgets.json"), resources.resolve("widgets.json"));
        // node2是同一个服务器的另一个名字, node3上没有服务器
        String node = "{\"serviceName\":\"%s\",\"ip\":\"127.0.0.1\",\"port\":%d,\"webAppName\":\"WebReport\"},";
        // node1 and node2 both use this server's port, and node2 is the main service. node3 gets a
        // port that freePort reserves and releases at once.
        Files.writeString(resources.resolve("cluster.json"), "{\"useCluster\":true,\"useShare\":true,\"mainService\":\"node2\",\"services\":["
                + String.format(node, "node1", port) + String.format(node, "node2", port) + String.format(node, "node3", freePort()) + "]}");
        // The template expression lets the resources test see it rendered as "sum 2".
        Files.writeString(resources.resolve("note.txt"), "sum ${1+1}");
        server = new Server(new InetSocketAddress("127.0.0.1", port));
        WebAppContext context = new WebAppContext(web.toString(), "/WebReport");
        // Parent loader priority lets the webapp load its classes from the test classpath without
        // a WEB-INF/lib.
        context.setParentLoaderPriority(true);
        server.setHandler(context);
        server.start();
        base = "http://127.0.0.1:" + port + "/WebReport/ReportServer?";
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    @Test
    public void pagesAndUnknownOp() throws Exception {
        // A request with no op opens a page and returns its new session ID, so two identical
        // requests give different IDs.
        String first = get("a=1");
        assertFalse(first.isEmpty());
        assertNotEquals(first, get("a=1"));
        // An unknown op gives an empty body, not an error status.
        assertEquals("", get("op=nothing"));
        assertEquals("OK", get("op=fr_cluster&cmd=re_cluster_test"));
    }

    @Test
    public void attachments() throws Exception {
        // A 4x2 image with one opaque red pixel at the origin and transparent pixels elsewhere,
        // encoded once as PNG and once as GIF.
        BufferedImage image = new BufferedImage(4, 2, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, 0xffff0000);
        byte[] png = write(image, "png");
        byte[] gif = write(image, "gif");
        // Sizes 20 and 10 are stored with the uploads. The returned IDs end with the name of the
        // node that stored them, node1 here.
        String[] ids = upload("width=20&height=10", png, gif);
        assertTrue(ids[0].endsWith(".node1"));

        HttpURLConnection download = open("op=fr_attach&cmd=ah_download&id=" + ids[0]);
        assertArrayEquals(png, read(download));
        assertTrue(download.getHeaderField("Content-Disposition").contains("a.png"));
        // ah_image scales to the stored 20x10 size, and the transparent bottom-right corner comes
        // back as opaque white.
        BufferedImage scaled = ImageIO.read(new ByteArrayInputStream(read(open("op=fr_attach&cmd=ah_image&id=" + ids[0]))));
        assertEquals(20, scaled.getWidth());
        assertEquals(10, scaled.getHeight());
        assertEquals(0xffffffff, scaled.getRGB(19, 9));
        // A height parameter in the request overrides the stored height of 10.
        assertEquals(5, ImageIO.read(new ByteArrayInputStream(read(open("op=fr_attach&cmd=ah_image&height=5&id=" + ids[0])))).getHeight());
        // With isAdjust=false the original PNG bytes come back unscaled.
        assertArrayEquals(png, read(open("op=fr_attach&cmd=ah_image&isAdjust=false&id=" + ids[0])));
        // The GIF comes back byte for byte, despite its stored size.
        assertArrayEquals(gif, read(open("op=fr_attach&cmd=ah_image&id=" + ids[1])));
        // format=base64 returns the unscaled PNG as Base64 text.
        assertEquals(Base64.getEncoder().encodeToString(png), get("op=fr_attach&cmd=ah_image&format=base64&id=" + ids[0]));

        get("op=fr_attach&cmd=ah_release&id=" + ids[0]);
        // After release, download gives 404 and ah_image gives an empty body.
        assertEquals(404, open("op=fr_attach&cmd=ah_download&id=" + ids[0]).getResponseCode());
        assertEquals("", get("op=fr_attach&cmd=ah_image&id=" + ids[0]));
    }

    @Test
    public void clusterStatus() throws Exception {
        // The report must show this node as node1, node2 as main service and reachable, and node3
        // as refused, since nothing listens on its port.
        String status = get("op=fr_cluster&cmd=test_c_success");
        assertTrue(status, status.contains("Cluster is start!<br/>Cluster Share is start!"));
        assertTrue(status, status.contains("ServiceName:node1<br/>"));
        assertTrue(status, status.contains("Main Service Name: node2"));
        assertTrue(status, status.contains("node2 = 127.0.0.1") && status.contains("<font color='green'>OK</font>"));
        assertTrue(status, status.contains("<font color='red'>Connection refused"));
        String all = get("op=fr_cluster&cmd=test_c_all");
        // test_c_all embeds each node's own cluster_test response.
        assertTrue(all, all.contains("Test it(op = cluster_test) - RE:<br/><html>Cluster is start!"));
    }

    @Test
    public void clusterShare() throws Exception {
        // Key: book a.cpt, page 1, validity CS_VT 60000. CS_SN names the node that asks.
        String share = "op=cluster_share&CS_BOOKPATH=a.cpt&p=1&CS_VT=60000&CS_SN=";
        assertEquals("SN:node2", get(share + "node2"));
        // node2 asked first, so node1 asking for the same book and page is told node2.
        assertEquals("SN:node2", get(share + "node1"));
        // Page 2 is a separate key, so node1 gets it.
        assertEquals("SN:node1", get(share.replace("p=1", "p=2") + "node1"));
        assertEquals("SN:node3", get(share.replace("a.cpt", "b.cpt") + "node3"));
        // With CS_VT set to 0, node1 is answered with itself for the key node2 claimed.
        assertEquals("SN:node1", get(share.replace("60000", "0") + "node1"));
        // A missing CS_VT, a non-numeric CS_VT and a blank book path are all rejected with a body
        // starting "Error:". In the query, + decodes to a space.
        assertTrue(get("op=cluster_share&CS_BOOKPATH=a.cpt&CS_SN=node1").startsWith("Error:"));
        assertTrue(get("op=cluster_share&CS_BOOKPATH=a.cpt&CS_SN=node1&CS_VT=x").startsWith("Error:"));
        assertTrue(get("op=cluster_share&CS_BOOKPATH=+&CS_SN=node1&CS_VT=1").startsWith("Error:Request Info Error"));
    }

    @Test
    public void formulas() throws Exception {
        // Without a session, $a comes from the request's own a parameter, so 21*2 gives 42.
        assertEquals("{\"result\":42}", get("op=fr_base&cmd=evaluate_formula&expression=$a*2&a=21"));
        String page = get("a=5");
        // %2B encodes +. The page was opened with a=5, so $a+1 gives 6.
        assertEquals("{\"result\":6}", get("op=fr_base&cmd=evaluate_formula&expression=$a%2B1&sessionID=" + page));
        // An expression that fails to parse gives an empty JSON object.
        assertEquals("{}", get("op=fr_base&cmd=evaluate_formula&expression=1%2B*"));
    }

    @Test
    public void resources() throws Exception {
        // Without i18n the classpath resource comes back as written, placeholders included.
        assertEquals("locale(\"${__locale__}\", \"${missing}\");\n", get("op=resource&resource=com/fr/web/core/test.js"));
        HttpURLConnection i18n = open("op=resource&i18n=true&resource=/com/fr/web/core/test.js");
        i18n.setRequestProperty("Accept-Language", "de-DE");
        // With i18n, __locale__ is filled from Accept-Language (de-DE becomes de_DE) while unknown
        // names stay as written; a leading slash is also accepted.
        assertEquals("locale(\"de_DE\", \"${missing}\");\n", new String(read(i18n), StandardCharsets.UTF_8));
        HttpURLConnection note = open("op=resource&resource=note.txt");
        assertEquals("sum 2", new String(read(note), StandardCharsets.UTF_8));
        // A file in the webapp root is rendered as a template and served as text/plain.
        assertTrue(note.getContentType().startsWith("text/plain"));
        Files.write(web.resolve("a.png"), new byte[]{1, 0, 2});
        // An absolute path inside the webapp directory is served as raw bytes.
        assertArrayEquals(new byte[]{1, 0, 2}, read(open("op=resource&resource=" + web.resolve("a.png"))));
        // Each of these gives an empty body: an empty name, a path that climbs out with .., a URL,
        // and an absolute path outside the webapp.
        for (String bad : new String[]{"", "a/../../../WEB-INF/resources/note.txt", "http://127.0.0.1/x", "/etc/passwd"}) {
            assertEquals(bad, "", get("op=resource&resource=" + bad));
        }
        // A path with .. is refused even when it would resolve back into the same package.
        assertEquals("", get("op=resource&i18n=true&resource=com/fr/../fr/web/core/test.js"));
    }

    @Test
    public void embeddedResources() throws Exception {
        // cached.js is written next to test.js on the test classpath, so op=emb can find it.
        Path js = Paths.get(getClass().getResource("/com/fr/web/core/test.js").toURI()).resolveSibling("cached.js");
        Files.writeString(js, "one");
        try {
            assertEquals("one", get("op=emb&resource=cached.js"));
            Files.writeString(js, "two");
            // The edited file is not re-read: the cached content stays until cmd=refresh reloads
            // it.
            assertEquals("one", get("op=emb&resource=cached.js"));
            assertEquals("two", get("op=emb&cmd=refresh&resource=cached.js"));
        } finally {
            Files.delete(js);
        }
        HttpURLConnection first = open("op=emb&resource=error.html");
        // error.html is served raw, with its template placeholder left unfilled.
        assertTrue(new String(read(first), StandardCharsets.UTF_8).contains("${charset}"));
        HttpURLConnection second = open("op=emb&resource=error.html");
        second.setRequestProperty("If-Modified-Since", first.getHeaderField("Last-Modified"));
        // Sending back the first response's Last-Modified as If-Modified-Since gives 304.
        assertEquals(304, second.getResponseCode());
    }

    @Test
    public void templates() throws Exception {
        // The layout cmd names a template, and a cmd containing .. gives an empty body.
        assertTrue(get("op=__layout__&cmd=fit").contains("fr-layout-fit"));
        assertEquals("", get("op=__layout__&cmd=../fit"));
        assertTrue(get("op=error").contains("charset=UTF-8"));
        // The registration info comes from JSON parameters expanded out of __parameters__, and the
        // test checks them under lower-cased keys.
        HttpURLConnection reg = open("op=reg_intranet&__parameters__=" + java.net.URLEncoder.encode("{\"COMPANYNAME\":\"x\",\"PROJECTNAME\":\"y\"}", "UTF-8"));
        org.json.JSONObject info = new org.json.JSONObject(new String(read(reg), StandardCharsets.UTF_8));
        assertEquals("x", info.get("companyname"));
        assertEquals("y", info.get("projectname"));
        // The temporary directory's name appears as a key whose value is the context name,
        // WebReport.
        assertEquals("WebReport", info.get(web.getFileName().toString()));
        assertTrue(info.has("VERSION"));
        assertEquals("attachment; filename=RegistrationInformation.txt", reg.getHeaderField("Content-disposition"));
    }

    @Test
    public void widgets() throws Exception {
        // Opens a page with no parameters only to get a session ID for the widget requests.
        String widget = "op=widget&widgetname=city&sessionID=" + get("") + "&";
        assertTrue(get(widget).contains("{\"text\":\"\\u5317\\u4eac\",\"value\":\"bj\"}"));
        // cmd=getdata gives the same output as a request with no cmd.
        assertEquals(get(widget), get(widget + "cmd=getdata"));
        // viewvalue maps __value__ to the option's text and __text__ to its value. An empty value
        // maps to an empty value, and an unknown one gives {}.
        assertEquals("{\"value\":\"\\u4e0a\\u6d77\"}", get(widget + "cmd=viewvalue&__value__=sh"));
        assertEquals("{\"value\":\"gz\"}", get(widget + "cmd=viewvalue&__text__=%E5%B9%BF%E5%B7%9E"));
        assertEquals("{\"value\":\"\"}", get(widget + "cmd=viewvalue&__value__="));
        assertEquals("{}", get(widget + "cmd=viewvalue&__value__=zz"));
        // An unknown widget name or an unknown session ID gives an empty body.
        assertEquals("", get(widget.replace("city", "nothing")));
        assertEquals("", get("op=widget&widgetname=city&sessionID=nothing"));
    }

    /**
     * Sends a hand-built multipart body with boundary b0 that holds a.png and then a.gif, and
     * returns the two attach_ids in that order.
     */
    private static String[] upload(String query, byte[] png, byte[] gif) throws IOException {
        HttpURLConnection c = open("op=fr_attach&cmd=ah_upload&" + query);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
        try (OutputStream os = c.getOutputStream()) {
            os.write(part("a.png", png));
            os.write(part("a.gif", gif));
            os.write("--b0--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        org.json.JSONArray result = new org.json.JSONArray(new String(read(c), StandardCharsets.UTF_8));
        assertEquals("a.gif", result.getJSONObject(1).get("filename"));
        return new String[]{result.getJSONObject(0).getString("attach_id"), result.getJSONObject(1).getString("attach_id")};
    }

    private static byte[] part(String filename, byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The filename in Content-Disposition is what makes the server treat the part as a file
        // rather than skip it.
        out.write(("--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + filename + "\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(data);
        out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    private static byte[] write(BufferedImage image, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    /**
     * Each call opens a new connection, and nothing is sent until the body or the response code is
     * read, so request headers can still be set afterwards.
     */
    private static HttpURLConnection open(String query) throws IOException {
        return (HttpURLConnection) new URL(base + query).openConnection();
    }

    private static String get(String query) throws IOException {
        return new String(read(open(query)), StandardCharsets.UTF_8);
    }

    /**
     * getInputStream throws IOException for error statuses, so the tests that expect 404 call
     * getResponseCode instead.
     */
    private static byte[] read(HttpURLConnection c) throws IOException {
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Binding port 0 lets the OS choose a free port, and the socket is closed before the caller
     * uses that port.
     */
    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
