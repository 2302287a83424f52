/*
 * Hosts the document manager screen: a ViewPager with one Wordfrangment per label in
 * mTitleDataList, and a MagicIndicator tab strip above it. The same array supplies both the tab
 * titles and the type label each page loads. Clicking a tab moves the pager, and
 * ViewPagerHelper.bind keeps the indicator following the pager as it scrolls.
 */
package com.velsarix.cleanrubbish.view.sonview.home.filemanager;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velsarix.cleanrubbish.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class WordmanagerActivity extends AppCompatActivity {

    private MagicIndicator magicIndicator;
    private ViewPager viewpager;

    /**
     * The array order sets both the tab order and the page order; each entry is passed on as the
     * label Wordfrangment matches with contains.
     */
    public String[] mTitleDataList = new String[]{"DOC","PDF","PPT","TXT"};
    private Wordviewpageradapter adaaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wordmanager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The guard is needed because this status-bar flag only exists from API 23 (M) onward.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏黑色字体
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        magicIndicator = findViewById(R.id.magic_indicatortrade);
        viewpager = findViewById(R.id.viewpage);
        adaaper = new Wordviewpageradapter(getSupportFragmentManager(),mTitleDataList);
        viewpager.setAdapter(adaaper);
        // A limit of 4 with 4 pages keeps every page alive, so switching tabs does not destroy a
        // page and restart its file-loading thread.
        viewpager.setOffscreenPageLimit(4);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Guards against a null title array; if it were null, the navigator would show no
                // tabs.
                return mTitleDataList == null ? 0 : mTitleDataList.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(getResources().getColor(R.color.colortexts));
                titleView.setSelectedColor(getResources().getColor(R.color.colortextblack));
                titleView.setText(mTitleDataList[index]);
                titleView.setTextSize(14);
                // Each tab click moves the pager to the same index, so the tab and the page stay
                // paired by position.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewpager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed width read from the
                // indicator_line_width dimension rather than matching the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(context.getResources().getDimension(R.dimen.indicator_line_width));
                indicator.setLineHeight(context.getResources().getDimension(R.dimen.indicator_line_height));
                indicator.setColors(Color.parseColor("#FFA3D7FF"));
                return indicator;
            }
        });
        // Adjust mode spreads the tabs across the available width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewpager);
    }

    /**
     * An inner class, so getItem can read the activity's mTitleDataList. getCount uses datas
     * instead, which agrees only because onCreate passes that same array into the constructor.
     */
    public class Wordviewpageradapter extends FragmentStatePagerAdapter{

        private String[]  datas;

        public Wordviewpageradapter(@NonNull FragmentManager fm, String[] strings) {
            super(fm);
            this.datas = strings;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment each time the pager needs a page at this position, passing
            // along that position's label.
            return Wordfrangment.getInstance(mTitleDataList[position]);
        }

        @Override
        public int getCount() {
            return datas.length;
        }
    }

}
