/*
 * Callback reporting overall progress as a single float completion percentage.
 */
package playcore.progress;

public abstract interface ByteProgressListener {

  public abstract void onProgress(float totalPercentComplete);
}
