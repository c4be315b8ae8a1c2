package app.util

import android.content.Context
import android.net.Uri

/**
 * The base URI of the remote-config provider (RCProvider) of this app: the client calls it and
 * the provider announces changes under it.
 */
fun Context.buildContentUri(): Uri = Uri.parse("content://$packageName.remoteconfig")
