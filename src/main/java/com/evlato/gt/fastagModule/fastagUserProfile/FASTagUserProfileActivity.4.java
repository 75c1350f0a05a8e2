package com.evlato.gt.fastagModule.fastagUserProfile;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.MultiselectionSpinnerOk;
import com.evlato.gt.fastagModule.fastagModelClasses.BusinessDocsModel;
import com.evlato.gt.fastagModule.fastagModelClasses.SpinnerListModel;
import com.evlato.gt.fastagModule.fastagModelClasses.StateDistrictModel;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile form for FASTag onboarding. It collects business type and subtype, documents, title,
 * gender, bank, tag model, and state and district.
 */
public class FASTagUserProfileActivity extends AppCompatActivity {

    TextView textViewsp_BusinessType,textViewsp_SubBusinessType,textViewsp_title,textViewsp_gender;
    private Spinner mSp_DocType,spTagModel,mBankname;
    private final List<String> typeBusiness = new ArrayList<>();
    private final List<String> subTypeBusiness = new ArrayList<>();
    private final List<String> typeGender = new ArrayList<>();
    private final List<String> typeTitle = new ArrayList<>();
    private final List<String> tagModelType = new ArrayList<>();
    private MultiselectionSpinnerOk mSp_busnissArea,spAddressDocType;
    ArrayAdapter typeBusinessAdaper,subTypeBusinessAdaper,titleAdaper,genderAdaper,typeBankAdaper,tagModelTypeAdaper;
    SpinnerAdapter docTypeAdaper;
    LinearLayout ll_SubBusinessType;
    ImageButton btn_sp_BusinessType;

    private final List<SpinnerListModel> docTypes = new ArrayList<>();
    String str_docRemarks = "";
    String str_docType = "";
    private int position_docType = 0;


    ArrayList<BusinessDocsModel> businessDocsArray = new ArrayList<>();
    ArrayList<BusinessDocsModel> arrBusinessDocUpdate = new ArrayList<>();


    ArrayList<StateDistrictModel> ArrState = new ArrayList<>();
    ArrayList<String> listState = new ArrayList<>();
    ArrayList<String> ArrDistrict = new ArrayList<>();

    Spinner spinner_state,spinner_city;
    ArrayAdapter<String> adapter_state,adapter_city;





    private final List<String> typeBank = new ArrayList<>();
    private String str_TagModel = "";

    private ArrayList<BusinessDocsModel> docListArray = new ArrayList<>();
    private DocListAdapter docListAdapter;

    boolean isLocal = true;
    String CityNameFromServer = "";
    ArrayList<BusinessDocsModel> arrBusinessDocModel;


