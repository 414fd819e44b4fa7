/*
 * Builds ECharts option JSON strings for a WebView. The constructor reads a chart type and unpacks
 * the data into fields: either pie entries with a department name, or three parallel count lists
 * for an inner bar chart. Each @JavascriptInterface method can then be called from page
 * JavaScript, assembles a GsonOption from those fields and returns its string form.
 * getOutsideBarOptions reads no constructor state and uses fixed literal categories and values.
 */
package com.qualarex.attendance.interfaces;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.github.abel533.echarts.DataZoom;
import com.github.abel533.echarts.Label;
import com.github.abel533.echarts.axis.Axis;
import com.github.abel533.echarts.axis.AxisLabel;
import com.github.abel533.echarts.axis.CategoryAxis;
import com.github.abel533.echarts.axis.SplitLine;
import com.github.abel533.echarts.axis.ValueAxis;
import com.github.abel533.echarts.code.Orient;
import com.github.abel533.echarts.code.PointerType;
import com.github.abel533.echarts.code.Position;
import com.github.abel533.echarts.code.Trigger;
import com.github.abel533.echarts.data.Data;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Bar;
import com.github.abel533.echarts.series.Pie;
import com.qualarex.attendance.entity.response.AllDetailsRes;
import com.qualarex.attendance.entity.response.InsideBarRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表js接口
 *
 */
public class WebAppInterface {

    String title;
    /**
     * Pie entries; getPieChartOptions reads indices 0 to 2, so it needs at least three.
     */
    List<AllDetailsRes> pieDetails = new ArrayList<>();
    String department;
    /**
     * Bar category labels, taken only from the entries that supply actualCount.
     */
    List<String> name = new ArrayList<>();
    List<Integer> actualCount = new ArrayList<>();
    List<Integer> goOutCount = new ArrayList<>();
    List<Integer> absenceCount = new ArrayList<>();


    /**
     * 传数据
     *
     * @param detail      数据包
     * @param mDepartment 部门
     * @param chartType   图表类型：pie 或 insideBar
     */
    public WebAppInterface(Object detail, String mDepartment, String chartType) {

        // chartType selects how detail is cast. Any other value leaves every list empty.
        if (TextUtils.equals(chartType, "pie")) {
            // This is an unchecked cast, so a wrong element type throws ClassCastException only
            // when an element is read.
            pieDetails = (List<AllDetailsRes>) detail;
            department = mDepartment;
        } else if (TextUtils.equals(chartType, "insideBar")) {
            List<InsideBarRes> barDetails = (List<InsideBarRes>) detail;

            // The bar data is a flat list in repeating groups of three: actual, out, absence. With
            // six entries, indices 0 and 3 supply names and actualCount, indices 1 and 4 supply
            // goOutCount, and indices 2 and 5 supply absenceCount.
            int actual = 0, out = 1, absence = 2;
            // When the size is not a multiple of three, the lists differ in length; seven entries
            // give 3 actual counts, 2 out counts and 2 absence counts.
            for (int i = actual; i < barDetails.size(); i = i + 3) {
                InsideBarRes entry = barDetails.get(i);
                name.add(entry.getName());
                actualCount.add(entry.getCount());
            }
            for (int i = out; i < barDetails.size(); i = i + 3) {
                InsideBarRes entry = barDetails.get(i);
                goOutCount.add(entry.getCount());
            }
            for (int i = absence; i < barDetails.size(); i = i + 3) {
                InsideBarRes entry = barDetails.get(i);
                absenceCount.add(entry.getCount());
            }
        }


    }


    //图表字符串

