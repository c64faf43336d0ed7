/*
 * Lists notification terms as rows with title, description, a round avatar and an on/off
 * indicator, using the AccountEntity fields name, email, token and signedIn as they stand. Each
 * bind writes the shown state into switchStates under the term id, and the TermToggleListener
 * objects update that map and the visible groups when an icon is tapped.
 */
package app.notifications;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.db.entities.AccountEntity;

import app.download.ui.DiffCallback;
import app.support.CursorQueries;

import java.util.HashMap;

public final class NotificationTermsAdapter extends ListAdapter {
    public static final DiffCallback DIFF_CALLBACK = new DiffCallback(12);
    public final TermsToggleCallback listener;
    public final HashMap switchStates;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TermViewHolder termVH = (TermViewHolder) viewHolder;
        AccountEntity term = (AccountEntity) getItem(i);
        termVH.titleView.setText(CursorQueries.fromHtml(term.name));
        termVH.descriptionView.setText(CursorQueries.fromHtml(term.email));
        // token is used as the avatar image source, shown with a placeholder and a circle crop.
        RequestBuilder requestBuilder = (RequestBuilder) Glide.with(termVH.itemView.getContext()).load(term.token).placeholder(R.drawable.launch_screen);
        requestBuilder.getClass();
        ((RequestBuilder) requestBuilder.circleCrop()).into(termVH.avatarView);
        // Exactly one of the two groups is visible, and rebinding resets both the groups and the
        // map entry to the entity's signedIn value.
        termVH.statusOnGroup.setVisibility(term.signedIn ? View.VISIBLE : View.GONE);
        termVH.statusOffGroup.setVisibility(!term.signedIn ? View.VISIBLE : View.GONE);
        termVH.adapter.switchStates.put(term.id, term.signedIn);
        // Action 0 goes on the "on" icon and switches the term off; action 1 goes on the "off"
        // icon and switches it on.
        TermToggleListener onListener = new TermToggleListener(termVH, term, 0);
        termVH.notificationOnIcon.setOnClickListener(onListener);
        TermToggleListener offListener = new TermToggleListener(termVH, term, 1);
        termVH.notificationOffIcon.setOnClickListener(offListener);
    }

    public NotificationTermsAdapter(TermsToggleCallback listener) {
        super(DIFF_CALLBACK);
        switchStates = new HashMap();
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TermViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notification_setting_term, viewGroup, false));
    }
}
