package io.github.prototypez.appjoint

import io.github.prototypez.appjoint.core.ServiceProvider
import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for AppJoint's service lookup (the AppJoint library and its build plugin are not served by
 * the registry). The plugin would list the app's @ServiceProvider classes at build time; here that list
 * is written out below. A lookup hands out the one shared instance of the first listed provider that
 * implements the asked type, made with its no-argument constructor.
 */
object AppJoint {
    private val providerClassNames = listOf(
        "com.raldanor.login.service.LoginServiceImpl",
        "com.raldanor.login.service.SyncServiceImpl",
        "com.raldanor.musicplayer.service.AppDBServiceImpl",
        "com.raldanor.musicplayer.service.AdServiceImpl",
        "com.raldanor.musicplayer.service.MusicStyleService",
        "com.raldanor.musicplayer.music.MusicBaseAbilityImpl",
        "com.raldanor.musicplayer.utils.crash.FirebaseWrapper",
        "com.raldanor.musicplayer.utils.crash.CrashReporterImpl",
        "com.raldanor.base.utils.crash.CrashReporterImpl",
        "com.raldanor.ad.mediator.impl.AdManagerImp",
        "com.raldanor.el.logic.InstallManager",
        "com.raldanor.el.logic.ApkWriter",
        "com.raldanor.ig.impl.ConfigInterfaceImp",
        "com.raldanor.nw.NetworkManager",
        "com.raldanor.rk.NetworkManager",
        "com.raldanor.ck.logic.KochavaImpl",
        "com.raldanor.ch.logic.parser.ZipParser",
        "com.raldanor.tu.channel_gp.logic.GpInstallReferrer",
        "com.raldanor.tu.channel_gp.logic.HuaweiInstallReferrer",
        "com.raldanor.tu.channel_walle.logic.Walle",
        "com.raldanor.tu.channel_walle.reader.WalleReader",
        "com.raldanor.tu.channel_walle.writer.WalleWriter",
        "com.raldanor.tu.channel_zip.logic.ZipComment",
        "com.raldanor.tu.channel_zip.reader.ZipCommentReader",
        "com.raldanor.tu.channel_zip.writer.ZipCommentWriter",
    )

    private val instances = ConcurrentHashMap<Class<*>, Any>()
    private val instancesByClass = HashMap<Class<*>, Any>()

    /** The provider of [type]; throws when no listed provider implements it. */
    @JvmStatic
    fun <T> get(type: Class<T>): T =
        getService(type) ?: throw IllegalStateException("no @ServiceProvider for ${type.name}")

    /** The provider of [type], or null when no listed provider implements it. */
    @JvmStatic
    fun <T> getService(type: Class<T>): T? {
        instances[type]?.let { return type.cast(it) }
        for (name in providerClassNames) {
            val cls = try {
                Class.forName(name)
            } catch (e: ClassNotFoundException) {
                continue
            } catch (e: LinkageError) {
                continue
            }
            if (!type.isAssignableFrom(cls) || !cls.isAnnotationPresent(ServiceProvider::class.java)) continue
            synchronized(instancesByClass) {
                val instance = instancesByClass.getOrPut(cls) { cls.getDeclaredConstructor().newInstance() }
                instances[type] = instance
                return type.cast(instance)
            }
        }
        return null
    }
}
