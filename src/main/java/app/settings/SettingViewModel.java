package app.settings;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.k1_2;
import androidx.lifecycle.n0_2;
import androidx.lifecycle.o0_2;

import app.core.AppComponents;
import app.data.PostListState;
import app.data.PostRepository;
import app.player2.ResultObserver;

import purchases.DispatchFunction;

public final class SettingViewModel extends AndroidViewModel {
    public final PostRepository repository;

    public final o0_2 trigger = new o0_2();
    public final PostListState messageEvent = new PostListState(false);
    public final n0_2 result = new n0_2();

    public SettingViewModel(@NonNull Application application) {
        super(application);
        // The repository is taken from this application's AppComponents instead of being built
        // here.
        this.repository = AppComponents.getInstance(application).apiRepository;

        // Wired once, in the constructor. trigger receives the LongPair values that
        // SettingObserver publishes.
        this.result.n(k1_2.c(this.trigger, new DispatchFunction(this, 6)), new ResultObserver(this, 13));
    }
}
