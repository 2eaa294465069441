/*
 * Every drawer screen extends this activity, which lays out the shared toolbar and drawer and then
 * lets the subclass inflate its own content into frameLayout after super.onCreate returns. A
 * drawer tap is turned into one of four actions by position: log out, bring HomeActivity forward
 * on a tab, open the weekly ad that HomeActivity prepared, or start a standalone screen. The
 * static isHomeScreenOpen flag, which each screen sets when it resumes, decides whether Back is
 * passed up to the parent activity or handled here.
 */
package com.seldaro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.Utility;
import com.seldaro.adapter.NavigationDrawerListAdapter;
import com.seldaro.models.NavigationDrawerItem;

import java.util.ArrayList;

/**
 * Base of the screens with the toolbar and navigation drawer (navigation_drawer_base_layout).
 * Each screen inflates its own layout into frameLayout. The flyer-kit settings that HomeActivity
 * receives are kept here for the web API configuration.
 */
public class BaseActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Static, so every screen reads the same three values, and they stay set as long as the
     * process lives.
     */
    public static String flipp_access_token;
    public static String flipp_MerchantID;
    public static String flipp_defaultstoreid;
    /** Set by each screen on resume: true while the screen in front is one of HomeActivity's tabs. */
    public static boolean isHomeScreenOpen;

    /**
     * These views are public so that subclasses can set the title, hide the search bar, or inflate
     * into frameLayout. They are only valid after this onCreate has run.
     */
    public FrameLayout frameLayout;
    public DrawerLayout mDrawerLayout;
    public View menu, txtBaseBack, searchContainer;
    public TextView txtToolbarTitle, txtShopOnline;
    public ImageView imgDealOfWeek;

    /** The drawer's items, and the HomeActivity tab each opens (-1: a screen of its own). */
    private static final int[] MENU = {R.string.menu_home, R.string.menu_coupons, R.string.menu_weekly_ad,
            R.string.menu_shopping_list, R.string.menu_rewards, R.string.menu_my_card, R.string.menu_product_search,
            R.string.menu_messages, R.string.menu_store, R.string.menu_locations, R.string.menu_contact,
            R.string.menu_legal, R.string.lbl_pump_card, R.string.menu_profile, R.string.menu_logout};
    /**
     * MENU, ICONS, TABS and SCREENS are parallel arrays indexed by drawer row, so all four must
     * keep the same length (15) and order. Adding an item means adding an entry to each of them.
     */
    private static final int[] ICONS = {R.mipmap.ic_ic_home, R.mipmap.ic_menucoupons, R.mipmap.ic_menuweeklyad,
            R.mipmap.ic_menushoppinglist, R.mipmap.ic_menurewards, R.mipmap.ic_menumycard, R.mipmap.ic_menuproductsearch,
            R.mipmap.ic_menumessage, R.mipmap.ic_menumystore, R.mipmap.ic_menulocation, R.mipmap.ic_menucontact,
            R.mipmap.ic_menulegal, R.mipmap.ic_menu_pumpperks, R.mipmap.ic_menuprofile, R.mipmap.ic_menulogout};
    /**
     * For example, row 4 (rewards) maps to tab 1 and row 13 (profile) to tab 4. Rows 0 and 1 (home
     * and coupons) both open tab 0.
     */
    private static final int[] TABS = {0, 0, -1, 2, 1, 3, -1, -1, -1, -1, -1, -1, -1, 4, -1};
    /**
     * An entry is null wherever the row is served by a tab or is logout. Those rows are dispatched
     * before SCREENS is read, so the null is never started.
     */
    private static final Class<?>[] SCREENS = {null, null, WeeklyAdActivity.class, null, null, null,
            ProductSearchActivity.class, MessageActivity.class, MyStoreActivity.class, LocationActivity.class,
            DynimicContactActivity.class, SupportActivity.class, FuelPointActivity.class, null, null};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_drawer_base_layout);
        frameLayout = findViewById(R.id.content_frame);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        menu = findViewById(R.id.menu);
        txtBaseBack = findViewById(R.id.txtBaseBack);
        txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        searchContainer = findViewById(R.id.searchContainer);
        txtShopOnline = findViewById(R.id.txtShopOnline);
        imgDealOfWeek = findViewById(R.id.imgDealOfWeek);
        // The menu view in the toolbar is the only in-app control that opens the drawer.
        menu.setOnClickListener(v -> mDrawerLayout.openDrawer(GravityCompat.START));
        // The search container's icons are handled by the screen that shows them (CouponActivity).
        if (this instanceof View.OnClickListener) {
            // These listeners are bound only when the subclass itself implements OnClickListener.
            // Otherwise the three search-bar views get no click handling at all.
            findViewById(R.id.imgProductSearch).setOnClickListener((View.OnClickListener) this);
            imgDealOfWeek.setOnClickListener((View.OnClickListener) this);
            txtShopOnline.setOnClickListener((View.OnClickListener) this);
        }
        ArrayList<NavigationDrawerItem> items = new ArrayList<>();
        // Each label is resolved through getString at creation time, so the drawer text follows
        // the current locale.
        for (int i = 0; i < MENU.length; i++) {
            items.add(new NavigationDrawerItem(getString(MENU[i]), ICONS[i]));
        }
        ListView drawerList = findViewById(R.id.left_drawer_list);
        drawerList.setAdapter(new NavigationDrawerListAdapter(this, items));
        drawerList.setOnItemClickListener(this);
    }

    /**
     * The branches are checked in order, so logout and the tab rows are handled before the SCREENS
     * lookup is reached.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        // The event is tracked for every row, including logout, before any navigation happens.
        Utility.trackEvent("Sliding Drawer", getString(MENU[position]), "Press on drawer option");
        if (MENU[position] == R.string.menu_logout) {
            AlertUtil.showConfirmDialogWithLogoutActivity(this, getString(R.string.logout_confirmation));
        } else if (TABS[position] != -1) {
            // HomeActivity shows Utility.currentSelectTab when it comes to the front.
            Utility.currentSelectTab = TABS[position];
            // With CLEAR_TOP and SINGLE_TOP, a HomeActivity that is already in the stack is
            // brought forward and everything above it is finished, instead of a second
            // HomeActivity being created.
            startActivity(new Intent(this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else if (MENU[position] == R.string.menu_weekly_ad && HomeActivity.HomeActivityContext != null) {
            // The weekly ad HomeActivity chose from the weekly-ad settings (gallery, flyer or list).
            startActivity(((HomeActivity) HomeActivity.HomeActivityContext).weeklyAdIntent);
        } else if (getClass() != SCREENS[position]) {
            // When the chosen screen is the one already showing, nothing is started and the drawer
            // just closes. For example, choosing Messages while on MessageActivity does nothing
            // more.
            startActivity(new Intent(this, SCREENS[position]));
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes priority: the first Back only closes it.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (isHomeScreenOpen && getParent() != null) {
            // A tab of HomeActivity: Back is HomeActivity's (log out or leave).
            getParent().onBackPressed();
        } else {
            // This path covers screens opened on their own, which simply finish.
            super.onBackPressed();
        }
    }
}
