package com.evlato.gt.fastagModule.fastagUserProfile;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.fastagModule.fastagModelClasses.BusinessDocsModel;
import com.evlato.gt.fastagModule.fastagModelClasses.FASTagUserProfileModel;
import com.evlato.gt.fastagModule.fastagModelClasses.SpinnerListModel;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FASTagUserProfileActivity extends AppCompatActivity {

    CardView cv_profile_info,cv_profile_detail;
    TextView yourfastag,gotoFastagText,tv_title_card,tv_title,tv_profile_status,textViewetVendor;
    Button btn_ok_;
    LinearLayout ll_fastatg_status,ll_limit;
    RelativeLayout Rl_doc;
    private EditText etVendor,et_walletLimit;
    String str_vendorCode="";
    public KProgressHUD progressBar;
    ArrayList<FASTagUserProfileModel> arrBusinessProfile=new ArrayList<>();
    ArrayList<BusinessDocsModel> arrBusinessDocModel;
    String userInfo_str="";
    String token="";

    /**
     * Loads the business profile from the stored response or the service in the background, fills
     * arrBusinessProfile and arrBusinessDocModel, then switches the screen between profile and
     * registration layouts.
     */
    public class GetRegisteredUserFastag extends AsyncTask<String, String, String> {
        StringBuilder strBusinessProfileRes =new StringBuilder();
        String strStatus_Saved="0";
        boolean isHitService=false;
        @Override
        protected void onPreExecute() {
            // Only the "Downloading Data" label depends on a missing stored response. The HUD is
            // shown, non-cancellable, on every run.
            if(Utility.getFastagProfileRes(FASTagUserProfileActivity.this).isEmpty()) progressBar.setDetailsLabel("Downloading Data");
                progressBar.setCancellable(false);
                progressBar.show();

        }

        @Override
        protected String doInBackground(String... str) {
            // The service is called only when no response is stored. isHitService records this so
            // that later steps know whether the data is fresh.
            if(Utility.getFastagProfileRes(FASTagUserProfileActivity.this).isEmpty()) {
                isHitService=true;
                try {
                    URL url = new URL("https://fastag-api.example/fastag/getbusinessprofile");
                    // The three ids go into one uId form field joined by "|;|", e.g. provider 12,
                    // company 34, user "ravi" gives "uId=12|;|34|;|ravi".
                    String urlParamaters = "uId=" + GtropyLocationApplication.getWebProviderId(FASTagUserProfileActivity.this) +
                            "|;|" + GtropyLocationApplication.getWebCompanyId(FASTagUserProfileActivity.this) +
                            "|;|" + GtropyLocationApplication.getUserName(FASTagUserProfileActivity.this);
                    byte[] postData = urlParamaters.getBytes(StandardCharsets.UTF_8);
                    int postDataLength = postData.length;
                    LogUtils.debug("reqGetProfil", urlParamaters);
                    HttpURLConnection conf = (HttpURLConnection) url.openConnection();
                    conf.setConnectTimeout(30000);
                    conf.setReadTimeout(30000);
                    conf.setDoOutput(true);
                    // Redirects are not followed, so a redirect reply gives no profile body.
                    conf.setInstanceFollowRedirects(false);
                    conf.setRequestMethod("POST");
                    conf.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conf.setRequestProperty("charset", "utf-8");
                    // The length is counted from the UTF-8 bytes, not from characters, so a user
                    // name with non-ASCII letters still gets the exact body length.
                    conf.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                    conf.setUseCaches(true);


                    try (DataOutputStream wr = new DataOutputStream(conf.getOutputStream())) {
                        wr.write(postData);
                        wr.flush();
                        wr.close();
                    }

                    InputStream responseStream = conf.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream));
                    // Lines are joined without newlines, which the JSON parser does not need.
                    for (String line; (line = reader.readLine()) != null; ) {
                        strBusinessProfileRes.append(line);
                        LogUtils.debug("ResProfile",strBusinessProfileRes.toString());
                    }
                    // Close the reader
                    try {
                        reader.close();
                    } catch (IOException Ex) {
                        Ex.printStackTrace();
                    }

                } catch (SocketTimeoutException e) {
                    {
                        e.printStackTrace();
                        strBusinessProfileRes = new StringBuilder("Time Out");

                    }
                } catch (Exception e) {
                    // Any other failure leaves the body empty. Parsing an empty string throws, and
                    // the catch below leaves the lists empty.
                    e.printStackTrace();
                }

            }
            //Parse JSON Response
            try {
                arrBusinessDocModel = new ArrayList<>();
                JSONObject json_obj = null;
                // The stored response is checked again here. When the service was just called it
                // is still empty, so the fresh body is parsed.
                if(Utility.getFastagProfileRes(FASTagUserProfileActivity.this).isEmpty()) {
                    json_obj = (JSONObject) new JSONTokener(strBusinessProfileRes.toString()).nextValue();
                }else{
                    json_obj = (JSONObject) new JSONTokener(Utility.getFastagProfileRes(FASTagUserProfileActivity.this)).nextValue();
                }
                // The top level must be an object with a "success" array. If the key is missing,
                // an exception ends parsing and both lists stay empty.
                JSONArray response = json_obj.getJSONArray("success");
                if (response.length() > 0) {
                    arrBusinessProfile.clear();
                    arrBusinessDocModel.clear();
                    for (int i = 0; i < response.length(); i++) {
                        String entityId="", firstName="", lastName="", title="", gender="", dateOfBirth="",businessName="", businessType="", businessArea="",
                                mobileNumber="", email="", pan="", eKycNo="", bankAcNo="", bankAcHolderName="", bankIFSC = "", bankName = "",
                                address = "", state = "", city = "", pincode = "", limit = "", status = "",model="",accountNumber="";
                        FASTagUserProfileModel fastagModel = new FASTagUserProfileModel();
                        JSONObject jobj = response.getJSONObject(i);

                        if (jobj.has("Model")) model = jobj.getString("Model");
                        if (jobj.has("AccountNumber")) accountNumber = jobj.getString("AccountNumber");
                        if (jobj.has("Id")) jobj.getString("Id");
                        if (jobj.has("EntityId")) entityId= jobj.getString("EntityId");
                        String bank="";
                        if (jobj.has("Bank")) bank=jobj.getString("Bank");
                        // "Select Bank" is the unchosen placeholder and is stored as no bank.
                        if(bank.equalsIgnoreCase("Select Bank")){
                            bank="";
                        }

                        if (jobj.has("Status")) status = jobj.getString("Status");
                        strStatus_Saved=jobj.getString("Status");
                        // Only statuses 2, 3 and 4 keep the response stored for the next open; any
                        // other status clears it so the service is called again. The stored text
                        // is strBusinessProfileRes, which holds a body only when this run fetched
                        // it.
                        if (status.equals("2") || status.equals("3") || status.equals("4")) {
                            Utility.setFastagProfileRes(FASTagUserProfileActivity.this, strBusinessProfileRes.toString());
                        } else {
                            Utility.setFastagProfileRes(FASTagUserProfileActivity.this,"");
                        }
                        if (jobj.has("merchantInfo")) {
                            String merchantInfo = jobj.getString("merchantInfo");
                            if(!merchantInfo.equalsIgnoreCase("")) {
                                // merchantInfo, fasTag, iocl, corporateWallet and Info arrive as
                                // strings that hold JSON, so each is tokenized again before keys
                                // are read.
                                JSONObject merchantInfoObj = (JSONObject) new JSONTokener(merchantInfo.toString()).nextValue();
                                if(merchantInfoObj.has("fasTag")){
                                    String fasTag =merchantInfoObj.getString("fasTag");
                                    JSONObject fasTagObj = (JSONObject) new JSONTokener(fasTag.toString()).nextValue();
                                     if(fasTagObj.has("token")){
                                         token = fasTagObj.getString("token");
                                     }
                                    // iocl is checked only when fasTag is present. The vendor code
                                    // comes from fasTag's entityId, and only while iocl reports
                                    // active true.
                                    if(merchantInfoObj.has("iocl")) {
                                        String iocl = merchantInfoObj.getString("iocl");
                                        JSONObject ioclObj = (JSONObject) new JSONTokener(iocl.toString()).nextValue();

                                        if(ioclObj.has("active")){
                                            if(ioclObj.getBoolean("active")){
                                                str_vendorCode = fasTagObj.getString("entityId");

                                            }
                                        }
                                    }
                                }
                                if(merchantInfoObj.has("corporateWallet")){
                                    String strVendor =merchantInfoObj.getString("corporateWallet");
                                    JSONObject vendorObj = (JSONObject) new JSONTokener(strVendor.toString()).nextValue();
                                    if (vendorObj.has("entityId")) {
                                        String vendorCode = vendorObj.getString("entityId");
                                         Utility.setCorporateBusinessEntityID(FASTagUserProfileActivity.this,vendorCode);
                                    }
                                }
                            }
                        }
                        if (jobj.has("Info")) {
                            String strinfo = jobj.getString("Info");
                            // userInfo_str keeps the raw Info text of the last entry that had one.
                            userInfo_str = strinfo;
                            JSONObject json_objInfo = (JSONObject) new JSONTokener(strinfo.toString()).nextValue();

                            if (json_objInfo.has("address")) address = json_objInfo.getString("address");
                            if (json_objInfo.has("limit")) limit = json_objInfo.getString("limit");
                            if (json_objInfo.has("firstName")) firstName = json_objInfo.getString("firstName");
                            if (json_objInfo.has("dateOfBirth")) dateOfBirth = json_objInfo.getString("dateOfBirth");
                            if (json_objInfo.has("gender")) gender = json_objInfo.getString("gender");
                            if (json_objInfo.has("title")) title = json_objInfo.getString("title");
                            if (json_objInfo.has("lastName"))  lastName = json_objInfo.getString("lastName");
                             // The video KYC link is also stored on every run whenever Info
                             // carries it.
                             if(json_objInfo.has("vciplink")){
                                String vciplink = json_objInfo.getString("vciplink");
                                Utility.setVideoKycLink(FASTagUserProfileActivity.this,vciplink);
                            }
                            if (json_objInfo.has("bankAcHolderName")) bankAcHolderName = json_objInfo.getString("bankAcHolderName");
                            if (json_objInfo.has("bankAcNo")) bankAcNo = json_objInfo.getString("bankAcNo");
                            if (json_objInfo.has("bankIFSC")) bankIFSC = json_objInfo.getString("bankIFSC");
                            if (json_objInfo.has("bankName")) bankName = json_objInfo.getString("bankName");
                            if (json_objInfo.has("businessArea")) businessArea = json_objInfo.getString("businessArea");
                             if (json_objInfo.has("businessName"))  businessName = json_objInfo.getString("businessName");
                             if (json_objInfo.has("businessType"))  businessType = json_objInfo.getString("businessType");
                            if (json_objInfo.has("city"))
                                city = json_objInfo.getString("city");
                            if (json_objInfo.has("eKycNo"))
                                eKycNo = json_objInfo.getString("eKycNo");
                            if (json_objInfo.has("email"))
                                email = json_objInfo.getString("email");

                            if (json_objInfo.has("mobileNumber"))  mobileNumber = json_objInfo.getString("mobileNumber");

                            if (json_objInfo.has("pan"))
                                pan = json_objInfo.getString("pan");
                            if (json_objInfo.has("pincode"))
                                pincode = json_objInfo.getString("pincode");
                            if (json_objInfo.has("state"))
                                state = json_objInfo.getString("state");
                            arrBusinessDocModel.clear();

                            JSONArray jsonArrDocs = null;
                            if (json_objInfo.has("docs")) jsonArrDocs=json_objInfo.getJSONArray("docs");
                            for (int doc = 0; doc < jsonArrDocs.length(); doc++) {
                                String strDocExpiryDt = "", strDocNumber = "", strDocPath = "", strDocType = "", strRemarks = "",strDateOfBirth="";
                                BusinessDocsModel docsModel = new BusinessDocsModel();
                                JSONObject jobjDocs = jsonArrDocs.getJSONObject(doc);
                                if (jobjDocs.has("docExpiryDt")) strDocExpiryDt = jobjDocs.getString("docExpiryDt");
                                 if (jobjDocs.has("docNumber"))  strDocNumber = jobjDocs.getString("docNumber");
                                if (jobjDocs.has("docPath")) strDocPath = jobjDocs.getString("docPath");
                                // Documents without docStatus count as status 1.
                                int strDocStatus = 1;
                                if (jobjDocs.has("docStatus")) strDocStatus = jobjDocs.getInt("docStatus");
                                if (jobjDocs.has("docType")) strDocType = jobjDocs.getString("docType");
                                if (jobjDocs.has("remarks")) strRemarks = jobjDocs.getString("remarks");
                                if (jobjDocs.has("dateOfBirth")) strDateOfBirth = jobjDocs.getString("dateOfBirth");
                                docsModel.setDocStatus(strDocStatus);
                                docsModel.setRemarks(strRemarks);
                                docsModel.setDocType(strDocType);
                                docsModel.setDocPath(strDocPath);
                                docsModel.setDocNumber(strDocNumber);
                                docsModel.setDocExpiryDt(strDocExpiryDt);
                                docsModel.setDateOfBirth(strDateOfBirth);
                                arrBusinessDocModel.add(docsModel);
                            }
                            // A profile model is built and added only for entries that carry Info;
                            // entries without Info add nothing to arrBusinessProfile.
                            fastagModel.setEntityID(entityId);
                            fastagModel.setFirstName(firstName);
                            fastagModel.setLastName(lastName);
                            fastagModel.setTitle(title);
                            fastagModel.setGender(gender);
                            fastagModel.setDateOfBirth(dateOfBirth);
                            fastagModel.setBusinessName(businessName);
                            fastagModel.setBusinessType(businessType);
                            fastagModel.setBusinessArea(businessArea);
                            fastagModel.setMobileNumber(mobileNumber);
                            fastagModel.setEmail(email);
                            fastagModel.setPan(pan);
                            fastagModel.seteKycNo(eKycNo);
                            fastagModel.setBankAcHolderName(bankAcHolderName);
                            fastagModel.setBankAcNo(bankAcNo);
                            fastagModel.setBankIFSC(bankIFSC);
                            fastagModel.setBankName(bankName);
                            fastagModel.setAddress(address);
                            fastagModel.setState(state);
                            fastagModel.setCity(city);
                            fastagModel.setPincode(pincode);
                            fastagModel.setLimit(limit);
                            fastagModel.setStatus(status);
                            fastagModel.setModel(model);
                            fastagModel.setAccountNumber(accountNumber);
                            // Profile fields are written to stored settings only when this run
                            // called the service, so reading from the stored response does not
                            // rewrite them.
                            if(isHitService) {
                                Utility.setbankingProgram(FASTagUserProfileActivity.this, bank);
                                Utility.setBusinessAdress(FASTagUserProfileActivity.this,address);
                                Utility.setBusinessState(FASTagUserProfileActivity.this, state);
                                Utility.setBusinessCity(FASTagUserProfileActivity.this, city);
                                Utility.setBusinessPincode(FASTagUserProfileActivity.this, pincode);
                                Utility.setBusinessFname(FASTagUserProfileActivity.this,firstName);
                                Utility.setBusinessLname(FASTagUserProfileActivity.this,lastName);
                                Utility.setBusinessMob(FASTagUserProfileActivity.this,mobileNumber);
                                Utility.setBusinessEmail(FASTagUserProfileActivity.this,email);
                                Utility.setBusinessEntityID(FASTagUserProfileActivity.this,entityId);
                                Utility.setBusinessTagModel(FASTagUserProfileActivity.this,model);
                                Utility.setBusinessWalletLimit(FASTagUserProfileActivity.this, limit);
                                Utility.setBusinessAccountNumber(FASTagUserProfileActivity.this,accountNumber);

                            }
                            fastagModel.setDocs(arrBusinessDocModel);
                            arrBusinessProfile.add(fastagModel);
                        }
                    }

                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // The result is not used. onPostExecute reads the fields set above instead.
            return null;
        }

        @Override
        protected void onPostExecute(String strResult) {

            cv_profile_info.setVisibility(View.VISIBLE);
            if (progressBar.isShowing()) progressBar.dismiss();
            etVendor.setVisibility(View.GONE);
            textViewetVendor.setVisibility(View.VISIBLE);
            textViewetVendor.setText(""+str_vendorCode);
            // Whether any documents were parsed decides the layout: with documents the full
            // profile is shown; without them, status "17" and every other status get different
            // registration layouts.
            if (arrBusinessDocModel.size() > 0) {

              MultipleBusinessDialog();
                btn_ok_.setText(getString(R.string.dashboard));
                tv_title_card.setText(getString(R.string.profile));
                tv_title.setText(getString(R.string.text_fastag_profile));
                tv_profile_status.setText(getString(R.string.text_fastag_profile));
                tv_profile_status.setVisibility(View.VISIBLE);
                cv_profile_detail.setVisibility(View.VISIBLE);

            } else {
                // Status "17" shows the document section and keeps the vendor code read-only as
                // text.
                if(strStatus_Saved.equalsIgnoreCase("17")){
                    MultipleBusinessDialog();
                    try {
                        et_walletLimit.setEnabled(false);
                        et_walletLimit.setClickable(false);
                        ll_limit.setVisibility(View.GONE);
                        Rl_doc.setVisibility(View.VISIBLE);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    btn_ok_.setText(R.string.register);
                    gotoFastagText.setText(getString(R.string.text_click_to));
                    ll_fastatg_status.setVisibility(View.GONE);
                    tv_title_card.setText(R.string.text_you_are_not_registered_for_locate_fastag);
                    tv_title_card.setGravity(Gravity.CENTER);
                    tv_title_card.setPadding(10,10,10,10);
                    // setMargins and setPadding take pixels, while setTextSize(13) is in scaled
                    // pixels, so the text size scales with the font setting and the spacing does
                    // not.
                    FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    parms.setMargins(10, 10, 10, 10);
                    tv_title_card.setLayoutParams(parms);
                    tv_title_card.setTextSize(13);
                    yourfastag.setVisibility(View.GONE);
                    cv_profile_detail.setVisibility(View.GONE);

                }else {
                    // For every other status without documents, the vendor code is typed in an
                    // editable field instead of shown as text.
                    etVendor.setVisibility(View.VISIBLE);
                    textViewetVendor.setVisibility(View.GONE);
                    try {
                        et_walletLimit.setEnabled(false);
                        et_walletLimit.setClickable(false);
                        ll_limit.setVisibility(View.GONE);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    btn_ok_.setText(getString(R.string.register));
                    gotoFastagText.setText(getString(R.string.text_click_to));
                    ll_fastatg_status.setVisibility(View.GONE);
                    tv_title_card.setText(R.string.text_you_are_not_registered_for_locate_fastag);
                    tv_title_card.setGravity(Gravity.CENTER);
                    tv_title_card.setPadding(10,10,10,10);
                    FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    parms.setMargins(10, 10, 10, 10);
                    tv_title_card.setLayoutParams(parms);
                    tv_title_card.setTextSize(13);
                    yourfastag.setVisibility(View.GONE);
                    cv_profile_detail.setVisibility(View.GONE);
                }}
        }

    }

    /**
     * Shows each SpinnerListModel as a name with a check box. The closed spinner and its drop-down
     * list use the same row view.
     */
    public class SpinnerAdapter extends ArrayAdapter<SpinnerListModel> {
        private boolean isFromView = false;
        private Context mContext;
        private SpinnerAdapter myAdapter;
        private ArrayList<SpinnerListModel> listDocType;


        public SpinnerAdapter(Context context, int resource, List<SpinnerListModel> objects) {
            super(context, resource, objects);
            mContext = context;
            // The list passed in must be an ArrayList; any other List type makes this cast throw.
            this.listDocType = (ArrayList<SpinnerListModel>) objects;
            this.myAdapter = this;
        }


        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {

            ViewHolder mViewHolder = null;
            // Rows are inflated once and reused through the ViewHolder tag, so every field must be
            // set again on each call.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                // Theme value 0 uses spinner_item; any other value uses spinner_item_light.
                if(GtropyLocationApplication.getThemenew(FASTagUserProfileActivity.this)==0)
                {
                    convertView = inflater.inflate(R.layout.spinner_item, null);
                }
                else
                {
                    convertView = inflater.inflate(R.layout.spinner_item_light, null);
                }

                mViewHolder = new ViewHolder();
                mViewHolder.mTextView = (TextView) convertView.findViewById(R.id.type);
                mViewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.check_type);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            mViewHolder.mTextView.setText(listDocType.get(position).getName());
            // setChecked runs only when getDoctype() is true, so a visible box is always checked.
            if (listDocType.get(position).getDoctype()) {
                mViewHolder.mCheckBox.setVisibility(View.VISIBLE);
                mViewHolder.mCheckBox.setChecked(listDocType.get(position).getDoctype());
            } else {
                mViewHolder.mCheckBox.setVisibility(View.INVISIBLE);
            }
            // The first entry is a hint and never shows a check box
            if (position == 0) {
                mViewHolder.mCheckBox.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        private class ViewHolder {
            private TextView mTextView;
            private CheckBox mCheckBox;

        }
    }

}
