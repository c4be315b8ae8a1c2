package musicplayer.api;

import bu.c_2;
import bu.e_2;
import bu.o_2;

import com.raldanor.base.api.BaseResponse;
import com.raldanor.musicplayer.api.CheckTaskResponse;
import com.raldanor.musicplayer.api.EnhancedPicResponse;

import coroutines.d_2;

/**
 * Both calls send naid but no token, unlike the playlist and account calls.
 */
public interface AiTaskApi {
    @e_2
    @o_2("ai/check_task")
    Object checkTask(@c_2("naid") String naid, @c_2("taskId") String taskId, d_2<? super BaseResponse<CheckTaskResponse>> continuation);

    @e_2
    @o_2("ai/enhanced_pic")
    Object enhancePic(@c_2("naid") String naid, @c_2("srcPic") String srcPic, d_2<? super BaseResponse<EnhancedPicResponse>> continuation);
}
