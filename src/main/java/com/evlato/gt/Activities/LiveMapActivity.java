/*
 * Shows one vehicle's live position on a Google map by animating a marker along the points it
 * reports. Each report, from the Socket.IO IMEILiveData event or from the batch fetch task,
 * becomes a LiveMapDataNode holding a hidden marker and is put on a shared blocking queue. The
 * LiveMapProgressRendering runnable, created once the map is ready, consumes that queue two nodes
 * at a time and moves the tracking marker between them frame by frame on a main-thread handler,
 * turning the camera for each segment. The play button starts it when the service client is open
 * and at least two nodes are queued, and new points can press play automatically. While no node is
 * queued the renderer shows a pulsing circle and a waiting message, and it stops after ten
 * minutes; confirming stop tears down the queue, socket and map through ReleaseAllResources, and
 * pausing finishes the screen.
 */
package com.evlato.gt.Activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.JsonArray;
import com.neovisionaries.ws.client.ProxySettings;
import com.neovisionaries.ws.client.ThreadType;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketState;
import com.evlato.gt.Common.EmptyClient;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.VehicleIcons;
import com.evlato.gt.R;
import com.evlato.gt.Services.UUIDService;
import com.evlato.gt.Utilities.ArcProgress;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.LiveMapDataNode;
import com.evlato.gt.Vo.VehicleInfo;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.SSLContext;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The EmptyClient.coordinates callback implemented by this class has an empty body, so points
 * delivered through that interface are ignored here; live points enter through the Socket.IO
 * handler and the fetch task instead.
 */
public class LiveMapActivity extends FragmentActivity implements OnMapReadyCallback, Serializable, EmptyClient.coordinates {

	/**
	 * Set in onCreate and returned by getActivityInstance; being static, it keeps referring to the
	 * last created instance even after that instance finishes.
	 */
	private static LiveMapActivity liveMapActivityInstance = null;
	/**
	 * Main-thread handler that drives the renderer: every frame is posted here with a 16 ms delay,
	 * and Kill, onDestroy and the teardown remove pending frames from it.
	 */
	private final Handler mLiveRendererHandler = new Handler();
	/**
	 * Static, so the value outlives this instance; it is set only when the user confirms stop, and
	 * it selects the full teardown in ReleaseAllResources and suppresses the not-moving toast
	 * there.
	 */
	public static boolean onUserClosed = false;
	/**
	 * Shared by the producers (both pinTheCoordinatedOnMap methods) and the renderer. It is an
	 * unbounded LinkedBlockingQueue, so put never waits while take waits on an empty queue, which
	 * is why the renderer only takes after checking the size.
	 */
	private BlockingQueue<LiveMapDataNode> coordProducerConsumerQueue;
	private EmptyClient client;
	private EmptyClient.coordinates listener;
	private JSONObject object;
    private Timer _t_ForServerSyncForLiveNodes;
    private String lastDateTime =null;
    VehicleInfo myvehicleInfo;
    ImageView back;
    /**
     * True while the renderer has finished a segment and has no next node: frames then hold the
     * marker and show the waiting pulse and message. StartOverAgain and the take branch of run
     * clear it; Kill, stopLiveRendering and an empty queue set it.
     */
    private boolean notifyTheDataAndRenderer;
    private boolean notifyTheBlueMarker = false;
    private LiveMapProgressRendering liveRender = null;
    private LiveMapDataFetching liveData = null;
    /**
     * Text shown as the tracking marker's snippet while the renderer waits; the play handler also
     * compares it with the exact value the fetch task writes when the server returns an empty
     * array.
     */
    private String messageShowBuffer = "";
	TextView speedTv,pointsinqueue,time;
	FrameLayout overlayout;
    ImageView maptype;
	private ArcProgress speed;
	/**
	 * Single-element array holding the text form of the last parsed socket payload, kept only for
	 * logging in the event handler.
	 */
	final String[] response = new String[]{""};
	private ProgressBar progressBarForLoading;
    private WebSocket webSocket;
    private WebSocketFactory webSocketFactory;
    final int movementDetector =  0;
    private MapFragment mapFragment;
    private TextView title;
    ProgressDialog progressDialog;
    /**
     * Static flag raised when play finds the UUIDService client closed and restarts the service;
     * while it is true the first-point zoom and the first automatic click are skipped and each new
     * point clicks play again, until DoTheWarmUp lowers it.
     */
    public static boolean reconnected = false;
    private GoogleMap gMap;
	private Marker selectedMarker;
    private List<LiveMapDataNode> nodelist = new ArrayList<>();
    /**
     * False until the fetch task's first onPostExecute; the task's progress dialog is shown and
     * dismissed only on that first run.
     */
    private boolean firstTime = false;
    /**
     * True until rendering warms up: it allows the single-point zoom, triggers the automatic play
     * click once a second point is queued, and fixes the zoom used for the pulse radius at 5.
     */
    private boolean firstZoom = true;
    /**
     * Selects the semicolon-separated parsing for the fetch task's first result; later results are
     * parsed as a JSON array.
     */
    private boolean fromlist = true;
    private ImageView navLive;
    /**
     * Visible marker placed by zoomtofirstPoint for a lone point; play removes it when rendering
     * starts.
     */
    private Marker firstMarker = null;
    private Socket mSocket;
    private ProxySettings proxySettings;
    private OkHttpClient okHttpClient;
    private String imei;
    private boolean isOverlayOpen;
    MediaPlayer axesSoundPlayer;

    /**
     * Flips on each blink cycle so the gauge target alternates three units above and below the
     * current progress.
     */
    Boolean myTempSpeedBoolean = false;
    int myTempSpeed;
    ImageView play;
    View overlay;

    /**
     * Tracking marker currently shown in the waiting state; zoom changes and changingAnimations
     * restart its pulse, and any switch back to the "Green" icon clears it.
     */
    private Marker trackingMarkeryellow = null;
    private Marker trackingMarkerBlue = null;
    /**
     * Index of the chosen map type, used to preselect that option the next time the dialog opens.
     */
    int maptypeselection = 0;
    /**
     * True until the first non-idle socket report arrives; while it is true an idle status closes
     * the socket instead of pinning the point.
     */
    private boolean idle = true;

    /**
     * Makes the gauge visible and sweeps its arc to 270 degrees over 800 ms with a decelerating
     * curve; play calls it right before rendering starts.
     */
    public void setArcProgress()
	  {
          speed.setVisibility(View.VISIBLE);
          ObjectAnimator anim = ObjectAnimator.ofFloat(speed, "arcAngle", 270f);
          anim.setDuration(800);
          anim.setInterpolator(new DecelerateInterpolator());
          anim.start();
          anim.addListener(new Animator.AnimatorListener() {
              @Override
              public void onAnimationStart(Animator animation) {
              }

              @Override
              public void onAnimationEnd(Animator animation) {
              }

              @Override
              public void onAnimationCancel(Animator animation) {
              }

              @Override
              public void onAnimationRepeat(Animator animation) {
              }
          });

	  }

