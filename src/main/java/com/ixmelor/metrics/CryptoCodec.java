/*
 * Declares a two-way byte-array cipher: encrypt and decrypt each take a whole buffer and return
 * the result as a byte array. Both may throw any of the listed I/O, key-store, key, algorithm and
 * padding exceptions, so callers must handle or declare every one.
 */
package com.ixmelor.metrics;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public interface CryptoCodec {

  public abstract byte[] encrypt(byte[] data)
    throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

  /**
   * Takes bytes in the form encrypt returns; it declares the same set of checked exceptions as
   * encrypt.
   */
  public abstract byte[] decrypt(byte[] data)
    throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
}
