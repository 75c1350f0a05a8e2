/*
 * Renders one vehicle's summary card from the VehicleInfo and page position stored in the fragment
 * arguments, and changes which fields, colours and tutorial spotlights appear by login and user
 * type. A tap on the card goes through callback. For dealer logins it builds a grid menu whose
 * entries open other screens, share text, or request a time-limited link through Retrofit and show
 * the result. The speaker control reads the location aloud one word per utterance;
 * RestartUntillEnd and the utterance listener share count, all and SpeakingWordsArray. The
 * live-map entry starts a 30-second timer that runs a tracking fetch and queues the returned
 * points in prodQueue. With three or more points it opens a live-map screen.
 */
package com.evlato.gt.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.nkzawa.socketio.client.Socket;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.evlato.gt.Adapter.GridMenuAdapter;
import com.evlato.gt.Adapter.VehicleListCardAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.MapsModel;
import com.evlato.gt.CustomObserver.VehicleCardInterface;
import com.evlato.gt.Fragments.Common.VehicleListActivity;
import com.evlato.gt.Fragments.DialogFragments.ConsineeDialogFragment;
import com.evlato.gt.Fragments.DialogFragments.HomePageCardsFragment;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Services.OnClearFromRecentService;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.LiveMapDataNode;
import com.evlato.gt.Vo.SpotlightSequence;
import com.evlato.gt.Vo.VListAXNmenu;
import com.evlato.gt.Vo.VehicleInfo;
import com.evlato.gt.apis.ApiList;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Implements the card interface methods callback, texttoSpeech and cardClick. onClick, the
 * listener for the card and the speaker area, routes to the first two.
 */
public class VehiclelistFragment extends Fragment implements View.OnClickListener, VehicleCardInterface {
    /**
     * Static, so it outlives this fragment. It is set to true just before the Reports entry hands
     * control to the Home activity, and is never reset in this class.
     */
    public static boolean reportClickedFromVehicleList = false;

    /**
     * Keys read in onCreate. newInstance stores its values under "vehicle" and "pos" instead, so
     * mParam1 and mParam2 stay null for fragments it creates.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private TextView location;
    private TextView vechilename;
    private TextView group;
    private TextView lasttime;

    private TextView vehicleStatus;
    private CardView mCardView;
    private LinearLayout markerimage;
    private LinearLayout groupLayout;
    private LinearLayout groupLayout1;
    private ImageView angle;
    private LinearLayout playClick;
    private ImageView play;
    private UtteranceProgressListener utteranceProgressListener;

    /**
     * Receives word-highlight updates during speech. It is not assigned in this class, and every
     * use here checks it for null first.
     */
    protected VehicleListCardAdapter listAdapter;
    private VehicleListCardAdapter listAdapternew;

    /**
     * The location split on single spaces when speech starts. RestartUntillEnd speaks it one entry
     * at a time, starting from index count.
     */
    String[] SpeakingWordsArray;
    /**
     * Page index read from the arguments. Only index 0 registers tutorial spotlights and starts
     * the sequence.
     */
    int position;
    /**
     * Menu dialog built by createDialog; callback returns early while it is null.
     */
    private DialogPlus dialog;
    private TextToSpeech ttobj;
    private TextView etoa;
    private TextView qnt;
    private TextView IdleTime;
    private TextView FltSpeed;
    ImageView line1;
    ImageView line2;
    ImageView line3;
    ImageView line4;
    /**
     * Timer created by GetCoordinatesMmi. The fetch task cancels it once a result has been
     * handled.
     */
    private CountDownTimer time_serverSyncLiveNodes;
    /**
     * Created in onCreateView and passed by reference to each fetch task. Points collect here
     * until they are drained into nodeList or cleared.
     */
    private BlockingQueue<LiveMapDataNode> prodQueue;
    private ProgressDialog progressBar;
    private TextView extraInfo;
    private TextView kmhr;
    public VehicleInfo vehicleInfolist;
    /**
     * Menu entries chosen in callback. createDialog reads their size and hands them to the grid
     * adapter, so this must be set before it runs.
     */
    private ArrayList<VListAXNmenu> menu = null;
    /**
     * Base figure for the menu's content height: 750 × .38 gives 285 for ten or fewer entries; 750
     * × .47 gives 352.5, truncated to 352, for more.
     */
    private int height = 750;
    /**
     * False until the first fetch result of a run arrives. It decides whether the fetch tasks
     * create progressDialog and later dismiss it. GetCoordinatesMmi resets it at the start of each
     * run.
     */
    private boolean firstFetchDone = false;
    private LiveMapDataFetchingMmi liveDatammi = null;
    ProgressDialog progressDialog;
    /**
     * Live Map Node Data Fetching Class
     */
    private LiveMapDataFetching liveData = null;
    /**
     * True while a fetch task started by the timer is outstanding, so later ticks do not start
     * another one. It is reset when the task finishes or the timer expires.
     */
    private boolean taskrunning = false;
    List<LiveMapDataNode> nodeList;
    /**
     * Time of the newest received point, sent as dttime on the next request. Null means there is
     * none, and it is then sent as "EMPTY". It is set back to null when a result has fewer than
     * three points.
     */
    private String lastDateTime = null;
    private Socket mSocket;
    /**
     * Latest status text derived from a fetch result; it is only written in this class.
     */
    private String messageShowBuffer = "";
    /**
     * Name of the vehicle last passed to texttoSpeech.
     */
    private String VehicleNum = "";
    /**
     * Link result dialog. Its share and cancel listeners dismiss it through this field.
     */
    private AlertDialog dialog1;
    /**
     * Waiting dialog shown while a link request is in flight. The response handlers close it on
     * success, error status and failure.
     */
    private ProgressDialog dialog_link;

    private Retrofit retrofit;
    SpotlightSequence spotlightSequence;

    private View ttView;
    /**
     * Static adapter position of the card being spoken. It survives between words because onDone
     * calls RestartUntillEnd with -1, which keeps the stored value.
     */
    private static int positionForVoice;
    /**
     * Host activity. onAttach checks that the host implements the interface, and onDetach clears
     * the reference.
     */
    private OnFragmentInteractionListener mListener;

