/*
 * Unwraps the holder produced for a request into the LiveData that switchMap should follow,
 * reading the field chosen by kind. Kinds 0 and 3 both read ReadStateHolder, and any kind above 5
 * reads AuthStateHolder. The argument's type must match the kind, or the cast throws.
 */
package app.login;

import app.data.AuthStateHolder;
import app.data.LikeStateHolder;
import app.data.LiveDataHolder;
import app.data.ReadStateHolder;
import app.data.SubsStateHolder;
import app.data.LoginStateHolder;

import kotlin.jvm.functions.Function1;

public final class FieldMapper implements Function1 {

    public final int kind;

    public FieldMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0:
                return ((ReadStateHolder) o).state;
            case 1:
                return ((LoginStateHolder) o).state;
            case 2:
                return ((LiveDataHolder) o).liveData;
            case 3:
                return ((ReadStateHolder) o).state;
            case 4:
                return ((LikeStateHolder) o).state;
            case 5:
                return ((SubsStateHolder) o).state;
            default:
                return ((AuthStateHolder) o).state;
        }
    }
}
