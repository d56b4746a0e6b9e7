package ch.elrazo;

import android.content.Context;
import android.util.Log;

import ch.elrazo.settings.Settings;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Talks to the app's own push server.
 */
public final class ServerUtilities {

	private static final String TAG = ServerUtilities.class.getName();

	/**
	 * Registers the device's push registration id for a store ("all" for every store) on the
	 * server. On success the device is marked as registered on the server. Returns whether the
	 * server took the registration.
	 */
	public static boolean registerStore(Context context, String regId, String store) {
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(Settings.getRegisterUrl());
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("regId", regId));
			nameValuePairs.add(new BasicNameValuePair("store", store));
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse res = client.execute(post);
			if (res.getStatusLine().getStatusCode() == 200) {
				GCMRegistrar.setRegisteredOnServer(context, true);
				return true;
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
		} finally {
			client.getConnectionManager().shutdown();
		}
		return false;
	}
}
