/*
 * Turns a TopPostsResponse into one flat list of mixed rows and draws it in a RecyclerView.
 * setSections rebuilds that list and redraws it. getItemViewType picks one of three kinds by each
 * row's class, onCreateViewHolder inflates that kind's layout, and onBindViewHolder fills it from
 * the row at that position. The fragment given to the constructor is what getHost returns to the
 * SectionViewHolder rows, which take this adapter as their owner.
 */
package com.lorlevex.news.features.schedule;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.server.json.TopPostsResponse;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.download.ui.ClickDispatcher;
import app.model.LiveTicker;
import sections.SectionFragment;
import sections.SectionViewHolder;

/**
 * The rows of the Schedule tab: for each section its title row, then for each of its schedules the
 * date, then each timetable entry's time and title, "LIVE" beside an entry whose live is "1".
 */
public final class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionViewHolder.Owner {
	/** ClickDispatcher's section kind: a tap on a section's title row. */
	private static final int SECTION_CLICK = 19;

	private final ScheduleFragment fragment;
	/** Sections, schedules and timetable entries, in the order they are shown. */
	private final List<Object> rows = new ArrayList<>();

	public ScheduleAdapter(ScheduleFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public SectionFragment getHost()
	{
		return fragment;
	}

	public void setSections(TopPostsResponse response)
	{
		rows.clear();
		for (TopPostsResponse.TopPostsSection section : response.sections)
		{
			rows.add(section);
			// A section without schedules still gets its title row, and a schedule with a null
			// timetable still gets its date row; a section with two schedules of three entries
			// each yields 1 + 2 × (1 + 3) = 9 rows.
			if (section.schedules == null) continue;
			for (TopPostsResponse.Schedule schedule : section.schedules)
			{
				rows.add(schedule);
				if (schedule.timetable != null) rows.addAll(schedule.timetable);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position)
	{
		Object row = rows.get(position);
		// Kinds are 0 for a section, 1 for a schedule and 2 for anything else; binding casts every
		// kind-2 row to LiveTicker, so timetable entries must be LiveTickers.
		return row instanceof TopPostsResponse.TopPostsSection ? 0 : row instanceof TopPostsResponse.Schedule ? 1 : 2;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		if (viewType == 0)
		{
			return new SectionViewHolder(this, inflater.inflate(R.layout.item_schedule_section, parent, false));
		}
		int layout = viewType == 1 ? R.layout.item_schedule_date : R.layout.item_schedule_entry;
		// RecyclerView.ViewHolder is abstract, hence the empty subclass; these rows are filled by
		// id lookups on each bind.
		return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {};
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		Object row = rows.get(position);
		View view = holder.itemView;
		if (row instanceof TopPostsResponse.TopPostsSection)
		{
			TopPostsResponse.TopPostsSection section = (TopPostsResponse.TopPostsSection) row;
			((TextView) view.findViewById(R.id.section_title)).setText(section.title);
			view.setOnClickListener(new ClickDispatcher(SECTION_CLICK, holder, section));
		}
		else if (row instanceof TopPostsResponse.Schedule)
		{
			((TextView) view.findViewById(R.id.schedule_date)).setText(((TopPostsResponse.Schedule) row).date);
		}
		else
		{
			LiveTicker entry = (LiveTicker) row;
			// The timestamp is in seconds and Date wants milliseconds: 3600 becomes 3,600,000, one
			// hour past the epoch, printed in the device's 12- or 24-hour style.
			DateFormat time = android.text.format.DateFormat.getTimeFormat(view.getContext());
			((TextView) view.findViewById(R.id.entry_time)).setText(time.format(new Date(entry.timestamp * 1000)));
			((TextView) view.findViewById(R.id.entry_title)).setText(entry.title);
			// Only the exact string "1" shows the badge; a null or any other value hides it with
			// GONE, so it takes no space.
			view.findViewById(R.id.entry_live).setVisibility("1".equals(entry.live) ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public int getItemCount()
	{
		return rows.size();
	}
}
