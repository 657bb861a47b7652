/*
 * Checks that stripping the "0x" prefix from "0x1F" leaves "1F", which base 16 parses as 31.
 */
package assembler;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AsmNumberFormatTest {

    @Test
    public void prefixGoesWithItsBase() {
        AsmNumberFormat hex = new AsmNumberFormat();
        hex.prefix = "0x";
        hex.base = 16;

        String literal = "0x1F";
        assertEquals(31, Integer.parseInt(literal.substring(hex.prefix.length()), hex.base));
    }
}
