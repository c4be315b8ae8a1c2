package app.network2;

import bu.o_2;

import com.raldanor.base.api.BaseResponse;
import com.raldanor.base.api.BlockResponse;

public interface BlockApi {

    /**
     * naid is sent as the "naid" field. The result arrives through the continuation as a
     * BaseResponse wrapping BlockResponse.
     */
    @bu.e_2
    @o_2("com/check")
    Object checkBlockStatus(@bu.c_2("naid") String naid, mr.d_2<? super BaseResponse<BlockResponse>> continuation);
}
