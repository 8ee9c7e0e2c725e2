/*
 * Checks how DefaultUserAgentPublisher builds its string. Most tests construct it directly from an
 * ordered set and a registrar subclass with fixed versions, so the expected string is exact. The
 * last test runs the real components through a ComponentRuntime and compares the entries without
 * regard to order.
 */
package com.google.firebase.heartbeat;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class UserAgentTest {

  /** A registrar whose registered versions are fixed by the test. */
  private static GlobalLibraryVersionRegistrar registrarWith(LibraryVersion... versions) {
    // LinkedHashSet keeps the given order, and the publisher writes entries in iteration order.
    Set<LibraryVersion> registered = new LinkedHashSet<>(Arrays.asList(versions));
    // A subclass instead of the process-wide instance, so tests never share registered versions.
    return new GlobalLibraryVersionRegistrar() {
      @Override
      Set<LibraryVersion> getRegisteredVersions() {
        return Collections.unmodifiableSet(registered);
      }
    };
  }

  private static Set<LibraryVersion> ordered(LibraryVersion... versions) {
    return new LinkedHashSet<>(Arrays.asList(versions));
  }

  @Test
  public void emptyRegistrarGivesOnlyTheComponentVersions() {
    DefaultUserAgentPublisher publisher = new DefaultUserAgentPublisher(
        ordered(LibraryVersion.create("fire-core", "20.3.3"),
            LibraryVersion.create("fire-android", "35")),
        registrarWith());

    assertEquals("fire-core/20.3.3 fire-android/35", publisher.getUserAgent());
  }

  @Test
  public void registeredVersionsFollowAfterOneSpace() {
    DefaultUserAgentPublisher publisher = new DefaultUserAgentPublisher(
        ordered(LibraryVersion.create("fire-core", "20.3.3")),
        registrarWith(LibraryVersion.create("kotlin", "1.7"),
            LibraryVersion.create("fire-gcs", "2")));

    // The component part comes first, then the registrar's entries in their set order, all joined
    // by single spaces.
    assertEquals("fire-core/20.3.3 kotlin/1.7 fire-gcs/2", publisher.getUserAgent());
  }

  @Test
  public void componentVersionsAreFixedAtConstruction() {
    Set<LibraryVersion> versions = new HashSet<>();
    versions.add(LibraryVersion.create("a", "1"));
    DefaultUserAgentPublisher publisher = new DefaultUserAgentPublisher(versions, registrarWith());
    // Added after construction, so it is absent from the fixed part, and the empty registrar adds
    // nothing.
    versions.add(LibraryVersion.create("b", "2"));

    assertEquals("a/1", publisher.getUserAgent());
  }

  @Test
  public void componentsFromLibraryVersionComponentAreCollectedThroughAComponentRuntime() {
    Context context = RuntimeEnvironment.getApplication();
    // Runnable::run is an executor that runs tasks inline. With no registrars, only the listed
    // components exist, and the first of them supplies the Context that fromContext needs.
    ComponentRuntime runtime = new ComponentRuntime(
        Runnable::run,
        Collections.<ComponentRegistrar>emptyList(),
        Component.of(context, Context.class),
        LibraryVersionComponent.create("fire-core", "20.3.3"),
        LibraryVersionComponent.fromContext("fire-app",
            ctx -> ctx.getPackageName().isEmpty() ? "none" : "ctx"),
        DefaultUserAgentPublisher.component());

    String userAgent = runtime.get(UserAgentPublisher.class).getUserAgent();

    // Set order is not fixed, so compare the space-separated entries as a set. The shared
    // registrar is empty, so nothing follows them.
    assertEquals(new HashSet<>(Arrays.asList("fire-core/20.3.3", "fire-app/ctx")),
        new HashSet<>(Arrays.asList(userAgent.split(" "))));
    // The count also catches a duplicated entry, which the set comparison alone would hide.
    assertEquals(2, userAgent.split(" ").length);
  }

}
