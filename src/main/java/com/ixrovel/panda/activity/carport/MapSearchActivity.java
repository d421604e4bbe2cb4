/*
 * Place search on the Baidu map SDK's PoiSearch within the city passed in the intent. Every text
 * change either starts a city search or, when the text is empty, shows the saved history. Search
 * results arrive asynchronously in onGetPoiResult, which installs a new adapter. Tapping an entry
 * saves it to the history and returns its name and coordinates to the map under CODE_RES_SEARCH.
 * The PoiSearch is destroyed in onDestroy.
 */
package com.ixrovel.panda.activity.carport;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.adapter.MapSearchAdapter;
import com.ixrovel.panda.model.MapSearchHistoryModel;
import com.ixrovel.panda.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点搜索：在当前城市里按关键字搜索地点，输入为空时列出搜索历史。
 * 选中的地点存入历史，并以 MapActivity.CODE_RES_SEARCH 把名称和坐标交回地图。
 */
public class MapSearchActivity extends BaseActivity {
	private static final String TAG = "MapSearchActivity";

	public static final String KEY_CITY_NAME = "cityname";

	private String mCityName;
	private EditText mEditSearch;
	private ListView mSearchListView;
	private TextView mTextClearHistory;
	private MapSearchAdapter mSearchAdapter;
	private PoiSearch mPoiSearch;
	/**
	 * The keyword of the most recently started search, handed to the adapter along with its
	 * results.
	 */
	private String mKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_search);

		mCityName = getIntent().getStringExtra(KEY_CITY_NAME);
		mPoiSearch = PoiSearch.newInstance();
		initViews();
		initListeners();
		showHistory();
	}

	void initViews() {
		mEditSearch = (EditText) findViewById(R.id.edit_search);
		mSearchListView = (ListView) findViewById(R.id.listview_search);
		mTextClearHistory = (TextView) findViewById(R.id.text_clear_history);
	}

	void initListeners() {
		mEditSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable text) {
				// Trimmed, so input made only of spaces shows the history instead of searching.
				String key = text.toString().trim();
				if (TextUtils.isEmpty(key)) {
					showHistory();
				} else {
					search(key);
				}
			}
		});

		mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads from whichever list the adapter currently shows, history or search.
				MapSearchHistoryModel model = mSearchAdapter.models.get(position);
				// Saved before returning, so the place appears in the history next time.
				MapSearchHistoryModel.save(model);

				Intent data = new Intent();
				data.putExtra("keySearchWord", model.name);
				data.putExtra("latitude", model.latitude);
				data.putExtra("longitude", model.longitude);
				// A custom result code is used rather than RESULT_OK, and the map matches on that
				// code.
				setResult(MapActivity.CODE_RES_SEARCH, data);
				finish();
			}
		});

		mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
			@Override
			public void onGetPoiResult(PoiResult result) {
				List<MapSearchHistoryModel> models = MapSearchHistoryModel
						.createModelsByPoiInfoList(result.getAllPoi());
				LogUtil.i(TAG, "搜索结果..." + models.size());
				// A result passes the latest mKey, even if the keyword has changed again after
				// this search was sent.
				setModels(models, MapSearchAdapter.TYPE.search, mKey);
			}

			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {
			}
		});

		mTextClearHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving null is how the history is emptied here; showHistory then treats a null
				// list as empty.
				MapSearchHistoryModel.save(null);
				showHistory();
			}
		});
	}

	/**
	 * 在当前城市中搜索关键字，结果在onGetPoiResult中显示
	 */
	private void search(String key) {
		mKey = key;
		mPoiSearch.searchInCity(new PoiCitySearchOption().city(mCityName).keyword(key));
	}

	/**
	 * The clear entry shows only while there is history to clear.
	 */
	private void showHistory() {
		List<MapSearchHistoryModel> history = MapSearchHistoryModel.get();
		// A null history is shown as an empty list, which also hides the clear entry.
		if (history == null) {
			history = new ArrayList<MapSearchHistoryModel>();
		}
		setModels(history, MapSearchAdapter.TYPE.history, null);
		mTextClearHistory.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
	}

	private void setModels(List<MapSearchHistoryModel> models, MapSearchAdapter.TYPE type, String key) {
		if (type == MapSearchAdapter.TYPE.search) {
			// Search results never show the clear entry.
			mTextClearHistory.setVisibility(View.GONE);
		}
		// Each call builds a fresh adapter instead of updating the old one.
		mSearchAdapter = new MapSearchAdapter(this, models, type, key);
		mSearchListView.setAdapter(mSearchAdapter);
	}

	@Override
	protected void onDestroy() {
		// Releases the search object before the activity is torn down.
		mPoiSearch.destroy();
		super.onDestroy();
	}
}
