/*
 * Glide's request-manager retriever calls build for each lifecycle scope it tracks, and this
 * factory answers with the app's RequestManager subclass.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.prirorio.cryptocurrency.cryptoconvert.commons.glide_utils.CryptoRequestManager;

/**
 * Makes every request manager that Glide hands out a {@link CryptoRequestManager}.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {

    @Override
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        // Every argument is passed on unchanged, and each call gives a new manager.
        return new CryptoRequestManager(glide, lifecycle, treeNode, context);
    }
}
