/*
 * Appends the code straight after the message with no separator: (5, "code ") gives "code 5".
 */
package strings;

/** Formats the billing client's log messages. */
public final class StringFormatter {
    private StringFormatter() {}

    /** The message followed by the code. */
    public static String appendCode(int code, String message) {
        return message + code;
    }
}
