/*
 * Shows a flippable card dialog for choosing a from date and a to date, which are kept in
 * GtropyLocationApplication rather than in the fragment. Building the view resets both stored
 * dates to today. The date fields open DatePickerDialogs capped at today, and next and back flip
 * the card between its faces. Show reads both stored dates back as yyyy-MM-dd. If the end is on or
 * after the start, it toasts the range, dismisses and calls the listener with an empty string;
 * otherwise it shows only an error toast.
 */
package com.evlato.gt.Fragments.DialogFragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.FlipAnimation;
import com.evlato.gt.Utilities.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ConsineeDialogFragment extends DialogFragment implements View.OnClickListener{
		private String mParam1;
		private String mParam2;
		private OnFragmentInteractionListener mListener;
		private Context context=null;
		private TextView next;
		private TextView show;
		private TextView date;
		private TextView monthyear;
		private TextView date1;
		private TextView monthyear1;
		private View back;
		/**
		 * Indexed by Calendar's zero-based month, 0 for January to 11 for December, so the date
		 * rows use the month value directly while the stored dates get month+1.
		 */
		public static String months[] = {"Jan", "Feb", "Mar", "Apr",
				"May", "Jun", "Jul", "Aug", "Sep",
				"Oct", "Nov", "Dec"
		};
		private View rootLayout;
		private View cardFace;
		private View cardBack;

		public ConsineeDialogFragment() {
				// Required empty public constructor
		}

		/**
		 * mListener is set only here. The framework rebuilds fragments with the empty constructor,
		 * so after re-creation there is no listener and Show only dismisses.
		 */
		public ConsineeDialogFragment(Context con, OnFragmentInteractionListener mListener) {
				context=con;
				this.mListener=mListener;
		}




		@Override
		public void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

				// Inflate the layout for this fragment
				View view=inflater.inflate(R.layout.fragment_consinee_dialog, container, false);
				// requestFeature has to run before the dialog's content is set, which
				// DialogFragment does after onCreateView returns.
				getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				rootLayout=  view.findViewById(R.id.main_activity_root);
				cardFace=  view.findViewById(R.id.main_activity_card_face);
				next= view.findViewById(R.id.next);
				show= view.findViewById(R.id.show);
				date= view.findViewById(R.id.date);
				date1= view.findViewById(R.id.date1);
				monthyear= view.findViewById(R.id.monthyear);
				monthyear1=  view.findViewById(R.id.monthyear1);
				back= view.findViewById(R.id.back);
				cardBack = view.findViewById(R.id.main_activity_card_back);
				back.setOnClickListener(this);
				next.setOnClickListener(this);
				date.setOnClickListener(this);
				date1.setOnClickListener(this);
				show.setOnClickListener(this);
				setupdates();
				return view;
		}
		/**
		 * Example: a day in March gives MONTH 2, so the rows show "Mar" and the stored dates get
		 * month 3. Because this runs on every view creation, reopening the dialog discards earlier
		 * picks and both dates start out equal.
		 */
		private void setupdates(){
				Calendar cal = Calendar.getInstance();

				final int year=cal.get(Calendar.YEAR);
				final int month=cal.get(Calendar.MONTH);
				final int day=cal.get(Calendar.DAY_OF_MONTH);
				date.setText(String.valueOf(day));
				monthyear.setText(String.valueOf(months[month]+"   "+year));
				date1.setText(String.valueOf(day));
				monthyear1.setText(String.valueOf(months[month]+"   "+year));
				GtropyLocationApplication.setFromVehicleAnalysisDate(day,month+1,year);
				GtropyLocationApplication.setToVehicleAnalysisDate(day,month+1,year);
		}
		// interface to communicate between dialog and calling object
		public interface OnFragmentInteractionListener {
				public void onFragmentInteraction(String data);
		}

		// Method to flip card
		private void flipCard(View v) {
				FlipAnimation flipAnimation = new FlipAnimation(cardFace, cardBack);

				// A hidden face means the back is showing, so the animation runs in reverse to
				// turn back to the face; next and back both land here.
				if (cardFace.getVisibility() == View.GONE) {
						flipAnimation.reverse();
				}
				rootLayout.startAnimation(flipAnimation);
		}

		@Override
		public void onClick(View view) {
				switch (view.getId()){
						case R.id.next:
								flipCard(view);
								break;
						case R.id.date:
								DatePickerDialog dialog = checkDate(R.id.date);
								// setMaxDate with the current time blocks any day after today.
								dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
								dialog.show();
								break;
						case R.id.date1:
								DatePickerDialog dialog1 = checkDate(R.id.date1);
								dialog1.getDatePicker().setMaxDate(System.currentTimeMillis());
								dialog1.show();
								break;
						case R.id.back:
								flipCard(view);
								break;
						case R.id.show:
								SimpleDateFormat sdfo = new SimpleDateFormat("yyyy-MM-dd");
								Date startDate = null;
								Date endDate = null;
								try {
										startDate = sdfo.parse(GtropyLocationApplication.getFromVehicleAnalysisDate());
										endDate = sdfo.parse(GtropyLocationApplication.getToVehicleAnalysisDate());
								} catch (ParseException e) {
										e.printStackTrace();
								}
								// Date.compareTo returns exactly -1, 0 or 1, so 1 means the end is
								// later than the start and 0 means the same day. An end before the
								// start gives -1, which keeps the dialog open with an error toast.
								if (endDate.compareTo(startDate)==1) {
										Toast.makeText(getActivity(),"From "+GtropyLocationApplication.getFromVehicleAnalysisDate()+" To "+GtropyLocationApplication.getToVehicleAnalysisDate(),Toast.LENGTH_SHORT).show();
										dismiss();
										if (mListener != null) {
												mListener.onFragmentInteraction("");
										}
								}
								else if(endDate.compareTo(startDate)==0){
										Toast.makeText(getActivity(), "Date " + GtropyLocationApplication.getFromVehicleAnalysisDate(), Toast.LENGTH_SHORT).show();
										dismiss();
										if (mListener != null) {
												mListener.onFragmentInteraction("");
										}
								}
								else {
										Toast.makeText(getActivity(),R.string.text_start_date_should_be_less_than_ending_date,Toast.LENGTH_SHORT).show();
								}
								LogUtils.debug("Compare",""+endDate.compareTo(startDate));
								break;
				}

		}
		/**
		 * Each picker opens at today rather than at the stored date. The month it reports is
		 * zero-based, so month+1 is stored, and id decides whether the from or the to row and
		 * stored date change.
		 */
		private DatePickerDialog checkDate(final int id){
				Calendar cal = Calendar.getInstance();
				int year=cal.get(Calendar.YEAR);
				int month=cal.get(Calendar.MONTH);
				int day=cal.get(Calendar.DAY_OF_MONTH);
				return new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
								if(id==R.id.date) {
										date.setText(String.valueOf(dayOfMonth));
										monthyear.setText(String.valueOf(months[month] + "   " + year));
										GtropyLocationApplication.setFromVehicleAnalysisDate(dayOfMonth,month+1,year);
								}
								else if(id==R.id.date1) {
										GtropyLocationApplication.setToVehicleAnalysisDate(dayOfMonth,month+1,year);
										date1.setText(String.valueOf(dayOfMonth));
										monthyear1.setText(String.valueOf(months[month] + "   " + year));
								}
						}
				},year,month,day);

		}
}
