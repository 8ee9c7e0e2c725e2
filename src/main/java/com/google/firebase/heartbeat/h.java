package com.google.firebase.heartbeat;

import android.content.Context;

import com.google.firebase.components.Dependency;

/**
 * Registers library versions as components.
 */
public class h {
  /**
   * Creates a component with a provided library name and version.
   *
   * @param libraryName Name of the library
   * @param version Version of the library
   * @return a component that registers the library version
   */
  public static com.google.firebase.components.Component<?> a(String libraryName, String version) {
    // The version is known up front, so this component needs no Context.
    return com.google.firebase.components.Component.intoSet(f_2.a(libraryName, version), f_2.class);
  }

  /**
   * Extracts a library version.
   *
   * @param <T> the source the version is read from
   */
  public interface a_2<T> {
    String a(T t);
  }

  /**
   * Creates a component with a provided library name and version extractor.
   *
   * @param libraryName Name of the library.
   * @param versionExtractor a callback to extract version of the library from a {@link Context}.
   * @return a component that registers the library version
   */
  public static com.google.firebase.components.Component<?> a(String libraryName, a_2<Context> versionExtractor) {
    // The container must supply a Context, because g reads the version from it through
    // versionExtractor.
    return com.google.firebase.components.Component.intoSetBuilder(f_2.class)
        .add(Dependency.required(Context.class))
        .factory(g.a(libraryName, versionExtractor))
        .build();
  }
}
