// Part of the backend stand-in (see Backend.java): the cj_common service.
package backend;

import com.alibaba.fastjson.JSONObject;

public class CommonOps {
    /** The latest app version the stand-in announces; tests may change it. */
    public final JSONObject latestVersion;

    CommonOps(final Backend b) {
        latestVersion = b.seed.getJSONObject("latestVersion");
        b.op("cj_common", "getLatestVersion", in -> latestVersion);
        // type 0: the search screen's hot words; type 1: the left menu's.
        b.op("cj_common", "getHotWords", in -> {
            Object words = b.seed.getJSONObject("hotWords").get(in.getString("type"));
            if (words == null) {
                throw new Backend.Fail(1, "unknown hot word type");
            }
            return words;
        });
    }
}
