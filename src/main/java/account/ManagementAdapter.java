/*
 * Renders a list of ManagementItem rows and uses each item's type as its view type. Types 10 and
 * 14 are preference switches, 12 a section title, 13 the feed autoplay row, 15 padding, and any
 * other type a tappable page row. Switch and autoplay rows read their values from AppPreferences
 * shared preferences at each bind, and SwitchCheckListener writes changes back, so items carry
 * only a type and a title. DIFF_CALLBACK kind 2 decides which rows change when a new list is
 * submitted.
 */
package account;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.AppPreferences;

import app.download.ui.ClickDispatcher;
import app.download.ui.DiffCallback;
import app.player2.ClickRouter;

public final class ManagementAdapter
    extends ListAdapter {
  /**
   * The fragment is passed in, but it is kept only as ManagementHost.
   */
  public final ManagementHost host;
  public final AppPreferences appContainer;
  /**
   * One static instance shared by every adapter.
   */
  public static final DiffCallback DIFF_CALLBACK =
      new DiffCallback(2);

  public ManagementAdapter(Context context, AccountManagementFragment host) {
    super(DIFF_CALLBACK);
    appContainer = AppPreferences.getInstance(context);
    this.host = host;
  }


  @Override
  public final int getItemViewType(int position) {
    // Every list element must be a ManagementItem, or this cast throws ClassCastException.
    return ((ManagementItem)getItem(position)).type;
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    LayoutInflater factory = LayoutInflater.from(viewGroup.getContext());
    switch (viewType) {
      // Any type not listed below, for example 0 or 11, gets a PageItemViewHolder;
      // onBindViewHolder's default branch expects that holder.
      default:
        return new PageItemViewHolder(
            this,
            factory.inflate(R.layout.account_page_item, viewGroup, false));
      case 12:
        return new TitleViewHolder(
            factory.inflate(R.layout.account_management_title, viewGroup, false));
      case 13:
        return new AutoPlayViewHolder(
            this,
            factory.inflate(R.layout.account_management_autoplay, viewGroup, false));
      case 15:
        return new PaddingViewHolder(factory.inflate(R.layout.account_padding, viewGroup, false));
      // Both switch types share one holder, and onBindViewHolder chooses the preference key from
      // the item type.
      case 10:
      case 14:
        return new SwitchViewHolder(
            this,
            factory.inflate(R.layout.account_switch_item, viewGroup, false));
    }
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int type;
    switch (getItemViewType(position)) {
      case 10:
      case 14:
        SwitchViewHolder accountViewHolder = (SwitchViewHolder)holder;
        ManagementItem item = (ManagementItem)getItem(position);
        accountViewHolder.getClass();
        String name = item.title;
        accountViewHolder.titleView.setText(name);

        SwitchViewHolder switchViewHolder = accountViewHolder;
        ManagementAdapter adapter = switchViewHolder.adapter;
        Switch build = switchViewHolder.rSwitch;
        type = item.type;

        // The defaults differ: screen-off playback is false and article autoplay is true, so
        // before any change row 10 shows off and row 14 shows on.
        if (type == 10) {
          build.setChecked(((SharedPreferences)adapter.appContainer.sharedPreferences).getBoolean("pref_play_when_screen_off", false));
          // A new listener is attached on each bind so a recycled holder writes the key of its
          // current row.
          build.setOnCheckedChangeListener(
              new SwitchCheckListener(switchViewHolder,
                  0));
        } else if (type == 14) {
          build.setChecked(((SharedPreferences)adapter.appContainer.sharedPreferences).getBoolean("pref_auto_play_when_open_article", true));
          build.setOnCheckedChangeListener(
              new SwitchCheckListener(switchViewHolder, 1));
        }
        return;
      case 12:
        TitleViewHolder titleViewHolder = (TitleViewHolder)holder;
        ManagementItem item2 = (ManagementItem)getItem(position);
        titleViewHolder.getClass();
        String title = item2.title;
        titleViewHolder.titleView.setText(title);
        return;
      case 13:
        AutoPlayViewHolder autoPlayViewHolder = (AutoPlayViewHolder)holder;
        ManagementItem item3 = (ManagementItem)getItem(position);
        autoPlayViewHolder.getClass();
        String title2 = item3.title;
        autoPlayViewHolder.titleView.setText(title2);
        // An unset preference reads as 1, so the row shows off with mode 0. A value of 2 shows
        // wifi only with mode 1, and 3 shows always on with mode 2. Any other value leaves mode
        // and valueView unchanged.
        type = ((SharedPreferences)autoPlayViewHolder.adapter
            .appContainer
            .sharedPreferences)
            .getInt("pref_playback_in_feed_videos",
                1);
        android.content.res.Resources resources;
        if (type != 1) {
          if (type != 2) {
            if (type == 3) {
              autoPlayViewHolder.mode = 2;
              AutoPlayViewHolder autoPlayViewHolder2 = autoPlayViewHolder;
              resources = autoPlayViewHolder.itemView.getResources();
              autoPlayViewHolder2.valueView.setText(resources.getString(R.string.always_on));
            }
          } else {
            autoPlayViewHolder.mode = 1;
            AutoPlayViewHolder autoPlayViewHolder3 = autoPlayViewHolder;
            resources = autoPlayViewHolder.itemView.getResources();
            autoPlayViewHolder3.valueView.setText(resources.getString(R.string.wifi_only));
          }
        } else {
          autoPlayViewHolder.mode = 0;
          AutoPlayViewHolder autoPlayViewHolder4 = autoPlayViewHolder;
          resources = autoPlayViewHolder.itemView.getResources();
          autoPlayViewHolder4.valueView.setText(resources.getString(R.string.off));
        }
        // ClickRouter kind 5 handles taps on the row, which lead to the fragment's autoplay
        // dialog.
        autoPlayViewHolder.itemView.setOnClickListener(new ClickRouter(autoPlayViewHolder, 5));
        return;
      case 15:
        // Padding rows have nothing to bind.
        return;
      default:
        PageItemViewHolder viewHolder = (PageItemViewHolder)holder;
        ManagementItem item4 = (ManagementItem)getItem(position);

        viewHolder.getClass();
        String title3 = item4.title;
        viewHolder.titleView.setText(title3);

        // ClickDispatcher kind 3 receives both the holder and the bound item.
        viewHolder.itemView.setOnClickListener(new ClickDispatcher(3, viewHolder, item4));
    }
  }
}
