/*
 * The factory behind LibraryVersionComponent.fromContext. of stores the library name and the
 * extractor, and create looks up the Context in the container and builds a LibraryVersion from the
 * extracted string.
 */
package com.google.firebase.heartbeat;

import android.content.Context;

/**
 * Holds only the two values given to of and caches no result between calls.
 */
final class LibraryVersionFromContextFactory
    implements com.google.firebase.components.ComponentFactory {

  private final String libraryName;
  private final LibraryVersionComponent.VersionExtractor<Context> versionExtractor;

  private LibraryVersionFromContextFactory(String name,
      LibraryVersionComponent.VersionExtractor<Context> extractor) {
    this.libraryName = name;
    this.versionExtractor = extractor;
  }

  public static com.google.firebase.components.ComponentFactory of(String name,
      LibraryVersionComponent.VersionExtractor<Context> extractor) {
    return new LibraryVersionFromContextFactory(name, extractor);
  }

  /**
   * The version is read from the Context each time this factory runs, not when it is constructed.
   */
  @Override
  public Object create(com.google.firebase.components.ComponentContainer container) {
    // An extractor that returns null makes LibraryVersion.create throw here.
    return LibraryVersion.create(libraryName,
        versionExtractor.extract(container.get(Context.class)));
  }
}
