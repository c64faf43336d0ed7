package time;

/**
 * A calendar period of an ISO 8601 duration (PnYnMnWnD).
 */
public final class Duration {
    public int years;
    public int months;
    public int weeks;
    public int days;

    public Duration(int years, int months, int weeks, int days) {
        this.years = years;
        this.months = months;
        this.weeks = weeks;
        this.days = days;
    }
}
