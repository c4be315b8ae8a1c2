/* Page side of the games' WebView JavaScript bridge (native side: stubs/bridge/WebViewHost.kt).
   The host joins this file's lines without newlines: every statement ends with a semicolon and
   comments are block comments. */
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var handlers = {};
    var callbacks = {};
    var nextId = 0;

    function post(message) {
        var frame = document.createElement('iframe');
        frame.style.display = 'none';
        frame.src = 'jsbridge://message/' + encodeURIComponent(JSON.stringify(message));
        document.documentElement.appendChild(frame);
        setTimeout(function () {
            frame.parentNode.removeChild(frame);
        }, 0);
    }

    function asText(data) {
        if (data === undefined || data === null) {
            return '';
        }
        return typeof data === 'string' ? data : JSON.stringify(data);
    }

    function registerHandler(name, handler) {
        handlers[name] = handler;
    }

    function callHandler(name, data, callback) {
        var message = { handlerName: name, data: asText(data) };
        if (callback) {
            var id = 'cb_' + (++nextId) + '_' + new Date().getTime();
            callbacks[id] = callback;
            message.callbackId = id;
        }
        post(message);
    }

    function _handleMessageFromNative(json) {
        var message = JSON.parse(json);
        if (message.responseId) {
            var callback = callbacks[message.responseId];
            delete callbacks[message.responseId];
            if (callback) {
                callback(message.responseData);
            }
            return;
        }
        var respond = function () {};
        if (message.callbackId) {
            respond = function (data) {
                post({ responseId: message.callbackId, responseData: asText(data) });
            };
        }
        var handler = handlers[message.handlerName];
        if (handler) {
            handler(message.data, respond);
        }
    }

    window.WebViewJavascriptBridge = {
        registerHandler: registerHandler,
        callHandler: callHandler,
        _handleMessageFromNative: _handleMessageFromNative
    };
    var ready = document.createEvent('Events');
    ready.initEvent('WebViewJavascriptBridgeReady');
    ready.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(ready);
})();
