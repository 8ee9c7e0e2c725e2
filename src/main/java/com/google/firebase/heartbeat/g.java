package com.google.firebase.heartbeat;

import android.content.Context;

final class g implements com.google.firebase.components.g {

  private final String a;
  private final h.a_2<Context> b;

  private g(String name, h.a_2<Context> extractor) {
    this.a = name;
    this.b = extractor;
  }

  public static com.google.firebase.components.g a(String name, h.a_2<Context> extractor) {
    return new g(name, extractor);
  }

  /**
   * The version is read from the Context each time this factory runs, not when g is constructed.
   */
  @Override
  public Object a(com.google.firebase.components.e_2 container) {
    return f_2.a(a, b.a((Context) container.a(Context.class)));
  }
}
