package musicplayer.api;

import bu.c_2;
import bu.e_2;
import bu.o_2;

import com.raldanor.base.api.BaseResponse;
import com.raldanor.musicplayer.api.GetUploadUrlResponse;

import coroutines.d_2;

/**
 * size is a String, so callers format the number themselves. md5 and fileSuffix are sent
 * alongside.
 */
public interface UploadUrlApi {
    @e_2
    @o_2("com/get_upload_url")
    Object getUploadUrl(@c_2("naid") String naid, @c_2("fileType") String fileType, @c_2("fileSuffix") String fileSuffix, @c_2("md5") String md5, @c_2("size") String size, d_2<? super BaseResponse<GetUploadUrlResponse>> continuation);
}
