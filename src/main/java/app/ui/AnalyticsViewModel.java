package app.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity-wide record of the user's feed actions (for example 2 = share): how often each action
 * happened and when it last happened. The last recorded action is also offered as LiveData.
 */
public class AnalyticsViewModel extends ViewModel {

    /** One recorded action. */
    public static final class Action {
        public final int type;
        public final long time;

        public Action(int type, long time) {
            this.type = type;
            this.time = time;
        }
    }

    private final Map<Integer, Integer> counts = new HashMap<>();
    private final Map<Integer, Long> lastTimes = new HashMap<>();
    private final MutableLiveData<Action> lastAction = new MutableLiveData<>();

    /** Records that the action of the given type happened at time (ms since the epoch). */
    public void recordAction(int type, long time) {
        Integer count = counts.get(type);
        counts.put(type, count == null ? 1 : count + 1);
        lastTimes.put(type, time);
        lastAction.setValue(new Action(type, time));
    }

    /** How many times the action was recorded. */
    public int getCount(int type) {
        Integer count = counts.get(type);
        return count == null ? 0 : count;
    }

    /** When the action was last recorded; 0 when never. */
    public long getLastTime(int type) {
        Long time = lastTimes.get(type);
        return time == null ? 0L : time;
    }

    public LiveData<Action> getLastAction() {
        return lastAction;
    }
}
