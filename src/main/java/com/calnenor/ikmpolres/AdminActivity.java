/*
 * Attaches a two-page pager adapter to the layout's pager view, so that page 0 is a
 * beranda_fragment titled "Beranda" and every other position is a data_fragment titled "Data".
 */
package com.calnenor.ikmpolres;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * Admin screen, opened by a long press on the kiosk. It hosts the two tabs: Beranda (header and
 * today's chart) and Data (monthly table and Excel export).
 */
public class AdminActivity extends AppCompatActivity {
    ViewPager viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);

        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 builds a data_fragment. FragmentPagerAdapter calls
                // this only when the fragment manager holds no fragment for that position yet, so
                // a new instance is not made on every swipe.
                return position == 0 ? new beranda_fragment() : new data_fragment();
            }

            @Override
            public int getCount() {
                // This must stay in step with the two-way choices in getItem and getPageTitle,
                // which map every nonzero position to Data.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Beranda" : "Data";
            }
        });
    }
}
