package games.spearmint.matchinggame;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "games.spearmint.matchinggame";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gplay";
  public static final int VERSION_CODE = 10051;
  public static final String VERSION_NAME = "1.0.51";
}
