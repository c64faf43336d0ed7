package text;

/**
 * StringBuilder starters for text built piece by piece.
 */
public final class StringBuilders {
    private StringBuilders() {
    }

    /** A builder that starts with start (a null start is taken as the text "null"). */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(String.valueOf(start));
    }
}
