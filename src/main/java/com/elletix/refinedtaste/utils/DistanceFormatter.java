package com.elletix.refinedtaste.utils;

import java.text.DecimalFormat;

public class DistanceFormatter {
    /**
     * distance is in metres; above 100 it is shown in kilometres with two decimals, e.g. 1234
     * gives "1.23km", while 100 gives "100m".
     */
    public static String formatDistance(int distance){
        String distance_str = "";
        if(distance>100){
            Double distance_km = Double.valueOf(distance / 1000.0);
            // Uses the default locale's decimal separator.
            DecimalFormat df = new DecimalFormat("0.00");
            String distance_km_format = df.format(distance_km);
            distance_str = distance_km_format+"km";
        }else{
            distance_str=distance+"m";
        }
        return distance_str;
    }
}
