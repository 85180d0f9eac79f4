/*
 * Lists file-system entries as path strings or File objects. It can list one directory filtered by
 * entry type, walk a whole tree recursively, or build a VectorFile tree of nested directories. The
 * recursive listings all go through getAllFilesToVector, which returns each entry before the
 * contents of that entry's directory.
 */
package ValreLia.file;

import ValreLia.string.StringList;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

public class DirectoryIterator {
	/**
	 * The three FILE_TYPE values select what getDirFiles keeps: regular files only, directories
	 * only, or every entry.
	 */
	public static final int FILE_TYPE_FILES = 0;
	public static final int FILE_TYPE_DIRECTORIES = 1;
	public static final int FILE_TYPE_ANY = 2;

	// ###################################################################
	public static StringList getSubDirFiles(String dir, boolean includeFiles, boolean removeDirectories) {
		StringList result = new StringList();
		FilenameFilter ff = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return true;
			}
		};
		// This is a recursive listing with an accept-all filter, so every file and directory at
		// any depth reaches the loop below.
		File f[] = getSubDirFiles(new File(dir), ff, true);
		for (int i = 0; i < f.length; i++) {
			// Files are kept only when includeFiles is set, and directories are kept unless
			// removeDirectories is set. An entry that is neither a file nor a directory is
			// dropped.
			if (includeFiles && f[i].isFile()) {
				result.add(f[i].getAbsolutePath());
			} else if (!removeDirectories && f[i].isDirectory()) {
				result.add(f[i].getAbsolutePath());
			}
		}
		return result;
	}

	// ###################################################################
	public static StringList getCurrentDirFiles() {
		return getDirFiles(MyFile.getUserDir(), FILE_TYPE_ANY);
	}

	// ###################################################################
	public static StringList getDirFiles(String dir, int file_type) {
		File file = new File(dir);
		StringList result = null;
		// When dir names a regular file, the method skips the listing and returns null.
		if (!file.isFile()) {
			String fileList[] = file.list();
			StringList fileListToInclude = new StringList();
			for (int i = 0; i < fileList.length; i++) {
				File f = new File(dir + "/" + fileList[i]);
				boolean isDir = f.isDirectory();
				boolean isFile = f.isFile();

				// FILE_TYPE_ANY also keeps entries that are neither files nor directories, because
				// it does not look at isDir or isFile.
				if ((file_type == FILE_TYPE_ANY) || (isDir && (file_type == FILE_TYPE_DIRECTORIES))
						|| (isFile && (file_type == FILE_TYPE_FILES))) {
					fileListToInclude.add(fileList[i]);
				}
			}

			result = new StringList(fileListToInclude);
			// Entries are gathered as bare names first, then insertInAllString is applied with dir
			// plus MyFile.getFileSeparator().
			result.insertInAllString(dir + MyFile.getFileSeparator());
		}
		return result;
	}
	// ###################################################################
	public static VectorFile getDirDirectoryes(String dir){
		// Builds a tree with one VectorFile for dir and one child VectorFile per subdirectory,
		// filled by recursion. The recursion stops at directories that have no subdirectories.
		VectorFile result=new VectorFile(new File(dir));
		StringList subDirs=getDirFiles(dir, FILE_TYPE_DIRECTORIES);
		for(Enumeration e=subDirs.elements();e.hasMoreElements();){
			File file=new File(e.nextElement().toString());
			if (!file.isFile()){
				result.add(getDirDirectoryes(file.getAbsolutePath()));
			}
		}
		return result;
	}

	// ###################################################################
	public static StringList getDirFiles(StringList source, int FILE_TYPE) {
		StringList result = new StringList();
		for (Enumeration e = source.elements(); e.hasMoreElements();) {
			String currDir = e.nextElement().toString();
			// Results are concatenated in the order of the source directories.
			result.addVector(getDirFiles(currDir, FILE_TYPE));
		}
		return result;
	}

	// ###################################################################
	public static File[] getSubDirFiles(File directory, boolean recurse) {
		FilenameFilter ff = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return true;
			}
		};
		return getSubDirFiles(directory, ff, recurse);
	}

	// ###################################################################
	public static File[] getSubDirFiles(File directory, FilenameFilter filter, boolean recurse) {
		// Get filtered files in the sub-directory
		Collection<File> files = getAllFilesToVector(directory, filter, recurse);
		// Add files to result file array
		File arr[] = new File[files.size()];
		return files.toArray(arr);
	}

	// ###################################################################
	private static Collection<File> getAllFilesToVector(File directory, FilenameFilter filter, boolean recurse) {
		// A directory's own entry is added before its contents, so the result is in pre-order.
		Vector<File> files = new Vector<File>();

		// Get files / directories in the directory
		File entries[] = directory.listFiles();

		// Go over entries
		for (File entry : entries) {
			// If there is no filter or the filter accepts the
			// file / directory, add it to the list
			if (filter == null || filter.accept(directory, entry.getName())) {
				files.add(entry);
			}

			// If the file is a directory and the recurse flag
			// is set, recurse into the directory
			if (recurse && entry.isDirectory()) {
				files.addAll(getAllFilesToVector(entry, filter, recurse));
			}
		}

		// Return collection of files
		return files;
	}

}
