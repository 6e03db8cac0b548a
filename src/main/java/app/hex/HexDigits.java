/*
 * Holds the sixteen uppercase hexadecimal digit characters, indexed by value.
 */
package app.hex;

public abstract class HexDigits {

    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

}
