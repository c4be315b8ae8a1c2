package musicplayer.api;

import bu.c_2;
import bu.e_2;
import bu.o_2;

import com.raldanor.base.api.BaseResponse;
import com.raldanor.musicplayer.api.IndexUrlResponse;

import coroutines.d_2;

/**
 * md5 and the version both travel as strings, under keys md5 and ver.
 */
public interface LrFileUrlApi {
    @e_2
    @o_2("lr/get_file_url")
    Object getIndexFileUrl(@c_2("naid") String naid, @c_2("md5") String md5, @c_2("ver") String version, d_2<? super BaseResponse<IndexUrlResponse>> continuation);
}
