// Stand-in for the vendor ESB client SDK (not served by any registry). invoke() POSTs the call to
// http://<ESBHost>/<service>/<operation> with the parameters as a JSON object of name -> value, and
// returns the reply body (the backend stand-in in stubs/backend answers {"code","msg","data"}).
package com.zentavo.sdk.esb.client;

import com.alibaba.fastjson.JSONObject;
import com.f2c.changjiw.util.AppLicenseReader;
import com.zentavo.sdk.esb.client.entity.Parameters;
import com.zentavo.sdk.esb.client.entity.Protocol;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class ClientProxyBase {
    private final Protocol protocol;
    private final String service;

    public ClientProxyBase(String service) throws Exception {
        this(Protocol.HTTP, service);
    }

    public ClientProxyBase(Protocol protocol, String service) throws Exception {
        this.protocol = protocol;
        this.service = service;
    }

    public Object invoke(String operation, List<Parameters> params, Class<?> resultType) throws Exception {
        JSONObject body = new JSONObject(true);
        for (Parameters p : params) {
            body.put(p.getName(), p.getValue());
        }
        int timeout = AppLicenseReader.getSoapRequestTimeout();
        HttpURLConnection conn = (HttpURLConnection) new URL(protocol.name().toLowerCase() + "://"
                + AppLicenseReader.getESBHost() + "/" + service + "/" + operation).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        out.write(body.toJSONString().getBytes("UTF-8"));
        out.close();
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            reply.write(buf, 0, n);
        }
        in.close();
        String text = reply.toString("UTF-8");
        return resultType == String.class ? text : JSONObject.parseObject(text, resultType);
    }
}
