/*
 * Robolectric tests that drive the T-commerce fuel wallet, its cards, KYC forms, earnings and
 * notifications, and then check the result in the app's views and in the Backend tables.
 * Navigation helpers build on one another: landing leads to fuelWallet, screen and open track the
 * fragment in tcom_main_container, and cardsList, page and action reach a single card's action
 * grid. Confirmations are answered with press on ShadowDialog's latest dialog, so each press must
 * come right after the click that shows its dialog. Each asynchronous step is awaited with waitFor
 * on a condition. card, balance and wallet read Backend rows to check what the app stored.
 */
package com.evlato.gt.tcom;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evlato.gt.Activities.TcomActivity;
import com.evlato.gt.Adapter.PagerAdapter1;
import com.evlato.gt.AppTest;
import com.evlato.gt.Fragments.DialogFragments.GetHelpDialogFragment;
import com.evlato.gt.Fragments.DialogFragments.PopUpGridVIewFragment;
import com.evlato.gt.Fragments.DialogFragments.RequestCardsFragment;
import com.evlato.gt.Fragments.DialogFragments.TcomTutorialListFragment;
import com.evlato.gt.Fragments.tcom.ProfileKyc.FilledKycListFragment;
import com.evlato.gt.Fragments.tcom.ProfileKyc.KYC_EditFragment;
import com.evlato.gt.Fragments.tcom.earnings.EarningsFragment;
import com.evlato.gt.Fragments.tcom.fuel.FuelCardsListFragment;
import com.evlato.gt.Fragments.tcom.fuel.FuelFragment;
import com.evlato.gt.Fragments.tcom.home.HomeTcomChildFragment;
import com.evlato.gt.Fragments.tcom.wallet.WalletTransactionsFragment;
import com.evlato.gt.R;
import com.evlato.gt.Vo.tcom.Cards;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.os.Looper;
import android.net.Uri;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The T-commerce fuel wallet, cards and KYC, reached from a T-commerce user's landing tiles. */
public class TcomTest extends AppTest {

    /** Logs in as the T-commerce user (an Advance login: the dashboard) and opens the T-commerce landing from its drawer. */
    static Activity landing() {
        // Logs in with these credentials; the activity that comes back must be the
        // NewPrimaryDashboard, or the test stops here.
        Activity dashboard = login("Normal", "tcom", "tcom@123");
        assertEquals("NewPrimaryDashboard", dashboard.getClass().getSimpleName());
        // Clicking the tDash tile starts the landing, and follow hands back the activity it
        // started, which must be MainLandingActivity.
        dashboard.findViewById(R.id.tDash).performClick();
        Activity landing = follow();
        assertEquals("MainLandingActivity", landing.getClass().getSimpleName());
        return landing;
    }

    /** The landing's fuel tile: the fuel wallet. */
    static Activity fuelWallet() {
        Activity landing = landing();
        // The landing's tile with id four must start TcomActivity; the intent is checked before
        // the activity is opened.
        landing.findViewById(R.id.four).performClick();
        Intent intent = nextStarted();
        assertEquals(TcomActivity.class.getName(), intent.getComponent().getClassName());
        Activity fuel = open(intent);
        // The wallet is ready once its money view shows 15000; the tests' load and withdraw
        // arithmetic starts from this fuel balance.
        waitFor("the balances", () -> ((TextView) fuel.findViewById(R.id.money)).getText().toString().contains("15000"));
        return fuel;
    }

