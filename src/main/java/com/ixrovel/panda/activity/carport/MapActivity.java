/*
 * Runs the main map screen where the user finds parking-lock areas and opens a chosen area's
 * purchase screen. onCreate builds the views, the Baidu map, the listeners and the heading sensor.
 * onResume starts location updates, checks for unbilled orders and, once per day, queries a
 * promotional event. The first location fix, or a saved point, centres the map and starts an area
 * query. Later pans and zooms query again only when no query is pending, because
 * mFindLockAreasRequest acts as the pending flag. Each successful response redraws the markers,
 * the nearest area as a clickable bubble, and a marker tap opens MapBuyLockActivity for that area.
 */
package com.ixrovel.panda.activity.carport;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMapLongClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMapTouchListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.activity.carport.MapAreaSwitchLayout.MapAreaSwitchListener;
import com.ixrovel.panda.activity.carport.UnBillAlertDialog.UnBillAlertInterface;
import com.ixrovel.panda.activity.lock.OpLockActivity;
import com.ixrovel.panda.activity.setting.RentHelpActivity;
import com.ixrovel.panda.activity.setting.UserCenterExActivity;
import com.ixrovel.panda.activity.user.LoginMapActivity;
import com.ixrovel.panda.dialog.EventDialog;
import com.ixrovel.panda.dialog.RentForbidDialog;
import com.ixrovel.panda.dialog.RentForbidDialog.ClickListenerInterface;
import com.ixrovel.panda.entity.AreaLockInfo;
import com.ixrovel.panda.model.MapModel;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.net.http.model.IDataStatusChangedListener;
import com.ixrovel.panda.request.FindLockAreasRequest;
import com.ixrovel.panda.request.ParkingRecordRequest;
import com.ixrovel.panda.request.QueryPreferentialRequest;
import com.ixrovel.panda.response.FindLockAreasResponse;
import com.ixrovel.panda.response.ParkingRecordResponse;
import com.ixrovel.panda.response.QueryPreferentialResponse;
import com.ixrovel.panda.util.DateUtil;
import com.ixrovel.panda.util.LogUtil;
import com.ixrovel.panda.util.MapUtil;
import com.ixrovel.panda.util.MyOrientationListener;
import com.ixrovel.panda.util.MyOrientationListener.OnOrientationListener;
import com.ixrovel.panda.util.NetUtils;
import com.ixrovel.panda.util.PrefUtil;
import com.ixrovel.panda.util.WebConfig;
import com.ixrovel.panda.view.MapBubble;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Also serves as the click listener for the popup menu items, which initPopupWindowView wires to
 * this activity.
 */
public class MapActivity extends BaseActivity implements OnClickListener {
	private static final String TAG = "MapActivity";
	private static final String TAG_LOC = "MapTAG";
	
	/**
	 * Request and result codes used with MapSearchActivity; onActivityResult acts only when both
	 * match.
	 */
	public static final int CODE_REQ_SEARCH = 1;
	public static final int CODE_RES_SEARCH = 2;
	
	/**
	 * Area-type keys; the same strings "nocoop" and "all" pick the intro text in initViews.
	 */
	public static final String AREA_TYPE_COOP = "coop";
	public static final String AREA_TYPE_NOCOOP = "nocoop";
	public static final String AREA_TYPE_ALL = "all";
	
	public static final int EMPTY_NOCOOP = 0;
	public static final int EMPTY_COOP = 1;
	
	
	
	private MapView mMapView;
	private BaiduMap mBaiduMap;
//  定位
	private LocationClient mLocClient;
	/**
	 * Registered with the location client in onResume and unregistered in onPause.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Passed to the MyLocationConfiguration built in initBaiduMap.
	 */
	private MyLocationConfiguration.LocationMode mCurrentMode = LocationMode.NORMAL;
	private BitmapDescriptor mCurrentMarker;
	/**
	 * True until the map has been centred once. onResume clears it when a saved point exists,
	 * updateMap clears it on the first fix, and onDestroy sets it back.
	 */
	private boolean isFirstLoc = true;
	
	private RelativeLayout mLayoutTitle;
	private RelativeLayout mLayoutArea;

	private ImageView mSetting;
	private PopupWindow mPopupWindow;
	private MyOrientationListener myOrientationListener;
	/**
	 * Heading in whole degrees, -1 until the sensor first reports; both the location and the
	 * orientation callbacks put it into MyLocationData.
	 */
	private int mXDirection = -1;
	
	private LinearLayout mLayoutSearch;		//  搜索界面
	private TextView mTextSearch;		//  搜索输入框
	/**
	 * Search result marker, removed in onPause.
	 */
	private Marker markerSearch;		//  搜索地点
	
	/**
	 * Last location fix, written by updateMap. The orientation callback and the search fallback in
	 * onActivityResult read it.
	 */
	private double mCurrentLatitude;
	private double mCurrentLongitude;
	private float mCurrentAccuracy;
	
