/*
 * Builds the user-agent string that the component runtime publishes, from two parts. The first
 * part is the versions registered as components, turned into a string once at construction. The
 * second is whatever the process-wide registrar holds when getUserAgent is called. component()
 * declares the set dependency, DefaultUserAgentPublisherFactory builds the publisher with that set
 * and the shared registrar, and toUserAgent formats both parts.
 */
package com.google.firebase.heartbeat;

import com.google.firebase.components.Dependency;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.Iterator;
import java.util.Set;

public class DefaultUserAgentPublisher implements UserAgentPublisher {

  // Version string for every registered library.
  private final String componentsUserAgent;

  /**
   * Read on every getUserAgent call, so versions registered after construction still appear in the
   * second part.
   */
  private final GlobalLibraryVersionRegistrar registrar;

  /**
   * The version string is built once here, so later changes to the set are not reflected in it.
   */
  DefaultUserAgentPublisher(Set<LibraryVersion> libraryVersions,
      GlobalLibraryVersionRegistrar registrar) {
    this.componentsUserAgent = toUserAgent(libraryVersions);
    this.registrar = registrar;
  }

  /**
   * Creates the {@link UserAgentPublisher} component.
   *
   * @return the {@link UserAgentPublisher} component
   */
  public static com.google.firebase.components.Component<UserAgentPublisher> component() {
    // The factory is one shared object, so every runtime that uses this component gets the same
    // factory.
    return com.google.firebase.components.Component.builder(UserAgentPublisher.class)
        // Depends on the set of all registered library versions.
        .add(Dependency.setOf(LibraryVersion.class))
        .factory(DefaultUserAgentPublisherFactory.getInstance())
        .build();
  }

  /**
   * If the registrar is empty, only the string built at construction is returned. Otherwise both
   * parts are joined with a single space.
   */
  @Override
  public String getUserAgent() {
    if (registrar.getRegisteredVersions().isEmpty()) {
      return componentsUserAgent;
    }
    // Example: components that give "a/1" and a registrar holding only b/2 produce "a/1 b/2".
    return componentsUserAgent + " " + toUserAgent(registrar.getRegisteredVersions());
  }

  /**
   * Writes each entry as "name/version", with one space between entries and none at the end. For
   * example, two entries give "x/1 y/2", and an empty set gives "". Order follows the set's
   * iterator.
   */
  private static String toUserAgent(Set<LibraryVersion> libraryVersions) {
    StringBuilder result = new StringBuilder();
    for (Iterator<LibraryVersion> iterator = libraryVersions.iterator(); iterator.hasNext(); ) {
      LibraryVersion libraryVersion = iterator.next();
      result.append(libraryVersion.getLibraryName());
      result.append('/');
      result.append(libraryVersion.getVersion());
      if (iterator.hasNext()) {
        result.append(' ');
      }
    }
    return result.toString();
  }
}
