/*
 * Keeps one HTTP reply in memory for the payment client. The constructor records the status code,
 * headers, entity, content length and content type, and takes the content stream from the entity
 * at once. It also scans the sending client's cookie store for the session cookie. The body is
 * read later and only by readBody, which drains that same stored stream into a byte array, so the
 * stream field links the two steps and readBody should run once.
 */
package fr.fenroren.sdk.payment.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpResponseData {
   private int contentLength;
   private String contentType;
   private Header[] headers;
   private org.apache.http.cookie.Cookie sessionCookie;
   private List cookies;
   private int statusCode;
   private InputStream stream;
   private HttpEntity entity;
   private byte[] body;
   private DefaultHttpClient client;
   public static int emptyIntArray[] = {};
   public static int constantB = 8405;
   public static int constantC = 7460;
   public static int constantD = 9582;
   public static int constantE = 1335;
   public static int constantF = 2337;
   public static int constantG = 4621;
   public static int constantH = 1649;
   public static int constantI = 7014;
   public static int constantJ = 5717;
   public static int constantK = 1102;
   public static int constantL = 2859;
   public static int constantM = 9016;
   public static int constantN = 3311;
   public static int constantO = 8038;
   public static int constantP = 1687;
   public static int constantQ = 6483;
   public static int constantR = 8565;
   public static int constantS = 2299;
   public static int constantT = 2501;
   public static int constantU = 9019;
   public static int constantV = 9186;
   public static int constantW = 1155;
   public static int constantX = 8702;
   public static int constantY = 7320;
   public static int constantZ = 2991;
   
   public HttpResponseData(int code, Header[] responseHeaders, HttpEntity responseEntity, DefaultHttpClient httpClient) throws IllegalStateException, IOException {

	   this.client = httpClient;
	   statusCode = code;
	   entity = responseEntity;
	   // a reply without a body (no content, HEAD) has no entity: it reads as an empty body
	   contentLength = responseEntity == null ? 0 : (int)responseEntity.getContentLength();
	   stream = responseEntity == null ? new ByteArrayInputStream(new byte[0]) : responseEntity.getContent();
      // contentType stays null when there is no entity or the entity declares no type.
      if (responseEntity != null && responseEntity.getContentType() != null) {
    	  contentType = responseEntity.getContentType().getValue();
      }

      headers = responseHeaders;
      // Both a client and its cookie store are needed; with either one missing, sessionCookie and
      // cookies both stay null.
      if (httpClient != null && httpClient.getCookieStore() != null) {
         List cookieList;
         if ((cookieList = httpClient.getCookieStore().getCookies()) != null) {
            // the last cookie carrying the session cookie name wins
            for (Cookie cookie : (List<Cookie>) cookieList) {
               if (cookie.getName().equals(HeaderNames.sessionCookieName)) {
            	   sessionCookie = cookie;
               }
            }

            // The whole list is kept, including the session cookie found above.
            cookies = cookieList;
         }
      }

   }

   public void readBody() throws IOException {
     byte[] buffer;
      // An unknown (-1) or zero length falls back to an 8192 byte chunk. A known length sizes the
      // buffer to the whole body, so a 512 byte body is read in chunks of at most 512.
      if (contentLength <= 0) {
         buffer = new byte[8192];
      } else {
         buffer = new byte[contentLength];
      }

      ByteArrayOutputStream bOut = new ByteArrayOutputStream();

      int n;

      // The loop reads until the end of the stream rather than trusting contentLength, so a body
      // longer or shorter than declared is still taken whole.
      while((n = stream.read(buffer)) != -1) {
         bOut.write(buffer, 0, n);
      }

      body = bOut.toByteArray();
      bOut.close();
   }

   public int getStatusCode() {
      return statusCode;
   }

   /**
    * Null until readBody has run.
    */
   public byte[] getBody() {
      return body;
   }

   public org.apache.http.cookie.Cookie getSessionCookie() {

      return sessionCookie;
   }

}