	/**
	 * Builds the full-screen layout, creates the Socket.IO client, wires the buttons and registers
	 * the live-data event; the map itself arrives later through onMapReady, which creates the
	 * renderer that the play button depends on.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        firstTime = false;
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_livemap);
        // Published early so getActivityInstance returns this screen from now on.
        liveMapActivityInstance = this;

        try {
            // Socket.IO client for live data; a malformed URI is only logged.
            mSocket = IO.socket("http://203.0.113.10:8070");
        } catch (URISyntaxException e) {
            LogUtils.debug("Socket","Exception");
        }

        okHttpClient = new OkHttpClient();

        // Factory for the nv-websocket-client socket, with hostname verification turned on.
        this.webSocketFactory = new WebSocketFactory();
        proxySettings = webSocketFactory.getProxySettings();
        webSocketFactory.setVerifyHostname(true);

        try {
            SSLContext cntx = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    webSocket = webSocketFactory.createSocket(new URI("ws://203.0.113.10:8050"),300000);

                    com.neovisionaries.ws.client.WebSocketListener wsln = new WebSocketListenerNew();

                    webSocket.addListener(wsln);

                    webSocket.connectAsynchronously();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
        };

        listener = new EmptyClient.coordinates() {
			@Override
			public void pointsReceived(LatLng pos,String dttime,int speed) {
				LogUtils.debug("Pinning ", "Points");
			}
		};
        // Starts UUIDService, whose static client1 the play button and ReleaseAllResources check
        // and control.
        startService(new Intent(this, UUIDService.class));
        FrameLayout fl = (FrameLayout) findViewById(R.id.title_layout);
		// Users of type "2" who are not dealers get the rounded yellow title background.
		if (GtropyLocationApplication.getUserType(this).equals("2") && GtropyLocationApplication.getLoginType(this) != utils.DEALER) {
			fl.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_round_yellow_2));
		}
		((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/digital.ttf");
        maptype = (ImageView) findViewById(R.id.live_map_type);
        overlayout = (FrameLayout) findViewById(R.id.overlayLive);
		speedTv = (TextView) findViewById(R.id.speedTv);
		pointsinqueue = (TextView) findViewById(R.id.pointsinqueue);
		time = (TextView) findViewById(R.id.time);
		navLive = (ImageView) findViewById(R.id.navLive);
		title = (TextView)findViewById(R.id.title);
		speed = (ArcProgress) findViewById(R.id.speed);
        speed.setMax(120);
		// IMEI of the tracked vehicle, passed by the caller as an intent extra.
		imei = getIntent().getStringExtra("IMEI");
          LogUtils.debug("LiveMap", "last date ? "+lastDateTime);
        LogUtils.debug("LiveMap","last date ? "+lastDateTime);
        back = (ImageView) findViewById(R.id.backLive);
        // The back arrow asks for confirmation in the same way as the system back key.
        back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showStopDialog();
			}
        });
        speedTv.setTypeface(myTypeface);
        play = (ImageView) findViewById(R.id.live_map_play);
        progressBarForLoading = (ProgressBar) findViewById(R.id.progressBarForMapLoading);
        progressBarForLoading.setVisibility(View.VISIBLE);
        // Keeps the display on while the live map is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Vehicle shown on this screen; its name, location and coordinates feed the title, the
        // info window, the stop message and navigation.
        myvehicleInfo = GtropyLocationApplication.getVehicleInfo();
        
        // A vehicle whose name cannot be read leaves the title unchanged; the exception is only
        // logged.
        try{
        	title.setText(String.valueOf(myvehicleInfo.getVehicleName()));
        }catch(Exception e){
        	e.printStackTrace();
        }
       // A recoverable Play services problem shows Google's resolution dialog and any other
       // failure a toast; in both cases setup continues.
       int checkGooglePlayServices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.getApplicationContext());
       if (checkGooglePlayServices != ConnectionResult.SUCCESS) {
           if (GooglePlayServicesUtil.isUserRecoverableError(checkGooglePlayServices)) {
               GooglePlayServicesUtil.getErrorDialog(checkGooglePlayServices, this, 0).show();
           } else {
               Toast.makeText(this, getString(R.string.text_please_check_your_google_play_services_in_order_to_run_this_app), Toast.LENGTH_LONG).show();
           }
        }
        overlayout.setVisibility(View.GONE);
		// Opens a single-choice list whose indexes 0 to 3 map to normal, hybrid, terrain and
		// satellite; a tap before the map is ready changes nothing and leaves the dialog open.
		maptype.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(LiveMapActivity.this);
				builder.setSingleChoiceItems(R.array.mapType, maptypeselection, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (gMap != null) {
							maptypeselection = which;
							switch (which) {
								case 0:
									gMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
									break;
								case 1:
									gMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
									break;
								case 2:
									gMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
									break;
								case 3:
									gMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
									break;
							}
							dialog.dismiss();
						}
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
		navLive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showNavigationDialog();
			}
		});
		// Activity-level progress dialog, dismissed by pinTheCoordinatedOnMap once two points are
		// queued and by the idle branch of the socket handler.
		progressDialog = new ProgressDialog(this);
		// Created before any producer can run, because both pin methods and the renderer read this
		// field.
		coordProducerConsumerQueue = new LinkedBlockingQueue<LiveMapDataNode>();
        // Each IMEILiveData event goes to onNewResponse, which parses it and queues a node.
        mSocket.on("IMEILiveData", onNewResponse);
		_t_ForServerSyncForLiveNodes = new Timer();
		// Tags are compared by reference with ==, so they must always be set from these same
		// string literals for the click handler to recognise them.
		play.setTag("Play");
		// With the Play tag: a closed service client is restarted with reconnected raised;
		// otherwise one queued node only zooms to it, two or more start rendering, and an empty
		// queue hides the gauge and explains why. With the STOP tag it asks to stop.
		play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.debug("Button click","play "+v.getTag());
                try {
                    if (v.getTag() == "Play") {
                        // Restarting the service with reconnected raised means the next point
                        // queued by pinTheCoordinatedOnMap clicks play again.
                        if(UUIDService.client1.isClosed()){
                            LogUtils.debug("Play Button ","Client Closed ");
                            Intent ins = new Intent(LiveMapActivity.this,UUIDService.class);
                            reconnected = true;
                            startService(ins);
                        }
                        else{
                            LogUtils.debug("Play Button ","Client Open ");
                            if (coordProducerConsumerQueue.size() >= 1) {
                                play.setTag("STOP");
                                play.setImageDrawable(getResources().getDrawable(R.drawable.ic_stop));
                                // Example with the service client open: the first socket point
                                // arrives, size is 1 and firstZoom is true, so only the
                                // first-point zoom runs and the tag goes back to Play; when the
                                // second point is queued, pinTheCoordinatedOnMap clicks play again
                                // and the else branch starts rendering.
                                if (coordProducerConsumerQueue.size() == 1 && firstZoom && !reconnected) {
                                    LogUtils.debug("Play ", "Zoom to first ");
                                    zoomtofirstPoint(coordProducerConsumerQueue.peek());
                                } else {
                                    // The lone-point marker would otherwise stay on the map beside
                                    // the moving tracking marker.
                                    if (firstMarker != null) {
                                        firstMarker.remove();
                                    }
                                    LogUtils.debug("Starting after one ", " Queue size ? " + coordProducerConsumerQueue.size());
                                    setArcProgress();
                                    blink();
                                    progressBarForLoading.setVisibility(View.GONE);
                                    // startLiveRendering does nothing unless at least two nodes
                                    // are queued, since warm-up takes two.
                                    liveRender.startLiveRendering(true);
                                }
                            } else {  //----if queue doesn't have any data,--///
                                speed.setVisibility(View.GONE); //---- Hide the speedometer
                                synchronized (messageShowBuffer) {
                                    // Only an empty queue together with the not-moving message
                                    // gives the not-moving toast; otherwise the spinner is shown
                                    // with a wait message.
                                    if (coordProducerConsumerQueue.size() == 0) {

                                        if (messageShowBuffer.equals("Not Moving!")) {
                                            progressBarForLoading.setVisibility(View.GONE);
                                            Toast.makeText(getApplicationContext(), "Vehicle is Not Moving", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        progressBarForLoading.setVisibility(View.VISIBLE);
                                        Toast.makeText(getApplicationContext(), "Please wait for some time to fetch the vehicle data", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }
                        }
                    }
                    else if (v.getTag() == "STOP") {
                        showStopDialog();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                    play.setTag("Play");
                    play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                }
			}
		});
	}

    /**
     * Marks a single queued point with a visible marker, animates the camera there at zoom 16 and
     * starts the first-point pulse; nothing happens before the map is ready. The node stays in the
     * queue, and the tag is restored to Play so the next click can start rendering.
     */
    private void zoomtofirstPoint(LiveMapDataNode nn) {
        LogUtils.debug("Live "," Only one point "+gMap);
	    if(gMap!= null) {
            LatLng begin = nn.getTheMarker().getPosition();
            final BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.vehicle_green);
            firstMarker = gMap.addMarker((new MarkerOptions().position(begin).icon(markerIcon)));
            LogUtils.debug("first lat  " + begin.latitude, "first long " + begin.longitude);
            navigateToPoint(begin, true);
            firstZoom = true;
            // The pulse radius uses the fixed zoom distance of 5 because firstZoom is true: 9 × 5
            // × 1.5 = 67.5 metres.
            addPulsatingEffectfirst(begin,"#0CC60C");
            play.setTag("Play");
        }
    }


    /**
     * Circle reused by the first-point and waiting pulses; it is parked at (0,0) rather than
     * removed when its pulse stops.
     */
    private Circle lastUserCircleFirst;
    /**
     * Length of one pulse cycle in milliseconds.
     */
    private long pulseDuration = 1000;
    /**
     * Shared by both pulse kinds, so starting or cancelling one stops whichever pulse was running.
     */
    private ValueAnimator lastPulseAnimator;
    /**
     * Circle reused by the tracking-marker pulse; moved to each new pulse centre instead of being
     * recreated.
     */
    private Circle lastUserCircle;

    /**
     * Returns the last created instance, or null before any onCreate has run.
     */
    public static LiveMapActivity getActivityInstance() {
        return liveMapActivityInstance;
    }


    /**
     * Builds a three-element JSON array: the number 3, the company id and user id joined with an
     * underscore, and the stored password; EchoWebSocketListener sends it when its connection
     * opens.
     */
    private String getTextForliveMap() {

        JsonArray param = new JsonArray();
        param.add(3);
        param.add(GtropyLocationApplication.getWebCompanyId(this)+"_"+GtropyLocationApplication.getWebUserId(this));
        param.add(GtropyLocationApplication.getPassword(this));
        String finalString = param.toString();

        LogUtils.debug("Live MAp Activity ", "First text prepared");

        return finalString;
    }

    /**
     * Reads the vehicle's stored coordinates before building the dialog, so a non-numeric value
     * throws from the click handler; Navigate opens a google.navigation intent, and a device with
     * nothing to handle it gets a toast.
     */
    public void showNavigationDialog(){

        final double lat = Double.parseDouble(myvehicleInfo.getLatitude());
        final double log = Double.parseDouble(myvehicleInfo.getLongitude());
        new AlertDialog.Builder(this)
                .setMessage("Do you want to navigate to respective point ?")
                .setPositiveButton("Navigate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + lat + "," + log));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(LiveMapActivity.this, "Navigation not found in your device", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

    }

    /**
     * Delegates to Utility.isConnectedFast; onMapReady uses the answer to decide whether to warn
     * before setting up the map.
     */
    public boolean checkTheInternetSpeed(Context ctx) {

        return (Utility.isConnectedFast(ctx));
    }

    /**
     * Confirming sets onUserClosed before the teardown so ReleaseAllResources takes its full path,
     * then finishes the screen even if Kill or the teardown throws; cancelling the dialog leaves
     * rendering running.
     */
    public void showStopDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		String message;

		// Falls back to the message without a vehicle name when the name cannot be read.
		try{
			message = getString(R.string.text_do_you_want_to_stop_the_live_map_tracking_for)+myvehicleInfo.getVehicleName()+" !";

		}catch(Exception e){
			e.printStackTrace();
			message = getString(R.string.text_do_you_want_to_stop_the_live_map_tracking)+" !";
		}
		builder.setMessage(message);
		builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					onUserClosed = true;
					LogUtils.debug("", "LiveMap Stop called After Confirming Yes");

					liveRender.Kill();
					ReleaseAllResources(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();
			}
		});
		builder.setCancelable(true);
		builder.show();
	}

	/**
	 * Warning shown by onMapReady on a slow connection; its Confirm button runs the map setup that
	 * onMapReady skips in that case.
	 */
	public void showMessageDialog(String nMessage){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(nMessage);

		builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
				play.setTag("Play");
				SetLiveMap();
				if (gMap == null) {
					Toast.makeText(getApplicationContext(), getString(R.string.text_sorry_unable_to_load_live_map_on_your_phone)+" "+getString(R.string.text_google_map_error), Toast.LENGTH_LONG).show();
					return;
				} else
				{
					if(gMap!= null)
						gMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					gMap.setBuildingsEnabled(true);
					liveRender = new LiveMapProgressRendering(coordProducerConsumerQueue);
				}

				dialog.dismiss();
			}
		});
		// Only Confirm creates the renderer that play needs, so the warning is not dismissed without it.
		builder.setCancelable(false);
		builder.show();
	}
	/**
	 * Installs an info window adapter and clears the map, and does nothing before gMap is set.
	 * getInfoWindow returns null so the map keeps its default frame and asks getInfoContents for
	 * the body.
	 */
	void SetLiveMap() {
		if (gMap != null) {

			if (gMap != null) {
				gMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
					@Override
					public View getInfoWindow(Marker arg0) {
						return null;
					}
					@Override
					public View getInfoContents(Marker marker)
					{
						// The body shows the vehicle name, its location and a fixed icon; a
						// failure while inflating returns whatever view was built, possibly null,
						// in which case the map uses its default contents.
						View v = null;
						try {
							LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							v = inflater.inflate(R.layout.view_custom_marker, null);
							TextView title = (TextView) v.findViewById(R.id.title);
							TextView loc = (TextView) v.findViewById(R.id.loc);
							ImageView imgalert = (ImageView) v.findViewById(R.id.imagealert);
							try {
								title.setText(myvehicleInfo.getVehicleName());
							} catch(Exception e) {
								e.printStackTrace();
							}
							loc.setText(myvehicleInfo.getLocation());
							utils.setDrawable(LiveMapActivity.this, imgalert, R.drawable.switch50);
						} catch(Exception e) {
							e.printStackTrace();
						}
						return v;

					}
				});
				// Removes every marker, circle and polyline already on the map before live
				// rendering begins.
				gMap.clear();
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.text_sorry_unable_to_load_live_map_on_your_phone)+" "+getString(R.string.text_google_map_error), Toast.LENGTH_LONG).show();
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
        LogUtils.debug("","LiveMap onResume");
	}

	/**
	 * Leaving the screen always ends it: ReleaseAllResources(false) reconnects the service client
	 * unless the user already confirmed stop, in which case the full teardown runs again, and
	 * finish follows.
	 */
	@Override
	protected void onPause() {
		super.onPause();
        LogUtils.debug("", "LiveMap Pause");
        ReleaseAllResources(false);
        finish();
	}

	/**
	 * Stops pending renderer frames, the timer and the Socket.IO connection before the activity
	 * goes away.
	 */
	@Override
	protected void onDestroy() {
		mLiveRendererHandler.removeCallbacks(liveRender);
		_t_ForServerSyncForLiveNodes.cancel();
		mSocket.disconnect();
		mSocket.close();
		super.onDestroy();
	}
    @Override
    public void onBackPressed() {
       showStopDialog();
    }

    /**
     * Two paths: unless the user closed the screen or the call comes from a completed task, only
     * the service client is reconnected; otherwise the timer, queue, renderer frames, dialog,
     * socket, gauge, play button, map and service client are all shut down.
     */
    public void ReleaseAllResources(boolean fromOnCompleteTask) {

        if(!onUserClosed && !fromOnCompleteTask) {
            if (UUIDService.client1 != null)
                UUIDService.client1.reconnect();
        }
        else {
            _t_ForServerSyncForLiveNodes.cancel();
            _t_ForServerSyncForLiveNodes.purge();
            coordProducerConsumerQueue.clear();
            nodelist.clear();
            nodelist.clear();
            mLiveRendererHandler.removeCallbacks(liveRender);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ///--Disconnect Socket--//
            mSocket.disconnect();
            mSocket.close();

            speed.setVisibility(View.GONE);
            play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
            play.setTag("Play");
            clearMarkers();
            // A teardown that comes from a completed task rather than the user is reported as the
            // vehicle not moving.
            if (!onUserClosed) {
                Toast.makeText(getApplicationContext(), "Vehicle Not Moving", Toast.LENGTH_SHORT).show();
            }
            if (UUIDService.client1 != null) {
                UUIDService.client1.close();
                setstatusText("Disconnected");
            }
        }
    }

    /**
     * Initial bearing from begin to end in degrees east of true north, in the range -180 to 180,
     * as computed by Location.bearingTo.
     */
    private float setTheBearingForLatLng(LatLng begin , LatLng end) {
        return convertLatLngToLocation(begin).bearingTo(convertLatLngToLocation(end));
    }

    /**
     * Wraps a LatLng in a Location so bearingTo can be used; the provider name is only a label.
     */
    private Location convertLatLngToLocation(LatLng latLng) {
        Location loc = new Location("axesLoc");
        loc.setLatitude(latLng.latitude);
        loc.setLongitude(latLng.longitude);
        return loc;
    }

    public void clearMarkers() {
        if (gMap != null)
            gMap.clear();
    }
    
	/**
	 * Moves the camera to an explicit target, tilt, bearing and zoom.
	 */
	public void navigateToPoint(LatLng target, float tilt, float bearing, float zoom, boolean animate) {
	    CameraPosition position =
	        new CameraPosition.Builder()
	            .target(target)
	            .zoom( zoom )
	            .bearing( bearing )
	            .tilt( tilt)
	            .build();
	  changeCameraPosition(position, animate);
	}

    /**
     * Always passes color 1, so the marker gets the "Green" icon and any running pulse stops; Show
     * above 0 also opens its info window.
     */
    private void colorTheMarker(Marker m ,int Show) {
        LightUpMarker(m,1,Show);
    }

	/**
	 * Moves the camera to a target at zoom 16 with default tilt and bearing; zoomtofirstPoint uses
	 * it.
	 */
	public void navigateToPoint(LatLng target, boolean animate) {
		CameraPosition position =
		        new CameraPosition.Builder()
		            .target(target)
		            .zoom( 16)
		            .build();
		 
		changeCameraPosition(position, animate);
	}
	
	/**
	 * Animates when asked, otherwise jumps straight to the position; gMap must already be set.
	 */
	private void changeCameraPosition(CameraPosition position, boolean animate) {
		CameraUpdate update = CameraUpdateFactory.newCameraPosition(position);
		
		if (animate) {
		    gMap.animateCamera( update );
		} else {
			gMap.moveCamera(update);
		}
	}

    /**
     * Guards blink so only one chain of delayed gauge nudges runs at a time.
     */
    private boolean blinking = false;

    /**
     * Every 2.3 s a background sleep posts back to the handler of the calling thread, which nudges
     * the gauge and schedules the next cycle until the screen is finishing. Example: progress 50
     * gives a target of 53, then 50 on the next cycle; at progress 4 or below the previous target
     * is reused, starting from 0.
     */
    private void blink() {
        if (blinking) return;
        blinking = true;

        // Created on the calling thread, so the posted work runs there; play calls blink from the
        // main thread, where the gauge may be touched.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2300);
                } catch (Exception e) {
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the finishing check so the chain can stop, and so the
                        // recursive call below is allowed to start the next cycle.
                        blinking = false;
                        if (isFinishing()) return;
                        int prog = speed.getProgress();

                        if (prog > 4) {
                            myTempSpeed = myTempSpeedBoolean ? prog - 3 : prog + 3;
                            myTempSpeedBoolean = !myTempSpeedBoolean;
                        }
                        ObjectAnimator anim = ObjectAnimator.ofInt(speed, "progress", myTempSpeed);
                        anim.setDuration(2300);
                        anim.setInterpolator(new DecelerateInterpolator());
                        anim.start();
                        blink();
                    }
                });

            }
        }).start();
    }
