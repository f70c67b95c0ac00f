/*
 * Reads app settings from license.properties into one shared static Properties table, and turns a
 * Base64 license key into an object holding the license's version code, licence id and two key
 * pairs. The static getters look up named properties. loadLicenseKey decodes the key, parses the
 * resulting XML into an AppLicenseItem, then splits its encrypt and decrypt key strings into
 * exponent and modulus bytes that fill a new instance.
 */
package com.f2c.changjiw.util;

import com.zentavo.sdk.core.AppLicenseItem;
import com.zentavo.sdk.core.oxm.SerializerUtility;
import com.zentavo.sdk.core.tools.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

/**
 * AppLicenseReader对AppLicenseItem进行加密信息的处理<br>
 *          private String AppVersionCode; <br>
 *          private String LicenceId; <br>
 *          private byte[] EncryptExponent;<br>
 *          private byte[] EncryptModulus;<br>
 *          private byte[] DecryptD;<br>
 *          private byte[] DecryptModulus;<br>
 * 
 */
public class AppLicenseReader {

	/**
	 * Version code and licence id are copied unchanged from the parsed license item.
	 */
	private String AppVersionCode;
	private String LicenceId;
	/**
	 * Encrypt pair: exponent and modulus bytes decoded from the two halves of the item's encrypt
	 * key.
	 */
	private byte[] EncryptExponent;
	private byte[] EncryptModulus;
	/**
	 * Receives the decrypt key's first half (the exponent); DecryptModulus gets its second half.
	 */
	private byte[] DecryptD;
	private byte[] DecryptModulus;

	/**
	 * Loaded once, from license.properties on the classpath, when the class is first used. When the
	 * file is missing, or on IOException, ps stays empty, so every lookup returns null.
	 */
	static Properties ps;
	static {
		try {
			ps = new Properties();
			InputStream in = AppLicenseReader.class.getClassLoader()
					.getResourceAsStream("license.properties");
			if (in != null) {
				ps.load(in);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public AppLicenseReader() {
		super();
	}

	public AppLicenseReader(String appVersionCode, String licenceId,
			byte[] encryptExponent, byte[] encryptModulus, byte[] decryptD,
			byte[] decryptModulus) {
		super();
		AppVersionCode = appVersionCode;
		LicenceId = licenceId;
		EncryptExponent = encryptExponent;
		EncryptModulus = encryptModulus;
		DecryptD = decryptD;
		DecryptModulus = decryptModulus;
	}

	public String getAppVersionCode() {
		return AppVersionCode;
	}

	public void setAppVersionCode(String appVersionCode) {
		AppVersionCode = appVersionCode;
	}

	public String getLicenceId() {
		return LicenceId;
	}

	public void setLicenceId(String licenceId) {
		LicenceId = licenceId;
	}

	public byte[] getEncryptExponent() {
		return EncryptExponent;
	}

	public void setEncryptExponent(byte[] encryptExponent) {
		EncryptExponent = encryptExponent;
	}

	public byte[] getEncryptModulus() {
		return EncryptModulus;
	}

	public void setEncryptModulus(byte[] encryptModulus) {
		EncryptModulus = encryptModulus;
	}

	@SuppressWarnings("unused")
	public byte[] getDecryptD() {
		return DecryptD;
	}

	public void setDecryptD(byte[] decryptD) {
		DecryptD = decryptD;
	}

	public byte[] getDecryptModulus() {
		return DecryptModulus;
	}

	public void setDecryptModulus(byte[] decryptModulus) {
		DecryptModulus = decryptModulus;
	}

	@SuppressWarnings("unused")
	public static AppLicenseReader loadLicenseKey() {
		// Reads the appKey property and passes it to the decoding overload, which gets null when
		// the property file has no appKey.
		String licenseKey = AppLicenseReader.get("appKey");
		return AppLicenseReader.loadLicenseKey(licenseKey);
	}

	public static AppLicenseReader loadLicenseKey(String licenseKey) {
		Class<AppLicenseItem> c = AppLicenseItem.class;

		// The key is Base64 of an XML document; the decoded bytes become text using the platform
		// default charset.
		String xml = new String(Base64.decode(licenseKey));
		AppLicenseItem item = SerializerUtility.read(c, xml);
		// Each key string is two Base64 parts joined by a pipe: "A|B" gives exponent "A" and
		// modulus "B". The pipe is escaped because split takes a regex. A string with no pipe
		// gives a one-element array, so the [1] access below throws
		// ArrayIndexOutOfBoundsException.
		String[] encryptKeys = item.getEncryptKey().split("\\|");
		String[] decryptKeys = item.getDecryptKey().split("\\|");

		byte[] encryptExponent = Base64.decode(encryptKeys[0]);
		byte[] encryptModulus = Base64.decode(encryptKeys[1]);

		byte[] decryptExponent = Base64.decode(decryptKeys[0]);
		byte[] decryptModulus = Base64.decode(decryptKeys[1]);

		AppLicenseReader app = new AppLicenseReader(item.getAppVersionCode(),
				item.getLicenceId(), encryptExponent, encryptModulus,
				decryptExponent, decryptModulus);

		return app;

	}

	public static String get(String key) {
		return ps.getProperty(key);
	}

	public static String getAppCode() {
		return ps.getProperty("appCode");
	}

	public static String getAppKey() {
		return ps.getProperty("appKey");
	}

	public static String getSignInUrl() {
		return ps.getProperty("signInUrl");
	}

	public static String getSignOutUrl() {
		return ps.getProperty("signOutUrl");
	}

	public static String getESBHost() {
		return ps.getProperty("ESBHost");
	}

	public static int getSoapRequestTimeout() {
		// Integer.parseInt throws NumberFormatException when the property is missing or is not a
		// plain decimal number; "30000" gives 30000, but " 30000" fails because parseInt does not
		// trim spaces.
		return Integer.parseInt(ps.getProperty("soapRequestTimeout"));
	}

	public static String getNotifyUrl4ALiPay() {
		return ps.getProperty("NotifyUrl4ALiPay");
	}

	public static String getUploadUrl() {
		return ps.getProperty("UploadUrl");
	}

	public static String getHtml5IpPort() {
		return ps.getProperty("Html5IpPort");
	}

	public static String getClientAppLicense(String clientAppCode) {
		// The client app code is used directly as the property key, so each client's license is
		// stored under its own code.
		return AppLicenseReader.get(clientAppCode);
	}

	@Override
	public String toString() {
		return "AppLicenseReader [AppVersionCode=" + AppVersionCode
				+ ", LicenceId=" + LicenceId + ", EncryptExponent="
				+ Arrays.toString(EncryptExponent) + ", EncryptModulus="
				+ Arrays.toString(EncryptModulus) + ", DecryptD="
				+ Arrays.toString(DecryptD) + ", DecryptModulus="
				+ Arrays.toString(DecryptModulus) + "]";
	}

	/* 测试 */
	public static void main(String args[]) {
		AppLicenseReader.loadLicenseKey();
	}
}
