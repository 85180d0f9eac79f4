/*
 * Tests DirectoryIterator on a small temporary tree built before each test. Results are compared
 * as sorted sets of path strings, so listing order does not matter.
 */
package ValreLia.file;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ValreLia.string.StringList;

public class DirectoryIteratorTest {

	@Rule
	public TemporaryFolder tmp=new TemporaryFolder();
	private String root;

	// root: f1.txt, a/, a/f2.txt, a/b/, c/
	@Before
	public void tree() throws Exception {
		root=tmp.getRoot().getPath();
		tmp.newFolder("a", "b");
		tmp.newFolder("c");
		tmp.newFile("f1.txt");
		tmp.newFile("a/f2.txt");
	}

	private TreeSet<String> paths(String... rel) {
		TreeSet<String> result=new TreeSet<String>();
		for (String r : rel)
			result.add(root+File.separator+r);
		return result;
	}

	/**
	 * Uses toString, so it accepts File objects and path strings alike.
	 */
	private static TreeSet<String> names(Collection<?> c) {
		TreeSet<String> result=new TreeSet<String>();
		for (Object o : c)
			result.add(o.toString());
		return result;
	}

	@Test
	public void listsOneDirectoryByType() {
		// FILE_TYPE_FILES keeps only files, FILE_TYPE_DIRECTORIES only directories, and
		// FILE_TYPE_ANY both. None of them descends into a.
		assertEquals(paths("f1.txt"), names(DirectoryIterator.getDirFiles(root, DirectoryIterator.FILE_TYPE_FILES)));
		assertEquals(paths("a", "c"), names(DirectoryIterator.getDirFiles(root, DirectoryIterator.FILE_TYPE_DIRECTORIES)));
		assertEquals(paths("a", "c", "f1.txt"), names(DirectoryIterator.getDirFiles(root, DirectoryIterator.FILE_TYPE_ANY)));
		StringList dirs=new StringList(new String[]{root, root+File.separator+"a"});
		// Given several directories, the files of each are merged: f1.txt from root and f2.txt
		// from a.
		assertEquals(paths("f1.txt", "a/f2.txt"), names(DirectoryIterator.getDirFiles(dirs, DirectoryIterator.FILE_TYPE_FILES)));
	}

	@Test
	public void listsSubDirectories() {
		File dir=new File(root);
		// With true, the listing recurses and includes directories, reaching a/b and a/f2.txt.
		// With false, it gives only root's own entries.
		assertEquals(paths("a", "a/b", "a/f2.txt", "c", "f1.txt"), names(Arrays.asList(DirectoryIterator.getSubDirFiles(dir, true))));
		assertEquals(paths("a", "c", "f1.txt"), names(Arrays.asList(DirectoryIterator.getSubDirFiles(dir, false))));
		// With the last flag true, only files are kept, at any depth. With it false, directories
		// are kept as well.
		assertEquals(paths("a/f2.txt", "f1.txt"), names(DirectoryIterator.getSubDirFiles(root, true, true)));
		assertEquals(paths("a", "a/b", "a/f2.txt", "c", "f1.txt"), names(DirectoryIterator.getSubDirFiles(root, true, false)));

		// getDirDirectoryes holds only directories. Root's children are a, which has child b, and
		// c, which has none. Their order is not fixed, so only the set of child sizes is checked.
		VectorFile t=DirectoryIterator.getDirDirectoryes(root);
		List<Integer> childSizes=Arrays.asList(t.get(0).size(), t.get(1).size());
		assertTrue(childSizes.contains(0) && childSizes.contains(1));
		assertEquals(2, t.size());
	}
}
