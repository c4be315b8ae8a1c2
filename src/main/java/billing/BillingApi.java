package billing;

import bu.c_2;
import bu.e_2;
import bu.o_2;

import com.raldanor.base.api.BaseResponse;
import com.raldanor.billing.VerifyResponse;

public interface BillingApi
{
    /**
     * Suspending call. The wrapped verify response comes back through the continuation.
     */
    @e_2
    @o_2("pay/verify_gp")
    Object verifyPurchase(@c_2("naid") String naid, @c_2("product_id") String productId, @c_2("gp_token") String gpToken, mr.d_2<? super BaseResponse<VerifyResponse>> continuation);

}
