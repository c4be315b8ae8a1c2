package musicplayer.api;

import app.network.g0_2;
import app.network.i0_2;

import bu.a_2;
import bu.p_2;

import coroutines.d_2;

import zt.y_2;

/**
 * The result is y_2 of i0_2, not a BaseResponse like the other calls.
 */
public interface RawStreamApi {
    @p_2
    Object getStream(@bu.y_2 String url, @a_2 g0_2 requestBody, d_2<? super y_2<i0_2>> continuation);
}
