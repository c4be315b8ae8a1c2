package account

/**
 * How the login state last changed; value is what AccountManager stores for the playlist sync, and
 * initAccount maps 1..4 back to New, LoggerIn, Change and ReLogin (anything else is None).
 */
enum class LoginChangeType(val value: Int) {
    None(0),
    New(1),
    LoggerIn(2),
    Change(3),
    ReLogin(4),
}
