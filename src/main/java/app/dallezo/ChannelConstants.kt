package app.dallezo

/**
 * The notification channel that FirebaseNotificationTask posts remote pushes on
 * ("channel_id_10001"): its user-visible name and description.
 */
object ChannelConstants {
    const val CHANNEL_NAME_10001 = "Messages"
    const val CHANNEL_DESC_10001 = "Messages and news from the app"
}
