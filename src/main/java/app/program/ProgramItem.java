package app.program;

/**
 * A channel program as a list hands it to its host when it is picked: its id, title, the address
 * of its page and its picture.
 */
public final class ProgramItem {
    public final long id;
    public final String title;
    public final String url;
    public final String imageUrl;

    public ProgramItem(long id, String title, String url, String imageUrl) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
    }
}
