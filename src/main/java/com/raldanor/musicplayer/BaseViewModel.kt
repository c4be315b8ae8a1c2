/*
 * Runs network requests while tracking their progress in a Compose request state. requestNet
 * checks connectivity, marks the state as loading, runs the request on the IO dispatcher, then
 * switches to the main thread to call the callbacks, show a toast and set the final state. launch
 * starts the same steps in the view model's scope.
 */
package com.raldanor.musicplayer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util4.AppUtils
import com.raldanor.base.api.BaseResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import layout.LayoutState
import net.ErrorMessageMapper
import app.util.NetworkMonitor as NetworkChecker
import app.util.ToastUtils

/**
 * 封装状态管理
 */
open class BaseViewModel : ViewModel() {
    var state = mutableStateOf<RequestState>(RequestState.IdleState)

    /**
     * 投喂请求
     */
    suspend fun <T : Any> requestNet(
        state: MutableState<RequestState> = this.state,
        layoutState: LayoutState = LayoutState(),
        checkNet: Boolean = true,
        failMsg: String? = null,
        request: suspend CoroutineScope.() -> BaseResponse<T>,
        onSuccess: suspend CoroutineScope.(T?) -> Unit = {},
        onFail: (String?) -> Unit = {}
    ) {
        // With no connection the request never runs. The toast and onFail get the same text, and
        // the state goes straight to failed without passing through loading.
        if (checkNet && !NetworkChecker.isConnected()) {
            val msg = AppUtils.getString(R.string.network_error_toast)
            ToastUtils.show(msg)
            onFail.invoke(msg)
            state.value = RequestState.FailedState(layoutState, msg)
            return
        }
        state.value = RequestState.LoadingState(layoutState)
        withContext(Dispatchers.IO) {

            runCatching {
                request()
            }.onSuccess { result ->

                AppUtils.log("launch_net", "result :$result")

                // Callbacks and state writes run on the main dispatcher, so onSuccess gets the
                // possibly null data on the UI thread.
                withContext(Dispatchers.Main) {
                    if (result.isSuccess()) {
                        onSuccess.invoke(this, result.data)
                        state.value = RequestState.IdleState
                    } else {
                        onFail.invoke(result.msg)
                        // The toast text is the mapped message for the status code, looked up as a
                        // string, and falls back to failMsg. If neither gives text, showMsg shows
                        // nothing, while onFail still gets the server's own msg.
                        val msg = result.status?.toString()?.let { errorCode ->
                                    ErrorMessageMapper.messages[errorCode]
                                } ?: failMsg
                        showMsg(msg)
                        state.value = RequestState.ServerErrorState(layoutState, result.msg)
                    }
                }

            }.onFailure { error ->
                withContext(Dispatchers.Main) {
                    // For an exception from the request, only failMsg is toasted, while the
                    // exception message goes to onFail and into the failed state.
                    onFail.invoke(error.message)
                    showMsg(failMsg)
                    state.value = RequestState.FailedState(layoutState, error.message)
                    AppUtils.log("launch_net", "error:${error.message}")

                }
            }
        }
    }

    fun <T : Any> launch(
        stateNet: MutableState<RequestState> = this.state,
        showLayoutData: LayoutState = LayoutState(),
        checkNet: Boolean = true,
        failMsg: String? = null,
        request: suspend CoroutineScope.() -> BaseResponse<T>,
        onSuccess: suspend CoroutineScope.(T?) -> Unit = {},
        onFail: (String?) -> Unit = {}
    ) = viewModelScope.launch {
        // Returns the Job, and the request is cancelled along with the view model's scope.
        requestNet(stateNet, showLayoutData, checkNet, failMsg, request, onSuccess, onFail)
    }

    fun showMsg(msg: String?) {
        msg?.let(ToastUtils::show)
    }
}
