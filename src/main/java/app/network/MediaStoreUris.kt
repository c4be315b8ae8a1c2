package app.network

import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import app.context.AppContext
import app.storage2.MediaType
import java.io.File

/**
 * The MediaStore collection URIs of the media types. (MediaUtils, where R8 had merged these with
 * Mintegral SDK startup, an ad adapter factory and Kotlin/Compose helpers, stays out of the build.)
 */
object MediaStoreUris {
    @JvmStatic
    fun getMediaContentUri(type: MediaType): Uri {
        // MediaStore.Downloads exists only from API 29 (Q), so DOWNLOADS cannot be served on older
        // releases.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            when (type) {
                MediaType.VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                MediaType.AUDIO -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                MediaType.IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                MediaType.DOWNLOADS -> throw IllegalArgumentException("MediaStore.Downloads can't use before API level 29")

            }
        } else {
            when (type) {
                MediaType.VIDEO -> MediaStore.Video.Media.getContentUri("external_primary")
                MediaType.AUDIO -> MediaStore.Audio.Media.getContentUri("external_primary")
                MediaType.IMAGE -> MediaStore.Images.Media.getContentUri("external_primary")
                MediaType.DOWNLOADS -> MediaStore.Downloads.getContentUri("external_primary")
            }
        }
    }

    @JvmStatic
    fun getMediaUriForPath(mediaType: MediaType, path: String): Uri {
        val uri =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val volumeNames = MediaStore.getExternalVolumeNames(AppContext.appContext)
                var volumeName: String? = null
                for (name in volumeNames) {
                    // The volume name must appear as a whole path segment between separators.
                    // The first match wins, and with no match the primary volume URI is used.
                    if (path.contains("${File.separator}$name${File.separator}")) {
                        volumeName = name
                        break
                    }
                }
                volumeName?.let {
                    when (mediaType) {
                        MediaType.VIDEO -> MediaStore.Video.Media.getContentUri(it)
                        MediaType.AUDIO -> MediaStore.Audio.Media.getContentUri(it)
                        MediaType.IMAGE -> MediaStore.Images.Media.getContentUri(it)
                        MediaType.DOWNLOADS -> MediaStore.Downloads.getContentUri(it)
                    }
                } ?: getMediaContentUri(mediaType)
            } else getMediaContentUri(mediaType)
        return uri
    }
}
