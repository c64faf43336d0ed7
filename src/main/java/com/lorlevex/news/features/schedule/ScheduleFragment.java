/*
 * Shows the Schedule list: onViewCreated sets up a vertical RecyclerView with a ScheduleAdapter
 * and feeds the repository's programme schedule into it, and each delivered response replaces all
 * rows.
 */
package com.lorlevex.news.features.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

import app.core.AppComponents;
import sections.SectionFragment;

/**
 * The Schedule tab: the programme sections of get_program_and_schedule, each with its title row (a tap
 * opens the section's channel page) and its schedules.
 */
public class ScheduleFragment extends SectionFragment {

	public static ScheduleFragment newInstance()
	{
		return new ScheduleFragment();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_schedule, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		RecyclerView list = view.findViewById(R.id.recycler_view);
		list.setLayoutManager(new LinearLayoutManager(getContext()));
		ScheduleAdapter adapter = new ScheduleAdapter(this);
		list.setAdapter(adapter);
		// Observing under the view's lifecycle owner ends the subscription when the view is
		// destroyed, so a view recreated later gets its own adapter and observer, and no observer
		// writes into a list that is gone.
		AppComponents.getInstance(requireContext()).postRepository.getProgramSchedule()
				.observe(getViewLifecycleOwner(), adapter::setSections);
	}
}
