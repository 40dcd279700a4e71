/*
 * Empty view contract with no declared methods to implement.
 */
package com.eltavo.mvp.view;

public interface CertificateView {
}
