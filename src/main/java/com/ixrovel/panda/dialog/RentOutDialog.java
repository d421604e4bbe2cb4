/*
 * Shows a centered dialog that cannot be cancelled. It displays a rent-out date, a time and an
 * optional reward message, and passes four taps to a listener the caller supplies. The constructor
 * stores the reward message and context, then calls show() itself, which runs onCreate: the layout
 * is inflated, views are bound, the window is sized and click handlers are wired. The date and
 * time setters touch views that exist only after onCreate has run, so they work only when a
 * non-null context was passed to the constructor.
 */
package com.ixrovel.panda.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.entity.RewardInfo;

public class RentOutDialog extends Dialog {
    private Button mBtnCancel;
    private Button mBtnConfirm;
    private ImageView mImgChange;
    /**
     * Stays null until setClicklistener is called. Each handler reads it at tap time and ignores
     * the tap while it is null, so the listener can be attached after the dialog is already
     * showing.
     */
    private ClickListenerInterface mListener;
    private TextView mTextRentoutDate;
    private TextView mTextRentoutState;
    private TextView mTextRentoutTime;
    
    //产权奖励描述
    String mRewardMsg;
    /**
     * Shown only when mRewardMsg is non-empty and hidden with GONE otherwise, so it takes no space
     * when there is no reward text.
     */
    TextView mRewardMsgText;

    /**
     * doConfirm and doCancel come from the two buttons, doRentoutState from the underlined state
     * text and doRentoutChange from the change image. No handler dismisses the dialog, so the
     * listener has to do it.
     */
    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
        
        void doRentoutState();
        
        void doRentoutChange();
    }

    private Context context;

    /**
     * mRewardMsg and context must be assigned before show(), because show() runs onCreate, which
     * inflates with context and reads mRewardMsg. A null or empty rewardMsg leaves mRewardMsg
     * null.
     */
    public RentOutDialog(Context context, RewardInfo rewardInfo) {
        super(context);
        if (context != null) {
            if (rewardInfo != null && !TextUtils.isEmpty(rewardInfo.rewardMsg)) {
                mRewardMsg = rewardInfo.rewardMsg;
            }
            this.context = context;
            show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before initView reaches setContentView, because the platform requires window
        // features to be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches do not close the dialog; only the listener's callbacks
        // can close it.
        setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rent_out, null);
        initView(view);
        initListeners();
    }

    private void initView(View view) {
        mBtnConfirm = (Button) view.findViewById(R.id.button_confirm);
        mBtnCancel = (Button) view.findViewById(R.id.button_concel);
        mTextRentoutState = (TextView) view.findViewById(R.id.text_rentout_state);
        // setFlags replaces the paint's whole flag set with the underline flag alone, rather than
        // adding it.
        mTextRentoutState.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTextRentoutTime = (TextView) view.findViewById(R.id.text_rentout_time);
        mTextRentoutDate = (TextView) view.findViewById(R.id.text_rentout_date);
        mImgChange = (ImageView) view.findViewById(R.id.img_rentout_change);
        
        mRewardMsgText = (TextView) view.findViewById(R.id.textview_reward_msg);
        if (!TextUtils.isEmpty(mRewardMsg)) {
            mRewardMsgText.setText(mRewardMsg);
            mRewardMsgText.setVisibility(View.VISIBLE);
        } else {
            mRewardMsgText.setVisibility(View.GONE);
        }
        
        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // The width is 90 percent of the screen width, truncated to an int; a 720-pixel-wide
        // screen gives 648.
        lp.width = (int) (d.widthPixels * 0.9); // 宽度设置为屏幕的0.9
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // A transparent window background lets the inflated layout's own background and shape show
        // through.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void initListeners() {
        mTextRentoutState.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.doRentoutState();
                }
            }
        });
        mImgChange.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.doRentoutChange();
                }
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.doCancel();
                }
            }
        });
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.doConfirm();
                }
            }
        });
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        mListener = clickListenerInterface;
    }

    /**
     * Requires that onCreate has already bound mTextRentoutTime.
     */
    public void setRentoutTime(String time) {
        mTextRentoutTime.setText(time);
    }

    /**
     * Requires that onCreate has already bound mTextRentoutDate.
     */
    public void setRentoutDate(String date) {
        mTextRentoutDate.setText(date);
    }

    /**
     * Joins the date text, one space and the time text. A date of "tomorrow" with a time of
     * "08:00-18:00" gives "tomorrow 08:00-18:00", and two empty fields give a single space.
     */
    public String getRentoutDateTime() {
        return mTextRentoutDate.getText() + " " + mTextRentoutTime.getText();
    }
}