	/**
	 * City from the last fix, passed to the search screen; it stays null until a fix arrives.
	 */
	private String mCityName;					//  当前位置 - 城市
	
	/**
	 * Non-null while an area query is pending. The map-move listener starts a query only when it
	 * is null, and the response listener sets it back to null.
	 */
	private FindLockAreasRequest mFindLockAreasRequest;
	/**
	 * Areas from the last successful response; marker taps are matched against these by areaId.
	 */
	private List<AreaLockInfo> areaLockInfos;
	
	//  mark的集合
	private List<Marker> mMarkerList = 
			new ArrayList<Marker>();
	
	private ParkingRecordRequest mParkingRecordRequest;
	private QueryPreferentialRequest mQueryPreferentialRequest;
	/**
	 * Set by mQueryPreferentialListener before it posts EVENT_MSG_SHOW, and read when the handler
	 * processes that message.
	 */
	private static String eventUrl;
	/**
	 * Recreated in every onResume and cleared of pending messages in onDestroy.
	 */
	private Handler handler;
	/**
	 * Holds the activity through a WeakReference, so queued messages do not keep a finished
	 * activity from being collected.
	 */
	private static  class EventHandler extends  Handler
	{
		/**
		 * Posted from onResume with a 500 ms delay after the map is centred on a saved point.
		 */
		public static final int MSG_INIT_AREA = 900001;
		WeakReference< MapActivity> mActivity;
		EventHandler(MapActivity activity)
		{
			mActivity = new WeakReference<MapActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// EVENT_MSG_SHOW is posted by the preferential-query listener once eventUrl has been set.
			case WebConfig.EVENT_MSG_SHOW:
				mActivity.get().showEventDialog(eventUrl);
				break;
			case MSG_INIT_AREA:
				// Queries areas with the switch layout's current type and usage.
				mActivity.get().initLockAreasEx();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i(TAG, "onCreate");
		// The Baidu SDK has to be initialised before setContentView inflates the MapView in
		// activity_map.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_map);
		// Order matters: initBaiduMap uses mBaiduMap and mCurrentMarker from initViews, and
		// initListeners needs the views and mBaiduMap.
		initViews();
		initBaiduMap();
		initListeners();
		initOrientationListener();
	}

	private void initViews() {
		mLayoutTitle = (RelativeLayout) findViewById(R.id.layout_title);
		
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.showScaleControl(false);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		// Zoom is limited to levels 10 through 20; the start zoom of 16 set in initBaiduMap lies
		// inside that range.
		mBaiduMap.setMaxAndMinZoomLevel(20, 10);
		// Rotation and tilt gestures are turned off, so the map stays flat and north-up.
		mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
		mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
	
		mSetting = (ImageView) findViewById(R.id.img_setting_map);
	

		mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.map_loc);
		
		mLayoutSearch = (LinearLayout) findViewById(R.id.layout_search);
		mTextSearch = (TextView) findViewById(R.id.text_search);
		
		
		mAreaSwitchLayout = (MapAreaSwitchLayout)findViewById(R.id.layout_map_area_type);
		// The switch layout needs the fragment manager to build its own views.
		mAreaSwitchLayout.initViews(MapActivity.this.getSupportFragmentManager());
		mAreaTypeIntroLayout = (RelativeLayout)findViewById(R.id.layout_areatype_intro);
		// Picks the intro text for the current area type; the two lines at the end of this method
		// then hide both the switch and the intro.
		if(mAreaSwitchLayout.getAreaType()=="nocoop"){
			mAreaTypeIntroLayout.setVisibility(View.VISIBLE);
			TextView tv = (TextView) findViewById(R.id.textview_type_intro);
			tv.setText(getResources().getString(R.string.text_uncoop_intro));
		}
		else if(mAreaSwitchLayout.getAreaType()=="all")
		{
			mAreaTypeIntroLayout.setVisibility(View.VISIBLE);
			TextView tv = (TextView) findViewById(R.id.textview_type_intro);
			tv.setText(getResources().getString(R.string.text_elec_intro));
		}
		else{
			mAreaTypeIntroLayout.setVisibility(View.GONE);
		}
		//隐藏切换图标
		mAreaSwitchLayout.setVisibility(View.GONE);
		mAreaTypeIntroLayout.setVisibility(View.GONE);
	}
	MapAreaSwitchLayout mAreaSwitchLayout;
	RelativeLayout mAreaTypeIntroLayout;
	private void initBaiduMap()
	{
		// Shows the user's position with mCurrentMarker; the true flag lets the marker show
		// direction, which the mXDirection heading feeds.
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap
				.setMyLocationConfigeration(new MyLocationConfiguration(
						mCurrentMode, true, mCurrentMarker));
		MapStatusUpdate msu = MapStatusUpdateFactory
				.zoomTo(16.0F);
		mBaiduMap.setMapStatus(msu);
		
		// Only created here; its options are set and it is started in onResume.
		mLocClient = new LocationClient(this);
		
	}
	

