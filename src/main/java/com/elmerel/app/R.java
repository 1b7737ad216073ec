package com.elmerel.app;

public final class R {

  private R() {
  }

  /**
   * Color resources.
   */
  public static final class color {

    public static int launcher_background = 2130968580;

    public static int window_background = 2130968585;

    private color() {
    }
  }

  /**
   * Drawable resources.
   */
  public static final class drawable {

    public static int ic_launcher_foreground = 2131099654;

    private drawable() {
    }
  }

  /**
   * Mipmap resources.
   */
  public static final class mipmap {

    public static int ic_launcher = 2131361792;

    private mipmap() {
    }
  }

  /**
   * String resources.
   */
  public static final class string {

    public static int app_name = 2131427329;

    private string() {
    }
  }

  /**
   * Style resources.
   */
  public static final class style {

    public static int Theme_ElmeRel = 2131492874;

    private style() {
    }
  }

  /**
   * XML resources.
   */
  public static final class xml {

    public static int file_paths = 2131623936;

    private xml() {
    }
  }
}
