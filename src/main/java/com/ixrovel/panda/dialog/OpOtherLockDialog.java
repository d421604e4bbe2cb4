/*
 * Asks which lock to raise and builds its view in the constructor, so isNoMore() works before
 * show(). The message joins area name, area ID and 号; for example, area name A with ID 3 gives
 * A3号.
 */
package com.ixrovel.panda.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.model.LockInfoModel;

/**
 * 有多个地锁时确认要升起的地锁，可选择不再提醒。由调用者show()。
 */
public class OpOtherLockDialog extends PromptDialog {
    private CheckBox mCheckNoMore;
    private LockInfoModel mLockInfo;

    public OpOtherLockDialog(Context context, LockInfoModel lockInfo) {
        super(context, R.layout.dialog_op_other_lock);
        // Assigned before initView(), because initContent reads it during that call.
        mLockInfo = lockInfo;
        initView();
    }

    @Override
    protected void initContent(View view) {
        mCheckNoMore = (CheckBox) view.findViewById(R.id.checkbox_no_more);
        // 没有锁时（界面即将关闭）不显示锁名
        String lockName = mLockInfo == null ? "" : mLockInfo.getAreaName() + mLockInfo.getAreaId() + "号";
        ((TextView) view.findViewById(R.id.textview_content)).setText(
                getContext().getString(R.string.text_dialog_op_other_lock, lockName));
    }

    public boolean isNoMore() {
        return mCheckNoMore.isChecked();
    }
}