@Override
protected void attachBaseContext(Context newBase) {
	// Wraps the base context with ViewPump before the activity uses it.
	super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
	/**
	 * color above 0 sets the "Green" icon, forgets the waiting marker and stops the current pulse,
	 * parking the tracking circle at (0,0); Show above 0 opens the info window. The marker is
	 * remembered as selectedMarker either way.
	 */
	private void LightUpMarker(Marker marker,int color,int Show) {

        if (color > 0) {
            marker.setIcon(VehicleIcons.bitmapDescriptorFromVector(LiveMapActivity.this, "Green", 0));
            trackingMarkeryellow = null;
            if (lastPulseAnimator != null) {
                lastPulseAnimator.cancel();
                if (lastUserCircle != null)
                    lastUserCircle.setCenter(new LatLng(0, 0));
                LogUtils.debug("onLocationUpdated: ", "cancelled");
            }
        }

    	if(Show > 0)
    		marker.showInfoWindow();
    	selectedMarker = marker;
		}
	/**
	 * Keeps the map, follows zoom changes for the waiting pulse, then either warns about a slow
	 * connection, leaving setup to the dialog's Confirm, or sets up the map and creates the
	 * renderer right away.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		gMap = googleMap;
		gMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
			@Override
			public void onCameraMove() {
				// previousZoomLevel starts at -1, so the first camera move always counts as a zoom
				// change; each change redraws the waiting marker's pulse at the radius for the new
				// zoom.
				if (previousZoomLevel != gMap.getCameraPosition().zoom) {
					isZooming = true;
					if (trackingMarkeryellow != null) {
						addPulsatingEffect(trackingMarkeryellow.getPosition(), "#000000", trackingMarkeryellow);
					}
				}
				previousZoomLevel = gMap.getCameraPosition().zoom;
			}
		});
		if (checkTheInternetSpeed(getApplicationContext()) != true) {
			showMessageDialog("Live Map requires good internet speed for rendering.So please make sure that you are using 3G connection or highspeed internet.Live Map may not work perfectly in 2G/Slow Internet");
		} else {
			play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
			play.setTag("Play");
			SetLiveMap();
			if (gMap != null) {
				gMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				gMap.setBuildingsEnabled(true);
				// The renderer is created only here or in the warning dialog; until then play has
				// no renderer to start.
				liveRender = new LiveMapProgressRendering(coordProducerConsumerQueue);
			} else {
				Toast.makeText(LiveMapActivity.this, getString(R.string.text_please_check_your_google_play_services_in_order_to_run_this_feature), Toast.LENGTH_LONG).show();
			}
		}
	}
    /**
     * Zoom seen on the last camera move; -1 marks that none has been seen yet.
     */
    private float previousZoomLevel = -1.0f;
    private boolean isZooming = false;
    /**
     * Gives the given marker the "Yellow" icon and records it as the waiting marker, then restarts
     * the shared pulse on the tracking circle at userLatlng. The first animation frame adds the
     * circle if none exists; later frames grow its radius from 0 to the zoom-based size once per
     * second.
     */
    private void addPulsatingEffect(final LatLng userLatlng,final String color,Marker marker) {
        if (marker != null) {
            marker.setIcon(VehicleIcons.bitmapDescriptorFromVector(getApplicationContext(), "Yellow", 0));
            trackingMarkeryellow = marker;
        }
            CircleOptions userMarkerCircle = new CircleOptions().center(userLatlng)
                    .radius(getDisplayPulseRadius(9))
                    .strokeColor(Color.parseColor(color))
                    .fillColor(Color.parseColor(color));

            LogUtils.debug("Live Map", "Color ? " + color);
            if (lastPulseAnimator != null) {
                lastPulseAnimator.cancel();
                LogUtils.debug("onLocationUpdated: ", "cancelled");
            }
            // An existing circle is moved instead of recreated, so only one tracking circle is
            // added while lastUserCircle holds it.
            if (lastUserCircle != null)
                lastUserCircle.setCenter(userLatlng);

            lastPulseAnimator = valueAnimate(getDisplayPulseRadius(9), pulseDuration, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (lastUserCircle != null) {
                        Float aFloat = (Float) animation.getAnimatedValue();
                        lastUserCircle.setRadius(aFloat);
                    } else {
                        lastUserCircle = gMap.addCircle(userMarkerCircle);
                    }

                }
            });
    }

    /**
     * Same pulse as addPulsatingEffect but on the separate first-point circle and without touching
     * any marker icon; used for the lone first point and for the waiting state.
     */
    private void addPulsatingEffectfirst(final LatLng userLatlng,final String color) {
        CircleOptions userMarkerCircle = new CircleOptions().center(userLatlng)
                    .radius(getDisplayPulseRadius(9))
                    .strokeColor(Color.parseColor(color))
                    .fillColor(Color.parseColor(color));
        LogUtils.debug("Live Map","Color ? "+color);
            if (lastPulseAnimator != null) {
                lastPulseAnimator.cancel();
                LogUtils.debug("onLocationUpdated: ", "cancelled");
            }
            if (lastUserCircleFirst != null)
                lastUserCircleFirst.setCenter(userLatlng);

            lastPulseAnimator = valueAnimate(getDisplayPulseRadius(9), pulseDuration, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (lastUserCircleFirst != null) {
                        Float aFloat = (Float) animation.getAnimatedValue();
                        lastUserCircleFirst.setRadius(aFloat);
                    } else {
                        lastUserCircleFirst = gMap.addCircle(userMarkerCircle);
                    }

                }
            });

    }


    /**
     * Repeats a 0 to accuracy float animation forever, restarting each cycle; the caller must keep
     * the returned animator to cancel it, as lastPulseAnimator does.
     */
    protected ValueAnimator valueAnimate(float accuracy, long duration, final ValueAnimator.AnimatorUpdateListener updateListener) {
        LogUtils.debug("valueAnimate: ", "called");
        ValueAnimator va = ValueAnimator.ofFloat(0, accuracy);
        va.setDuration(duration);
        va.addUpdateListener(updateListener);
        va.setRepeatCount(ValueAnimator.INFINITE);
        va.setRepeatMode(ValueAnimator.RESTART);
        va.start();
        return va;
    }

    /**
     * Scales the pulse radius in metres by how far the camera is zoomed out from the map's
     * maximum, growing it as the view widens; while firstZoom is true that distance is fixed at 5.
     * Example: with a maximum of 21 and camera zoom 18 the distance is 3, under 3.7, giving 9 × 3
     * / 2 = 13.5 m; a distance of 10 falls under 12, giving 9 × 10 × 18 = 1620 m.
     */
    protected float getDisplayPulseRadius(float pulseRadiusInMeters) {

        float zoom;
        if (firstZoom) {
            zoom = 5;
        } else {
            // Needs gMap once firstZoom is false.
            zoom = gMap.getMaxZoomLevel() - gMap.getCameraPosition().zoom;
        }
        LogUtils.debug("Display Pulse radius ",": " + zoom);
        if (zoom < 3) {
            return pulseRadiusInMeters;
        } else if (zoom < 3.7) {
            return pulseRadiusInMeters * (zoom / 2);
        } else if (zoom < 4.5) {
            return pulseRadiusInMeters * (zoom);
        } else if (zoom < 5.5) {
            return pulseRadiusInMeters * (zoom) * 1.5f;
        } else if (zoom < 7) {
            return pulseRadiusInMeters * (zoom) * 2;
        } else if (zoom < 7.8) {
            return pulseRadiusInMeters * (zoom) * 3.5f;
        } else if (zoom < 8.5) {
            return pulseRadiusInMeters * (zoom) * 5f;
        } else if (zoom < 10) {
            return pulseRadiusInMeters * (zoom) * 10;
        } else if (zoom < 12) {
            return pulseRadiusInMeters * (zoom) * 18;
        } else if (zoom < 13) {
            return pulseRadiusInMeters * (zoom) * 28;
        } else if (zoom < 16) {
            return pulseRadiusInMeters * (zoom) * 40;
        } else if (zoom < 18) {
            return pulseRadiusInMeters * (zoom) * 60;
        } else {
            return pulseRadiusInMeters * (zoom) * 80;
        }

    }
	/**
	 * Producer for socket points: shows the speed, records the position in a hidden marker, queues
	 * it and refreshes the counters, then drives play automatically, once on the second point of a
	 * fresh start and on every point while reconnected.
	 */
	public void pinTheCoordinatedOnMap(LatLng coordinates, String dateTime, int speed) {
		// A new point ends any running pulse, such as the lone-point pulse.
		if (lastPulseAnimator != null)
			lastPulseAnimator.cancel();
		speedTv.setText("Speed: " + speed);
		ObjectAnimator anim = ObjectAnimator.ofInt(this.speed, "progress", speed);
		anim.setDuration(500);
		anim.setInterpolator(new DecelerateInterpolator());
		anim.start();
		Marker referenceMarker = null;
		try {
			// The hidden marker only stores the position the renderer reads later; if adding it
			// fails the node is queued with a null marker.
			referenceMarker = gMap.addMarker(new MarkerOptions().position(coordinates));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (referenceMarker != null) {
			referenceMarker.setVisible(false);
		}

		LiveMapDataNode nn = new LiveMapDataNode(referenceMarker, dateTime, speed);

		try {
			coordProducerConsumerQueue.put(nn);
			LogUtils.debug("Live Map", "Queue size after insertion > " + coordProducerConsumerQueue.size());
			pointsinqueue.setText("Points in queue " + coordProducerConsumerQueue.size());
			time.setText("Time : " + nn.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Two points are the minimum the renderer needs, so the loading dialog goes away at
			// that size.
			if (progressDialog != null && coordProducerConsumerQueue.size() >= 2) {
				progressDialog.cancel();
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			LogUtils.debug("Exception", "" + e.getMessage());
		}

		// firstZoom is cleared here so this automatic click happens only once.
		if (firstZoom && coordProducerConsumerQueue.size() > 1 && !reconnected) {
			LogUtils.debug("After point one "," Performing click");
			play.performClick();
			firstZoom = false;
		}

		// While reconnected, each point resets the tag and clicks play; DoTheWarmUp clears
		// reconnected once rendering restarts.
		if (reconnected && coordProducerConsumerQueue.size() >= 1) {
			play.setTag("Play");
			play.performClick();
		}
	}

	/**
	 * Stops the current pulse, parks the first-point circle and, when a waiting marker is
	 * recorded, pulses it again.
	 */
	public void changingAnimations(){
		if (lastPulseAnimator != null) {
			lastPulseAnimator.cancel();
			if (lastUserCircleFirst != null)
				lastUserCircleFirst.setCenter(new LatLng(0, 0));
			LogUtils.debug("onLocationUpdated: ", "cancelled");
		}

		if (trackingMarkeryellow != null) {
			addPulsatingEffect(trackingMarkeryellow.getPosition(), "#EFAC25", trackingMarkeryellow);
		}
	}

	/**
	 * Reuses the speed label for status text such as the disconnected notice.
	 */
	public void setstatusText(String message) {
		speedTv.setText("" + message);
	}

    /**
     * Runnable that animates the tracking marker segment by segment on mLiveRendererHandler.
     * Warm-up takes the first two nodes, each frame interpolates between beginLatLng and endLatLng
     * by elapsed time, and when a segment completes the next node is taken so the old end becomes
     * the new start; with no node left it waits and eventually stops.
     */
    public class LiveMapProgressRendering implements Runnable
        {
            private Marker trackingMarker;
            private Polyline polyLine;
            /**
             * LinearInterpolator returns its input, so t is simply elapsed time divided by the
             * segment duration and keeps growing past 1.
             */
            private final Interpolator interpolator = new LinearInterpolator();
            /**
             * Counts completed segments since the last StartOverAgain.
             */
            int currentIndex = 0;
            /**
             * tilt, zoom and upward hold the state of adjustCameraPosition's sweep.
             */
            float tilt = 90;
            float zoom = 15.5f;
            boolean upward = true;
            /**
             * Start of the current segment in uptime milliseconds; frames measure elapsed time
             * from it.
             */
            long start = SystemClock.uptimeMillis();

            LatLng endLatLng = null;
            LatLng beginLatLng = null;
            boolean showPolyline = false;

            private final BlockingQueue<LiveMapDataNode> consumerQueue;

            /**
             * Segment durations in milliseconds: 10 s while zero or one node is queued and 8.5 s
             * with two or more; camera turns take 5 s, and the camera bearing is offset from the
             * marker's by 20 degrees.
             */
            private final static int ANIMATE_SPEED_SLOW = 8500;
            private final static int ANIMATE_SPEEED_TURN = 5000;
            private final static int ANIMATE_SPEED_FAST = 8500;
            private final static int ANIMATE_SPEED_NORMAL = 10000;
            private final static int BEARING_OFFSET = 20;

            private int nextRunSlowOrFast = 0;

            /**
             * predecessorLatLng holds the end of the current segment and successorLatLng its
             * start; fetchEndLatLngFromQueue and fetchBeginLatLngFromQueue return them in that
             * order.
             */
            private LatLng predecessorLatLng = null;
            private LatLng successorLatLng = null;

            /**
             * Nodes at the start and end of the current segment.
             */
            private LiveMapDataNode firstNode = null;
            private LiveMapDataNode secondNode = null;

            boolean blue = false;

            /**
             * Set while the waiting display is shown so it is drawn once per message; the next
             * moving frame uses it to restore the "Green" icon and hide the info window.
             */
            private boolean hideInfoWindowMarker = false;
            /**
             * Blue, 3-pixel options that receive the starting point; later points are appended to
             * the drawn polyline through setPoints.
             */
            private PolylineOptions rectOptions;

            private LiveMapProgressRendering(BlockingQueue<LiveMapDataNode> consumerQueue) {
                this.rectOptions = new PolylineOptions().width(3).color(Color.BLUE);
                this.consumerQueue = consumerQueue;
            }

            private void setTheFirstLiveNode(LiveMapDataNode node){

                firstNode = node;
            }

            private void setTheSecondLiveNode(LiveMapDataNode node){

                secondNode = node;
            }

            private LiveMapDataNode getTheFirstLiveMapNode(){

                return firstNode;
            }

            private LiveMapDataNode getTheSecondLiveMapNode(){

                return secondNode;
            }

            private LatLng fetchEndLatLngFromQueue() {

                return predecessorLatLng;
               }

            private LatLng fetchBeginLatLngFromQueue() {
                return successorLatLng;
            }

            /**
             * Restarts timing of the current segment from its stored start and end and leaves the
             * waiting state; it must run after predecessorLatLng and successorLatLng have been
             * set.
             */
            public void StartOverAgain(){
                notifyTheDataAndRenderer = false;
                start = SystemClock.uptimeMillis();
                currentIndex = 0;
                endLatLng = fetchEndLatLngFromQueue();
                beginLatLng = fetchBeginLatLngFromQueue();
            }

            /**
             * Stops rendering: removes the tracking marker and pending frames, marks the renderer
             * as waiting, empties the shared queue and clears the map.
             */
            public void Kill(){
                if(trackingMarker != null)
                trackingMarker.remove();
                mLiveRendererHandler.removeCallbacks(liveRender);
                notifyTheDataAndRenderer = true;
                consumerQueue.clear();
                clearMarkers();

            }

            /**
             * Requires at least two queued nodes: it peeks the head, gives its marker the "Green"
             * icon, optionally starts the polyline there, then takes the first two nodes as the
             * first segment and hands their positions to setupCameraPositionForMovement. It runs
             * on the main thread, where take would block if fewer were queued.
             */
            public void DoTheWarmUp(boolean tobeShown){
                // Rendering has begun, so the reconnect and first-point paths end here.
                reconnected = false;
                firstZoom = false;
                StartOverAgain();
                showPolyline = tobeShown;
                LogUtils.debug("Live Map Activity","Queue peek ?"+consumerQueue.size());
                LiveMapDataNode nn = consumerQueue.peek();
                colorTheMarker(nn.getTheMarker(),0);
                if(tobeShown)
                    polyLine = createThePolyLine(nn.getTheMarker());


                LiveMapDataNode firstNode =  null, secondNode = null;

                try {
                    LogUtils.debug("Live Map Activity" ,"Queue take first ?"+consumerQueue.size());
                    firstNode = consumerQueue.take();
                    setTheFirstLiveNode(firstNode);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                try {
                    LogUtils.debug("Live Map Activity" ,"Queue take second ?"+consumerQueue.size());
                    secondNode = consumerQueue.take();
                    speedTv.setText("Speed: " + secondNode.getTheSpeed());
                    setTheSecondLiveNode(secondNode);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                LatLng current = firstNode.getTheMarker().getPosition();
                LatLng nextPost = secondNode.getTheMarker().getPosition();
                // The second node is the end of the first segment and the first node its start.
                predecessorLatLng = getTheSecondLiveMapNode().getTheMarker().getPosition();
                successorLatLng = getTheFirstLiveMapNode().getTheMarker().getPosition();
                setupCameraPositionForMovement(current,nextPost);
            }

        /**
         * Places the flat, centred tracking marker at oldPos, turned toward newPos, and swings the
         * camera over 5 s; the renderer's first frame is posted only from this animation's finish
         * or cancel callback.
         */
        private void setupCameraPositionForMovement(LatLng oldPos, LatLng newPos) {

            float bearing = 0;
            // Positions are compared by reference, not by value; a reference match leaves the
            // bearing at 0.
            if (oldPos == newPos) {
                LogUtils.debug("Same lat ", "Here 3");
            } else {
                bearing = setTheBearingForLatLng(oldPos, newPos);
            }

            trackingMarker = gMap.addMarker(new MarkerOptions().position(oldPos)
                    .flat(true)
                    .anchor(0.5f, 0.5f));
            trackingMarker.setIcon(VehicleIcons.bitmapDescriptorFromVector(getApplicationContext(), "Green", 0));
            trackingMarkeryellow = null;
            trackingMarkerBlue = null;
            // Rotation is applied only when the latitudes differ, so a purely east-west first
            // segment leaves the new marker unrotated.
            if (oldPos.latitude != newPos.latitude)
                trackingMarker.setRotation(bearing);
            // Ends any pulse from the waiting state and parks both circles at (0,0) so they drop
            // out of view.
            if (lastPulseAnimator != null){
                lastPulseAnimator.cancel();
                if (lastUserCircle!=null)
                    lastUserCircle.setCenter(new LatLng(0, 0));
                if (lastUserCircleFirst!=null)
                    lastUserCircleFirst.setCenter(new LatLng(0, 0));
                LogUtils.debug("onLocationUpdated: ", "cancelled");
            }

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(oldPos) 	    // Sets the center of the map to current position
                    .bearing(bearing + BEARING_OFFSET)
                    .tilt(70)
                    .zoom( 16f )                        // Sets the zoom
                    .build();			    // Creates a CameraPosition from the builder

            // When the two positions are the same object no camera animation starts, and then
            // nothing here posts the renderer.
            if (oldPos != newPos) {
                gMap.animateCamera(CameraUpdateFactory
                        .newCameraPosition(cameraPosition), ANIMATE_SPEEED_TURN, new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        liveRender.StartOverAgain();
                        new Handler().post(liveRender);
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled turn still starts rendering unless the screen is closing.
                        if (!isFinishing()) {
                            liveRender.StartOverAgain();
                            new Handler().post(liveRender);
                        }
                    }
                });
            }

        }

            /**
             * Adds the marker's position to the shared options and draws a polyline from them.
             */
            private Polyline createThePolyLine(Marker trackingMarker) {
                rectOptions.add(trackingMarker.getPosition());

                Polyline p = gMap.addPolyline(rectOptions);
                return p;
            }

            /**
             * Appends one point per moving frame; at one frame per 16 ms an 8.5 s segment adds
             * roughly 530 points.
             */
            private void updatePolyLine(LatLng latLng) {
                List<LatLng> points = polyLine.getPoints();
                points.add(latLng);
                polyLine.setPoints(points);
            }

            /**
             * Marks the renderer as waiting and kills it; run calls it when the wait has lasted
             * too long.
             */
            public void stopLiveRendering(){
                notifyTheDataAndRenderer = true;
                liveRender.Kill();
            }

            /**
             * Starts only when two or more nodes are queued; otherwise the call does nothing and
             * play has to run again, by hand or from a new point.
             */
            public void startLiveRendering(boolean bshowPolyLine){
                if(consumerQueue.size() >= 2)
                    liveRender.DoTheWarmUp(bshowPolyLine);
            }

            /**
             * One animation frame: computes the fraction t of the current segment, moves or holds
             * the marker, then either reposts itself in 16 ms or, at t of 1 or more, begins the
             * next segment or waits.
             */
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                double t = 0;
                final int size = consumerQueue.size();

                // Duration depends on how many nodes are still queued: with three queued at 4250
                // ms, t = 4250 / 8500 = 0.5; with one queued the same time gives 4250 / 10000 =
                // 0.425.
                switch(size) {
                    case(0):
                        t = interpolator.getInterpolation((float) elapsed / ANIMATE_SPEED_NORMAL);
                        break;
                    case(1):
                        t = interpolator.getInterpolation((float) elapsed / ANIMATE_SPEED_NORMAL);
                        break;
                    case(2):
                        t = interpolator.getInterpolation((float) elapsed / ANIMATE_SPEED_SLOW);
                        break;
                    default:
                        t = interpolator.getInterpolation((float) elapsed / ANIMATE_SPEED_SLOW);
                        break;

                }


                // Linear blend between start and end; at t = 0.5 between (10, 20) and (12, 24) the
                // marker sits at (11, 22).
                double lat = t * endLatLng.latitude + (1 - t)
                        * beginLatLng.latitude;
                double lng = t * endLatLng.longitude + (1 - t)
                        * beginLatLng.longitude;
                LatLng newPosition = new LatLng(lat, lng);

                float bearing = 0;

                if (beginLatLng == endLatLng) {
                    bearing = 0;
                    LogUtils.debug("Same lat ", "Here 2");
                } else {
                    bearing = setTheBearingForLatLng(beginLatLng, endLatLng);
                }

                // Moving frame: restores the normal look if the previous frame was waiting, stops
                // pulses, then moves and turns the marker.
                if (!notifyTheDataAndRenderer) {
                    if (hideInfoWindowMarker) {
                        trackingMarker.hideInfoWindow();
                        trackingMarker.setIcon(VehicleIcons.bitmapDescriptorFromVector(getApplicationContext(), "Green", 0));
                        trackingMarkeryellow = null;
                        trackingMarkerBlue = null;
                    }
                    hideInfoWindowMarker = false;

                    if (lastPulseAnimator != null){
                        lastPulseAnimator.cancel();
                        if (lastUserCircle!=null)
                            lastUserCircle.setCenter(new LatLng(0, 0));
                        if (lastUserCircleFirst!=null)
                            lastUserCircleFirst.setCenter(new LatLng(0, 0));

                        LogUtils.debug("onLocationUpdated: ", "cancelled");
                    }


                    trackingMarker.setFlat(true);
                    trackingMarker.setPosition(newPosition);
                    if (beginLatLng.latitude != endLatLng.latitude)
                        trackingMarker.setRotation(bearing);

                    blue = false;
                } else {
                    // Waiting frame: the display is redrawn only on entering the wait or when
                    // messageShowBuffer differs from the marker's snippet, and a buffer with no
                    // text gets a default waiting message first.
                    if (notifyTheDataAndRenderer) {

                        if (!hideInfoWindowMarker ||
                                (messageShowBuffer != null &&
                                        !messageShowBuffer.equals(trackingMarker.getSnippet()))) {
                            synchronized (messageShowBuffer) {
                                if(messageShowBuffer != null && messageShowBuffer.length() == 0)
                                    messageShowBuffer = "Waiting for data from the server!!";
                            }
                            trackingMarker.setIcon(VehicleIcons.bitmapDescriptorFromVector(getApplicationContext(), "Green", 0));
                            trackingMarkeryellow = trackingMarker;
                            // The first-point pulse marks the vehicle as waiting for data, and
                            // trackingMarkeryellow lets zoom changes redraw a pulse at it.
                            addPulsatingEffectfirst(trackingMarker.getPosition(),"#FFC30B");
                            try {
                                trackingMarker.setTitle(myvehicleInfo.getVehicleName());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            trackingMarker.setSnippet(messageShowBuffer);
                            blue = false;
                            speed.setProgress(0);
                        }
                        hideInfoWindowMarker = true;
                    }

                }

                // The polyline grows only while the marker moves.
                if (!notifyTheDataAndRenderer && showPolyline)
                    updatePolyLine(newPosition);


                // Roughly 60 frames per second until the segment is done.
                if (t < 1.0)
                    mLiveRendererHandler.postDelayed(this, 16);
                else {

                // While waiting, start is not reset and the queue is empty, so t stays at or above
                // 1 and the first frame after a node arrives goes straight into this branch.
                if (consumerQueue.size()>= 1) {
                    currentIndex++;

                    notifyTheDataAndRenderer = false;

                    LogUtils.debug("", "Data Rendering Change Camera");

                    bearing = 0;
                    // Takes the next node; the end of the finished segment becomes the start of
                    // the new one.
                    LiveMapDataNode firstVehicleNode =  getTheSecondLiveMapNode();
                    LiveMapDataNode secondVehicleNode =  null;
                    try {
                        LogUtils.debug("Live Map Activity","Queue take 3 ?"+consumerQueue.size());
                        secondVehicleNode = consumerQueue.take();
                        pointsinqueue.setText("Points in queue " + consumerQueue.size());
                        time.setText("Time : " + secondVehicleNode.getTime());
                        speedTv.setText("Speed: " + secondVehicleNode.getTheSpeed());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Example: after the segment A→B, taking C gives begin = B and end = C, and
                    // predecessorLatLng and successorLatLng become C and B.
                    endLatLng = secondVehicleNode.getTheMarker().getPosition();
                    beginLatLng = fetchEndLatLngFromQueue();
                    LatLng targetLatlng;
                    predecessorLatLng = endLatLng;
                    successorLatLng = beginLatLng;

                    start = SystemClock.uptimeMillis();

                    targetLatlng = fetchBeginLatLngFromQueue();
                    // The camera aims at the new segment's end.
                    LatLng viewLatLng = fetchEndLatLngFromQueue();

                    if (successorLatLng == predecessorLatLng) {
                        bearing = 0;
                        LogUtils.debug("Same lat ", "Here 1");
                    } else {
                        bearing = setTheBearingForLatLng(successorLatLng, predecessorLatLng);
                    }

                    // The node that just finished as the segment end has its hidden marker given
                    // the "Green" icon, and any running pulse stops.
                    colorTheMarker(getTheSecondLiveMapNode().getTheMarker(), 0);
                    setTheFirstLiveNode(firstVehicleNode);
                    setTheSecondLiveNode(secondVehicleNode);

                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(viewLatLng)     // Sets the center of the map to current position
                            .bearing(bearing +  BEARING_OFFSET )
                            .tilt(70)
                            .zoom(16f)                        // Sets the zoom
                            .build();

                    // The camera turns over 5 s while the marker keeps moving; the turn is skipped
                    // only when begin and end are the same object.
                    if (endLatLng != beginLatLng) {
                        gMap.animateCamera(CameraUpdateFactory
                            .newCameraPosition(cameraPosition), ANIMATE_SPEEED_TURN, null);
                    }

                    start = SystemClock.uptimeMillis();

                    // Every speed band posts the next frame after 16 ms; the band only sets
                    // nextRunSlowOrFast: below 40 gives 0, 40 to 65 gives 1, above 65 gives 2.
                    if(secondVehicleNode.getTheSpeed() < 40){
                            mLiveRendererHandler.postDelayed(liveRender, 16);
                            nextRunSlowOrFast = 0;
                    }
                    else if(secondVehicleNode.getTheSpeed() >= 40 && secondVehicleNode.getTheSpeed() <= 65) {
                            mLiveRendererHandler.postDelayed(liveRender, 16);
                            nextRunSlowOrFast = 1;
                    }
                    else if(secondVehicleNode.getTheSpeed() > 65) {
                            mLiveRendererHandler.postDelayed(liveRender, 16);
                            nextRunSlowOrFast = 2;
                    }
                    else {
                        mLiveRendererHandler.postDelayed(liveRender, 16);
                        nextRunSlowOrFast = 0;
                    }

                } else {
                    // No node left: the gauge falls to 0 and the renderer keeps polling every 16
                    // ms in the waiting state.
                    ObjectAnimator anim = ObjectAnimator.ofInt(speed, "progress", 0);
                    anim.setDuration(500);
                    anim.setInterpolator(new DecelerateInterpolator());
                    anim.start();

                    LogUtils.debug("", "Waiting for Node Time:" + elapsed);

                    // elapsed still counts from the start of the last segment, so rendering stops
                    // 600000 ms (10 minutes) after that segment began if no new node has come.
                    if(elapsed >= 600000) {
                        stopLiveRendering();
                    }
                    else {

                        notifyTheDataAndRenderer = true;
                        mLiveRendererHandler.postDelayed(liveRender, 16);
                    }
                }
                }
            }

            /**
             * Each call moves tilt one degree toward 90 or 0 and zoom 0.01 the opposite way,
             * reversing direction at either limit.
             */
            private void adjustCameraPosition() {
                if(upward){
                    if (tilt < 90) {
                        tilt++;
                        zoom -= 0.01f;
                    }
                    else{
                        upward = false;
                    }
                } else {
                    if (tilt > 0) {
                        tilt--;
                        zoom += 0.01f;
                    }
                    else{
                        upward = true;
                    }
                }
            }
        }

     /**
      * Socket.IO callback for live data; the work moves to the main thread because it touches
      * views, the map and the renderer's queue.
      */
     private Emitter.Listener onNewResponse = new Emitter.Listener() {
         @Override
         public void call(final Object... args) {
             runOnUiThread(new Runnable() {
                 @Override
                 public void run() {

                     // A literal no-data reply clears the stored object; anything else is parsed
                     // as JSON, and a parse failure also leaves object null.
                     if(args[0].equals("No Data Found")){
                         Toast.makeText(LiveMapActivity.this,"No data",Toast.LENGTH_SHORT).show();
                         object = null;
                     }
                     else {
                         try {
                             object  = new JSONObject((String) args[0]);
                         }catch (JSONException e){
                             e.printStackTrace();
                             object = null;
                             }
                             response[0] = String.valueOf(object);
                         }

                     if(object !=null) {
                         try {

                             // The payload needs the keys Lat, Long, S, T and Sts; a missing key
                             // raises JSONException, which is logged and drops the report.
                             final String lat = object.getString("Lat");
                             final String lon = object.getString("Long");
                             final String spd = object.getString("S");
                             final String dt = object.getString("T");
                             final String stat = object.getString("Sts");

                             // Before any movement is seen, an idle status closes the socket,
                             // drops the loading dialog and reports the vehicle as not moving; the
                             // first non-idle report clears idle, and from then on every report is
                             // pinned whatever its status.
                             if (idle) {
                                 if (stat.equalsIgnoreCase("idle")) {
                                     mSocket.disconnect();
                                     mSocket.close();
                                     try {
                                         if (progressDialog != null) {
                                             progressDialog.cancel();
                                             progressDialog.dismiss();
                                         }
                                     } catch (Exception e) {
                                         LogUtils.debug("Exception", "" + e.getMessage());
                                     }

                                     Toast.makeText(getApplicationContext(), getString(R.string.vehicle_not_moving), Toast.LENGTH_SHORT).show();
                                 } else {
                                     idle = false;
                                     // Latitude, longitude and speed arrive as strings and must
                                     // parse as numbers.
                                     LatLng update = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                                     int speed = Integer.parseInt(spd);
                                     pinTheCoordinatedOnMap(update, dt, speed);
                                 }
                             } else {

                                 idle = false;
                                 LatLng update = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                                 int speed = Integer.parseInt(spd);
                                 pinTheCoordinatedOnMap(update, dt, speed);
                             }
                         }
                         catch (JSONException e) {
                             e.printStackTrace();
                         }
                     }
                     else {
                         LogUtils.debug("Live Map Thread ", "Response ?" + object);
                     }
                     LogUtils.debug("Live Map Thread", "response ?" + response[0]);

                     }

                 });
             }
         };

    /**
     * Background task that emits a liveMapUsers request on the Socket.IO client when it is
     * connected, then turns its string result into queued nodes on the main thread; its progress
     * dialog is separate from the activity's.
     */
    public class LiveMapDataFetching extends AsyncTask<String, Void, String>
        {
            final ProgressDialog progressDialog = new ProgressDialog(LiveMapActivity.this);

            private final BlockingQueue<LiveMapDataNode> producerQueue;

            public LiveMapDataFetching(BlockingQueue<LiveMapDataNode> producerQueue) {
                this.producerQueue = producerQueue;
            }

            /** The system calls this to perform work in a worker thread and
             * delivers it the parameters given to AsyncTask.execute() */
            @Override
            protected String doInBackground(String... urls) {
                StringBuilder builder = new StringBuilder();
                checkTheInternetSpeed(getApplicationContext());

                // Emits only when already connected; otherwise it just logs.
                if(mSocket.connected()) {
                    mSocket.emit("liveMapUsers","username!@!000000000000000");
                }
                else {
                    LogUtils.debug("Live MAp","Socket Not Connected");
                }
                return builder.toString();
            }

            @Override
            protected void onPreExecute() {
                // Only the first run shows the blocking progress dialog, and only while the screen
                // is not finishing.
                if (!firstTime) {
                    if (!isFinishing()) {
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Please Wait Getting The Coordinates from the server....");
                            progressDialog.show();
                    }
                }
            }

            @Override
            protected void onPostExecute(String responseResult) {
                LogUtils.debug("","Data Fetching PostExecute");
                try {
                    if (progressDialog != null && !firstTime) {
                        progressDialog.cancel();
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    LogUtils.debug("Exception", "" + e.getMessage());
                }
                // After the first result, later runs neither show nor dismiss the dialog.
                firstTime = true;

                // Check for if there is any slow internet
                if (responseResult.equalsIgnoreCase("Hell Slow")) {
                    // Two fixed result strings, matched ignoring case, report slow or lost
                    // connectivity; the message also becomes the waiting snippet shown on the
                    // tracking marker.
                    synchronized (messageShowBuffer) {
                        messageShowBuffer = "Internet is slow, Live Map Rendering may take time";
                    }
                    Toast.makeText(getApplicationContext(), "Internet is slow, Live Map Rendering may take time", Toast.LENGTH_LONG).show();
                } else if (responseResult.equalsIgnoreCase("Hell NoCoverage")) {
                    synchronized (messageShowBuffer) {
                        messageShowBuffer = "Connectivity Lost, Live Map won't work";
                    }
                    Toast.makeText(getApplicationContext(), "Connectivity Lost, Live Map won't work", Toast.LENGTH_LONG).show();
                } else {
                    // The first ordinary result is read as records separated by ";", each
                    // "lat,lng,time,speed", for example "1.5,2.5,t1,30"; a record whose numbers do
                    // not parse is skipped.
                    if (fromlist) {
                        fromlist = false;
                        String[] cordArray = responseResult.split(";");
                        LogUtils.debug("LiveMapActivity", "points" + cordArray.length);
                        for(int i=0;i < cordArray.length; i++){
                            try {
                                String s = cordArray[i];
                                LogUtils.debug("LiveMapActivity", "data ? " + s);
                                // Each entry holds lat,long,time,speed
                                String[] parts = s.split(",");
                                double lat = Double.parseDouble(parts[0]);
                                double lng = Double.parseDouble(parts[1]);
                                String time = parts[2];
                                int speed = Integer.parseInt(parts[3]);
                                LatLng begin = new LatLng(lat, lng);
                                LogUtils.debug("LiveMapNinja", "Data Stored"+ lat + " "+lng+" "+time+" "+speed);

                                // Pin'em on Map
                                pinTheCoordinatedOnMap(begin, time, speed);
                                // lastDateTime ends as the time of the last record read.
                                lastDateTime = time;
                            }
                            catch (NumberFormatException e){
                                e.printStackTrace();
                            }
                        }

                    } else {
                        // Later results are a JSON array of objects with lat, lng, dttime and
                        // speed; an empty array sets the not-moving message that the play handler
                        // reports, and a parse error ends the loop at that element with earlier
                        // points already queued.
                        int i = 0;
                        try {
                            JSONArray jsonArray = new JSONArray(responseResult.toString());
                            synchronized (messageShowBuffer) {
                                if (jsonArray.length() == 0) {
                                    messageShowBuffer = "Not Moving!";
                                    LogUtils.debug("", "Data Storing PostExecute Not Moving");
                                }
                            }
                            if (jsonArray.length() > 0) {

                                for (i = 0; i < jsonArray.length(); i++) {

                                    JSONObject object = jsonArray.getJSONObject(i);
                                    double lat = object.getDouble("lat");
                                    double lng = object.getDouble("lng");
                                    String time = object.getString("dttime");
                                    int speed = object.getInt("speed");
                                    LatLng begin = new LatLng(lat, lng);
                                    LogUtils.debug("", "Data Stored");

                                    // Pin'em on Map
                                    pinTheCoordinatedOnMap(begin, time, speed);
                                    lastDateTime = time;
                                }
                            }
                        }
                        catch (Exception e)  {
                            e.printStackTrace();
                        }
                    }
                }
                    super.onPostExecute(responseResult);
                }

            /**
             * Same as the activity's pinTheCoordinatedOnMap, but queues into producerQueue and
             * does not update the counters, dismiss the dialog or click play.
             */
            public void pinTheCoordinatedOnMap(LatLng c, String time, int speed){
                speedTv.setText("Speed: " + speed);
                ObjectAnimator anim = ObjectAnimator.ofInt(LiveMapActivity.this.speed, "progress", speed);
                anim.setDuration(500);
                anim.setInterpolator(new DecelerateInterpolator());
                anim.start();
                Marker referenceMarker = null;
                try {
                    referenceMarker = gMap.addMarker(new MarkerOptions().position(c));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (referenceMarker != null) {
                    referenceMarker.setVisible(false);
                }
                LiveMapDataNode m = new LiveMapDataNode(referenceMarker, time, speed);

                try {
                    producerQueue.put(m);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
         }

    /**
     * Listener for the nv-websocket-client socket; apart from onConnected, every callback only
     * logs.
     */
    private class WebSocketListenerNew implements com.neovisionaries.ws.client.WebSocketListener {

        @Override
        public void onStateChanged(WebSocket websocket, WebSocketState newState) throws Exception {
            LogUtils.debug("Web Socket","state changed "+newState.name());
        }

        @Override
        public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
            LogUtils.debug("Web Socket","Connected");
            // Callbacks arrive on the library's threads, so emitSocket is run on the main thread,
            // where the Handler it creates can be bound.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    emitSocket();
                }
            });
        }

        @Override
        public void onConnectError(WebSocket websocket, WebSocketException cause) throws Exception {
            LogUtils.debug("Web Socket","connect error"+cause);
        }

        @Override
        public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
            LogUtils.debug("Web Socket","Disconnected"+closedByServer);
        }

        @Override
        public void onFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
            LogUtils.debug("Web Socket","onframe");
        }

        @Override
        public void onContinuationFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
            LogUtils.debug("Web Socket","cont frame");
        }

        @Override
        public void onTextFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
            LogUtils.debug("Web Socket","text frame");
        }

        @Override
        public void onBinaryFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
            LogUtils.debug("Web Socket","binary frame");
        }

        @Override
        public void onCloseFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
            LogUtils.debug("Web Socket","close frame");
        }

        @Override
        public void onPingFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
            LogUtils.debug("Web Socket","ping frame");
        }

        @Override
        public void onPongFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
            LogUtils.debug("Web Socket","pong frame");
        }

        @Override
        public void onTextMessage(WebSocket websocket, String text) throws Exception {
            LogUtils.debug("Web Socket","text message "+text);
        }

        @Override
        public void onTextMessage(WebSocket websocket, byte[] data) throws Exception {
            LogUtils.debug("Web Socket","text 2");
        }

        @Override
        public void onBinaryMessage(WebSocket websocket, byte[] binary) throws Exception {
            LogUtils.debug("Web Socket","binary message");
        }

        @Override
        public void onSendingFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
            LogUtils.debug("Web Socket","sending frame");
        }

        @Override
        public void onFrameSent(WebSocket websocket, WebSocketFrame frame) throws Exception {
            LogUtils.debug("Web Socket","frame sent"+frame.toString());
        }

        @Override
        public void onFrameUnsent(WebSocket websocket, WebSocketFrame frame) throws Exception {
            LogUtils.debug("Web Socket","frame unsent");
        }

        @Override
        public void onThreadCreated(WebSocket websocket, ThreadType threadType, Thread thread) throws Exception {
            LogUtils.debug("Web Socket","thread created");
        }

        @Override
        public void onThreadStarted(WebSocket websocket, ThreadType threadType, Thread thread) throws Exception {
            LogUtils.debug("Web Socket","thread started");
        }

        @Override
        public void onThreadStopping(WebSocket websocket, ThreadType threadType, Thread thread) throws Exception {
            LogUtils.debug("Web Socket","thread stopping");
        }

        @Override
        public void onError(WebSocket websocket, WebSocketException cause) throws Exception {
            LogUtils.debug("Web Socket","error "+cause.getMessage());
        }

        @Override
        public void onFrameError(WebSocket websocket, WebSocketException cause, WebSocketFrame frame) throws Exception {
            LogUtils.debug("Web Socket","frame error "+cause.getMessage());
        }

        @Override
        public void onMessageError(WebSocket websocket, WebSocketException cause, List<WebSocketFrame> frames) throws Exception {
            LogUtils.debug("Web Socket","message error");
        }

        @Override
        public void onMessageDecompressionError(WebSocket websocket, WebSocketException cause, byte[] compressed) throws Exception {
            LogUtils.debug("Web Socket","message error 2");
        }

        @Override
        public void onTextMessageError(WebSocket websocket, WebSocketException cause, byte[] data) throws Exception {
            LogUtils.debug("Web Socket","message error 2");
        }

        @Override
        public void onSendError(WebSocket websocket, WebSocketException cause, WebSocketFrame frame) throws Exception {
            LogUtils.debug("Web Socket","send error");
        }

        @Override
        public void onUnexpectedError(WebSocket websocket, WebSocketException cause) throws Exception {
            LogUtils.debug("Web Socket","unexpected error");
        }

        @Override
        public void handleCallbackError(WebSocket websocket, Throwable cause) throws Exception {
            LogUtils.debug("Web Socket","call back error "+cause.getMessage());

        }

        @Override
        public void onSendingHandshake(WebSocket websocket, String requestLine, List<String[]> headers) throws Exception {
            LogUtils.debug("Web Socket","sending handshake "+requestLine+" "+ headers.size());
        }
    }

    /**
     * OkHttp listener that sends the array from getTextForliveMap when its connection opens and
     * logs everything it receives.
     */
    private final class EchoWebSocketListener extends WebSocketListener {
        private static final int NORMAL_CLOSURE_STATUS = 1000;
        @Override
        public void onOpen(okhttp3.WebSocket webSocket, Response response) {
            webSocket.send(getTextForliveMap());
        }
        @Override
        public void onMessage(okhttp3.WebSocket webSocket, String text) {
            LogUtils.debug("Message "," "+text);
        }
        @Override
        public void onMessage(okhttp3.WebSocket webSocket, ByteString bytes) {
            // Binary messages are logged as hex.
            LogUtils.debug("Message "," "+bytes.hex());
        }
        @Override
        public void onClosing(okhttp3.WebSocket webSocket, int code, String reason) {
            LogUtils.debug("Socket ", "Closing " + reason);
        }
        @Override
        public void onClosed(okhttp3.WebSocket webSocket, int code, String reason) {
            LogUtils.debug("Socket ", "Closed "+reason);
        }
        @Override
        public void onFailure(okhttp3.WebSocket webSocket, Throwable t, Response response) {
            LogUtils.debug("Socket ", "Failed "+response);
        }
    }

    @Override
    public void pointsReceived(LatLng pos, String dttime, int speed) {

    }

    /**
     * Sends a fixed text frame five seconds after being called, through a Handler on the calling
     * thread; onConnected calls it on the main thread.
     */
    private void emitSocket() {

        Handler h = new Handler();

        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("Sending text", " ");
                webSocket.sendText("Slim Shady");
            }
        }, 5000);

    }

}
