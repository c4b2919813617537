/*
 * Hands each of Glide's setup calls to one MyAppGlideModule instance and supplies the factory
 * Glide uses to build request managers, which here are GlideRequests. It sits in Glide's package
 * because getRequestManagerFactory has package access and can only be overridden from there.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alnera.app.GlideRequests;
import com.alnera.app.MyAppGlideModule;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor would make from MyAppGlideModule: Glide finds this class by
 * name, applies the app's module and builds GlideRequests as its request managers.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final MyAppGlideModule appGlideModule = new MyAppGlideModule();

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Decides whether Glide also reads modules declared in the manifest; the app module
        // answers.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // No module classes are excluded.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                    @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                // Every request manager built through this factory is a GlideRequests made from
                // the same arguments.
                return new GlideRequests(glide, lifecycle, treeNode, context);
            }
        };
    }
}
