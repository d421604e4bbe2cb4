package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu search SDK's place search: looks a keyword up in a small place list
 * (places.txt beside this class: city|name|address|lat|lng per line) and hands the result to the
 * listener on the main thread.
 */
public class PoiSearch {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    /**
     * Finds the places of a city whose name or address holds the keyword, in list order. A city such
     * as "上海" matches "上海市"; an empty city searches every city; an empty keyword finds nothing.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        // Every match comes back at once; the real search returns the results in pages.
        final PoiResult result = new PoiResult(find(option.mCity, option.mKeyword));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
    }

    private static List<PoiInfo> find(String city, String keyword) {
        List<PoiInfo> result = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return result;
        }
        keyword = keyword.trim();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                PoiSearch.class.getResourceAsStream("places.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] f = line.split("\\|");
                if (line.startsWith("#") || f.length < 5) {
                    continue;
                }
                boolean inCity = city == null || city.isEmpty() || f[0].startsWith(city) || city.startsWith(f[0]);
                if (inCity && (f[1].contains(keyword) || f[2].contains(keyword))) {
                    PoiInfo poi = new PoiInfo();
                    poi.city = f[0];
                    poi.name = f[1];
                    poi.address = f[2];
                    poi.location = new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4]));
                    result.add(poi);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