    /**
     * The fragment now in tcom_main_container, or null while nothing is attached there.
     */
    static Fragment screen(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.tcom_main_container);
    }

    /** Clicks a view of the current screen and waits for the screen it opens. */
    static <T extends Fragment> T open(Activity activity, int id, Class<T> type) {
        activity.findViewById(id).performClick();
        // Waits both for the right fragment class and for its view, because callers go on straight
        // to findViewById on getView().
        waitFor(type.getSimpleName(), () -> type.isInstance(screen(activity)) && screen(activity).getView() != null);
        return type.cast(screen(activity));
    }

    /** A row of a list, laid out as a frame would (the looper's clock moves on). */
    static View row(RecyclerView list, int position) {
        // Moves the main looper's clock 100 ms so that posted layout work runs before the list
        // scrolls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.scrollToPosition(position);
        // A view holder exists only once the row has been laid out; the label shows the list's
        // size so a row past the end is easy to spot.
        waitFor("row " + position + " of " + list.getAdapter().getItemCount(), () -> list.findViewHolderForAdapterPosition(position) != null);
        // Because this is called inside waitFor lambdas, each call idles the looper again.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        // Returns -1 while the list has no adapter, so a wait for a count such as 2 keeps failing
        // until the adapter is set.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Presses a button of the dialog shown last (the app's confirmations). */
    static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    static String dialogText() {
        // Reads the latest dialog, which may be a list dialog or a custom dialog as well as an
        // AlertDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        // A dialog with no android.R.id.message view gives "", so a contains check on it simply
        // fails.
        return message == null ? "" : message.getText().toString();
    }

    static JsonObject card(int id) {
        // Looks up the tcom_cards row whose CardId matches, so a test sees what the app stored for
        // a card after an action.
        return Backend.row("tcom_cards", "CardId", id);
    }

    static double balance(int cardId) {
        // Reads the stored Balance; for example, card 7002 goes from 2800 to 2500 after the 300
        // withdrawal.
        return card(cardId).get("Balance").getAsDouble();
    }

    static double wallet(String field) {
        // Reads one numeric field of the tcom_wallets row with companyId 44, such as Fuel_Bal or
        // Pen_Fuel_Bal.
        return Backend.row("tcom_wallets", "companyId", 44).get(field).getAsDouble();
    }

    /** The fuel cards list, its tabs loaded: one HomeTcomChildFragment page per card type. */
    static FuelCardsListFragment cardsList(Activity fuel) {
        // The fab of the fuel wallet opens the cards list, and the tabs appear only after its card
        // types arrive.
        FuelCardsListFragment list = open(fuel, R.id.fab, FuelCardsListFragment.class);
        TabLayout tabs = list.getView().findViewById(R.id.tab_layout);
        waitFor("the card types", () -> tabs.getTabCount() > 0);
        return list;
    }

    /** Shows the page of that card type and returns its list fragment, once the pager has laid it out (after a back press the list asks
     * for its cards again and builds new pages). */
    static HomeTcomChildFragment page(FuelCardsListFragment list, String type) {
        TabLayout tabs = list.getView().findViewById(R.id.tab_layout);
        ViewPager pager = list.getView().findViewById(R.id.pager);
        // Waits again because the list may have just been rebuilt after a back press, with no tabs
        // yet.
        waitFor("the card types", () -> tabs.getTabCount() > 0);
        // There is no break, so if two tabs had the same title the last one would be shown; if no
        // title matches, the pager stays put and the wait below keeps failing.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (type.contentEquals(tabs.getTabAt(i).getText())) {
                pager.setCurrentItem(i);
            }
        }
        // A one-element array lets the lambda hand its match back, since a lambda cannot assign a
        // local variable.
        HomeTcomChildFragment[] found = new HomeTcomChildFragment[1];
        waitFor("the " + type + " page", () -> {
            for (Fragment f : list.getChildFragmentManager().getFragments()) {
                // Every child fragment of the list is cast to HomeTcomChildFragment.
                HomeTcomChildFragment page = (HomeTcomChildFragment) f;
                RecyclerView cards = page.getView() == null ? null : page.getView().findViewById(R.id.recyclerView);
                // A page counts only when it has a height, has rows, and its first shown card has
                // the wanted type; the ViewPager also keeps neighbouring pages, so the type check
                // tells them apart.
                if (cards != null && cards.getHeight() > 0 && cards.getAdapter().getItemCount() > 0 && ((Cards) cardAt(page, 0)).CardType.equals(type)) {
                    found[0] = page;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static Object cardAt(HomeTcomChildFragment page, int position) {
        // Indexes the cards from the page's "param2" argument after dropping those with Status 4,
        // so position 0 is the first card the list can show; a position past the end throws
        // ArrayIndexOutOfBoundsException.
        return ((ArrayList<?>) page.getArguments().getSerializable("param2")).stream()
                .filter(c -> ((Cards) c).Status != 4).toArray()[position];
    }

    /** Opens a card's action grid on that page and picks one action by its label. */
    static void action(HomeTcomChildFragment page, long cardId, String label) {
        // Finds the card's row by adapter item id, which must equal the CardId such as 7001.
        RecyclerView cards = page.getView().findViewById(R.id.recyclerView);
        // With no break, every row whose id matches is clicked; if none matches, nothing is
        // clicked and the wait below fails.
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            if (cards.getAdapter().getItemId(i) == cardId) {
                row(cards, i).performClick();
            }
        }
        // The action grid is a PopUpGridVIewFragment added to the page's child manager under the
        // tag HomeTcomChildFragment's class name.
        waitFor("the card's actions", () -> page.getChildFragmentManager().findFragmentByTag(HomeTcomChildFragment.class.getName()) != null);
        PopUpGridVIewFragment popup = (PopUpGridVIewFragment) page.getChildFragmentManager().findFragmentByTag(HomeTcomChildFragment.class.getName());
        GridView grid = popup.getView().findViewById(R.id.gv);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Grid items are the action labels, compared with constants such as
            // PopUpGridVIewFragment.WITHDRAW.
            if (label.equals(grid.getAdapter().getItem(i))) {
                // The grid has not laid out its children, so a fresh item view is built from the
                // adapter to pass to performItemClick.
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                waitFor("the action", () -> true);
                return;
            }
        }
        // Reached only when no grid item equals the label, for example an action the app does not
        // offer for this card.
        throw new AssertionError(label + " is not offered for card " + cardId);
    }

    @Test
    public void seesTheFuelWalletBalancesAndTheCardsByType() {
        // The pending and cashback balances are checked as shown by the wallet, with the rupee
        // sign and one decimal.
        Activity fuel = fuelWallet();
        assertEquals("\u20B9 0.0", text(fuel, R.id.pen_money));
        assertEquals("\u20B9 120.0", text(fuel, R.id.cashback_money));

        FuelCardsListFragment list = cardsList(fuel);
        // The pager's adapter keeps one card list per tab, in tab order, so index i of byType
        // belongs to tab i.
        List<ArrayList<Cards>> byType = ((PagerAdapter1) ((ViewPager) list.getView().findViewById(R.id.pager)).getAdapter()).getCardList();
        TabLayout tabs = list.getView().findViewById(R.id.tab_layout);
        // Two card types, BPCL and IOCL, so there are two tabs.
        assertEquals(2, tabs.getTabCount());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            for (Cards c : byType.get(i)) {
                assertEquals(tabs.getTabAt(i).getText().toString(), c.CardType);
            }
        }
        // The BPCL page leaves out its hotlisted card.
        assertEquals(2, count(page(list, "BPCL").getView(), R.id.recyclerView));
        // The IOCL page shows its single card.
        assertEquals(1, count(page(list, "IOCL").getView(), R.id.recyclerView));
    }

    @Test
    public void addsMoneyToTheWalletByImpsAndSeesTheDepositListedAsImps() {
        Activity fuel = fuelWallet();
        // The view with id two opens RaiseTransactionFragment.
        Fragment raise = open(fuel, R.id.two, com.evlato.gt.Fragments.tcom.wallet.RaiseTransactionFragment.class);
        ((android.widget.Spinner) raise.getView().findViewById(R.id.txn_spinner)).setSelection(2); // IMPS
        // Idles so the spinner's selection takes effect before the fields are filled.
        idle();
        ((EditText) raise.getView().findViewById(R.id.txn_id)).setText("UTR777");
        ((EditText) raise.getView().findViewById(R.id.amt)).setText("5000");
        // Submitting shows a confirmation; press accepts it, and the app's answer dialog must
        // quote the UTR number.
        raise.getView().findViewById(R.id.submit).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the deposit's answer", () -> dialogText().contains("UTR777"));
        // The negative button of the answer dialog closes it and returns the screen to
        // FuelFragment.
        press(DialogInterface.BUTTON_NEGATIVE);
        waitFor("the fuel wallet", () -> screen(fuel) instanceof FuelFragment);
        // The deposit shows up in Pen_Fuel_Bal, not yet in Fuel_Bal.
        assertEquals(5000.0, wallet("Pen_Fuel_Bal"), 0.001);

        WalletTransactionsFragment history = open(fuel, R.id.five, WalletTransactionsFragment.class);
        ((ViewPager) history.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        // Any child page may hold the list; the right one has exactly one row, with the UTR and
        // IMPS labels the app builds.
        waitFor("the in-process deposits", () -> {
            for (Fragment page : history.getChildFragmentManager().getFragments()) {
                RecyclerView rows = page.getView().findViewById(R.id.recyclerView);
                if (rows.getAdapter().getItemCount() == 1
                        && ((TextView) row(rows, 0).findViewById(R.id.id)).getText().toString().equals("UTR No. : UTR777")
                        && ((TextView) row(rows, 0).findViewById(R.id.card_type)).getText().toString().equals("IMPS")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void loadsSeveralCardsWithinTheWalletBalanceAndWithdrawsFromOne() {
        Activity fuel = fuelWallet();
        // The view with id three opens the bulk load form, which lists the loadable cards with an
        // amount field each.
        Fragment bulk = open(fuel, R.id.three, com.evlato.gt.Fragments.tcom.fuel.TcomBulkLoadCardsFragment.class);
        View view = bulk.getView();
        // The form shows the same 15000 that the wallet can spend.
        waitFor("the loadable balance", () -> ((TextView) view.findViewById(R.id.avail)).getText().toString().contains("15000"));
        RecyclerView cards = view.findViewById(R.id.recyclerView);
        assertEquals(2, cards.getAdapter().getItemCount());

        // The code's own check: more than the fuel wallet holds hides the send button.
        ((EditText) row(cards, 0).findViewById(R.id.amt)).setText("16000");
        // An amount of 16000 is more than the 15000 available, so the form shows this dialog and
        // hides the fab that sends the loads.
        assertEquals("Insufficient Balance in Fuel Wallet", dialogText());
        assertEquals(View.GONE, view.findViewById(R.id.fab).getVisibility());
        // The dialog is dismissed so that the later press and dialogText calls reach the next
        // dialog instead of this one.
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) row(cards, 0).findViewById(R.id.amt)).setText("1000");
        ((EditText) row(cards, 1).findViewById(R.id.amt)).setText("2000");
        // 1000 + 2000 = 3000 fits within 15000, so the fab is shown again.
        assertEquals(View.VISIBLE, view.findViewById(R.id.fab).getVisibility());
        view.findViewById(R.id.fab).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // 15000 − 3000 = 12000 is left in the wallet once both loads are stored.
        waitFor("the cards loaded", () -> wallet("Fuel_Bal") == 12000.0);
        // Card 7001 got 1000 and card 7002 got 2000; these are their stored balances afterwards.
        assertEquals(3500.0, balance(7001), 0.001);
        assertEquals(2800.0, balance(7002), 0.001);

        // Back to the wallet; cardsList then opens a new cards list, and page waits for its
        // rebuilt pages.
        fuel.onBackPressed();
        HomeTcomChildFragment page = page(cardsList(fuel), "BPCL");
        action(page, 7002, PopUpGridVIewFragment.WITHDRAW);
        // Keeps the fragment the action put in place, to check its class at the end.
        Fragment withdraw = screen(fuel);
        waitFor("the withdraw form", () -> screen(fuel).getView() != null);
        ((EditText) screen(fuel).getView().findViewById(R.id.amtEdittext)).setText("300");
        screen(fuel).getView().findViewById(R.id.submit).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // 2800 − 300 = 2500 on the card, and the 300 goes back to the wallet: 12000 + 300 = 12300.
        waitFor("the withdrawal", () -> balance(7002) == 2500.0);
        assertEquals(12300.0, wallet("Fuel_Bal"), 0.001);
        assertTrue(withdraw.getClass().getSimpleName().equals("AddMoneyToCardsFragment"));
    }

    @Test
    public void hotlistsPinUnblocksDeAllotsAndLocatesCards() {
        Activity fuel = fuelWallet();
        FuelCardsListFragment list = cardsList(fuel);
        HomeTcomChildFragment page = page(list, "BPCL");

        // The location action starts a map activity instead of showing a dialog, so there is no
        // press.
        action(page, 7001, PopUpGridVIewFragment.LOCATION);
        Intent map = nextStarted();
        // The regex drops everything up to the last dot, so only the simple class name is
        // compared.
        assertEquals("OpenStreetMapActivitySingleMarker", map.getComponent().getShortClassName().replaceAll(".*\\.", ""));

        action(page, 7001, PopUpGridVIewFragment.PIN_BLOCK);
        press(DialogInterface.BUTTON_POSITIVE);
        // After the confirmation, the card's stored Status must become 6.
        waitFor("the PIN unblock request", () -> card(7001).get("Status").getAsInt() == 6);

        action(page, 7002, PopUpGridVIewFragment.BLOCK);
        press(DialogInterface.BUTTON_POSITIVE);
        // The hotlist request stores Status 5 on card 7002.
        waitFor("the hotlist request", () -> card(7002).get("Status").getAsInt() == 5);

        action(page, 7001, PopUpGridVIewFragment.DEALLOT);
        press(DialogInterface.BUTTON_POSITIVE);
        // De-allotting clears the VehicleName stored for the card to an empty string.
        waitFor("the card off its vehicle", () -> card(7001).get("VehicleName").getAsString().isEmpty());
    }

    /** A card de-allotted from a search result stays off its vehicle once the search is cleared. */
    @Test
    public void aCardDeAllottedFromASearchStaysOffItsVehicleWhenTheSearchIsCleared() {
        Activity fuel = fuelWallet();
        FuelCardsListFragment list = cardsList(fuel);
        HomeTcomChildFragment page = page(list, "BPCL");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the shown page wires the search 300 ms on
        // Expands the search item so that its SearchView exists and is wired to the page's list.
        list.toolbar.getMenu().performIdentifierAction(R.id.searchView, 0);
        androidx.appcompat.widget.SearchView search = (androidx.appcompat.widget.SearchView) list.toolbar.getMenu().findItem(R.id.searchView).getActionView();
        // With submit false, the query goes only through the text listener, and the search by
        // vehicle number leaves one row.
        search.setQuery("GJ01PQ5001", false);
        RecyclerView cards = page.getView().findViewById(R.id.recyclerView);
        assertEquals(1, cards.getAdapter().getItemCount());
        action(page, 7001, PopUpGridVIewFragment.DEALLOT);
        press(DialogInterface.BUTTON_POSITIVE);
        // Waits for the app's success message instead of for the Backend row, because what matters
        // here is the list state in the view.
        waitFor("the card off its vehicle", () -> dialogText().contains("successfully de-alloted"));
        // Clearing the query restores both BPCL rows; the first row's vehicle name must stay
        // hidden and not come back from the list kept before filtering.
        search.setQuery("", false);
        assertEquals(2, cards.getAdapter().getItemCount());
        assertEquals(View.GONE, row(cards, 0).findViewById(R.id.VehicleName).getVisibility());
    }

    @Test
    public void seesCardAndSpendHistoryAndAsksForHelpOnASpend() {
        Activity fuel = fuelWallet();
        // The view with id four opens the card history, and its successful loads tab must list two
        // days.
        successfulLoads(open(fuel, R.id.four, com.evlato.gt.Fragments.tcom.fuel.FuelHistoryFragment.class), 2);
        fuel.onBackPressed();

        Fragment spends = open(fuel, R.id.six, com.evlato.gt.Fragments.tcom.spend.SpendCardsFragment.class);
        RecyclerView rows = spends.getView().findViewById(R.id.recyclerView);
        // Two spends are listed; a help request is made on the first one.
        waitFor("the spends", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        row(rows, 0).findViewById(R.id.help).performClick();
        // The help form is a GetHelpDialogFragment in the spends fragment's child manager, tagged
        // with its class name.
        waitFor("the help dialog", () -> spends.getChildFragmentManager().findFragmentByTag(GetHelpDialogFragment.class.getName()) != null);
        DialogFragment help = (DialogFragment) spends.getChildFragmentManager().findFragmentByTag(GetHelpDialogFragment.class.getName());
        waitFor("the help form", () -> help.getView() != null);
        ((EditText) help.getView().findViewById(R.id.edit_text_title)).setText("Wrong volume");
        ((EditText) help.getView().findViewById(R.id.edit_query)).setText("The pump billed 14 litres");
        help.getView().findViewById(R.id.iv).performClick();
        // The iv view sends the query, and tcom_help must then hold this one row, with the text
        // typed into edit_query.
        waitFor("the query stored", () -> Backend.table("tcom_help").size() == 1);
        assertEquals("The pump billed 14 litres", Backend.table("tcom_help").get(0).getAsJsonObject().get("Query").getAsString());
    }

    /** The fuel wallet's menu entry "Order More Cards": the order form. */
    static Fragment orderForm(Activity fuel) {
        // The more view opens a list dialog; item 2 of its list is the order entry.
        fuel.findViewById(R.id.more).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // The order form is looked up among all fragments of the activity instead of in
        // tcom_main_container, and only one with a view counts.
        waitFor("the order form", () -> ((FragmentActivity) fuel).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof RequestCardsFragment && f.getView() != null));
        return ((FragmentActivity) fuel).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RequestCardsFragment && f.getView() != null).findFirst().get();
    }

    @Test
    public void requestsNewCardsAndSeesTheOrderHistory() {
        Activity fuel = fuelWallet();
        Fragment order = orderForm(fuel);
        ((EditText) order.getView().findViewById(R.id.vname)).setText("3");
        order.getView().findViewById(R.id.submit).performClick();
        // The order becomes the second tcom_cardrequests row, index 1, with the 3 typed in the
        // vname field.
        waitFor("the order", () -> Backend.table("tcom_cardrequests").size() == 2);
        assertEquals(3, Backend.table("tcom_cardrequests").get(1).getAsJsonObject().get("NumberOfCards").getAsInt());
        // Submitting closes the form, so its view goes away.
        waitFor("the form closed", () -> order.getView() == null);

        // A new order form is opened only to reach its history button, since the first form has
        // closed.
        orderForm(fuel).getView().findViewById(R.id.history).performClick();
        waitFor("the order history", () -> screen(fuel) != null && screen(fuel).getView() != null
                && screen(fuel).getClass().getSimpleName().equals("CardOrderHistoryFragment")
                && count(screen(fuel).getView(), R.id.recyclerView) == 2);
    }

    @Test
    public void seesEarningsAndCashback() {
        Activity fuel = fuelWallet();
        // The view with id one opens the earnings, which list two months.
        EarningsFragment earnings = open(fuel, R.id.one, EarningsFragment.class);
        RecyclerView rows = earnings.getView().findViewById(R.id.recyclerView);
        waitFor("the earnings", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // The second row is the month whose cashback, 120.0, matches the cashback shown on the
        // wallet.
        assertEquals("Mar", ((TextView) row(rows, 1).findViewById(R.id.Month)).getText().toString());
        assertEquals("120.0", ((TextView) row(rows, 1).findViewById(R.id.Cashback)).getText().toString());
    }

    /** Taps a view that opens the image picker and answers its chooser with a photo file, as a person picking one would. */
    static void pickImage(Activity activity, View opensPicker) throws Exception {
        // Each call takes one listed intent off the queue, so the loop empties it and the wait
        // below sees only the request the click makes.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // requests answered earlier stay listed; only the picker's own is answered
        }
        opensPicker.performClick();
        // A temp file gives the chooser's answer a real file Uri to read.
        File photo = File.createTempFile("kyc", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        final Intent[] chooser = new Intent[1];
        waitFor("the image chooser", () -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            // The assignment inside the condition keeps the intent that was taken off the queue,
            // because a second call would return the next one.
            return next != null && (chooser[0] = next.intent) != null;
        });
        // Answers that same request with RESULT_OK and the photo's Uri, and then idles the looper
        // so the form handles the result.
        shadowOf(activity).receiveResult(chooser[0], Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a photo for each row of a form's document list. */
    static void pickAll(Activity activity, RecyclerView documents) throws Exception {
        // Each document row opens its own picker, so one pickImage per row is needed.
        for (int i = 0; i < documents.getAdapter().getItemCount(); i++) {
            pickImage(activity, row(documents, i));
        }
    }

    @Test
    public void raisesAKycRequestAsAnIndividualWithDocuments() throws Exception {
        Activity landing = landing();
        // The landing's view with id three opens the profile activity, and follow hands it back.
        landing.findViewById(R.id.three).performClick();
        Activity profile = follow();
        profile.findViewById(R.id.one).performClick();
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 3 of the KYC type list, then the positive button, opens KycIndividualFragment.
        types.getListView().performItemClick(null, 3, 3);
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the individual form", () -> screen(profile) != null && screen(profile).getView() != null
                && screen(profile).getClass().getSimpleName().equals("KycIndividualFragment"));
        View form = screen(profile).getView();

        // roundediv picks the applicant's photo before the document rows are filled.
        pickImage(profile, form.findViewById(R.id.roundediv));
        RecyclerView documents = form.findViewById(R.id.recyclerView);
        pickAll(profile, documents);
        ((EditText) form.findViewById(R.id.pan)).setText("ABCPT1234K");
        ((EditText) form.findViewById(R.id.aadhar)).setText("123412341234");
        form.findViewById(R.id.save).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // The filed request becomes the second tcom_kyc row, index 1.
        waitFor("the request filed", () -> Backend.table("tcom_kyc").size() == 2);
        JsonObject filed = Backend.table("tcom_kyc").get(1).getAsJsonObject();
        assertEquals("Individual", filed.get("Category").getAsString());
        // The photo and the four documents went to S3 first; the request names their stored copies.
        assertEquals(5, filed.getAsJsonObject("info").getAsJsonArray("individual").size());
        // The PAN typed in the form comes first in individual_text_data, under Name.
        assertEquals("ABCPT1234K", filed.getAsJsonObject("info").getAsJsonArray("individual_text_data").get(0).getAsJsonObject().get("Name").getAsString());
    }

    @Test
    public void opensARejectedKycRequestForEditing() {
        Activity landing = landing();
        landing.findViewById(R.id.three).performClick();
        Activity profile = follow();
        // The profile's view with id three lists the requests already filed; exactly one is
        // expected.
        profile.findViewById(R.id.three).performClick();
        waitFor("the filed requests", () -> {
            Fragment f = screen(profile);
            return f instanceof FilledKycListFragment && f.getView() != null && count(f.getView(), R.id.recyclerView) == 1;
        });
        row(screen(profile).getView().findViewById(R.id.recyclerView), 0).performClick();
        waitFor("the request", () -> screen(profile) instanceof KYC_EditFragment && screen(profile).getView() != null
                && ((TextView) screen(profile).getView().findViewById(R.id.gst)).getText().length() > 0);
        View edit = screen(profile).getView();
        // Only the rejected GST number stays open, with the reviewer's comment; saving is offered.
        assertEquals("GST number does not match", ((EditText) edit.findViewById(R.id.gst)).getError().toString());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.save).getVisibility());
    }

    @Test
    public void readsTcomNotificationsAndSeesTheTutorialCards() {
        Activity fuel = fuelWallet();
        // FuelFragment shows its tutorial list as a child dialog, tagged with its class name.
        waitFor("the fuel tutorial", () -> ((FuelFragment) screen(fuel)).getChildFragmentManager().findFragmentByTag(TcomTutorialListFragment.class.getName()) != null);

        // Pushes a code 5013 message whose title is Cashback.
        push(coded(5013, "Cashback!!Rs 120 credited"));
        ((DialogFragment) ((FuelFragment) screen(fuel)).getChildFragmentManager().findFragmentByTag(TcomTutorialListFragment.class.getName())).dismiss();
        // fuel_prices opens the notification list, in which tapNotification looks for the title.
        fuel.findViewById(R.id.fuel_prices).performClick();
        tapNotification(fuel, "Cashback");
        // Tapping a code 5013 message leads to EarningsFragment.
        waitFor("the earnings the notification points to", () -> screen(fuel) instanceof EarningsFragment);

        // A card loaded (code 5018): its history.
        push(coded(5018, "Card loaded!!Rs 500 on card 7001"));
        // Back from the earnings; tapNotification waits until the notification list is the current
        // screen again.
        fuel.onBackPressed();
        tapNotification(fuel, "Card loaded");
        waitFor("the card history the notification points to", () -> screen(fuel) instanceof com.evlato.gt.Fragments.tcom.fuel.FuelHistoryFragment);
    }

    /** A T-commerce push's payload: its code, and its message "Title!!text". */
    private static String coded(int code, String message) {
        // Builds the JSON by plain concatenation, so the message must not contain quotes or
        // backslashes; "Title!!text" is split into title and text.
        return "{\"vehicleId\":\"0\",\"message\":\"" + message + "\",\"isAlarm\":\"0\",\"lat\":\"0\",\"long\":\"0\",\"code\":\"" + code + "\"}";
    }

    /** Taps the message with this title once the notification list is shown. */
    private static void tapNotification(Activity fuel, String title) {
        // The notification list is matched by its simple class name and counts once it has rows.
        waitFor("the notification", () -> screen(fuel).getClass().getSimpleName().equals("tcom_notification_list")
                && count(screen(fuel).getView(), R.id.messagelist) > 0);
        RecyclerView messages = screen(fuel).getView().findViewById(R.id.messagelist);
        for (int i = 0; i < messages.getAdapter().getItemCount(); i++) {
            // Only rows of view type 0 are compared by their title; rows of other types are
            // skipped.
            if (messages.getAdapter().getItemViewType(i) == 0 && title.equals(((TextView) row(messages, i).findViewById(R.id.title)).getText().toString())) {
                row(messages, i).performClick();
                return;
            }
        }
        // Reached when no row of type 0 has this title.
        throw new AssertionError("no notification " + title);
    }

    /** A load stored with its day only lists with no time instead of stopping the history. */
    @Test
    public void aLoadWithoutItsTimeOfDayIsListed() {
        // A deep copy keeps the original first transaction unchanged while the new row takes Id 4
        // and a date with no time of day.
        JsonObject txn = Backend.table("tcom_cardtxns").get(0).getAsJsonObject().deepCopy();
        txn.addProperty("Id", 4);
        txn.addProperty("TxnDate", "2024-04-05");
        // The row goes straight into the table before the history is opened, so the app fetches it
        // with the others.
        Backend.table("tcom_cardtxns").add(txn);
        // With the new day, the successful loads list three days, and row 0 is the day-only entry.
        View day = row(successfulLoads(open(fuelWallet(), R.id.four, com.evlato.gt.Fragments.tcom.fuel.FuelHistoryFragment.class), 3), 0);
        assertEquals("2024-04-05", ((TextView) day.findViewById(R.id.date)).getText().toString());
        // The first load within that day shows an empty time.
        assertEquals("", ((TextView) row(day.findViewById(R.id.recyclerView), 0).findViewById(R.id.TxnTime)).getText().toString());
    }

    /** The card history's tab of successful loads (param2 "5"), once it lists the given number of days. */
    private static RecyclerView successfulLoads(Fragment history, int days) {
        // Holds the tab's list so the lambda can hand it back.
        RecyclerView[] list = new RecyclerView[1];
        waitFor("the successful loads, by day", () -> {
            for (Fragment tab : history.getChildFragmentManager().getFragments()) {
                // A tab counts only if its view exists, its "param2" is "5", and it lists exactly
                // the given number of days; count gives -1 until the adapter is set.
                if (tab.getView() != null && "5".equals(tab.getArguments().getString("param2")) && count(tab.getView(), R.id.recyclerView) == days) {
                    list[0] = tab.getView().findViewById(R.id.recyclerView);
                    return true;
                }
            }
            return false;
        });
        return list[0];
    }
}
