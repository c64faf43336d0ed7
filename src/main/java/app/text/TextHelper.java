package app.text;

/**
 * Builds a text from a first part and what is appended to it, e.g. a live chat address and the
 * reader's access token.
 */
public final class TextHelper {
    private TextHelper() {
    }

    /** A builder holding start; a null start gives an empty builder. */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start == null ? "" : start);
    }
}
