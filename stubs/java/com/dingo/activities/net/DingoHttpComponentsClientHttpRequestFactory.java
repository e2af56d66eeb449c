// Stand-in for com.dingo.activities.net.DingoHttpComponentsClientHttpRequestFactory, outside code
// that no registry serves. ClubServiceClient casts the factory to SimpleClientHttpRequestFactory to
// set its timeouts, so the stand-in is one.
package com.dingo.activities.net;

import org.springframework.http.client.SimpleClientHttpRequestFactory;

public class DingoHttpComponentsClientHttpRequestFactory extends SimpleClientHttpRequestFactory {
}
