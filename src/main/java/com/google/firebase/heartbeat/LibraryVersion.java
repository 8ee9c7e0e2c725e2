/*
 * An immutable name and version pair with null-checked fields and value-based equality. It is the
 * element type of the sets that the publisher writes out as "name/version" entries.
 */
package com.google.firebase.heartbeat;

/**
 * A library's name and version, as registered through {@link LibraryVersionComponent} or
 * {@link GlobalLibraryVersionRegistrar}. Two instances with the same name and version are equal,
 * so a set holds each pair once.
 */
final class LibraryVersion {

  private final String libraryName;
  private final String version;

  /**
   * Both checks run before any field is assigned, so no instance ever holds a null field, which
   * equals and hashCode rely on.
   */
  private LibraryVersion(String libraryName, String version) {
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.libraryName = libraryName;
    this.version = version;
  }

  static LibraryVersion create(String libraryName, String version) {
    return new LibraryVersion(libraryName, version);
  }

  /** The library's name. */
  public String getLibraryName() {
    return libraryName;
  }

  /** The library's version. */
  public String getVersion() {
    return version;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof LibraryVersion)) {
      return false;
    }
    LibraryVersion that = (LibraryVersion) o;
    return libraryName.equals(that.libraryName) && version.equals(that.version);
  }

  @Override
  public int hashCode() {
    // Mixes both fields so that pairs which are equal under equals always hash alike.
    return libraryName.hashCode() * 1000003 ^ version.hashCode();
  }
}
