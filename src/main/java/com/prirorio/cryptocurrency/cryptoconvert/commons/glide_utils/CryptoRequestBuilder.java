/*
 * Narrows the return type of Glide's chainable RequestBuilder methods to this subclass, so a chain
 * started from CryptoRequestManager stays typed as CryptoRequestBuilder to its end. Most overrides
 * forward to the superclass and cast its result. listener, load(Object) and load(String) instead
 * call the superclass and return this object. The casts hold as long as the superclass returns
 * this builder or a copy made by clone(), because Object cloning keeps the runtime class.
 */
package com.prirorio.cryptocurrency.cryptoconvert.commons.glide_utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Request builder that returns its own type from every chained call.
 */
public class CryptoRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private. CryptoRequestManager.as creates each instance, passing the class the
     * request finally delivers, such as Bitmap or Drawable.
     */
    CryptoRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public CryptoRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (CryptoRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public CryptoRequestBuilder<TranscodeType> optionalFitCenter() {
        return (CryptoRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public CryptoRequestBuilder<TranscodeType> optionalCenterInside() {
        return (CryptoRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public CryptoRequestBuilder<TranscodeType> skipMemoryCache(boolean value) {
        return (CryptoRequestBuilder<TranscodeType>) super.skipMemoryCache(value);
    }

    /**
     * The argument is a drawable resource id shown when the load fails.
     */
    @Override
    public CryptoRequestBuilder<TranscodeType> error(int value) {
        return (CryptoRequestBuilder<TranscodeType>) super.error(value);
    }

    /**
     * super.clone() copies this object including its runtime class, so the cast holds and the copy
     * keeps returning CryptoRequestBuilder from later calls.
     */
    @Override
    public CryptoRequestBuilder<TranscodeType> clone() {
        return (CryptoRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * The multiplier scales the target size before loading; for example, 0.5 on a 200x200 view
     * requests 100x100.
     */
    @Override
    public CryptoRequestBuilder<TranscodeType> sizeMultiplier(float multiplier) {
        return (CryptoRequestBuilder<TranscodeType>) super.sizeMultiplier(multiplier);
    }

    @Override
    public CryptoRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (CryptoRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    public CryptoRequestBuilder<TranscodeType> priority(Priority priority) {
        return (CryptoRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public CryptoRequestBuilder<TranscodeType> placeholder(int value) {
        return (CryptoRequestBuilder<TranscodeType>) super.placeholder(value);
    }

    @Override
    public CryptoRequestBuilder<TranscodeType> useAnimationPool(boolean value) {
        return (CryptoRequestBuilder<TranscodeType>) super.useAnimationPool(value);
    }

    /**
     * A fixed width and height in pixels replace the size taken from the target view.
     */
    @Override
    public CryptoRequestBuilder<TranscodeType> override(int width, int height) {
        return (CryptoRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public CryptoRequestBuilder<TranscodeType> signature(Key key) {
        return (CryptoRequestBuilder<TranscodeType>) super.signature(key);
    }

    /**
     * The type parameter Y ties the option to a value of its own type.
     */
    @Override
    public <Y> CryptoRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (CryptoRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public CryptoRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (CryptoRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public CryptoRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (CryptoRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    /**
     * Accepts only transformations on Bitmap resources.
     */
    @Override
    public CryptoRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (CryptoRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    /**
     * Copies the given options onto this builder. Any BaseRequestOptions works, including
     * CryptoRequestOptions.
     */
    @Override
    public CryptoRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        return (CryptoRequestBuilder<TranscodeType>) super.apply(options);
    }

    @Override
    public CryptoRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        super.listener(listener);
        return this;
    }

    @Override
    public CryptoRequestBuilder<TranscodeType> load(Object model) {
        // Accepts any model type, and Glide picks a loader for the model's class at load time.
        super.load(model);
        return this;
    }

    @Override
    public CryptoRequestBuilder<TranscodeType> load(Drawable drawable) {
        // Loads an already built Drawable, which Glide does not cache on disk.
        return (CryptoRequestBuilder<TranscodeType>) super.load(drawable);
    }

    @Override
    public CryptoRequestBuilder<TranscodeType> load(String string) {
        super.load(string);
        return this;
    }

    @Override
    public CryptoRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (CryptoRequestBuilder<TranscodeType>) super.load(resourceId);
    }
}
