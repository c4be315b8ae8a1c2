/*
 * Checked exception declared by the CoreCryptor wrappers, with no fields.
 */
package com.obdeza.component.Crypto;

public class CoreCryptoException extends Exception {
}
