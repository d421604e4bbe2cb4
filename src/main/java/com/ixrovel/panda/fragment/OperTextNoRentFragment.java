/*
 * Shows a refresh image and an underlined help link. Taps on the refresh image go to the
 * registered OnRefreshImageClickListener. The help link starts RentHelpActivity itself from the
 * hosting activity, with no listener involved. Views are bound before the handlers are attached.
 */
package com.ixrovel.panda.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.setting.RentHelpActivity;

public class OperTextNoRentFragment extends Fragment {

    private ImageView mImgRefresh;

    private TextView mTextRentHelp;

    private OnRefreshImageClickListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_opertext_norent, null);

        // initViews must run first, since initListeners uses both views.
        initViews(view);
        initListeners();

        return view;
    }

    /**
     * Description: inint views
     *
     * @param view
     */
    void initViews(View view) {
        mImgRefresh = (ImageView) view.findViewById(R.id.img_refresh_button);
        mTextRentHelp = (TextView) view.findViewById(R.id.text_rent_help);
        // Html.fromHtml turns the markup into styled text, which gives white underlined link text
        // without a separate style.
        mTextRentHelp.setText(Html.fromHtml("<font color = #ffffff><u>如何出租停车位？</u></font>"));
    }

    /**
     * Description: init lisntners
     */
    private void initListeners() {

        mImgRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Taps made before setListener, or with a null listener, are ignored.
                    mListener.refresh();
                }
            }
        });
        mTextRentHelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getActivity supplies the Intent context, so this works only while the fragment
                // is attached.
                Intent intent = new Intent(getActivity(), RentHelpActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Description: set refresh image btn click
     *
     * @param listener
     */
    public void setListener(OnRefreshImageClickListener listener) {
        mListener = listener;
    }

    public interface OnRefreshImageClickListener {
        public void refresh();
    }
}
