/*
 * Adds a third action to the standard prompt. Tapping the phone-number text calls callNumber,
 * while confirm and cancel still go through PromptDialog.
 */
package com.ixrovel.panda.dialog;

import android.content.Context;
import android.view.View;

import com.ixrovel.panda.R;

/**
 * 账户被禁止租用车位（470），可拨打客服电话。构造时即显示。
 */
public class RentForbidDialog extends PromptDialog {
    private ClickListenerInterface clickListenerInterface;

    public RentForbidDialog(Context context) {
        super(context, R.layout.dialog_rent_forbid);
        if (null != context) {
            show();
        }
    }

    @Override
    protected void initContent(View view) {
        view.findViewById(R.id.text_call_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.callNumber();
            }
        });
    }

    public interface ClickListenerInterface extends PromptDialog.ClickListenerInterface {
        void callNumber();
    }

    /**
     * Passing the listener to super as well lets one object serve confirm, cancel and callNumber.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        super.setClicklistener(clickListenerInterface);
        this.clickListenerInterface = clickListenerInterface;
    }
}
