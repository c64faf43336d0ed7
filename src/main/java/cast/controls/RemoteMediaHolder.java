package cast.controls;

import androidx.annotation.NonNull;

import app.cast2.CastSession;
import app.media.ClockSource;

/**Holds the remote media client of the connected session; the other callbacks are empty hooks.*/
public abstract class RemoteMediaHolder {


    private ClockSource cast;

    public ClockSource getRemoteMediaClient() {
        return cast;
    }


    public void onSessionConnected(@NonNull CastSession castSession) {
        cast = castSession != null ? castSession.getRemoteMediaClient() : null;
    }

    public void onSessionEnded() {
        cast = null;
    }

    public void onSendingRemoteMediaRequest() {
    }

    public void onMediaStatusUpdated() {
    }
}
