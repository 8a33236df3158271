package mobi.selnoto.anay.lite;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "mobi.selnoto.anay.lite";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "countryout";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.2.0516";
  // Fields from product flavor: countryout
  public static final String sdk_reign = "foreign";
}
