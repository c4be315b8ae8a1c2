package ad.loader

import app.data.model.BaseRequestEntity
import com.raldanor.ad.mediator.entity.PlacementList
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url

/** The mediation server's API: the placement config, asked for at [url] with the device's params. */
interface NewsDao {
    @GET
    fun fetchConfig(@Url url: String?, @QueryMap params: Map<String, String>): Call<BaseRequestEntity<PlacementList>>
}
