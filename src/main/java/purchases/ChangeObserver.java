/*
 * Observer that serves PlaySubscriptionViewModel in two modes chosen by kind: kind 0 forwards the
 * changed subscription list to localSubscriptions, and any other kind posts the first subscription
 * still active, or null, to playSubscriptions.
 */
package purchases;

import android.util.Log;

import androidx.lifecycle.Observer;

import com.lorlevex.news.db.entities.PlaySubscription;

import app.rule.NodeResultCache;

import java.util.Iterator;
import java.util.List;

public final class ChangeObserver implements Observer {
    public final int kind;
    public final PlaySubscriptionViewModel owner;


    public ChangeObserver(PlaySubscriptionViewModel owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {

        switch (kind) {
            case 0:
            {

                PlaySubscriptionViewModel playSubscriptionViewModel = owner;
                List list = (List) obj;

                playSubscriptionViewModel.getClass();
                Log.d("SubscriptionViewModel", "onChanged playSubscriptions from localDataSource.playSubscriptionList");


                playSubscriptionViewModel.localSubscriptions.postValue(list);
                return;
            }
            default:
            {


                PlaySubscriptionViewModel playSubscriptionViewModel = this.owner;
                // The list must not be null; a null value would fail at iterator().
                List list = (List) obj;
                playSubscriptionViewModel.getClass();

                // First subscription that is still active, or null when none is
                Iterator it = list.iterator();
                Object next;

                while (true) {

                    if (!it.hasNext()) {
                        next = null;
                        break;
                    } else {

                        next = it.next();
                        PlaySubscription playSubscription = (PlaySubscription) next;
                        // Active means activeUntilMillisec is greater than
                        // NodeResultCache.getTimeSinceFetch(); with that value at 1000 and entries
                        // ending at 500 and 2000, the second is posted.
                        if (NodeResultCache.getTimeSinceFetch() < playSubscription.activeUntilMillisec) {
                            break;
                        }
                    }
                }

                // postValue lets the change arrive from any thread; an empty list or no active
                // entry posts null.
                playSubscriptionViewModel.playSubscriptions.postValue(next);


            }
        }
    }
}
