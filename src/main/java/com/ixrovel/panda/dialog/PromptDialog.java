/*
 * Base for the app's prompts. A subclass passes a layout and may override initContent to find its
 * own views. Callers register one ClickListenerInterface through setClicklistener, and onClick
 * dispatches to it by button ID. The view build happens once: either early, from a subclass
 * constructor, or from onCreate.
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

import com.ixrovel.panda.R;

/**
 * 提示对话框：无标题、不可取消、宽度为屏幕的90%、居中、背景透明。
 * button_confirm调用doConfirm，布局中有button_cancel时它调用doCancel；按钮不关闭对话框，
 * 除非子类设置了mDismissOnClick（先关闭再调用）。
 * 视图在onCreate中（第一次show()时）创建；要在show()之前读写视图的子类在构造时调用initView()。
 */
public class PromptDialog extends Dialog {
    private final int mLayoutId;
    protected boolean mDismissOnClick;
    /**
     * Set at the start of initView, so whichever path triggers the build first, onCreate does not
     * repeat it.
     */
    private boolean mViewCreated;

    public PromptDialog(Context context, int layoutId) {
        super(context);
        mLayoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!mViewCreated) {
            initView();
        }
    }

    protected void initView() {
        mViewCreated = true;
        // Requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        View view = LayoutInflater.from(getContext()).inflate(mLayoutId, null);
        setContentView(view);
        // button_confirm is looked up without a null check, so every layout used here has to
        // contain it; button_cancel is optional.
        view.findViewById(R.id.button_confirm).setOnClickListener(new clickListener());
        View cancel = view.findViewById(R.id.button_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(new clickListener());
        }
        initContent(view);
        //得到当前对话框的Window对象
        Window dialogWindow = getWindow();
        //获取对话框当前的参数值
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置宽度
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        // For example, a 1080 px wide screen gives a 972 px dialog.
        lp.width = (int) (d.widthPixels * 0.9);
        //设置显示位置
        lp.gravity = Gravity.CENTER;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        //设置当前布局背景为透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 查找和设置子类自己的视图
     */
    protected void initContent(View view) {
    }

    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doConfirm();

        /**
         * A default no-op, so listeners for layouts without button_cancel need only doConfirm.
         */
        default void doCancel() {
        }
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Dismiss runs before dispatch, so the handler sees the dialog already closed.
            if (mDismissOnClick) {
                dismiss();
            }
            switch (v.getId()) {
                case R.id.button_confirm:
                    // Needs setClicklistener to have been called before the user can tap.
                    clickListenerInterface.doConfirm();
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
