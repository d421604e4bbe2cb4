/*
 * Shows an image loaded from a URL in a dialog sized to 80% of the screen in each direction, plus
 * a close image that reports to ClickListenerInterface. The constructor stores the URL and shows
 * the dialog at once. That runs onCreate, which inflates the layout, starts the image load and
 * attaches listeners. Back presses and outside taps do not close it, and only the close image's
 * tap reaches the listener.
 */
package com.ixrovel.panda.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrovel.panda.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EventDialog extends Dialog{
    private RelativeLayout layout;
    private ImageView mImgCancel;
    private ImageView mImgEvent;

    private Context context;
    private String url;
    public EventDialog(Context context,String url) {
        super(context);
        if(null != context) {
            this.context = context;
            this.url = url;
            show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        initView();
        initListener();
    }

    @SuppressLint("InflateParams")
    private void initView(){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_event, null);
        this.setContentView(view);
        // Looked up through the dialog rather than the inflated view; this works because
        // setContentView has already attached that view.
        layout = (RelativeLayout) findViewById(R.id.layout_event);
        mImgCancel = (ImageView) view.findViewById(R.id.img_close);
        mImgEvent = (ImageView) view.findViewById(R.id.img_event);
        mImgCancel.setOnClickListener(new clickListener());
        // Universal Image Loader loads the URL asynchronously and sets the image on mImgEvent when
        // it arrives. ImageLoader must have been initialized before this call.
        ImageLoader.getInstance().displayImage(url, mImgEvent);
        // Clears the container and re-adds the two images in this order, so the event image is
        // drawn first and the close image is drawn above it.
        layout.removeAllViews();
        layout.addView(mImgEvent);
        layout.addView(mImgCancel);
        //得到当前对话框的Window对象
        Window dialogWindow = getWindow();
        //获取对话框当前的参数值
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置宽度
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        lp.width = (int) (d.widthPixels * 0.8);
        // Both sizes are fixed fractions of the screen; for example, a 1080x1920 screen gives an
        // 864x1536 window.
        lp.height = (int) (d.heightPixels * 0.8);
        //设置显示位置
        lp.gravity = Gravity.CENTER;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        //设置当前布局背景为透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    private ClickListenerInterface clickListenerInterface;
    public interface ClickListenerInterface {
        void doCancel();
    }
    /**
     * Only the close image uses this handler; any other id falls through to the default branch.
     */
    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.img_close:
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

    private void initListener(){
        mImgEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

}
