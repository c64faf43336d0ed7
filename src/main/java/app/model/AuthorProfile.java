/*
 * Holds an author's profile as mapped by Gson from the JSON keys named in each @SerializedName,
 * plus a display-name helper and value-based equality. Fields missing from the JSON keep their
 * defaults: 0 for id and null for every string. equals and hashCode read the same sixteen fields,
 * so equal profiles always hash alike while their fields stay unchanged.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class AuthorProfile {
    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    @SerializedName("bio")
    public String bio;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("last_name")
    public String lastName;

    @SerializedName("title")
    public String title;

    @SerializedName("email")
    public String email;

    @SerializedName("organization")
    public String organization;

    @SerializedName("website")
    public String website;

    @SerializedName("gplus")
    public String gplus;

    @SerializedName("twitter_ID")
    public String twitterId;

    @SerializedName("show_twitter")
    public String showTwitter;

    @SerializedName("facebook")
    public String facebook;

    @SerializedName("avatar_url")
    public String avatarUrl;

    @SerializedName("photo_url")
    public String photoUrl;

    @SerializedName("page_link")
    public String pageLink;

    /**
     * Uses name when it is non-null, otherwise joins firstName and lastName with a space, and a
     * null part appears as the text "null". An organization that is null or empty is left off;
     * otherwise it follows after ", ". Example: name null, firstName "X", lastName "Y",
     * organization "Z" gives "X Y, Z"; name "W" with organization "" gives "W".
     */
    public final String displayName() {
        var name = this.name == null ? firstName + ' ' + lastName : this.name;
        return organization == null || organization.isEmpty() ?
                name : new StringBuilder(name).append(", ").append(organization).toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass test means a subclass instance never equals a plain AuthorProfile, which
        // keeps equality symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        var that = (AuthorProfile) o;

        // Every field takes part, id included; for the strings, two nulls count as equal.
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(id, that.id);
        equalsBuilder.append(name, that.name);
        equalsBuilder.append(bio, that.bio);
        equalsBuilder.append(firstName, that.firstName);
        equalsBuilder.append(lastName, that.lastName);
        equalsBuilder.append(title, that.title);
        equalsBuilder.append(email, that.email);
        equalsBuilder.append(organization, that.organization);
        equalsBuilder.append(website, that.website);
        equalsBuilder.append(gplus, that.gplus);
        equalsBuilder.append(twitterId, that.twitterId);
        equalsBuilder.append(showTwitter, that.showTwitter);
        equalsBuilder.append(facebook, that.facebook);
        equalsBuilder.append(avatarUrl, that.avatarUrl);
        equalsBuilder.append(photoUrl, that.photoUrl);
        equalsBuilder.append(pageLink, that.pageLink);
        return equalsBuilder.isEquals();
    }

    @Override
    public final int hashCode() {
        // Appends the same fields as equals, so profiles that are equal there always produce the
        // same hash.
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder();
        hashCodeBuilder.append(id);
        hashCodeBuilder.append(name);
        hashCodeBuilder.append(bio);
        hashCodeBuilder.append(firstName);
        hashCodeBuilder.append(lastName);
        hashCodeBuilder.append(title);
        hashCodeBuilder.append(email);
        hashCodeBuilder.append(organization);
        hashCodeBuilder.append(website);
        hashCodeBuilder.append(gplus);
        hashCodeBuilder.append(twitterId);
        hashCodeBuilder.append(showTwitter);
        hashCodeBuilder.append(facebook);
        hashCodeBuilder.append(avatarUrl);
        hashCodeBuilder.append(photoUrl);
        hashCodeBuilder.append(pageLink);
        return hashCodeBuilder.toHashCode();
    }
}
