/*
 * Converts between JSON text and objects through one shared Jackson mapper, and builds the module,
 * method and data request envelope the backend expects.
 */
package com.fenmedex.utils.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

/**
 * JSON for the service backend (Jackson).
 */
public class JsonUtil {
    /**
     * Unknown JSON fields are ignored instead of failing, so extra response fields do not break
     * parsing.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static <T> T toObject(String json, Class<T> clazz) throws IOException {
        if (json == null) {
            return null;
        }
        return MAPPER.readValue(json, clazz);
    }

    public static String toJson(Object object) throws IOException {
        return MAPPER.writeValueAsString(object);
    }

    /**
     * The request body: {"module":…,"method":…,"data":{…}}.
     */
    public static String getParam(String module, String method, String data) throws IOException {
        ObjectNode body = MAPPER.createObjectNode();
        body.put("module", module);
        body.put("method", method);
        // data is parsed into a tree first, so it must be valid JSON and ends up nested as an
        // object, not a quoted string.
        body.set("data", MAPPER.readTree(data));
        return MAPPER.writeValueAsString(body);
    }
}
