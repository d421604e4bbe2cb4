/*
 * Shows a Baidu map with the user's live position for someone who is not signed in, and draws the
 * lock areas near the map centre as numbered bubbles. onResume wipes the stored account, registers
 * the location listener, starts one-second location updates and starts the orientation sensor;
 * onPause undoes each of these steps. The first location fix centres the map and runs the first
 * lock-area query. Each later pan or zoom runs the query again from the new map centre. Tapping
 * any bubble, or the login button, opens LoginActivity.
 */
package com.ixrovel.panda.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.activity.carport.MapActivity;
import com.ixrovel.panda.entity.AreaLockInfo;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.net.http.model.IDataStatusChangedListener;
import com.ixrovel.panda.request.FindLockAreasRequest;
import com.ixrovel.panda.response.FindLockAreasResponse;
import com.ixrovel.panda.util.LogUtil;
import com.ixrovel.panda.util.MapUtil;
import com.ixrovel.panda.util.MyOrientationListener;
import com.ixrovel.panda.util.NetUtils;
import com.ixrovel.panda.util.ToastUtil;
import com.ixrovel.panda.view.MapBubble;

import java.util.ArrayList;
import java.util.List;

public class LoginMapActivity extends BaseActivity {
	
	private static final String TAG = "LoginMapActivity";
	// 定位相关
	private  LocationClient mLocClient;
	/**
	 * Registered with mLocClient in onResume and removed in onPause, so fixes only arrive while
	 * the screen is in the foreground.
	 */
	public  MyLocationListenner myListener = new MyLocationListenner();
	private  BitmapDescriptor mCurrentMarker;
	private  MapView mMapView;
	private  BaiduMap mBaiduMap;
	/**
	 * 当前定位的模式
	 */
	private  MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
	/**
	 * 是否首次定位
	 */
	private  boolean isFirstLoc = true;
	/**
	 * Heading in degrees taken from the orientation sensor; it stays -1 until the sensor first
	 * reports, so early location data carries a direction of -1.
	 */
	private  int mXDirection = -1;
	
	/**
	 * The last fix's accuracy and coordinates, copied in updateMap; the orientation callback
	 * reuses them. A latitude or longitude of 0 counts as "no fix yet" in initLockAreas.
	 */
	private float mCurrentAccuracy;
	private  double mCurrentLatitude;
	private  double mCurrentLongitude;
	
	private  MyOrientationListener myOrientationListener;
	private FindLockAreasRequest mFindLockAreasRequest;
	
	private LinearLayout mLayoutSearch;
	private RelativeLayout mLayoutTitle;
	private Button mBtnMapLogin;
	private Button mBtnMapRegister;
	
	// 记录当前屏幕上存在的marker
	private List<Marker> mMarkerList = new ArrayList<Marker>();
	
