package model.text;

/**
 * When an offer template shows: type "time" waits countdownTimeSec seconds, anything else shows
 * at once.
 */
public final class DelayConfig {
    public final int countdownTimeSec;
    public final String type;

    public DelayConfig(int countdownTimeSec, String type) {
        this.countdownTimeSec = countdownTimeSec;
        this.type = type;
    }
}
