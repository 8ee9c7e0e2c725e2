package com.google.firebase.heartbeat;

/**
 * Holds no state, so a() hands the one shared instance to every caller.
 */
final class b_2 implements com.google.firebase.components.g {

  private static final b_2 a = new b_2();

  private b_2() {
    // Private constructor to prevent instantiation.
  }

  public static com.google.firebase.components.g a() {
    return a;
  }

  @Override
  public Object a(com.google.firebase.components.e_2 container) {
    return new c_2(container.d(f_2.class), d_2.b());
  }
}
