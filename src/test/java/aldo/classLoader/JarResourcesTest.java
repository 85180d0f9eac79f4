/*
 * Tests JarResources and ResourceLoaderFactory against a jar built at run time from this package's
 * compiled classes.
 */
package aldo.classLoader;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testutil.OpenFiles;

public class JarResourcesTest {

	@Rule
	public TemporaryFolder tmp=new TemporaryFolder();

	/** A jar in dir holding the classes of this package. */
	private static File jar(File dir) throws Exception {
		File jar=new File(dir, "lib.jar");
		// This is the directory of the compiled ResourceLoaderFactory.class. Each file in it goes
		// into the jar under the package path.
		File classes=new File(ResourceLoaderFactory.class.getResource("ResourceLoaderFactory.class").toURI()).getParentFile();
		try (JarOutputStream out=new JarOutputStream(new FileOutputStream(jar))) {
			for (File c : classes.listFiles()) {
				out.putNextEntry(new ZipEntry("aldo/classLoader/"+c.getName()));
				out.write(Files.readAllBytes(c.toPath()));
			}
		}
		return jar;
	}

	@Test
	public void readsAnEntryAndClosesTheJar() throws Exception {
		File jar=jar(tmp.getRoot());
		byte[] read=JarResources.getResource(jar.getPath(), "aldo/classLoader/ResourceLoader.class");
		// The bytes read from the jar must equal the class file on disk, and the jar must be
		// closed afterwards.
		assertArrayEquals(Files.readAllBytes(new File(ResourceLoader.class.getResource("ResourceLoader.class").toURI()).toPath()), read);
		OpenFiles.assertClosed(jar);
	}

	@Test
	public void namesItsJarInAFolderWithASpace() throws Exception {
		File jar=jar(tmp.newFolder("my libs"));
		// With a null parent, the loader defines the package's classes from the jar itself.
		// getThisCabFileName then reports that jar, whose path contains a space.
		try (URLClassLoader loader=new URLClassLoader(new URL[]{jar.toURI().toURL()}, null)) {
			Object name=loader.loadClass(ResourceLoaderFactory.class.getName()).getMethod("getThisCabFileName").invoke(null);
			// Comparing as File checks that the name is a plain path to the jar, with the space
			// kept as is.
			assertEquals(jar, new File((String) name));
		}
	}
}
