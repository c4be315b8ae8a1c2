/*
 * Retrofit declaration of a form-encoded POST to pay/verify_gp carrying naid, product_id and
 * gp_token. As a suspend function it takes a Continuation and yields a BaseResponse of
 * VerifyResponse.
 */
package billing;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.raldanor.base.api.BaseResponse;
import com.raldanor.billing.VerifyResponse;

public interface BillingApi
{
    @FormUrlEncoded
    @POST("pay/verify_gp")
    Object verifyPurchase(@Field("naid") String naid, @Field("product_id") String productId, @Field("gp_token") String gpToken, kotlin.coroutines.Continuation<? super BaseResponse<VerifyResponse>> continuation);

}
