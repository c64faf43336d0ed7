package subsmodel;

import java.util.List;

/**
 * Reply of googleplay/inquiry: the account's Google Play subscriptions as the backend knows them.
 */
public class PlaySubsResponse {
    public String status;
    public List<PlaySubscriptionItem> subscriptions;

    public boolean isSuccess() {
        return "ok".equals(status);
    }
}
