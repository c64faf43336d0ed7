/*
 * Pairs a parsed live event with a chat URL label as a value key. Equality and hash both cover the
 * two fields, so an unchanged key can be detected and not republished. Either field may be null,
 * and two keys with both fields null are equal.
 */
package app.article;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import app.model.LiveEvent;

public final class ChannelKey {
    public final String label;
    public final LiveEvent payload;

    public ChannelKey(LiveEvent liveEvent, String str) {
        this.payload = liveEvent;
        this.label = str;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class rather than instanceof; since the class is final, the two
        // checks agree.
        if (obj == null || ChannelKey.class != obj.getClass()) {
            return false;
        }
        ChannelKey channelKey = (ChannelKey) obj;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.payload, channelKey.payload);
        equalsBuilder.append(this.label, channelKey.label);
        return equalsBuilder.isEquals();
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Built from the same two fields as equals, so equal keys hash alike.
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder();
        hashCodeBuilder.append(this.payload);
        hashCodeBuilder.append(this.label);
        return hashCodeBuilder.toHashCode();
    }
}
