package com.selvezo.cctvpoint.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for card group links, request parameters and article content.
 */
public class CardGroups {

    private static final Pattern ID_PARAM = Pattern.compile("[?&]id=([^&#]*)");
    private static final Pattern VIDEO = Pattern.compile("<video\\s+src=\"([^\"]*)\"[^>]*>\\s*</video>");

    /**
     * The content id of a link: "app://VIDE1" and "scheme://chvideo/id/VIDE1/list/2" give "VIDE1",
     * "videolive://L1" gives "L1"; an http link gives its id parameter, or itself without one.
     */
    public static String linkToId(String link) {
        if (link == null || link.isEmpty()) {
            return "";
        }
        if (link.startsWith("http")) {
            Matcher m = ID_PARAM.matcher(link);
            return m.find() ? m.group(1) : link;
        }
        int scheme = link.indexOf("://");
        String[] parts = (scheme < 0 ? link : link.substring(scheme + 3)).split("/");
        for (int i = 0; i < parts.length - 1; i++) {
            if ("id".equals(parts[i])) {
                return parts[i + 1];
            }
        }
        for (int i = parts.length - 1; i >= 0; i--) {
            if (!parts[i].isEmpty()) {
                return parts[i];
            }
        }
        return "";
    }

    /**
     * The request text posted as form field "json", e.g.
     * {"type":"cardgroups","id":"ID","pagesize":20,"pageno":1,"lastid":""}.
     */
    public static String getParams(String type, String id, int pageSize, int pageNo, String lastId) {
        JsonObject params = params(type, id);
        params.addProperty("pagesize", pageSize);
        params.addProperty("pageno", pageNo);
        params.addProperty("lastid", lastId);
        return params.toString();
    }

    public static String getParams(String type, String id) {
        return params(type, id).toString();
    }

    private static JsonObject params(String type, String id) {
        JsonObject params = new JsonObject();
        params.addProperty("type", type);
        params.addProperty("id", id);
        return params;
    }

    /**
     * The id of a text made by getParams ("" if it has none).
     */
    public static String paramsToId(String type, String params) {
        JsonElement id = new JsonParser().parse(params).getAsJsonObject().get("id");
        return id == null || id.isJsonNull() ? "" : id.getAsString();
    }

    /**
     * Splits article HTML at its video markers, {@code <video src="SD,HD,CD"></video>}: the HTML
     * between markers as pieces (blank ones dropped), each marker as "V_SD,HD,CD", in order.
     */
    public static List<String> filterContent(String content) {
        List<String> pieces = new ArrayList<>();
        if (content == null) {
            return pieces;
        }
        Matcher m = VIDEO.matcher(content);
        int start = 0;
        while (m.find()) {
            addHtml(pieces, content.substring(start, m.start()));
            pieces.add("V_" + m.group(1));
            start = m.end();
        }
        addHtml(pieces, content.substring(start));
        return pieces;
    }

    private static void addHtml(List<String> pieces, String html) {
        if (!html.trim().isEmpty()) {
            pieces.add(html);
        }
    }
}
