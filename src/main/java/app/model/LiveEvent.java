package app.model;

public class LiveEvent {
    @t9.b_2("type")
    public String type;

    @t9.b_2("start_time")
    public long startTime;

    @t9.b_2("end_time")
    public long endTime;

    @t9.b_2("live_count_api")
    public String liveCountApi;

    /**
     * Exact class match, comparing start and end times, type and liveCountApi.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        var liveEvent = (LiveEvent) o;

        oc.a_2 equalsBuilder = new oc.a_2();
        equalsBuilder.b(startTime, liveEvent.startTime);
        equalsBuilder.b(endTime, liveEvent.endTime);
        equalsBuilder.c(type, liveEvent.type);
        equalsBuilder.c(liveCountApi, liveEvent.liveCountApi);
        return equalsBuilder.a;
    }

    /**
     * Hashes the same four fields as equals. Keep both methods in step when fields change.
     */
    @Override
    public final int hashCode() {
        oc.b_2 hashCodeBuilder = new oc.b_2();
        hashCodeBuilder.c(type);
        hashCodeBuilder.b(startTime);
        hashCodeBuilder.b(endTime);
        hashCodeBuilder.c(liveCountApi);
        return hashCodeBuilder.b;
    }
}
