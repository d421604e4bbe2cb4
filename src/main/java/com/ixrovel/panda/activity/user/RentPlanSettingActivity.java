/*
 * Lets the user edit a parking lock's weekly rental plan, with one end time and one on/off switch
 * for each weekday from Monday to Sunday. onCreate reads the lock in use and its idle ranges from
 * UserInfoModel, binds the views and attaches listeners. It then fills in the area label, this
 * week's dates, the stored end times and the switch states. Tapping a row's end time opens
 * ModifyRentEndTimeDialog, and the chosen time is written back to that row through the shared
 * mWeekDayFlag. The commit button rebuilds mIdleRanges from the seven rows and sends it with
 * ChangeLockIdleRequest, whose listener closes the screen on success or reports the error code.
 */
package com.ixrovel.panda.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.activity.setting.RentHelpActivity;
import com.ixrovel.panda.dialog.ModifyRentEndTimeDialog;
import com.ixrovel.panda.dialog.NetAbnormalDialog;
import com.ixrovel.panda.entity.LockIdleRange;
import com.ixrovel.panda.model.LockInfoModel;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.net.http.model.IDataStatusChangedListener;
import com.ixrovel.panda.request.ChangeLockIdleRequest;
import com.ixrovel.panda.response.ChangeLockIdleResponse;
import com.ixrovel.panda.util.DateUtil;
import com.ixrovel.panda.util.StringUtil;
import com.ixrovel.panda.util.ToastUtil;
import com.ixrovel.panda.view.SwitchButton;

import java.util.List;

/**
 * @description 设置地锁闲置时间
 */

public class RentPlanSettingActivity extends BaseActivity {

