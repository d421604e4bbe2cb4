/*
 * Displays a single lock image that setLockState switches between the lock_up and lock_down
 * drawables. The image view is bound in onCreateView through initViews, and no click handling is
 * attached.
 */
package com.ixrovel.panda.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrovel.panda.R;

public class LockStateNoRentFragment extends Fragment {
    
    ImageView mLockStateImageView;


    //--------------------------------------------------------------------------------
    // Public methods.
    //--------------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lockstate_norent, null);
        initViews(view);
        
        return view;
    }


    //--------------------------------------------------------------------------------
    // Internal methods.
    //--------------------------------------------------------------------------------
    void initViews(View view) {
        // This is the only view kept; the layout must provide image_lock_state.
        mLockStateImageView = (ImageView) view.findViewById(R.id.image_lock_state);
    }
    
    void initListeners() {
        
    }
    
    
    //--------------------------------------------------------------------------------
    // Interaction methods.
    //--------------------------------------------------------------------------------
    public void setLockState(boolean state) {
        // true shows lock_up and false shows lock_down. The image view is assigned in
        // onCreateView, so this must not run before it.
        if (state) {
            mLockStateImageView.setImageResource(R.drawable.lock_up);
        } else {
            mLockStateImageView.setImageResource(R.drawable.lock_down);
        }
    }
}
