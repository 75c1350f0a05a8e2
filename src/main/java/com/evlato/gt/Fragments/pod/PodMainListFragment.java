/*
 * Shows POD trip records in a RecyclerView under a toolbar whose title and tap handling depend on
 * two int flags from the arguments. The trip list is passed through a static field set by
 * newInstance, so all instances share one list, and it must be set before onCreateView builds the
 * adapter. Typing in the toolbar search box filters through the adapter's filter, while submitting
 * a query has searchVehicle build a new adapter over the matching trips. Tapping a trip opens
 * FilePodFragment in container_pod, unless the unfiled list finds that trip's POD already saved.
 */
package com.evlato.gt.Fragments.pod;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Activities.PodActivity;
import com.evlato.gt.Adapter.PodTripAnalysisListCardAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.TripAnalysis;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PodMainListFragment extends Fragment
{
	// the fragment initialization parameters
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private int mParam1;
	private int mParam2;
	RecyclerView recyclerView;
	/**
	 * Static, so it is shared by every instance and outlives them; newInstance writes it and the
	 * adapter, the search item and searchVehicle read it, and only the context-menu listener
	 * checks it for null first.
	 */
	public static ArrayList<TripAnalysis> tripAnalysises;
	private MenuItem searchicon;
	private SearchView searchview;
	private PodTripAnalysisListCardAdapter.TripAnalysisCardInterface tripcardInterface;
	PodTripAnalysisListCardAdapter tripAnalysisListCardAdapter;

	public PodMainListFragment()
	{
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param param1 Parameter 1.
	 * @param param2 Parameter 2.
	 * @return A new instance of fragment PodMainListFragment.
	 */
	public static PodMainListFragment newInstance(ArrayList<TripAnalysis> tripAnalysises, int param1, int param2)
	{
		PodMainListFragment fragment = new PodMainListFragment();
		Bundle args = new Bundle();
		// The list goes into the static field rather than the Bundle, so only the two ints travel
		// in the arguments.
		fragment.tripAnalysises = tripAnalysises;
		args.putInt(ARG_PARAM1, param1);
		args.putInt(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			mParam1 = getArguments().getInt(ARG_PARAM1);
			mParam2 = getArguments().getInt(ARG_PARAM2);
		}
		setHasOptionsMenu(true);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		final View view;
		// Theme value 0 selects fragment_main_list and any other value selects
		// fragment_main_list_light.
		if (GtropyLocationApplication.getThemenew(getActivity()) == 0)
		{
			view = inflater.inflate(R.layout.fragment_main_list, container, false);
		} else
		{
			view = inflater.inflate(R.layout.fragment_main_list_light, container, false);
		}


		final Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		// The title is built from both flags: mParam1 = 0 and mParam2 = 0 give "P.O.D. Trip List",
		// while mParam1 = 1 and mParam2 = 1 give "Filed Non GPS P.O.D. Trip List".
		String title = (mParam2 == 0) ? "" : "Non GPS ";
		title += "P.O.D. Trip List";
		title = (mParam1 == 0) ? title : "Filed " + title;
		toolbar.setTitle(title);
		toolbar.inflateMenu(R.menu.pod_menu);
		// searchview is only assigned once the search item has been tapped, so this block is
		// skipped on the first creation of the view.
		if (searchview != null)
		{
			searchview.clearFocus();
			searchview.setIconified(false);
		}
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getActivity().onBackPressed();
			}
		});
		// The search item is shown only when the shared list has at least one trip.
		toolbar.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener()
		{
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				searchicon = toolbar.getMenu().findItem(R.id.searchView);
				if (searchicon != null)
				{
					if (tripAnalysises != null && tripAnalysises.size() > 0)
					{
						searchicon.setVisible(true);
					} else
					{
						searchicon.setVisible(false);
					}
				}
			}
		});
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				int id = item.getItemId();
				switch (id)
				{
					case R.id.qrciew:
						startScan();
						break;
					case R.id.searchView:
						// The action view is fetched and styled each time the search item is
						// tapped, and its hint and query listener are set again on every tap.
						searchview = (SearchView) item.getActionView();

						EditText searchEditText = (EditText) searchview.findViewById(R.id.search_src_text);
						searchEditText.setHintTextColor(Color.WHITE);
						searchEditText.setTextColor(Color.WHITE);
						ImageView mag = (ImageView) searchview.findViewById(R.id.search_mag_icon);
						mag.setImageResource(R.drawable.ic_arrow_back_black_24dp);
						// An empty list only shows a toast; otherwise the hint shows the count, so
						// 12 trips give "12 Trips".
						if (tripAnalysises.size() == 0)
						{
							Toast.makeText(getActivity(), getString(R.string.pull), Toast.LENGTH_LONG).show();
						}
						if (tripAnalysises.size() != 0)
						{
							try
							{
								searchview.setQueryHint(tripAnalysises.size() + " Trips");
							} catch (Exception e)
							{
								searchview.setQueryHint((tripAnalysises.size() - 1) + " Trips");
							}
						}
						// onQueryTextChange filters whatever adapter the field holds at that
						// moment, so after a submit it filters the search adapter built by
						// searchVehicle rather than the full list.
						searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener()
						{
							@Override
							public boolean onQueryTextSubmit(String query)
							{
								searchVehicle(query.toLowerCase());
								return true;
							}

							@Override
							public boolean onQueryTextChange(String newText)
							{
								LogUtils.debug("new Text", newText);
								tripAnalysisListCardAdapter.getFilter().filter(newText);
								return true;
							}
						});
						break;
				}
				return true;
			}
		});
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// On the unfiled list (mParam1 = 0) a trip whose podsaved is non-null and not the text
		// "null" counts as already filed and only gets a toast. Every other tap replaces
		// container_pod with FilePodFragment and adds a back-stack entry, so Back returns to this
		// list.
		tripcardInterface = new PodTripAnalysisListCardAdapter.TripAnalysisCardInterface()
		{
			@Override
			public void callback(TripAnalysis c, View v, int adapterPosition)
			{
				try
				{
					if (mParam1 == 0)
					{
						if (c.podsaved != null && !c.podsaved.equalsIgnoreCase("null"))
						{
							Toast.makeText(getActivity(), "POD already filled Please contact", Toast.LENGTH_LONG).show();
						} else
						{
							((PodActivity) getActivity()).getFragmentManagr().beginTransaction().replace(R.id.container_pod, FilePodFragment.newInstance(c, mParam2, mParam1), FilePodFragment.class.getName()).addToBackStack(FilePodFragment.class.getName()).commitAllowingStateLoss();
						}
					} else
					{
						((PodActivity) getActivity()).getFragmentManagr().beginTransaction().replace(R.id.container_pod, FilePodFragment.newInstance(c, mParam2, mParam1), FilePodFragment.class.getName()).addToBackStack(FilePodFragment.class.getName()).commitAllowingStateLoss();
					}
				} catch (Exception e)
				{
					LogUtils.debug("exception", String.valueOf(e.getMessage()));
				}
				// After any tap the search action view is collapsed so the list returns to its
				// normal toolbar.
				if (searchview != null)
				{
					toolbar.collapseActionView();
					searchview.setIconified(true);
				}
			}
		};
		// The adapter is built over the shared static list, so that list must be non-null by this
		// point.
		tripAnalysisListCardAdapter = new PodTripAnalysisListCardAdapter(getActivity(), tripAnalysises, tripcardInterface);
		recyclerView.setAdapter(tripAnalysisListCardAdapter);
		return view;
	}

	/**
	 * An empty key restores the full list in a fresh adapter. Any other key keeps the trips whose
	 * vehicle name, tracknumb, invoice, docnum, reformatted invoice date or destination contains
	 * it, case-insensitively, and shows them in a new adapter with its own tap handler.
	 */
	public void searchVehicle(String str)
	{

		String searchkey = str.toLowerCase();
		if (searchkey.length() == 0)
		{

			LogUtils.debug("vehicleList length", "" + tripAnalysises.size());
			tripAnalysisListCardAdapter = new PodTripAnalysisListCardAdapter(getActivity(), tripAnalysises, tripcardInterface);
			recyclerView.setAdapter(tripAnalysisListCardAdapter);
			tripAnalysisListCardAdapter.notifyDataSetChanged();
		} else
		{
			ArrayList<TripAnalysis> temarraylist = new ArrayList<>();
			// invoicedate is reformatted from "yyyy-MM-dd HH:mm:ss.SSS" to "dd-MM-yy hh:mm aa" so
			// the query is matched against that form. A null or unparseable date falls back to the
			// raw string or "".
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yy hh:mm aa");
			for (int i = 0; i < tripAnalysises.size(); i++)
			{
				Date d;
				String datetimee = "";
				TripAnalysis dt = tripAnalysises.get(i);
				try
				{
					d = sdf.parse(dt.invoicedate == null ? "" : dt.invoicedate);
					datetimee = sdf1.format(d);
				} catch (Exception e)
				{
					datetimee = dt.invoicedate == null ? "" : dt.invoicedate;
				}
				// A trip with a null or empty vehicle_name never matches. invoice and destination
				// are lowercased directly, so they must be non-null, while docnum falls back to
				// "". For example, key "ka01" matches a vehicle named "KA01AB1234".
				if (dt.vehicle_name != null)
				{
					if (!dt.vehicle_name.equalsIgnoreCase("") && (dt.vehicle_name.toLowerCase().contains(searchkey) || (String.valueOf(dt.tracknumb).toLowerCase().contains(searchkey)) || dt.invoice.toLowerCase().contains(searchkey) || (dt.docnum == null ? "" : dt.docnum).toLowerCase().contains(searchkey) || datetimee.toLowerCase().contains(searchkey) || dt.destination.toLowerCase().contains(searchkey)))
					{
						temarraylist.add(tripAnalysises.get(i));
					}
				}
			}
			// Taps on a search result replace the container without adding a back-stack entry. On
			// the unfiled list the podsaved check used on the main list applies.
			tripAnalysisListCardAdapter = new PodTripAnalysisListCardAdapter(getActivity(), temarraylist, new PodTripAnalysisListCardAdapter.TripAnalysisCardInterface()
			{
				@Override
				public void callback(TripAnalysis c, View v, int adapterPosition)
				{
					try
					{
						if (mParam1 == 0 && c.podsaved != null && !c.podsaved.equalsIgnoreCase("null"))
						{
							Toast.makeText(getActivity(), "POD already filled Please contact", Toast.LENGTH_LONG).show();
						} else
						{
							getFragmentManager().beginTransaction().replace(R.id.container_pod, FilePodFragment.newInstance(c, mParam2, mParam1), FilePodFragment.class.getName()).commitAllowingStateLoss();
						}
					} catch (Exception e)
					{
						LogUtils.debug("exception", String.valueOf(e.getMessage()));
					}
				}
			});
			recyclerView.setAdapter(tripAnalysisListCardAdapter);
			tripAnalysisListCardAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}


	/**
	 * The scan menu item only shows a "No match Found" alert whose Ok button dismisses it; nothing
	 * is scanned here.
	 */
	private void startScan()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Alert").setMessage("No match Found").setPositiveButton("Ok", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		}).show();
	}
}
