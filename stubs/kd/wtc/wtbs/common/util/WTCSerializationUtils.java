// Stand-in for the host platform's WTCSerializationUtils: JSON lists through fastjson.
package kd.wtc.wtbs.common.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class WTCSerializationUtils {
    public static <T> List<T> fromJsonStringToList(String json, Class<T> type) {
        return JSON.parseArray(json, type);
    }
}
