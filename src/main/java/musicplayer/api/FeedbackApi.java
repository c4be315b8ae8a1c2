package musicplayer.api;

import bu.c_2;
import bu.e_2;
import bu.o_2;

import com.raldanor.base.api.BaseResponse;
import com.raldanor.musicplayer.api.FeedbackResponse;

import coroutines.d_2;

/**
 * This is the only call here without naid. whatsappid and ext_content are sent beside msg.
 */
public interface FeedbackApi {
    @e_2
    @o_2("api/feedback/feedback/add_feedback")
    Object addFeedback(@c_2("msg") String message, @c_2("whatsappid") String whatsappId, @c_2("ext_content") String extContent, d_2<? super BaseResponse<FeedbackResponse>> continuation);
}
