/*
 * Extends AppGlideModule with an empty body, so every inherited default stays in effect.
 */
package com.alnera.app;

import com.bumptech.glide.module.AppGlideModule;

public class MyAppGlideModule extends AppGlideModule {

}
