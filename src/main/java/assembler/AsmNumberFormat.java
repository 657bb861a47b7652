/*
 * Holds a number prefix string and a numeric base as public fields.
 */
package assembler;

public class AsmNumberFormat {

    public String prefix;
    public int base;

}
