/*
 * Lazily created singleton that runs one HTTP request through HttpConnection and returns only the
 * response body. requestSecure and requestPlain differ only in the flag they pass to execute,
 * which becomes HttpConnection's isSecured argument. HttpException passes through unchanged, and
 * any other throwable becomes an HttpException with a fixed message, so callers handle one checked
 * type.
 */
package com.valnevo;

import java.net.Proxy;

public final class NetworkClient {
    private static NetworkClient instance;

    public static NetworkClient getInstance() {
        if (instance == null) {
            instance = new NetworkClient();
        }
        return instance;
    }

    /**
     * Returns null when no response object comes back; otherwise it returns the response's data
     * field, which may itself be null.
     */
    public final byte[] requestSecure(HttpRequest request) throws HttpException {
        HttpResponse2 response = null;
        try {
            response = execute(request, true);
        } catch (HttpException e) {
            throw e;
        } catch (Throwable e) {
            throw new HttpException("未知的错误");
        }
        byte[] data = null;
        if (response != null) {
            data = response.data;
        }
        return data;
    }

    public final byte[] requestPlain(HttpRequest request) throws HttpException {
        HttpResponse2 response = null;
        try {
            response = execute(request, false);
        } catch (HttpException e) {
            throw e;
        } catch (Throwable e) {
            e.printStackTrace();
            throw new HttpException("未知的错误");
        }
        byte[] data = null;
        if (response != null) {
            data = response.data;
        }
        return data;
    }

    /**
     * Timeouts and proxy are copied from the request into a new HttpConnection for every call, so
     * no connection state is shared between requests.
     */
    private HttpResponse2 execute(HttpRequest httpRequest, boolean isSecured) throws HttpException {
        HttpResponse2 response = null;
        byte[] bArr = httpRequest.getBody();
        try {
            if (httpRequest == null) {
                throw new HttpException("requeust is null");
            }

            // A null or empty URL is rejected before any connection object is built.
            if (httpRequest.getUrl() == null || "".equals(httpRequest.getUrl())) {
                throw new HttpException("request url is empty");
            }

            Proxy proxy = null;
            if (httpRequest.proxy != null) {
                proxy = httpRequest.proxy;
            }

            HttpConnection httpConnenction = new HttpConnection(httpRequest.connectTimeout, httpRequest.readTimeout, proxy, isSecured);
            // A null body selects the overload without one. Any non-null array, even one of zero
            // length, goes to the overload that takes a body.
            if (bArr == null) {
                response = httpConnenction.request(httpRequest.getUrl(), httpRequest.getHeaders(), httpRequest.getParams());
            } else if (bArr != null) {
                response = httpConnenction.request(httpRequest.getUrl(), httpRequest.getHeaders(), httpRequest.getParams(), bArr);
            }
            return response;
        } catch (HttpException e) {
            throw e;
        } catch (Throwable e) {
            e.printStackTrace();
            throw new HttpException("未知的错误");
        }
    }
}
