package aldo.classLoader;

/**
*  Abstract Class that forces its extensions to implement getResource
*  This method should retrieve the desired resource given a resourceName
*/
public abstract class ResourceLoader {

   public abstract byte[] getResource(String fname) throws Exception;

   public String getResourceAsString(String fname) throws Exception {
      // Bytes are decoded with the platform default charset.
      return new String(getResource(fname));
   }

}
