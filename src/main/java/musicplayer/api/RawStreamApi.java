package musicplayer.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.PUT;

import kotlin.coroutines.Continuation;

import retrofit2.Response;

/**
 * The result is Response of ResponseBody, not a BaseResponse like the other calls.
 */
public interface RawStreamApi {
    @PUT
    Object getStream(@retrofit2.http.Url String url, @Body RequestBody requestBody, Continuation<? super Response<ResponseBody>> continuation);
}
