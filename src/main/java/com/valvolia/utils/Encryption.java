/*
 * Static AES and MD5 helpers for strings and streams. String encryption zero-pads the plaintext to
 * whole blocks, runs AES in CBC mode and returns Base64 text; decryption reverses this and trims
 * trailing NUL characters. The string and stream methods catch every exception, print it and
 * return null. The stream method reads a serialized key and wraps the input so bytes are
 * transformed as they are read.
 */
package com.valvolia.utils;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Encryption {
	
	/**
	 * Default IV for the two-argument overloads; its bytes come from the platform charset and must
	 * total 16 for AES.
	 */
	private final static String iv = "ac5bad3fc12505a9";

	/**
	 * 解密
	 */
	public static String decrypt(String encrypt, String key){
		return decrypt(encrypt, key, iv);
	}
	
	public static String decrypt(String encrypt, String key, String iv){
		String decrypted = null;
		try {
			byte[] byteEncrypted = Base64.decode(encrypt);
			Cipher cipherDecrypt = Cipher.getInstance("AES/CBC/NoPadding");
			// Key bytes must be 16, 24 or 32 long, or init throws and null is returned.
			SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
			IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());
			cipherDecrypt.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
			byteEncrypted = cipherDecrypt.doFinal(byteEncrypted);
			decrypted = new String(byteEncrypted);
			// Trailing NULs from encrypt's zero padding are stripped here, so a plaintext that
			// itself ends in NUL loses them too.
			decrypted = decrypted.replaceAll("\0+$", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decrypted;
	}
	
	/**
	 * 加密
	 */
	public static String encrypt(String origin, String key){
		return encrypt(origin, key, iv);
	}
	
	public static String encrypt(String origin, String key, String iv){
		String encrypted = null;
		try {
			Cipher cipherEncrypt = Cipher.getInstance("AES/CBC/NoPadding");
			int blockSize = cipherEncrypt.getBlockSize();
			
			// zero-pad the plaintext up to a whole number of blocks
			final byte[] oribyteBytes = origin.getBytes();
		    int plainTextLength = oribyteBytes.length;
		    if (plainTextLength % blockSize != 0) {
		      // For example, 20 bytes with block size 16 becomes 20 + (16 - 4) = 32.
		      plainTextLength = plainTextLength + (blockSize - plainTextLength % blockSize);
		    }
		    final byte[] plaintext = new byte[plainTextLength];
		    // Bytes past the original length stay zero, giving the padding.
		    System.arraycopy(oribyteBytes, 0, plaintext, 0, oribyteBytes.length);
		    
		    SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
			IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());
			cipherEncrypt.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
			byte[] byteEncrypted = cipherEncrypt.doFinal(plaintext);
			encrypted = Base64.encode(byteEncrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypted;
	}
	
	public static String md5(String pass, boolean shortmd5, boolean upperCase){
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			md5.update(pass.getBytes("UTF-8"));
		} catch(NoSuchAlgorithmException nsae) {
			System.out.println("NoSuchAlgorithmException caught!");
			// A missing MD5 provider ends the whole process.
			System.exit(-1);
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] byteMD5 = md5.digest();
		StringBuffer hexValue = new StringBuffer();
		for( int i = 0; i < byteMD5.length; i++ ){
			// Single-digit bytes get a leading zero so each byte adds exactly two hex characters.
			if(Integer.toHexString( 0xFF & byteMD5[i] ).length() == 1)
				hexValue.append("0").append(Integer.toHexString( 0xFF & byteMD5[i] ));
			else
				hexValue.append(Integer.toHexString( 0xFF & byteMD5[i] ));
		}
		String src = hexValue.toString();
		if (shortmd5) {
			// Keeps the middle 16 of the 32 hex characters.
			src = src.substring(8,24);
		}
		if(upperCase){
			src = src.toUpperCase();
		}
		return src;
	}
	
	public static InputStream enOrDecryptFile(InputStream input, InputStream key, boolean isEncrypt){
		InputStream cis = null;
		try {
			int mode = Cipher.ENCRYPT_MODE;
			if (!isEncrypt) {
				mode = Cipher.DECRYPT_MODE;
			}
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");  
            Key secretKey = null;
            // The key stream must hold a serialized Key object.
            ObjectInputStream ois = new ObjectInputStream(key);
            secretKey = (Key) ois.readObject();
            cipher.init(mode, secretKey);
            // Nothing is transformed yet; the caller reads and closes the returned stream.
            cis = new CipherInputStream(input, cipher);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return cis;
	}
}
