/*
 * Wraps the platform's default X.509 trust manager and forwards client and server chain checks to
 * it. The constructor keeps the first X509TrustManager from a factory built on the default
 * algorithm; if none is found, every check throws CertificateException.
 */
package com.arcsoft.lecam.amba.cloud;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class LeCamX509TrustManager implements X509TrustManager {

	
	private static final String TAG = LeCamX509TrustManager.class
			.getSimpleName();
	
	X509TrustManager sunJSSEX509TrustManager;

	public LeCamX509TrustManager() {
		// 使用系统默认的证书校验
		try {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the system's default trusted certificates.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					sunJSSEX509TrustManager = (X509TrustManager) manager;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		if (sunJSSEX509TrustManager == null) {
			throw new CertificateException("no default trust manager");
		}
		sunJSSEX509TrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		if (sunJSSEX509TrustManager == null) {
			throw new CertificateException("no default trust manager");
		}
		sunJSSEX509TrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// Reports no accepted issuers rather than the wrapped manager's list.
		X509Certificate[] x509Certificates = new X509Certificate[0];
		return x509Certificates;
	}

}
