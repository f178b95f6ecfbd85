/*
 * Static helpers for the SDK: a locale code, SHA-1 and MD5 hex digests, hex conversion, zip
 * extraction kept inside a target folder, AES-CBC encryption and decryption, URL host parsing and
 * DNS lookup, pattern checks, and logging controlled by BLLet.DebugLog. Several helpers catch
 * their own exceptions and return an empty string or null. unzip and hexToBytes let errors reach
 * the caller.
 */
package cn.com.broadlink.sdk;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class SdkUtils {
	/**
	 * Joins language and country with a hyphen and lowercases the result, so zh and CN give zh-cn;
	 * with no country the result ends in a bare hyphen, as in en-.
	 */
	public static String getLocaleCode() {
		Locale locale = Locale.getDefault();
		String c = locale.getCountry();
		String cc = new StringBuffer(locale.getLanguage()).append("-").append(c).toString();
		return cc.toLowerCase();
	}
	
	/**
	 * Hashes the string's bytes in the platform default charset; any failure returns the empty
	 * string.
	 */
	public static String sha1Hex(String data) {
		String hex = "";
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
			messageDigest.update(data.getBytes());
			hex = toHex(messageDigest.digest());
		} catch (Exception e) {
        }
		return hex;
	}
	
	/**
	 * Each byte is masked to 0–255 and written as two lowercase hex digits: byte 10 gives a, which
	 * is padded to 0a, and byte -1 gives ff.
	 */
	public static String toHex(byte[] byteArray) {
		StringBuffer hexBuffer = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			String hex  = Integer.toHexString(byteArray[i] & 0xFF);
			if (hex.length() < 2) {
				hexBuffer.append(0);
			}
			hexBuffer.append(hex);
		}
		return hexBuffer.toString().toLowerCase();
	}
	
	/**
	 * Extracts every entry of zipFile under filePath and creates folders as needed. It throws
	 * IOException as soon as an entry would resolve outside that folder.
	 */
	public static void unzip(File zipFile, String filePath) throws Exception {
		File entryFile;
		FileOutputStream fout;
		File baseDir = new File(filePath + File.separator);
		ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
		ZipEntry ze = null;
		while ((ze = zin.getNextEntry()) != null) {
			String name = ze.getName();
			if (ze.isDirectory()) {
				name = name.substring(0, name.length() - 1);
				File file = new File(filePath + File.separator + name);
				if (!isInsideDir(baseDir, file)) {
					zin.close();
					throw new IOException("Zip entry outside target folder: " + ze.getName());
				}
				file.mkdirs();
				continue;
			}
			
			entryFile = new File(filePath + File.separator + name);
			if (!isInsideDir(baseDir, entryFile)) {
				zin.close();
				throw new IOException("Zip entry outside target folder: " + name);
			}
			if (!entryFile.getParentFile().exists()) {
				entryFile.getParentFile().mkdirs();
			}
			entryFile.createNewFile();
			
			fout = new FileOutputStream(entryFile);
			int l = -1;
			byte[] buffer = new byte[1024];
			while ((l = zin.read(buffer)) != -1) {
				fout.write(buffer, 0, l);
			}
			zin.closeEntry();
			fout.close();
		}
		zin.close();
	}
	
	/**
	 * Compares canonical paths, so .. segments and symbolic links are resolved first. The base
	 * gets a trailing separator before the prefix test, so with base /data/app the target
	 * /data/app2/x is rejected and /data/app/x passes.
	 */
	private static boolean isInsideDir(File baseDir, File target) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.equals(basePath) || targetPath.startsWith(prefix);
	}
	
	protected static void logException(Exception e) {
		if (BLLet.DebugLog.islog()) {
			Log.e("BROADLINK_LET_SDK_LOG", "Exception: " + e.toString(), e);
		}
	}
	
	/**
	 * Compiles strPattern on every call and requires the whole string to match, not just a part of
	 * it.
	 */
	static boolean matches2(String strPattern, String strToCheckAgainst) {
        return Pattern.compile(strPattern).matcher(strToCheckAgainst).matches();
    }
	
	/**
	 * Uses a fixed 16-byte IV with the caller's key.
	 */
	public static byte[] encryptAes(byte[] inputKey, String input) {
		return encryptAesWithKey(new byte[]{(byte) 0xEA, (byte) 0xAA, (byte) 0xAA,
			(byte) 0x3A, (byte) 0xBB, (byte) 0x58, (byte) 0x62, (byte) 0xA2, 0x19,
			0x18, (byte) 0xB5, 0x77, 0x1D, 0x16, 0x15, (byte) 0xAA}, inputKey, input);
	}
	
	private static byte[] encryptAesWithKey(byte[] inputIv, byte[] inputKey, String input) {
		byte[] crypt = null;
		try {
			byte[] inputData = input.getBytes();
			Cipher cipher = Cipher.getInstance("AES/CBC/ZeroBytePadding");
			int blockSize = cipher.getBlockSize();
			int inputLen = inputData.length;
			// The input is zero-padded to a whole number of cipher blocks: with 16-byte blocks, 20
			// bytes become 32 and exactly 32 bytes stay 32. Any failure returns null.
			int padLen = blockSize - (inputLen % blockSize);
			byte[] plaintext2 = new byte[((inputLen % blockSize != 0) ? (padLen) : 0) + inputLen];
			System.arraycopy(inputData, 0, plaintext2, 0, inputData.length);
			SecretKeySpec keySpec = new SecretKeySpec(inputKey, "AES");
			IvParameterSpec ivParams = new IvParameterSpec(inputIv);
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParams);
			crypt = cipher.doFinal(plaintext2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return crypt;
	}
	
	/**
	 * Decrypts AES-CBC with PKCS7 padding; a null input or any failure returns null.
	 */
	public static byte[]  decryptAes(byte[] inputKey, byte[] inputIv, byte[] input) {
		byte[] req = null;
		try {
			if (input != null) {
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
				SecretKeySpec keySpec = new SecretKeySpec(inputKey, "AES");
				IvParameterSpec ivParams = new IvParameterSpec(inputIv);
				cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParams);
				req = cipher.doFinal(input);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return req;
	}
	
	/**
	 * Builds the target file for a slash-separated relative name and creates each folder on the
	 * way. With base /root/ and a/b/c.txt it creates /root/a/ and /root/a/b/ and returns c.txt
	 * inside the second one. filePath must end with a separator because segments are appended by
	 * plain string joining.
	 */
	private static File ensureFile(String filePath, String file) {
    	String[] fileSegment = file.split("/");
    	File target;
    	int i=0;
    	if (fileSegment.length>1) {
	    	for (; i<fileSegment.length - 1; i++) {
	    		filePath = filePath + fileSegment[i] + "/";
	    		File pathFile = new File(filePath);
	    		if(!pathFile.exists()) {
	    			pathFile.mkdirs();
	    		}
	    	}
	    	target = new File(filePath, fileSegment[fileSegment.length-1]);
    	} else {
    		target = new File(filePath, file);
    	}
    	
    	return target;
    }

	/**
	 * Returns the MD5 digest as lowercase hex, or the empty string after logging if hashing fails.
	 */
	static String md5Hex(byte[] input) {
		String hex;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(input);
			hex = toHex(messageDigest.digest());
		} catch (Exception e) {
			logException(e);
			hex = "";
		}
		return hex;
	}
	
	// MD5 of the password, with its bytes reordered by a fixed table
	public static byte[] permuteBytes(String password) {
		byte[] result = new byte[16];
		int[] tableArr = {0x07, 0x0c, 0x03, 0x00, 0x0b, 0x0f, 0x02, 0x04, 0x05, 0x09, 0x0e, 0x01, 0x0d, 0x0a, 0x08, 0x06};
		byte[] plainpassArr = SdkUtils.md5Bytes(password.getBytes());
		// Output position i takes digest byte tableArr[i]; if md5Bytes returned null, this loop
		// throws NullPointerException.
		for (int i = 0; i < 16; i++) {
			result[i] = plainpassArr[tableArr[i]];
		}
		return result;
	}
	
	/**
	 * Reads two characters per byte, so "0aff" gives {10, -1}. A trailing odd character is
	 * ignored, and a non-hex pair throws NumberFormatException.
	 */
	public static byte[] hexToBytes(String hex) {
		int len = hex.length();
		int resultLen = len / 2;
		byte[] result = new byte[resultLen];
		int start = 0;
		for (int i = 0; i < resultLen; i++) {
			String tmp = hex.substring(start, start + 2);
			result[i] = (byte) Integer.parseInt(tmp, 16);
			start += 2;
		}
		return result;
	}

	private static byte[] md5Bytes(byte[] input) {
		byte[] result = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(input);
			result = messageDigest.digest();
		} catch (Exception e) {
			logException(e);
		}
		return result;
	}
	
	/**
	 * Writes the line only while BLLet.DebugLog.islog() is true.
	 */
	protected static void logDebug(String log) {
		if (BLLet.DebugLog.islog()) {
			Log.d("BROADLINK_LET_SDK_LOG", log);
		}
	}
	
	/**
	 * Returns the host part of url, or null if url is not well formed.
	 */
	public static String getUrlHost(String url){
		String host = null;
		try {
			host = new URL(url).getHost();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}	

		return host;
	 } 
	
	/**
	 * InetAddress.getByName can block on a network lookup; an unresolvable name returns null.
	 */
	public static String resolveHost(String host) {
		String hostAddress = null;
        try {
            InetAddress address = InetAddress.getByName(host);
            hostAddress = address.getHostAddress();
        } catch (UnknownHostException e) {
        	e.printStackTrace();
        }
		return hostAddress;
	}  	
	
	private static String md5String(String input) {
		return md5Hex(input.getBytes());
	}

	private static boolean isValidEmail(String paramString) {
		return matches2(
				"^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$",
				paramString);
	}
	
	/**
	 * True only for one or more ASCII digits: 123 passes, and the empty string and -1 do not.
	 */
	private static boolean isNumeric(String str){
		if (matches2("[0-9]+", str)){
			return true;
		} else {
			return false;
		}
	}
}