    ImageView mImgPlanBack;
    TextView mTextLockAreaName;
    TextView mTextLockLocation;
    TextView mTextPlanInstruction;
    TextView mTextMonday;
    TextView mTextTuesday;
    TextView mTextWednesday;
    TextView mTextThursday;
    TextView mTextFriday;
    TextView mTextSaturday;
    TextView mTextSunday;
    TextView mTextDateMonday;
    TextView mTextDateTuesday;
    TextView mTextDateWednesday;
    TextView mTextDateThursday;
    TextView mTextDateFriday;
    TextView mTextDateSaturday;
    TextView mTextDateSunday;
    /**
     * The end-time labels hold the time as colon-separated text such as "18:30:00". getHour,
     * getMinutes and revertEndTime split that text on colons, so the label text itself is the
     * value that gets submitted.
     */
    TextView mTextEndtimeMonday;
    TextView mTextEndtimeTuesday;
    TextView mTextEndtimeWednesday;
    TextView mTextEndtimeThursday;
    TextView mTextEndtimeFriday;
    TextView mTextEndtimeSaturday;
    TextView mTextEndtimeSunday;
    /**
     * A checked switch stands for effectiveFlag "0" both on load (setSwitch) and on submit
     * (getEffectiveFlag). Its listener greys the row and makes the end time unclickable.
     */
    SwitchButton mSwitchMonday;
    SwitchButton mSwitchTuesday;
    SwitchButton mSwitchWednesday;
    SwitchButton mSwitchThursday;
    SwitchButton mSwitchFriday;
    SwitchButton mSwitchSaturday;
    SwitchButton mSwitchSunday;
    TextView mTextRentHelp;
    Button mBtnPlanCommit;
    UserInfoModel mUserInfo;
    LockInfoModel mCurrentLockInfo;
    /**
     * Filled from the lock model on create, then cleared and refilled with exactly seven entries,
     * Monday to Sunday, each time commit is tapped.
     */
    List<LockIdleRange> mIdleRanges;
    /**
     * Assigned in onResume, not onCreate. onResume always runs before the user can tap commit, so
     * every range and request built on commit carries it.
     */
    String mLockId;
    /**
     * Day number from 1 (Monday) to 7 (Sunday) of the end time most recently tapped. getWeekDay
     * sets it and setEndTime reads it. It stays 0 until the first tap.
     */
    int mWeekDayFlag;
    /**
     * The seven range objects are created once in initData and overwritten field by field on each
     * commit, so a second commit reuses the same objects instead of creating new ones.
     */
    LockIdleRange mRangeMonday;
    LockIdleRange mRangeTuesday;
    LockIdleRange mRangeWednesday;
    LockIdleRange mRangeThursday;
    LockIdleRange mRangeFriday;
    LockIdleRange mRangeSaturday;
    LockIdleRange mRangeSunday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_plan_setting_activity);
        mUserInfo = UserInfoModel.getInstance();
        // The lock currently in use supplies the area labels, the lock id and the stored idle
        // ranges shown on this screen.
        mCurrentLockInfo = UserInfoModel.getInstance().getUsingLockInfoModel(this);
        mIdleRanges = mCurrentLockInfo.getIdleRanges();
        // Order matters here. Views must be bound before listeners are attached to them. Listeners
        // are attached before initData, so if the switches notify on setChecked, the states set in
        // setSwitch already grey their rows. Those setClickable(false) calls then also land after
        // setOnClickListener has made the labels clickable.
        initView();
        initListener();
        initData();
    }

    private void initData() {
        setLockArea();
        // Html.fromHtml renders the "(weekly cycle)" suffix in grey #999999 after the black
        // instruction text.
        mTextPlanInstruction.setText(Html.fromHtml("停车位出租结束时间设定<font color=#999999>（每周循环）</font>"));
        setWeekDate();
        setWeekTime();
        setSwitch();

        // 为提交设置request
        mRangeMonday = new LockIdleRange();
        mRangeTuesday = new LockIdleRange();
        mRangeWednesday = new LockIdleRange();
        mRangeThursday = new LockIdleRange();
        mRangeFriday = new LockIdleRange();
        mRangeSaturday = new LockIdleRange();
        mRangeSunday = new LockIdleRange();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume from the same lock info object read in onCreate.
        mLockId = mCurrentLockInfo.getLockId();
    }

    /**
     * 设置地锁属性
     */
    private void setLockArea() {
        // The storey prefix is used only when the storey is neither null nor empty. For example,
        // with an empty storey and areaId 12 the location reads "12号"; otherwise
        // StringUtil.setStoreyString(storey) is placed before "12号".
        if (!(TextUtils.equals(mCurrentLockInfo.getStorey(), null) || TextUtils.equals(mCurrentLockInfo.getStorey(), ""))) {
            mTextLockAreaName.setText(mCurrentLockInfo.getAreaName());
            mTextLockLocation.setText(StringUtil.setStoreyString(mCurrentLockInfo.getStorey()) + mCurrentLockInfo.getAreaId() + "号");
        } else {
            mTextLockAreaName.setText(mCurrentLockInfo.getAreaName());
            mTextLockLocation.setText(mCurrentLockInfo.getAreaId()+"号");
        }
    }

    private void setWeekDate(){
        // Each date label gets the matching weekday's date as computed by DateUtil.
        mTextDateMonday.setText(DateUtil.getDateMonday());
        mTextDateTuesday.setText(DateUtil.getDateTuesday());
        mTextDateWednesday.setText(DateUtil.getDateWednesday());
        mTextDateThursday.setText(DateUtil.getDateThursday());
        mTextDateFriday.setText(DateUtil.getDateFriday());
        mTextDateSaturday.setText(DateUtil.getDateSaturday());
        mTextDateSunday.setText(DateUtil.getDateSunday());
    }

    /**
     * 设置闲置时间段
     */
    private void setWeekTime(){
        // An empty list leaves every end-time label with its layout text.
        if (!mIdleRanges.isEmpty()){
            for (LockIdleRange ranges: mIdleRanges){
                // Day strings "1" to "7" map to Monday through Sunday, and ":00" is appended as
                // seconds, so a stored endTime "18:30" shows as "18:30:00". An entry with an empty
                // endTime is skipped. If two entries share a day, the later one wins.
                if (TextUtils.equals(ranges.day, "1") && !TextUtils.equals(ranges.endTime, "")){
                    mTextEndtimeMonday.setText(ranges.endTime+":00");
                }
                if (TextUtils.equals(ranges.day, "2") && !TextUtils.equals(ranges.endTime, "")) {
                    mTextEndtimeTuesday.setText(ranges.endTime + ":00");
                }
                if (TextUtils.equals(ranges.day, "3") && !TextUtils.equals(ranges.endTime, "")) {
                    mTextEndtimeWednesday.setText(ranges.endTime + ":00");
                }
                if (TextUtils.equals(ranges.day, "4") && !TextUtils.equals(ranges.endTime, "")) {
                    mTextEndtimeThursday.setText(ranges.endTime + ":00");
                }
                if (TextUtils.equals(ranges.day, "5") && !TextUtils.equals(ranges.endTime, "")) {
                    mTextEndtimeFriday.setText(ranges.endTime + ":00");
                }
                if (TextUtils.equals(ranges.day, "6") && !TextUtils.equals(ranges.endTime, "")) {
                    mTextEndtimeSaturday.setText(ranges.endTime + ":00");
                }
                if (TextUtils.equals(ranges.day, "7") && !TextUtils.equals(ranges.endTime, "")) {
                    mTextEndtimeSunday.setText(ranges.endTime + ":00");
                }
            }
        }
    }

    /**
     * 设置闲置时段开关
     * effectiveFlag	是否启用，1为停用
     */

    private void setSwitch(){
        if (!mIdleRanges.isEmpty()) {
            for (LockIdleRange ranges : mIdleRanges) {
                // effectiveFlag "0" turns the switch on. Days with any other flag, or with no
                // entry at all, keep the switch's initial state.
                if (TextUtils.equals(ranges.day, "1") && TextUtils.equals(ranges.effectiveFlag, "0")) {
                    mSwitchMonday.setChecked(true);
                }
                if (TextUtils.equals(ranges.day, "2") && TextUtils.equals(ranges.effectiveFlag, "0")) {
                    mSwitchTuesday.setChecked(true);
                }
                if (TextUtils.equals(ranges.day, "3") && TextUtils.equals(ranges.effectiveFlag, "0")) {
                    mSwitchWednesday.setChecked(true);
                }
                if (TextUtils.equals(ranges.day, "4") && TextUtils.equals(ranges.effectiveFlag, "0")) {
                    mSwitchThursday.setChecked(true);
                }
                if (TextUtils.equals(ranges.day, "5") && TextUtils.equals(ranges.effectiveFlag, "0")) {
                    mSwitchFriday.setChecked(true);
                }
                if (TextUtils.equals(ranges.day, "6") && TextUtils.equals(ranges.effectiveFlag, "0")) {
                    mSwitchSaturday.setChecked(true);
                }
                if (TextUtils.equals(ranges.day, "7") && TextUtils.equals(ranges.effectiveFlag, "0")) {
                    mSwitchSunday.setChecked(true);
                }
            }
        } else {
            // With no stored ranges at all, every day starts switched on, and so would be
            // submitted with flag "0" unless the user changes it.
            mSwitchMonday.setChecked(true);
            mSwitchTuesday.setChecked(true);
            mSwitchWednesday.setChecked(true);
            mSwitchThursday.setChecked(true);
            mSwitchFriday.setChecked(true);
            mSwitchSaturday.setChecked(true);
            mSwitchSunday.setChecked(true);
        }
    }

    private void initView(){
        mImgPlanBack = (ImageView)findViewById(R.id.image_plan_back);
        mTextLockAreaName = (TextView)findViewById(R.id.text_lock_areaname);
        mTextLockLocation = (TextView)findViewById(R.id.text_lock_location);
        mTextPlanInstruction = (TextView)findViewById(R.id.text_plan_instruction);
        mTextMonday = (TextView)findViewById(R.id.text_Monday);
        mTextTuesday = (TextView)findViewById(R.id.text_Tuesday);
        mTextWednesday = (TextView)findViewById(R.id.text_Wednesday);
        mTextThursday = (TextView)findViewById(R.id.text_Thursday);
        mTextFriday = (TextView)findViewById(R.id.text_Friday);
        mTextSaturday = (TextView)findViewById(R.id.text_Saturday);
        mTextSunday = (TextView)findViewById(R.id.text_Sunday);
        mTextDateMonday = (TextView)findViewById(R.id.text_date_Monday);
        mTextDateTuesday = (TextView)findViewById(R.id.text_date_Tuesday);
        mTextDateWednesday = (TextView)findViewById(R.id.text_date_Wednesday);
        mTextDateThursday = (TextView)findViewById(R.id.text_date_Thursday);
        mTextDateFriday = (TextView)findViewById(R.id.text_date_Friday);
        mTextDateSaturday = (TextView)findViewById(R.id.text_date_Saturday);
        mTextDateSunday = (TextView)findViewById(R.id.text_date_Sunday);
        mTextEndtimeMonday = (TextView)findViewById(R.id.text_endtime_Monday);
        mTextEndtimeTuesday = (TextView)findViewById(R.id.text_endtime_Tuesday);
        mTextEndtimeWednesday = (TextView)findViewById(R.id.text_endtime_Wednesday);
        mTextEndtimeThursday = (TextView)findViewById(R.id.text_endtime_Thursday);
        mTextEndtimeFriday = (TextView)findViewById(R.id.text_endtime_Friday);
        mTextEndtimeSaturday = (TextView)findViewById(R.id.text_endtime_Saturday);
        mTextEndtimeSunday = (TextView)findViewById(R.id.text_endtime_Sunday);
        mSwitchMonday = (SwitchButton)findViewById(R.id.switch_Monday);
        mSwitchTuesday = (SwitchButton)findViewById(R.id.switch_Tuesday);
        mSwitchWednesday = (SwitchButton)findViewById(R.id.switch_Wednesday);
        mSwitchThursday = (SwitchButton)findViewById(R.id.switch_Thursday);
        mSwitchFriday = (SwitchButton)findViewById(R.id.switch_Friday);
        mSwitchSaturday = (SwitchButton)findViewById(R.id.switch_Saturday);
        mSwitchSunday = (SwitchButton)findViewById(R.id.switch_Sunday);
        mTextRentHelp = (TextView)findViewById(R.id.text_rent_help);
        // The help link is drawn as underlined text in colour #4aa7dd.
        mTextRentHelp.setText(Html.fromHtml("<font color = #4aa7dd><u>如何出租停车位？</u></font>"));
        mBtnPlanCommit = (Button)findViewById(R.id.button_plan_commit);
    }

    private void initListener(){
        mImgPlanBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The seven switch listeners are identical apart from their row. Checked greys out the
        // weekday, date and end-time labels; unchecked restores the edit_text colour.
        mSwitchMonday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mTextMonday.setTextColor(getResources().getColor(R.color.color_grey));
                    mTextDateMonday.setTextColor(getResources().getColor(R.color.color_grey));
                    mTextEndtimeMonday.setTextColor(getResources().getColor(R.color.color_grey));
                    // Inside each branch isChecked is fixed, so this makes the end time clickable
                    // only while the switch is off.
                    mTextEndtimeMonday.setClickable(isChecked?false:true);
                }else{
                    mTextMonday.setTextColor(getResources().getColor(R.color.edit_text));
                    mTextDateMonday.setTextColor(getResources().getColor(R.color.edit_text));
                    mTextEndtimeMonday.setTextColor(getResources().getColor(R.color.edit_text));
                    mTextEndtimeMonday.setClickable(isChecked?false:true);
                }
            }
        });

        mSwitchTuesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mTextTuesday.setTextColor(getResources().getColor(R.color.color_grey));
                    mTextDateTuesday.setTextColor(getResources().getColor(R.color.color_grey));
                    mTextEndtimeTuesday.setTextColor(getResources().getColor(R.color.color_grey));
                    mTextEndtimeTuesday.setClickable(isChecked?false:true);
                }else{
                    mTextTuesday.setTextColor(getResources().getColor(R.color.edit_text));
                    mTextDateTuesday.setTextColor(getResources().getColor(R.color.edit_text));
                    mTextEndtimeTuesday.setTextColor(getResources().getColor(R.color.edit_text));
                    mTextEndtimeTuesday.setClickable(isChecked?false:true);
                }
            }
        });

        mSwitchWednesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mTextWednesday.setTextColor(getResources().getColor(R.color.color_grey));
                    mTextDateWednesday.setTextColor(getResources().getColor(R.color.color_grey));
                    mTextEndtimeWednesday.setTextColor(getResources().getColor(R.color.color_grey));
                    mTextEndtimeWednesday.setClickable(isChecked?false:true);
                }else{
                    mTextWednesday.setTextColor(getResources().getColor(R.color.edit_text));
                    mTextDateWednesday.setTextColor(getResources().getColor(R.color.edit_text));
                    mTextEndtimeWednesday.setTextColor(getResources().getColor(R.color.edit_text));
                    mTextEndtimeWednesday.setClickable(isChecked?false:true);
                }
            }
        });

        mSwitchThursday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mTextThursday.setTextColor(getResources().getColor(R.color.color_grey));
                    mTextDateThursday.setTextColor(getResources().getColor(R.color.color_grey));
                    mTextEndtimeThursday.setTextColor(getResources().getColor(R.color.color_grey));
                    mTextEndtimeThursday.setClickable(isChecked?false:true);
                }else{
                    mTextThursday.setTextColor(getResources().getColor(R.color.edit_text));
                    mTextDateThursday.setTextColor(getResources().getColor(R.color.edit_text));
                    mTextEndtimeThursday.setTextColor(getResources().getColor(R.color.edit_text));
                    mTextEndtimeThursday.setClickable(isChecked?false:true);
                }
            }
        });

        mSwitchFriday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mTextFriday.setTextColor(getResources().getColor(R.color.color_grey));
                    mTextDateFriday.setTextColor(getResources().getColor(R.color.color_grey));
                    mTextEndtimeFriday.setTextColor(getResources().getColor(R.color.color_grey));
                    mTextEndtimeFriday.setClickable(isChecked?false:true);
                }else{
                    mTextFriday.setTextColor(getResources().getColor(R.color.edit_text));
                    mTextDateFriday.setTextColor(getResources().getColor(R.color.edit_text));
                    mTextEndtimeFriday.setTextColor(getResources().getColor(R.color.edit_text));
                    mTextEndtimeFriday.setClickable(isChecked?false:true);
                }
            }
        });

        mSwitchSaturday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mTextSaturday.setTextColor(getResources().getColor(R.color.color_grey));
                    mTextDateSaturday.setTextColor(getResources().getColor(R.color.color_grey));
                    mTextEndtimeSaturday.setTextColor(getResources().getColor(R.color.color_grey));
                    mTextEndtimeSaturday.setClickable(isChecked?false:true);
                }else{
                    mTextSaturday.setTextColor(getResources().getColor(R.color.edit_text));
                    mTextDateSaturday.setTextColor(getResources().getColor(R.color.edit_text));
                    mTextEndtimeSaturday.setTextColor(getResources().getColor(R.color.edit_text));
                    mTextEndtimeSaturday.setClickable(isChecked?false:true);
                }
            }
        });

        mSwitchSunday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mTextSunday.setTextColor(getResources().getColor(R.color.color_grey));
                    mTextDateSunday.setTextColor(getResources().getColor(R.color.color_grey));
                    mTextEndtimeSunday.setTextColor(getResources().getColor(R.color.color_grey));
                    mTextEndtimeSunday.setClickable(isChecked?false:true);
                }else{
                    mTextSunday.setTextColor(getResources().getColor(R.color.edit_text));
                    mTextDateSunday.setTextColor(getResources().getColor(R.color.edit_text));
                    mTextEndtimeSunday.setTextColor(getResources().getColor(R.color.edit_text));
                    mTextEndtimeSunday.setClickable(isChecked?false:true);
                }
            }
        });

        // Java evaluates arguments left to right, so getWeekDay sets mWeekDayFlag before the
        // dialog exists. setEndTime later relies on that flag to know which row to update. All
        // seven end-time listeners share this pattern.
        mTextEndtimeMonday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showModifyEndTimeDialog(getWeekDay(v), getHour(v), getMinutes(v));
            }
        });

        mTextEndtimeTuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showModifyEndTimeDialog(getWeekDay(v), getHour(v), getMinutes(v));
            }
        });

        mTextEndtimeWednesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showModifyEndTimeDialog(getWeekDay(v), getHour(v), getMinutes(v));
            }
        });

        mTextEndtimeThursday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showModifyEndTimeDialog(getWeekDay(v), getHour(v), getMinutes(v));
            }
        });

        mTextEndtimeFriday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showModifyEndTimeDialog(getWeekDay(v), getHour(v), getMinutes(v));
            }
        });

        mTextEndtimeSaturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showModifyEndTimeDialog(getWeekDay(v), getHour(v), getMinutes(v));
            }
        });

        mTextEndtimeSunday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showModifyEndTimeDialog(getWeekDay(v), getHour(v), getMinutes(v));
            }
        });

        mTextRentHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rental help screen without finishing this one, so back returns to the
                // unsaved plan.
                Intent intent = new Intent(RentPlanSettingActivity.this, RentHelpActivity.class);
                startActivity(intent);
            }
        });

        mBtnPlanCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps the list at seven entries. Without it, a second commit, for
                // example after a "451" reply, would append another seven and send fourteen.
                mIdleRanges.clear();
                addWeekIdleRanges();
                changeIdleRanges();
            }
        });
    }

    // 将闲置时段集合 封装方法
    private void addWeekIdleRanges(){
        // The seven ranges must be filled from the views before they are added, since the add
        // calls only insert references to these objects.
        getMondayRange();
        getTuesdayRange();
        getWednesdayRange();
        getThursdayRange();
        getFridayRange();
        getSaturdayRange();
        getSundayRange();

        mIdleRanges.add(mRangeMonday);
        mIdleRanges.add(mRangeTuesday);
        mIdleRanges.add(mRangeWednesday);
        mIdleRanges.add(mRangeThursday);
        mIdleRanges.add(mRangeFriday);
        mIdleRanges.add(mRangeSaturday);
        mIdleRanges.add(mRangeSunday);
    }


    // 分别从TextView设置 闲置时段
    private void getMondayRange(){
        mRangeMonday.lockId = mLockId;
        mRangeMonday.day = "1";
        // Every range starts at midnight. Only the end time and the on/off flag come from the
        // screen.
        mRangeMonday.startTime = "00:00";
        // The label text "18:30:00" becomes "18:30" before submission.
        mRangeMonday.endTime = revertEndTime(mTextEndtimeMonday.getText().toString());
        mRangeMonday.effectiveFlag = getEffectiveFlag(mSwitchMonday);
    }

    private void getTuesdayRange(){
        mRangeTuesday.lockId = mLockId;
        mRangeTuesday.day = "2";
        mRangeTuesday.startTime = "00:00";
        mRangeTuesday.endTime = revertEndTime(mTextEndtimeTuesday.getText().toString());
        mRangeTuesday.effectiveFlag = getEffectiveFlag(mSwitchTuesday);
    }
    private void getWednesdayRange(){
        mRangeWednesday.lockId = mLockId;
        mRangeWednesday.day = "3";
        mRangeWednesday.startTime = "00:00";
        mRangeWednesday.endTime = revertEndTime(mTextEndtimeWednesday.getText().toString());
        mRangeWednesday.effectiveFlag = getEffectiveFlag(mSwitchWednesday);
    }
    private void getThursdayRange(){
        mRangeThursday.lockId = mLockId;
        mRangeThursday.day = "4";
        mRangeThursday.startTime = "00:00";
        mRangeThursday.endTime = revertEndTime(mTextEndtimeThursday.getText().toString());
        mRangeThursday.effectiveFlag = getEffectiveFlag(mSwitchThursday);
    }
    private void getFridayRange(){
        mRangeFriday.lockId = mLockId;
        mRangeFriday.day = "5";
        mRangeFriday.startTime = "00:00";
        mRangeFriday.endTime = revertEndTime(mTextEndtimeFriday.getText().toString());
        mRangeFriday.effectiveFlag = getEffectiveFlag(mSwitchFriday);
    }

    private void getSaturdayRange(){
        mRangeSaturday.lockId = mLockId;
        mRangeSaturday.day = "6";
        mRangeSaturday.startTime = "00:00";
        mRangeSaturday.endTime = revertEndTime(mTextEndtimeSaturday.getText().toString());
        mRangeSaturday.effectiveFlag = getEffectiveFlag(mSwitchSaturday);
    }
    private void getSundayRange(){
        mRangeSunday.lockId = mLockId;
        mRangeSunday.day = "7";
        mRangeSunday.startTime = "00:00";
        mRangeSunday.endTime = revertEndTime(mTextEndtimeSunday.getText().toString());
        mRangeSunday.effectiveFlag = getEffectiveFlag(mSwitchSunday);
    }

    /**
     * Keeps the first two colon-separated parts and drops the seconds, e.g. "07:05:00" becomes
     * "07:05". The text needs at least one colon, otherwise indexing hms[1] throws.
     */
    private String revertEndTime(String endTime){
        String hms[]= endTime.split(":");
        return hms[0]+":"+hms[1];
    }

    private String getEffectiveFlag(SwitchButton button){
        // Checked maps to "0" and unchecked to "1", matching the reading in setSwitch.
        return button.isChecked()?"0":"1";
    }


    /**
     * The weekday label, hour and minute come from the tapped row and are passed to the dialog as
     * its starting values.
     */
    private void showModifyEndTimeDialog(String weekday, String hour, String minute){
        final ModifyRentEndTimeDialog dialog = new ModifyRentEndTimeDialog(this, weekday, hour, minute);
        dialog.setClicklistener(new ModifyRentEndTimeDialog.ClickListenerInterface() {
            @Override
            public void setTime(String time) {
                // The dialog hands back the chosen time without seconds; setEndTime adds ":00" and
                // writes it to the row named by mWeekDayFlag.
                dialog.dismiss();
                setEndTime(time);
            }

            @Override
            public void doCancel() {
                // Cancelling only dismisses the dialog, so the row keeps its previous time.
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns the Chinese weekday label for the tapped end-time view and, as a side effect,
     * records its day number in mWeekDayFlag. A view id outside these seven returns null and
     * leaves the flag unchanged.
     */
    private String getWeekDay(View view){
        String weekday = null;
        switch (view.getId()){
            case R.id.text_endtime_Monday:
                mWeekDayFlag = 1;
                weekday = "周一";
                break;
            case R.id.text_endtime_Tuesday:
                mWeekDayFlag = 2;
                weekday = "周二";
                break;
            case R.id.text_endtime_Wednesday:
                mWeekDayFlag = 3;
                weekday = "周三";
                break;
            case R.id.text_endtime_Thursday:
                mWeekDayFlag = 4;
                weekday = "周四";
                break;
            case R.id.text_endtime_Friday:
                mWeekDayFlag = 5;
                weekday = "周五";
                break;
            case R.id.text_endtime_Saturday:
                mWeekDayFlag = 6;
                weekday = "周六";
                break;
            case R.id.text_endtime_Sunday:
                mWeekDayFlag = 7;
                weekday = "周日";
                break;
        }
        return weekday;
    }

    /**
     * Returns the text before the first colon of the tapped row's label, e.g. "18" from
     * "18:30:00", or null for an unknown view id.
     */
    String getHour(View view){
        String hour = null;
        switch (view.getId()){
            case R.id.text_endtime_Monday:
                hour = mTextEndtimeMonday.getText().toString().split(":")[0];
                break;
            case R.id.text_endtime_Tuesday:
                hour = mTextEndtimeTuesday.getText().toString().split(":")[0];
                break;
            case R.id.text_endtime_Wednesday:
                hour = mTextEndtimeWednesday.getText().toString().split(":")[0];
                break;
            case R.id.text_endtime_Thursday:
                hour = mTextEndtimeThursday.getText().toString().split(":")[0];
                break;
            case R.id.text_endtime_Friday:
                hour = mTextEndtimeFriday.getText().toString().split(":")[0];
                break;
            case R.id.text_endtime_Saturday:
                hour = mTextEndtimeSaturday.getText().toString().split(":")[0];
                break;
            case R.id.text_endtime_Sunday:
                hour = mTextEndtimeSunday.getText().toString().split(":")[0];
                break;
        }
        return hour;
    }

    /**
     * Returns the text between the first and second colons, e.g. "30" from "18:30:00". The label
     * must contain a colon, otherwise the [1] index throws.
     */
    String getMinutes(View view){
        String minute = null;
        switch (view.getId()){
            case R.id.text_endtime_Monday:
                minute = mTextEndtimeMonday.getText().toString().split(":")[1];
                break;
            case R.id.text_endtime_Tuesday:
                minute = mTextEndtimeTuesday.getText().toString().split(":")[1];
                break;
            case R.id.text_endtime_Wednesday:
                minute = mTextEndtimeWednesday.getText().toString().split(":")[1];
                break;
            case R.id.text_endtime_Thursday:
                minute = mTextEndtimeThursday.getText().toString().split(":")[1];
                break;
            case R.id.text_endtime_Friday:
                minute = mTextEndtimeFriday.getText().toString().split(":")[1];
                break;
            case R.id.text_endtime_Saturday:
                minute = mTextEndtimeSaturday.getText().toString().split(":")[1];
                break;
            case R.id.text_endtime_Sunday:
                minute = mTextEndtimeSunday.getText().toString().split(":")[1];
                break;
        }
        return minute;
    }

    /**
     * Writes the picked time with ":00" seconds into the row chosen by mWeekDayFlag, so "07:15"
     * shows as "07:15:00". A flag of 0, meaning no row was tapped yet, changes nothing.
     */
    private void setEndTime(String endTime){
        switch (mWeekDayFlag){
            case 1:
                mTextEndtimeMonday.setText(endTime+":00");
                break;
            case 2:
                mTextEndtimeTuesday.setText(endTime+":00");
                break;
            case 3:
                mTextEndtimeWednesday.setText(endTime+":00");
                break;
            case 4:
                mTextEndtimeThursday.setText(endTime+":00");
                break;
            case 5:
                mTextEndtimeFriday.setText(endTime+":00");
                break;
            case 6:
                mTextEndtimeSaturday.setText(endTime+":00");
                break;
            case 7:
                mTextEndtimeSunday.setText(endTime+":00");
                break;
        }
    }

    /**
     * Holds the most recent request. Each send replaces it with a new instance.
     */
    private ChangeLockIdleRequest mChangeLockIdleRequest;
    private IDataStatusChangedListener<ChangeLockIdleResponse> mChangeLockIdleListener = new IDataStatusChangedListener<ChangeLockIdleResponse>() {
        @Override
        public void onDataStatusChanged(BaseRequest<ChangeLockIdleResponse> data, ChangeLockIdleResponse response, int dataStatus, Throwable e) {
            // The loading indicator started in changeIdleRanges is hidden before any outcome is
            // handled.
            hideLoading();
            // A null response is treated as a network failure and opens a dialog that can resend
            // the same ranges.
            if (response == null) {
                showNetAbnormalDialog();
            } else if ("200".equalsIgnoreCase(response.errNo)) {
                ToastUtil.showCustomToast(RentPlanSettingActivity.this, "更改出租计划成功", true);
                finish();
            } else if ("444".equalsIgnoreCase(response.errNo)) {
                ToastUtil.showToast(RentPlanSettingActivity.this, "地锁不存在");
            } else if ("451".equalsIgnoreCase(response.errNo)) {
                ToastUtil.showToast(RentPlanSettingActivity.this, "无效的空闲时段");
            } else {
                // Any other error code is passed to the shared handling in BaseActivity.
                errProc(response);
            }
        }
    };

    private void showNetAbnormalDialog(){
        final NetAbnormalDialog mDialog = new NetAbnormalDialog(this);
        mDialog.setClicklistener(new NetAbnormalDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                mDialog.dismiss();
            }

            @Override
            public void doCancel() {
                // This button resends mIdleRanges as already built by the last commit, without
                // reading the views again, and then dismisses the dialog.
                changeIdleRanges();
                mDialog.dismiss();
            }
        });
    }

    private void changeIdleRanges(){
        // A new request is built on every send from the current lock id and list.
        mChangeLockIdleRequest = new ChangeLockIdleRequest(this, mLockId, mIdleRanges);
        mChangeLockIdleRequest.get(mChangeLockIdleListener);
        // The loading indicator is shown after the request is issued; mChangeLockIdleListener
        // hides it when the reply arrives.
        sendLoadingMsg();
    }

}
