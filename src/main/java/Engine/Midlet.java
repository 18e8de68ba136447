/*
 * Runs the application lifecycle and serves configuration values. The platform calls startApp,
 * pauseApp and destroyApp; the first startApp builds a MainCanvas, makes it current and starts it,
 * while later calls and pauseApp only forward show or hide notices when that canvas is on screen.
 * getProperty reads an application attribute and falls back to a key/value table that
 * loadPropertiesFile parses from a bundled resource and that is cached in propertyCache. The
 * static instance and canvas let other classes reach the MIDlet, and quit releases both.
 */
package Engine;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas2;
import unnamed.MainCanvas;

public class Midlet extends MIDlet {

   public static GameCanvas2 canvas;
   /**
    * Parsed fallback table; it stays null while the resource is missing, so each lookup that needs
    * it tries the load again.
    */
   private static Hashtable propertyCache = null;
   public static Midlet instance;

   public Midlet() {
      instance = this;
   }

   protected void startApp() {
      Display display = Display.getDisplay(this);
      Displayable d = display.getCurrent();

      // No current displayable means this is the first start, so the canvas is created here rather
      // than in the constructor.
      if (d == null) {
         canvas = new MainCanvas(this);
         display.setCurrent(canvas);
         canvas.start();
      } else {
         if ((canvas != null) && (d == canvas)) {
            canvas.showNotify();
         }
      }
   }

   protected void pauseApp() {
      Display display = Display.getDisplay(this);
      Displayable d = display.getCurrent();
      if ((canvas != null) && (d == canvas)) {
         canvas.hideNotify();
      }
   }

   protected void destroyApp(boolean unconditional) {
      quit();
   }

   public static String getProperty(String key) {
      try {
         String value = instance.getAppProperty(key);
         // characters in 0x80-0xFF mean the value has to be decoded again as UTF-8
         boolean isAnsi = false;
         if (value != null) {
            for (int i = 0; i < value.length(); i++) {
               // Only a char in 128..255 marks the value for re-decoding; plain ASCII and chars
               // above 255 leave it as it is.
               if (value.charAt(i) < 128 || value.charAt(i) > 255) {
                  continue;
               }
               isAnsi = true;
               break;
            }

         } else {
            // Reached only when the attribute is absent; values taken from the table keep isAnsi
            // false and are returned unchanged.
            if (propertyCache == null) {
               propertyCache = Midlet.loadPropertiesFile("/asjad");
            }
            if (propertyCache != null) {
               if (propertyCache.containsKey(key)) {
                  value = propertyCache.get(key).toString();
               } else {
                  value = null;
               }
            }
         }
         if (!isAnsi) {
            return value;
         }
         return new String(value.getBytes(), "utf-8");
      } catch (Exception ex) {
         GameCanvas2.logError(ex);
      }
      return null;
   }

   public static Hashtable loadPropertiesFile(String fileName) {
      InputStream fis = null;
      Hashtable keyval = new Hashtable();
      try {
         fis = Midlet.class.getResourceAsStream(fileName);
         if (fis != null) {
            // The resource is read once byte by byte only to learn its length, then reopened so
            // all bytes can be read into an array of exactly that size.
            int length = 0;
            while (fis.read() != -1) {
               length++;
            }
            fis.close();
            fis = Midlet.class.getResourceAsStream(fileName);
            fis.skip(-1);
            byte[] bs=new byte[length];
            fis.read(bs);
            fis.close();
            String lines= new String( bs,"UTF-8");
            // Each line whose colon comes after its first character becomes an entry split at the
            // first colon, with both sides trimmed; for example "speed: 3" gives key "speed" and
            // value "3".
            int index = lines.indexOf("\n");
            while (index != -1) {
               String nextline = lines.substring(0, lines.indexOf("\n"));
               if (nextline.indexOf(":") > 0) {
                  String key = nextline.substring(0, nextline.indexOf(":"));
                  String val = nextline.substring(nextline.indexOf(":") + 1, nextline.length());
                  keyval.put(key.trim(), val.trim());
               }
               lines = lines.substring(nextline.length() + 1, lines.length());
               index = lines.indexOf("\n");

            }
            // Text after the last newline is handled here, so a file without a trailing newline
            // still keeps its last entry.
            if (lines.indexOf(":") != -1) {
               String key = lines.substring(0, lines.indexOf(":"));
               String val = lines.substring(lines.indexOf(":") + 1, lines.length());
               keyval.put(key.trim(), val.trim());
            }
         } else {
            return null;
         }
      } catch (Exception ex) {
         // on a read error the entries parsed so far are returned
      } finally {
         System.gc();
      }

      return keyval;
   }

   /**
    * Nulling both fields makes a second call do nothing.
    */
   public static final void quit() {
      if (canvas != null) {
         canvas.destroy();
         canvas = null;
      }
      if (instance != null) {
         instance.notifyDestroyed();
         instance = null;
      }
   }
}