    public VehiclelistFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the vehicle as a Serializable together with its page position. onCreateView reads
     * both back, so a fragment built without these arguments fails there.
     */
    public static VehiclelistFragment newInstance(VehicleInfo vehicleInfo, int position) {
        VehiclelistFragment fragment = new VehiclelistFragment();
        Bundle args = new Bundle();
        args.putSerializable("vehicle", vehicleInfo);
        args.putInt("pos", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Shared spotlight sequence. setVehicleCard adds steps to it only for the first page.
        spotlightSequence = SpotlightSequence.getInstance(getActivity(), null);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The arguments are read here rather than in onCreate, so they must have been set by
        // newInstance before the view is created.
        vehicleInfolist = (VehicleInfo) getArguments().getSerializable("vehicle");
        position = getArguments().getInt("pos");
        // A fresh queue for each view. The fetch tasks share it by reference, so points from one
        // result remain visible to later code until they are drained or cleared.
        prodQueue = new LinkedBlockingDeque<>();
        // Builds the client that getApi uses for the sharing-link request. The scalars converter
        // handles plain string and primitive values.
        retrofit = new Retrofit.Builder()
                .baseUrl(Gtropy.Url_Path)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        // The speaker reads the vehicle's place a word at a time; each word done speaks the next.
        utteranceProgressListener = new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                // -1 tells RestartUntillEnd to reuse the stored card position. This callback
                // arrives off the UI thread, which is why RestartUntillEnd posts its adapter
                // update through runOnUiThread.
                RestartUntillEnd(-1);
            }

            @Override
            public void onError(String utteranceId) {
            }
        };
        // Engine start-up is asynchronous. The language is set only on SUCCESS, using ISO
        // three-letter codes for Hindi in India; on failure the engine keeps its default.
        ttobj = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS)
                    ttobj.setLanguage(new java.util.Locale("hin", "IND"));
            }
        });
        // Views are bound in onViewCreated, which then fills the card.
        return inflater.inflate(R.layout.fragment_vehiclelist, container, false);
    }

    /**
     * Forwards the Uri to the host only while attached; after onDetach the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener interface fails at attach time with a
        // RuntimeException that names the context.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        // Releases the speech engine together with the view. ttobj is recreated in the next
        // onCreateView, so it is not used after this point.
        if (ttobj != null) {
            ttobj.shutdown();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        LogUtils.debug("click", "click");
        // Publishes the card's vehicle app-wide before either action, so screens opened from the
        // menu or speech can read it.
        VehicleInfo map_obj = vehicleInfolist;
        GtropyLocationApplication.setVehicleInfo(map_obj);
        // Only the speaker area leads to speech. The card itself, and any other view wired to this
        // listener, opens the menu.
        if (v.getId() == R.id.playClick) {
            texttoSpeech(position, map_obj, location);
        } else {
            callback(map_obj, v);
        }
    }

    /**
     * Builds a set holding one linear rotation from 0 to 70 degrees about a pivot at 50% of the
     * width and 70% of the height. The second setDuration call replaces the first, so the rotation
     * lasts 10 seconds.
     */
    private AnimationSet speedanim() {

        AnimationSet set = new AnimationSet(true);

        RotateAnimation anim = new RotateAnimation(0, 70, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.7f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(100);
        anim.setDuration(10000);

        set.addAnimation(anim);

        return set;
    }

    /**
     * Shared counter. For speech it is the index of the next word to speak; in setVehicleCard it
     * selects the next speaker image. texttoSpeech resets it to 0 whenever speech starts or stops.
     */
    int count = 0;

    /**
     * Requires onViewCreated to have bound every view. Everything after the first line runs inside
     * one try, so any exception stops the remaining fields and the tutorial start for this card,
     * and is only logged.
     */
    void setVehicleCard() {
        final VehicleInfo map_obj = vehicleInfolist;
        lasttime.setTextColor(Color.WHITE);
        // Placeholder text; it is replaced with the vehicle's own date further down.
        lasttime.setText(getActivity().getResources().getString(R.string.vlist) + " " + Utility.getlastupdatetime(getActivity()));
        try {
            // Only the first page registers the end listener. It marks the tutorial as seen in
            // storage and notifies the list activity by broadcast.
            if (position == 0) {
                spotlightSequence.addListener(new SpotlightSequence.sequenceEnd() {
                    @Override
                    public void OnSequenceEnd() {
                        LogUtils.debug("tut", "ended");
                        Utility.savetutvalue(getActivity(), "tutorial", "true");
                        getActivity().sendBroadcast(new Intent(VehicleListActivity.TutStartLate));
                    }
                });
            }
            if (position == 0) {
                // These targets are looked up in the activity's layout, not in this card, because
                // the status donuts belong to the hosting screen.
                spotlightSequence.addSpotlight(getActivity().findViewById(R.id.donut_progress_running), getString(R.string.vehicle_status), getString(R.string.text_shows_the_vehicles_that_are_currently_running), "donut_running");
                spotlightSequence.addSpotlight(getActivity().findViewById(R.id.donut_progress_idle), getString(R.string.vehicle_status), getString(R.string.text_shows_the_vehicles_that_are_currently_idle), "donut_idle");
                spotlightSequence.addSpotlight(getActivity().findViewById(R.id.donut_progress_unreachable), getString(R.string.vehicle_status), getString(R.string.text_shows_the_vehicles_that_are_currently_unreachable), "donut_unreachable");
                spotlightSequence.addSpotlight(getActivity().findViewById(R.id.donut_progress_all), getString(R.string.vehicle_status), getString(R.string.text_shows_all_the_vehicles), "donut_all");
            }

            // The direction arrow appears only for the advanced user type or login type 2. The
            // vehicle angle is turned by 180 degrees, so an angle of 90 is drawn at 270.
            if (GtropyLocationApplication.getUserType(getActivity()).equals(utils.ADVANCE) || GtropyLocationApplication.getLoginType(getActivity()) == 2) {
                angle.setVisibility(View.VISIBLE);
                angle.setRotation(map_obj.getAngle() + 180);

                if (position == 0) {
                    spotlightSequence.addSpotlight(angle, "Direction Arrow", "Gives the direction of the vehicle", "dir");
                }
            } else {
                angle.setVisibility(View.GONE);
            }
            // Colour precedence: non-GPS black, which also hides the arrow; then moving green;
            // then getNoDate() == 1 red; anything else yellow.
            if (Utility.getNonGpsCheck(map_obj)) {
                markerimage.setBackgroundColor(Color.parseColor("#000000"));
                angle.setVisibility(android.view.View.GONE);
            } else if (map_obj.getMoving() == 1) {
                markerimage.setBackgroundResource(R.drawable.rounded_one_side_inner_green);
            } else if (map_obj.getNoDate() == 1) {
                markerimage.setBackgroundResource(R.drawable.rounded_one_side_red);
            } else {
                markerimage.setBackgroundResource(R.drawable.rounded_one_side_inner_yellow);
            }
            // INVISIBLE rather than GONE, so the row keeps its layout when the vehicle has no
            // group.
            if (map_obj.getGroup().equals("")) {
                group.setVisibility(View.INVISIBLE);
            } else {
                group.setVisibility(View.VISIBLE);
                group.setText("  " + map_obj.getGroup());
            }

            vechilename.setText(map_obj.getVehicleName());


            LogUtils.debug("Vehicle Card", "Angle ?" + map_obj.getAngle());
            location.setText(map_obj.getLocation());

            // Speaker frames: index 0 is the idle image, and 1 to 3 cycle while words are
            // highlighted.
            int imageresourcearray[] = new int[]{R.drawable.speaker_0,
                    R.drawable.speaker_1,
                    R.drawable.speaker_2, R.drawable.speaker_3};
            if (GtropyLocationApplication.getUserType(getActivity()).equals(utils.ADVANCE) || GtropyLocationApplication.getLoginType(getActivity()) == 2) {
                try {
                    play.setVisibility(View.VISIBLE);

                    if (position == 0)
                        spotlightSequence.addSpotlight(play, "Text To Speech", "Click To Listen The Vehicle Status", "ttx");

                    // The plain location is replaced by a copy whose first spann_tts_num
                    // characters are bold. For example, a value of 4 on "near old mill" bolds
                    // "near"; with 0 nothing is bold.
                    location.setText("");
                    Spannable spanText = Spannable.Factory.getInstance().newSpannable(map_obj.getLocation());

                    spanText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, map_obj.spann_tts_num, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


                    location.setText(spanText);
                    // With no highlight it shows frame 0 and sets count to 1. Otherwise it shows
                    // frame count and advances it, wrapping from 4 back to 1, so repeated
                    // refreshes show frames 1, 2, 3, 1, and so on.
                    if (map_obj.spann_tts_num == 0) {
                        play.setBackgroundResource(imageresourcearray[0]);
                        count = 1;
                    } else {
                        play.setBackgroundResource(imageresourcearray[count]);
                        count++;
                        if (count == 4) {
                            count = 1;
                        }
                    }

                    LogUtils.debug("spanText", spanText.toString());
                } catch (Exception ex) {
                    LogUtils.debug("Exc", "" + ex.getMessage());
                }

            }
            speedanim();

            RotateAnimation rotate = new RotateAnimation(0, 70, 0.5f, 0.7f);
            rotate.setDuration(900);
            rotate.setFillAfter(true);


            // Dealer logins with extra info show its first two key:value pairs, so "a:1|b:2|c:3"
            // becomes "a - 1  b - 2  ". With fewer than two pairs the index error is caught and
            // the label stays visible with its previous text.
            if (GtropyLocationApplication.getLoginType(getActivity()) == utils.DEALER &&
                    (map_obj.getExtraInfo().length() > 0)) {
                extraInfo.setVisibility(View.VISIBLE);
                try {

                    String[] split = map_obj.getExtraInfo().split("\\|");
                    String[] split1 = split[0].split(":");
                    String s_ = split1[0] + " - " + split1[1] + "  ";
                    split1 = split[1].split(":");
                    s_ = s_ + split1[0] + " - " + split1[1] + "  ";
                    extraInfo.setText(s_);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }

            lasttime.setSelected(true);
            lasttime.requestFocus();
            // This final date replaces the placeholder set at the top of the method.
            lasttime.setText(map_obj.getDate());


            // Trip status needs an advanced or dealer login and more than two characters of text.
            // Non-GPS vehicles get black text; the others get their colour and drawable from the
            // utility, based on the status text.
            if ((GtropyLocationApplication.getLoginType(getActivity()) == utils.ADVANCE || (GtropyLocationApplication.getLoginType(getActivity()) == utils.DEALER))
                    && (map_obj.getTripStatus().length() > 2)) {
                vehicleStatus.setVisibility(View.VISIBLE);
                vehicleStatus.setText("   " + map_obj.getTripStatus() + "   ");

                LogUtils.debug("--" + GtropyLocationApplication.getLoginType(getActivity()), "-vehicleStatus-" + utils.ADVANCE);
                if (Utility.getNonGpsCheck(map_obj)) {
                    vehicleStatus.setTextColor(Color.parseColor("#000000"));
                } else
                    Utility.setColorNdDrawable(play, play, vehicleStatus, map_obj.getTripStatus(), getActivity());

            } else {
                vehicleStatus.setVisibility(View.INVISIBLE);
            }
            LogUtils.debug("--" + GtropyLocationApplication.getLoginType(getActivity()), "--" + utils.ADVANCE + " " + map_obj.getTripStatus());
            // Per-field tutorial steps, added only for the first page in the order they should be
            // shown. Each one is skipped if its view is missing.
            if (position == 0) {
                if (markerimage != null)
                    spotlightSequence.addSpotlight(markerimage, getString(R.string.vehicle_status), getString(R.string.text_check_the_color_of_row_to_know_the_status_of_vehicle), "Status");
                if (vechilename != null)
                    spotlightSequence.addSpotlight(vechilename, getString(R.string.vehicle_name), getString(R.string.text_your_vehicle_name) + map_obj.getVehicleName(), "Name");
                if (location != null)
                    spotlightSequence.addSpotlight(location, getString(R.string.vehicle_location), getString(R.string.text_full_address_of_the_vehicles_current_location) + map_obj.getLocation(), "Location");
                if (lasttime != null)
                    spotlightSequence.addSpotlight(lasttime, getString(R.string.time), getString(R.string.text_displayed_time) + map_obj.getDate() + getString(R.string.text_when_the_location_is_been_updated), "Time");
            }
            // Default labels are set first because the branches below override them only in some
            // cases.
            etoa.setText("IDLE TIME");
            qnt.setText("SPEED");
            kmhr.setText("km/hr");

            // Three-way choice for the idle slot. Dealers with an ETOA see it under an ETOA label.
            // Advanced or basic logins with an idle time see it converted. An empty idle time
            // hides the separators, label and value. A dealer without an ETOA but with an idle
            // time matches none of these and keeps the layout defaults.
            if (!map_obj.getEtoa().equals("") && GtropyLocationApplication.getLoginType(getActivity()) == utils.DEALER) {
                IdleTime.setVisibility(View.VISIBLE);
                etoa.setVisibility(View.VISIBLE);
                line4.setVisibility(View.VISIBLE);
                etoa.setText("ETOA");
                IdleTime.setText(map_obj.getEtoa());
                if (position == 0 && lasttime != null) {
                    spotlightSequence.addSpotlight(IdleTime, "Etoa", "Etoa Of the vehicle", "Etoa");
                }
            } else if (!map_obj.getIdleEngineTime().equals("") && (GtropyLocationApplication.getLoginType(getActivity()) == utils.ADVANCE || GtropyLocationApplication.getLoginType(getActivity()) == utils.BASIC)) {
                IdleTime.setVisibility(View.VISIBLE);
                IdleTime.setText(utils.convertIntoRightTime(map_obj.getIdleEngineTime()));
            } else if (map_obj.getIdleEngineTime().equals("")) {
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.INVISIBLE);
                line3.setVisibility(View.INVISIBLE);
                etoa.setVisibility(View.INVISIBLE);
                IdleTime.setVisibility(View.INVISIBLE);
            }
            // Speed is shown for advanced or basic logins. parseInt throws on non-numeric text,
            // and that exception ends the rest of this card's setup through the outer catch.
            if (!map_obj.getFltSpeed().equals("") && (GtropyLocationApplication.getLoginType(getActivity()) == utils.ADVANCE || GtropyLocationApplication.getLoginType(getActivity()) == utils.BASIC)) {
                FltSpeed.setVisibility(View.VISIBLE);
                if (Integer.parseInt(map_obj.getFltSpeed()) > 0) {
                    FltSpeed.setText(map_obj.getFltSpeed());
                } else {
                    FltSpeed.setText(map_obj.getFltSpeed());
                }

            } else if (map_obj.getFltSpeed().equals("")) {
                FltSpeed.setVisibility(View.GONE);
                kmhr.setVisibility(View.INVISIBLE);
                line4.setVisibility(View.INVISIBLE);
                qnt.setVisibility(View.INVISIBLE);
            }
            // Dealer logins reuse the speed slot for the quantity. This overrides whatever the
            // speed branch chose, including a hidden state.
            if (GtropyLocationApplication.getLoginType(getActivity()) == utils.DEALER) {
                FltSpeed.setVisibility(View.VISIBLE);
                qnt.setVisibility(View.VISIBLE);
                line4.setVisibility(View.VISIBLE);
                qnt.setText("QUANTITIES");
                kmhr.setText(" ");
                FltSpeed.setText(String.valueOf(map_obj.getQty()));
                LogUtils.debug("Vehicle List ", "qty " + map_obj.getQty());
                if (position == 0 && FltSpeed != null)
                    spotlightSequence.addSpotlight(FltSpeed, "Qty", "Dealer Vehicle Quantity", "Speed");
            }
            // Starts the tutorial only after every step for this card has been added.
            if (position == 0)
                spotlightSequence.startSequence();
        } catch (Exception ex) {
            LogUtils.debug("Exception", ex.getMessage());
        }

    }

    @Override
    public void callback(VehicleInfo vehicle, View v) {

        if (GtropyLocationApplication.getLoginType(getActivity()) == utils.DEALER) {
            if (Utility.getNonGpsCheck(vehicleInfolist)) {
                menu = utils.getMyMenuOfOptionsforNONGPS(getActivity());
                createDialog();
            } else {
                menu = utils.getMyMenuOfOptions(getActivity());
                createDialog();
            }
        }


        // Any speech in progress stops before the menu opens.
        if ((ttobj != null) && ttobj.isSpeaking()) {
            ttobj.stop();
        }
        if (dialog == null) {
            return;
        }
        dialog.show();
        // The header name is set after show, on the header view created in createDialog.
        View headerView = dialog.getHeaderView();
        TextView viewById = headerView.findViewById(R.id.vehicle_header_name);
        viewById.setText("" + vehicleInfolist.getVehicleName());

        headerView.findViewById(R.id.closeHeader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the menu from the header's close control.
                dialog.dismiss();
            }
        });

    }

    @Override
    public void texttoSpeech(final int position, final VehicleInfo vehicle, View v) {
        if (((GtropyLocationApplication.getLoginType(getActivity()) == utils.DEALER)) || GtropyLocationApplication.getLoginType(getActivity()) == utils.ADVANCE
                || GtropyLocationApplication.getLoginType(getActivity()) == utils.UNIONVEHICLE) {
            ttView = v;
            vehicleInfolist = vehicle;
            VehicleNum = vehicle.getVehicleName();
            // VehicleNum has just been set from this vehicle, so the outcome depends on
            // isSpeaking. A tap during speech stops it and clears the highlights. The listener is
            // detached first, so onDone does not queue another word.
            if (VehicleNum.equalsIgnoreCase(vehicle.getVehicleName()) && ttobj.isSpeaking()) {
                ttobj.setOnUtteranceProgressListener(null);
                ttobj.stop();
                // Returns early when the fragment is no longer attached, because getActivity()
                // would be null.
                if (getActivity() == null) //If the Activity is being killed
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listAdapter != null) listAdapter.setTTSNumAll();
                    }
                });
                count = 0;
            } else {

                // When the engine is idle, a confirmation dialog starts speech. Yes clears the
                // highlights, resets count and all, reattaches the listener and speaks the first
                // word for this position; No does nothing.
                new AlertDialog.Builder(getActivity())
                        .setTitle("TTS")
                        .setMessage(getResources().getString(R.string.text))
                        .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (getActivity() == null) //If the Activity is being killed
                                    return;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listAdapter != null) listAdapter.setTTSNumAll();
                                    }
                                });

                                count = 0;
                                all = "";
                                ttobj.setOnUtteranceProgressListener(utteranceProgressListener);
                                // For example, " near old mill " is trimmed and split into three
                                // words. A run of spaces produces empty entries, which are still
                                // passed to the speaker in turn.
                                SpeakingWordsArray = vehicle.getLocation().trim().split(" ");
                                RestartUntillEnd(position);
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        })
                        .create().show();
            }
        }
    }

    @Override
    public void cardClick(int position, VehicleInfo vehicle, View v) {
        // Shows the home-page card dialog for the tapped vehicle through the child fragment
        // manager, which ties it to this fragment's lifecycle.
        HomePageCardsFragment.newInstance(vehicle,"").show(getChildFragmentManager(), HomePageCardsFragment.class.getName());

    }


    /**
     * Words spoken so far, each followed by one space. Its length sets the highlight length that
     * RestartUntillEnd reports.
     */
    String all;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every view must be bound before setVehicleCard reads them at the end of this method.
        etoa = view.findViewById(R.id.etoa);
        qnt = view.findViewById(R.id.qnt);
        kmhr = view.findViewById(R.id.kmhr);
        line1 = view.findViewById(R.id.line1);
        line2 = view.findViewById(R.id.line2);
        line3 = view.findViewById(R.id.line3);
        line4 = view.findViewById(R.id.line4);
        group = view.findViewById(R.id.group);
        vechilename = view.findViewById(R.id.vehicleName);
        location = view.findViewById(R.id.vehicleLocation);
        mCardView = view.findViewById(R.id.vehicleinfoCard);
        markerimage = view.findViewById(R.id.imageviewmarker);
        vehicleStatus = view.findViewById(R.id.vehicleStatus);
        lasttime = view.findViewById(R.id.vehicle_last_time);
        IdleTime = view.findViewById(R.id.IdleTime);
        FltSpeed = view.findViewById(R.id.FltSpeed);
        extraInfo = view.findViewById(R.id.extraInfo);
        // The whole card opens the menu through onClick. The speaker area gets its own listener
        // only for the advanced user type or login type 2.
        view.setOnClickListener(this);
        angle = view.findViewById(R.id.direction);
        playClick = view.findViewById(R.id.playClick);
        play = view.findViewById(R.id.play);
        groupLayout = view.findViewById(R.id.group_layout1);
        groupLayout1 = view.findViewById(R.id.group_layout2);


        if (GtropyLocationApplication.getUserType(getActivity()).equals(utils.ADVANCE) || GtropyLocationApplication.getLoginType(getActivity()) == 2) {
            playClick.setOnClickListener(this);
        }
        setVehicleCard();
    }

    /**
     * Requires menu to be set first. Builds a five-column grid dialog, using older layouts below
     * Lollipop, with a height derived from height and the menu size. It then styles the header and
     * wires each grid item by its namesId.
     */
    public void createDialog() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            dialog = DialogPlus.newDialog(getActivity()).setHeader(R.layout.header_vehicle_list_demo_4)
                    .setContentHolder(new GridHolder(5)).setContentBackgroundResource(R.drawable.rounded_new_card_color_for_dialog_4).setMargin(5, 5, 5, 5).setAdapter(new GridMenuAdapter
                            (getActivity(), R.layout.vehicle_menu_grid_item_4, menu, false)).setPadding(20, 20, 20, 20).setContentHeight((int) (height * (menu.size() <= 10 ? .38 : .47)))
                    .setExpanded(false).create();
        else
            dialog = DialogPlus.newDialog(getActivity()).setHeader(R.layout.header_vehicle_list_demo)
                    .setContentHolder(new GridHolder(5)).setContentBackgroundResource(R.drawable.rounded_new_card_color_for_dialog).setMargin(5, 5, 5, 5).setAdapter(new GridMenuAdapter
                            (getActivity(), R.layout.vehicle_menu_grid_item, menu, false)).setPadding(20, 20, 20, 20).setContentHeight((int) (height * (menu.size() <= 10 ? .38 : .47)))
                    .setExpanded(false).create();


        final TextView viewById = dialog.getHeaderView().findViewById(R.id.vehicle_header_name);
        // User type "2" without a dealer login gets dark grey header text.
        if (GtropyLocationApplication.getUserType(getActivity()).equals("2") && (GtropyLocationApplication.getLoginType(getActivity())
                != utils.DEALER)) {
            viewById.setTextColor(getResources().getColor(R.color.color_darkgrey));
        }
        // Theme 0 uses the dark close icon; any other value uses the light one.
        if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
            ((ImageView) dialog.getHeaderView().findViewById(R.id.closeHeader)).setImageDrawable
                    (ContextCompat.getDrawable(getActivity(), R.drawable.ic_dark));
        } else {
            ((ImageView) dialog.getHeaderView().findViewById(R.id.closeHeader)).setImageDrawable
                    (ContextCompat.getDrawable(getActivity(), R.drawable.ic_light));
        }

        // Reads the stored MapsModel, whose route-mapper and on-click values name activity classes
        // for basic logins. An empty stored string parses to null, which the basic-login branches
        // catch as a NullPointerException.
        SharedPreferences sp = getActivity().getSharedPreferences("Maps", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sp.getString("MyObject", "");

        LogUtils.debug("VehicleList", "json ?" + json);

        final MapsModel obj = gson.fromJson(json, MapsModel.class);

        LogUtils.debug("vehicleList", "obj ? " + json);

        GridView holderView = (GridView) dialog.getHolderView();
        holderView.setVerticalSpacing(30);
        holderView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Items are dispatched by namesId, not by position, so the same handler serves
                // both menu variants. Names that match no case do nothing.
                String strName = ((VListAXNmenu) parent.getAdapter().getItem(position)).namesId;
                switch (strName) {
                    case "Info":
                        LogUtils.debug("position", "2131234560");
                        GtropyLocationApplication.setVehicleInfo(vehicleInfolist);
                        Intent intent = new Intent(getActivity(), VehicleDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                        break;
                    case "Dialer":
                        GtropyLocationApplication.setVehicleInfo(vehicleInfolist);
                        String number = vehicleInfolist.getDriverMobile();
                        // A missing number is marked by the text "Doesn't Exist" in the mobile
                        // field and produces a toast. Otherwise the dialer opens with the trimmed,
                        // URI-encoded number.
                        if (number.contains("Doesn't Exist")) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.phone), Toast.LENGTH_LONG).show();
                        } else {
                            Intent in = new Intent(Intent.ACTION_DIAL);
                            Uri phn = Uri.parse("tel:" + Uri.encode(number.trim()));
                            in.setData(phn);
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivity().startActivity(in);
                        }
                        break;
                    case "Link":

                        GtropyLocationApplication.setVehicleInfo(vehicleInfolist);
                        createLifeDialog();
                        break;
                    case "Playback":
                        GtropyLocationApplication.setVehicleInfo(vehicleInfolist);
                        Intent i = new Intent();
                        // Basic logins open an activity named in the stored model, so a value X
                        // becomes com.evlato.gt.Activities.X. A null model throws and is caught to
                        // ask for a fresh login. Other logins go through the Home activity, which
                        // must be the host.
                        if (GtropyLocationApplication.getLoginType(getActivity()) == utils.BASIC) {

                            try {
                                String mapperCls = ".Activities." + obj.getRouteMapper();

                                i.setClassName("com.evlato.gt", ("com.evlato.gt" + mapperCls));
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                getActivity().startActivity(i);
                            } catch (NullPointerException ex) {
                                Toast.makeText(getActivity(), "A change has been made in the app. Please logout and login again", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            ((Home) getActivity()).RouteMapperClick();
                            dialog.dismiss();
                        }
                        break;
                    case "Reports":


                        GtropyLocationApplication.setVehicleInfo(vehicleInfolist);
                        if (GtropyLocationApplication.getLoginType(getActivity()) == utils.BASIC) {
                            Intent inte = new Intent(getActivity(), EventViewerActivity.class);
                            inte.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivity().startActivity(inte);
                        } else {
                            try {
                                // Set before reportClicked so the flag is already true when Home
                                // handles the request. Any exception, such as a host that is not
                                // Home, shows a toast instead.
                                reportClickedFromVehicleList = true;
                                ((Home) (getActivity())).reportClicked();
                                dialog.dismiss();
                            } catch (Exception ex) {
                                Toast.makeText(getActivity(), "crashes issues", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case "LiveMap":
                        GtropyLocationApplication.setVehicleInfo(vehicleInfolist);
                        // Starts the timed live-map fetch. The result screen is opened later by
                        // the fetch task, not here.
                        GetCoordinatesMmi();
                        break;
                    case "Share":

                        // The share text holds the name, location, mobile and date, plus a map
                        // link for GPS vehicles. Non-GPS vehicles instead append every key:value
                        // pair of their extra info, with invoice renamed PGI and docnum renamed
                        // DI. For example, "invoice:7|docnum:9" adds "PGI - 7  DI - 9  ".
                        String geoUri = "http://maps.google.com/maps?q=loc:" + vehicleInfolist.getLatitude() + "," + vehicleInfolist.getLongitude();
                        geoUri = geoUri + " (" + vehicleInfolist.getVehicleName() + ")";
                        String umap = "Vehicle Name - " + vehicleInfolist.getVehicleName() + "\n " + "Location - " + vehicleInfolist.getLocation() + "\n " + "mobile - " +
                                vehicleInfolist.getDriverMobile() + "\n " + "Date - " + vehicleInfolist.getDate();
                        if (!Utility.getNonGpsCheck(vehicleInfolist)) {
                            umap = umap + "\n " + "Map - " + Uri.parse(geoUri);
                        } else {
                            if ((vehicleInfolist.getExtraInfo() != null) && (vehicleInfolist.getExtraInfo().length() > 0)) {
                                String replace = vehicleInfolist.getExtraInfo().replace("invoice", "PGI").
                                        replace("docnum", "DI");
                                String[] split = replace.split("\\|");
                                for (String s : split) {
                                    LogUtils.debug("hello", s);
                                    String[] split1 = s.split(":");
                                    umap = umap + split1[0] + " - " + split1[1] + "  ";
                                }
                            }
                        }
                        Intent imap = new Intent();
                        imap.setAction(Intent.ACTION_SEND);
                        imap.putExtra(Intent.EXTRA_TEXT, umap);
                        imap.setType("text/plain");
                        startActivity(imap);
                        break;
                    case "Messages":
                        GtropyLocationApplication.setVehicleInfo(vehicleInfolist);
                        Intent intent2 = new Intent(getActivity(), AlertMessageActivity.class);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent2);
                        break;
                    case "Documents":
                        GtropyLocationApplication.setVehicleInfo(vehicleInfolist);
                        Intent intent12 = new Intent(getActivity(), DocumentUploadNewActivity.class);
                        startActivity(intent12);
                        break;
                    case "Near By":
                        GtropyLocationApplication.setVehicleInfo(vehicleInfolist);
                        // Coordinates are stored as strings and parsed here; non-numeric text
                        // throws NumberFormatException.
                        LatLng latLng = new LatLng(Double.parseDouble(vehicleInfolist.getLatitude()), Double.parseDouble(vehicleInfolist.getLongitude()));
                        utils.ShowTheConsentDialog(latLng, vehicleInfolist, true, getActivity());
                        break;
                    case "Performance":
                        GtropyLocationApplication.setVehicleInfo(vehicleInfolist);
                        Intent intent4 = new Intent(getActivity(), PerformanceReportActivity.class);
                        startActivity(intent4);
                        break;
                    case "Maps":
                        // Login type 0 opens the maps app, named by its package, with a URI of the
                        // form geo:LAT,LNG?q= followed by the encoded "LAT,LNG(label)" and &z=16.
                        // Dealers get the single-marker map, basic logins the stored on-click
                        // activity, and any other login the Home screen.
                        if (GtropyLocationApplication.getLoginType(getActivity()) == 0) {
                            double latitude = Double.parseDouble(vehicleInfolist.getLatitude());
                            double longitude = Double.parseDouble(vehicleInfolist.getLongitude());
                            String label = vehicleInfolist.getVehicleName();
                            String uriBegin = "geo:" + latitude + "," + longitude;
                            Uri geoLocation = Uri.parse(uriBegin + "?q="
                                    + Uri.encode(latitude + "," + longitude + "(" + label + ")") + "&z=16");
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, geoLocation);
                            mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                            startActivity(mapIntent);
                        } else if (GtropyLocationApplication.getLoginType(getActivity()) == utils.DEALER) {
                            GtropyLocationApplication.setVehicleInfo(vehicleInfolist);
                            Intent intent1 = new Intent(getActivity(), OpenNormalMapSingleMarker.class);
                            startActivity(intent1);
                        } else if (GtropyLocationApplication.getLoginType(getActivity()) == utils.BASIC) {
                            GtropyLocationApplication.setVehicleInfo(vehicleInfolist);
                            try {
                                String mapperCls = ".Activities." + obj.getOnClick();
                                LogUtils.debug("VehicleList", "mapsOnclick? " + mapperCls);
                                Intent i1 = new Intent();
                                i1.setClassName("com.evlato.gt", ("com.evlato.gt" + mapperCls));
                                i1.putExtra("From_Map", "Yes");
                                startActivity(i1);
                            } catch (NullPointerException ex) {
                                Toast.makeText(getActivity(), "A change has been made in the app. Please logout and login again", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            LogUtils.debug("position", "2131233962");
                            GtropyLocationApplication.setVehicleInfo(vehicleInfolist);
                            dialog.dismiss();
                            ((Home) getActivity()).initializations();
                        }
                        break;
                    case "Lock":
                        GtropyLocationApplication.setVehicleInfo(vehicleInfolist);
                        // Locking is offered only for the listed device models. GT 06, GT06 and
                        // Prime 07 match anywhere in the device name; the others must match it
                        // exactly.
                        if (vehicleInfolist.getGpsDevice().contains("GT 06") || vehicleInfolist.getGpsDevice().contains("GT06") || vehicleInfolist.getGpsDevice().equals("TK06A") || vehicleInfolist.getGpsDevice().contains("Prime 07") ||
                                vehicleInfolist.getGpsDevice().equals("Teltonika FM Series") || vehicleInfolist.getGpsDevice().equals("COBAN") || vehicleInfolist.getGpsDevice().equals("TCPNANO") || vehicleInfolist.getGpsDevice().equals("TK103") || vehicleInfolist.getGpsDevice().equals("jv200")) {
                            Intent intent3 = new Intent(getActivity(), Activity_lock.class);
                            intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivity().startActivity(intent3);
                        } else {
                            Toast.makeText(getActivity(), "Currently the Lock Feature is only supported for few GPS Device. Other devices will be supported later...", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "Trip Summary":
                        // The menu closes first. Login type 3 opens trip analysis directly; other
                        // logins first go through the consignee dialog, whose callback opens the
                        // same screen.
                        dialog.dismiss();
                        GtropyLocationApplication.setVehicleInfo(vehicleInfolist);
                        if (GtropyLocationApplication.getLoginType(getActivity()) == 3) {
                            Intent intentTrip = new Intent(getActivity(), TripAnalysisActivity.class);
                            getActivity().startActivity(intentTrip);
                        } else {
                            ConsineeDialogFragment consineeDialogFragment = new ConsineeDialogFragment(getActivity(), new ConsineeDialogFragment.OnFragmentInteractionListener() {
                                @Override
                                public void onFragmentInteraction(String uri) {
                                    Intent intentTrip = new Intent(getActivity(), TripAnalysisActivity.class);
                                    getActivity().startActivity(intentTrip);
                                }
                            });
                            consineeDialogFragment.show(getChildFragmentManager(), "hello");
                        }
                        break;
                }
            }
        });
    }

    /**
     * Builds the link-lifetime chooser. Each of the 24, 48 and 72 hour options shows the waiting
     * dialog, requests a link for that many hours and closes the chooser. The illustration is
     * picked at random from twelve drawables.
     */
    private void createLifeDialog() {
        dialog_link = new ProgressDialog(getActivity());
        dialog_link.setMessage("Please wait getting data...");
        dialog_link.setCancelable(false);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View inflate = inflater.inflate(R.layout.dialog_life_spann, null, false);
        dialog.setView(inflate);

        Random random = new Random();
        int[] icons = new int[]{R.drawable.geofence_116,
                R.drawable.geofence_114,
                R.drawable.geofence_111, R.drawable.geofence_110,
                R.drawable.geofence_108, R.drawable.geofence_106, R.drawable.geofence_105,
                R.drawable.geofence_104, R.drawable.geofence_103, R.drawable.geofence_102,
                R.drawable.geofence_101, R.drawable.geofence_115};
        // nextInt(12) returns 0 to 11, which is always a valid index into icons.
        int randionint = random.nextInt(icons.length);
        final ImageView imageView = inflate.findViewById(R.id.image_map);
        final TextView hr24 = inflate.findViewById(R.id.hr24);
        final TextView hr48 = inflate.findViewById(R.id.hr48);
        final TextView hr72 = inflate.findViewById(R.id.hr72);

        TextView title = inflate.findViewById(R.id.title);
        // The title comes from the app-wide vehicle, which the Link menu entry sets just before
        // calling this method.
        title.setText(GtropyLocationApplication.getVehicleInfo().getVehicleName());
        FrameLayout rl_title = inflate.findViewById(R.id.title_layout);
        if (GtropyLocationApplication.getUserType(getActivity()).equals("2") && (GtropyLocationApplication.getLoginType(getActivity())
                != utils.DEALER)) {
            rl_title.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_round_yellow_2));
        }


        imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), icons[randionint]));
        final AlertDialog alertDialog = dialog.create();
        hr24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_link.show();
                getApi(24);
                alertDialog.dismiss();
            }
        });
        hr48.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_link.show();
                getApi(48);
                alertDialog.dismiss();
            }
        });
        hr72.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_link.show();
                getApi(72);
                alertDialog.dismiss();
            }
        });
        // A transparent window background lets the layout's own shape and corners show.
        if (alertDialog != null) {
            // set the background transparent
            alertDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent
            );
        }
        alertDialog.show();
    }

    /**
     * Sends the user credentials and ids, the vehicle's web id, IMEI and name, and the lifetime in
     * hours through ApiList.createSharing, and shows progressBar until the reply arrives. On
     * success the first row of the "Table" array goes to displaydialog. An unsuccessful status, a
     * network failure or an unreadable body each produce a "Cannot create Link" toast.
     */
    private void getApi(final int value) {
        showDailog();
        LogUtils.debug("VehicleList", "Api" + value);
        retrofit.create(ApiList.class).createSharing(GtropyLocationApplication.getUserName(getActivity()), GtropyLocationApplication.getPassword(getActivity()), GtropyLocationApplication.getUserType(getActivity())
                , String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())), String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity()))
                , String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity())), String.valueOf(GtropyLocationApplication.getVehicleInfo().getVehicleWebID()), String.valueOf(value)
                , GtropyLocationApplication.getVehicleInfo().getImei(), GtropyLocationApplication.getVehicleInfo().getVehicleName())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            // Both waiting dialogs are closed before parsing, so a parse error
                            // still leaves the screen usable.
                            progressBar.dismiss();
                            try {
                                if (dialog_link.isShowing()) {
                                    dialog_link.dismiss();
                                }
                                // Used only for the log line. The password is masked and the
                                // name=value pieces are joined without separators.
                                String paramerter = "usr=" + GtropyLocationApplication.getUserName(getActivity()) +
                                        "pwd=" + "****" +
                                        "userType=" + GtropyLocationApplication.getUserType(getActivity()) +
                                        "uId=" + String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())) +
                                        "cId=" + String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())) +
                                        "pId=" + String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity())) +
                                        "vID=" + GtropyLocationApplication.getVehicleInfo().getVehicleWebID() +
                                        "lifeSpan=" + String.valueOf(value) +
                                        "imei=" + GtropyLocationApplication.getVehicleInfo().getImei() +
                                        "vehName=" + GtropyLocationApplication.getVehicleInfo().getVehicleName();
                                LogUtils.debug("VehicleList", "url ?" + call.request().url() + paramerter);
                                String resp = response.body().string();
                                LogUtils.debug("VehicleList", "response ?" + resp);
                                JSONObject jsonObject = new JSONObject(resp);
                                // Expects an object with a "Table" array whose first element is an
                                // object. An empty array or any other shape throws JSONException,
                                // which ends in the toast below.
                                JSONObject jarrray = jsonObject.getJSONArray("Table").getJSONObject(0);
                                displaydialog(jarrray);
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "Cannot create Link", Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "Cannot create Link", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (dialog_link.isShowing()) {
                                dialog_link.dismiss();
                            }
                            progressBar.dismiss();
                            Toast.makeText(getActivity(), "Cannot create Link", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (dialog_link.isShowing()) {
                            dialog_link.dismiss();
                        }
                        Toast.makeText(getActivity(), "Cannot create Link", Toast.LENGTH_SHORT).show();
                        LogUtils.debug("VehicleList", "failed");
                        progressBar.dismiss();

                    }
                });
    }

    /**
     * Creates a new spinner dialog on each call and stores it in progressBar. It cannot be
     * cancelled by the user, so getApi's response handlers must dismiss it.
     */
    private void showDailog() {
        progressBar = new ProgressDialog(getActivity());
        progressBar.setMessage("Please Wait ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setProgress(0);
        progressBar.setCancelable(false);
        progressBar.setMax(100);
        progressBar.setCanceledOnTouchOutside(false);
        progressBar.show();
    }

    /**
     * Delegates the connection speed check. The fetch tasks call it from doInBackground.
     */
    public boolean checkTheInternetSpeed(Context context) {
        return Utility.isConnectedFast(context);
    }

    /**
     * Starts a 30-second timer with 1-second ticks. A tick starts a fetch task only while none is
     * outstanding. The task's onPostExecute cancels the timer in both of its outcomes, so each
     * call normally makes one request, and onFinish treats a task still running at 30 seconds as a
     * timeout.
     */
    private void GetCoordinatesMmi() {
        // Resetting this makes the new run show its progress dialog for its first result.
        firstFetchDone = false;
        if (nodeList != null) {
            LogUtils.debug("NodeList", "Size ?" + nodeList.size());
        }

        time_serverSyncLiveNodes = new CountDownTimer(30000,
                1000) {
            @Override
            public void onTick(long millisUntilFinished) {


                LogUtils.debug("Vehicle lIst", "Timer");
                if (getActivity() == null) //If the Activity is being killed
                    return;
                if (!taskrunning) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.debug("Live In List", "Fetching data");
                            liveDatammi = new LiveMapDataFetchingMmi(prodQueue);
                            liveDatammi.execute();
                            // Marked as running right after execute, so the following ticks skip
                            // until the task finishes.
                            taskrunning = true;
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                LogUtils.debug("Vehicle List", "Timer Ended");
                if (getActivity() == null) //If the Activity is being killed
                    return;
                // A cancelled AsyncTask does not reach onPostExecute, so the progress dialog and
                // taskrunning are reset here instead, and a toast reports the timeout.
                if (liveDatammi != null && liveDatammi.getStatus() == AsyncTask.Status.RUNNING) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    liveDatammi.cancel(true);
                    taskrunning = false;
                    Toast.makeText(getActivity(), "Unable to start live maps, Please try after some time", Toast.LENGTH_SHORT).show();
                }
            }
        }.start();

    }


    /**
     * Shows the link result. Without an "Error" key it shows the URL and expiry; Sts 1 means a new
     * link and hides the created-on row, and any other number shows the creation time. With
     * "Error", only the error text and cancel remain. A missing field throws JSONException, which
     * is printed and leaves the remaining views as inflated.
     */
    private void displaydialog(JSONObject jsonObject) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View inflate;
        if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
            inflate = inflater.inflate(R.layout.new_link_dialog_dark, null, false);
        } else {
            inflate = inflater.inflate(R.layout.custom_dialog_link, null, false);
        }
        dialog.setView(inflate);
        TextView title = inflate.findViewById(R.id.title);
        final TextView url = inflate.findViewById(R.id.url);
        TextView date_created = inflate.findViewById(R.id.date_created);
        TextView date_expire = inflate.findViewById(R.id.date_expire);
        TextView statusmessage = inflate.findViewById(R.id.status);
        if (GtropyLocationApplication.getUserType(getActivity()).equals("2") && (GtropyLocationApplication.getLoginType(getActivity())
                != utils.DEALER)) {
            title.setTextColor(getResources().getColor(R.color.color_darkgrey));
        }
        TextView cancel = inflate.findViewById(R.id.cancel);
        TextView share = inflate.findViewById(R.id.share);
        LinearLayout ll_created_on = inflate.findViewById(R.id.ll_created_on);
        if (!jsonObject.has("Error")) {
            try {

                url.setVisibility(View.VISIBLE);
                date_expire.setVisibility(View.VISIBLE);
                date_created.setVisibility(View.VISIBLE);
                share.setVisibility(View.VISIBLE);
                title.setText(GtropyLocationApplication.getVehicleInfo().getVehicleName());
                url.setText(jsonObject.getString("URL"));
                date_expire.setText(dateFormater(jsonObject.getString("LiveDate").trim()));
                LogUtils.debug("LifeSpan", "message ?" + jsonObject.getString("Msg"));
                if (Integer.parseInt(jsonObject.getString("Sts")) == 1) {
                    statusmessage.setText("Link has been created. ");
                    ll_created_on.setVisibility(View.GONE);
                } else {
                    statusmessage.setText("Link already created. ");
                    ll_created_on.setVisibility(View.VISIBLE);
                    date_created.setText(dateFormater(jsonObject.getString("CreatedDate")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, url.getText().toString());
                    shareIntent.setType("text/plain");
                    startActivity(shareIntent);
                    // dialog1 is assigned by create() below, before any click on the dialog can
                    // arrive.
                    dialog1.dismiss();
                }
            });
        } else {
            try {
                String s = jsonObject.getString("Error");
                title.setText(GtropyLocationApplication.getVehicleInfo().getVehicleName());
                url.setVisibility(View.GONE);
                date_expire.setVisibility(View.GONE);
                date_created.setVisibility(View.GONE);
                share.setVisibility(View.GONE);
                statusmessage.setText(s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        // Stored in the field so that both listeners above can dismiss the dialog they belong to.
        dialog1 = dialog.create();

        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog1.show();
    }

    /**
     * Speaks the word at count, appends it and a space to all, and advances count. It then asks
     * the adapter to bold all.length() - 1 characters, or 0 after the last word. For "near old
     * mill": "near" gives 4, "old" gives 8, and "mill" brings count to 3, which sends 0. The next
     * onDone finds no word, and speech ends.
     */
    private void RestartUntillEnd(int positionx) {
        try {
            if (positionx != -1) {
                positionForVoice = positionx;
            }

            // Once count reaches the array length nothing more is spoken, which ends the onDone
            // chain.
            if (SpeakingWordsArray.length > count) {
                LogUtils.debug("check", SpeakingWordsArray.length + "   " + (count - 1));
                Utility.speak(ttobj, SpeakingWordsArray[count]);
                all = all + SpeakingWordsArray[count].trim() + " ";
                count++;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.debug("all " + all.length(), positionForVoice + " " + all);
                        if (listAdapter != null)
                            listAdapter.setTTSNum(positionForVoice, SpeakingWordsArray.length != count ? all.length() - 1 : 0);
                    }
                });
            }

        } catch (Exception ex) {
            // Exceptions, including a null activity after detaching, are printed and end this
            // step.
            ex.printStackTrace();
        }
    }

    /**
     * Reformats a server time from yyyy-MM-dd HH:mm:ss.SS to yyyy-MM-dd HH:mm, dropping the
     * seconds and fraction. Text that does not parse is returned unchanged.
     */
    private String dateFormater(String dat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SS");
        Date date = null;
        try {
            date = dateFormat.parse(dat);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null)
            return dat;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String text = sdf.format(date).toString();
        return text;
    }


    /**
     * An inner task, so it reads and writes the fragment's state: lastDateTime, firstFetchDone,
     * taskrunning, nodeList and the timer. doInBackground posts one request and returns either the
     * raw body or a status word. onPostExecute turns the body into queued points and decides
     * whether to open the live map.
     */
    public class LiveMapDataFetchingMmi extends AsyncTask<String, Void, String> {

        /**
         * The fragment's prodQueue, passed in by GetCoordinatesMmi.
         */
        private final BlockingQueue<LiveMapDataNode> producerQueue;

        public LiveMapDataFetchingMmi(BlockingQueue<LiveMapDataNode> producerQueue) {

            /**
             * Assigning the Queue
             */
            this.producerQueue = producerQueue;
        }

        @Override
        protected String doInBackground(String... params) {

            LogUtils.debug("Queue ? " + producerQueue.size(), "And ? ");

            // Connects the socket only when one has been assigned.
            if (mSocket != null) {
                mSocket.connect();
            }
            StringBuilder sb = new StringBuilder();
            // Computed up front, but consulted only when the request branch is skipped.
            boolean flag_Fast = checkTheInternetSpeed(getActivity());
            // Possible results: the raw response; "Hell Slow" when the request throws; "Hell
            // NoCoverage" without a connection; and, when connected but already cancelled, "Hell
            // Slow" on a slow link or "Task Cancelled" otherwise.
            if (!isCancelled() && Utility.isConnectedToInternet(getActivity())) {
                HttpURLConnection conn = null;
                BufferedReader reader = null;
                try {
                    LogUtils.debug("", "Data Fetching Sent Request");

                    URL url;
                    DataOutputStream dos;

                    url = new URL
                            ("http://203.0.113.10/api/mobilelivetrack/");

                    conn = (HttpURLConnection) url.openConnection();

                    // Two-minute connect and read limits, longer than the 30-second timer, so a
                    // stalled request is cancelled by the timer's onFinish before these limits
                    // expire.
                    conn.setConnectTimeout(120000);

                    conn.setReadTimeout(120000);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;");
                    conn.setUseCaches(false);
                    conn.connect();
                    dos = new DataOutputStream(
                            conn.getOutputStream());

                    // The first request sends "EMPTY" as the time; later ones send the time of the
                    // last point received.
                    if (lastDateTime == null) {
                        lastDateTime = "EMPTY";
                    }

                    LogUtils.debug("", "LastDateTime:" + lastDateTime);

                    // Form body such as imei=123&dttime=EMPTY. URL encoding keeps both values
                    // ASCII, which writeBytes needs because it writes only the low byte of each
                    // char.
                    String postDate = "imei=" + URLEncoder.encode(vehicleInfolist.getImei(), "UTF-8") + "&" +
                            "dttime=" + URLEncoder.encode(lastDateTime, "UTF-8");
                    LogUtils.debug("LiveMap", "postData > " + postDate);
                    dos.writeBytes(postDate);

                    dos.flush();
                    dos.close();

                    InputStream inputStream = conn.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    // Lines are joined without separators, which still parse as one JSON document.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    try {
                        reader.close();
                    } catch (IOException e) {
                        sb.append("Hell Slow");
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    sb.append("Hell Slow");
                    e.printStackTrace();
                } finally {
                    // Closes the reader and the connection whether the request succeeded or threw.
                    Utility.closeResponse(reader, conn);
                }
            } else if (!Utility.isConnectedToInternet(getActivity())) {
                sb.append("Hell NoCoverage");
            } else if (!flag_Fast) {
                sb.append("Hell Slow");
            } else if (isCancelled()) {
                sb.append("Task Cancelled");
            }
            return sb.toString();
        }

        @Override
        protected void onPreExecute() {
            // Only the first fetch of a run shows the dialog, because firstFetchDone is set once
            // the first result is handled.
            if (!firstFetchDone) {
                // Shows a progress dialog on the first fetch
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait Getting The Coordinates from the server....");
                progressDialog.show();

            }
        }

        @Override
        protected void onPostExecute(String poss) {
            LogUtils.debug("livemap first", "Data Fetching PostExecute");
            try {
                // Dismissed only for the first result, matching the condition in onPreExecute.
                if (progressDialog != null && !firstFetchDone) {
                    progressDialog.cancel();
                    progressDialog.dismiss(); //To hide the progressBar
                }
            } catch (Exception ex) {
                LogUtils.debug("Exception", "" + ex.getMessage());
            }

            firstFetchDone = true;

            // Status words are matched ignoring case. Anything else is parsed as a JSON array, so
            // "Task Cancelled" or a malformed body falls into the parse catch and then into the
            // too-few-points branch.
            if (poss.equalsIgnoreCase("Hell Slow")) {

                synchronized (messageShowBuffer) {

                    messageShowBuffer = "Internet is slow, Live Map Rendering may take time";

                }
                Toast.makeText(getActivity(), "Internet is slow, Live Map Rendering may take time", Toast.LENGTH_LONG).show();

            } else if ((poss.equalsIgnoreCase("Hell NoCoverage"))) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Connectivity Lost, Live Map won't work";
                }
                Toast.makeText(getActivity(), "Connectivity Lost, Live Map won't work", Toast.LENGTH_LONG).show();
            } else {
                try {
                    LogUtils.debug("Response", "IS ? " + poss.toString());
                    JSONArray arr = new JSONArray(poss.toString());
                    synchronized (messageShowBuffer) {
                        // An empty array is recorded as the vehicle not moving.
                        if (arr.length() == 0) {
                            messageShowBuffer = "Not Moving!";
                            LogUtils.debug("", "Data Storing PostExecute Not Moving");
                        }
                    }
                    if (arr.length() > 0) {
                        for (int i = 0; i < arr.length(); i++) {
                            final JSONObject child = arr.getJSONObject(i);
                            // Each element needs lat, lng, dttime and speed. A missing field
                            // throws, and the points queued before it stay in the queue.
                            double lat = child.getDouble("lat");
                            double lng = child.getDouble("lng");
                            String time = child.getString("dttime");
                            int speed = child.getInt("speed");
                            com.mmi.util.GeoPoint gPt = new com.mmi.util.GeoPoint(lat, lng);
                            LogUtils.debug("Latitude", "is >> " + lat);
                            LiveMapDataNode liveMapDataNode = new LiveMapDataNode(gPt, time, speed);
                            producerQueue.put(liveMapDataNode);
                            // Overwritten for each point, so it ends as the time of the last
                            // element in the array.
                            lastDateTime = time;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(poss);

            LogUtils.debug("NINJA MAP", "SIZE is queue > " + producerQueue.size() + " and " + prodQueue.size());

            // Three points are the minimum needed to open the live map. Fewer end the run with a
            // "Vehicle Not Moving" toast.
            if (producerQueue.size() >= 3) {

                /**
                 * Stop The Server Request Now From The Counter
                 */
                time_serverSyncLiveNodes.cancel();
                taskrunning = false;

                nodeList = new ArrayList<LiveMapDataNode>();
                // total is captured first because take() shrinks the queue. Because exactly that
                // many items are present, take() never blocks here.
                for (int i = 0, total = producerQueue.size(); i < total; i++) {
                    try {
                        LiveMapDataNode entry = producerQueue.take();
                        nodeList.add(entry);
                        LogUtils.debug("VehicleList", "queue size >> " + producerQueue.size());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }


                VehicleInfo map_obj = vehicleInfolist;
                GtropyLocationApplication.setVehicleInfo(map_obj);
                LogUtils.debug("vehicleList", "running ? " + OnClearFromRecentService.running);
                // The screen opens only while that service reports it is running; otherwise the
                // points stay in nodeList.
                if (OnClearFromRecentService.running) {
                    if (GtropyLocationApplication.getLoginType(getActivity()) == utils.BASIC) {
                        // Basic logins get LiveMapMmi and other logins get LiveMapActivity. Both
                        // receive the drained points and the last time as extras.
                        Intent intentLiveMapNINJA = new Intent(getActivity(), LiveMapMmi.class);

                        LogUtils.debug("vehicleList", "List size" + nodeList.size());
                        intentLiveMapNINJA.putExtra("NodeList", (Serializable) nodeList);
                        intentLiveMapNINJA.putExtra("LastTime", lastDateTime);
                        intentLiveMapNINJA.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        LogUtils.debug("NodeList ", "size ?" + nodeList.size());
                        getActivity().startActivity(intentLiveMapNINJA);
                    } else {
                        Intent intentLiveMap = new Intent(getActivity(), LiveMapActivity.class);
                        LogUtils.debug("VehicleList", "Last Time > " + lastDateTime);
                        LogUtils.debug("vehicleList", "List size" + nodeList.size());
                        intentLiveMap.putExtra("NodeList", (Serializable) nodeList);
                        intentLiveMap.putExtra("LastTime", lastDateTime);
                        intentLiveMap.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        LogUtils.debug("NodeList ", "size ?" + nodeList.size());
                        getActivity().startActivity(intentLiveMap);
                    }
                }
            } else {
                time_serverSyncLiveNodes.cancel();
                taskrunning = false;
                // Clearing the time and the queue makes the next run start from "EMPTY" with no
                // leftover points.
                lastDateTime = null;
                producerQueue.clear();
                Toast.makeText(getActivity(), "Vehicle Not Moving", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same request and result handling as LiveMapDataFetchingMmi, except that points use osmdroid
     * GeoPoint and basic logins open LiveMapOsmNinja.
     */
    public class LiveMapDataFetching extends AsyncTask<String, Void, String> {

        private final BlockingQueue<LiveMapDataNode> producerQueue;

        public LiveMapDataFetching(BlockingQueue<LiveMapDataNode> producerQueue) {

            /**
             * Assigning the Queue
             */
            this.producerQueue = producerQueue;
        }

        @Override
        protected String doInBackground(String... params) {

            LogUtils.debug("Queue ? " + producerQueue.size(), "And ? ");

            if (mSocket != null) {
                mSocket.connect();
            }
            StringBuilder sb = new StringBuilder();
            boolean flag_Fast = checkTheInternetSpeed(getActivity());
            if (!isCancelled() && Utility.isConnectedToInternet(getActivity())) {
                try {
                    LogUtils.debug("", "Data Fetching Sent Request");

                    URL url;
                    HttpURLConnection conn = null;
                    DataOutputStream dos;
                    BufferedReader reader = null;

                    url = new URL
                            ("http://203.0.113.10/api/mobilelivetrack/");

                    conn = (HttpURLConnection) url.openConnection();

                    conn.setConnectTimeout(120000);

                    conn.setReadTimeout(120000);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;");
                    conn.setUseCaches(false);
                    conn.connect();
                    dos = new DataOutputStream(
                            conn.getOutputStream());

                    // As in the other task, "EMPTY" stands for no earlier point.
                    if (lastDateTime == null) {
                        lastDateTime = "EMPTY";
                    }

                    LogUtils.debug("", "LastDateTime:" + lastDateTime);

                    // URL-encoded so that writeBytes, which writes one byte per char, sends the
                    // text unchanged.
                    String postDate = "imei=" + URLEncoder.encode(vehicleInfolist.getImei(), "UTF-8") + "&" +
                            "dttime=" + URLEncoder.encode(lastDateTime, "UTF-8");
                    LogUtils.debug("LiveMap", "postData > " + postDate);
                    dos.writeBytes(postDate);

                    dos.flush();
                    dos.close();

                    InputStream inputStream = conn.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    try {
                        reader.close();
                    } catch (IOException e) {
                        sb.append("Hell Slow");
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    sb.append("Hell Slow");
                    e.printStackTrace();
                }
            } else if (!Utility.isConnectedToInternet(getActivity())) {
                sb.append("Hell NoCoverage");
            } else if (!flag_Fast) {
                sb.append("Hell Slow");
            } else if (isCancelled()) {
                sb.append("Task Cancelled");
            }
            return sb.toString();
        }

        @Override
        protected void onPreExecute() {
            if (!firstFetchDone) {
                // Shows a progress dialog on the first fetch
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait Getting The Coordinates from the server....");
                progressDialog.show();

            }
        }

        @Override
        protected void onPostExecute(String poss) {
            LogUtils.debug("livemap first", "Data Fetching PostExecute");
            try {
                if (progressDialog != null && !firstFetchDone) {
                    progressDialog.cancel();
                    progressDialog.dismiss(); //To hide the progressBar
                }
            } catch (Exception ex) {
                LogUtils.debug("Exception", "" + ex.getMessage());
            }

            firstFetchDone = true;

            // Status words are matched ignoring case; any other text goes to JSON parsing below.
            if (poss.equalsIgnoreCase("Hell Slow")) {

                synchronized (messageShowBuffer) {

                    messageShowBuffer = "Internet is slow, Live Map Rendering may take time";

                }
                Toast.makeText(getActivity(), "Internet is slow, Live Map Rendering may take time", Toast.LENGTH_LONG).show();

            } else if ((poss.equalsIgnoreCase("Hell NoCoverage"))) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Connectivity Lost, Live Map won't work";
                }
                Toast.makeText(getActivity(), "Connectivity Lost, Live Map won't work", Toast.LENGTH_LONG).show();
            } else {
                try {
                    LogUtils.debug("Response", "IS ? " + poss.toString());
                    JSONArray arr = new JSONArray(poss.toString());
                    synchronized (messageShowBuffer) {
                        if (arr.length() == 0) {
                            messageShowBuffer = "Not Moving!";
                            LogUtils.debug("", "Data Storing PostExecute Not Moving");
                        }
                    }
                    if (arr.length() > 0) {
                        for (int i = 0; i < arr.length(); i++) {
                            final JSONObject child = arr.getJSONObject(i);
                            double lat = child.getDouble("lat");
                            double lng = child.getDouble("lng");
                            String time = child.getString("dttime");
                            int speed = child.getInt("speed");

                            // The osmdroid point type is the only difference in how nodes are
                            // built compared with the other task.
                            GeoPoint gPt = new GeoPoint(lat, lng);
                            LogUtils.debug("Latitude", "is >> " + lat);
                            LiveMapDataNode liveMapDataNode = new LiveMapDataNode(gPt, time, speed);
                            producerQueue.put(liveMapDataNode);
                            lastDateTime = time;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(poss);

            LogUtils.debug("NINJA MAP", "SIZE is queue > " + producerQueue.size() + " and " + prodQueue.size());

            // The same three-point threshold as the other task decides between opening the map and
            // resetting.
            if (producerQueue.size() >= 3) {

                /**
                 * Stop The Server Request Now From The Counter
                 */
                time_serverSyncLiveNodes.cancel();
                taskrunning = false;

                nodeList = new ArrayList<LiveMapDataNode>();
                // The size is captured before draining because take() shrinks the queue on each
                // call.
                for (int i = 0, total = producerQueue.size(); i < total; i++) {
                    try {
                        LiveMapDataNode entry = producerQueue.take();
                        nodeList.add(entry);
                        LogUtils.debug("VehicleList", "queue size >> " + producerQueue.size());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }


                VehicleInfo map_obj = vehicleInfolist;
                GtropyLocationApplication.setVehicleInfo(map_obj);
                LogUtils.debug("vehicleList", "running ? " + OnClearFromRecentService.running);
                if (OnClearFromRecentService.running) {
                    if (GtropyLocationApplication.getLoginType(getActivity()) == utils.BASIC) {
                        // The basic-login screen for this task is LiveMapOsmNinja.
                        Intent intentLiveMapNINJA = new Intent(getActivity(), LiveMapOsmNinja.class);

                        LogUtils.debug("vehicleList", "List size" + nodeList.size());
                        intentLiveMapNINJA.putExtra("NodeList", (Serializable) nodeList);
                        intentLiveMapNINJA.putExtra("LastTime", lastDateTime);
                        intentLiveMapNINJA.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        LogUtils.debug("NodeList ", "size ?" + nodeList.size());
                        getActivity().startActivity(intentLiveMapNINJA);
                    } else {
                        Intent intentLiveMap = new Intent(getActivity(), LiveMapActivity.class);
                        LogUtils.debug("VehicleList", "Last Time > " + lastDateTime);
                        LogUtils.debug("vehicleList", "List size" + nodeList.size());
                        intentLiveMap.putExtra("NodeList", (Serializable) nodeList);
                        intentLiveMap.putExtra("LastTime", lastDateTime);
                        intentLiveMap.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        LogUtils.debug("NodeList ", "size ?" + nodeList.size());
                        getActivity().startActivity(intentLiveMap);
                    }
                }
            } else {
                time_serverSyncLiveNodes.cancel();
                taskrunning = false;
                // Reset so the next run starts from "EMPTY" with an empty queue.
                lastDateTime = null;
                producerQueue.clear();
                Toast.makeText(getActivity(), "Vehicle Not Moving", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives whatever Uri onButtonPressed is given while the host is attached.
         */
        void onFragmentInteraction(Uri uri);
    }
}