	@SuppressLint("NewApi")
	private void initListeners() {
		mSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the popup menu anchored to the settings icon.
				goSetting(v);
			}
		});
		
		mBaiduMap.setOnMapLongClickListener(new OnMapLongClickListener() {
			@Override
			public void onMapLongClick(LatLng ll) {
				// A long press only logs the pressed coordinates.
				LogUtil.i(TAG, "当前经度：" + ll.longitude);
				LogUtil.i(TAG, "当前纬度：" + ll.latitude);
			}
		});
		
		mBaiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				LogUtil.i(TAG, "百度地图加载完成");
				// Once the map has loaded, the compass is moved below the search bar: x is left
				// plus start margin, y is top margin plus search-bar height plus title height.
				// Example: margins 20 and 0, top 10, height 40, title 50 give (20, 100).
				UiSettings settings = mBaiduMap.getUiSettings();
				LogUtil.i(TAG, "是否使用指南针..." + settings.isCompassEnabled());
				if (settings.isCompassEnabled()) {
					RelativeLayout.LayoutParams  params = 
							(LayoutParams) mLayoutSearch.getLayoutParams();
					int x = params.leftMargin + params.getMarginStart();
					int y = params.topMargin + params.height + mLayoutTitle.getHeight();
					settings.setCompassPosition(new Point(x, y));
				}
			}
		});
		
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				LogUtil.i(TAG, "Marker单击");
				LogUtil.i(TAG, "marker.getTitle()...." + marker.getTitle());
				// The marker title holds an areaId, so the tap resolves back to its area; markers
				// without a matching title do nothing.
				gotoMapBuy(marker);
				return false; 
			}
		});
		
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {
			
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				// Any tap on the map or a POI hides the area panel if one is set and closes the
				// menu.
				if (mLayoutArea != null) {
					mLayoutArea.setVisibility(View.GONE);
				}
				dismissMenu();
				return false;
			}
			
			@Override
			public void onMapClick(LatLng point) {
				if (mLayoutArea != null) {
					mLayoutArea.setVisibility(View.GONE);
				}
				dismissMenu();
			}
		});
		
		mBaiduMap.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus status) { }
			
			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				LogUtil.i(TAG, "onMapStatusChangeFinish");
				LogUtil.i(TAG, "status.zoom...." + status.zoom);
				LogUtil.e(TAG, "比例尺："+MapUtil.getLengtByLevel(status.zoom));
				dismissMenu();
				//  获取该范围内车位
				if (mFindLockAreasRequest == null) {
					// Pans or zooms that end while a query is pending start no new query. This
					// listener also fires after the animation that centres the map.
					initLockAreas(mAreaSwitchLayout.getAreaType(),mAreaSwitchLayout.getUsage());
				}
			}
			
			@Override
			public void onMapStatusChange(MapStatus status) { }
		});
		
		mBaiduMap.setOnMapTouchListener(new OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent event) {
				
			}
		});
		
		mLayoutSearch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goToSearch();
			}
		});
		
		// Each area-type choice updates the intro text and re-queries at once. initLockAreas
		// cancels any pending query, and the response check against the current type drops replies
		// for a type no longer selected.
		mAreaSwitchLayout.setListener(new MapAreaSwitchListener(){
			@Override
			public void onUnCoopAreaSelected() {
				dismissMenu();
				mAreaTypeIntroLayout.setVisibility(View.VISIBLE);
				TextView tv = (TextView) findViewById(R.id.textview_type_intro);
				tv.setText(getResources().getString(R.string.text_uncoop_intro));
				updateAreas(mAreaSwitchLayout.getAreaType(),mAreaSwitchLayout.getUsage());
			}
			@Override
			public void onCoopAreaSelected() {
				dismissMenu();
				mAreaTypeIntroLayout.setVisibility(View.GONE);
				updateAreas(mAreaSwitchLayout.getAreaType(),mAreaSwitchLayout.getUsage());
			}
			@Override
			public void onElecAreaSelected() {
				dismissMenu();
				mAreaTypeIntroLayout.setVisibility(View.VISIBLE);
				TextView tv = (TextView) findViewById(R.id.textview_type_intro);
				tv.setText(getResources().getString(R.string.text_elec_intro));
				updateAreas(mAreaSwitchLayout.getAreaType(),mAreaSwitchLayout.getUsage());
			}
		});
	}

//	根据Marker打开购买界面
	void gotoMapBuy(Marker marker) {
		// Looks the tapped marker up by title; markers such as the search marker have no matching
		// area and are ignored.
		AreaLockInfo areaLockInfo = findAreaLockByMarker(marker);
	    
   	    if (areaLockInfo != null) {
   		    clear();
   		    gotoMapBuyFromArea(areaLockInfo);
   	    }
		
	}

