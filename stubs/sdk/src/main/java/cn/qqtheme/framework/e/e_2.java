// Stand-in for cn.qqtheme WheelPicker's DatePicker (not served; a UI widget), under the names its callers
// use. Its callers set it up but never show it (they pick dates with the system dialog), so it only keeps
// the year range and the listener.
package cn.qqtheme.framework.e;

import android.app.Activity;

public class e_2 {

    public interface h {
        void a(String year, String month, String day);
    }

    int startYear;
    int endYear;
    h listener;

    public e_2(Activity activity) {
    }

    /** 可选年份范围 */
    public void c(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void a(h listener) {
        this.listener = listener;
    }
}
