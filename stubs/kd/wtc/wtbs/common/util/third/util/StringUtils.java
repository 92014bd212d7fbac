// Stand-in for the host platform's StringUtils.
package kd.wtc.wtbs.common.util.third.util;

import java.util.Arrays;
import java.util.Objects;

public class StringUtils {
    public static boolean equals(CharSequence a, CharSequence b) {
        return Objects.equals(a == null ? null : a.toString(), b == null ? null : b.toString());
    }

    public static boolean equalsAny(CharSequence text, CharSequence... candidates) {
        return Arrays.stream(candidates).anyMatch(candidate -> equals(text, candidate));
    }
}
