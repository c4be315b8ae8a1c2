/*
 * Holds session components that are each built on first access and then reused. The player is
 * built from the session repository and a t2_2 instance. So the first getPlayer() call also
 * creates the repository if it does not exist yet.
 */
package app.ads

import com.chartboost.sdk.impl.s1_2
import com.chartboost.sdk.impl.t2_2

class ComponentContainer(
    androidComponent: AppComponents,
    applicationComponent: AdComponents
) : SessionComponent {
    private val primaryComponent by lazy { SessionRepository(androidComponent.getContext(), androidComponent.getStorage(), androidComponent.getSessionManager(), applicationComponent.getSurfaceState()) }
    private val secondaryComponent by lazy { t2_2() }
    /**
     * Reads the repository through the getter so both paths share one cached SessionRepository.
     */
    private val tertiaryComponent by lazy { s1_2(this.getSessionRepository(), secondaryComponent) }

    override fun getSessionRepository(): SessionRepository = primaryComponent

    override fun getPlayer(): s1_2 = tertiaryComponent
}
