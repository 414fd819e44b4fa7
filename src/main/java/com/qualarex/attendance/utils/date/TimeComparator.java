/*
 * Sorts TripRes items by their created-date strings in descending string order, and treats a null
 * item as equal to any other item.
 */
package com.qualarex.attendance.utils.date;

import com.qualarex.attendance.entity.response.TripRes;

import java.util.Comparator;

public class TimeComparator implements Comparator<TripRes> {

    @Override
    public int compare(TripRes o1, TripRes o2) {
        if (o1 == null || o2 == null) {
            return 0;
        }else{
            String time1 = o1.getCreatedDate();
            String time2 = o2.getCreatedDate();
            return time2.compareTo(time1);
        }
    }
}
