/*
 * Empty Glide library module that registers no components or options.
 */
package com.raldanor.md.glide;

import com.bumptech.glide.module.LibraryGlideModule;

public final class CoverLibraryGlideModule extends LibraryGlideModule {
}
