/*
 * Reads a jar entry fully into a byte array, for a jar path given at construction or passed to the
 * static method. The lookup retries with alternative path separators before failing, and the jar
 * is closed on both the success and the not-found paths.
 */
package aldo.classLoader;

import ValreLia.string.StringUt;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/*
* Extension which allows to load resources from within a Jar File
*/
public final class JarResources extends ResourceLoader {

   private String jarFileName;

   public JarResources(String jarFileName) {
      this.jarFileName = jarFileName;
   }

   public byte[] getResource(final String entryName) throws IOException {
      return getResource(jarFileName, entryName);
   }

   /**
    * Lookup order: the name as given, then every "/" turned into "\", then every "\" turned into
    * "/". For "a\b/c" this tries "a\b/c", "a\b\c" and "a/b/c". The exception reports the last form
    * tried.
    */
   public static byte[] getResource(final String jarFileName, String entryName) throws IOException {
      // The second argument asks JarFile to verify signed entries while they are read.
      JarFile jf = new JarFile(jarFileName, true);

      ZipEntry e = jf.getEntry(entryName);
      if (e == null) {
         entryName = StringUt.replace(entryName, "/", "\\", true);
         e = jf.getEntry(entryName);
      }
      if (e == null) {
         entryName = StringUt.replace(entryName, "\\", "/", true);
         e = jf.getEntry(entryName);
      }
      if (e == null) {
         jf.close();
         throw new FileNotFoundException(entryName + " not found in " + jarFileName);
      }
      InputStream jis = jf.getInputStream(e);

      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      int read = 1;
      long tot = 0;
      byte[] buff = new byte[512];
      while ((read = jis.read(buff)) > 0) {
         bos.write(buff, 0, read);
         tot = tot + read;
      }
      // Closing the jar also closes the entry's stream.
      jf.close();

      // Reports the byte count and entry name on standard output after each extraction.
      System.out.println("Extracted " + tot + " bytes " + " from " + jarFileName + " using entry " + entryName);
      return bos.toByteArray();

   }

}
