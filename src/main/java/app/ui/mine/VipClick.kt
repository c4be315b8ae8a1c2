/*
 * Starts the subscription flow with source "me"; used by the VIP tag.
 */
package app.ui.mine

import billing.SubscribeLauncher.launchSubscribe

val VipClick: () -> Unit = { launchSubscribe("me") }
