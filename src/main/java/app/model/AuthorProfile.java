package app.model;

public class AuthorProfile {
    @t9.b_2("id")
    public long id;

    @t9.b_2("name")
    public String name;

    @t9.b_2("bio")
    public String bio;

    @t9.b_2("first_name")
    public String firstName;

    @t9.b_2("last_name")
    public String lastName;

    @t9.b_2("title")
    public String title;

    @t9.b_2("email")
    public String email;

    @t9.b_2("organization")
    public String organization;

    @t9.b_2("website")
    public String website;

    @t9.b_2("gplus")
    public String gplus;

    @t9.b_2("twitter_ID")
    public String twitterId;

    @t9.b_2("show_twitter")
    public String showTwitter;

    @t9.b_2("facebook")
    public String facebook;

    @t9.b_2("avatar_url")
    public String avatarUrl;

    @t9.b_2("photo_url")
    public String photoUrl;

    @t9.b_2("page_link")
    public String pageLink;

    /**
     * Uses name, or first and last name joined by a space when name is null. A null or empty
     * organization returns that name alone; otherwise the organization is appended.
     */
    public final String displayName() {
        var name = this.name == null ? firstName + ' ' + lastName : this.name;
        return organization == null || organization.isEmpty() ?
                name : vb.a_2.d(name, ", ").append(organization).toString();
    }

    /**
     * An exact class match is required, so subclass instances never compare equal. Every field
     * takes part.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        var that = (AuthorProfile) o;

        oc.a_2 equalsBuilder = new oc.a_2();
        equalsBuilder.b(id, that.id);
        equalsBuilder.c(name, that.name);
        equalsBuilder.c(bio, that.bio);
        equalsBuilder.c(firstName, that.firstName);
        equalsBuilder.c(lastName, that.lastName);
        equalsBuilder.c(title, that.title);
        equalsBuilder.c(email, that.email);
        equalsBuilder.c(organization, that.organization);
        equalsBuilder.c(website, that.website);
        equalsBuilder.c(gplus, that.gplus);
        equalsBuilder.c(twitterId, that.twitterId);
        equalsBuilder.c(showTwitter, that.showTwitter);
        equalsBuilder.c(facebook, that.facebook);
        equalsBuilder.c(avatarUrl, that.avatarUrl);
        equalsBuilder.c(photoUrl, that.photoUrl);
        equalsBuilder.c(pageLink, that.pageLink);
        return equalsBuilder.a;
    }

    /**
     * Hashes exactly the fields that equals compares. Any field added to one method must be added
     * to the other, or equal objects could hash differently.
     */
    @Override
    public final int hashCode() {
        oc.b_2 hashCodeBuilder = new oc.b_2();
        hashCodeBuilder.b(id);
        hashCodeBuilder.c(name);
        hashCodeBuilder.c(bio);
        hashCodeBuilder.c(firstName);
        hashCodeBuilder.c(lastName);
        hashCodeBuilder.c(title);
        hashCodeBuilder.c(email);
        hashCodeBuilder.c(organization);
        hashCodeBuilder.c(website);
        hashCodeBuilder.c(gplus);
        hashCodeBuilder.c(twitterId);
        hashCodeBuilder.c(showTwitter);
        hashCodeBuilder.c(facebook);
        hashCodeBuilder.c(avatarUrl);
        hashCodeBuilder.c(photoUrl);
        hashCodeBuilder.c(pageLink);
        return hashCodeBuilder.b;
    }
}
