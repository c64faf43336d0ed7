package app.article;

/**
 * A row whose placeholder image stands in for an embedded page until the page has loaded.
 */
public interface PlaceholderHolder {
    void hidePlaceholder();
}
