/*
 * Renders one tutorial card from a serialized TutorialCards object and an int index passed as
 * arguments. With no url it fills a text card: the text, colors parsed from the object's color
 * strings, an icon chosen by the index, an optional fuel button that opens TcomActivity, and an
 * optional highlighted prefix. With a url it loads that image into the drawee view through
 * utils.ChangeUserImage2 and hides the text container. Any exception while filling the text card
 * makes the fragment call the activity's onBackPressed.
 */
package com.evlato.gt.Fragments.tcom;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evlato.gt.Activities.TcomActivity;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.tcom.DataTutorialCards;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TcomSampleFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TcomSampleFragment extends Fragment
{
	// the fragment initialization parameters
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private DataTutorialCards.TutorialCards mParam1;
	private int mParam2;
	String[] colors = {"#9a5eed", "#f9824a", "#66a0ff", "#ff4c99"};
	/**
	 * The eight entries repeat four drawables, so an index from 0 to 7 picks an icon, and any
	 * other index throws inside the try and triggers the back press.
	 */
	int icons[] = {R.drawable.ic_tut_1, R.drawable.ic_tut_2, R.drawable.ic_tut_3, R.drawable.ic_tut_4, R.drawable.ic_tut_1, R.drawable.ic_tut_2, R.drawable.ic_tut_3, R.drawable.ic_tut_4};

	public TcomSampleFragment()
	{
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param param1 Parameter 1.
	 * @param param2 Parameter 2.
	 * @return A new instance of fragment TcomSampleFragment.
	 */
	public static TcomSampleFragment newInstance(DataTutorialCards.TutorialCards param1, int param2)
	{
		TcomSampleFragment fragment = new TcomSampleFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_PARAM1, param1);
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
			// If there are no arguments, mParam1 stays null and onCreateView fails on its url
			// check, which is outside the try.
			mParam1 = (DataTutorialCards.TutorialCards) getArguments().getSerializable(ARG_PARAM1);
			mParam2 = getArguments().getInt(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_tcom_sample, container, false);

		if (mParam1.url == null)
		{
			TextView textView = (TextView) view.findViewById(R.id.tv);
			CardView cv = (CardView) view.findViewById(R.id.card);
			ImageView iv = (ImageView) view.findViewById(R.id.iv);
			ImageView bottom_iv = (ImageView) view.findViewById(R.id.bottom_iv);
			try
			{
				textView.setOnClickListener(null);
				textView.setText(mParam1.text);
				// Color.parseColor throws on a malformed color string, which the catch below
				// handles.
				textView.setTextColor(Color.parseColor(mParam1.Textcolor));
				iv.setImageResource(icons[mParam2]);
				cv.setCardBackgroundColor(Color.parseColor(mParam1.BackgroundColor));
				// When onclick is set, bottom_iv becomes a fuel button that starts TcomActivity
				// with the extra "TcomActivity_intent" set to "fuel".
				if (mParam1.onclick)
				{
					bottom_iv.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							Intent intent = new Intent(getActivity(), TcomActivity.class);
							intent.putExtra("TcomActivity_intent", "fuel");
							getActivity().startActivity(intent);
						}
					});
					// The background and image are cleared first so that only the fuel drawable
					// shows.
					bottom_iv.setBackgroundResource(0);
					bottom_iv.setImageResource(0);
					bottom_iv.setImageResource(R.drawable.fuel);
				}
				if (!mParam1.iconVisible)
				{
					iv.setVisibility(View.GONE);
				}
				// A nonzero start or end switches to the highlighted style, which sets the text
				// size to 16 and always uses ic_tut_4 whatever the index. For example, with start
				// = 5 and end = 10, the first 5 characters take HighlightedColor and the first 10
				// are drawn 1.3 times larger. Both offsets must lie within the text, or setSpan
				// throws and the catch backs out.
				if ((mParam1.start != 0) || (mParam1.end != 0))
				{
					textView.setTextSize(16);
					iv.setImageResource(0);
					iv.setImageResource(R.drawable.ic_tut_4);
					Spannable WordtoSpan = new SpannableString(mParam1.text);
					WordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor(mParam1.HighlightedColor)), 0, mParam1.start, 0);
					WordtoSpan.setSpan(new RelativeSizeSpan(1.3f), 0, mParam1.end, 0);

					textView.setText(WordtoSpan);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// The whole card is abandoned on any failure instead of being shown half-filled.
				getActivity().onBackPressed();
			}
		} else
		{
			SimpleDraweeView sdv = (SimpleDraweeView) view.findViewById(R.id.sdv);
			utils.ChangeUserImage2(sdv, mParam1.url);
			LinearLayout main_container_tutorial = (LinearLayout) view.findViewById(R.id.main_container_tutorial);
			main_container_tutorial.setVisibility(View.GONE);
		}
		return view;
	}
}
