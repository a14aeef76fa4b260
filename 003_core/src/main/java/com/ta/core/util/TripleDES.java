/*
 * Encrypts and decrypts strings with Triple DES, giving the ciphertext as Base64 text. Each
 * instance starts with a freshly generated random key, which setKey can replace. Both directions
 * build a Cipher from the key and the mode, run doFinal once and convert between bytes and text
 * with the platform default charset, so both sides must share that charset and key. Checked JCE
 * failures, and bad Base64 on decryption, become TripleDESException carrying only the original
 * message. main shows that a fixed key gives a repeatable result while a new instance's random key
 * does not.
 */
package com.ta.core.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class TripleDES {

    /**
     * The initializer runs getNewKey before the constructor body, which is why the constructor
     * declares TripleDESException.
     */
    private byte[] m_key = getNewKey();
    
    public TripleDES()
		throws TripleDESException {}
    
    public byte[] getKey() {
    	return m_key;
    }
    
    public void setKey(byte[] key) {
    	this.m_key = key;
    }
    
    /**
     * Returns the encoded bytes of a newly generated DESede key.
     */
    private byte[] getNewKey()
		throws TripleDESException {
    	
        KeyGenerator keyGen = null;
        try {
            keyGen = KeyGenerator.getInstance("DESede");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new TripleDESException(e.getMessage());
        }
        SecretKey secKey = keyGen.generateKey();
        
        return secKey.getEncoded();
    }

    public Cipher getCipher(byte[] key, int mode)
		throws TripleDESException {
    	
        // SecretKeySpec accepts any byte array; a key of unsuitable length fails later in init
        // with InvalidKeyException.
        SecretKey myTripleDesKey = new SecretKeySpec(key, "DESede");
        Cipher cipher = null;
        
        try {
            // "DESede" without mode or padding uses the provider's default mode and padding, so
            // the decrypting side must resolve it the same way.
            cipher = Cipher.getInstance("DESede");
            cipher.init(mode, myTripleDesKey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new TripleDESException(e.getMessage());
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            throw new TripleDESException(e.getMessage());
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            throw new TripleDESException(e.getMessage());
        }
        
        return cipher;
    }

    // 암호화
    public String encrypt(String plainText)
		throws TripleDESException {
    	
    	return encrypt(m_key, plainText);
    }
    
    // 암호화
    public String encrypt(byte[] key, String plainText)
		throws TripleDESException {

    	Cipher cipher = getCipher(key, Cipher.ENCRYPT_MODE);
        
        if (cipher == null)
        	throw new TripleDESException("Cipher is NULL");
        
        return encrypt(cipher, key, plainText);
    }
    
    // 암호화
    public String encrypt(Cipher cipher, byte[] key, String plainText)
		throws TripleDESException {
        
        byte[] ciphertext = null;
        try {
			// Platform default charset; decrypt rebuilds the text with the same default.
			ciphertext = cipher.doFinal(plainText.getBytes());
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw new TripleDESException(e.getMessage());
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
			throw new TripleDESException(e.getMessage());
		} catch (BadPaddingException e) {
			e.printStackTrace();
			throw new TripleDESException(e.getMessage());
		}

		// Standard Base64 output has no line breaks.
		return Base64.getEncoder().encodeToString(ciphertext);
    }

    // 복호화
    public String decrypt(String ciphertext)
		throws TripleDESException {
    	
        return decrypt(m_key, ciphertext);
    }
    
    // 복호화
    public String decrypt(byte[] key, String ciphertext)
		throws TripleDESException {
        
    	Cipher cipher = getCipher(key, Cipher.DECRYPT_MODE);
        
        if (cipher == null)
        	throw new TripleDESException("Cipher is NULL");
        
        return decrypt(cipher, key, ciphertext);
    }

    // 복호화
    public String decrypt(Cipher cipher, byte[] key, String ciphertext)
		throws TripleDESException {
    	
        byte[] decryptedMessage = null;
		try {
			// The MIME decoder skips characters outside the Base64 alphabet, such as line breaks,
			// and throws IllegalArgumentException on malformed input, caught below.
			decryptedMessage = cipher.doFinal(Base64.getMimeDecoder().decode(ciphertext));
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw new TripleDESException(e.getMessage());
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
			throw new TripleDESException(e.getMessage());
		} catch (BadPaddingException e) {
			e.printStackTrace();
			throw new TripleDESException(e.getMessage());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new TripleDESException(e.getMessage());
		}
        
        return new String(decryptedMessage);
    }
    
    /**
     * The first output uses a fixed key and so repeats between runs; the second instance has a
     * random key, so its output differs every run.
     */
    public static void main(String[] args)
    	throws TripleDESException {
    
        TripleDES des = new TripleDES();
        
        des.setKey("123456789012345678901234".getBytes());
        
        String password = des.encrypt("admin");
        System.out.println(password);
        
        des = new TripleDES();
        
        System.out.println(des.encrypt("admin"));
        
    }
}
