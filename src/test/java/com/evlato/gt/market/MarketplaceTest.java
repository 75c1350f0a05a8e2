/*
 * These Robolectric tests cover each marketplace job from the app's start through the T-eCommerce
 * hub, asserting on what reaches the Backend tables and the device. Sign-up tests go through
 * signUp(), which fills the registration form, and enterOtp(), which waits for a new toast as the
 * verdict. The browsing, wish, sell, edit and profile tests enter through hub() or logInToHub()
 * and open screens with tile(), reading lists through rows(). Between tiles the hub's back stack
 * is popped so the next tile is clicked on the hub. The last test runs the directory-fetching
 * service with its AsyncTask threads tracked, so that the waits between directories can be
 * interrupted.
 */
package com.evlato.gt.market;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Common.DatabaseHandler;
import com.evlato.gt.R;
import com.evlato.gt.Services.ServiceForApi;
import com.evlato.gt.Utilities.Utility;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.ArrayList;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The marketplace jobs, each from the app's start through the T-eCommerce hub. */
public class MarketplaceTest extends MarketTest {

    private static Activity signUp(String otpUser, String password) {
        // The sign-up form is reached from the marketplace login screen, and loginSec switches
        // that screen to its registration fields.
        Activity market = marketLogin();
        market.findViewById(R.id.loginSec).performClick();
        ((EditText) market.findViewById(R.id.s_fname)).setText("New Owner");
        ((EditText) market.findViewById(R.id.s_name)).setText(otpUser);
        ((EditText) market.findViewById(R.id.s_pass)).setText(password);
        ((EditText) market.findViewById(R.id.s_num)).setText("9800000999");
        ((EditText) market.findViewById(R.id.s_email)).setText("new@fleet.example");
        // Pressing sign-up leaves the OTP screen as the next started activity, which callers open
        // with follow().
        market.findViewById(R.id.signup_button).performClick();
        return market;
    }

    private static void enterOtp(Activity otpScreen, String otp) {
        ((EditText) otpScreen.findViewById(R.id.input_otp)).setText(otp);
        // Any new toast counts as the verdict, so a verdict identical to the previous toast would
        // never end the wait.
        String before = lastToast();
        otpScreen.findViewById(R.id.btn_otpVerify).performClick();
        waitFor("the verdict", () -> !java.util.Objects.equals(before, lastToast()));
    }

    @Test
    public void aNewUserSignsUpVerifiesTheMobileByOtpAndLogsIn() {
        Activity market = signUp("newowner", "new@123");
        Activity otpScreen = follow();
        assertEquals("OtpVerifyActivity", otpScreen.getClass().getSimpleName());
        // The code comes from the OTP that Backend last issued for the "market:newowner" key, as
        // the user would receive it.
        enterOtp(otpScreen, String.valueOf(Backend.lastOtp("market:newowner")));
        assertEquals("Successfull! You can now Log in!", lastToast());
        assertTrue(Backend.row("market_users", "usr", "newowner").get("verified").getAsBoolean());

        // signupSec switches the same screen back to its login fields, which the test then fills.
        market.findViewById(R.id.signupSec).performClick();
        ((EditText) market.findViewById(R.id.l_uname)).setText("newowner");
        ((EditText) market.findViewById(R.id.l_pass)).setText("new@123");
        logInToHub(market);
        // After login the app records both that e-commerce is on and the account's tUserId, which
        // must match the server's row.
        assertTrue(Utility.IsEcomerceEnabled(app()));
        assertEquals(Backend.row("market_users", "usr", "newowner").get("tUserId").getAsString(), Utility.getTheTCommerceUserId(app()));
    }

