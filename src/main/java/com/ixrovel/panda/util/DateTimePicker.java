/*
 * Builds a date-and-time dialog at construction and reports the choice through
 * ICustomDateTimeListener. Callers may set 12/24-hour mode and an initial Calendar, then call
 * showDialog. Either button dismisses the dialog and then calls onCancel or onSet. On confirm, the
 * picked values become a Calendar with zero seconds and milliseconds, and onSet receives it
 * together with fields derived from it.
 */
package com.ixrovel.panda.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.ixrovel.panda.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期和时间滚轴，在对话框中选择后通过ICustomDateTimeListener回调
 */
public class DateTimePicker implements View.OnClickListener {
    private Dialog mDialog;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;
    private ICustomDateTimeListener mListener;

    /**
     * @param width 对话框宽度（像素），见getPx()
     */
    public DateTimePicker(Activity activity, ICustomDateTimeListener listener, int width) {
        mListener = listener;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_date_time_picker, null);
        mDatePicker = (DatePicker) view.findViewById(R.id.datepicker);
        mTimePicker = (TimePicker) view.findViewById(R.id.timepicker);
        view.findViewById(R.id.button_confirm).setOnClickListener(this);
        view.findViewById(R.id.button_cancel).setOnClickListener(this);
        mDialog = new Dialog(activity);
        // Requested before setContentView, as Android requires for window features.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // Only the width is overridden; the other window attributes stay as the dialog created
        // them.
        lp.width = width;
        mDialog.getWindow().setAttributes(lp);
    }

    /**
     * 对话框宽度：屏幕宽度的90%
     */
    public static int getPx() {
        // Uses the system display metrics; for example, a 1080 px wide display gives 972.
        return (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.9);
    }

    public void set24HourFormat(boolean is24Hour) {
        mTimePicker.setIs24HourView(is24Hour);
    }

    @SuppressWarnings("deprecation")
    public void setDate(Calendar calendar) {
        // The month stays in Calendar's zero-based form, which DatePicker also uses.
        mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        mTimePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    public void showDialog() {
        mDialog.show();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // Dismissed first for both buttons, so the listener runs with the dialog already closed.
        mDialog.dismiss();
        if (v.getId() == R.id.button_cancel) {
            mListener.onCancel();
            return;
        }
        // Starts from now, and set then overwrites every field down to seconds. Clearing
        // milliseconds keeps the current time's leftover milliseconds out of the result.
        Calendar c = Calendar.getInstance();
        c.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute(), 0);
        c.set(Calendar.MILLISECOND, 0);
        Date date = c.getTime();
        int hour24 = c.get(Calendar.HOUR_OF_DAY);
        // Maps 0–23 to 1–12; for example, 0 gives 12, 12 gives 12 and 15 gives 3.
        int hour12 = hour24 % 12 == 0 ? 12 : hour24 % 12;
        // Month and weekday names use SimpleDateFormat's default locale. monthNumber is
        // zero-based, sec is always 0, and AM applies when hour24 is below 12.
        mListener.onSet(c, date, c.get(Calendar.YEAR),
                new SimpleDateFormat("MMMM").format(date), new SimpleDateFormat("MMM").format(date),
                c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                new SimpleDateFormat("EEEE").format(date), new SimpleDateFormat("EEE").format(date),
                hour24, hour12, c.get(Calendar.MINUTE), 0, hour24 < 12 ? "AM" : "PM");
    }

    /**
     * Each button tap calls exactly one of these two methods.
     */
    public interface ICustomDateTimeListener {
        void onSet(Calendar calendarSelected, Date dateSelected, int year, String monthFullName,
                   String monthShortName, int monthNumber, int date, String weekDayFullName,
                   String weekDayShortName, int hour24, int hour12, int min, int sec, String AM_PM);

        void onCancel();
    }
}
