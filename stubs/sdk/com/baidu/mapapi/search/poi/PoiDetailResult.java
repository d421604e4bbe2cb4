package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu search SDK's PoiDetailResult: the detail of one place (never searched here).
 */
public class PoiDetailResult {
}
