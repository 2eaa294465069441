/*
 * Sends visitors before login to the guest weekly-ad screen; otherwise inflates a four-tab pager
 * into the base activity's frame. TITLES and pages are parallel arrays, so a tab's title and
 * fragment share an index, and GALLERY must equal the gallery fragment's index. The IsHome extra
 * is copied into the base class's isHomeScreenOpen on every resume.
 */
package com.seldaro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.seldaro.fragment.AllWeeklyItemFragment;
import com.seldaro.fragment.GalleryWeeklyAdFragment;
import com.seldaro.fragment.TrendingFragment;
import com.seldaro.fragment.WeeklyDepartmentsFragment;

/**
 * The weekly ad in tabs: all its items, its departments, the gallery of its pages and the
 * trending offers; "Gallery" opens on the gallery. Before login ("WithoutLogin") it hands over to
 * WeeklyAdBeforeLoginActivity.
 */
public class WeeklyAdActivity extends BaseActivity {

    /**
     * Index i here titles pages[i]; a new tab needs an entry in both arrays at the same place.
     */
    static final int[] TITLES = {R.string.lbl_all_ad_items, R.string.lbl_departments, R.string.lbl_gallery, R.string.lbl_trending};
    static final int GALLERY = 2;
    /**
     * Created with the activity; after a recreation, FragmentPagerAdapter reuses the fragments it
     * restored by tag and does not ask getItem for these.
     */
    final Fragment[] pages = {new AllWeeklyItemFragment(), new WeeklyDepartmentsFragment(), new GalleryWeeklyAdFragment(), new TrendingFragment()};
    boolean IsHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("WithoutLogin", false)) {
            // Before login the weekly ad is the visitor's list of its items.
            startActivity(new Intent(this, WeeklyAdBeforeLoginActivity.class));
            // finish then return stops onCreate, so nothing is inflated for the redirected
            // visitor.
            finish();
            return;
        }
        getLayoutInflater().inflate(R.layout.activity_weekly_ad_gallery, frameLayout);
        txtToolbarTitle.setText(R.string.title_weekly_ad);
        searchContainer.setVisibility(View.GONE);
        IsHome = getIntent().getBooleanExtra("IsHome", false);
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        if (getIntent().getBooleanExtra("Gallery", false)) {
            // Without the Gallery extra the pager opens on the first tab.
            viewPager.setCurrentItem(GALLERY);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume, so returning here restores this screen's value of the shared
        // base flag.
        isHomeScreenOpen = IsHome;
    }
}
