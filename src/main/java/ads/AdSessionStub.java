/*
 * Subclass of g_2 created with the fixed argument 27; callers must handle the checked reflection
 * exceptions its constructor declares.
 */
package ads;

import android.support.v4.media.g_2;

import java.lang.reflect.InvocationTargetException;

public final class AdSessionStub extends g_2 {
    public AdSessionStub() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        super(27);
    }
}
