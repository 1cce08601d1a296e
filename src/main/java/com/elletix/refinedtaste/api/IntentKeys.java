/*
 * Shared int codes and String keys, kept as constants so every sender and receiver uses the same
 * value. Each code constant is named after its own value.
 */
package com.elletix.refinedtaste.api;

/**
 * 传递的KEY值
 */

public class IntentKeys {
    /**
     * Because each name repeats its value, changing a value also means renaming the constant.
     */
    public static final int CODE_104 = 104;
    public static final int CODE_10089 = 10089;
    public static final int CODE_10091 = 10091;
    public static final int CODE_10092 = 10092;

    /**
     * The string value, not the constant name, is what both sides must match. The names and values
     * do not always match in spelling.
     */
    public static final String KEY_TYPE = "TYPE";
    public static final String KEY_RED_PACKAGE = "RED_PACKEGE";
    public static final String KEY_ADDRESS = "ADDRESS";
    public static final String KEY_CARD = "CARD";
    public static final String KEY_INVITATION = "INVITATION";
    public static final String KEY_VIDEO_PHONE = "VIDEO_PHONE";
    public static final String KEY_NEW_MESSAGE = "NEW_MESSAGE";
    public static final String KEY_DATA = "DATA";
    public static final String KEY_DATA_TWO = "DATA_TWO";

}
