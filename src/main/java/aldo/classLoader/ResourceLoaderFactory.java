package aldo.classLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;

/** Class designed to create ResourceLoader objects from either a File System or a Jar File
*/
public class ResourceLoaderFactory {
    /**
     * Path of the jar this class was loaded from, or "" when it came from a directory or has no
     * code source. Escapes such as %20 are decoded, so the path names the file.
     */
    public static String getThisCabFileName() throws MalformedURLException {
        String result = "";
        ResourceLoaderFactory loaderFactory = new ResourceLoaderFactory();
        ProtectionDomain protectionDomain = loaderFactory.getClass().getProtectionDomain();
        CodeSource codeSource = protectionDomain.getCodeSource();
        if(codeSource != null) {
           URL url = codeSource.getLocation();
           String urlString = URI.create(url.toString()).getPath();
           if (urlString.indexOf(".jar") >= 0) {
              result = urlString;
           }
        }
        return result;
    }


   /**
    * A file present on the file system wins over the jar copy; the jar is used only when running
    * from a jar and the file is absent.
    */
   public static ResourceLoader getResourceLoader(final String fileName) throws IOException {
      String jarFname = getThisCabFileName();
      boolean fileExistsOnFs = (new File(fileName)).exists();
      ResourceLoader result = null;
      if (jarFname.length() > 0 && !fileExistsOnFs)
      result = new JarResources(jarFname);
      else result = new FileSystemResources();
      return result;
   }


   public static byte[] getResource(String name) throws Exception {
      ResourceLoader loader = getResourceLoader(name);

      if (loader == null) {
         throw new NullPointerException("ResourceLoader is null");
      }

      byte[] result = loader.getResource(name);

      // A null result becomes an exception naming the resource and the loader class.
      if (result == null) {
         throw new NullPointerException("Unable to get resource from " + name + " using ResourceLoader " + loader.getClass().getName());
      }
      return result;
   }

   public static String getResourceAsString(String name) throws Exception {
      ResourceLoader loader = getResourceLoader(name);
      // Unlike getResource, a null result is not checked here.
      return loader.getResourceAsString(name);
   }

   /**
    * Save a resource (usually a file) to the target file
    * @param resourceFName the resource which want to save (can to be in the jar file)
    * @param fileSystemName the name of the resulting file
    */
   public static void saveResourceToFileSystem(String resourceFName, String fileSystemName) throws Exception {
      // The whole resource is held in memory, then written; an existing target file is
      // overwritten.
      byte[] dllBytes = getResource(resourceFName);
      File fdll = new File(fileSystemName);
      FileOutputStream fos = new FileOutputStream(fdll);
      fos.write(dllBytes);
      fos.close();
   }
}
