/*
 * The component factory that component() registers for UserAgentPublisher. Its create pairs the
 * LibraryVersion set the container collected with the process-wide registrar.
 */
package com.google.firebase.heartbeat;

/**
 * Holds no state, so getInstance() hands the one shared instance to every caller.
 */
final class DefaultUserAgentPublisherFactory
    implements com.google.firebase.components.ComponentFactory {

  private static final DefaultUserAgentPublisherFactory INSTANCE =
      new DefaultUserAgentPublisherFactory();

  private DefaultUserAgentPublisherFactory() {
    // Private constructor to prevent instantiation.
  }

  public static com.google.firebase.components.ComponentFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public Object create(com.google.firebase.components.ComponentContainer container) {
    // The set requested here is the one component() declared as its dependency.
    return new DefaultUserAgentPublisher(container.setOf(LibraryVersion.class),
        GlobalLibraryVersionRegistrar.getInstance());
  }
}
