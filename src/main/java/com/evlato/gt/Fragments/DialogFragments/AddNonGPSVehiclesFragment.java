/*
 * Shows a dialog that loads vehicle types into a spinner and then submits a new vehicle for the
 * card it was opened with. newInstance stores a Cards object and an int in the arguments, and
 * onCreate reads them back. onCreateView calls initialise, which wires the toolbar and Submit and
 * starts the type request. Both requests send the stored user name, password, user, company and
 * provider ids, show pbr while running, and keep the raw reply in mydata before parsing it with
 * Utility.getJsonToClassObject. A submit that gets a card back posts it on the default EventBus
 * and closes the dialog.
 */
package com.evlato.gt.Fragments.DialogFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.evlato.gt.Adapter.VehicleTypeAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.tcom.Cards;
import com.evlato.gt.Vo.tcom.DataGetCards;
import com.evlato.gt.Vo.tcom.DataGetStatus;
import com.evlato.gt.Vo.tcom.DataGetVehicalType;
import com.evlato.gt.Vo.tcom.VehicleType;
import com.evlato.gt.apis.ApiList;
import com.evlato.gt.apis.Apis;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddNonGPSVehiclesFragment extends DialogFragment {
		Toolbar toolbar;
		/**
		 * Card passed to newInstance; its CardId goes into the submit request, and it is handed
		 * back to VehicleCardsListFragment when the view is torn down.
		 */
		private Cards mParam1;
		/**
		 * Sent to the server with the submit, and it picks the wording of the result alert (see
		 * the worked example where str is chosen).
		 */
		private int mParam2;
		private static final String ARG_PARAM1 = "param1";
		private static final String ARG_PARAM2 = "param2";
		/**
		 * Text of the most recent response body; both callbacks write it and then parse it, and a
		 * reply with no body leaves the earlier text in place.
		 */
		private String mydata;
		TextView Submit;
		TextInputEditText vname;
		/**
		 * Progress view, made visible when either request starts and hidden again in that
		 * request's callbacks.
		 */
		private View pbr;
		public Spinner txn_spinner;

		private ApiList api;
		private final String[] val = {"link", "delink", "move"};


		public AddNonGPSVehiclesFragment() {
		}

		/**
		 * Cards goes into the Bundle through putSerializable, so it must be Serializable; keeping
		 * the values in arguments lets them survive the framework re-creating the fragment with
		 * the empty constructor.
		 */
		public static AddNonGPSVehiclesFragment newInstance(Cards param1, int param2) {
				AddNonGPSVehiclesFragment fragment = new AddNonGPSVehiclesFragment();
				Bundle args = new Bundle();
				args.putSerializable(ARG_PARAM1, param1);
				args.putInt(ARG_PARAM2, param2);
				fragment.setArguments(args);
				return fragment;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				// Without arguments mParam1 stays null and mParam2 stays 0, and the submit request
				// reads both.
				if (getArguments() != null) {
						mParam1 = (Cards) getArguments().getSerializable(ARG_PARAM1);
						mParam2 = getArguments().getInt(ARG_PARAM2);
				}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
				View view = inflater.inflate(R.layout.fragment_add_non_gps_vehicles, container, false);
				LogUtils.debug("hello ", "AddNonGPSVehiclesFragment");

				initialise(view);
				return view;
		}

		private void initialise(View v) {
				pbr = v.findViewById(R.id.pbr);
				Submit = v.findViewById(R.id.submit);
				vname = v.findViewById(R.id.vname);
				toolbar = v.findViewById(R.id.toolbar);
				toolbar.setTitle("Add NonGPS Vehicle");
				toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
				toolbar.setNavigationOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								dismiss();
						}
				});
				// A failed type request, an error status or an unparsable type list closes the
				// dialog, so the form stays usable only once the types have loaded.
				ApiCallgetType();

				Submit.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
								// A name that is empty or only whitespace is rejected, and no
								// request is sent; nor is one while the type list is still loading.
								if (vname.getText().toString().trim().length() == 0) {
										vname.setError("Field Empty");
								} else if (txn_spinner.getSelectedItem() != null) {
										ApiCall();

								}
						}
				});
				// Assigned only after the type request has been queued; the click handler and that
				// request's callback both read this field, so it must be set before either of them
				// runs.
				txn_spinner = v.findViewById(R.id.txn_spinner);
		}

		private void ApiCall() {
				pbr.setVisibility(View.VISIBLE);
				RequestBody formBody = new FormBody.Builder()
						.add("usr", GtropyLocationApplication.getUserName(getActivity()))
						.add("pwd", GtropyLocationApplication.getPassword(getActivity()))
						.add("uId", String.valueOf(GtropyLocationApplication.getCurrentUserId(getActivity())))
						.add("cId", String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())))
						.add("vname", String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())))
						.add("vtype", String.valueOf(txn_spinner.getSelectedItem().toString()))
						.add("uname", GtropyLocationApplication.getUserName(getActivity()))
						.add("ip", String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())))
						.build();
				api = Apis.getRetro(getActivity()).create(ApiList.class);

				// The server receives the trimmed name, the Id of the selected VehicleType (the
				// spinner items come from the VehicleTypeAdapter built on the type list), the
				// local IP from Utility, the card id, and mParam2 as text.
				api.addnongpsvehicle(GtropyLocationApplication.getUserName(getActivity()),
						GtropyLocationApplication.getPassword(getActivity()),
						String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())),
						String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())),
						String.valueOf(vname.getText().toString().trim()),
						String.valueOf(((VehicleType) txn_spinner.getSelectedItem()).Id),
						GtropyLocationApplication.getUserName(getActivity()),
						String.valueOf(Utility.getLocalIpAddress()),
						String.valueOf(mParam1.CardId),
						mParam2 + "",
						String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity()))).enqueue(new Callback<ResponseBody>() {
						@Override
						public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
								LogUtils.debug("url", call.request().url().url() + "");
								try {
										if (response.body() != null) {
												mydata = response.body().string();
										}
										LogUtils.debug("mydata", mydata);
								} catch (IOException e) {
										e.printStackTrace();
								}
								// Only a successful HTTP status is parsed; any other is just
								// logged, and the dialog stays open with the fields as typed.
								if (response.isSuccessful()) {
										try {
												DataGetStatus data = (DataGetStatus) Utility.getJsonToClassObject(mydata, DataGetStatus.class);
												// The reply is first read as a status table: a
												// success text closes the dialog and is shown as an
												// alert, while an error text is shown and the dialog
												// stays open.
												if (data.Table.get(0).success != null) {
														dismiss();
														Utility.showAlerts(getActivity(), "" + data.Table.get(0).success);
												} else if (data.Table.get(0).error != null) {
														Utility.showAlerts(getActivity(), "Error", "" + data.Table.get(0).error);
												} else {
														// With neither field set, the same text is parsed
														// again as a card table, whose first row supplies
														// the card number and vehicle name for the alert.
														DataGetCards data2 = (DataGetCards) Utility.getJsonToClassObject(mydata, DataGetCards.class);
														String str;
														// Example: mParam2 == 0 makes the alert read "Card
														// <number> Successfully Alloted to <vehicle>", and 1
														// or any other value makes it "re-Alloted".
														if (mParam2 == 0) {
																str = "Alloted";
														} else {
																str = "re-Alloted";
														}
														if (data2.Table.get(0) == null) {
																Utility.showAlerts(getActivity(), "Error", "Card can not be " + str);
														} else {
																Cards card = data2.Table.get(0);
																// Subscribers for Cards on the default EventBus
																// receive the returned card before the dialog
																// closes.
																EventBus.getDefault().post(card);
																dismiss();
																Utility.showAlerts(getActivity(), "Card " + card.CardNumber + " Successfully " + str + " to " + card.VehicleName);
														}

												}

										} catch (Exception e) {
												// Any parsing failure closes the dialog with no
												// alert; only the exception message is logged.
												dismiss();
												LogUtils.debug("exc", e.getMessage() + "");
										}
								} else {
										LogUtils.debug("response " + response.isSuccessful(), response.message().toString());
								}

								// Reached after each server response, whatever its status, so the
								// progress view is hidden once the server answers.
								pbr.setVisibility(View.GONE);
						}

						@Override
						public void onFailure(Call<ResponseBody> call, Throwable t) {
								pbr.setVisibility(View.GONE);
								// A network failure keeps the dialog open with the typed name, so
								// Submit can be pressed again.
								Utility.showAlerts(getActivity(), "Error", "Vehicle could not be added");

						}
				});

		}

		private void ApiCallgetType() {
				pbr.setVisibility(View.VISIBLE);
				RequestBody formBody = new FormBody.Builder()
						.add("usr", GtropyLocationApplication.getUserName(getActivity()))
						.add("pwd", GtropyLocationApplication.getPassword(getActivity()))
						.add("uId", String.valueOf(GtropyLocationApplication.getCurrentUserId(getActivity())))
						.add("cId", String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())))
						.build();
				api = Apis.getRetro(getActivity()).create(ApiList.class);

				// Only credentials and the user, company and provider ids are sent; the reply's
				// Table becomes the spinner's data.
				api.vehicletype(GtropyLocationApplication.getUserName(getActivity()),
						GtropyLocationApplication.getPassword(getActivity()),
						String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())),
						String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())),
						String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity()))).enqueue(new Callback<ResponseBody>() {
						@Override
						public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

								try {
										if (response.body() != null) {
												mydata = response.body().string();
										}
										LogUtils.debug("mydata", mydata);
								} catch (IOException e) {
										e.printStackTrace();
								}
								if (response.isSuccessful()) {
										try {

												DataGetVehicalType data = (DataGetVehicalType) Utility.getJsonToClassObject(mydata, DataGetVehicalType.class);
												ArrayList<String> typeList = new ArrayList<>();
												VehicleTypeAdapter vehicleTypeAdapter = new VehicleTypeAdapter(getActivity(), R.layout.vehicle_type_row, R.id.myVehicleTypeTv, data.Table);
												txn_spinner.setAdapter(vehicleTypeAdapter);
												// With more than ten types, index 10 (the eleventh)
												// is preselected. For example, 12 types select
												// position 10, while 10 or fewer keep the spinner on
												// its first item.
												if (data.Table.size() > 10) {
														txn_spinner.setSelection(10);
												}

										} catch (Exception e) {
												LogUtils.debug("exc", e.getMessage() + "");
												// No usable type list, so the dialog closes.
												dismiss();
										}
								} else {
										LogUtils.debug("response " + response.isSuccessful(), response.message().toString());
										// An error status closes the dialog just as a parsing
										// failure does, and so does a network failure below.
										dismiss();
								}
								pbr.setVisibility(View.GONE);

						}

						@Override
						public void onFailure(Call<ResponseBody> call, Throwable t) {
								pbr.setVisibility(View.GONE);
								dismiss();
						}
				});

		}


		@Override
		public void onDestroy() {
				LogUtils.debug("hello", "destroy");
				super.onDestroy();
		}

		@Override
		public void onDestroyView() {
				super.onDestroyView();

				LogUtils.debug("hello", "onDestroyView");
				// Runs every time the view is torn down, including after each dismiss(). Closing
				// this dialog therefore opens the cards list with the same mParam1 and mParam2,
				// in the manager that held this dialog (its own children are stopped by now),
				// unless that manager has already saved its state.
				if (!getParentFragmentManager().isStateSaved()) {
						VehicleCardsListFragment.newInstance(mParam1, mParam2).show(getParentFragmentManager(), VehicleCardsListFragment.class.getName());
				}
		}

}
