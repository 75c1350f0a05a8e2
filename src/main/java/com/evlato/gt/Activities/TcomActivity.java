/*
 * Hosts the tcom screens in one container and chooses the fragment from a string key passed in the
 * intent. onCreate stores the support FragmentManager in the static FM field, reads the key and an
 * optional Cards extra, and calls setup. setup compares the key, ignoring case, against fixed
 * names, fragment class names and numeric codes, and replaces the container with the matching
 * fragment. onNewIntent repeats this with the new intent's extras, so a running instance can
 * switch screens.
 */
package com.evlato.gt.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.evlato.gt.Fragments.tcom.earnings.EarningsFragment;
import com.evlato.gt.Fragments.tcom.fuel.AddMoneyToCardsFragment;
import com.evlato.gt.Fragments.tcom.fuel.FuelCardsListFragment;
import com.evlato.gt.Fragments.tcom.fuel.FuelFragment;
import com.evlato.gt.Fragments.tcom.fuel.FuelHistoryFragment;
import com.evlato.gt.Fragments.tcom.notification.tcom_notification_list;
import com.evlato.gt.Fragments.tcom.spend.SpendCardsFragment;
import com.evlato.gt.Fragments.tcom.wallet.WalletFragment;
import com.evlato.gt.Fragments.tcom.wallet.WalletTransactionsFragment;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.tcom.Cards;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class TcomActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener {

    /**
     * Built once when the class loads, from Gtropy.Url_Path followed by "tcom/".
     */
    public static String HOMEPATHTCOM = Gtropy.Url_Path + "tcom/";
    /**
     * Extra key for the string that setup matches on.
     */
    public static final String KEY = "TcomActivity_intent";

    /**
     * Extra key for a serialized Cards object passed to the card-based fragments.
     */
    public static final String Cards_KEY = "TcomActivity_intent_cards";
    public static final String WALLET = "wallet";
    public static final String FUEL = "fuel";
    public static final String NOTIFICATION = "notifications";

    /**
     * Static and reassigned in each onCreate; setup depends on it being set before it runs.
     */
    public static FragmentManager FM;
    Cards cards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcom);
        // Must run before setup, because every branch passes FM to Utility.replaceFragment.
        initFragmentManager();
        LogUtils.debug("Old ======", "Intent ---- ");
        String startVal = getIntent().getStringExtra(KEY);
        // cards is read here and refreshed in onNewIntent. It may be null.
        cards = (Cards) getIntent().getSerializableExtra(Cards_KEY);
        LogUtils.debug("--------- 3", "-------   " + startVal + " --------------------------- ");
        setup(startVal);
    }
    private void setup(String val) {

        // Passed as false on every branch below.
        Boolean addToBacktrack = false;
        // setup needs a non-null key, since a missing extra makes equalsIgnoreCase throw. The
        // wallet test is a separate if, but "wallet" matches none of the later tests, so only one
        // fragment is placed.
        if (val.equalsIgnoreCase(WALLET)) {
            Utility.replaceFragment(FM, R.id.tcom_main_container, WalletFragment.newInstance("", ""), WalletFragment.class.getName()
                    , addToBacktrack);
        }
        // The fuel key and the codes 5009, 5014, 5015, 5016 and 5003 all open the same fuel
        // screen.
        if (val.equalsIgnoreCase(FUEL) || val.equalsIgnoreCase("5009")
                || val.equalsIgnoreCase("5014")
                || val.equalsIgnoreCase("5015")
                || val.equalsIgnoreCase("5016")
                || val.equalsIgnoreCase("5003")
        ) {
            Utility.replaceFragment(FM, R.id.tcom_main_container, FuelFragment.newInstance("", ""), FuelFragment.class.getName(), addToBacktrack);
        }  else if (val.equalsIgnoreCase(AddMoneyToCardsFragment.class.getName() + "C")) {
            Utility.replaceFragment(FM, R.id.tcom_main_container, AddMoneyToCardsFragment.newInstance(cards, "C")
                    , AddMoneyToCardsFragment.class.getName(), addToBacktrack);
        } else if (val.equalsIgnoreCase(FuelHistoryFragment.class.getName())) {
            // The class-name key passes the cards extra, unlike code 5002 below, which passes
            // null.
            Utility.replaceFragment(FM, R.id.tcom_main_container, FuelHistoryFragment.newInstance(cards, "")
                    , FuelHistoryFragment.class.getName(), addToBacktrack);
        } else if (val.equalsIgnoreCase(SpendCardsFragment.class.getName())) {
            Utility.replaceFragment(FM, R.id.tcom_main_container, SpendCardsFragment.newInstance(cards, "")
                    , SpendCardsFragment.class.getName(), addToBacktrack);
        } else if (val.equalsIgnoreCase(AddMoneyToCardsFragment.class.getName() + "D")) {
            Utility.replaceFragment(FM, R.id.tcom_main_container, AddMoneyToCardsFragment.newInstance(cards, "D")
                    , AddMoneyToCardsFragment.class.getName(), addToBacktrack);
        } else if (val.equalsIgnoreCase(NOTIFICATION) || val.equalsIgnoreCase("5017")) {
            Utility.replaceFragment(FM, R.id.tcom_main_container, new tcom_notification_list()
                    , tcom_notification_list.class.getName(), addToBacktrack);
        } else if (val.equalsIgnoreCase("5000")
                    || val.equalsIgnoreCase("5001")) {

            LogUtils.debug("WalletTransactionsFragment", "WalletTransactionsFragment --- " + val);
            Utility.replaceFragment(FM, R.id.tcom_main_container, WalletTransactionsFragment.newInstance("main", "")
                    , WalletTransactionsFragment.class.getName(), addToBacktrack);

        } else if (val.equalsIgnoreCase("5002")
                    || val.equalsIgnoreCase("5018")) {
            LogUtils.debug("FuelHistoryFragment", "FuelHistoryFragment --- " + val);
            Utility.replaceFragment(FM, R.id.tcom_main_container, FuelHistoryFragment.newInstance(null,"")
                    , FuelHistoryFragment.class.getName(), addToBacktrack);
        } else if (val.equalsIgnoreCase("5004")) {
            Utility.replaceFragment(FM, R.id.tcom_main_container, SpendCardsFragment.newInstance(null,"")
                    , SpendCardsFragment.class.getName(), addToBacktrack);
        } else if(val.equalsIgnoreCase("5008")||val.equalsIgnoreCase("5005")||
                    val.equalsIgnoreCase("5010")) {
            Utility.replaceFragment(FM, R.id.tcom_main_container, FuelCardsListFragment.newInstance("",""), FuelCardsListFragment.class.getName(),
                            addToBacktrack);
        } else if (val.equalsIgnoreCase("5013")) {
                Utility.replaceFragment(FM, R.id.tcom_main_container, EarningsFragment
                        .newInstance("", ""), EarningsFragment.class.getName(),
                            addToBacktrack);
        }
        }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.debug("new ======", "Intent ---- ");
        String val = intent.getStringExtra(KEY);
        cards = (Cards) intent.getSerializableExtra(Cards_KEY);
        setup(val);
    }
    private void initFragmentManager() {
        FM = getSupportFragmentManager();
        // This activity is registered as the back-stack listener, and its callback does nothing.
        FM.addOnBackStackChangedListener(this);
    }
    @Override
    public void onBackStackChanged() {
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that its view inflation interceptors apply to
        // this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
