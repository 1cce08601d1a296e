/*
 * Holds two application identifier strings as public static constants.
 */
package com.elletix.refinedtaste.utils;

public class AppConfig {
    public static final String wxAppId = "YOUR_WX_APP_ID";
    public static final String numericAppId = "YOUR_NUMERIC_APP_ID";
}
