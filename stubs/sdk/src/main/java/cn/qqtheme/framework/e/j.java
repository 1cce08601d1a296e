// Stand-in for cn.qqtheme WheelPicker's TimePicker (not served; a UI widget), under the names its caller
// uses: shown as the system time dialog, it hands the picked hour and minute on as two-digit text.
package cn.qqtheme.framework.e;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

public class j {

    public interface d_2 {
        void a(String hour, String minute);
    }

    private final Activity activity;
    private d_2 listener;

    public j(Activity activity) {
        this.activity = activity;
    }

    public void a(d_2 listener) {
        this.listener = listener;
    }

    /** 显示 */
    public void g() {
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (listener != null) {
                    listener.a(String.format(Locale.ROOT, "%02d", hourOfDay), String.format(Locale.ROOT, "%02d", minute));
                }
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
    }
}
