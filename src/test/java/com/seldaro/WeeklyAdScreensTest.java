package com.seldaro;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.stubs.StubServer;
import com.seldaro.webapi.PetesFreshApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WeeklyAdActivity, WeeklyAdFlyerActivity and WeeklyAdBeforeLoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyAdScreensTest extends ScreenTest {

    @Test
    public void weeklyAdShowsItsItemsInTheFirstOfFourTabs() {
        login("ann@example.com", "1234");
        WeeklyAdActivity screen = start(WeeklyAdActivity.class, new Intent().putExtra("IsHome", true));
        TabLayout tabs = screen.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals(context.getString(R.string.lbl_trending), tabs.getTabAt(3).getText().toString());
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(4, ((ListView) screen.findViewById(R.id.allProductListView)).getAdapter().getCount());
    }

    @Test
    public void flyerListsPublicationsAndPutsAProductOnTheList() {
        String token = login("ann@example.com", "1234").getUserToken();
        StubServer.shared().data().getAsJsonObject("WeeklyAdSettings").addProperty("WeeklyAdType", "Flipp");
        BaseActivity.flipp_access_token = "flyer-token-1";
        BaseActivity.flipp_MerchantID = "seldaro";
        BaseActivity.flipp_defaultstoreid = "1";
        WeeklyAdFlyerActivity screen = start(WeeklyAdFlyerActivity.class, new Intent());
        ListView publications = screen.findViewById(R.id.weeklyFlyerList), products = screen.findViewById(R.id.flyer_view);
        assertEquals(2, publications.getAdapter().getCount());
        layout(publications);
        tap(publications.getChildAt(0).findViewById(R.id.txt_btn_view));
        assertEquals(View.VISIBLE, products.getVisibility());
        assertEquals("Bananas", products.getAdapter().getItem(1));
        products.performItemClick(null, 1, 1);
        idle();
        assertEquals("1", text(screen, R.id.textNotify));
        assertEquals("Bananas", PetesFreshApiService.getInstance().GetMyCartDetails(token, new CommonPostRequest()).getBody()
                .getMyCartProductInfo().get(0).getProductName());
    }

    @Test
    public void weeklyAdBeforeLoginListsTheItemsAndAsksToLogInToAdd() {
        WeeklyAdActivity landing = start(WeeklyAdActivity.class, new Intent().putExtra("Gallery", true).putExtra("WithoutLogin", true));
        Intent next = started(landing);
        assertEquals(WeeklyAdBeforeLoginActivity.class.getName(), next.getComponent().getClassName());
        WeeklyAdBeforeLoginActivity screen = start(WeeklyAdBeforeLoginActivity.class, next);
        ListView items = screen.findViewById(R.id.allProductListView);
        assertEquals(4, items.getAdapter().getCount());
        layout(items);
        tap(items.getChildAt(0).findViewById(R.id.txt_btn_add_to_card));
        assertEquals(context.getString(R.string.please_do_login), dialogMessage());
    }
}
