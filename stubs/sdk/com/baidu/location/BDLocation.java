package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation: one fix, with city and address when asked for.
 */
public class BDLocation {
    private final double mLatitude;
    private final double mLongitude;
    private final float mRadius;
    private final String mCity;
    private final String mAddrStr;

    BDLocation(double latitude, double longitude, float radius, String city, String addrStr) {
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
        mCity = city;
        mAddrStr = addrStr;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getRadius() {
        return mRadius;
    }

    public String getCity() {
        return mCity;
    }

    public String getAddrStr() {
        return mAddrStr;
    }

    @Override
    public String toString() {
        return "BDLocation[" + mLatitude + "," + mLongitude + " radius=" + mRadius
                + " city=" + mCity + " addr=" + mAddrStr + "]";
    }
}
