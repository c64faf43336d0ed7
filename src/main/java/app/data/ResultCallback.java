/*
 * A one-method listener for an async result. PostDetailsCallback2 passes null when the fetch
 * fails.
 */
package app.data;

public interface ResultCallback {
    void onResult(Object obj);
}
