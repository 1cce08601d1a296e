// Stand-in for the cn.qqtheme WheelPicker (not served; a UI widget): DatePicker under the name callers use, with
// the members SettingInfoActivity calls (its range and its listener; that screen picks the birthday with Android's
// own date dialog).
package cn.qqtheme.framework.e;

import android.app.Activity;

public class e_2 {

    private int startYear;
    private int endYear;
    private h listener;

    public e_2(Activity activity) {
    }

    /** setRange(startYear, endYear) */
    public void c(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    /** setOnDatePickListener */
    public void a(h listener) {
        this.listener = listener;
    }

    /** OnYearMonthDayPickListener */
    public interface h {
        /** onDatePicked */
        void a(String year, String month, String day);
    }
}
