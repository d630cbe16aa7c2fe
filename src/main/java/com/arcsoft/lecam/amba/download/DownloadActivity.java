package com.arcsoft.lecam.amba.download;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.ui.TopMultiSelectMemuBarPro;
import com.arcsoft.lecam.common.Res;

/**
 * The download screen: two pages, the active downloads (DownloadingFragment) and the finished
 * ones (DownloadedFragment), switched by the two tabs or by swiping. The multi-select bar at the
 * top belongs to the finished list; changing page leaves multi-select mode, and Back leaves it
 * before it leaves the screen.
 */
public class DownloadActivity extends FragmentActivity {

    public static final int PAGE_DOWNLOADING = 0;
    public static final int PAGE_DOWNLOADED = 1;
    /** Optional extra naming the page to open first; the downloading page by default. */
    public static final String EXTRA_PAGE = "com.DXGTech.SeeingCloud.downloadpage";

    TopMultiSelectMemuBarPro mMultiMenuBar;
    ViewPager mPager;
    private TextView mTabDownloading;
    private TextView mTabDownloaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout.activity_download);
        // Created before the pager listener and onBackPressed can reach it.
        mMultiMenuBar = new TopMultiSelectMemuBarPro(this);

        mTabDownloading = (TextView) findViewById(R.id.tab_downloading);
        mTabDownloaded = (TextView) findViewById(R.id.tab_downloaded);
        mTabDownloading.setText(Res.string.downing_title);
        mTabDownloaded.setText(Res.string.downed_title);
        // mPager is only read when a tab is clicked, which can only happen after onCreate has
        // assigned it.
        mTabDownloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(PAGE_DOWNLOADING);
            }
        });
        mTabDownloaded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(PAGE_DOWNLOADED);
            }
        });

        mPager = (ViewPager) findViewById(Res.id.pager);
        mPager.setAdapter(new DownloadPagerAdapter(getSupportFragmentManager()));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The selection belongs to the finished list; it does not follow to the other page.
                mMultiMenuBar.hideMultiSelectMenu();
                selectTab(position);
            }
        });
        // Any value other than PAGE_DOWNLOADED, including a missing extra, opens the downloading
        // page.
        int page = getIntent().getIntExtra(EXTRA_PAGE, PAGE_DOWNLOADING);
        mPager.setCurrentItem(page == PAGE_DOWNLOADED ? PAGE_DOWNLOADED : PAGE_DOWNLOADING);
        // If the requested page is already current, no onPageSelected call comes, so the tabs are
        // marked here directly.
        selectTab(mPager.getCurrentItem());
    }

    final void selectTab(int position) {
        mTabDownloading.setSelected(position == PAGE_DOWNLOADING);
        mTabDownloaded.setSelected(position == PAGE_DOWNLOADED);
    }

    @Override
    public void onBackPressed() {
        // The first Back only leaves multi-select mode; a second Back leaves the screen.
        if (mMultiMenuBar != null && mMultiMenuBar.inMultiSelectMode()) {
            mMultiMenuBar.hideMultiSelectMenu();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mMultiMenuBar != null) {
            mMultiMenuBar.close();
        }
        super.onDestroy();
    }

    /** Page 0 the active downloads, page 1 the finished ones. */
    static class DownloadPagerAdapter extends FragmentPagerAdapter {

        DownloadPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than PAGE_DOWNLOADED gives the downloading page. getCount keeps
            // positions at 0 and 1.
            return position == PAGE_DOWNLOADED ? new DownloadedFragment() : new DownloadingFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
