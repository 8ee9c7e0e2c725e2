package com.google.firebase.heartbeat;

import com.google.firebase.components.Dependency;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.Iterator;
import java.util.Set;

public class c_2 implements UserAgentPublisher {

  // Version string for every registered library.
  private final String a;

  private final d_2 b;

  /**
   * The version string is built once here, so later changes to the set are not reflected in it.
   */
  c_2(Set<f_2> libraryVersions, d_2 storage) {
    this.a = a(libraryVersions);
    this.b = storage;
  }

  /**
   * Creates the {@link UserAgentPublisher} component.
   *
   * @return the {@link UserAgentPublisher} component
   */
  public static com.google.firebase.components.Component<UserAgentPublisher> b() {
    return com.google.firebase.components.Component.builder(UserAgentPublisher.class)
        // Depends on the set of all registered library versions.
        .add(Dependency.setOf(f_2.class))
        .factory(b_2.a())
        .build();
  }

  /**
   * If b.a() is empty, only the string built at construction is returned. Otherwise both parts are
   * joined with a single space.
   */
  @Override
  public String getUserAgent() {
    if (b.a().isEmpty()) {
      return a;
    }
    return a + " " + a(b.a());
  }

  /**
   * Writes each entry as "a()/b()", with one space between entries and none at the end. For
   * example, two entries give "x/1 y/2", and an empty set gives "". Order follows the set's
   * iterator.
   */
  private static String a(Set<f_2> libraryVersions) {
    StringBuilder result = new StringBuilder();
    for (Iterator<f_2> iterator = libraryVersions.iterator(); iterator.hasNext(); ) {
      f_2 libraryVersion = iterator.next();
      result.append(libraryVersion.a());
      result.append('/');
      result.append(libraryVersion.b());
      if (iterator.hasNext()) {
        result.append(' ');
      }
    }
    return result.toString();
  }
}
