/*
 * Makes Glide's request manager hand out CryptoRequestBuilder chains and keep its default options
 * as CryptoRequestOptions. Every override narrows a superclass return type except
 * setRequestOptions, which converts the options it is given.
 */
package com.prirorio.cryptocurrency.cryptoconvert.commons.glide_utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager that hands out {@link CryptoRequestBuilder}s and wraps plain request options
 * in {@link CryptoRequestOptions}.
 */
public class CryptoRequestManager extends RequestManager {

    public CryptoRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public CryptoRequestBuilder<Bitmap> asBitmap() {
        return (CryptoRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public CryptoRequestBuilder<Drawable> asDrawable() {
        return (CryptoRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public CryptoRequestBuilder<Drawable> load(Drawable drawable) {
        return (CryptoRequestBuilder<Drawable>) super.load(drawable);
    }

    @Override
    public <ResourceType> CryptoRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Builds the typed builder directly. asBitmap, asDrawable and the load overloads here cast
        // what the superclass returns, so they depend on it creating builders through this method.
        return new CryptoRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public CryptoRequestBuilder<Drawable> load(String string) {
        return (CryptoRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    public CryptoRequestBuilder<Drawable> load(Integer integer) {
        return (CryptoRequestBuilder<Drawable>) super.load(integer);
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        // Options that are not yet CryptoRequestOptions are applied onto a new instance, so
        // whatever this method stores has that type and its setters return it.
        if (options instanceof CryptoRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new CryptoRequestOptions().apply(options));
        }
    }
}
