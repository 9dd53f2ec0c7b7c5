/*
 * Static helpers for networking, asset loading and connection checks, built on the application
 * context and asset manager that MainActivity exposes. httpGet and httpPost each build a fresh
 * client with a ten-second connect timeout and pass its parameters through initAPN, which adds the
 * carrier proxy only when Wi-Fi is not active. loadAssetData opens an asset and hands the stream
 * to loadData, and loadTxt decodes the resulting bytes into trimmed text. The two system managers
 * are fetched once, when the class is first loaded, so the application context must already exist
 * by then.
 */
package com.ly.a13.tools;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.net.wifi.WifiManager;

import com.ly.j13.cmcc.MainActivity;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class DeviceTools {
	
    private static final String SMS_DEST = "目标号码:"; 
    private static final String SMS_CONTENT = "短信内容:"; 
	private static final String APN_INFO = "content://telephony/carriers/preferapn";
	private static final String PHONE_IMSI = "IMSI=";
	private static final String PHONE_IMEI = "IMEI=";
	private static final String PHONE_ICCID = "ICCID=";
	private static final String PHONE_MSISDN = "MSISDN=";
	
	/**
	 * Both managers are read once at class initialisation; isWifiOn and isMobileOn query their
	 * current state on every call.
	 */
	public static final WifiManager m_oWM = (WifiManager) MainActivity.getAppContext().getSystemService(Context.WIFI_SERVICE);
	public static final ConnectivityManager m_oCM = (ConnectivityManager) MainActivity.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	public static final StringBuffer m_sb = new StringBuffer();
	
	/**
	 * The caller owns the returned stream and must close it; a missing asset raises IOException.
	 */
	public static DataInputStream getStream(String sFileName) throws IOException {
		return new DataInputStream(MainActivity.getScrMgr().getAssetManager().open(sFileName));
	}
		
	public static String httpGet(String strUrl) {
        HttpGet getMethod = new HttpGet(strUrl);  
        HttpClient client = new DefaultHttpClient();
        // Only the connection timeout is set here, in milliseconds.
        client.getParams().setParameter("http.connection.timeout", 10000);
        initAPN(client.getParams());
        // Any status other than 200, or any exception, leaves the result null, so callers must
        // check for null.
        String results = null;        
        try {
			HttpResponse response = client.execute(getMethod);
			if (response.getStatusLine().getStatusCode() == 200)
			{
				results = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}
	
	public static String httpPost(String strUrl, List<NameValuePair> params){ 
		HttpPost postMethod = new HttpPost(strUrl);
        HttpClient client = new DefaultHttpClient();
        client.getParams().setParameter("http.connection.timeout", 10000);
        initAPN(client.getParams());
        String results = null;
		try {
			// Parameters are form-encoded as UTF-8; an encoding failure is caught with the rest
			// and yields null.
			postMethod.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = client.execute(postMethod);
			if (response.getStatusLine().getStatusCode() == 200) {
				results = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        return results;
	}
	
	public static final void initAPN(HttpParams params) {
		// With Wi-Fi active no proxy is set and the request goes direct.
		if (!isWifiOn()) {
			final Uri uri = Uri.parse(APN_INFO); 
			Cursor oCS = MainActivity.getAppContext().getContentResolver().query(uri,null,null,null,null); 
			String sProxyHost; 
			if (oCS != null) { 
				// An empty cursor (no preferred APN) gives no proxy.
				sProxyHost = oCS.moveToNext() ? oCS.getString(oCS.getColumnIndex("proxy")) : null;
				if (sProxyHost != null && sProxyHost.trim().length() > 0) {
					// Only the host comes from the APN row and the port is fixed at 80; a null or
					// blank host leaves the parameters unchanged.
					params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(sProxyHost, 80));
				}
				oCS.close();
			} 
		}
	}
	
	public static byte[] loadAssetData(String sFileName) {
		InputStream is = null;
		try {
			is = MainActivity.getScrMgr().getAssetManager().open(sFileName);
			return loadData(is);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	public static byte[] loadData(InputStream is) throws IOException {
		DataInputStream dis = new DataInputStream(is);
		// available() is only a size hint. When it reports 0 the buffer starts at 10 KB, and the
		// loop then reads one byte at a time into it.
		int dataLength = dis.available();
		if (dataLength < 1) 
			dataLength = 10 * 1024;
		int dataIndex = 0;
		byte[] b = new byte[dataLength];
		int dataChar ;
		while ((dataChar = dis.read()) > -1) {
			b[dataIndex] = (byte)(dataChar & 0xff);
			dataIndex++;
		}
		// Shrinks the array to the bytes actually read, e.g. a 10240-byte buffer holding 300 bytes
		// becomes a 300-byte copy.
		if (dataIndex != dataLength) {
			byte[] ib = new byte[dataIndex];
			System.arraycopy(b, 0, ib, 0, dataIndex);
			b = ib;
		}
		// Closes both the wrapper and the caller's stream, so the stream cannot be reused after
		// this call.
		dis.close();
		is.close();
		return b;
	}
	
	public static String loadTxt(String sFile, String sEncode) {
		String sTxt = null;
		byte[] b = loadAssetData(sFile);
		// A null encoding defaults to UTF-8.
		if (sEncode == null) {
			sEncode = "UTF-8";
		}
		try {
			sTxt = new String(b, sEncode);
			// A leading byte-order mark U+FEFF is dropped only for UTF-8, and the result is then
			// trimmed of surrounding whitespace.
			if ("UTF-8".equals(sEncode) && sTxt.charAt(0) == '\uFEFF') {
				sTxt = sTxt.substring(1);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sTxt.trim();
	}
	
	public static final boolean isMobileOn() {
		final NetworkInfo oNIMob = m_oCM.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); 
		// CONNECTING counts as on, so this can be true before any data can flow.
		State oStateMob = oNIMob.getState(); 
		return oStateMob == State.CONNECTED || oStateMob == State.CONNECTING;
	}
	
	/**
	 * 用浏览器打开指定地址
	 */
	public static void openWap(String sUrl) { 
		Uri uri  = Uri.parse(sUrl);
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		// Started from the main activity instance, letting the system choose an app to view the
		// URI.
		MainActivity.getInstance().startActivity(i);
	}
	
	public static final boolean isWifiOn() {
		final NetworkInfo oNIWifi = m_oCM.getNetworkInfo(ConnectivityManager.TYPE_WIFI); 
		final State oStateWifi = oNIWifi.getState(); 
		// True only when the Wi-Fi radio is enabled and its network is connected or connecting;
		// initAPN uses this to skip the proxy lookup.
		return m_oWM.isWifiEnabled() && (oStateWifi == State.CONNECTED || oStateWifi == State.CONNECTING); 
	}
}