	/**
	 * The areas from the most recent successful query; each call to addMapMarkers replaces the
	 * whole list.
	 */
	private List<AreaLockInfo> areaLockInfos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu SDK is initialised before setContentView, because the layout inflates a
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_login_map);
		initViews();
		// Needs mBaiduMap, which initViews sets, so initBaiduMap must run after it.
		initBaiduMap();
		initListeners();
		//初始化方向传感器
		initOrientationListener();
	}

	private void initViews() {
		mLayoutTitle =(RelativeLayout) findViewById(R.id.layout_title);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// 定位图标
		mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.map_loc);
		mLayoutSearch = (LinearLayout) findViewById(R.id.layout_search);
		mBtnMapLogin =(Button) findViewById(R.id.button_map_login);
		mBtnMapRegister =(Button) findViewById(R.id.button_map_register);
		
	}

	/**
	 * 初始化百度地图
	 */
	private void initBaiduMap() {
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, mCurrentMarker));
		// Starts at zoom level 16; the first fix later moves the centre but keeps this zoom.
		mBaiduMap
				.setMapStatus(MapStatusUpdateFactory.zoomTo(16.0f));
		// 定位初始化
		mLocClient = new LocationClient(this);
		
	}

	/**
	 * init listener
	 */
	@SuppressLint("NewApi")
	private void initListeners() {
		
		// 长按 地图
		mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
					@Override
					public void onMapLongClick(LatLng ll) {
						LogUtil.i(TAG, "当前经度：" + ll.longitude);
						LogUtil.i(TAG, "当前纬度：" + ll.latitude);
					}
				});
		
		
		// 地图加载完成回调事件
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			
			@Override
			public void onMapLoaded() {
				LogUtil.i(TAG, "百度地图加载完成");
				UiSettings uiSettings =mBaiduMap.getUiSettings();
				LogUtil.i(TAG, "是否使用指南针..." + uiSettings.isCompassEnabled());
				if(uiSettings.isCompassEnabled()){
					// Places the compass just under the search bar. For example, leftMargin 20,
					// marginStart 0, topMargin 10, bar height 40 and title height 50 put it at
					// (20, 100).
					RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams) mLayoutSearch.getLayoutParams();
					//找准指南针坐标位置
					int compass_x = params.leftMargin+ params.getMarginStart();
					int compass_y = params.topMargin + params.height + mLayoutTitle.getHeight();
					
					//设置指南针位置
					Point point = new Point(compass_x, compass_y);
					uiSettings.setCompassPosition(point);
				}
			}
		});
		
		//Marker 被点击时回调的接口。覆盖物被点击监听接口。
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				LogUtil.i(TAG, "Marker单击");
				LogUtil.i(TAG, "marker.getTitle()...." + marker.getTitle());
				//提示登录
				gotoLogin();
				return false;
			}
		});
		
		// 地图单击事件监听接口
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			
			@Override
			public void onMapClick(LatLng latLng) {
				
			}

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				return false;
			}
		});
		
		// 地图状态改变相关接口
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			public void onMapStatusChangeStart(MapStatus status) {

			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				LogUtil.i(TAG, "onMapStatusChangeFinish");
				LogUtil.i(TAG, "status.zoom...." + status.zoom);
				LogUtil.i(TAG, "比例尺：" + MapUtil.getLengtByLevel(status.zoom));
				// Each finished pan or zoom queries again around the new centre, so the bubbles
				// follow the visible region.
				initLockAreas();
			}

			@Override
			public void onMapStatusChange(MapStatus status) {
			}
		});

		// 地图touch事件监听接口
		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			
			@Override
			public void onTouch(MotionEvent event) {
				
			}
		});
		
		mBtnMapLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginMapActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}
		});
		mBtnMapRegister.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginMapActivity.this,
						RegisterActivity.class);
				startActivity(intent);
			}
		});
		
	}

	
	/**
	 * 提示登录
	 */
	void gotoLogin(){
		ToastUtil.showToast(LoginMapActivity.this, "您需要登录后才能继续操作");
		Intent intent = new Intent(LoginMapActivity.this,
				LoginActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 初始化方向传感器监听器
	 */
	private void initOrientationListener() {
		myOrientationListener = new MyOrientationListener(
				getApplicationContext());
		myOrientationListener
				.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
					@Override
					public void onOrientationChanged(float x) {
						// Each sensor reading rebuilds the location data with the latest stored
						// fix, so the direction arrow turns without waiting for the next fix.
						// Before the first fix the stored coordinates are still 0.
						mXDirection = (int) x;
						// 构造定位数据
						MyLocationData locData = new MyLocationData.Builder()
								.accuracy(mCurrentAccuracy)
								// 此处设置开发者获取到的方向信息，顺时针0-360
								.direction(mXDirection)
								.latitude(mCurrentLatitude)
								.longitude(mCurrentLongitude).build();
						// 设置定位数据
						mBaiduMap.setMyLocationData(locData);
					}
				});
	}

	
	@Override
	protected void onResume() {
		LogUtil.i(TAG, "onResume");
		// 重置用户账户
		UserInfoModel.getInstance().resetWhenLogout();
		// 注册定位监听
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		
		 // 打开gps
        option.setOpenGps(true); 
        option.setCoorType("bd09ll");     // 设置坐标类型 
        // A 1000 ms span asks for a fix every second rather than a single fix.
        option.setScanSpan(1000);    // 设置定位模式，小于1秒则一次定位; 大于等于1秒则定时定位 
		option.setIsNeedAddress(true);// 设置是否需要地址信息，默认为无地址
		mLocClient.setLocOption(option);
		// 恢复地图
		mMapView.onResume();
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient.start();
		// 开启方向传感器
		myOrientationListener.start();
		// super.onResume is called last here, after the map and sensors have been started.
		super.onResume();
	}

	/**
	 * 初始化定锁区域
	 */
	private void initLockAreas(){
		LogUtil.i(TAG, "initLockAreas");
		String radius = MapUtil.getRadius(mBaiduMap);
		// Queries only when MapUtil gives a radius for the current zoom, a real fix exists (both
		// coordinates non-zero) and the network is up; otherwise it silently does nothing. The
		// fourth argument to isConnected is passed as true.
		if(!TextUtils.isEmpty(radius) && mCurrentLatitude != 0 && mCurrentLongitude != 0  &&NetUtils.isConnected(this, true)){
			LatLng ll =mBaiduMap.getMapStatus().target;
			LogUtil.i(TAG, "ll..." + ll.longitude + "..." +ll.latitude);
			LogUtil.i(TAG, "定位..." +mCurrentLongitude + "..." + mCurrentLatitude);
			//使用当前地图中心点为我的位置
			mFindLockAreasRequest = new FindLockAreasRequest(this, ll.longitude, ll.latitude, Double.valueOf(radius), MapActivity.AREA_TYPE_ALL, FindLockAreasRequest.USAGE_CHARGE);
			mFindLockAreasRequest.get(mFindLockAreasListener);
		}
	}
	
	private IDataStatusChangedListener<FindLockAreasResponse> mFindLockAreasListener = new IDataStatusChangedListener<FindLockAreasResponse>() {

		@Override
		public void onDataStatusChanged(
				BaseRequest<FindLockAreasResponse> data,
				FindLockAreasResponse response, int dataStatus, Throwable error) {
			// A null response goes to errProc with null. Code "200" draws the markers, and "415"
			// shows a long toast saying more spaces are coming. Any other code goes to errProc
			// with the response.
			if(response == null){
				errProc(null);
			}else if(TextUtils.equals(response.errNo, "200")){
				addMapMarkers(response);
			}else if(TextUtils.equals(response.errNo, "415")){
				Toast.makeText(getApplicationContext(), "更多车位正在筹备中，敬请期待", Toast.LENGTH_LONG).show();
			}else{
				errProc(response);
			}
		}
	};
	
	/**
	 * 添加图标覆盖物Markers
	 * @param result
	 */
	private void addMapMarkers(FindLockAreasResponse result){
		areaLockInfos = result.areaLockInfos;
		// 清除当前屏幕上的图标覆盖物
		MapUtil.clearMarkers(mMarkerList);
		
		// lockNum, latitude and longitude arrive as strings and are parsed here; a value that is
		// not numeric throws NumberFormatException. Each marker's title is set to the area id.
		for(AreaLockInfo areaLockInfo : areaLockInfos){
			// 设置图标并设置图标覆盖物
			MapBubble bubble = MapBubble.getInstance(Integer.valueOf(areaLockInfo.lockNum), 
					LoginMapActivity.this, MapBubble.IMG_TYPE.blue);
			LatLng point = new LatLng(Double.valueOf(areaLockInfo.latitude), Double.valueOf(areaLockInfo.longitude));
			BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bubble.getBitmap());
			// 设置覆盖物信息
			OverlayOptions overlayOptions = new MarkerOptions().position(point).icon(bd);
			// 在地图上添加覆盖物
			Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
			marker.setTitle(areaLockInfo.areaId);
			// 填充surrentMarkerList
			mMarkerList.add(marker);
		}
		
	}
	
	

	public void locate(View view) {
		LogUtil.i(TAG, "定位！");
		// Recentres the map on the last location data, and only if both coordinates are non-zero.
		if (mBaiduMap.getLocationData() != null) {
			double lat = mBaiduMap.getLocationData().latitude;
			double lon = mBaiduMap.getLocationData().longitude;
			LogUtil.i(TAG, "lat..."+lat);
			LogUtil.i(TAG, "lon..."+lon);
			if(lon != 0 && lat !=0){
				MapUtil.animateTo(mBaiduMap, lat, lon);
			}
		}
	}
	
	/**
	 * 实现定位回调监听接口
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			
			updateMap(location);
		}

		public void onReceivePoi(BDLocation poiLocation) {
			
		}
	}

	
	/**
	 * 更新地图显示
	 * @param location
	 */
	private void updateMap(BDLocation location){
		MyLocationData locData = new MyLocationData.Builder()
		.accuracy(location.getRadius())
		// 此处设置开发者获取到的方向信息，顺时针0-360
		.direction(mXDirection)
		.latitude(location.getLatitude())
		.longitude(location.getLongitude()).build();
		
		mBaiduMap.setMyLocationData(locData);
		
		// These values are stored after being pushed to the map, so the orientation callback and
		// initLockAreas see the newest fix.
		mCurrentAccuracy = location.getRadius();
		mCurrentLatitude = location.getLatitude();
		mCurrentLongitude = location.getLongitude();
		
		// 第一次定位时，设置地图中心点
		if (isFirstLoc) {
			isFirstLoc = false;
			MapUtil.animateTo(mBaiduMap, location.getLatitude(), location.getLongitude());
			initLockAreas();
		}
		
	}
	
	
	@Override
	protected void onPause() {
		LogUtil.i(TAG, "onPause");
		mMapView.onPause();
		mBaiduMap.setMyLocationEnabled(false);
		mLocClient.stop();
		// 取消注册定位监听
		mLocClient.unRegisterLocationListener(myListener);
		// 关闭方向传感器
		myOrientationListener.stop();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		LogUtil.i(TAG, "onDestroy");
		mMapView.onDestroy();
		mMapView = null;
		// Resets the first-fix flag so a new instance centres and queries again.
		isFirstLoc = true;
		super.onDestroy();
	}
}
