package ads2

/**
 * The targeting last applied to the ad SDKs: the maximum content rating from remote config
 * ("G" marks the audience as children).
 */
object AdTargeting {
    var contentRating: String = ""
}
