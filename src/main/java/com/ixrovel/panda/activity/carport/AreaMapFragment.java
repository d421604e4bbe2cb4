package com.ixrovel.panda.activity.carport;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.entity.MapUrlEntity;
import com.ixrovel.panda.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * One page of the area map pager. setEntity must be called before the view is created; the entity
 * is kept in the arguments, so a page recreated by its fragment manager shows it too.
 */
public class AreaMapFragment extends Fragment
{
	static final String KEY_ENTITY = "entity";

	MapUrlEntity mMapUrlEntity;

	PhotoViewAttacher mAttacher;

	ImageView mAreaMapImage;
	TextView mMapNameText;
	
	public void setEntity(MapUrlEntity mapUrl)
	{
		mMapUrlEntity = mapUrl;
		Bundle args = new Bundle();
		args.putSerializable(KEY_ENTITY, mapUrl);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.fragment_area_map, container, false);
		mMapUrlEntity = (MapUrlEntity) getArguments().getSerializable(KEY_ENTITY);
		initViews(view);

		return view;
	}

	
	/**
	 * The loading callbacks use the host BaseActivity taken here, so this fragment only works inside a
	 * BaseActivity, and a load that ends after the page has left still hides its loading.
	 */
	void initViews(View view)
	{
		final BaseActivity activity = (BaseActivity) getActivity();
		mAreaMapImage = (ImageView)view.findViewById(R.id.image_area_map);
		
		ImageLoader.getInstance().displayImage(mMapUrlEntity.url, mAreaMapImage,
				new ImageLoadingListener()
		{
			@Override
			public void onLoadingStarted(String imageUri, View view)
			{
				activity.sendLoadingMsg();
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason)
			{
				activity.hideLoading();
				ToastUtil.showToast(activity, "未能加载图片");
			}
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage)
			{
				activity.hideLoading();
				
				// The attacher is created only after the bitmap is loaded, so zoom and pan start
				// from the real image size.
				mAttacher = new PhotoViewAttacher(mAreaMapImage);
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view)
			{
				activity.hideLoading();
			}
		});
		
		mMapNameText = (TextView) view.findViewById(R.id.textview_map_name);
		mMapNameText.setText(mMapUrlEntity.name);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Null until the image has loaded; update re-syncs the zoom matrix after the fragment
		// returns.
		if(mAttacher != null)
			mAttacher.update();
	}
}
