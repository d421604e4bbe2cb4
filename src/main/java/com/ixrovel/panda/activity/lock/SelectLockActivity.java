/*
 * Lists the user's own locks and the locks authorised to them in two lists. Both are rebuilt from
 * UserInfoModel on every onResume, so changes made on the screens opened from here show up on
 * return. The add entry opens BindLockBackActivity, and tapping an own lock opens
 * AuthoManageActivity with that row's position as lock_pos. Authorised rows get no click handler
 * here.
 */
package com.ixrovel.panda.activity.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.activity.user.AuthoManageActivity;
import com.ixrovel.panda.activity.user.BindLockBackActivity;
import com.ixrovel.panda.adapter.AuthoLocksAdapter;
import com.ixrovel.panda.adapter.OwnLocksAdapter;
import com.ixrovel.panda.model.LockInfoModel;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.util.LogUtil;

import java.util.List;

public class SelectLockActivity extends BaseActivity {
    private static final String TAG = "SelectLockActivity" ;
    private ListView mOwnLocksList,mAuthoLocksList;
    private TextView mAddLock,mTextAutho;
    private ImageView mBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_lock);
        initView();
        initListeners();
    }

    @Override
    protected void onResume() {
        LogUtil.i(TAG, "onResume");
        super.onResume();
        updateUI();
    }

    private void initView(){
        mBack = (ImageView) findViewById(R.id.button_back);
        mOwnLocksList = (ListView) findViewById(R.id.list_own_locks);
        mAddLock = (TextView) findViewById(R.id.text_add_lock);
        mTextAutho= (TextView) findViewById(R.id.text_autho_lock);
        mAuthoLocksList = (ListView) findViewById(R.id.list_autho_locks);

    }

    private void initListeners(){
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAddLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectLockActivity.this, BindLockBackActivity.class);
                startActivity(intent);
            }
        });
        mOwnLocksList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SelectLockActivity.this, AuthoManageActivity.class);
                // The extra carries only the row index, not a lock id, so it only identifies a
                // lock against the same order that getLockInfos returned here.
                intent.putExtra("lock_pos", position);
                startActivity(intent);
            }
        });
    }

    private void updateUI(){
        UserInfoModel userInfoModel = UserInfoModel.getInstance();
        // New adapters are built on each resume instead of refreshing the old ones, so both lists
        // match the model at that moment.
        mOwnLocksList.setAdapter(new OwnLocksAdapter(this, userInfoModel.getLockInfos(this)));
        List<LockInfoModel> locks = userInfoModel.getCreditLockInfos(this);
        // A null authorised list leaves the previous adapter and visibility in place.
        if (locks != null){
            mAuthoLocksList.setAdapter(new AuthoLocksAdapter(this, locks));
            // The authorised header and list are hidden when there are none, and shown again
            // when locks appear on a later resume.
            if (locks.isEmpty() || locks.size() == 0){
                mTextAutho.setVisibility(View.GONE);
                mAuthoLocksList.setVisibility(View.GONE);
            } else {
                mTextAutho.setVisibility(View.VISIBLE);
                mAuthoLocksList.setVisibility(View.VISIBLE);
            }
        }
    }
}
