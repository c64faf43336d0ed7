package app.model;

/**
 * Profile summary mapped by the annotated keys.
 */
public class ProfileSummary {

    @t9.b_2("id")
    public long id;

    @t9.b_2("name")
    public String name;

    @t9.b_2("avatar")
    public String avatar;

    @t9.b_2("desc")
    public String desc;
}
