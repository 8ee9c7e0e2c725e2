/*
 * Empty AppGlideModule subclass that overrides none of Glide's configuration hooks.
 */
package com.prirorio.cryptocurrency.cryptoconvert.commons.glide_utils;

import com.bumptech.glide.module.AppGlideModule;

public final class CryptoGlideModule extends AppGlideModule {
}
