// Stand-in for the shop's backend (services cj_common, cj_product, cj_trade, cj_user, cj_comment,
// cj_activity): a small HTTP server on this machine, at the port of license.properties' ESBHost.
// A call is POST /<service>/<operation> with the JSON object of parameters the ESB client stand-in
// sends ({"data": "<request bean as JSON>"}); the answer is {"code":0,"msg":"","data":...}, or a
// non-zero code with a message. POST /upload stores a multipart file and answers its key.
// A GET answers a file it holds: GET /upload/<key> an upload's bytes, an address in the seed a
// placeholder (placeholder.png for a picture, app.apk for the update package); anything else 404.
// State is kept in memory, seeded from seed.json beside this file (its addresses name "{ESBHost}");
// each *Ops class registers the operations of one part of the shop.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.f2c.changjiw.util.AppLicenseReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public class Backend {
    static final Logger LOG = Logger.getLogger("backend");

    /** One operation: takes the request bean (the "data" parameter parsed), returns the reply's data. */
    public interface Op {
        Object call(JSONObject in) throws Exception;
    }

    /** Thrown by an operation to answer a non-zero code with a message. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static Backend running;

    private final Map<String, Op> ops = new HashMap<String, Op>();
    private final HttpServer server;
    public final JSONObject seed;
    private final String seedText;
    public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    public final CommonOps common;
    public final ProductOps product;
    public final UserOps user;
    public final TradeOps trade;
    public final CommentOps comment;
    public final ActivityOps activity;

    /** Starts the stand-in once per class loader, on the ESBHost port; later calls return it. */
    public static synchronized Backend start() throws Exception {
        if (running == null) {
            running = new Backend();
        }
        return running;
    }

    private Backend() throws Exception {
        String host = AppLicenseReader.getESBHost();
        seedText = read(Backend.class.getResourceAsStream("seed.json")).replace("{ESBHost}", host);
        seed = JSON.parseObject(seedText);
        common = new CommonOps(this);
        product = new ProductOps(this);
        user = new UserOps(this);
        trade = new TradeOps(this);
        comment = new CommentOps(this);
        activity = new ActivityOps(this);
        server = HttpServer.create(new InetSocketAddress(host.substring(0, host.indexOf(':')),
                Integer.parseInt(host.substring(host.indexOf(':') + 1))), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        server.start();
    }

    /** Registers service/operation. */
    public void op(String service, String name, Op op) {
        ops.put(service + "/" + name, op);
    }

    /** Answers one call with the reply envelope, as the server does. */
    public synchronized String call(String service, String name, String data) {
        JSONObject reply = new JSONObject(true);
        Op op = ops.get(service + "/" + name);
        try {
            if (op == null) {
                throw new Fail(404, "unknown operation " + service + "." + name);
            }
            // A request that is a list (e.g. product_getProductsPrice) reaches the operation as "items".
            Object out = op.call(data == null || data.trim().isEmpty() ? new JSONObject()
                    : data.trim().startsWith("[") ? new JSONObject().fluentPut("items", JSON.parseArray(data))
                    : JSON.parseObject(data));
            reply.put("code", 0);
            reply.put("msg", "");
            reply.put("data", out);
        } catch (Fail f) {
            reply.put("code", f.code);
            reply.put("msg", f.getMessage());
        } catch (Exception e) {
            reply.put("code", 400);
            reply.put("msg", "bad request: " + e);
        }
        return JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
    }

    private void serve(HttpExchange ex) throws java.io.IOException {
        if (ex.getRequestMethod().equals("GET")) {
            file(ex);
            return;
        }
        String reply;
        try {
            byte[] body = readBytes(ex.getRequestBody());
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.equals("upload")) {
                reply = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
            } else {
                String[] parts = path.split("/");
                JSONObject params = JSON.parseObject(new String(body, "UTF-8"));
                reply = call(parts[0], parts.length > 1 ? parts[1] : "", params == null ? null : params.getString("data"));
            }
        } catch (Exception e) {
            reply = "{\"code\":400,\"msg\":\"bad request\"}";
        }
        byte[] out = reply.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /** Answers a GET with a file the stand-in holds, or 404. */
    private void file(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out = null;
        if (path.startsWith("/upload/")) {
            synchronized (this) {
                out = uploads.get(path.substring("/upload/".length()));
            }
        } else if (seedText.contains("http://" + AppLicenseReader.getESBHost() + path + "\"")) {
            out = readBytes(Backend.class.getResourceAsStream(path.endsWith(".apk") ? "app.apk" : "placeholder.png"));
        }
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) {
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    /** Stores the "file" part of a multipart body and answers its key. */
    private synchronized String upload(String contentType, byte[] body) throws Exception {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, "ISO-8859-1");
        int part = text.indexOf("name=\"file\"");
        if (part < 0) {
            return call("upload", "", null).replace("unknown operation upload.", "no file in the upload");
        }
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        String key = "img" + (uploads.size() + 1) + ".jpg";
        uploads.put(key, text.substring(start, end).getBytes("ISO-8859-1"));
        LOG.info("upload stored as " + key);
        return "{\"code\":0,\"msg\":\"\",\"data\":{\"key\":\"" + key + "\"}}";
    }

    static String read(InputStream in) throws java.io.IOException {
        return new String(readBytes(in), "UTF-8");
    }

    private static byte[] readBytes(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
