package com.drasafen.lnkfsb.utils;

public class UrlUtils {
	// The system property "shop.url", when set, points the app at another server.
	private static String URL=System.getProperty("shop.url", "http://service.example/newVersion/");
	
	/**
	 * Plain concatenation: the base ends with "/", so suffixes should omit a leading one.
	 */
	public static String getUrl(String urlSuffix){
		return URL+urlSuffix;
	}
	public static String getUrl(){
		return URL;
	}
	public static String getTheme(){
		return "示例超市";
	}
	public static String getId(){
		return "848";
	}
}
