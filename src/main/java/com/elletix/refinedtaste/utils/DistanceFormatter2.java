/*
 * Assorted helpers: distance text from metres, the device's first non-loopback IPv4 address, the
 * app's version name, phone checks through RegexUtils, and the value strings of style beans. The
 * String overloads parse the server's distance and give an empty string when it is missing or not
 * numeric.
 */
package com.elletix.refinedtaste.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.elletix.refinedtaste.bean.UserBean;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DistanceFormatter2 {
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

    /** 服务器返回的距离是字符串形式的米数 */
    public static String format(String distance) {
        try {
            // Fractions are dropped before formatting, e.g. "1234.9" becomes 1234 and then
            // "1.23km".
            return formatDistance((int) Double.parseDouble(distance));
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    public static String formatDistance(String distance) {
        return format(distance);
    }

    /** 本机 IPv4 地址，取不到时为空串 */
    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // A four-byte address is IPv4; the first match in interface order is returned.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isValidPhone(String phone) {
        return RegexUtils.matches2(phone, RegexUtils.PHONE_PATTERN);
    }

    /** 标签列表的文字 */
    public static List<String> toList(List<UserBean.StyleListBean> beans) {
        List<String> values = new ArrayList<>();
        if (beans != null) {
            // A null list gives an empty list; each bean adds its value as is.
            for (UserBean.StyleListBean bean : beans) values.add(bean.getValue());
        }
        return values;
    }
}
