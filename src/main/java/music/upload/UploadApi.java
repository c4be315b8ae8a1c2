/*
 * Retrofit interface for the upload endpoints. Each method posts form-encoded fields to a path
 * relative to the client's base URL and suspends until a BaseResponse arrives. Every call sends
 * naid and md5.
 */
package music.upload;

import com.raldanor.musicplayer.api.BaseResponse;
import com.raldanor.musicplayer.music.upload.CheckFileResponse;
import com.raldanor.musicplayer.music.upload.GetUploadAcc;
import kotlin.coroutines.Continuation;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UploadApi {
    @POST("lr/get_upload_acc")
    @FormUrlEncoded
    Object getUploadAcc(
            @Field("naid") String naid,
            @Field("md5") String md5,
            @Field("ver") String ver,
            Continuation<? super BaseResponse<GetUploadAcc>> continuation);

    /**
     * The files field is one string, so the caller must encode any list of files into it.
     */
    @POST("lr/check_file")
    @FormUrlEncoded
    Object checkFile(
            @Field("naid") String naid,
            @Field("md5") String md5,
            @Field("files") String files,
            @Field("ver") String ver,
            Continuation<? super BaseResponse<CheckFileResponse>> continuation);

    /**
     * Unlike the other three calls, this one sends no ver field.
     */
    @POST("lr/is_file_done")
    @FormUrlEncoded
    Object isFileDone(
            @Field("naid") String naid,
            @Field("md5") String md5,
            Continuation<? super BaseResponse<IsFileDoneResponse>> continuation);

    @POST("lr/mark_file_done")
    @FormUrlEncoded
    Object markFileDone(
            @Field("naid") String naid,
            @Field("md5") String md5,
            @Field("ver") String ver,
            Continuation<? super BaseResponse<String>> continuation);
}
