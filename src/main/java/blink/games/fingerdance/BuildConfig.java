package blink.games.fingerdance;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
