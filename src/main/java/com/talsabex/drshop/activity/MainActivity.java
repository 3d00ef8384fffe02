/*
 * Home screen holding four fragments in a ViewPager, kept in step with a bottom navigation bar.
 * Swiping changes the page, and onPageSelected then selects the matching menu item. Tapping an
 * item runs selectTab, which moves the pager to its page without animation. Mine taps that follow
 * each other within a second also drive MineFragment's showHearts and loadMarkets. An EventBus
 * message with code 112 moves the pager to the shop cart page.
 */
package com.talsabex.drshop.activity;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.BarUtils;
import com.talsabex.drshop.R;
import com.talsabex.drshop.adapter.FragmentArrayPagerAdapter;
import com.talsabex.drshop.base.BaseActivity;
import com.talsabex.drshop.bean.EventMsg;
import com.talsabex.drshop.fragment.CategoryFragment;
import com.talsabex.drshop.fragment.HomeFragment;
import com.talsabex.drshop.fragment.MineFragment;
import com.talsabex.drshop.fragment.ShopCartFragment;
import com.talsabex.drshop.view.BottomNavigationViewHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.bnv_menu)
    BottomNavigationView mBnvMenu;
    /**
     * Length of the current run of quick mine taps; a tap more than a second after the last one
     * resets it to 0.
     */
    private int mineClickCount;
    /**
     * Zero at start, so the first mine tap always takes the slow branch.
     */
    private long lastMineClickTime;

    @Override
    public void initData() {
        BarUtils.setStatusBarAlpha(this, 0);

        // Array order fixes the page indexes 0 to 3 that onPageSelected, selectTab and
        // jumpShopCart hard-code. fragments[3] must stay the MineFragment for the casts in
        // selectTab to work.
        Fragment[] fragments = {
                HomeFragment.newInstance(),
                CategoryFragment.newInstance(),
                ShopCartFragment.newInstance(),
                MineFragment.newInstance()
        };

        mViewPager.setAdapter(new FragmentArrayPagerAdapter(getSupportFragmentManager(), fragments));
        // With four pages, a limit of 3 keeps every fragment alive, so switching tabs never
        // recreates one.
        mViewPager.setOffscreenPageLimit(3);

        BottomNavigationViewHelper.disableShiftMode(mBnvMenu);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        // setSelectedItemId behaves like a tap on the item, so it also runs
                        // selectTab; swiping onto page 3 therefore counts as a mine tap too.
                        mBnvMenu.setSelectedItemId(R.id.home);
                        break;
                    case 1:
                        mBnvMenu.setSelectedItemId(R.id.category);
                        break;
                    case 2:
                        mBnvMenu.setSelectedItemId(R.id.shop_cart);
                        break;
                    case 3:
                        LogUtils.e("pageMineSelect");
                        mBnvMenu.setSelectedItemId(R.id.mine);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mBnvMenu.setOnNavigationItemSelectedListener(item -> {
            return selectTab(fragments, item);
        });
    }

    private boolean selectTab(Fragment[] fragments, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.home:
                // Passing false jumps without the scroll animation, unlike the animated move in
                // jumpShopCart.
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.category:
                mViewPager.setCurrentItem(1, false);
                break;
            case R.id.shop_cart:
                mViewPager.setCurrentItem(2, false);
                break;
            case R.id.mine:
                LogUtils.e("mineClick");
                mViewPager.setCurrentItem(3, false);
                // counts taps on the mine tab that follow each other within a second
                if (System.currentTimeMillis() - lastMineClickTime < 1000) {
                    LogUtils.e("doubleClick");
                    // Example: a slow tap sets the count to 0. The next quick tap sees 0, calls
                    // loadMarkets(0) and showHearts, and leaves the count at 1. Quick taps 2 to 50
                    // only show hearts, and the 51st, seeing 50, calls loadMarkets(50).
                    if (mineClickCount % 50 == 0) {
                        ((MineFragment) fragments[3]).loadMarkets(mineClickCount);
                    }
                    ((MineFragment) fragments[3]).showHearts();
                    LogUtils.e("clickCount------> " + mineClickCount);
                    mineClickCount++;
                } else {
                    mineClickCount = 0;
                }
                // Stamped on every mine tap, fast or slow, so the one-second window is always
                // measured from the latest tap.
                lastMineClickTime = System.currentTimeMillis();
                break;
            default:
                // Returning false tells the navigation view not to mark an unknown item as
                // selected.
                return false;
        }
        return true;
    }

    /**
     * Runs on the main thread because it changes the pager; code 112 scrolls to page 2 with
     * animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpShopCart(EventMsg msg) {
        if (msg.getCode() == 112) {
            mViewPager.setCurrentItem(2, true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_main;
    }

    @Override
    public void initView() {
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }
}
