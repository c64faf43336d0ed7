package app.data;

public final class LiveDataHolder {

    /**
     * The field is final, so the holder always refers to the liveData it was constructed with.
     */
    public final androidx.lifecycle.j0_2 liveData;

    public LiveDataHolder(androidx.lifecycle.o0_2 liveData) {
        this.liveData = liveData;
    }

}
