package ValreLia.file;

import java.io.File;
import java.util.Vector;

/**
 * A directory tree: the node holds its directory, its elements are the nodes of its sub
 * directories.
 */
public class VectorFile extends Vector<VectorFile> {

	private File file;

	public VectorFile(File file) {
		this.file = file;
	}
}
