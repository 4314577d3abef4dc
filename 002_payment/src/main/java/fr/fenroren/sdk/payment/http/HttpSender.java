/*
 * Sends one Apache HttpClient request and wraps the reply in HttpResponseData. Each call builds a
 * new DefaultHttpClient through createClient, so no connection or cookie state is shared between
 * calls through this class. When signed is true, SignedRequestHelper transforms the request before
 * it is sent and checks the reply before it is wrapped. The reply body is left unread, and the
 * caller fetches it with readBody.
 */
package fr.fenroren.sdk.payment.http;

import android.content.Context;

import fr.fenroren.sdk.payment.DebuggerException;
import fr.fenroren.sdk.payment.SignedRequestHelper;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpSender {
	/**
	 * These shared parameters serve only the -1 timeout case; the static block sets both timeouts
	 * to 20000 ms once, when the class loads.
	 */
	private static BasicHttpParams defaultParams = new BasicHttpParams();

	public static int emptyIntArray[] = {};
	public static int constantB = 8661;
	public static int constantC = 990;
	public static int constantD = 5273;
	public static int constantE = 2013;
	public static int constantF = 8909;
	public static int constantG = 5266;
	public static int constantH = 295;
	public static int constantI = 5744;
	public static int constantJ = 9603;
	public static int constantK = 5102;
	public static int constantL = 8342;
	public static int constantM = 253;
	public static int constantN = 6545;
	public static int constantO = 8930;
	public static int constantP = 6242;
	public static int constantQ = 9605;
	public static int constantR = 1546;
	public static int constantS = 3981;
	public static int constantT = 8975;
	public static int constantU = 4361;
	public static int constantV = 4799;
	public static int constantW = 383;
	public static int constantX = 5182;
	public static int constantY = 4533;
	public static int constantZ = 9381;
	
	static {
	   HttpConnectionParams.setConnectionTimeout(defaultParams, 20000);
	   HttpConnectionParams.setSoTimeout(defaultParams, 20000);
	}

	public static final HttpResponseData execute(HttpRequestBase request, int timeoutSeconds, Context context, boolean signed) throws ClientProtocolException, IOException {
      DefaultHttpClient client = createClient(timeoutSeconds);

      HttpResponse response;
      try {
         if (signed) {
            HttpUriRequest signedRequest = SignedRequestHelper.signUriRequest(request, context);
            // The signed request, not the original, is what goes over the wire.
            response = client.execute(signedRequest);
            // The checked response replaces the raw one, so the wrapped status, headers and entity
            // come from whatever checkResponse returns.
            response = SignedRequestHelper.checkResponse(signedRequest, response, context);
         } else {
            response = client.execute(request);
         }
      } catch (DebuggerException e) {
         // DebuggerException goes to the caller unchanged. ClientProtocolException and IOException
         // also propagate through the throws clause.
         throw e;
      }

      // The client is passed along so HttpResponseData can read the session cookie from its cookie
      // store.
      return new HttpResponseData(response.getStatusLine().getStatusCode(), response.getAllHeaders(), response.getEntity(), client);
   }

	// -1 selects the shared 20 second parameters, 0 is raised to one second
	private static final DefaultHttpClient createClient(int timeoutSeconds) {
      DefaultHttpClient client;
 	  if (timeoutSeconds == -1) {
 		  client = new DefaultHttpClient(defaultParams);      
 	  } else {
	       if (timeoutSeconds == 0) {
	    	   timeoutSeconds = 1;
	       }

	       BasicHttpParams params = new BasicHttpParams();
	       // Seconds become milliseconds for both the connect and socket timeouts. For example, 15
	       // gives 15000 ms each, and a 0 that was raised to 1 gives 1000 ms.
	       HttpConnectionParams.setConnectionTimeout(params, timeoutSeconds * 1000);
	       HttpConnectionParams.setSoTimeout(params, timeoutSeconds * 1000);
	       client = new DefaultHttpClient(params);
 	  }
      return client;
   }
}
