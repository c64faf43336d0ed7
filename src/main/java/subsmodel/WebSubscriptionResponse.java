package subsmodel;

import java.util.Map;

/**
 * Reply of list_subscription: per product, the payments keyed by payment id. Dates are strings
 * such as "2024-01-01 10:00:00 UTC"; the interval is intervalCount times intervalUnit (day, week,
 * month or year).
 */
public class WebSubscriptionResponse {
    public String status;
    public Map<String, Map<String, Payment>> subscriptions;

    public static class Payment {
        public String name;
        public String detail;
        public String variant;
        public String startDate;
        public String endDate;
        public int intervalCount;
        public String intervalUnit;
    }
}
