/*
 * Stand-in for the Cast runtime of Google Play services, which cannot run here: the Cast framework
 * loads its engine as a module of the Play services app, and no such app is on this machine. Every
 * CastContext.getSharedInstance call answers "no Cast context" (null), as the app's own code does
 * where the runtime fails (VideoActivity, CustomPlayerView), so screens that keep a Cast context
 * open without one. Robolectric applies it to the start and the tests (robolectric.properties).
 */
package stubs;

import android.content.Context;

import com.google.android.gms.cast.framework.CastContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CastContext.class)
public class ShadowCastContext {
    @Implementation
    protected static CastContext getSharedInstance(Context context) {
        return null;
    }
}
