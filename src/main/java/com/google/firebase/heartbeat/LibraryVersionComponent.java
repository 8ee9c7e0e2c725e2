/*
 * Offers two ways to add a LibraryVersion to the set that DefaultUserAgentPublisher collects.
 * create puts a fixed value into the set. fromContext registers a factory that reads the version
 * from the Context the container supplies when the component is created.
 */
package com.google.firebase.heartbeat;

import android.content.Context;

import com.google.firebase.components.Dependency;

/**
 * Registers library versions as components.
 */
public class LibraryVersionComponent {
  /**
   * Creates a component with a provided library name and version.
   *
   * @param libraryName Name of the library
   * @param version Version of the library
   * @return a component that registers the library version
   */
  public static com.google.firebase.components.Component<?> create(String libraryName,
      String version) {
    // The version is known up front, so this component needs no Context.
    return com.google.firebase.components.Component.intoSet(
        LibraryVersion.create(libraryName, version), LibraryVersion.class);
  }

  /**
   * Extracts a library version.
   *
   * @param <T> the source the version is read from
   */
  public interface VersionExtractor<T> {
    /**
     * Called with the container's Context each time LibraryVersionFromContextFactory.create runs;
     * the returned string becomes the version, and a null return makes LibraryVersion.create
     * throw.
     */
    String extract(T t);
  }

  /**
   * Creates a component with a provided library name and version extractor.
   *
   * @param libraryName Name of the library.
   * @param versionExtractor a callback to extract version of the library from a {@link Context}.
   * @return a component that registers the library version
   */
  public static com.google.firebase.components.Component<?> fromContext(String libraryName,
      VersionExtractor<Context> versionExtractor) {
    // The container must supply a Context, because the factory reads the version from it through
    // versionExtractor.
    return com.google.firebase.components.Component.intoSetBuilder(LibraryVersion.class)
        .add(Dependency.required(Context.class))
        .factory(LibraryVersionFromContextFactory.of(libraryName, versionExtractor))
        .build();
  }
}
