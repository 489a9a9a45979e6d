/*
 * Resource holder classes, each empty, so no resource constants can be reached through R2.
 */
package com.talsaria.wangfeng.latte;

public final class R2 {
  public static final class attr {
  }

  public static final class bool {
  }

  public static final class color {
  }

  public static final class dimen {
  }

  public static final class drawable {
  }

  public static final class id {
  }

  public static final class integer {
  }

  public static final class string {
  }
}
