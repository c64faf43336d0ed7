/*
 * Callbacks for each lifecycle stage of a CastConnectable session: starting, started, ending,
 * ended, resuming, resumed and suspended, plus start and resume failures. Failure, ended and
 * suspended callbacks carry an int, started and resuming carry a String, and resumed carries a
 * boolean.
 */
package app.cast2;

public interface SessionListener {
    void onSessionStarting(CastConnectable castSession);

    void onSessionStarted(CastConnectable castSession, String str);

    void onSessionStartFailed(CastConnectable castSession, int i);

    void onSessionEnding(CastConnectable castSession);

    void onSessionEnded(CastConnectable castSession, int i);

    void onSessionResuming(CastConnectable castSession, String str);

    void onSessionResumed(CastConnectable castSession, boolean z);

    void onSessionResumeFailed(CastConnectable castSession, int i);

    void onSessionSuspended(CastConnectable castSession, int i);
}
