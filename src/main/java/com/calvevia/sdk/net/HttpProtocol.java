package com.calvevia.sdk.net;

/**
 * One synchronous request: the listener hears the result of the request that requestBase
 * describes.
 */
public interface HttpProtocol {
    void execute(RequestBase requestBase, BaseRequestListener response);
}
