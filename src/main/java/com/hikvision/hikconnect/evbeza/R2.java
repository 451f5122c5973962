package com.hikvision.hikconnect.evbeza;

/**
 * Every resource class here is empty. Bindings in this package use EvbezaResourceIds ids instead.
 */
public final class R2 {
  public static final class attr {
  }
  public static final class style {
  }
  public static final class array {
  }
  public static final class color{
  }
  public static final class string {
  }
  public static final class anim {
  }
  public static final class dimen {
  }
  public static final class bool {
  }
  public static final class drawable {
  }
  public static final class integer {
  }
  public static final class id{
  }
  public static final class layout{
  }
  public static final class styleable {
  }
}
