/*
 * Checks JUtils helpers by their results: argument parsing, array joining, numbers to bytes and
 * back, hex formatting, quote-aware splitting, time formatting, bit masks, escaping and console
 * prompts. The prompt test swaps System.in for scripted answers and restores it in finally.
 */
package jutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;

public class JUtilsTest {

    @Test
    public void getArgsParsesFlagsAndResets() {
        // A flag with no value reads as "true", "-o out" stores "out", which is fetched here as
        // "O", and the bare "x" stores nothing, so getArg returns the string "null".
        JUtils.getArgs(new String[]{"-v", "-o", "out", "x"});
        assertEquals("true", JUtils.getArg("v"));
        assertEquals("out", JUtils.getArg("O"));
        assertEquals("null", JUtils.getArg("x"));

        // A second getArgs call drops the earlier flags, so "v" reads "null" again.
        JUtils.getArgs(new String[]{"-q"});
        assertEquals("null", JUtils.getArg("v"));
        assertEquals("true", JUtils.getArg("q"));
    }

    @Test
    public void appendAndGetSubArray() {
        byte[] joined = JUtils.append(JUtils.append(new byte[]{1}, new byte[]{2, 3}), (byte) 4);
        assertArrayEquals(new byte[]{1, 2, 3, 4}, joined);
        assertArrayEquals(new byte[]{2, 3}, JUtils.getSubArray(joined, 1, 3));
        assertArrayEquals(new String[]{"a", "b"}, JUtils.append(new String[]{"a"}, "b"));
    }

    @Test
    public void numbersToBytesAndBack() {
        // The most significant byte comes first: 258 is 1 * 256 + 2.
        assertArrayEquals(new byte[]{0, 0, 1, 2}, JUtils.intToBytes(258));
        assertEquals(-7, JUtils.bytesToInt(JUtils.intToBytes(-7)));
        assertEquals(Long.MIN_VALUE, JUtils.bytesToLong(JUtils.longToBytes(Long.MIN_VALUE)));
        assertEquals(-2.5, JUtils.bytesToDouble(JUtils.doubleToBytes(-2.5)), 0);
        assertEquals(3.25f, JUtils.bytesToFloat(JUtils.floatToBytes(3.25f)), 0);
        // 0xFFFF keeps its low 16 bits and reads back as a signed short, -1.
        assertEquals(-1, JUtils.bytesToShort(JUtils.shortToBytes(0xFFFF)));
    }

    @Test
    public void byteArrayToString() {
        assertEquals("0x0a, 0xff", JUtils.byteArrayToString(new byte[]{0x0A, (byte) 0xFF}));
        assertEquals("#01:#02", JUtils.byteArrayToString("#", new byte[]{1, 2}, ":"));
    }

    @Test
    public void splitRespectStrings() {
        // Quoted parts stay whole with their quotes kept, and a single quote inside double quotes
        // doesn't close them.
        assertArrayEquals(new String[]{"a", "\"b 'c\"", "d"}, JUtils.splitRespectStrings("a \"b 'c\" d", ' '));
        // An escaped double quote is a plain character that opens no string, \t becomes a tab, and
        // the quotes still guard the comma in 'b,c'.
        assertArrayEquals(new String[]{"a", "'b,c'", "\"x", "\ty"}, JUtils.splitRespectStrings("a,'b,c',\\\"x,\\ty", ','));
        assertArrayEquals(new String[]{""}, JUtils.splitRespectStrings("", ','));
    }

    @Test
    public void timeDHMS() {
        // 90061 is 86400 + 3600 + 60 + 1, one each of day, hour, minute and second; 65 seconds
        // gets no day part.
        assertEquals("00:01:05", JUtils.timeDHMS(65));
        assertEquals("1d 01:01:01", JUtils.timeDHMS(90061));
    }

    @Test
    public void mask() {
        assertTrue(JUtils.mask(0b0110, 0b0100));
        assertFalse(JUtils.mask(0b0110, 0b1001));
        assertFalse(JUtils.mask(Integer.MIN_VALUE, Integer.MIN_VALUE));
    }

    @Test
    public void escapeString() {
        assertEquals("a\\\\b\\t\\n\\\"q\\'", JUtils.escapeString("a\\b\t\n\"q'"));
    }

    /** Answers typed one line at a time: nothing is buffered ahead, so none is dropped. */
    private static void type(String lines) {
        System.setIn(new ByteArrayInputStream(lines.getBytes()) {
            @Override
            public synchronized int available() {
                return 0;
            }
        });
    }

    @Test(timeout = 10000)
    public void awaitAsksAgainOnAWrongAnswer() throws Exception {
        InputStream in = System.in;
        try {
            // "maybe" is refused and the question asked again; "Yes" then counts as yes despite
            // its case.
            type("maybe\nYes\n");
            assertTrue(JUtils.awaitYN("? "));
            type("no\n");
            assertFalse(JUtils.awaitYN("? "));
            // await compares case-sensitively, so "A" is refused; awaitIgnoreCase returns the
            // answer as typed, "B", not the option "b".
            type("A\nb\n");
            assertEquals("b", JUtils.await("? ", new String[]{"a", "b"}));
            type("c\nB\n");
            assertEquals("B", JUtils.awaitIgnoreCase("? ", new String[]{"a", "b"}));
            // A last answer with no newline is still taken, and after it the exhausted input makes
            // awaitLine return null.
            type("B");
            assertEquals("B", JUtils.awaitIgnoreCase("? ", new String[]{"a", "b"}));
            assertNull(JUtils.awaitLine("? "));
        } finally {
            System.setIn(in);
        }
    }
}
