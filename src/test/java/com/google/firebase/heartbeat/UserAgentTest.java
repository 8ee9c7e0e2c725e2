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
  private static d_2 registrarWith(f_2... versions) {
    Set<f_2> registered = new LinkedHashSet<>(Arrays.asList(versions));
    return new d_2() {
      @Override
      Set<f_2> a() {
        return Collections.unmodifiableSet(registered);
      }
    };
  }

  private static Set<f_2> ordered(f_2... versions) {
    return new LinkedHashSet<>(Arrays.asList(versions));
  }

  @Test
  public void emptyRegistrarGivesOnlyTheComponentVersions() {
    c_2 publisher = new c_2(ordered(f_2.a("fire-core", "20.3.3"), f_2.a("fire-android", "35")),
        registrarWith());

    assertEquals("fire-core/20.3.3 fire-android/35", publisher.getUserAgent());
  }

  @Test
  public void registeredVersionsFollowAfterOneSpace() {
    c_2 publisher = new c_2(ordered(f_2.a("fire-core", "20.3.3")),
        registrarWith(f_2.a("kotlin", "1.7"), f_2.a("fire-gcs", "2")));

    assertEquals("fire-core/20.3.3 kotlin/1.7 fire-gcs/2", publisher.getUserAgent());
  }

  @Test
  public void componentVersionsAreFixedAtConstruction() {
    Set<f_2> versions = new HashSet<>();
    versions.add(f_2.a("a", "1"));
    c_2 publisher = new c_2(versions, registrarWith());
    versions.add(f_2.a("b", "2"));

    assertEquals("a/1", publisher.getUserAgent());
  }

  @Test
  public void componentsFromHAreCollectedThroughAComponentRuntime() {
    Context context = RuntimeEnvironment.getApplication();
    ComponentRuntime runtime = new ComponentRuntime(
        Runnable::run,
        Collections.<ComponentRegistrar>emptyList(),
        Component.of(context, Context.class),
        h.a("fire-core", "20.3.3"),
        h.a("fire-app", ctx -> ctx.getPackageName().isEmpty() ? "none" : "ctx"),
        c_2.b());

    String userAgent = runtime.get(UserAgentPublisher.class).getUserAgent();

    // Set order is not fixed, so compare the space-separated entries as a set. The shared
    // registrar is empty, so nothing follows them.
    assertEquals(new HashSet<>(Arrays.asList("fire-core/20.3.3", "fire-app/ctx")),
        new HashSet<>(Arrays.asList(userAgent.split(" "))));
    assertEquals(2, userAgent.split(" ").length);
  }

}
