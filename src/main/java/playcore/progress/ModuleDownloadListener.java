/*
 * Callbacks for a named module's download percentage, with listeners passed along, and its
 * completion.
 */
package playcore.progress;

import y9.ProgressListener;

public interface ModuleDownloadListener {

  public void onModuleProgress(String moduleName, float percentage,
                               ProgressListener[] progress_listeners);

  public void onModuleDone();

}