//	调用购买界面
	void gotoMapBuyFromArea(AreaLockInfo areaLockInfo) {
		// Passes the area and its usage to the purchase screen. MapModel keeps the area's point
		// and type; onResume reads that point back to centre the map while isFirstLoc is still
		// true.
		Intent intent = new Intent(this, MapBuyLockActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("areaLockInfo", areaLockInfo);
		bundle.putString("com.ixrovel.ddtc.activity.mapbuylockactivity.usage", mAreaSwitchLayout.getUsage());
		intent.putExtras(bundle);
	    MapModel.getInstance().savePoint(this, areaLockInfo.latitude, areaLockInfo.longitude);
	    MapModel.getInstance().setAreaType(this, mAreaSwitchLayout.getAreaType());
	    startActivity(intent);
	}

	
	/**
	 * Closes the menu and area panel before another screen opens.
	 */
	private void clear() {
        dismissMenu();
        if (mLayoutArea != null && mLayoutArea.getVisibility() == View.VISIBLE) {
        	mLayoutArea.setVisibility(View.GONE);
        }
	}

	private void goToSearch() {
		LogUtil.i(TAG, "goToSearch");
		Intent intent = new Intent(MapActivity.this, MapSearchActivity.class);
		intent.putExtra("cityname", mCityName);
		startActivityForResult(intent, CODE_REQ_SEARCH);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i(TAG, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		
		dismissMenu();
		
		// Other request codes, and a search closed without CODE_RES_SEARCH, leave the map as it
		// is.
		if (requestCode == CODE_REQ_SEARCH && resultCode == CODE_RES_SEARCH) {
			Bundle bundle = data.getExtras();
			
			LogUtil.i(TAG, "bundle..." + bundle);
			if (bundle != null) {
				if (bundle.containsKey("keySearchWord")) {
					String searchName = bundle.getString("keySearchWord");
					mTextSearch.setText(searchName);
				}
				
				if (bundle.containsKey("longitude") && bundle.containsKey("latitude")) {
					double lat = bundle.getDouble("latitude");
					double lon = bundle.getDouble("longitude");
					// A zero latitude or longitude counts as no location, and the map recentres on
					// the last fix.
					if (lat != 0 && lon != 0) {
						LatLng point = new LatLng(lat, lon);
						//构建Marker图标
						BitmapDescriptor bitmap = BitmapDescriptorFactory
						    .fromResource(R.drawable.map_bubble_red);
						//构建MarkerOption，用于在地图上添加Marker
						OverlayOptions option = new MarkerOptions()
						    .position(point)
						    .icon(bitmap)
						    .zIndex(0);
						//在地图上添加Marker，并显示
						markerSearch = (Marker) mBaiduMap.addOverlay(option);
						MapUtil.animateTo(mBaiduMap, lat, lon);
					}
					else{
						MapUtil.animateTo(mBaiduMap, mCurrentLatitude, mCurrentLongitude);
					}
				}
				else{
					MapUtil.animateTo(mBaiduMap, mCurrentLatitude, mCurrentLongitude);
				}
			}
		}
	}
	
	/**
	 * 初始化方向传感器
	 */
	private void initOrientationListener() {
		// Each heading change rebuilds the location data from the last fix with the new direction,
		// so the arrow turns between the once-per-second location updates.
		myOrientationListener = new MyOrientationListener(
				getApplicationContext());
		myOrientationListener
				.setOnOrientationListener(new OnOrientationListener() {
					@Override
					public void onOrientationChanged(float x) {
						mXDirection = (int) x;
						LogUtil.i(TAG_LOC, "onOrientationChanged..." + mXDirection);
						
						Date date = new Date();
						// 构造定位数据
						MyLocationData locData = new MyLocationData.Builder()
								.accuracy(mCurrentAccuracy)
								// 此处设置开发者获取到的方向信息，顺时针0-360
								.direction(mXDirection)
								.latitude(mCurrentLatitude)
								.longitude(mCurrentLongitude).build();
						// 设置定位数据
						mBaiduMap.setMyLocationData(locData);
						
						// Times only the setMyLocationData call, for the log.
						double time = new Date().getTime() - date.getTime();
						LogUtil.i("mtx", "执行时间：" + time);
					}
				});
	}

	private void goSetting(View v) {
		LogUtil.i(TAG, "goSetting");
		// When the menu was open this click only closes it; otherwise it builds and shows a fresh
		// menu.
		if (!dismissMenu()) {
			mSetting.setImageResource(R.drawable.menu_pressed);
			initPopupWindowView();
			mPopupWindow.showAsDropDown(v);
		}
	}
	
	/**
	 * Returns true only when it actually closed a showing menu, so goSetting and onBackPressed can
	 * treat the event as consumed.
	 */
	private boolean dismissMenu() {
		boolean ret = false;
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
        	mPopupWindow.dismiss();
        	mSetting.setImageResource(R.drawable.menu_op);
        	ret = true;
        }
		return ret;
	}
	
	/**
	 * Builds a new PopupWindow on each call. The op-lock item, its divider and the help item are
	 * hidden, leaving user centre and exit proof.
	 */
	@SuppressLint("InflateParams")
	public void initPopupWindowView() {
		// 获取自定义布局文件的视图
		View customView = getLayoutInflater().inflate(
				R.layout.window_map_popup, null);
		mPopupWindow = new PopupWindow(customView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.showAsDropDown(mSetting);
		// 设置各个控件的点击响应
		TextView textOp = (TextView) customView.findViewById(R.id.text_menu_oplock);
		TextView textUser = (TextView) customView.findViewById(R.id.text_menu_user);
		TextView textHelp = (TextView) customView.findViewById(R.id.text_menu_help);
		textHelp.setVisibility(View.GONE);
		TextView textOut = (TextView) customView.findViewById(R.id.text_menu_out);
		textOp.setOnClickListener(this);
		textUser.setOnClickListener(this);
		textHelp.setOnClickListener(this);
		textOut.setOnClickListener(this);
		textHelp.setVisibility(View.GONE);
		textOp.setVisibility(View.GONE);
		View v = customView.findViewById(R.id.view_menu_oplock);
		v.setVisibility(View.GONE);
	}
	

	@Override
	protected void onResume() {
		LogUtil.i(TAG, "onResume");
		super.onResume();
		dismissMenu();
		// A new handler on each resume, so delayed messages reach this activity instance.
		handler= new EventHandler(this);
		
		// unBillProc is false when an unbilled order exists, and then the alert is shown.
		if(!unBillProc())
		{
			showUnBillAlert();
		}
		// 今天还没有显示过优惠活动时查询，每天最多显示一次
		if(!DateUtil.getCurrentDate().equals(PrefUtil.getPreference(this, "PREDATE")))
		{
			mQueryPreferentialRequest = new QueryPreferentialRequest(this, "010");
			mQueryPreferentialRequest.get(mQueryPreferentialListener);
		}
		// GPS on, Baidu bd09ll coordinates, a fix every 1000 ms, and address data so
		// location.getCity() is filled in updateMap.
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		
		mMapView.onResume();
		mBaiduMap.setMyLocationEnabled(true);
		myOrientationListener.start();
		mLocClient.start();
		String lat =  MapModel.getInstance().getLatitude(this);
		String lng =  MapModel.getInstance().getLongitude(this);
		// A saved point from an earlier area visit centres the map and clears isFirstLoc, so the
		// first location fix neither recentres nor queries. The 500 ms delay lets the animation
		// move the map centre before initLockAreas reads it.
		if(!TextUtils.isEmpty(lat)&&
				!TextUtils.isEmpty(lng)&&isFirstLoc)
		{
			isFirstLoc = false;
			MapUtil.animateTo(mBaiduMap, Double.valueOf(lat), Double.valueOf(lng));
			handler.sendEmptyMessageDelayed(EventHandler.MSG_INIT_AREA, 500); 
		}
		
	}
	/**
	 * The dialog's bill action opens UnBillActivity.
	 */
	void showUnBillAlert()
	{
		UnBillAlertDialog dialog = new UnBillAlertDialog(this);
		dialog.setListener(new UnBillAlertInterface(){

			@Override
			public void gotoBill() {
				Intent intent = new Intent(MapActivity.this,UnBillActivity.class);
				startActivity(intent);
			}
		});
		dialog.show();
	}
	
	/**
	 * Returns true when the user model reports no unbilled order.
	 */
	boolean unBillProc()
	{
		UserInfoModel model = UserInfoModel.getInstance();
		return !model.checkUnBill();
	}
	/**
	 * Always returns true; a user who is not logged in gets the forbid dialog built.
	 */
	boolean backListProc()
	{
		UserInfoModel model = UserInfoModel.getInstance();
		if(!model.checkLogin(this))
		{
			showUseForbidDialog();
		}
		return true;
	}
	private void showUseForbidDialog()
	{
		// Confirm dismisses the dialog; the call action opens the dialer with a fixed service
		// number.
		final RentForbidDialog dialog = new RentForbidDialog(this);
		
		dialog.setClicklistener(new ClickListenerInterface(){

			@Override
			public void doConfirm() {
				dialog.dismiss();
			}

			@Override
			public void callNumber() {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + "4000000000"));
				startActivity(intent);
			}
			
		});
	}
	
	/**
	 * Queries areas around the map's centre, not the user's position, within a radius derived from
	 * the visible map. It returns early when MapUtil gives no radius or the network check fails.
	 */
	private void initLockAreas(String areatype,String usage) {
		LogUtil.i(TAG, "initLockAreas");
		//  地图覆盖的范围
		String radius = MapUtil.getRadius(mBaiduMap);
		if (TextUtils.isEmpty(radius) || !NetUtils.isConnected(this, true)) {
			return;
		}
		LatLng ll = mBaiduMap.getMapStatus().target;
		
		LogUtil.i(TAG, "ll..." + ll.longitude + "..." + ll.latitude);
		LogUtil.i(TAG, "定位..." + mCurrentLongitude + "..." + mCurrentLatitude);
		if (mFindLockAreasRequest != null) {
			mFindLockAreasRequest.cancel(true);
		}
		// The query is sent only when the radius is above 0.0001. When it is not, the old request
		// has still been cancelled, and mFindLockAreasRequest keeps pointing at it.
		if (Double.valueOf(radius) > 0.0001) {
			mFindLockAreasRequest = new FindLockAreasRequest(
					this, ll.longitude, ll.latitude, Double.valueOf(radius),areatype,usage);
			mFindLockAreasRequest.get(mFindLockAreasListener);
		}
	}
	
	//  请求返回结果
	private IDataStatusChangedListener<FindLockAreasResponse> mFindLockAreasListener =
			new IDataStatusChangedListener<FindLockAreasResponse>() {
		
		@Override
		public void onDataStatusChanged(
				BaseRequest<FindLockAreasResponse> dataModel,
				FindLockAreasResponse data, int status,
				Throwable error) {
			// Every branch ends with mFindLockAreasRequest set to null, which lets the next map
			// move start a query.
			if (data == null) {
				// A null response reports the error but keeps the markers already drawn.
				errProc(null);
				mFindLockAreasRequest = null;
			} else if (TextUtils.equals(data.errNo, "200")) {
				// A success for an area type that is no longer selected is dropped, keeping the
				// markers of the current type.
				FindLockAreasRequest dataReq = (FindLockAreasRequest)dataModel;
				if(!dataReq.mAreaType.equalsIgnoreCase(mAreaSwitchLayout.getAreaType())){
					mFindLockAreasRequest = null;
					return;
				}
				addMapMarkers(data);
			} else if (TextUtils.equals(data.errNo, "423") || TextUtils.equals(data.errNo, "424")) {
				Toast.makeText(getApplicationContext(), "地图数据异常", Toast.LENGTH_LONG).show();
				// Codes 423 and 424 show a data-error toast and go to the login map screen.
				goNextPage(LoginMapActivity.class);
			} else if (TextUtils.equals(data.errNo, "415")) {
				//显示更多车位为0的提示框	
				Toast.makeText(getApplicationContext(), 
						"更多车位正在筹备中，敬请期待"
						, Toast.LENGTH_LONG).show();
				// Code 415 means no areas here; the old markers are cleared so none stay from a
				// previous region.
				clearMarkers();
			} else{
				clearMarkers();
				errProc(data);
			}
			mFindLockAreasRequest = null;
		}
	};
	
    /**
     * Linear search by areaId; a null or empty list gives null, and with duplicate ids the first
     * match wins.
     */
    private AreaLockInfo findAreaLockByMarker(final Marker marker) {
    	if(areaLockInfos==null || areaLockInfos.isEmpty())
    		return null;
    	for (AreaLockInfo areaLockInfo : areaLockInfos) {
			if (TextUtils.equals(marker.getTitle(), areaLockInfo.areaId)) {
				return areaLockInfo;
			}
		}
    	return null;
    }

	//  参数：所有的车位位置信息
	private void addMapMarkers(FindLockAreasResponse data) {
		// The list is stored before drawing, so tap lookups match exactly the markers about to be
		// placed.
		areaLockInfos = data.areaLockInfos;
		clearMarkers();
		MyLocationData myLocation = mBaiduMap.getLocationData();
		double dis = -1l;
		String nearestAreaId = "";
		for (AreaLockInfo areaLockInfo : areaLockInfos) {
			LatLng point = new LatLng(
					Double.valueOf(areaLockInfo.latitude), 
					Double.valueOf(areaLockInfo.longitude));
			// Rough distance to the user's location: the latitude gap plus the longitude gap scaled
			// by the cosine of the area's latitude. Example: at latitude 60 (cos = 0.5), a 0.01
			// latitude gap and a 0.02 longitude gap give 0.02.
			double disnew = Math.abs(point.latitude - myLocation.latitude)
					+ Math.abs(point.longitude - myLocation.longitude)*Math.cos(Math.toRadians(point.latitude));
			// -1 marks no area seen yet; later areas replace the nearest only when strictly
			// closer, so ties keep the earlier one.
			if(dis == -1)
			{
				dis = disnew;
				nearestAreaId = areaLockInfo.areaId;
			}
			else
			{
				if(dis > disnew)
				{
					dis = disnew;
					nearestAreaId = areaLockInfo.areaId;
					
				}
			}
		}
		for (final AreaLockInfo areaLockInfo : areaLockInfos) {
			
			
			// The nearest area is drawn as an info-window bubble instead of a marker, so it is not
			// in mMarkerList. Any area whose id matches it ignoring case is drawn the same way.
			if(nearestAreaId.equalsIgnoreCase(areaLockInfo.areaId))
			{
				addNearestArea(areaLockInfo);
				
			}
			else
			{
				//构建Marker图标
				MapBubble mapBubble = MapBubble.getInstance(areaLockInfo.lockNum, this, MapBubble.IMG_TYPE.blue);
				LogUtil.e(this.getClass().toString(),"test " + areaLockInfo.lockNum);
				LatLng point = new LatLng(
						Double.valueOf(areaLockInfo.latitude), 
						Double.valueOf(areaLockInfo.longitude));
				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(mapBubble.getBitmap());
				//构建MarkerOption，用于在地图上添加Marker
				OverlayOptions option = new MarkerOptions()
				    .position(point)
				    .zIndex(1)
					.icon(bitmap);  
				//在地图上添加Marker，并显示
				Marker marker = (Marker) mBaiduMap.addOverlay(option);
				marker.setToTop();
				marker.setTitle(areaLockInfo.areaId);
				mMarkerList.add(marker);
			}
		}
	}

	MapBubbleLayout mMapBubbleLayout;

	/**
	 * Shows the nearest area as a clickable info window at its point with no offset; clicking it
	 * opens the purchase screen directly.
	 */
	void addNearestArea(final AreaLockInfo areaLockInfo)
	{
		mMapBubbleLayout  = (MapBubbleLayout) LayoutInflater.from(this).inflate(R.layout.layout_map_bubble, null);
		mMapBubbleLayout.setCountText(areaLockInfo.lockNum);
		mMapBubbleLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoMapBuyFromArea(areaLockInfo);
					}
				});
		LatLng point = new LatLng(
				Double.valueOf(areaLockInfo.latitude), 
				Double.valueOf(areaLockInfo.longitude));
		InfoWindow infoWindow = new InfoWindow(mMapBubbleLayout, point, 0);
		mBaiduMap.showInfoWindow(infoWindow);
	}
	
	//  清除所有位置Marker
	protected void clearMarkers() {
		if (mMarkerList == null) {
			return;
		} else {
			mBaiduMap.hideInfoWindow();
			for (Marker marker : mMarkerList) {
				if (marker != null) {
					marker.remove();
				}
			}
			mMarkerList.clear();
		}
	}

	/**
	 * Recentres on the map's current location data; zero coordinates are treated as no fix and
	 * ignored.
	 */
	public void locate(View v) {
		LogUtil.i(TAG, "定位！");
		if (mBaiduMap.getLocationData() != null) {
			double lat = mBaiduMap.getLocationData().latitude;
			double lon = mBaiduMap.getLocationData().longitude;
			LogUtil.i(TAG, "lat..." + lat);
			LogUtil.i(TAG, "lon..." + lon);
			if (lon != 0 && lat != 0) {
				MapUtil.animateTo(mBaiduMap, lat, lon);
			}
		}
	}
	
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			LogUtil.i(TAG_LOC, "onReceiveLocation..." + location);
			// Fixes arriving after onDestroy has set mMapView to null are dropped.
			if (location == null || mMapView == null) {
				return;
			}
			
			updateMap(location);
		}
		

		/**
		 * Only logs the address.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
			LogUtil.i(TAG_LOC, "onReceivePoi");
			LogUtil.i(TAG_LOC, "onReceivePoi..." + poiLocation.getAddrStr());
		}
	}

	/**
	 * Pushes the fix to the map and stores it for the orientation callback and search fallback.
	 * Only the first fix centres the map and starts an area query.
	 */
	private void updateMap(BDLocation location) {
//      构造定位数据，显示区域内未租借车位
		MyLocationData data = null;
		MyLocationData.Builder builder = new MyLocationData.Builder();
		data = builder
				.accuracy(location.getRadius()) // 精度
				.direction(mXDirection) // 方向
				.latitude(location.getLatitude()) // 纬度
				.longitude(location.getLongitude()) // 经度
				.build();
		
		mBaiduMap.setMyLocationData(data);
		
		mCurrentAccuracy = location.getRadius();
		mCurrentLatitude = location.getLatitude();
		mCurrentLongitude = location.getLongitude();
		
		mCityName = location.getCity();
		
		// 设置中心点
		if (isFirstLoc) {
			isFirstLoc = false;
			MapUtil.animateTo(mBaiduMap, location.getLatitude(), location.getLongitude());
			LogUtil.e(this.getClass().toString(),"updateMap");
			initLockAreas(mAreaSwitchLayout.getAreaType(),mAreaSwitchLayout.getUsage());
		}
	}

	@Override
	protected void onPause() {
		LogUtil.i(TAG, "onPause");
		if (mMapView != null) {
			mMapView.onPause();
		}
		// Stops location and heading updates so they run only while the screen is visible;
		// onResume registers and starts them again.
		if (mBaiduMap != null){
			mBaiduMap.setMyLocationEnabled(false);
			mLocClient.stop();
			mLocClient.unRegisterLocationListener(myListener);
			myOrientationListener.stop();
		}
		
		// The search marker lasts only until the screen is left.
		if (markerSearch != null) {
			markerSearch.remove();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		LogUtil.i(TAG, "onDestroy");
		mMapView.onDestroy();
		mMapView = null;
		// Queued area queries and event dialogs are dropped, so none runs on the destroyed map.
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
		
		// The next instance of this screen centres on the first fix or saved point again.
		isFirstLoc = true;
		
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		LogUtil.i(TAG, "onBackPressed");
		
		if (dismissMenu()) {
			return;
		}
		
		if (mLayoutArea == null) {
			super.onBackPressed();
		} else {
			if (mLayoutArea.getVisibility() == View.VISIBLE) {
				mLayoutArea.setVisibility(View.GONE);
				mLayoutArea = null;
			} else {
				super.onBackPressed();
			}
		}
	}
	/**
	 * Asks for a single parking record starting at offset 0 and shows a loading indicator until
	 * the listener hides it.
	 */
	private void getParkingRecord()
	{
		mParkingRecordRequest = new ParkingRecordRequest(this);
		mParkingRecordRequest.offset = "0";
		mParkingRecordRequest.count = "1";
		mParkingRecordRequest.orderType = "0";
		mParkingRecordRequest.get(mParkingRecordRequestListener);
		sendLoadingMsg();
	}
	private IDataStatusChangedListener<ParkingRecordResponse> mParkingRecordRequestListener =
			new IDataStatusChangedListener<ParkingRecordResponse>() {
		
		@Override
		public void onDataStatusChanged(
				BaseRequest<ParkingRecordResponse> dataModel,
				ParkingRecordResponse data, int status,
				Throwable error) {
			LogUtil.i(TAG, "response..." + data);
			hideLoading();
			// A success opens the proof screen with the first record; an empty list does nothing,
			// and any other result is reported by errProc.
			if(data!=null&&"200".equalsIgnoreCase(data.errNo))
			{
				if(!data.parkingRecords.isEmpty())
				{
					Intent intent = new Intent(MapActivity.this,
							CarPortProofExActivity.class);
					intent.putExtra(
							"com.ixrovel.ddtc.activity.carport.CarPortProofExActivity.ParkingRecord",
							data.parkingRecords.get(0));
					startActivity(intent);
				}
			}
			else
			{
				errProc(data);
			}
				
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Opening the lock screen also finishes this activity.
		case R.id.text_menu_oplock:
			LogUtil.i(TAG, "操作地锁");
			dismissMenu();
			Intent intent = new Intent(this, OpLockActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.text_menu_user:
			LogUtil.i(TAG, "用户中心");
			dismissMenu();
			startActivity(new Intent(this, UserCenterExActivity.class));
			break;
		case R.id.text_menu_help:
			LogUtil.i(TAG, "使用说明");
			dismissMenu();
			gotoRentHelp();
			break;
		case R.id.text_menu_out:
			LogUtil.i(TAG, "出门凭证");
			dismissMenu();
			getParkingRecord();
			break;
		default:break;
		}
	}
	
	private void gotoRentHelp()
	{
		Intent intent = new Intent(this,RentHelpActivity.class);
		startActivity(intent);
	}
	
	private IDataStatusChangedListener<QueryPreferentialResponse> 
	    mQueryPreferentialListener = new IDataStatusChangedListener<QueryPreferentialResponse>(){

		@Override
		public void onDataStatusChanged(
				BaseRequest<QueryPreferentialResponse> dataModel,
				QueryPreferentialResponse data, int status, Throwable error) {
			// The loop leaves eventUrl set to the last url in the list; for urls [a, b] it shows
			// b. A non-empty url is shown through the handler.
			if(data!=null&&"200".equalsIgnoreCase(data.errNo))
			{
				if(data.urls.size()>0)
				{
					for(String url:data.urls)
						eventUrl = url;
					if(!eventUrl.equals(""))
						handler.sendEmptyMessage(WebConfig.EVENT_MSG_SHOW); 
				}
			}
			
		}
		
	};
	
	/**
	 * Saving today's date under PREDATE makes onResume skip the event query for the rest of the
	 * day.
	 */
	private void showEventDialog(String url)
	{
		final EventDialog dialog = new EventDialog(this,url);		
		dialog.show();
		dialog.setClicklistener(new EventDialog.ClickListenerInterface(){
			@Override
			public void doCancel() {
				dialog.dismiss();
			}
		});
		String nowDate = DateUtil.getCurrentDate();
		
		PrefUtil.setPreferences(this, "PREDATE", nowDate);
	}
	
	/**
	 * Entry point for MSG_INIT_AREA, using the switch layout's current type and usage.
	 */
	void initLockAreasEx()
	{
		initLockAreas(mAreaSwitchLayout.getAreaType(),mAreaSwitchLayout.getUsage());
	}
	
	/**
	 * Markers are cleared first, so if the query is skipped because of no radius or no network,
	 * the map stays empty.
	 */
	void updateAreas(String areatype,String usage){
		clearMarkers();
		LogUtil.e(this.getClass().toString(),"updateAreas");
		initLockAreas(areatype,usage);
	}
}
