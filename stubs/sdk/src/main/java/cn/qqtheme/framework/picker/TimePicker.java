// Stand-in for cn.qqtheme WheelPicker's TimePicker (not served; a UI widget): shown as the system time
// dialog, it hands the picked hour and minute on as two-digit text.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.TimePickerDialog;

import java.util.Calendar;
import java.util.Locale;

public class TimePicker {

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    private final Activity activity;
    private OnTimePickListener listener;

    public TimePicker(Activity activity) {
        this.activity = activity;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        this.listener = listener;
    }

    /** 显示 */
    public void show() {
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
                if (listener != null) {
                    listener.onTimePicked(String.format(Locale.ROOT, "%02d", hourOfDay), String.format(Locale.ROOT, "%02d", minute));
                }
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
    }
}
