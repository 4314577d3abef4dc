/*
 * Turns a byte array into an XmlPullParser and passes it to onParse. onParse is empty here, so
 * parse reads no events at all unless a subclass overrides it. Each parse call builds its own
 * parser from the bytes.
 */
package fr.fenroren.sdk.payment.http.parser;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlResponseParser implements ResponseHandler {
   public static int emptyIntArray[] = {};
   public static int constantB = 935;
   public static int constantC = 7878;
   public static int constantD = 6200;
   public static int constantE = 9078;
   public static int constantF = 5125;
   public static int constantG = 6861;
   public static int constantH = 2913;
   public static int constantI = 4669;
   public static int constantJ = 5153;
   public static int constantK = 3476;
   public static int constantL = 2842;
   public static int constantM = 8368;
   public static int constantN = 8450;
   public static int constantO = 1662;
   public static int constantP = 7706;
   public static int constantQ = 2868;
   public static int constantR = 7585;
   public static int constantS = 4460;
   public static int constantT = 8167;
   public static int constantU = 2728;
   public static int constantV = 7432;
   public static int constantW = 9857;
   public static int constantX = 8734;
   public static int constantY = 8796;
   public static int constantZ = 1526;
   /**
    * A new factory and parser are made for every call. The null encoding lets the pull parser take
    * it from the XML declaration or its default.
    */
   private static final XmlPullParser createParser(byte[] data) throws XmlPullParserException {
     XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
      parser.setInput(new ByteArrayInputStream(data), null);
      return parser;
   }

   public void parse(byte[] data) throws XmlPullParserException, IOException {
      this.onParse(createParser(data));
   }

   /**
    * Receives the parser set on the input but not yet advanced, so an override must call next() to
    * move through the events.
    */
   protected void onParse(XmlPullParser parser) throws XmlPullParserException, IOException {
   }
}
