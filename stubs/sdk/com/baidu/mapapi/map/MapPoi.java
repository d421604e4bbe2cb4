package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MapPoi: a place label tapped on the map. The stand-in map
 * draws no labels, so none is ever handed out.
 */
public class MapPoi {
}
