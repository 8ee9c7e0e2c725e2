package com.google.firebase.heartbeat;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The process-wide registry of library versions that are not registered as components. Its
 * versions are appended to the user agent built by {@link c_2}.
 */
public class d_2 {

  private static volatile d_2 instance;

  private final Set<f_2> versions = new HashSet<>();

  d_2() {}

  /** Returns a snapshot of the registered versions; later registrations do not change it. */
  Set<f_2> a() {
    synchronized (versions) {
      return Collections.unmodifiableSet(new HashSet<>(versions));
    }
  }

  /** Returns the one shared instance, created on first use. */
  public static d_2 b() {
    d_2 local = instance;
    if (local == null) {
      synchronized (d_2.class) {
        local = instance;
        if (local == null) {
          local = new d_2();
          instance = local;
        }
      }
    }
    return local;
  }
}