    /**
     * Wires every picker on the form. The lists are appended to without being cleared first, so a
     * second call would duplicate every entry. arrBusinessDocModel and docListAdapter must already
     * be assigned before the user picks a business type, because the handlers call them directly.
     */
    private void loadSpinnerData() {
        List<String> list = new ArrayList<>();
        list.add("Trucking");
        list.add("Transport Brokerage");
        list.add("Transportation Agency");
        list.add("3PL Services");
        list.add("Other");
        mSp_busnissArea.setItems(list);

        //address proof
        List<String> addrProofList = new ArrayList<>();
        addrProofList.add("Electricity Bill");
        addrProofList.add("Telephone Bill");
        addrProofList.add("Lease Agreement");
        addrProofList.add("Utility Bill");
        addrProofList.add("Others");
        spAddressDocType.setItems(addrProofList);



        typeBusiness.add("Select Business Type");
        typeBusiness.add("Proprietorship");
        typeBusiness.add("Partnership");
        typeBusiness.add("Private Limited");
        typeBusiness.add("Public Limited");
        // A theme value of 0 selects the dark resources and any other value selects the light
        // ones. The same check picks the dark or light tick drawable further down.
        if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this)==0){
        typeBusinessAdaper = new ArrayAdapter(FASTagUserProfileActivity.this,R.layout.custom_spinner,typeBusiness);}
        else{
            typeBusinessAdaper = new ArrayAdapter(FASTagUserProfileActivity.this,R.layout.custom_spinner_light,typeBusiness);

        }

        // The label and the image button open the same business-type chooser, so a change to one
        // handler usually belongs in the other as well.
        textViewsp_BusinessType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(FASTagUserProfileActivity.this);
                dialog.setContentView(R.layout.custom_list_new);
                dialog.setCancelable(true);

                dialog.setTitle("Business Type");


                dialog.show();

                ListView lv = (ListView) dialog.findViewById(R.id.lv);
                lv.setAdapter(typeBusinessAdaper);

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        textViewsp_BusinessType.setText(lv.getItemAtPosition(i).toString());

                        // Picking the placeholder only updates the label, and the existing
                        // document lists are kept.
                        if(!lv.getItemAtPosition(i).toString().equalsIgnoreCase("Select Business Type")) {

                            Log.e("doctype", "hit3 " + i);

                            docListArray.clear();
                            docListAdapter.notifyDataSetChanged();

                            subTypeBusiness.clear();
                            arrBusinessDocModel.clear();
                            businessDocsArray.clear();

                            // This must run before the check below. It shows or hides the subtype
                            // panel and refills the subtype list, and for the two types that have
                            // subtypes it also resets the subtype label to its placeholder.
                            subBusinessTypeBinder(lv.getItemAtPosition(i).toString());

                            // Proprietorship and Partnership wait for a subtype pick, and that
                            // handler builds the document list. Every other type builds it here at
                            // once with an empty subtype.
                            if(!lv.getItemAtPosition(i).toString().equalsIgnoreCase("Proprietorship") && !lv.getItemAtPosition(i).toString().equalsIgnoreCase("Partnership")) {
                                ll_SubBusinessType.setVisibility(View.GONE);
                                createDocTypelist(lv.getItemAtPosition(i).toString(),"");
                            }
                        }
                        dialog.dismiss();
                    }
                });


            }
        });

        btn_sp_BusinessType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(FASTagUserProfileActivity.this);
                dialog.setContentView(R.layout.custom_list_new);
                dialog.setCancelable(true);

                dialog.setTitle("Business Type");


                dialog.show();

                ListView lv = (ListView) dialog.findViewById(R.id.lv);
                lv.setAdapter(typeBusinessAdaper);

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        textViewsp_BusinessType.setText(lv.getItemAtPosition(i).toString());

                        if(!lv.getItemAtPosition(i).toString().equalsIgnoreCase("Select Business Type")) {

                            Log.e("doctype", "hit3 " + i);

                            docListArray.clear();
                            arrBusinessDocUpdate.clear();
                            docListAdapter.notifyDataSetChanged();

                            subTypeBusiness.clear();
                            arrBusinessDocModel.clear();
                            businessDocsArray.clear();

                            subBusinessTypeBinder(lv.getItemAtPosition(i).toString());

                            if(!lv.getItemAtPosition(i).toString().equalsIgnoreCase("Proprietorship") && !lv.getItemAtPosition(i).toString().equalsIgnoreCase("Partnership")) {
                                ll_SubBusinessType.setVisibility(View.GONE);
                                createDocTypelist(lv.getItemAtPosition(i).toString(),"");
                            }
                        }
                        dialog.dismiss();
                    }
                });


            }
        });


        if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this)==0){
        subTypeBusinessAdaper = new ArrayAdapter(FASTagUserProfileActivity.this,R.layout.custom_spinner,subTypeBusiness);}
        else{
            subTypeBusinessAdaper = new ArrayAdapter(FASTagUserProfileActivity.this,R.layout.custom_spinner_light,subTypeBusiness);

        }

        textViewsp_SubBusinessType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(FASTagUserProfileActivity.this);
                dialog.setContentView(R.layout.custom_list_new);
                dialog.setCancelable(true);

                dialog.setTitle("SubBusiness Type");


                dialog.show();

                ListView lv = (ListView) dialog.findViewById(R.id.lv);
                lv.setAdapter(subTypeBusinessAdaper);

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        textViewsp_SubBusinessType.setText(lv.getItemAtPosition(i).toString());

                        // "Select SubType" is the placeholder that subBusinessTypeBinder writes
                        // into the label, so choosing it leaves the document lists untouched.
                        if(!lv.getItemAtPosition(i).toString().equalsIgnoreCase("Select SubType")){

                            docListArray.clear();
                            arrBusinessDocUpdate.clear();
                            docListAdapter.notifyDataSetChanged();

                            arrBusinessDocModel.clear();
                            businessDocsArray.clear();

                            // The business type is read back from its label, so it is whatever was
                            // last picked in the business-type chooser.
                            createDocTypelist(textViewsp_BusinessType.getText().toString(),lv.getItemAtPosition(i).toString());
                        }
                        dialog.dismiss();
                    }
                });


            }
        });

        docTypes.add(new SpinnerListModel("Select Doc Type",false,"",""));
        docTypeAdaper = new SpinnerAdapter(this,
                0, docTypes);
        mSp_DocType.setAdapter(docTypeAdaper);

        mSp_DocType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Choosing "Add DocType" leaves str_docType, str_docRemarks and position_docType
                // at the previous real choice.
                if(!docTypes.get(position).getName().toString().equalsIgnoreCase("Add DocType")) {

                    Log.e("position", "" + position);
                    str_docType = docTypes.get(position).getDocTypeSaved();
                    str_docRemarks = docTypes.get(position).getRemarks();
                    position_docType = position;


                    Log.e("position name", "" + docTypes.get(position).getDocTypeSaved());
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // Index 1 here must stay "FasTag Wallet", because choosing LIVQUIK in the bank spinner
        // selects index 1 directly.
        tagModelType.add("Select");
        tagModelType.add("FasTag Wallet");
        if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this)==0){
        tagModelTypeAdaper = new ArrayAdapter(FASTagUserProfileActivity.this,R.layout.custom_spinner,tagModelType);}
        else{
            tagModelTypeAdaper = new ArrayAdapter(FASTagUserProfileActivity.this,R.layout.custom_spinner_light,tagModelType);
        }
        spTagModel.setAdapter(tagModelTypeAdaper);
        spTagModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // The list only offers "Select" and "FasTag Wallet", so only the last branch can
                // match. Choosing "Select" keeps the earlier str_TagModel value.
                if (spTagModel.getSelectedItem().toString().equals("Wallet Auto debit (Maintain balance in wallet)")) {
                    str_TagModel = "Wallet";
                } else if (spTagModel.getSelectedItem().toString().equals("Tag debit (Maintain balance in each vehicle)")) {
                    str_TagModel = "Tag";
                } else if (spTagModel.getSelectedItem().toString().equals("FasTag Wallet")) {
                    str_TagModel = "FasTag Wallet";
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });


           typeBank.add("Select Bank");
           typeBank.add("LIVQUIK");

        if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this)==0){
        typeBankAdaper = new ArrayAdapter(FASTagUserProfileActivity.this,R.layout.custom_spinner,typeBank);}
        else{
            typeBankAdaper = new ArrayAdapter(FASTagUserProfileActivity.this,R.layout.custom_spinner_light,typeBank);

        }
        mBankname.setAdapter(typeBankAdaper);
        mBankname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Selecting LIVQUIK forces the tag model to "FasTag Wallet", which in turn fires
                // the tag model listener and sets str_TagModel.
                if(mBankname.getSelectedItem().toString().equalsIgnoreCase("LIVQUIK")){
                    spTagModel.setSelection(1);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });


        typeTitle.add("Mr");
        typeTitle.add("Mrs");
        typeTitle.add("Ms");
        // Title and gender always use the light row layout, whatever the theme.
        titleAdaper = new ArrayAdapter(this,R.layout.custom_spinner_light,typeTitle);

        textViewsp_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(FASTagUserProfileActivity.this);
                dialog.setContentView(R.layout.custom_list);
                dialog.setCancelable(true);

                dialog.setTitle("Title");


                dialog.show();

                ListView lv = (ListView) dialog.findViewById(R.id.lv);
                lv.setAdapter(titleAdaper);

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        textViewsp_title.setText(lv.getItemAtPosition(i).toString());

                        if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this)==0)
                        textViewsp_title.setBackgroundResource(R.drawable.correct_on_green_dark);
                        else
                            textViewsp_title.setBackgroundResource(R.drawable.correct_on_green);


                        dialog.dismiss();
                    }
                });


            }
        });


        typeGender.add("M");
        typeGender.add("F");
        genderAdaper = new ArrayAdapter(this,R.layout.custom_spinner_light,typeGender);

        textViewsp_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(FASTagUserProfileActivity.this);
                dialog.setContentView(R.layout.custom_list);
                dialog.setCancelable(true);

                dialog.setTitle("Gender");


                dialog.show();

                ListView lv = (ListView) dialog.findViewById(R.id.lv);
                lv.setAdapter(genderAdaper);

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        textViewsp_gender.setText(lv.getItemAtPosition(i).toString());

                        if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this)==0)
                            textViewsp_gender.setBackgroundResource(R.drawable.correct_on_green_dark);
                        else
                            textViewsp_gender.setBackgroundResource(R.drawable.correct_on_green);

                        dialog.dismiss();
                    }
                });


            }
        });


        // initializing the spinners
        try {
            // Each state yields exactly one entry in listState and one in ArrState, with missing
            // keys becoming "". This keeps a spinner position equal to the index in the asset's
            // "states" array, and the state listener depends on that.
            JSONObject obj = new JSONObject(loadJSONFromAsset());
            JSONArray m_jArry = obj.getJSONArray("states");
            listState.clear();
            ArrState.clear();
            for (int i = 0; i < m_jArry.length(); i++) {
                StateDistrictModel model = new StateDistrictModel();
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                String id = "";
                if (jo_inside.has("id")) {
                    id = jo_inside.getString("id");
                }
                String type = "";
                if (jo_inside.has("type")) {
                    type = jo_inside.getString("type");
                }

                String capital = "";
                if (jo_inside.has("capital")) {
                    capital = jo_inside.getString("capital");
                }

                String code = "";
                if (jo_inside.has("code")) {
                    code = jo_inside.getString("code");
                }

                String state_name = "";
                if (jo_inside.has("name")) {
                    state_name = jo_inside.getString("name");
                }

                model.setCapital(capital);
                model.setCode(code);
                model.setId(id);
                model.setName(state_name);
                model.setType(type);

                listState.add(state_name);
                ArrState.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this)==0){
            adapter_state = new ArrayAdapter<>(this, R.layout.custom_spinner,listState);}
        else{
            adapter_state = new ArrayAdapter<>(this, R.layout.custom_spinner_light,listState);


        }
        spinner_state.setAdapter(adapter_state);



        // Android fires this once for the initial selection too, so the city spinner is filled
        // without any user action.
        spinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    ArrDistrict.clear();
                    // The asset is parsed again on every selection, and the state is looked up by
                    // spinner position rather than by name.
                    JSONObject obj = new JSONObject(loadJSONFromAsset());
                    JSONArray m_jArry = obj.getJSONArray("states");
                    JSONObject jo_inside = m_jArry.getJSONObject(position);
                    // A state without "districts" leaves ArrDistrict empty, so the city spinner
                    // shows nothing.
                    if (jo_inside.has("districts")) {

                        JSONArray districts = jo_inside.getJSONArray("districts");
                        for (int j = 0; j < districts.length(); j++) {

                            JSONObject jo_city = districts.getJSONObject(j);
                            String city_name = "";
                            if (jo_city.has("name")) {
                                city_name = jo_city.getString("name");
                            }
                            ArrDistrict.add(city_name);
                        }


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A new adapter is built over ArrDistrict on each state change and replaces the
                // previous one on the city spinner.
                if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this)==0){
                adapter_city = new ArrayAdapter<>(FASTagUserProfileActivity.this, R.layout.custom_spinner, ArrDistrict);}
                else{
                    adapter_city = new ArrayAdapter<>(FASTagUserProfileActivity.this, R.layout.custom_spinner_light, ArrDistrict);

                }
                spinner_city.setAdapter(adapter_city);

                // When isLocal is false, the district named by CityNameFromServer is preselected,
                // but only if it appears in the newly loaded list.
                if (!isLocal) {
                    try {
                        spinner_city.setSelection(ArrDistrict.indexOf(CityNameFromServer));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });






    }

    /**
     * Rebuilds the subtype choices for the given business type, comparing names without regard to
     * case. Proprietorship gets the two KYC levels and Partnership gets registered or
     * unregistered, while any other type hides the subtype panel and leaves the list empty.
     */
    void subBusinessTypeBinder(String businessType){

        subTypeBusiness.clear();
        if(businessType.equalsIgnoreCase("Proprietorship")){
            ll_SubBusinessType.setVisibility(View.VISIBLE);
            subTypeBusiness.add("Partial KYC");
            subTypeBusiness.add("Full KYC");
            // The adapter wraps this same list object, so notifying it is enough to refresh the
            // dialog contents.
            subTypeBusinessAdaper.notifyDataSetChanged();
            textViewsp_SubBusinessType.setText("Select SubType");


        }else if(businessType.equalsIgnoreCase("Partnership")){

            ll_SubBusinessType.setVisibility(View.VISIBLE);
            subTypeBusiness.add("Unregistered");
            subTypeBusiness.add("Registered");
            subTypeBusinessAdaper.notifyDataSetChanged();
            textViewsp_SubBusinessType.setText("Select SubType");
        }
        else{
            ll_SubBusinessType.setVisibility(View.GONE);

        }
    }

}
