/*
 * Unchecked exception carrying a list of error entries. Each entry is a map with "message" and,
 * for the constructors that take a code, "errorCode". The list constructors add one entry per
 * message, all with the same code, and pass no message to the super class, so getMessage() returns
 * null for them. GlobalExceptionResolver reads these entries to build the error response.
 */
package com.alrevel.core.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BizException extends RuntimeException {

    private final List<Map<String, Object>> errorMessage = new ArrayList<Map<String, Object>>();

    /**
     * The single entry stores ex.getMessage(), which may be null.
     */
    public BizException(Exception ex) {
        super(ex);
        Map map = new HashMap<>();
        map.put("message", ex.getMessage());
        errorMessage.add(map);
    }

    public BizException(String message) {
        super(message);
        Map map = new HashMap<>();
        map.put("message", message);
        errorMessage.add(map);
    }

    public BizException(Integer errorCode, String message) {
        super(message);
        Map map = new HashMap<>();
        map.put("errorCode", errorCode);
        map.put("message", message);
        errorMessage.add(map);
    }

    /**
     * An empty list leaves the entry list empty.
     */
    public BizException(List<String> messages) {
        messages.forEach(p -> {
            Map map = new HashMap<>();
            map.put("message", p);
            errorMessage.add(map);
        });
    }

    public BizException(Integer errorCode, List<String> messages) {
        messages.forEach(p -> {
            Map map = new HashMap<>();
            map.put("errorCode", errorCode);
            map.put("message", p);
            errorMessage.add(map);
        });
    }

    public List<Map<String, Object>> getMessagesInfo() {
        return errorMessage;
    }

    public List<String> getMessages() {
        List<String> res = new ArrayList<>();
        errorMessage.forEach(p -> {
            res.add((String) p.get("message"));
        });
        return res;
    }

    @Override
    public String toString() {
        List<String> res = new ArrayList<>();
        errorMessage.forEach(p -> {
            // Each message gets a trailing newline, and the list's own toString joins them, e.g.
            // [a\n, b\n].
            res.add(p.get("message") + "\n");
        });
        return res.toString();
    }
}
