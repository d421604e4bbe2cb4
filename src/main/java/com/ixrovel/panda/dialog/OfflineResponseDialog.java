/*
 * Calls initView() in its constructor so the checkbox exists before show(). onCreate then sees
 * mViewCreated and skips a second build.
 */
package com.ixrovel.panda.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.ixrovel.panda.R;

/**
 * 在线模式不可用时确认是否使用离线模式，可选择不再提醒。由调用者show()。
 */
public class OfflineResponseDialog extends PromptDialog {
    private CheckBox mCheckNoMore;

    public OfflineResponseDialog(Context context) {
        super(context, R.layout.dialog_offline_response);
        initView();
    }

    @Override
    protected void initContent(View view) {
        mCheckNoMore = (CheckBox) view.findViewById(R.id.checkbox_no_more);
    }

    /**
     * Reads the checkbox at call time.
     */
    public boolean isNoMore() {
        return mCheckNoMore.isChecked();
    }
}
