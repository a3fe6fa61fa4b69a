/*
 * Checks the string helpers on the plain JVM: random string length and alphabet, empty checks,
 * byte-size formatting, lenient number parsing and single random characters.
 */
package cn.mibetia.supersdk.channel.internal;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The string helpers.
 */
public class StringUtilTest {

    @Test
    public void randomStringDrawsTheWholeAlphabet() {
        // A length of 0 yields null, not an empty string.
        assertNull(StringUtil.randomString(0));
        assertEquals(7, StringUtil.randomString(7).length());

        // 20000 draws make it all but certain that each of the 62 characters appears, so a dropped
        // character would shrink the set.
        String drawn = StringUtil.randomString(20000);
        assertTrue(drawn.matches("[0-9a-zA-Z]+"));
        Set<Character> seen = new HashSet<Character>();
        for (char c : drawn.toCharArray()) {
            seen.add(c);
        }
        // 10 digits and 52 letters, the last one 'Z' included
        assertEquals(62, seen.size());
    }

    @Test
    public void isEmpty() {
        assertTrue(StringUtil.isEmpty(null));
        assertTrue(StringUtil.isEmpty(""));
        // A blank string counts as non-empty, so no trimming happens.
        assertFalse(StringUtil.isEmpty(" "));
    }

    @Test
    public void convertSpaceUsesKBelow1000ElseM() {
        // The unit switches at 1000 bytes, but the divisors are 1024 and 1048576: 999/1024 ≈ 0.98
        // shows as 1.0K, and 1000/1048576 ≈ 0.001 shows as 0.0M.
        assertEquals("0.5K", StringUtil.convertSpace(512));
        assertEquals("1.0K", StringUtil.convertSpace(999));
        assertEquals("0.0M", StringUtil.convertSpace(1000));
        assertEquals("1.5M", StringUtil.convertSpace(1572864));
    }

    @Test
    public void parseGivesZeroForBadInput() {
        assertEquals(42, StringUtil.parseInt("42"));
        // Unparsable text and null both give 0 rather than an exception.
        assertEquals(0, StringUtil.parseInt("4x"));
        assertEquals(0, StringUtil.parseInt(null));
        // 5000000000 is beyond int range, so parseLong must keep it whole.
        assertEquals(5000000000L, StringUtil.parseLong("5000000000"));
        assertEquals(0L, StringUtil.parseLong("x"));
    }

    @Test
    public void randomCharIsLowercaseLetterOrDigit() {
        Set<Boolean> digits = new HashSet<Boolean>();
        for (int i = 0; i < 200; i++) {
            String c = StringUtil.getRandomChar();
            assertTrue(c, c.matches("[a-z0-9]"));
            digits.add(Character.isDigit(c.charAt(0)));
        }
        // Both a digit and a letter must turn up in 200 draws.
        assertEquals(2, digits.size());
    }
}
