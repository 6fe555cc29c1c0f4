package de.mirozo.android;

public final class R {
  private R() {}

  public static final class color {
    public static int black = 2131099682;

    public static int blue_400 = 2131099683;

    public static int blue_500 = 2131099684;

    public static int blue_600 = 2131099685;

    public static int gray_400 = 2131099715;

    public static int gray_600 = 2131099716;

    public static int gray_700 = 2131099717;

    public static int gray_800 = 2131099718;

    public static int gray_900 = 2131099719;

    public static int green_500 = 2131099720;

    public static int red_500 = 2131099745;

    public static int white = 2131099762;

    private color() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131558400;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 2131689500;

    private string() {}
  }

  public static final class style {
    public static int Theme_MiroZo = 2131755279;

    private style() {}
  }
}