    /** A password holding an '&', as a person may choose: the lists, the wish and the profile still find the account. */
    @Test
    public void anAccountWhosePasswordHoldsAnAmpersandSeesThePostsItsWishItsOwnPostAndItsProfile() {
        // An '&' inside a form or query value splits the parameter unless it is encoded. The test
        // walks each screen that sends the credentials: the list, the wish, the own posts and the
        // profile.
        Activity market = signUp("newowner", "new&123");
        enterOtp(follow(), String.valueOf(Backend.lastOtp("market:newowner")));
        // The copied post gets the new account's tUserId and postId 100, so My Posts should show
        // exactly one.
        JsonObject own = Backend.row("market_posts", "postId", "1").deepCopy();
        own.addProperty("postId", 100);
        own.addProperty("tUserId", Backend.row("market_users", "usr", "newowner").get("tUserId").getAsInt());
        Backend.table("market_posts").add(own);
        market.findViewById(R.id.signupSec).performClick();
        ((EditText) market.findViewById(R.id.l_uname)).setText("newowner");
        ((EditText) market.findViewById(R.id.l_pass)).setText("new&123");
        FragmentActivity home = logInToHub(market);
        RecyclerView all = rows(tile(home, R.id.rv_list).getView(), R.id.BuyRecycleView);
        // The list shows every post in the table, including the one just added.
        assertEquals(Backend.table("market_posts").size(), all.getAdapter().getItemCount());
        all.getChildAt(0).performClick();
        Activity post = follow();
        post.findViewById(R.id.interested).performClick();
        answerYes();
        waitFor("the wish", () -> "UnIntrested".equals(text(post, R.id.interested)));
        // Popping returns to the hub, whose tiles are needed for the next screen.
        home.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(1, rows(tile(home, R.id.rv_wish).getView(), R.id.BuyRecycleView).getAdapter().getItemCount());
        home.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(1, rows(tile(home, R.id.rv_upload).getView(), R.id.BuyRecycleView).getAdapter().getItemCount());
        home.getSupportFragmentManager().popBackStackImmediate();
        Fragment profile = tile(home, R.id.rv_about);
        waitFor("the profile", () -> "New Owner".equals(((TextView) profile.getView().findViewById(R.id.pro_name)).getText().toString()));
    }

    @Test
    public void aWrongOtpIsRefusedAndTheAccountStaysUnverified() {
        signUp("newowner", "new@123");
        Activity otpScreen = follow();
        // The wrong code must differ from the real one and still have six digits. For example,
        // 123456 becomes 123457, while 999999 would become 1000000 and is replaced by 100000.
        int otp = Backend.lastOtp("market:newowner");
        enterOtp(otpScreen, String.valueOf(otp == 999999 ? 100000 : otp + 1));
        assertEquals("General Error Occured , please try again", lastToast());
        assertFalse(Backend.row("market_users", "usr", "newowner").get("verified").getAsBoolean());
        // After a refusal the OTP screen stays open for another try, and the account's verified
        // flag stays false.
        assertFalse(otpScreen.isFinishing());
    }

    @Test
    public void aResentOtpIsEnteredOnTheSameScreenAndVerifies() {
        signUp("newowner", "new@123");
        Activity otpScreen = follow();
        // A minute of main-looper time passes before the resend is pressed, so the screen's clock
        // has moved on by then.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        otpScreen.findViewById(R.id.btn_otpregenrate).performClick();
        // The resend runs as an AsyncTask held in the screen's private taskotp field. Reading its
        // status shows when the new code has been issued.
        waitFor("the new OTP", () -> org.robolectric.util.ReflectionHelpers.<android.os.AsyncTask<?, ?, ?>>getField(otpScreen, "taskotp").getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertFalse(otpScreen.isFinishing());
        // The new code is entered on the same screen, which did not close during the resend.
        enterOtp(otpScreen, String.valueOf(Backend.lastOtp("market:newowner")));
        assertEquals("Successfull! You can now Log in!", lastToast());
    }

    @Test
    public void anUnverifiedAccountCannotLogIn() {
        Activity market = signUp("newowner", "new@123");
        // The OTP screen is opened but no code is entered, so the account stays unverified.
        follow(); // the OTP screen, left without a code
        market.findViewById(R.id.signupSec).performClick();
        ((EditText) market.findViewById(R.id.l_uname)).setText("newowner");
        ((EditText) market.findViewById(R.id.l_pass)).setText("new@123");
        market.findViewById(R.id.login_button).performClick();
        // The refusal comes as a toast, and the e-commerce flag remains off.
        waitFor("the verdict", () -> "Mobile number is not verified".equals(lastToast()));
        assertFalse(Utility.IsEcomerceEnabled(app()));
    }

    @Test
    public void postsAreBrowsedAndOneIsOpenedWithItsImagesAndMarkedInteresting() {
        FragmentActivity home = hub();
        Fragment posts = tile(home, R.id.rv_list);
        RecyclerView list = rows(posts.getView(), R.id.BuyRecycleView);
        // The posts tile lists all seeded posts at once, and the first row opens that post's
        // screen.
        assertEquals(Backend.table("market_posts").size(), list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        Activity post = follow();
        assertEquals("Rs. 1250000", text(post, R.id.price));
        // The pager fills only after the images arrive, so the test waits for two before tapping
        // one.
        waitFor("the post's images", () -> ((androidx.viewpager.widget.ViewPager) post.findViewById(R.id.pager)).getAdapter().getCount() == 2);
        post.findViewById(R.id.pager).findViewById(R.id.sp_iv).performClick();
        Intent images = nextStarted();
        // Tapping the image opens ImageActivity, whose pager holds the same two images.
        assertEquals("com.evlato.gt.Activities.ImageActivity", images.getComponent().getClassName());
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) open(images).findViewById(R.id.pager)).getAdapter().getCount());

