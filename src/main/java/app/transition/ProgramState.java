package app.transition;

import androidx.transition.TransitionValues;

/**
 * The captured values of one end of a visibility transition (start values when a view appears,
 * end values when it disappears). values may be null when the framework captured none.
 */
public final class ProgramState {
    public final TransitionValues values;

    public ProgramState(TransitionValues values) {
        this.values = values;
    }
}
