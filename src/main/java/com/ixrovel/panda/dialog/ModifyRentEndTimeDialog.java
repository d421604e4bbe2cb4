/*
 * Lets the user pick a time of day for a given weekday on a 24-hour TimePicker and returns it as
 * an hour:minute string through ClickListenerInterface.setTime. The constructor stores the
 * weekday, hour and minute strings and shows the dialog. onCreate then builds the views, seeds the
 * picker and weekday text from those strings, and attaches listeners. The picker's change callback
 * keeps mHour, mMinute and mSelectedTime in step, so confirm sends whatever was last picked.
 */
package com.ixrovel.panda.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixrovel.panda.R;

public class ModifyRentEndTimeDialog extends Dialog {

    Button mBtnConfirm;
    Button mBtnCancel;
    TextView mTextWeekday;
    String mSelectedTime;
    TimePicker mTimePicker;

    Context context;

    String mWeekDay;
    String mHour;
    String mMinute;

    public ModifyRentEndTimeDialog(Context context, String weekDay, String hour, String minute) {
        super(context);
        if(null != context) {
            this.context = context;
            this.mWeekDay = weekDay;
            this.mHour = hour;
            this.mMinute = minute;
            // The fields must be assigned before show(), which runs onCreate and, through it,
            // init(), which reads them.
            show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        initViews();
        // init needs the views from initViews, and initListener comes last so that seeding the
        // picker happens before the change listener is attached.
        init();
        initListener();
    }

    void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_modify_rent_endtime, null);
        this.setContentView(view);
        mBtnConfirm = (Button) view.findViewById(R.id.button_confirm);
        mBtnCancel = (Button) view.findViewById(R.id.button_cancel);
        mTextWeekday = (TextView) view.findViewById(R.id.text_weekday);
        mTimePicker = (TimePicker) view.findViewById(R.id.time_picker_plan);

        //得到当前对话框的Window对象
        Window dialogWindow = getWindow();
        //获取对话框当前的参数值
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置宽度
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        lp.width = (int) (d.widthPixels * 0.9);
        //设置显示位置
        lp.gravity = Gravity.CENTER;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        //设置当前布局背景为透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    void init() {
        mTimePicker.setIs24HourView(true);
        // Built from the strings as passed, so inputs "9" and "5" give "9:5" until the picker
        // changes. hour and minute must parse as integers, or Integer.valueOf throws
        // NumberFormatException.
        mSelectedTime = mHour+":"+mMinute;
        mTimePicker.setCurrentHour(Integer.valueOf(mHour));
        mTimePicker.setCurrentMinute(Integer.valueOf(mMinute));
        mTextWeekday.setText(mWeekDay);
    }
    void initListener() {
        mBtnConfirm.setOnClickListener(new clickListener());
        mBtnCancel.setOnClickListener(new clickListener());
        mTimePicker.setOnTimeChangedListener(onChangedListener);

    }

    private TimePicker.OnTimeChangedListener onChangedListener = new TimePicker.OnTimeChangedListener() {
        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            // Single digits get a leading zero; for example, hour 7 and minute 5 give mHour "07",
            // mMinute "05" and mSelectedTime "07:05".
            if (hourOfDay < 10) {
                mHour = "0" + hourOfDay;
            } else {
                mHour = "" + hourOfDay;
            }
            if (minute < 10) {
                mMinute = "0" + minute;
            } else {
                mMinute = "" + minute;
            }
            mSelectedTime = mHour+":"+mMinute;
        }
    };
    private ClickListenerInterface clickListenerInterface;
    public interface ClickListenerInterface {
        void setTime(String time);
        void doCancel();
    }
    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                // The listener is called without a null check, so setClicklistener must run before
                // confirm or cancel is tapped.
                case R.id.button_confirm:
                    if (!mSelectedTime.equals("")) {
                        clickListenerInterface.setTime(mSelectedTime);
                    }
                    break;
                case R.id.button_cancel:
                    clickListenerInterface.doCancel();
                    break;
                default:
                    break;
            }
        }
    }
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
