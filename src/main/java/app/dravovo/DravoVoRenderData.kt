/*
 * Holds one registry entry: renderer class, input data type, cover-color following.
 */
package app.dravovo

import app.albeza.BaseRender

data class DravoVoRenderData(
    val renderCls: Class<out BaseRender>,
    val dataType: String = "fft_data",
    val colorFollowInCover: Boolean = true,
)
