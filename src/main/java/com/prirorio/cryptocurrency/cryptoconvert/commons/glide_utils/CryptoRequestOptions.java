/*
 * Narrows the return type of Glide's chainable RequestOptions methods so option chains stay typed
 * as CryptoRequestOptions, which CryptoRequestManager stores as its default options. Most
 * overrides cast the superclass result, while lock returns this object directly. Because the class
 * is final, the casts hold as long as the superclass returns this object or a clone of it.
 */
package com.prirorio.cryptocurrency.cryptoconvert.commons.glide_utils;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options that return their own type from every chained call.
 */
public final class CryptoRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Marks the options as locked in the superclass and hands back this same object rather than a
     * copy.
     */
    @Override
    public CryptoRequestOptions lock() {
        super.lock();
        return this;
    }

    @Override
    public CryptoRequestOptions optionalCenterCrop() {
        return (CryptoRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public CryptoRequestOptions optionalFitCenter() {
        return (CryptoRequestOptions) super.optionalFitCenter();
    }

    @Override
    public CryptoRequestOptions optionalCenterInside() {
        return (CryptoRequestOptions) super.optionalCenterInside();
    }

    /**
     * Object cloning keeps the runtime class, so the copy is a CryptoRequestOptions and the cast
     * holds.
     */
    @Override
    public CryptoRequestOptions clone() {
        return (CryptoRequestOptions) super.clone();
    }

    @Override
    public CryptoRequestOptions skipMemoryCache(boolean value) {
        return (CryptoRequestOptions) super.skipMemoryCache(value);
    }

    @Override
    public CryptoRequestOptions error(int value) {
        return (CryptoRequestOptions) super.error(value);
    }

    /**
     * With auto-clone on, setters on locked options work on a copy made by clone(), which this
     * class keeps typed.
     */
    @Override
    public CryptoRequestOptions autoClone() {
        return (CryptoRequestOptions) super.autoClone();
    }

    @Override
    public CryptoRequestOptions sizeMultiplier(float multiplier) {
        return (CryptoRequestOptions) super.sizeMultiplier(multiplier);
    }

    @Override
    public CryptoRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (CryptoRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public CryptoRequestOptions priority(Priority priority) {
        return (CryptoRequestOptions) super.priority(priority);
    }

    @Override
    public CryptoRequestOptions placeholder(int value) {
        return (CryptoRequestOptions) super.placeholder(value);
    }

    @Override
    public CryptoRequestOptions useAnimationPool(boolean value) {
        return (CryptoRequestOptions) super.useAnimationPool(value);
    }

    /**
     * The width and height are pixel sizes that replace the size of the target.
     */
    @Override
    public CryptoRequestOptions override(int width, int height) {
        return (CryptoRequestOptions) super.override(width, height);
    }

    @Override
    public CryptoRequestOptions signature(Key key) {
        return (CryptoRequestOptions) super.signature(key);
    }

    /**
     * Y ties each option to a value of its own type.
     */
    @Override
    public <Y> CryptoRequestOptions set(Option<Y> option, Y value) {
        return (CryptoRequestOptions) super.set(option, value);
    }

    @Override
    public CryptoRequestOptions decode(Class<?> resourceClass) {
        return (CryptoRequestOptions) super.decode(resourceClass);
    }

    @Override
    public CryptoRequestOptions downsample(DownsampleStrategy strategy) {
        return (CryptoRequestOptions) super.downsample(strategy);
    }

    /**
     * Only Bitmap transformations are accepted.
     */
    @Override
    public CryptoRequestOptions transform(Transformation<Bitmap> transformation) {
        return (CryptoRequestOptions) super.transform(transformation);
    }

    /**
     * Merges the settings of another options object into this one. CryptoRequestManager uses it to
     * convert plain options.
     */
    @Override
    public CryptoRequestOptions apply(BaseRequestOptions<?> options) {
        return (CryptoRequestOptions) super.apply(options);
    }

    /**
     * Crops the image to a circle. Of the two chain classes, only this one narrows this call.
     */
    @Override
    public CryptoRequestOptions circleCrop() {
        return (CryptoRequestOptions) super.circleCrop();
    }
}
