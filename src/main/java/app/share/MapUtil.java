/*
 * Copies a map into a TreeMap, so its entries iterate in ascending key order.
 */
package app.share;

import java.util.Map;
import java.util.TreeMap;

/**
 * The parameters in key order, as the signature wants them.
 */
public class MapUtil {

    public static Map<String, String> toSignMap(Map<String, String> map) {
        return new TreeMap<>(map);
    }
}
