package net.selladex;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.deviceutil.TaLog;

/**
 * Builds TLS socket factories, each paired with the X509 trust manager its context was initialised
 * with.
 */
public class SslFactories {
  // Platform trust manager, used when neither a trust manager nor certificates are given.
  public static X509TrustManager defaultTrustManager = loadDefaultTrustManager();

  /**
   * Looks up HttpsURLConnection's default verifier on every call, so a later change to that
   * default takes effect here.
   */
  public static HostnameVerifier defaultHostnameVerifier = new HostnameVerifier() {
    @Override
    public boolean verify(String hostname, SSLSession sslSession) {
      return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
    }
  };

  /**
   * No client key store and no extra certificates, so the platform trust manager is used.
   */
  public static SslConfig createDefault() {
    return create(null, null, null);
  }

  /**
   * Loads certificates and build your own TrustManager[].
   *
   * @param certs certificates files containing your own self-signed certificates.
   * @return TrustManager[] array
   */
  public static TrustManager[] buildTrustManagers(InputStream... certs) {
    // load certificates to trust list.
    if (certs == null || certs.length <= 0) {
      return null;
    }
    // Any failure while reading or parsing certificates is logged and yields null, which makes
    // create fall back to the default trust manager.
    try {
      CertificateFactory cf = CertificateFactory.getInstance("X.509");
      KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
      // Loading with null creates an empty store; entries cannot be added before load.
      keyStore.load(null);
      int index = 0;
      for (InputStream certIn : certs) {
        // Entries are named by stream position ("0", "1", ...). Each stream is closed after it is
        // read, so callers must not reuse it.
        keyStore.setCertificateEntry(Integer.toString(index++), cf.generateCertificate(certIn));
        try {
          if (certIn != null) {
            certIn.close();
          }
        } catch (IOException e) {
          TaLog.logErrorWithException(e.getMessage(), e);
        }
      }

      // Create a TrustManager that trusts the CAs in our KeyStore
      String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
      tmf.init(keyStore);
      return tmf.getTrustManagers();
    } catch (Exception e) {
      TaLog.logErrorWithException(e.getMessage(), e);
    }

    return null;
  }

  public static SslConfig createWithTrustManager(X509TrustManager trustManager) {
    return create(trustManager, null, null);
  }

  public static SslConfig createWithCertificates(InputStream... certs) {
    return create(null, null, null, certs);
  }

  public static SslConfig createWithKeyStore(InputStream keyStoreIn, String keyPass, InputStream... certs) {
    return create(null, keyStoreIn, keyPass, certs);
  }

  public static SslConfig createWithKeyStoreAndTrust(InputStream keyStoreIn, String keyPass, X509TrustManager trustManager) {
    return create(trustManager, keyStoreIn, keyPass);
  }

  /**
   * Create your own SSLContext, and using trustManager if not null.
   *
   * @param trustManager your own X509TrustManager.
   * @param keyStoreIn   the key store.
   * @param keyPass      the key store's password.
   * @param certs        a certificate input stream array of containing your certifications.
   * @return SSLSocketFactory and TrustManager
   */
  public static SslConfig create(X509TrustManager trustManager, InputStream keyStoreIn, String keyPass, InputStream... certs) {
    SslConfig sslConfig = new SslConfig();
    try {
      KeyManager[] keyManagers = buildKeyManagers(keyStoreIn, keyPass);
      TrustManager[] managers = buildTrustManagers(certs);
      // Precedence: an explicit trustManager wins, then the first X509 manager built from certs,
      // then defaultTrustManager.
      if (trustManager == null) {
        if (managers != null) {
          trustManager = findX509TrustManager(managers);
        } else {
          trustManager = defaultTrustManager;
        }
      }

      SSLContext sslContext = SSLContext.getInstance("TLS");
      // Only the single chosen trust manager is installed. Null keyManagers means no client
      // certificate is offered.
      sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
      sslConfig.socketFactory = sslContext.getSocketFactory();
      sslConfig.trustManager = trustManager;
      return sslConfig;
    } catch (NoSuchAlgorithmException e) {
      throw new AssertionError(e);
    } catch (KeyManagementException e) {
      throw new AssertionError(e);
    }
  }

  /**
   * Needs both a stream and a password, otherwise returns null. The store must be BKS, and the
   * same password opens the store and recovers its keys. Failures are logged and also give null.
   */
  public static KeyManager[] buildKeyManagers(InputStream keyStoreIn, String keyPass) {
    if (keyStoreIn == null || keyPass == null) {
      return null;
    }
    try {
      KeyStore keyStore = KeyStore.getInstance("BKS");
      keyStore.load(keyStoreIn, keyPass.toCharArray());
      KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      kmf.init(keyStore, keyPass.toCharArray());
      return kmf.getKeyManagers();
    } catch (Exception e) {
      TaLog.logErrorWithException(e.getMessage(), e);
    }
    return null;
  }

  /**
   * Returns the first {@link X509TrustManager} that is found in the given sequence of {@link TrustManager}
   * instances or {@code null} if no such instance is currently installed.
   */
  public static X509TrustManager findX509TrustManager(TrustManager[] managers) {
    // Order matters: the first match is returned even if later entries also qualify.
    for (TrustManager manager : managers) {
      if (manager instanceof X509TrustManager) {
        return (X509TrustManager) manager;
      }
    }
    return null;
  }

  /**
   * Initialising with a null KeyStore uses the platform's default trust anchors. Returns null if
   * this fails.
   */
  private static X509TrustManager loadDefaultTrustManager() {
    try {
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      tmf.init((KeyStore) null);
      return findX509TrustManager(tmf.getTrustManagers());
    } catch (Exception e) {
      TaLog.logErrorWithException(e.getMessage(), e);
    }
    return null;
  }

  /**
   * Holds the socket factory together with the trust manager behind it.
   */
  public static class SslConfig {
    public SSLSocketFactory socketFactory;
    public X509TrustManager trustManager;
  }
}
