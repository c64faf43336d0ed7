package app.model;

/**
 * Menu entry mapped by the annotated keys.
 */
public class MenuTerm {
    @t9.b_2("term_id")
    public int termId;

    @t9.b_2("is_page")
    public boolean isPage;

    @t9.b_2("name_on_app")
    public String nameOnApp;

    @t9.b_2("icon_url")
    public String iconUrl;
}
