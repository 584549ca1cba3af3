/*
 * Picks the TLS connection spec to apply to an SSL socket. It walks the list in order and
 * remembers where it stopped, so a retry tries the next compatible spec. A connection attempt
 * calls selectConnectionSpec first. After an IO failure, shouldRetry decides whether another
 * attempt with a later spec is worthwhile and marks later selections as fallbacks.
 */
package sdk.net;

import okhttp3.ConnectionSpec;
import okhttp3.internal.Internal;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.UnknownServiceException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;

public final class ConnectionSpecSelector {
    public final List<ConnectionSpec> connectionSpecs;

    /**
     * Index of the first spec not yet tried; it only moves forward, so each spec is applied at
     * most once per selector.
     */
    public int nextIndex = 0;

    public boolean fallback;

    public boolean fallbackPossible;

    public ConnectionSpecSelector(List<ConnectionSpec> connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }

    /**
     * 从nextIndex开始找到第一个与socket兼容的ConnectionSpec并应用到socket上，找不到则抛异常
     */
    public ConnectionSpec selectConnectionSpec(SSLSocket sslSocket) throws IOException {
        // 根据tls版本，设置ssl socket的tls版本与密码复杂度
        ConnectionSpec tlsConfiguration = null;
        for (int i = nextIndex, size = connectionSpecs.size(); i < size; i++) {
            ConnectionSpec connectionSpec = connectionSpecs.get(i);
            if (connectionSpec.isCompatible(sslSocket)) {
                tlsConfiguration = connectionSpec;
                // Example: with specs A, B and C and only A and C compatible, the first call picks
                // A and sets nextIndex to 1, and a retry picks C and sets it to 3.
                nextIndex = i + 1;
                break;
            }
        }

        if (tlsConfiguration == null) {
            // No acceptable connection spec found.
            throw new UnknownServiceException(
                    "Unable to find acceptable protocols. isFallback=" + fallback
                            + ", modes=" + connectionSpecs
                            + ", supported protocols=" + Arrays.toString(sslSocket.getEnabledProtocols()));
        }

        // Checked after nextIndex has moved, so only specs after the chosen one count; in the
        // example this is true after A and false after C.
        fallbackPossible = hasLaterCompatibleSpec(sslSocket);

        Internal.instance.apply(tlsConfiguration, sslSocket, fallback);

        return tlsConfiguration;
    }

    private boolean hasLaterCompatibleSpec(SSLSocket sslSocket) {
        for (int i = nextIndex, size = connectionSpecs.size(); i < size; i++) {
            if (connectionSpecs.get(i).isCompatible(sslSocket)) {
                return true;
            }
        }
        return false;
    }

    public boolean shouldRetry(IOException e) {
        // Set before any check, so even a refused retry marks any later selection as a fallback.
        fallback = true;
        if (!fallbackPossible) {
            return false;
        }

        if (e instanceof ProtocolException) {
            return false;
        }

        if (e instanceof InterruptedIOException) {
            return false;
        }

        if (e instanceof SSLHandshakeException) {
            if (e.getCause() instanceof CertificateException) {
                // 证书验证失败
                return false;
            }
        }

        // 验证主机时出现异常
        if (e instanceof SSLPeerUnverifiedException) {
            return false;
        }

        // Only handshake failures not caused by certificates, and SSL protocol errors, lead to a
        // retry.
        return e instanceof SSLHandshakeException || e instanceof SSLProtocolException;
    }
}
