package aldo.classLoader;

import java.io.File;
import java.nio.file.Files;

/*
* Extension which loads resources from the file system
*/
public final class FileSystemResources extends ResourceLoader {

   public byte[] getResource(String fname) throws Exception {
      return Files.readAllBytes(new File(fname).toPath());
   }
}
