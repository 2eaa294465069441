package com.seldaro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.seldaro.fragment.AllWeeklyItemFragment;
import com.seldaro.fragment.GalleryWeeklyAdFragment;
import com.seldaro.fragment.TrendingFragment;
import com.seldaro.fragment.WeeklyDepartmentsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The weekly ad in tabs: all its items, its departments, the gallery of its pages and the
 * trending offers; "Gallery" opens on the gallery. Before login ("WithoutLogin") only the gallery
 * can be shown, and the ad's items open in WeeklyAdBeforeLoginActivity.
 */
public class WeeklyAdActivity extends BaseActivity {

    boolean IsHome;
    final List<Fragment> pages = new ArrayList<>();
    final List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_weekly_ad_gallery, frameLayout);
        txtToolbarTitle.setText(R.string.title_weekly_ad);
        searchContainer.setVisibility(View.GONE);
        IsHome = getIntent().getBooleanExtra("IsHome", false);
        boolean withoutLogin = getIntent().getBooleanExtra("WithoutLogin", false);
        View listTypeWeeklyAd = findViewById(R.id.listTypeWeeklyAd);
        if (withoutLogin) {
            menu.setVisibility(View.GONE);
            txtBaseBack.setVisibility(View.VISIBLE);
            txtBaseBack.setOnClickListener(v -> finish());
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            listTypeWeeklyAd.setOnClickListener(v -> startActivity(new Intent(this, WeeklyAdBeforeLoginActivity.class)));
        } else {
            listTypeWeeklyAd.setVisibility(View.GONE);
            addPage(new AllWeeklyItemFragment(), R.string.lbl_all_ad_items);
            addPage(new WeeklyDepartmentsFragment(), R.string.lbl_departments);
        }
        addPage(new GalleryWeeklyAdFragment(), R.string.lbl_gallery);
        if (!withoutLogin) {
            addPage(new TrendingFragment(), R.string.lbl_trending);
        }
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        if (getIntent().getBooleanExtra("Gallery", false)) {
            viewPager.setCurrentItem(titles.indexOf(getString(R.string.lbl_gallery)));
        }
    }

    private void addPage(Fragment fragment, int title) {
        pages.add(fragment);
        titles.add(getString(title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        isHomeScreenOpen = IsHome;
    }
}
