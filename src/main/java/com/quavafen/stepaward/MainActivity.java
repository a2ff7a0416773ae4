/*
 * Main screen: a ViewPager whose adapter creates one fragment per tab, and a row of text views
 * that switch pages. The title array sets both the page count and how many tab views get labels,
 * so ll_tabs needs at least that many TextView children, in order. BEHAVIOR_SET_USER_VISIBLE_HINT
 * makes the pager call setUserVisibleHint on the fragments as pages change.
 */
package com.quavafen.stepaward;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavafen.stepaward.module.fragment.ClassifyWrapperFragment;
import com.quavafen.stepaward.module.fragment.DrinkWrapperFragment;
import com.quavafen.stepaward.module.fragment.KsVideoFragment;
import com.quavafen.stepaward.module.mine.MineFragment;
import com.quavafen.stepaward.module.redPacketGroup.RedPacketGroupFragment;

/**
 * The launcher: pages through the tab screens, telling each whether it is the one the user sees.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The order must match the switch in getItem: index 0 is the drink page and index 4 is the
     * mine page.
     */
    private static final int[] TAB_TITLES = {R.string.tab_drink, R.string.tab_classify, R.string.tab_video,
            R.string.tab_red_packet, R.string.tab_mine};

    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pager = findViewById(R.id.vp_main);
        // FragmentPagerAdapter keeps the fragments it creates in the fragment manager and reuses
        // them, so getItem runs once per position rather than on every swipe.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new DrinkWrapperFragment();
                    case 1:
                        return new ClassifyWrapperFragment();
                    case 2:
                        return new KsVideoFragment();
                    case 3:
                        return new RedPacketGroupFragment();
                    // Position 4, the last tab, falls to default and gets MineFragment.
                    default:
                        return new MineFragment();
                }
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }
        });
        LinearLayout tabs = findViewById(R.id.ll_tabs);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setText(TAB_TITLES[i]);
            // Copied into an effectively final local so that each listener keeps its own index;
            // the changing loop variable cannot be captured.
            int page = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
        }
    }
}
