/*
 * On first run, shows a three-page image pager with dot indicators; on later runs, jumps straight
 * to SplashActivity. The "isFirst" preferences file holds the marker: init reads it, and tapping
 * the sign-in image writes it. initData fills the views list that the pager adapter reads.
 * addIndicator rebuilds the dots on every page change and shows the sign-in image only on the last
 * page. When init finishes early, onCreate still goes on to build the views, because finish does
 * not return from it.
 */
package com.qualarex.attendance.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualarex.attendance.R;
import com.qualarex.attendance.utils.UtilDisplay;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class GuideActivity
  extends Activity {
  private ViewPager viewPager;
  private LinearLayout llIndicator;
  private List < View > views;
  /**
   * The length of this array sets the page count, the number of views and the number of dots.
   */
  private static final int[] pics = {R.mipmap.ic_launcher, R.mipmap
    .ic_launcher, R.mipmap.ic_launcher};
  private ImageView imSignIn;
  /**
   * Updated in onPageSelected; addIndicator reads it to decide whether the sign-in image is
   * visible.
   */
  private int currentIndex = 0;
  private Context mContext;
  // 是否是第一次运行
  private boolean isFirst = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_guide_page);
    mContext = this;
    init();
    initView();
    initData();//添加引导页数据 动态添加小圆点
    initEvent();


  }

  private void init() {
    SharedPreferences settings = getSharedPreferences("isFirst", MODE_PRIVATE);
      String isFirst = settings.getString("isFirst", "");
      // "first" is the value the sign-in click stores, so its presence means the guide has already
      // been completed.
      if ("first".equals(isFirst)) {
        Intent intent = new Intent(mContext, SplashActivity.class);
        startActivity(intent);
        finish();
      }
    }

  private void initView() {
    viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
    llIndicator = (LinearLayout) findViewById(R.id.ll_guide_indicator);
    imSignIn = (ImageView) findViewById(R.id.im_sign_in);
    // The adapter reads views, which initData fills; onCreate calls initData after initView.
    viewPager.setAdapter(new PagerAdapter() {

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
      }

      @Override
      public void destroyItem(ViewGroup container, int position, Object
        object) {
        container.removeView(views.get(position));
      }

      @Override
      public int getCount() {
        // Equals views.size(), since initData adds one view per entry in pics.
        return pics.length;
      }

      @Override
      public boolean isViewFromObject(View view, Object object) {
        // Each page object is the ImageView itself, so an identity check is enough.
        return view == object;
      }

    });
  }


  private void initData() {
    views = new ArrayList<View>();
    for (int imageId : pics) {// 装载图片资源
      ImageView image = new ImageView(getApplicationContext());
      image.setScaleType(ImageView.ScaleType.CENTER_CROP);
      image.setImageResource(imageId);
      views.add(image);
    }
    // Dots start with index 0 focused, matching currentIndex's initial value.
    addIndicator(0);//添加指示器
  }

  private void initEvent() {
    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int
        positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        currentIndex = position;
        addIndicator(currentIndex);//改变指示器状态
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });

    imSignIn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SharedPreferences settings = getSharedPreferences("isFirst", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("isFirst", "first");
        // commit writes synchronously, so the marker is stored before this activity finishes.
        editor.commit();
        Intent intent = new Intent(mContext,
          SplashActivity.class);
        startActivity(intent);
        finish();
      }
    });
  }

  /**
   * 轮播圆点
   */
  private void addIndicator(int position) {
    // All dots are removed and rebuilt on every call: one 10dp square per page with a 4dp margin
    // on each side.
    llIndicator.removeAllViews();
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
      (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
        .WRAP_CONTENT);
    params.width = UtilDisplay.dip2px
      (mContext, 10);
    params.height = UtilDisplay.dip2px(mContext, 10);
    int padding = UtilDisplay.dip2px(mContext, 4);
    params.setMargins(padding, padding, padding, padding);
    for (int i = 0; i < pics.length; i++) {
      ImageView iv = new ImageView(mContext);
      iv.setLayoutParams(params);
      llIndicator.addView(iv, i);
    }
    setIndicator(position);
    // With three pages the sign-in image appears only at index 2; it tests currentIndex, not the
    // position argument.
    if (currentIndex == (pics.length - 1)) {
      imSignIn.setVisibility(View.VISIBLE);
    } else {
      imSignIn.setVisibility(View.GONE);
    }
  }

  private void setIndicator(int position) {
    for (int i = 0; i < pics.length; i++) {
      // The selected index gets the focus drawable; every other dot gets the normal one.
      if (i == position) {
        ((ImageView) llIndicator.getChildAt(i)).setImageResource(R
          .drawable.dot_focus);
      } else {
        ((ImageView) llIndicator.getChildAt(i)).setImageResource(R
          .drawable.dot_normal);
      }
    }
  }
}
