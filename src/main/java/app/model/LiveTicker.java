package app.model;

/**
 * Ticker mapped by the annotated keys. It has no equals, so instances compare by identity.
 */
public class LiveTicker {
    @t9.b_2("show_in_top_page")
    public boolean showInTopPage;

    @t9.b_2("title")
    public String title;

    @t9.b_2("timestamp")
    public long timestamp;

    @t9.b_2("live")
    public String live;
}
