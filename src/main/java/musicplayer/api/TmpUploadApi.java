package musicplayer.api;

import bu.c_2;
import bu.e_2;
import bu.o_2;

import com.raldanor.base.api.BaseResponse;
import com.raldanor.musicplayer.api.UploadTmpResponse;

import coroutines.d_2;

/**
 * The two calls use the same filename key and differ only by the sapi or api path prefix.
 */
public interface TmpUploadApi {
    @e_2
    @o_2("sapi/media/mw/upload_tmp")
    Object uploadTmpSapi(@c_2("filename") String filename, d_2<? super BaseResponse<UploadTmpResponse>> continuation);

    @e_2
    @o_2("api/media/mw/upload_tmp")
    Object uploadTmp(@c_2("filename") String filename, d_2<? super BaseResponse<UploadTmpResponse>> continuation);
}
