/*
 * A view model that holds a loading flag as live data, starting at false, and an image URI that
 * starts null and is set directly.
 */
package app.settings;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public final class MediaViewModel extends AndroidViewModel {
    public final MutableLiveData isLoading = new MutableLiveData(Boolean.FALSE);
    public Uri imageUri;

    public MediaViewModel(@NonNull Application application) {
        super(application);
    }
}