        post.findViewById(R.id.interested).performClick();
        answerYes();
        // The button's text flipping to "UnIntrested" shows the wish was recorded. Its row in the
        // table is then checked under tUserId 502.
        waitFor("the wish", () -> "UnIntrested".equals(text(post, R.id.interested)));
        assertEquals(1, Backend.rows("market_wishes", "tUserId", "502").size());
    }

    /** Sharing a post hands the chooser its screenshot through the app's file provider, as Android 7 and later require. */
    @Test
    public void aSharedPostHandsOnItsScreenshotThroughTheFileProvider() {
        FragmentActivity home = hub();
        rows(tile(home, R.id.rv_list).getView(), R.id.BuyRecycleView).getChildAt(0).performClick();
        follow().findViewById(R.id.share).performClick();
        // The started intent is a chooser, and the share intent itself travels inside it as
        // EXTRA_INTENT.
        Intent shared = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream URI's authority must be the app's file provider rather than a file: URI.
        assertEquals("com.evlato.gt.Common.GenericFileProvider", ((android.net.Uri) shared.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void theWishListShowsTheWishedPostsAndAPostLeavesItWhenUnwished() {
        // The wish is seeded before login, so the wish tile's first fetch already includes post 2.
        JsonObject wish = new JsonObject();
        wish.addProperty("wishID", 1);
        wish.addProperty("tUserId", 502);
        wish.addProperty("postId", 2);
        Backend.table("market_wishes").add(wish);
        FragmentActivity home = hub();
        RecyclerView list = rows(tile(home, R.id.rv_wish).getView(), R.id.BuyRecycleView);
        assertEquals(1, list.getAdapter().getItemCount());
        // The title may arrive with '+' in place of spaces, so those are turned back into spaces
        // before comparing.
        assertEquals("Eicher Pro 3015", ((TextView) list.getChildAt(0).findViewById(R.id.sp_title)).getText().toString().replace("+", " "));
        list.getChildAt(0).performClick();
        Activity post = follow();
        // A wished post opens with the unwish label already set.
        assertEquals("UnIntrested", text(post, R.id.interested));
        post.findViewById(R.id.interested).performClick();
        answerYes();
        waitFor("the unwish", () -> "Intrested".equals(text(post, R.id.interested)));
        // Unwishing deletes the row, leaving the table empty.
        assertTrue(Backend.table("market_wishes").isEmpty());
    }

    @Test
    public void aSellPostIsCreatedWithImagesAndListedAmongMyPosts() throws Exception {
        FragmentActivity home = hub();
        Fragment mine = tile(home, R.id.rv_upload);
        // Before selling, My Posts holds one post, so after the sale it should hold two.
        assertEquals(1, rows(mine.getView(), R.id.BuyRecycleView).getAdapter().getItemCount());
        ((TabLayout) mine.getView().findViewById(R.id.tabs)).getTabAt(0).select();
        Activity sell = follow();
        fill(sell, R.id.et_title, "Ashok Leyland 2518");
        fill(sell, R.id.et_brand, "Ashok Leyland");
        fill(sell, R.id.et_Model_num, "2518");
        fill(sell, R.id.et_modelYear, "2018");
        fill(sell, R.id.et_kms, "180000");
        fill(sell, R.id.et_price, "1450000");
        fill(sell, R.id.et_details, "Single owner, new tyres");
        fill(sell, R.id.et_location, "Ajmer");
        pickImage(sell, sell.findViewById(R.id.iv_1));
        pickImage(sell, sell.findViewById(R.id.iv_2));
        sell.findViewById(R.id.AddImages).performClick();
        // The form finishes only after the post and both images have been sent.
        waitFor("the post and its images", sell::isFinishing);

        // The post reads as typed.
        JsonObject post = Backend.row("market_posts", "title", "Ashok Leyland 2518");
        assertEquals("Ashok Leyland", post.get("brand").getAsString());
        assertEquals("Single owner, new tyres", post.get("details").getAsString());
        assertEquals("1450000", post.get("price").getAsString());
        // The images are looked up by the new post's id, so one image row is expected per picked
        // image.
        assertEquals(2, Backend.rows("market_images", "postID", post.get("postId").getAsString()).size());
        home.getSupportFragmentManager().popBackStackImmediate(); // back to the hub
        Fragment again = tile(home, R.id.rv_upload);
        assertEquals(2, rows(again.getView(), R.id.BuyRecycleView).getAdapter().getItemCount());
    }

    /** Fifteen posts of mine: the grid is chosen from the menu, and scrolling down still brings the second page. */
    @Test
    public void myPostsLoadTheirNextPageAfterTheGridIsChosen() {
        // The seed already holds one of my posts, so 14 copies make 15. The first page shows 10 of
        // them, and the second page should bring the remaining 5.
        for (int i = 0; i < 14; i++) {
            JsonObject post = Backend.row("market_posts", "postId", "1").deepCopy();
            post.addProperty("postId", 100 + i);
            Backend.table("market_posts").add(post);
        }
        FragmentActivity home = hub();
        Fragment mine = tile(home, R.id.rv_upload);
        RecyclerView list = rows(mine.getView(), R.id.BuyRecycleView);
        assertEquals(10, list.getAdapter().getItemCount());
        // The grid is picked from the options menu directly, without opening the menu.
        mine.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.grid_icon));
        // A height of 200 px makes the list shorter than its rows, so the 4000 px scroll reaches
        // the end, where the next page is asked for.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(200, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 200);
        list.scrollBy(0, 4000);
        waitFor("the next page", () -> list.getAdapter().getItemCount() == 15);
    }

    @Test
    public void aSellPostWithoutImagesClosesTheFormOnceKept() {
        FragmentActivity home = hub();
        ((TabLayout) tile(home, R.id.rv_upload).getView().findViewById(R.id.tabs)).getTabAt(0).select();
        Activity sell = follow();
        // The two arrays pair up by index, so each typed value goes into the field at the same
        // position.
        String[] typed = {"Tata 1613", "Tata", "1613", "2016", "240000", "900000", "Two owners", "Kota"};
        int[] ids = {R.id.et_title, R.id.et_brand, R.id.et_Model_num, R.id.et_modelYear, R.id.et_kms, R.id.et_price, R.id.et_details, R.id.et_location};
        for (int i = 0; i < ids.length; i++) fill(sell, ids[i], typed[i]);
        sell.findViewById(R.id.AddImages).performClick();
        // With no images picked, the form still finishes once the post is kept.
        waitFor("the post", sell::isFinishing);
        assertEquals("Kota", Backend.row("market_posts", "title", "Tata 1613").get("location").getAsString());
    }

    @Test
    public void editingMyPostSetsItsMainImageAndDeletesAnImage() {
        FragmentActivity home = hub();
        RecyclerView mine = rows(tile(home, R.id.rv_upload).getView(), R.id.BuyRecycleView);
        mine.getChildAt(0).performClick();
        Activity post = follow();
        // The like view on the user's own post leads, after a yes, to the edit screen for that
        // post.
        post.findViewById(R.id.like).performClick();
        answerYes();
        Activity edit = follow();
        assertEquals("SellProductsActivity", edit.getClass().getSimpleName());
        // iv_close_2 becomes visible only once the post's second image has loaded into the edit
        // screen.
        waitFor("the post's images", () -> edit.findViewById(R.id.iv_close_2).getVisibility() == android.view.View.VISIBLE);

        // Tapping an image and answering yes makes it the main image, so imgPath should end with
        // the second image's name.
        edit.findViewById(R.id.iv_2).performClick();
        answerYes();
        waitFor("the main image", () -> Backend.row("market_posts", "postId", "1").get("imgPath").getAsString().endsWith("1_2.jpg"));
        // The wait ends only when the screen's notice dialog shows, so the answer has reached the
        // screen before the next click.
        waitFor("the screen's notice", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()); // the answer reached the screen
        edit.findViewById(R.id.iv_close_2).performClick();
        answerYes();
        waitFor("the deletion", () -> Backend.row("market_images", "imgID", "2") == null);
        // Deleting the second image, which was the main one, leaves imgPath pointing at the first
        // image.
        assertTrue(Backend.row("market_posts", "postId", "1").get("imgPath").getAsString().endsWith("1_1.jpg"));
    }

    @Test
    public void theProfileShowsTheAccountAndTakesANewPhoto() throws Exception {
        FragmentActivity home = hub();
        Fragment profile = tile(home, R.id.rv_about);
        // The profile fills in after its fetch, so the wait ends once the name is no longer empty.
        waitFor("the profile", () -> ((TextView) profile.getView().findViewById(R.id.pro_name)).getText().length() > 0);
        assertEquals("Basic Fleet Owner", ((TextView) profile.getView().findViewById(R.id.pro_name)).getText().toString());
        assertEquals("9800000102", ((TextView) profile.getView().findViewById(R.id.pro_phone)).getText().toString());
        pickImage(home, profile.getView().findViewById(R.id.edit));
        // A picked photo is uploaded, and the user's imgPath is no longer empty.
        waitFor("the photo", () -> !Backend.row("market_users", "usr", "basic").get("imgPath").getAsString().isEmpty());
    }

    @Test
    public void theDealerDirectoriesAreFetchedIntoTheDevicesTables() {
        FragmentActivity home = hub();
        // Opening the hub starts ServiceForApi, and the test runs that service itself from the
        // captured intent.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(ServiceForApi.class.getName(), started.getComponent().getClassName());
        List<Thread> workers = new ArrayList<>();
        // The thread factory records every worker the pool creates, so their waits can be
        // interrupted later.
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            workers.add(t);
            return t;
        });
        // All AsyncTasks now run on this pool, including the service's directory fetches.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(executor);
        Robolectric.buildService(ServiceForApi.class, started).create().startCommand(0, 1);
        String[][] tables = {{"BodyPaint", "market_bodypaint"}, {"AuthDealers", "market_authdealers"},
                {"RTOConsultant", "market_rto"}, {"SecondHandDealer", "market_secondhand"}};
        for (String[] table : tables) {
            // Each device table is complete once its row count equals the size of its Backend
            // table.
            waitFor(table[0], () -> count(table[0]) == Backend.table(table[1]).size());
            // the service waits a minute between directories; the minute is cut short here
            for (Thread worker : new ArrayList<>(workers)) {
                worker.interrupt();
            }
        }
    }

    private static int count(String table) {
        // The try-with-resources closes the cursor after counting, and a missing table would make
        // the query fail.
        try (Cursor rows = DatabaseHandler.getInstance(app()).getReadableDatabase().rawQuery("SELECT * FROM " + table, null)) {
            return rows.getCount();
        }
    }

    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
