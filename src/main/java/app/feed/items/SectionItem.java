/*
 * Wrapper for a TopPostsSection that acts as a CountProvider reporting a count of 3. Equality and
 * hash come from the Apache Commons Lang builders applied to the section alone.
 */
package app.feed.items;

import com.lorlevex.news.server.json.TopPostsResponse;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * @brief Wraps a {@link TopPostsResponse.TopPostsSection} with equality/hashcode handling and a fixed count.
 */
public final class SectionItem implements CountProvider {
    public final TopPostsResponse.TopPostsSection section;
    public SectionItem(TopPostsResponse.TopPostsSection section) {
        this.section = section;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof also rejects null.
        if (!(obj instanceof SectionItem)) {
            return false;
        }
        SectionItem rhs = (SectionItem) obj;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.section, rhs.section);
        return equalsBuilder.isEquals();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder();
        hashCodeBuilder.append(section);
        return hashCodeBuilder.toHashCode();
    }

    @Override
    public int count() {
        // Fixed at 3, whatever the section holds.
        return 3;
    }
}
