/*
 * Stand-in for Apache WSIF's org.apache.wsif.WSIFResponse (Apache WSIF is not served by Maven Central):
 * only the type that Channel.processResponse takes.
 */
package org.apache.wsif;

/**
 * A response of a WSIF invocation.
 */
public interface WSIFResponse {
}
