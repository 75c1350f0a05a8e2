/*
 * Drives the FASTag wallet-transaction screen under Robolectric against the in-process Backend.
 * walletThisMonth opens the screen from the FASTag dashboard and selects this month. It then
 * checks the single listed row and the date range that the last fetchwalletaccounttxn request
 * carried, and both tests start from the screen it returns. One test raises a query on the credit,
 * reads it back and saves the statement PDF into Downloads/Locate. The other pages back with
 * load-older and switches between the debit and credit tabs.
 */
package com.evlato.gt.fastag;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import backend.Backend;
import backend.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTransactionTest extends FastagAppTest {

    /**
     * Returns the wallet screen with the this-month filter applied. Callers rely on exactly one
     * credit being listed and on the request covering the first of the month through today.
     */
    static Activity walletThisMonth() {
        Activity dashboard = fastagDashboard();
        dashboard.findViewById(R.id.btn_wallet_txn).performClick();
        Activity wallet = follow();
        assertEquals("WalletTransactionActivity", wallet.getClass().getSimpleName());
        settled(wallet);
        wallet.findViewById(R.id.btn_this_month).performClick();
        settled(wallet);
        assertEquals(1, ((RecyclerView) wallet.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        Request asked = FastagTollTest.lastRequest("fetchwalletaccounttxn");
        // The expected range is built from the clock when the test runs. On day 17 of a month,
        // fromDate must be that month's 01 and toDate its 17. Joining both params with a space
        // lets one assertion compare the pair.
        assertEquals(new SimpleDateFormat("yyyy-MM-01", Locale.US).format(new Date()) + " " + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()),
                asked.param("fromDate") + " " + asked.param("toDate"));
        return wallet;
    }

    /** This month's wallet credit (not the one 40 days ago), a query raised on it and read back, and the statement as a PDF. */
    @Test
    public void walletTransactionsQueryAndStatement() throws Exception {
        Activity wallet = walletThisMonth();
        RecyclerView credits = laidOut(wallet.findViewById(R.id.recyclerView));
        assertEquals("BNK0101", ((TextView) credits.getChildAt(0).findViewById(R.id.tv_trans_id)).getText().toString());

        // The row is tapped before the floating button, so the query that follows is tied to this
        // transaction, as the BNK0101 in the server's answer shows.
        credits.getChildAt(0).findViewById(R.id.vehicle_info).performClick();
        wallet.findViewById(R.id.img_floating).performClick();
        waitFor("the query form", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_detailsQuery) != null);
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.et_detailsQuery)).setText("Credit not reflected in wallet");
        form.findViewById(R.id.btn_submit).performClick();
        // Requiring a dialog other than the form keeps this wait from ending before the server's
        // answer replaces it.
        waitFor("the server's answer", () -> ShadowDialog.getLatestDialog() != form && ShadowDialog.getLatestDialog().findViewById(R.id.txt_dia) != null);
        assertEquals("Query raised for transaction BNK0101", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_dia)).getText().toString());
        // The Backend table gains exactly one query row for the transaction, and that row carries
        // entityId FT21.
        assertEquals(1, Backend.rows("fastag_queries", "txnId", "BNK0101").size());
        assertEquals("FT21", Backend.row("fastag_queries", "txnId", "BNK0101").get("entityId").getAsString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        settled(wallet);

        // The same two taps, now that a query exists, must show a dialog holding
        // recyclerView_detailsQuery, which lists the raised queries.
        credits.getChildAt(0).findViewById(R.id.vehicle_info).performClick();
        wallet.findViewById(R.id.img_floating).performClick();
        waitFor("the raised queries", () -> ShadowDialog.getLatestDialog() != form && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_detailsQuery) != null);
        RecyclerView queries = laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_detailsQuery));
        assertEquals("Credit not reflected in wallet", ((TextView) queries.getChildAt(0).findViewById(R.id.tv_rasied_query)).getText().toString());
        assertEquals("Status : Submitted", ((TextView) queries.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close_dialog).performClick();
        waitFor("the download icon", () -> shown(wallet, R.id.iv_down_pdf));
        wallet.findViewById(R.id.iv_down_pdf).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative).performClick();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Locate");
        // The folder must hold exactly one non-empty file, so a file left from another run makes
        // this wait fail.
        waitFor("the statement", () -> folder.listFiles() != null && folder.listFiles().length == 1 && folder.listFiles()[0].length() > 0);
        // ISO-8859-1 maps each byte to one char, so the binary PDF reads back without decoding
        // errors and its header and ids can be searched as text.
        String pdf = new String(Files.readAllBytes(folder.listFiles()[0].toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(folder.listFiles()[0].getName().endsWith(".pdf"));
        // The statement holds this month's credit BNK0101 and TXN2001, but not BNK0100, which lies
        // outside the range.
        assertTrue(pdf.startsWith("%PDF-1.4") && pdf.contains("BNK0101") && pdf.contains("TXN2001") && !pdf.contains("BNK0100"));
    }

    /** Load older reaches back, 7 days a tap, to an older credit; going back to the credits from the debits keeps today's on top. */
    @Test
    public void creditsKeepTheirOrderWhenTheirTabIsTappedAgain() {
        Activity wallet = walletThisMonth();
        RecyclerView credits = wallet.findViewById(R.id.recyclerView);
        // Stops as soon as a second credit is listed, and after 7 taps at most, so a missing older
        // row fails the assertion below instead of looping forever.
        for (int i = 0; i < 7 && credits.getAdapter().getItemCount() < 2; i++) {
            wallet.findViewById(R.id.btn_load_older).performClick();
            settled(wallet);
        }
        // Going to the debit tab and back must not reorder the credits; BNK0101, the newest, stays
        // at position 0.
        wallet.findViewById(R.id.debit_history).performClick();
        wallet.findViewById(R.id.credit_history).performClick();
        assertEquals("BNK0101", ((TextView) laidOut(credits).getChildAt(0).findViewById(R.id.tv_trans_id)).getText().toString());
    }
}
