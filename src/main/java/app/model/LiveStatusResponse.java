package app.model;

/**
 * Status response whose data holds the live info.
 */
public class LiveStatusResponse {
    @t9.b_2("status")
    public String status;

    @t9.b_2("data")
    public LiveInfo data;

    public static class LiveInfo {
        @t9.b_2("id")
        public String id;

        @t9.b_2("interval")
        public int interval;

        @t9.b_2("liveCount")
        public int liveCount;
    }
}
