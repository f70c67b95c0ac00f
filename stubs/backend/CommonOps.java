// Part of the backend stand-in (see Backend.java): the cj_common service.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Version, hot words, the area tree, freight companies and messages. Each user's messages are kept
 * newest last: the seed's notices (type 0), then trade (1) and comment (2) messages as events raise
 * them; a message is unread until a getMsges page has shown it.
 */
public class CommonOps {
    private static final String[] TITLES = {"通知消息", "交易消息", "收到的赞和留言"};

    /** The latest app version the stand-in announces; tests may change it. */
    public final JSONObject latestVersion;
    private final Backend b;
    private final Map<String, List<JSONObject>> inboxes = new HashMap<String, List<JSONObject>>();
    private int nextId = 1;

    CommonOps(final Backend b) {
        this.b = b;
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
        // Provinces with cities and districts; an id names one province, none the whole tree.
        b.op("cj_common", "getAreaes", in -> {
            JSONArray tree = b.seed.getJSONArray("areas");
            if (ProductOps.blank(in.getString("id"))) {
                return tree;
            }
            for (Object o : tree) {
                if (((JSONObject) o).getString("areaNo").equals(in.getString("id").trim())) {
                    JSONArray one = new JSONArray();
                    one.add(o);
                    return one;
                }
            }
            throw new Backend.Fail(1, "地区不存在");
        });
        b.op("cj_common", "getFreightCompanies", in -> b.seed.getJSONArray("freightCompanies"));
        // Per type that has messages: its unread count, and the latest one's content and time.
        b.op("cj_common", "getMsgCatgories", in -> {
            JSONArray out = new JSONArray();
            for (int type = 0; type < TITLES.length; type++) {
                JSONObject category = null;
                for (JSONObject m : inbox(in.getString("uid"))) {
                    if (m.getIntValue("type") == type) {
                        if (category == null) {
                            category = new JSONObject(true);
                            category.put("type", type);
                            category.put("count", 0);
                        }
                        category.put("count", category.getIntValue("count") + (m.getBooleanValue("read") ? 0 : 1));
                        category.put("content", m.getString("content"));
                        category.put("sendTime", m.getLongValue("sendTime"));
                    }
                }
                if (category != null) {
                    out.add(category);
                }
            }
            return out;
        });
        // Page i (from 0) of size s of the user's messages of one type, newest first; they are then read.
        b.op("cj_common", "getMsges", in -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject m : inbox(in.getString("uid"))) {
                if (m.getIntValue("type") == in.getIntValue("type")) {
                    list.add(0, m);
                }
            }
            JSONArray out = new JSONArray();
            for (JSONObject m : ProductOps.page(list, in.getIntValue("i") * ProductOps.size(in), ProductOps.size(in))) {
                m.put("read", true);
                JSONObject row = new JSONObject(true);
                for (String key : new String[] {"refrenceId", "title", "content", "sendTime", "userName", "userLgo", "bImage"}) {
                    row.put(key, m.get(key));
                }
                out.add(row);
            }
            return out;
        });
        b.op("cj_common", "getMsgCountUn", in -> {
            int count = 0;
            for (JSONObject m : inbox(in.getString("uid"))) {
                count += m.getBooleanValue("read") ? 0 : 1;
            }
            JSONObject out = new JSONObject(true);
            out.put("count", count);
            return out;
        });
        // The request names the message by "id".
        b.op("cj_common", "deleteMsg", in -> {
            List<JSONObject> list = inbox(in.getString("uid"));
            for (JSONObject m : list) {
                if (m.getString("refrenceId").equals(in.getString("id"))) {
                    list.remove(m);
                    return "";
                }
            }
            throw new Backend.Fail(1, "消息不存在");
        });
    }

    /**
     * Sends the user a message: type 0 notice, 1 trade, 2 comment; image is the picture of the product
     * it concerns (or null). Returns the stored message, whose "userName" and "userLgo" (the sender's
     * name and picture) the caller may set.
     */
    public JSONObject message(String uid, int type, String content, String image) {
        JSONObject m = new JSONObject(true);
        m.put("refrenceId", "m" + nextId++);
        m.put("type", type);
        m.put("title", TITLES[type]);
        m.put("content", content);
        m.put("sendTime", System.currentTimeMillis());
        m.put("userName", null);
        m.put("userLgo", null);
        m.put("bImage", image);
        m.put("read", false);
        messages(uid).add(m);
        return m;
    }

    /** The known user's messages. */
    private List<JSONObject> inbox(String uid) {
        return messages(b.user.user(uid).getString("uid"));
    }

    private List<JSONObject> messages(String uid) {
        if (!inboxes.containsKey(uid)) {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (Object o : b.seed.getJSONArray("notices")) {
                JSONObject m = (JSONObject) ((JSONObject) o).clone();
                m.put("type", 0);
                m.put("read", false);
                list.add(m);
            }
            inboxes.put(uid, list);
        }
        return inboxes.get(uid);
    }
}
