/*
 * Process-wide static latitude, longitude and location time; the class holds no logic.
 */
package com.qualarex.attendance.trace.model;

public class CurrentLocation {
    public static double latitude;
    public static double longitude;
    public static long locTime;
}
