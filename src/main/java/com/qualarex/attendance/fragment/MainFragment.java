/*
 * Shows the current month as a calendar built from attendance records fetched for the stored
 * member, with a four-entry status legend and a link to the month's history. init builds the
 * legend data and starts the calendar request before the views are looked up. The response
 * callback then calls initData, which fills the texts and legend and adds a MonthView to the
 * container. Clicking a day of this month posts a sticky date event for InsideBuildFragment,
 * followed by an event asking to switch pages.
 */
package com.qualarex.attendance.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarex.attendance.R;
import com.qualarex.attendance.activity.CurrMonthHistoryActivity;
import com.qualarex.attendance.activity.MainActivity;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.entity.bean.CommonTabBean;
import com.qualarex.attendance.entity.response.CalendarRes;
import com.qualarex.attendance.events.AgreeOutEvent;
import com.qualarex.attendance.listener.calendar.OnMonthClickListener;
import com.qualarex.attendance.utils.ToastUtil;
import com.qualarex.attendance.utils.UtilSP;
import com.qualarex.attendance.utils.calendar.CalendarUtils;
import com.qualarex.attendance.widget.CommonTabLayout;
import com.qualarex.attendance.widget.calendar.MonthView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 台账日历
 */
public class MainFragment extends Fragment implements OnMonthClickListener, View.OnClickListener {
    // 组件
    private TextView tvYearMonth; //年月
    private TextView tvAttendanceCount; //出勤日数
    private TextView tvCurrentMonth; //考勤周期
    private CommonTabLayout ctlAttendanceTag; //考勤状态
    private TextView tvCurrMonthRecord;//查看流水
    private RelativeLayout rlCalendarContainer; // 日历的容器

