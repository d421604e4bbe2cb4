/*
 * Holds the link, title and description used to share a parking spot.
 */
package com.ixrovel.panda.entity;

public class ShareParkingContent extends BaseEntity {
    private static final long serialVersionUID = -720558253925813661L;
    public String url;
    public String title;
    public String description;
}
