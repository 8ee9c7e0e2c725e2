package com.google.firebase.heartbeat;

/**
 * Holds no state, so a() hands the one shared instance to every caller.
 */
final class b_2 implements com.google.firebase.components.ComponentFactory {

  private static final b_2 a = new b_2();

  private b_2() {
    // Private constructor to prevent instantiation.
  }

  public static com.google.firebase.components.ComponentFactory a() {
    return a;
  }

  @Override
  public Object create(com.google.firebase.components.ComponentContainer container) {
    return new c_2(container.setOf(f_2.class), d_2.b());
  }
}
