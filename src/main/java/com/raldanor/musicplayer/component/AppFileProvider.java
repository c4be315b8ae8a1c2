package com.raldanor.musicplayer.component;

import androidx.core.content.FileProvider;

//FileProvider内容提供者
public final class AppFileProvider extends FileProvider {
}
