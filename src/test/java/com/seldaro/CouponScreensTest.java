/*
 * Exercises the coupon tab of the home screen under Robolectric: My Deals, All Coupons,
 * Departments, coupon details, search and guest use. Helpers select a pager page the way a tab tap
 * does, lay out its RecyclerView so rows exist, and read the row titles in order. Clipping is
 * checked on the server through clipped, which asks the API for the member's list with the token
 * saved at login. So each test checks the server state and the row's button state separately.
 * Notification permission is granted before every test.
 */
package com.seldaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.client.android.Intents;
import com.seldaro.Utils.GuestUserDialog;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.models.ResponseLogin;
import com.seldaro.stubs.StubServer;
import com.seldaro.webapi.PetesFreshApiService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** CouponActivity (Home's first tab): My Deals, All Coupons, Departments, details and search. */
@RunWith(RobolectricTestRunner.class)
public class CouponScreensTest extends ScreenTest {

    /**
     * This is the token of the member logged in by coupons. clipped reads it, so clipped works
     * only after coupons has run.
     */
    private String token;

    @Before
    public void notificationsAllowed() {
        shadowOf((Application) context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Home's first tab, for a logged-in member. */
    private CouponActivity coupons(String email, String pin) {
        token = login(email, pin).getUserToken();
        // The IsHome extra opens the screen as the home tab.
        return start(CouponActivity.class, new Intent().putExtra("IsHome", true));
    }

    /** The pager's page i, selected as a tap on its tab selects it. */
    private static View page(CouponActivity screen, int i) {
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(i).select();
        // Lets the tab selection's posted work finish before the page's fragment is read.
        idle();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // The page view is taken from the fragment the adapter returns for index i.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
        // The page is laid out so its views, and the list's rows, exist before they are read.
        layout(page);
        return page;
    }

    private static RecyclerView list(View page) {
        RecyclerView list = page.findViewById(R.id.allProductListView);
        // Each call lays the list out again, so the rows reflect the latest data after a tap or a
        // filter.
        layout(list);
        return list;
    }

    private static View row(View page, int i) {
        // The holder exists only for a laid-out position, so i has to be among the rows on screen.
        return list(page).findViewHolderForAdapterPosition(i).itemView;
    }

    private static String titles(View page) {
        StringBuilder titles = new StringBuilder();
        // Titles are joined with bare commas in adapter order, so three rows A, B and C give
        // "A,B,C".
        for (int i = 0; i < list(page).getAdapter().getItemCount(); i++) {
            titles.append(i > 0 ? "," : "").append(((TextView) row(page, i).findViewById(R.id.txtProductMainTitle)).getText());
        }
        return titles.toString();
    }

    /** Picks entry i of the filter dialog. */
    private static void filter(View page, int i) {
        tap(page.findViewById(R.id.filterOptionContainer));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, i, i);
        idle();
    }

    /** Whether the server holds the offer on the member's list. */
    private boolean clipped(String offerId) {
        // Asks the API service directly for the product list. An offer counts as clipped only when
        // its SSNewsId matches and its IsInCart is the string "true".
        return PetesFreshApiService.getInstance().getDepartmentWiseProductList("0", token, "0", new CommonPostRequest()).getBody()
                .getSpecials().stream().anyMatch(s -> s.getSSNewsId().equals(offerId) && s.getIsInCart().equals("true"));
    }

    private static String screenOf(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void myDealsListsThePersonalCouponsAndClipsAndUnclipsOne() {
        CouponActivity screen = coupons("ann@example.com", "1234");
        // The tab strip has four tabs, and pages 0 to 2 are exercised below.
        assertEquals(4, ((TabLayout) screen.findViewById(R.id.tabs)).getTabCount());
        View deals = page(screen, 0);
        assertEquals("$1.00 off Milk,20% off Strawberries,Buy 1 Get 1 Spaghetti", titles(deals));
        // Clipping the first row's offer, 501, puts it on the server list and swaps the row to its
        // remove button. Unclipping reverses both.
        tap(row(deals, 0).findViewById(R.id.txt_btn_add_to_card));
        assertTrue(clipped("501"));
        assertEquals(View.VISIBLE, row(deals, 0).findViewById(R.id.txt_btn_remove_to_card).getVisibility());
        tap(row(deals, 0).findViewById(R.id.txt_btn_remove_to_card));
        assertFalse(clipped("501"));
        assertEquals(View.VISIBLE, row(deals, 0).findViewById(R.id.txt_btn_add_to_card).getVisibility());
    }

    @Test
    public void myDealsFiltersExpiringSoonHighValueAndFreeAndClears() {
        View deals = page(coupons("ann@example.com", "1234"), 0);
        // These are the expected titles after filter entries 0, 1 and 2 in turn, which by the
        // test's name are expiring soon, high value and free.
        String[] kept = {"$1.00 off Milk,20% off Strawberries", "20% off Strawberries", "Buy 1 Get 1 Spaghetti"};
        for (int i = 0; i < kept.length; i++) {
            filter(deals, i);
            assertEquals(kept[i], titles(deals));
            // Clearing the filter restores the Filter label and all three rows before the next
            // entry is tried.
            tap(deals.findViewById(R.id.imgRedCrossFilter));
            assertEquals(context.getString(R.string.filter), ((TextView) deals.findViewById(R.id.txtFilter)).getText().toString());
            assertEquals(3, list(deals).getAdapter().getItemCount());
        }
    }

    @Test
    public void myDealsAsksForAFiveDigitZipCodeAndSavesIt() {
        // For the second member the tab opens with a zip prompt whose text is the server's
        // ZipPrompt entry.
        coupons("bob@example.com", "5678");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(StubServer.shared().data().get("ZipPrompt").getAsString(), dialogMessage());
        EditText zip = dialog.findViewById(R.id.edtZipCodeNo);
        // Four digits set an error on the field and keep the dialog open.
        zip.setText("6270");
        tap(dialog.findViewById(R.id.btnOk));
        assertEquals(context.getString(R.string.enter_5_digit_zip_code), zip.getError().toString());
        zip.setText("62704");
        tap(dialog.findViewById(R.id.btnOk));
        assertFalse(dialog.isShowing());
        // Five digits close the dialog and store the zip on that member's server record, Users
        // index 1.
        assertEquals("62704", StubServer.shared().data().getAsJsonArray("Users").get(1).getAsJsonObject().get("ZipCode").getAsString());
    }

    @Test
    public void myDealsAsksForTheNewTermsFirst() {
        // Blanking the first member's _terms value on the server makes the tab ask for acceptance
        // of the terms first.
        StubServer.shared().data().getAsJsonArray("Users").get(0).getAsJsonObject().addProperty("_terms", "");
        CouponActivity screen = coupons("ann@example.com", "1234");
        assertEquals(context.getString(R.string.accept_terms), dialogMessage());
        // Accepting opens ViewTermsAndConditionActivity.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        assertEquals(ViewTermsAndConditionActivity.class.getName(), screenOf(started(screen)));
    }

    @Test
    public void allCouponsListsClipsAndFilters() {
        View all = page(coupons("ann@example.com", "1234"), 1);
        // All Coupons lists five offers. Its second row is offer 502, which is clipped and then
        // unclipped.
        assertEquals(5, list(all).getAdapter().getItemCount());
        tap(row(all, 1).findViewById(R.id.txt_btn_add_to_card));
        assertTrue(clipped("502"));
        tap(row(all, 1).findViewById(R.id.txt_btn_remove_to_card));
        assertFalse(clipped("502"));
        filter(all, 1);
        // $2.00 off bread is not above 2, so only the 20% coupon is of high value.
        assertEquals("20% off Strawberries", titles(all));
        tap(all.findViewById(R.id.imgRedCrossFilter));
        // Clearing the filter brings back all five offers.
        assertEquals(5, list(all).getAdapter().getItemCount());
    }

    @Test
    public void departmentsOpenTheirCouponsAndSayWhenThereAreNone() {
        CouponActivity screen = coupons("ann@example.com", "1234");
        GridView grid = page(screen, 2).findViewById(R.id.departmentList);
        // The Departments grid has five entries.
        assertEquals(5, grid.getAdapter().getCount());
        // Entry 4 has no coupons, so a dialog says so and no screen starts.
        grid.performItemClick(null, 4, 4);
        assertEquals(context.getString(R.string.no_coupons_available), dialogMessage());
        assertNull(started(screen));
        grid.performItemClick(null, 0, 0);
        // Entry 0 opens Dairy. The started intent is replayed into
        // GetDepartmentWiseProductListActivity by hand.
        GetDepartmentWiseProductListActivity dairy = start(GetDepartmentWiseProductListActivity.class, started(screen));
        assertEquals("Dairy", text(dairy, R.id.txtToolbarTitle));
        ListView coupons = dairy.findViewById(R.id.allProductListView);
        // Dairy has two coupons, and clipping the second one clips offer 502 on the server.
        assertEquals(2, coupons.getAdapter().getCount());
        layout(coupons);
        tap(coupons.getChildAt(1).findViewById(R.id.txt_btn_add_to_card));
        assertTrue(clipped("502"));
    }

    @Test
    public void detailsAddAndRemoveAndTheListShowsItOnReturn() {
        CouponActivity screen = coupons("ann@example.com", "1234");
        View deals = page(screen, 0);
        // Runs twice on the second deal, offer 503: the first pass adds it and the second removes
        // it, each pass starting from the state the one before left.
        for (boolean add : new boolean[] {true, false}) {
            tap(row(deals, 1).findViewById(R.id.detailsContainer));
            Intent request = started(screen);
            CouponDetailsActivity details = start(CouponDetailsActivity.class, request);
            assertEquals("20% off Strawberries", text(details, R.id.txtProductTitle));
            // Tapping the details button toggles the clip, and its label flips between remove and
            // add.
            tap(details.findViewById(R.id.txtAddRemoveCoupon));
            assertEquals(add, clipped("503"));
            assertEquals(context.getString(add ? R.string.remove_coupons : R.string.add_coupons), text(details, R.id.txtAddRemoveCoupon));
            details.onBackPressed();
            // Back sets a result, which is delivered to the coupon screen by hand because each
            // activity is started separately here.
            shadowOf(screen).receiveResult(request, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
            idle();
            // The row's remove button is visible only while the offer is clipped.
            assertEquals(add ? View.VISIBLE : View.GONE, row(deals, 1).findViewById(R.id.txt_btn_remove_to_card).getVisibility());
        }
    }

    @Test
    public void searchByTextUpcAndScanRefusesFewerThanThreeCharacters() {
        CouponActivity screen = coupons("ann@example.com", "1234");
        EditText box = screen.findViewById(R.id.edt_search_product);
        // Two characters are refused with a dialog, and no screen starts.
        box.setText("mi");
        tap(screen.findViewById(R.id.imgSearch));
        assertEquals(context.getString(R.string.enter_minimum_3_character), dialogMessage());
        assertNull(started(screen));
        box.setText("milk");
        tap(screen.findViewById(R.id.imgSearch));
        // Searching milk opens the results screen with the query, and it finds one coupon.
        CouponSearchActivity results = start(CouponSearchActivity.class, started(screen));
        assertEquals("milk", text(results, R.id.edt_search_product));
        ListView list = results.findViewById(R.id.productSearchList);
        assertEquals(1, list.getAdapter().getCount());
        layout(list);
        tap(list.getChildAt(0).findViewById(R.id.txt_btn_add_to_card));
        assertTrue(clipped("501"));
        EditText again = results.findViewById(R.id.edt_search_product);
        again.setText("yo");
        // On the results screen a short query sent by the keyboard's search action sets a field
        // error instead of showing a dialog.
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(context.getString(R.string.enter_minimum_3_character), again.getError().toString());

        // A twelve-digit code also opens results, and the matches are saved to preferences, where
        // the test reads the first title.
        box.setText("012345678929");
        tap(screen.findViewById(R.id.imgSearch));
        assertEquals(CouponSearchActivity.class.getName(), screenOf(started(screen)));
        assertEquals("20% off Strawberries", PrefUtils.getPrefCouponSearchResult(context).get(0).getTitle());

        // The barcode button starts CustomScannerActivity.
        tap(screen.findViewById(R.id.imgBarcode));
        Intent scan = started(screen);
        assertEquals(CustomScannerActivity.class.getName(), screenOf(scan));
        // The scanner's reply is fed back by hand, and its code becomes the searchText of the next
        // results screen.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "012345678936"));
        idle();
        assertEquals("012345678936", started(screen).getStringExtra("searchText"));
        assertEquals("$2.00 off Sourdough Bread", PrefUtils.getPrefCouponSearchResult(context).get(0).getTitle());
    }

    @Test
    public void aGuestWhoClipsIsOfferedTheLoginScreen() {
        // A guest session is built by hand from a user with only a store id, the guest token and
        // the guest flag.
        ResponseLogin guest = new ResponseLogin();
        guest.setClientStoreId("1");
        PrefUtils.setUser(context, guest);
        PrefUtils.setPrefUserToken(context, "mobileguest");
        PrefUtils.setPrefIsGuestUser(context, true);
        CouponActivity screen = start(CouponActivity.class, new Intent().putExtra("IsHome", true));
        // When a guest taps clip, the GuestUserDialog sheet opens instead of clipping.
        tap(row(page(screen, 0), 0).findViewById(R.id.txt_btn_add_to_card));
        GuestUserDialog sheet = (GuestUserDialog) screen.getSupportFragmentManager().findFragmentByTag("GuestUserDialog");
        tap(sheet.getView().findViewById(R.id.txtLogin));
        assertEquals(LoginActivity.class.getName(), screenOf(started(screen)));
        // Choosing login starts LoginActivity and finishes the coupon screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void couponsBeforeLoginListEveryCouponAndAskToLogInToClip() {
        // With productId -1 and WithoutLogin, the department list shows every coupon with no
        // session.
        GetDepartmentWiseProductListActivity screen = start(GetDepartmentWiseProductListActivity.class, new Intent()
                .putExtra("productId", "-1").putExtra("productName", context.getString(R.string.lbl_coupons)).putExtra("WithoutLogin", true));
        ListView list = screen.findViewById(R.id.allProductListView);
        assertEquals(5, list.getAdapter().getCount());
        layout(list);
        tap(list.getChildAt(0).findViewById(R.id.txt_btn_add_to_card));
        // Clipping there asks the visitor to log in.
        assertEquals(context.getString(R.string.please_do_login), dialogMessage());
    }
}
