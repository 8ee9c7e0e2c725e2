package com.google.firebase.heartbeat;

import android.content.Context;

final class g implements com.google.firebase.components.ComponentFactory {

  private final String a;
  private final h.a_2<Context> b;

  private g(String name, h.a_2<Context> extractor) {
    this.a = name;
    this.b = extractor;
  }

  public static com.google.firebase.components.ComponentFactory a(String name, h.a_2<Context> extractor) {
    return new g(name, extractor);
  }

  /**
   * The version is read from the Context each time this factory runs, not when g is constructed.
   */
  @Override
  public Object create(com.google.firebase.components.ComponentContainer container) {
    return f_2.a(a, b.a((Context) container.get(Context.class)));
  }
}
