/*
 * Activity used as a pick list that returns the tapped lock's id to its caller. It shows
 * UserInfoModel's online lock list when NetUtils reports a connection and its offline list
 * otherwise. A row tap puts lockId into the result with result code 1 and finishes. A touch that
 * no view consumes finishes without setting a result.
 */
package com.ixrovel.panda.activity.lock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.model.LockInfoModel;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.util.NetUtils;
import com.ixrovel.panda.util.StringUtil;

import java.util.List;

public class SelectLocksPopupWindow extends BaseActivity {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_switch_lock);
        listView = (ListView) findViewById(R.id.listview_locks);
        if(NetUtils.isConnected(SelectLocksPopupWindow.this)){
            listView.setAdapter(new ListAdapter(UserInfoModel.getInstance().getAllLockInfoModels()));
        }else {
            listView.setAdapter(new ListAdapter(UserInfoModel.getInstance().getAllLockInfoModelsOffLine(SelectLocksPopupWindow.this)));
        }
    }

    class ListAdapter extends BaseAdapter {
        private List<LockInfoModel> lockList;

        public ListAdapter(List<LockInfoModel> lockList){
            this.lockList = lockList;
        }

        @Override
        public int getCount() {
            return lockList.size();
        }

        @Override
        public Object getItem(int i) {
            return lockList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup parent) {
            final LockInfoModel lockInfoModel = lockList.get(i);
            // A fresh row is inflated on every call and the recycled view is ignored, so each row
            // gets its own click listener bound to its own lock.
            View mView = getLayoutInflater().inflate(R.layout.item_listview,null);
            TextView textName = (TextView) mView.findViewById(R.id.text_lock_name);
            // The label is the area name, then the area id, then 号. When storey is non-empty,
            // StringUtil.setStoreyString(storey) is placed between the name and the id.
            String text = lockInfoModel.getAreaName() + lockInfoModel.getAreaId() +"号";
            String storey = lockInfoModel.getStorey();
            if(!TextUtils.isEmpty(storey)){
                text = lockInfoModel.getAreaName() + StringUtil.setStoreyString(storey) + lockInfoModel.getAreaId() + "号";
            }
            textName.setText(text);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("lockId",lockInfoModel.getLockId());
                    intent.putExtras(bundle);
                    // The caller reads the id from the lockId extra, and finishing right after
                    // setResult delivers it.
                    setResult(1,intent);
                    finish();
                }
            });
            return mView;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view handled, so taps on rows go to
        // their own listeners while other touches close the window.
        finish();
        return true;
    }
}
