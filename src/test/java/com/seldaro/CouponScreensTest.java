package com.seldaro;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** CouponActivity (Home's first tab): My Deals, All Coupons, Departments, details and search. */
@RunWith(RobolectricTestRunner.class)
public class CouponScreensTest extends ScreenTest {

    @Test
    public void couponsTabOpensOnMyDeals() {
        login("ann@example.com", "1234");
        CouponActivity screen = start(CouponActivity.class, new Intent().putExtra("IsHome", true));
        TabLayout tabs = screen.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView deals = screen.findViewById(R.id.allProductListView);
        assertEquals(2, deals.getAdapter().getItemCount());
    }
}
