package com.google.firebase.heartbeat;

/**
 * A library's name and version, as registered through {@link h} or {@link d_2}. Two instances
 * with the same name and version are equal, so a set holds each pair once.
 */
final class f_2 {

  private final String libraryName;
  private final String version;

  private f_2(String libraryName, String version) {
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.libraryName = libraryName;
    this.version = version;
  }

  static f_2 a(String libraryName, String version) {
    return new f_2(libraryName, version);
  }

  /** The library's name. */
  public String a() {
    return libraryName;
  }

  /** The library's version. */
  public String b() {
    return version;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof f_2)) {
      return false;
    }
    f_2 that = (f_2) o;
    return libraryName.equals(that.libraryName) && version.equals(that.version);
  }

  @Override
  public int hashCode() {
    return libraryName.hashCode() * 1000003 ^ version.hashCode();
  }
}
