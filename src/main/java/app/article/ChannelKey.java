package app.article;

import app.model.LiveEvent;

/**
 * Value key made of a live event and a label. Its equality decides whether the observer
 * republishes a channel key.
 */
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
        // This is an exact class match, not instanceof. Both fields feed equals and hashCode
        // alike, which keeps the two consistent.
        if (obj == null || ChannelKey.class != obj.getClass()) {
            return false;
        }
        ChannelKey channelKey = (ChannelKey) obj;
        oc.a_2 equalsBuilder = new oc.a_2();
        equalsBuilder.c(this.payload, channelKey.payload);
        equalsBuilder.c(this.label, channelKey.label);
        return equalsBuilder.a;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        oc.b_2 hashCodeBuilder = new oc.b_2();
        hashCodeBuilder.c(this.payload);
        hashCodeBuilder.c(this.label);
        return hashCodeBuilder.b;
    }
}
