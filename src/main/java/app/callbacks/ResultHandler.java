package app.callbacks;

/**
 * Where the taps of a full-size photo pager are answered: the screen that owns the pager. Kind 18
 * is the article screen, whose photo taps show or hide the pager's toolbar (ClickRouter kind 9
 * reads the fragment from here).
 */
public final class ResultHandler {
    public final Object fragment;
    public final int kind;

    public ResultHandler(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }
}