    // 成员变量
    private View rootView;
    /**
     * Paired index by index with mTagTitles to build mTagList.
     */
    private int[] mTagIcons; //考勤状态小圆标
    private String[] mTagTitles; //考勤状态小圆标名字
    private ArrayList<CommonTabBean> mTagList; //考勤状态标签集合
    /**
     * Replaced by the response body and passed to MonthView.
     */
    private ArrayList<CalendarRes> mCalendarList; //日历数据
    /**
     * Set only in initData. The MonthView that raises clicks exists only after initData, so
     * onClickThisMonth never sees this null.
     */
    private int[] mCurrentMonth; //当前月份
    private Context mContext; // 上下文

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 创建View
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        // 初始化
        init();
        // 设置标题
        initTitle();
        // 实例化组件
        initView();
        // 添加监听控件
        initListener();
        return rootView;
    }


    /**
     * 初始化
     */
    private void init() {
        mContext = getContext();
        //考勤状态小圆标
        mTagIcons = new int[]{R.mipmap.attendance_tag_attend, R.mipmap.attendance_tag_blue,
                R.mipmap.attendance_tag_sky, R.mipmap.attendance_tag_gray};
        //考勤状态小圆标的名称
        mTagTitles = getResources().getStringArray(R.array.attend_tag_content);

        //添加考勤状态的集合
        mTagList = new ArrayList<>();
        // The loop is bounded by the icon count, so the string array needs at least four entries.
        // Each icon serves as both the selected and the unselected image.
        for (int i = 0; i < mTagIcons.length; i++) {
            mTagList.add(new CommonTabBean(mTagTitles[i], mTagIcons[i], mTagIcons[i]));
        }
        //初始化日历data
        mCalendarList = new ArrayList<>();
        //请求网络 -拿到数据
        calendarRequest();
    }

    /**
     * 加载日历网络数据
     */
    private void calendarRequest() {
        String token = (String) UtilSP.get(mContext, "token", "");
        // Both values default to an empty string when nothing is stored.
        String memberId = (String) UtilSP.get(mContext, "memberId", "");
        Call<ArrayList<CalendarRes>> calendarCall = App.kqApi.getCalendar(token, memberId);
        calendarCall.enqueue(new Callback<ArrayList<CalendarRes>>() {
            @Override
            public void onResponse(Call<ArrayList<CalendarRes>> call, Response<ArrayList<CalendarRes>> response) {
                // A non-successful response shows no message and draws no calendar.
                if (response.isSuccessful()) {
                    mCalendarList = response.body();
                    initData();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<CalendarRes>> call, Throwable t) {
                ToastUtil.shortToast(mContext, "数据加载失败！");
            }
        });

    }

    /**
     * 日历界面
     * 跳转查看本月流水
     */
    private void initTitle() {
        ((MainActivity) getActivity()).getTvTitleRight().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CurrMonthHistoryActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 实例化组件
     */
    private void initView() {
        tvYearMonth = (TextView) rootView.findViewById(R.id.tv_main_year_month);
        tvAttendanceCount = (TextView) rootView.findViewById(R.id.tv_main_attendance_count);
        tvCurrentMonth = (TextView) rootView.findViewById(R.id.tv_main_current_month);
        ctlAttendanceTag = (CommonTabLayout) rootView.findViewById(R.id.ctl_attendance_status_tag);
        tvCurrMonthRecord = (TextView) rootView.findViewById(R.id.tv_main_fragment_right);
        rlCalendarContainer = (RelativeLayout) rootView.findViewById(R.id.rl_calendar_container);
    }

    /**
     * 添加监听控件
     */
    private void initListener() {
        tvCurrMonthRecord.setOnClickListener(this);
    }

    /**
     * 处理数据（绘制数据）
     */
    private void initData() {

        mCurrentMonth = CalendarUtils.getCurrentMonth();

        /**
         * 设置当前月
         */
        tvYearMonth.setText(mCurrentMonth[0] + "年");
        // The text has the form "本月考勤周期（M.1- M.N）", with M from element 1 and N from element 2.
        tvCurrentMonth.setText("本月考勤周期（" + mCurrentMonth[1] + ".1- " + mCurrentMonth[1] + "." + mCurrentMonth[2] + "）");

        //设置考勤状态
        ctlAttendanceTag.setTabData(mTagList);

        //设置日历
        int[] year_month = getYearAndMonth();
        // The month passed here is zero-based, from getYearAndMonth.
        MonthView view = new MonthView(mContext, null, year_month[0], year_month[1], mCalendarList);

        view.setId(0);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        view.invalidate();
        view.setOnDateClickListener(this);
        //设置显示view
        rlCalendarContainer.addView(view);
    }

    /**
     * 获取当前年份和月份（月份从0开始）
     */
    private int[] getYearAndMonth() {
        //今年现在的日期
        DateTime dt = new DateTime();
        //定义
        int year_month[] = new int[2];
        year_month[0] = dt.getYear();
        // Joda months run from 1 to 12, so subtracting 1 gives 0 to 11; for example, January
        // becomes 0.
        year_month[1] = dt.getMonthOfYear() - 1;
        return year_month;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This opens the same screen as the title's right button set in initTitle.
            case R.id.tv_main_fragment_right://查看本月流水
                Intent intent = new Intent(getActivity(), CurrMonthHistoryActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 本月 日历点击
     *
     * @param year
     * @param month
     * @param day
     */
    @Override
    public void onClickThisMonth(int year, int month, int day) {

        /**
         * 传递所选日期 刷新室内基建数据
         */
        if (day <= mCurrentMonth[3]){
            // Days after mCurrentMonth[3] post nothing. The month goes back to 1-based, unpadded,
            // and "refreshInside" must match the id InsideBuildFragment checks. The refresh is
            // posted before the tab switch, sticky, so the page that the switch creates still gets it.
            EventBus.getDefault().postSticky(new AgreeOutEvent("refreshInside", year + "-" + (month + 1) + "-" + day));
            //跳转到室内基建
            EventBus.getDefault().post(new AgreeOutEvent("selectFragment"));
        }
    }

    /**
     * Clicks on days of the previous or next month are ignored.
     */
    @Override
    public void onClickLastMonth(int year, int month, int day) {

    }

    @Override
    public void onClickNextMonth(int year, int month, int day) {

    }
}
