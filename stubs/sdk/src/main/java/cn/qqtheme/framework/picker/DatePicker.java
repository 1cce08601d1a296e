// Stand-in for cn.qqtheme WheelPicker's DatePicker (not served; a UI widget). Its callers set it up but
// never show it (they pick dates with the system dialog), so it only keeps the year range and the listener.
package cn.qqtheme.framework.picker;

import android.app.Activity;

public class DatePicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    int startYear;
    int endYear;
    OnYearMonthDayPickListener listener;

    public DatePicker(Activity activity) {
    }

    /** 可选年份范围 */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }
}
