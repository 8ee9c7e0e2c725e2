/*
 * A lazily created singleton that guards its set of versions with the set's own monitor and hands
 * readers a copy that cannot be modified.
 */
package com.google.firebase.heartbeat;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The process-wide registry of library versions that are not registered as components. Its
 * versions are appended to the user agent built by {@link DefaultUserAgentPublisher}.
 */
public class GlobalLibraryVersionRegistrar {

  /**
   * Marked volatile so the double-checked lookup in getInstance never sees a partly built
   * instance.
   */
  private static volatile GlobalLibraryVersionRegistrar instance;

  private final Set<LibraryVersion> versions = new HashSet<>();

  GlobalLibraryVersionRegistrar() {}

  /** Returns a snapshot of the registered versions; later registrations do not change it. */
  Set<LibraryVersion> getRegisteredVersions() {
    // The copy is taken under the set's lock, so it is a consistent view as long as every write
    // locks the same set.
    synchronized (versions) {
      return Collections.unmodifiableSet(new HashSet<>(versions));
    }
  }

  /** Returns the one shared instance, created on first use. */
  public static GlobalLibraryVersionRegistrar getInstance() {
    GlobalLibraryVersionRegistrar local = instance;
    if (local == null) {
      synchronized (GlobalLibraryVersionRegistrar.class) {
        local = instance;
        if (local == null) {
          local = new GlobalLibraryVersionRegistrar();
          instance = local;
        }
      }
    }
    return local;
  }
}
