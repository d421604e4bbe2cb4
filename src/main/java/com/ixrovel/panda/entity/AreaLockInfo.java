/*
 * Summarizes one parking area: its address, coordinates, lowest and highest price, idle lock count
 * and a list of maps. Numbers and coordinates are all strings, so callers parse them. Each map
 * entry is told apart by its name, as vectormap, picturemap or navimap.
 */
package com.ixrovel.panda.entity;

import java.util.List;

public class AreaLockInfo extends BaseEntity {
        private static final long serialVersionUID = 7878427302543698245L;
        /**
         * 街道详细地址（不会为空）
         */
        public String address;
        /**
         * 停车区域运营商类型
         */
        public String areaCoType;
        /**
         * 停车区域ID（不会为空）
         */
        public String areaId;
        /**
         * 停车区域地图URL(约定：urlName为vectormap时表示是矢量停车地图
                         urlName为picturemap时表示是照片停车地图
                         urlName为navimap时表示是导航地图)
        */
        public List<MapUrlEntity> areaMaps;
        /**
         * 停车区域名称（不会为空）
         */
        public String areaName;
        /**
         * 最高价格（不会为空）
         */
        public String highestRate;
        /**
         * 停车区域纬度（不会为空）
         */
        public String latitude;
        /**
         * 停车区域中闲置锁的数量（不会为空）
         */
        public String lockNum;
        /**
         * 停车区域经度（不会为空）
         */
        public String longitude;
        /**
         * 最低价格（不会为空）
         */
        public String lowestRate;
    }
