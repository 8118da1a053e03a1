/*
 * Decides whether an APK file comes from the same app by comparing its package name and signer
 * public key with the running app's. The installed key comes from PackageManager, and the
 * archive's key comes from the hidden PackageParser class reached by reflection. getPublicKey2
 * reduces both certificates to the public key's toString text, so the match depends on both sides
 * using that same text form.
 */
package com.pelvevik.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

public class SignatureUtils {

	/**
	 * 安装包的包名和签名是否与当前应用一致
	 * @param context 上下文
	 * @param apkName 安装包路径
	 */
	public static boolean isSignatureValid(Context context, String apkName){
		String currentPackageName = PackageUtils.getPackageName(context);
		String currentSig = getInstalledSignature(context);

		String packageName = getPackageNameFromApk(apkName, context);
		String packageSig = getApkSignature(apkName);
		// True only if both match. An unreadable archive gives an empty name or a null key, and
		// neither equals the app's values.
		return currentPackageName.equals(packageName) && currentSig.equals(packageSig);
	}

	/**
	 * 拿到包名
	 */
	public static String getPackageNameFromApk(String path, Context context) {
		String pkgName = "";
		PackageManager pm = context.getPackageManager();
		// getPackageArchiveInfo returns null for a file it cannot parse, which leaves the empty
		// name.
		PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
		if (info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
			appInfo.sourceDir = path;
			appInfo.publicSourceDir = path;
			pkgName = appInfo.packageName;  //得到安装包的包名
		}
		return pkgName;
	}

	/**
	 * 获取当前安装的签名
	 */
	public static String getInstalledSignature(Context context){
		PackageManager pm = context.getPackageManager();
		// Scans the installed packages for this app's own name and uses only the first signing
		// certificate; returns null if the name is not in the list.
		List<PackageInfo> packInfos = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
		for (PackageInfo info : packInfos) {
			if (info.packageName.equals(PackageUtils.getPackageName(context))) {
				Signature[] signs = info.signatures;
				return getPublicKey2(signs[0].toByteArray());
			}
		}
		return null;
	}


	/**
	 * 根据路径拿到签名
	 */
	public static String getApkSignature(String path) {
		DisplayMetrics metrics = new DisplayMetrics();
		metrics.setToDefaults();
		String value = null;
		try {
			Class<?> pkgParserCls = Class.forName("android.content.pm.PackageParser");
			Constructor<?> constructor;
			Object pkgParser = null;
			Method pkgParser_parsePackageMtd;
			Object pkg = null;

				// PackageParser changed at API 21. Newer versions use a no-argument constructor
				// and parsePackage(File, int). Older ones use a constructor taking the path and
				// parsePackage(File, String, DisplayMetrics, int), which is why default display
				// metrics are prepared above.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
					// (SDK>20 5.0)
					//parsePackage(sourceFile, flags)
					constructor = pkgParserCls.getDeclaredConstructor();
					pkgParser = constructor.newInstance();

					constructor.setAccessible(true);
					//public Package parsePackage(File sourceFile, int flags)
					pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", File.class, int.class);
					pkgParser_parsePackageMtd.setAccessible(true);
					pkg = pkgParser_parsePackageMtd.invoke(pkgParser, new File(path), PackageManager.GET_SIGNATURES);
				} else {
					constructor = pkgParserCls.getDeclaredConstructor(String.class);
					pkgParser = constructor.newInstance(path);

					constructor.setAccessible(true);
					//public Package parsePackage(File sourceFile, String destCodePath, DisplayMetrics metrics, int flags)
					pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", File.class, String.class, DisplayMetrics.class, int.class);
					pkgParser_parsePackageMtd.setAccessible(true);
					pkg = pkgParser_parsePackageMtd.invoke(pkgParser, new File(path), path, metrics, PackageManager.GET_SIGNATURES);
				}

			// collectCertificates fills the parsed package's mSignatures field, which is then read
			// by reflection; only its first entry is used. Any reflection or parsing failure is
			// printed and null is returned.
			Method pkgParser_collectCertificatesMtd = pkgParserCls.getDeclaredMethod("collectCertificates", pkg.getClass(), int.class);
			pkgParser_collectCertificatesMtd.invoke(pkgParser, pkg, PackageManager.GET_SIGNATURES);

			Field packageInfoFld = pkg.getClass().getDeclaredField("mSignatures");
			Signature[] mSignatures = (Signature[]) packageInfoFld.get(pkg);
			value = getPublicKey2(mSignatures[0].toByteArray());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 将byte转成签名之后的字符串
	 */
	private static String getPublicKey2(byte[] bs){
		// Parses the bytes as an X.509 certificate; a CertificateException leaves the result null.
		String pubKey = null;
		try {
			CertificateFactory fact = CertificateFactory.getInstance("X.509");
			X509Certificate cert = (X509Certificate) fact.generateCertificate(new ByteArrayInputStream(bs));
			PublicKey publicKey = cert.getPublicKey();
			pubKey = publicKey.toString();
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		return pubKey;
	}

}
