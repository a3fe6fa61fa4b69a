/*
 * Static string helpers: random strings, an empty check, size formatting, and number parsing that
 * returns 0 on bad input. The helpers are independent of each other. randomString draws from a
 * shared Random, while getRandomChar uses Math.random.
 */
package cn.mibetia.supersdk.channel.internal;

import java.util.Random;

public final class StringUtil {

    private static Random randGen = new Random();
    /**
     * The alphabet has 72 characters and digits appear in both halves, so each digit is twice as
     * likely to be picked as any single letter.
     */
    private static char[] numbersAndLetters = ("0123456789abcdefghijklmnopqrstuvwxyz" + "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();

    /**
     * 生成指定长度的随机字符串 randomString
     *
     * @param length random string length
     * @return the random string
     */
    public static String randomString(int length) {
        // A length of zero or less returns null rather than an empty string.
        if (length < 1) {
            return null;
        }

        char randBuffer[] = new char[length];
        for (int i = 0; i < randBuffer.length; i++) {
            randBuffer[i] = numbersAndLetters[randGen.nextInt(numbersAndLetters.length)];
        }

        return new String(randBuffer);
    }


    /**
     * 判断字符串是否为空
     *
     * @param attr
     * @return
     */
    public static boolean isEmpty(String attr) {
        // True for null or zero length; the equals check adds no further case.
        return attr == null || attr.length() == 0 || "".equals(attr);
    }


    public static String convertSpace(long space) {
        String str = "";
        // Values below 1000 are shown in K and the rest in M, each rounded to one decimal. For
        // example, 512 gives 512/1024 = 0.5, shown as "0.5K", and 2097152 gives 2.0, shown as
        // "2.0M".
        if (space < 1000) {
            float result = Math.round(space / 1024f * 10) / 10f;
            str = String.valueOf(result) + "K";
        } else {
            float result = Math.round(space / 1024f / 1024f * 10) / 10f;
            str = String.valueOf(result) + "M";
        }
        return str;
    }


    public static long parseLong(String data) {
        try {
            // Null, empty or non-numeric text and values outside the long range all throw
            // NumberFormatException and become 0.
            return Long.parseLong(data);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int parseInt(String data) {
        try {
            // Same as parseLong: null, bad text or a value outside the int range becomes 0.
            return Integer.parseInt(data);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getRandomChar() {
        // Rounding random*1 gives 0 or 1 with about even odds. Case 0 returns a lowercase letter
        // from code 97 to 122 ('a' to 'z'), and case 1 returns a digit from 0 to 9 as a string.
        // Rounding makes the two end values of each range half as likely as the inner ones.
        switch ((int) Math.round(Math.random() * 1)) {
            case 0:
                return String.valueOf((char) Math.round(Math.random() * 25 + 97));
            case 1:
                return String.valueOf(Math.round(Math.random() * 9));
        }
        return null;
    }

}