    /**
     * 内部柱状图数据
     *
     * @return 字符串
     */
    @JavascriptInterface
    public String getBarChartOptions() {

        GsonOption option = new GsonOption();

        // The category axis is vertical and the value axis is hidden, which gives horizontal bars,
        // one row per name.
        option.yAxis(new CategoryAxis().axisLabel(new AxisLabel()).data(name.toArray()).splitLine(new SplitLine().show(false)));
        option.xAxis(new ValueAxis().name("人数").show(false).splitLine(new SplitLine().show(false)));
        option.legend().x("left").data("实到", "外出",
                "缺勤");
        // The left offset of 90 leaves room for the name labels on the category axis.
        option.grid().x(90).y(30).x2(5).borderWidth(0);
        option.tooltip().trigger(Trigger.axis).axisPointer().type(PointerType.none);

        option.dataZoom(new DataZoom().show(false));


        // Series order and names match the legend entries, and each series is aligned by index
        // with name.
        Bar bar1 = new Bar("实到");
        bar1.data(actualCount.toArray());
        // Shows each bar's count as a label to the right of the bar end.
        bar1.itemStyle().normal().label().show(true).position(Position.right);

        Bar bar2 = new Bar("外出");
        bar2.data(goOutCount.toArray());
        bar2.itemStyle().normal().label().show(true).position(Position.right);

        Bar bar3 = new Bar("缺勤");
        bar3.data(absenceCount.toArray());
        bar3.itemStyle().normal().label().show(true).position(Position.right);

        option.series(bar1, bar2, bar3);
        return option.toString();


    }


    /**
     * 饼图数据
     *
     * @return 字符串
     */
    @JavascriptInterface
    public String getPieChartOptions() {
        GsonOption option = new GsonOption();


        //左右结构
        option.legend().orient(Orient.vertical).x("right").y("center")
                .padding(20).data(pieDetails.get(0).getName(), pieDetails.get(1).getName(),
                pieDetails.get(2).getName());

        // In the ECharts formatter, {a} is the series name (department), {b} the slice name, {c}
        // its count and {d} its percentage.
        option.tooltip().show(true).trigger(Trigger.item).formatter("{a} <br/>{b} : {c} ({d}%)");

        option.toolbox().show(false);
        option.calculable(false);


        //将部门名称传过来
        Pie pie = new Pie(department);

        // Builds exactly three slices from the first three entries; any further entries are not
        // drawn.
        pie.data(
                new Data(pieDetails.get(0).getName(), pieDetails.get(0).getCount()),
                new Data(pieDetails.get(1).getName(), pieDetails.get(1).getCount()),
                new Data(pieDetails.get(2).getName(), pieDetails.get(2).getCount())

        );

        pie.data();

        // An inner radius of 42 and an outer radius of 65 draw a ring instead of a filled disc.
        pie.radius(42, 65);

        pie.itemStyle().normal().label().show(false);

        //不显示 label 的 label line
        pie.itemStyle().normal().labelLine().show(false);


        pie.center("30%", "45%");

        option.series(pie);

        return option.toString();

    }


    /**
     * 外部柱状图数据
     *
     * @return 字符串
     */
    @JavascriptInterface
    public String getOutsideBarOptions() {
        GsonOption option = new GsonOption();

        // Two fixed categories, so each series below gives two values in the same order.
        option.xAxis(new CategoryAxis().data("人社局", "住建局").splitLine(new SplitLine().show(false)));
        option.yAxis(new ValueAxis().name("人数").show(false).splitLine(new SplitLine().show(false)));
        option.legend().x("center").data("应到", "实到",
                "请假", "外出");
        option.grid().x(40).y(60).x2(40).y2(60).borderWidth(0);

        option.tooltip().trigger(Trigger.axis).axisPointer().type(PointerType.none);

        // Zoom is hidden, and its range runs from 0 to 10.
        option.dataZoom(new DataZoom().show(false).start(0).end(10));
        Bar bar = new Bar("应到");
        bar.data(11, 4);
        bar.itemStyle().normal().label().show(true).position(Position.top);

        Bar bar1 = new Bar("实到");
        bar1.data(77, 44);
        bar1.itemStyle().normal().label().show(true).position(Position.top);

        Bar bar2 = new Bar("请假");
        bar2.data(56, 22);
        bar2.itemStyle().normal().label().show(true).position(Position.top);

        Bar bar3 = new Bar("外出");
        bar3.data(24, 65);
        bar3.itemStyle().normal().label().show(true).position(Position.top);

        // The series order matches the order of the four legend names.
        option.series(bar, bar1, bar2, bar3);

        return option.toString();
    }

}
