/*
 * Hands Glide's options, component-registration and manifest-parsing hooks to one
 * CryptoGlideModule made with this object. It also supplies the factory that turns every request
 * manager Glide creates into the app's own subclass.
 */
package com.bumptech.glide;

import android.content.Context;

import com.prirorio.cryptocurrency.cryptoconvert.commons.glide_utils.CryptoGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The app module that Glide loads by this name; it hands every call to {@link CryptoGlideModule}.
 * Written here, beside Glide's package-private {@link GeneratedAppGlideModule}, in place of the
 * class that Glide's annotation processor would generate.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final CryptoGlideModule appGlideModule = new CryptoGlideModule();

    /**
     * Glide passes a Context, but it is ignored; the delegate needs none to be built.
     */
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // Empty, so no module class is excluded.
        return Collections.emptySet();
    }

    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        // A fresh factory on every call; it keeps no state.
        return new GeneratedRequestManagerFactory();
    }
}
