package app.sdkinit;

import com.mbridge.msdk.out.SDKInitStatusListener;

import ir.Unit;

import functions.Callback1;

public final class SdkInitListener implements SDKInitStatusListener {
	public final Callback1<Boolean, Unit> callback;
	
	public SdkInitListener(Callback1<? super Boolean, Unit> callback) {
		super();
		this.callback = (Callback1<Boolean, Unit>) callback;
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
