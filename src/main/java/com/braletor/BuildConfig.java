package com.braletor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jinke.sonicdash.mi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xiaomiSonicdashUnity3d";
  public static final String FLAVOR_channel = "xiaomi";
  public static final String FLAVOR_game = "sonicdash";
  public static final String FLAVOR_gametype = "unity3d";
  public static final String VENDOR = "xiaomi";
  public static final String CLASS_NAME = "WXEntryActivity";
  public static final String CLASS_PATH = "com.jinke.sonicdash.mi.wxapi";
  public static final String SUPER_CLASS_NAME = "";
  public static final String SUPER_CLASS_PATH = "";
  public static final String VERSION_NAME = "7.7.0";
  public static final int VERSION_CODE = 26;
  public static final boolean RC = false;
}
