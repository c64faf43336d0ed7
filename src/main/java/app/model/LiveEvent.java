/*
 * Gson model of a live event's type, start and end times, and live-count API string, compared by
 * value.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class LiveEvent {
    @SerializedName("type")
    public String type;

    /**
     * startTime and endTime are primitive longs, so a missing JSON key leaves 0 rather than null.
     */
    @SerializedName("start_time")
    public long startTime;

    @SerializedName("end_time")
    public long endTime;

    @SerializedName("live_count_api")
    public String liveCountApi;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        var liveEvent = (LiveEvent) o;

        // All four fields take part; the order differs from hashCode, but the set of fields is the
        // same, so equal events hash alike.
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(startTime, liveEvent.startTime);
        equalsBuilder.append(endTime, liveEvent.endTime);
        equalsBuilder.append(type, liveEvent.type);
        equalsBuilder.append(liveCountApi, liveEvent.liveCountApi);
        return equalsBuilder.isEquals();
    }

    @Override
    public final int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder();
        hashCodeBuilder.append(type);
        hashCodeBuilder.append(startTime);
        hashCodeBuilder.append(endTime);
        hashCodeBuilder.append(liveCountApi);
        return hashCodeBuilder.toHashCode();
    }
}
