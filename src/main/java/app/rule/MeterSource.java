package app.rule;

/**
 * Page-view meter and show-time store handed to the rule nodes; MeterStore keeps it in
 * SharedPreferences.
 */
public interface MeterSource {
    int getMeterCount(String articleId, String qualifier);

    long getMeterStartTime(String articleId, String qualifier);

    int recordPageView(String articleId, String qualifier, String userId);

    void resetMeter(long time, String articleId, String qualifier);

    void setLastShowTime(long lastShowKey, long lastShowMills);

    void setLastShowTimeByKey(String lastShowKey, long lastShowMills);
}
