package tasks;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.File;

import app.settings.MediaViewModel;

/**
 * Background task; the kind says which. Kind 6 (ReportBugActivity): zips the log folder, with
 * the given password (AES), into the cache directory under the given name. The view model gets
 * the zip's content URI in imageUri (null when zipping failed), then its isLoading turns false.
 */
public final class TaskRunnable implements Runnable {

    private static final String TAG = "TaskRunnable";

    public final MediaViewModel viewModel;
    public final Context context;
    public final File folder;
    public final String zipName;
    public final String password;
    public final int kind;

    public TaskRunnable(MediaViewModel viewModel, Context context, File folder, String zipName,
            String password, int kind) {
        this.viewModel = viewModel;
        this.context = context;
        this.folder = folder;
        this.zipName = zipName;
        this.password = password;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6:
                zipLogs();
                return;
            default:
                throw new IllegalStateException("Unknown task kind " + kind);
        }
    }

    private void zipLogs() {
        Uri result = null;
        try {
            File zip = new File(context.getCacheDir(), zipName);
            if (zip.exists() && !zip.delete()) {
                Log.w(TAG, "could not replace " + zip);
            }
            ZipParameters parameters = new ZipParameters();
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(EncryptionMethod.AES);
            ZipFile zipFile = new ZipFile(zip, password.toCharArray());
            zipFile.addFolder(folder, parameters);
            zipFile.close();
            result = contentUri(zip);
        } catch (Exception e) {
            Log.w(TAG, "zipping the logs failed", e);
        }
        viewModel.imageUri = result;
        viewModel.isLoading.postValue(Boolean.FALSE);
    }

    /** A shareable URI of the file: through the app's FileProvider when one is declared. */
    private Uri contentUri(File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }
}
