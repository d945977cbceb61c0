/*
 * Shows a fixed set of page views under a row of header titles and keeps the two in step. addTab
 * appends a page and gives the header a title whose click turns the pager to that page's index.
 * The constructor installs the adapter as the pager's page-change listener, so a swipe reaches
 * onPageSelected and moves the header selection. The pager adds and removes the stored views as it
 * needs them, and each view is its own page key.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetix.lib.widget.ViewPagerHeader;

import java.util.ArrayList;

/**
 * Pages of fixed views with titles in a header: a title click turns to its page, and turning the
 * page selects its title.
 */
public final class TabPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private final ViewPager pager;
    private final ViewPagerHeader header;
    private final ArrayList<View> pages = new ArrayList<View>();

    public TabPagerAdapter(ViewPager pager, ViewPagerHeader header) {
        this.pager = pager;
        this.header = header;
        // Only one listener is held by this setter, so setting another one on the pager later
        // would stop the header from following swipes.
        pager.setOnPageChangeListener(this);
    }

    public void addTab(View page, CharSequence title) {
        // The size before the add is the new page's position, so the third tab added gets index 2
        // for its title click.
        final int index = pages.size();
        pages.add(page);
        header.addTab(title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(index);
            }
        });
        // ViewPager expects this call whenever getCount changes, and the new page would not show
        // without it.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public void onPageSelected(int position) {
        header.setSelectedTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
