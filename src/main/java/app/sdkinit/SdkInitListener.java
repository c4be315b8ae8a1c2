/*
 * Adapts the SDK's init status callbacks to a Kotlin function: success invokes it with true,
 * failure with false, and the error message is not forwarded.
 */
package app.sdkinit;

import com.mbridge.msdk.out.SDKInitStatusListener;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class SdkInitListener implements SDKInitStatusListener {
	public final Function1<Boolean, Unit> callback;
	
	public SdkInitListener(Function1<? super Boolean, Unit> callback) {
		super();
		this.callback = (Function1<Boolean, Unit>) callback;
	}
	
	@Override
	public final void onInitFail(String errorMsg) {
		this.callback.invoke(false);
	}
	
	@Override
	public final void onInitSuccess() {
		this.callback.invoke(true);
	}
}
