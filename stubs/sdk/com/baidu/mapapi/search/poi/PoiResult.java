package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * Stand-in for the Baidu search SDK's PoiResult: the places that a search found.
 */
public class PoiResult {
    private final List<PoiInfo> mPois;

    PoiResult(List<PoiInfo> pois) {
        mPois = pois;
    }

    /**
     * No match gives an empty list here; the real result also carries an error code.
     */
    public List<PoiInfo> getAllPoi() {
        return mPois;
    }
}
