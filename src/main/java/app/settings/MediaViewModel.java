package app.settings;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.o0_2;

public final class MediaViewModel extends AndroidViewModel {
    /**
     * isLoading starts as Boolean.FALSE, and imageUri stays null until it is assigned.
     */
    public final o0_2 isLoading = new o0_2(Boolean.FALSE);
    public Uri imageUri;

    public MediaViewModel(@NonNull Application application) {
        super(application);
    }
}
