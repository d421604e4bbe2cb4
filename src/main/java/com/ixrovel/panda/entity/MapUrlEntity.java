/*
 * Pairs a map URL with a name that callers compare against the three agreed map kinds.
 */
package com.ixrovel.panda.entity;

public class MapUrlEntity extends BaseEntity {
    private static final long serialVersionUID = 4878115483034513007L;
    public String url;
    
    /**
     * 约定为以下三种类型:
     * picturemap（照片地图）、vectormap（矢量地图）、navimap（导航地图）
     * 使用时判断比较即可
     */
    public String name;
}
