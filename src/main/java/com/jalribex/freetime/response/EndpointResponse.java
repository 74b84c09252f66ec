package com.jalribex.freetime.response;

/**
 * The older responses' name for {@link com.fenmedex.network.response.EndpointResponse}.
 */
public class EndpointResponse extends com.fenmedex.network.response.EndpointResponse {
}
