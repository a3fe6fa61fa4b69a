package cn.mibetia.supersdk.util;

/**
 * 生成日志标识
 */
public class LogTagUtil {

    private static final String LOG_PREFIX = "supersdk_";
    /** Android log tags longer than this are rejected on older systems. */
    private static final int MAX_LOG_TAG_LENGTH = 23;

    public static String makeLogTag(String str) {
        String tag = LOG_PREFIX + str;
        if (tag.length() > MAX_LOG_TAG_LENGTH) {
            return tag.substring(0, MAX_LOG_TAG_LENGTH);
        }
        return tag;
    }
}
