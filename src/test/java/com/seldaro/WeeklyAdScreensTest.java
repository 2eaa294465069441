/*
 * Drives the weekly ad screens under Robolectric against the shared StubServer data. Each test
 * logs in (or stays a guest), starts an activity with a chosen Intent, acts on its views, and
 * checks two things: what the screen shows, and what the server now holds, read back through
 * PetesFreshApiService. Robolectric records the activities a screen starts instead of running
 * them. So a test takes the recorded Intent, starts the next screen itself, and hands any result
 * back by hand. Tests that edit WeeklyAdSettings or BaseActivity's static flyer fields do so
 * before starting the screen that reads them.
 */
package com.seldaro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.seldaro.Utils.Utility;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.stubs.StubServer;
import com.seldaro.webapi.PetesFreshApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** WeeklyAdActivity and its tabs, GetWeeklyDepartmentWiseProductListActivity, WeeklyAdFlyerActivity and WeeklyAdBeforeLoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyAdScreensTest extends ScreenTest {

    @Test
    public void weeklyAdItemsGoOnTheListAndOffAndOpenTheirWeeklyDetails() {
        // The token is kept so the cart can be read straight from the service, apart from anything
        // the screen displays.
        String token = login("ann@example.com", "1234").getUserToken();
        // With "IsHome" set, the screen is expected to open on the first of its four tabs, index
        // 0.
        WeeklyAdActivity screen = start(WeeklyAdActivity.class, new Intent().putExtra("IsHome", true));
        TabLayout tabs = screen.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
        ListView items = screen.findViewById(R.id.allProductListView);
        assertEquals(4, items.getAdapter().getCount());
        // A ListView creates its row views only when laid out, so getChildAt(0) needs this first.
        // It is repeated after each change so row 0 is the current row and shows the current add
        // or remove button.
        layout(items);
        tap(items.getChildAt(0).findViewById(R.id.txt_btn_add_to_card));
        // Tapping add on row 0 clips that item, so the first clipped offer in the cart is titled
        // "Chicken Breast".
        assertEquals("Chicken Breast", cart(token));
        layout(items);
        // After the add, row 0 offers the remove button instead. Tapping it should leave no
        // clipped offer, which the next line checks by size, since cart() would fail on an empty
        // list.
        tap(items.getChildAt(0).findViewById(R.id.txt_btn_remove_to_card));
        assertEquals(0, PetesFreshApiService.getInstance().GetMyCartDetails(token, new CommonPostRequest()).getBody().getMyCartInfo().size());
        layout(items);
        // A plain row click opens the details screen for a result, tagged with the weekly product
        // request code in the "requestCode" extra.
        items.performItemClick(items.getChildAt(0), 0, 0);
        Intent details = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Utility.KEY_WEEKLY_PRODUCT_CODE, details.getIntExtra("requestCode", 0));
        // The details screen is started with the very Intent the list screen sent, so it sees the
        // same item.
        CouponDetailsActivity detailsScreen = start(CouponDetailsActivity.class, details);
        assertEquals("$2.99/lb", text(detailsScreen, R.id.txtProductOffers));
        assertEquals(context.getString(R.string.add_to_list), text(detailsScreen, R.id.txtAddRemoveCoupon));
        // One tap flips the button label from add_to_list to remove_from_list and clips the item
        // on the server.
        tap(detailsScreen.findViewById(R.id.txtAddRemoveCoupon));
        assertEquals(context.getString(R.string.remove_from_list), text(detailsScreen, R.id.txtAddRemoveCoupon));
        assertEquals("Chicken Breast", cart(token));
        detailsScreen.onBackPressed();
        // Robolectric does not route the result back on its own, so the details screen's result
        // code and Intent are passed to the list screen by hand. The row then shows its remove
        // button, so the list reflects the clip made on the details screen.
        shadowOf(screen).receiveResult(details, shadowOf(detailsScreen).getResultCode(), shadowOf(detailsScreen).getResultIntent());
        layout(items);
        assertEquals(View.VISIBLE, items.getChildAt(0).findViewById(R.id.txt_btn_remove_to_card).getVisibility());
    }

    @Test
    public void departmentsOpenTheirItemsOrSayThereAreNoDeals() {
        login("ann@example.com", "1234");
        // No extras here, unlike the first test; the test moves the pager itself.
        WeeklyAdActivity screen = start(WeeklyAdActivity.class, new Intent());
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Idling lets the page change settle and the departments page load its grid before it is
        // read.
        idle();
        GridView grid = screen.findViewById(R.id.departmentList);
        assertEquals(4, grid.getAdapter().getCount());
        // A null view is passed; only the position is given to the click.
        grid.performItemClick(null, 0, 0);
        Intent department = started(screen);
        // The first department has id "21". The service test expects 2 weekly specials in that
        // department, which matches the count checked a few lines down.
        assertEquals("21", department.getStringExtra("productId"));
        GetWeeklyDepartmentWiseProductListActivity items = start(GetWeeklyDepartmentWiseProductListActivity.class, department);
        assertEquals("Meat & Seafood", text(items, R.id.txtToolbarTitle));
        assertEquals(2, ((ListView) items.findViewById(R.id.allProductListView)).getAdapter().getCount());
        // The department at position 3 is expected to have no deals, so instead of opening a list
        // the screen shows the no_deal_of_week message.
        grid.performItemClick(null, 3, 3);
        assertEquals(context.getString(R.string.no_deal_of_week), dialogMessage());
        // The department selector shows the chosen department's items under the grid.
        tap(screen.findViewById(R.id.selectionOption));
        // The latest dialog is the department selector that the tap above opened.
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals(4, choices.getAdapter().getCount());
        choices.performItemClick(null, 1, 1);
        idle();
        assertEquals("Fruits & Vegetables", text(screen, R.id.txtSelectedDepartment));
        // The count text is built from the number of items without changing the wording for one,
        // hence "1 ways".
        assertEquals("1 ways to save right now", text(screen, R.id.txtProductCount));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.departmentListContainer).getVisibility());
        assertEquals(1, ((ListView) screen.findViewById(R.id.departmentListView)).getAdapter().getCount());
    }

    @Test
    public void emptyDepartmentListSaysThereAreNoDeals() {
        login("ann@example.com", "1234");
        // Department "24" is started directly, as if chosen from the grid; it is expected to have
        // no weekly items.
        GetWeeklyDepartmentWiseProductListActivity items = start(GetWeeklyDepartmentWiseProductListActivity.class,
                new Intent().putExtra("productId", "24").putExtra("productName", "Bakery"));
        assertEquals(View.VISIBLE, items.findViewById(R.id.txtNoData).getVisibility());
        assertEquals(View.GONE, items.findViewById(R.id.allProductListView).getVisibility());
    }

    @Test
    public void galleryPagesGoBackAndForthWithTheirNumber() {
        login("ann@example.com", "1234");
        // The "Gallery" extra selects tab index 2.
        WeeklyAdActivity screen = start(WeeklyAdActivity.class, new Intent().putExtra("Gallery", true));
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
        ViewPager pages = screen.findViewById(R.id.viewPagerGalleryType);
        assertEquals(3, pages.getAdapter().getCount());
        View back = screen.findViewById(R.id.imgBack), next = screen.findViewById(R.id.imgNext);
        // On the first page there is nothing before it, so the back arrow is hidden.
        assertEquals(View.GONE, back.getVisibility());
        tap(next);
        tap(next);
        // The page label is 1-based. Two taps from index 0 reach index 2, shown as "Page 3", the
        // last of 3 pages, where the next arrow hides.
        assertEquals("Page 3", text(screen, R.id.currentPageNo));
        assertEquals(View.GONE, next.getVisibility());
        tap(back);
        assertEquals("Page 2", text(screen, R.id.currentPageNo));
        assertEquals(View.VISIBLE, next.getVisibility());
    }

    @Test
    public void trendingTabShowsTheTrendingOffers() {
        login("ann@example.com", "1234");
        // No extras; the test switches to tab 3 itself.
        WeeklyAdActivity screen = start(WeeklyAdActivity.class, new Intent());
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(3);
        idle();
        // The trending tab's list shares the allProductListView id with other screens but is a
        // RecyclerView. It is looked up inside that page's own view, pages[3], rather than from
        // the activity.
        RecyclerView offers = screen.pages[3].getView().findViewById(R.id.allProductListView);
        assertEquals(2, offers.getAdapter().getItemCount());
    }

    @Test
    public void weeklyAdSettingPicksTheScreenTheDrawerOpens() {
        login("ann@example.com", "1234");
        // Each pass sets WeeklyAdType, starts HomeActivity, then uses the drawer of a fresh
        // MyCardActivity. The screen the drawer item at position 2 opens must follow the setting:
        // Flipp opens the flyer screen, Gallery opens tab 2, List opens tab 0.
        for (String kind : new String[]{"List", "Gallery", "Flipp"}) {
            // The edit goes into the WeeklyAdSettings object the tests expect the server to answer
            // from. It lasts for the rest of the test, so each pass overwrites the previous kind.
            StubServer.shared().data().getAsJsonObject("WeeklyAdSettings").addProperty("WeeklyAdType", kind);
            start(HomeActivity.class, new Intent());
            MyCardActivity card = start(MyCardActivity.class, new Intent());
            ((ListView) card.findViewById(R.id.left_drawer_list)).performItemClick(null, 2, 2);
            Intent weekly = started(card);
            if (kind.equals("Flipp")) {
                WeeklyAdFlyerActivity flyer = start(WeeklyAdFlyerActivity.class, weekly);
                assertEquals(2, ((ListView) flyer.findViewById(R.id.weeklyFlyerList)).getAdapter().getCount());
            } else {
                WeeklyAdActivity ad = start(WeeklyAdActivity.class, weekly);
                assertEquals(kind.equals("Gallery") ? 2 : 0, ((ViewPager) ad.findViewById(R.id.viewpager)).getCurrentItem());
            }
        }
    }

    @Test
    public void flyerListsPublicationsAndPutsAProductOnTheList() {
        // The test begins right after login, so nothing is clipped or listed. That is why the cart
        // count shown after the flyer add is expected to be "1".
        String token = login("ann@example.com", "1234").getUserToken();
        StubServer.shared().data().getAsJsonObject("WeeklyAdSettings").addProperty("WeeklyAdType", "Flipp");
        // The flyer calls take the access token, merchant and store from these static fields, so
        // they are set before the screen starts. A token that does not match the one in the
        // server's WeeklyAdSettings gives a 401, as the other tests show.
        BaseActivity.flipp_access_token = "flyer-token-1";
        BaseActivity.flipp_MerchantID = "seldaro";
        BaseActivity.flipp_defaultstoreid = "1";
        WeeklyAdFlyerActivity screen = start(WeeklyAdFlyerActivity.class, new Intent());
        ListView publications = screen.findViewById(R.id.weeklyFlyerList), products = screen.findViewById(R.id.flyer_view);
        assertEquals(2, publications.getAdapter().getCount());
        layout(publications);
        // Tapping view on the first publication loads its products into the second list and makes
        // that list visible.
        tap(publications.getChildAt(0).findViewById(R.id.txt_btn_view));
        assertEquals(View.VISIBLE, products.getVisibility());
        // The products adapter holds plain names; position 1 is expected to be "Bananas".
        assertEquals("Bananas", products.getAdapter().getItem(1));
        products.performItemClick(null, 1, 1);
        // Idling lets the add-to-cart request finish and the cart badge update before it is read.
        idle();
        assertEquals("1", text(screen, R.id.textNotify));
        // The flyer item lands among the cart's product lines, not its clipped offers, so the
        // first product line is checked.
        assertEquals("Bananas", PetesFreshApiService.getInstance().GetMyCartDetails(token, new CommonPostRequest()).getBody()
                .getMyCartProductInfo().get(0).getProductName());
    }

    @Test
    public void weeklyAdBeforeLoginListsTheItemsAndAsksToLogInToAdd() {
        // No login here: the screens are reached as a guest from the landing screen.
        FirstVersionActivity landing = start(FirstVersionActivity.class, new Intent());
        tap(landing.findViewById(R.id.txt_btn_weekly_ad));
        WeeklyAdActivity weekly = start(WeeklyAdActivity.class, started(landing));
        Intent next = started(weekly);
        // As a guest, WeeklyAdActivity is expected to hand off straight away to
        // WeeklyAdBeforeLoginActivity; this checks the class of that next Intent.
        assertEquals(WeeklyAdBeforeLoginActivity.class.getName(), next.getComponent().getClassName());
        WeeklyAdBeforeLoginActivity screen = start(WeeklyAdBeforeLoginActivity.class, next);
        ListView items = screen.findViewById(R.id.allProductListView);
        assertEquals(4, items.getAdapter().getCount());
        layout(items);
        tap(items.getChildAt(0).findViewById(R.id.txt_btn_add_to_card));
        // A guest's add tap gives a please_do_login message and not a cart change.
        assertEquals(context.getString(R.string.please_do_login), dialogMessage());
        items.performItemClick(null, 0, 0);
        // The details screen reached as a guest refuses the add button with the same message.
        CouponDetailsActivity details = start(CouponDetailsActivity.class, started(screen));
        tap(details.findViewById(R.id.txtAddRemoveCoupon));
        assertEquals(context.getString(R.string.please_do_login), dialogMessage());
    }

    /**
     * Returns the title of the first clipped offer. If nothing is clipped, get(0) fails the
     * calling test.
     */
    private static String cart(String token) {
        return PetesFreshApiService.getInstance().GetMyCartDetails(token, new CommonPostRequest()).getBody().getMyCartInfo().get(0).getTitle();
    }
}
