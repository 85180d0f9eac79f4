/*
 * A Vector that can nest other vectors, where each subclass's hasChild decides which elements
 * count as nested lists. It can flatten the tree, print it indented, find an element's parent by
 * identity, count elements missing from another list, and save the top-level elements one per line
 * to a text file.
 */
package ValreLia.string;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

@SuppressWarnings("rawtypes")
public abstract class MyVector extends Vector {

	/**
	 * toOneLevel casts every element for which this returns true to Vector, so it must return true
	 * only for Vector instances.
	 */
	protected abstract boolean hasChild(Object object);

	// ###################################################################
	public MyVector() {
	}

	// ###################################################################
	public MyVector(Vector v) {
		this();
		// Elements are copied by reference in enumeration order, after any earlier contents have
		// been cleared.
		loadFromVector(v);
	}

	// ###################################################################
	public void loadFromVector(Vector v) {
		clear();
		for (Enumeration e = v.elements(); e.hasMoreElements();) {
			add(e.nextElement());
		}
	}

	// ###################################################################
	public void print() {
		print(this, toString(), "");
	}

	// ###################################################################
	public static void print(MyVector vf, String toStringText, String rientro) {
		// Each level adds four spaces of indentation. Every element is cast to MyVector, so any
		// other element type throws ClassCastException.
		System.out.println(rientro + toStringText);
		rientro = rientro.concat("    ");
		for (Enumeration e = vf.elements(); e.hasMoreElements();) {
			Object o = e.nextElement();
			MyVector currVf = (MyVector) o;
			print(currVf, currVf.toString(), rientro);
		}

	}

	// ###################################################################
	private Vector toOneLevel(Vector source, boolean addNoChildAlso) {
		Vector result = new Vector();
		for (Enumeration e = source.elements(); e.hasMoreElements();) {
			Object object = e.nextElement();
			// The walk is depth-first. For [a, [b, c]], false gives [a, b, c], while true keeps
			// the nested vector before its contents: [a, [b, c], b, c].
			if (!hasChild(object)) {
				result.add(object);
			} else {
				if (addNoChildAlso) {
					result.add(object);
				}
				result.addAll(toOneLevel((Vector) object, addNoChildAlso));
			}
		}
		return result;
	}

	// ###################################################################
	public void saveToFile(String fname) throws IOException {
		saveToFile(fname, true);
	}

	// ###################################################################
	public void saveToFile(String fname, boolean dosNewLine) throws IOException {
		saveToFile(new File(fname), dosNewLine);
	}

	// ###################################################################
	public void saveToFile(File file, boolean dosNewLine) throws IOException {
		try {
			if (!file.exists()) {
				file.createNewFile();
			}

			// The separator goes only between elements, so the file has no trailing newline, and
			// an empty vector leaves an empty file.
			String newLine = "\r\n";
			if (!dosNewLine) {
				newLine = "\n";
			}

			// FileWriter truncates any existing content and encodes with the platform default
			// charset.
			BufferedWriter bw = new BufferedWriter(new FileWriter(file));
			try {
				for (Enumeration e = elements(); e.hasMoreElements();) {
					bw.write(e.nextElement().toString());
					if (e.hasMoreElements()) {
						bw.write(newLine);
					}

				}
			} finally {
				bw.close();
			}
		} catch (IOException ex) {
			// The path is printed and the exception is rethrown unchanged, so callers still see
			// the failure.
			System.out.println("Exception saving to file\r\n" + file.getAbsolutePath());
			throw ex;
		}
	}

	// ###################################################################
	public Vector toOneLevel(boolean addNoChildAlso) {
		return toOneLevel(this, addNoChildAlso);
	}

	// ###################################################################
	public boolean hasSon(Object object) {
		boolean result = false;
		for (Enumeration e = elements(); e.hasMoreElements();) {
			Object currObject = e.nextElement();
			// Matching is by identity, not equals.
			if (currObject == object) {
				result = true;
				break;
			}
		}
		return result;
	}

	// ###################################################################
	public static MyVector getParentOf(Object son, MyVector root) {
		MyVector result = null;

		// A depth-first search that returns the nearest vector directly holding son, or null when
		// none does. Every element it descends through is cast to MyVector.
		if (!root.hasSon(son)) {
			for (Enumeration e = root.elements(); e.hasMoreElements();) {
				MyVector currVf = (MyVector) e.nextElement();
				result = getParentOf(son, currVf);
				if (result != null) {
					break;
				}
			}
		} else {
			result = root;
		}

		return result;
	}
	
	// ###################################################################
	public MyVector getParent(MyVector root) {
		// Returns null when this is root itself or is not anywhere in the tree under root.
		return getParentOf(this, root);
	}

	// ###################################################################
	public int getNumDifferentFrom(Vector list) {
		// Counts elements of this vector that are absent, by identity, from list, counting
		// duplicates each time: [x, y, x] against [y] gives 2.
		int result = 0;

		for (Enumeration e = elements(); e.hasMoreElements();) {
			Object currLocal = e.nextElement();

			Enumeration eList;
			boolean found = false;
			for (eList = list.elements(); eList.hasMoreElements();) {
				Object currList = eList.nextElement();
				if (currLocal == currList) {
					found = true;
					break;
				}
			}

			if (!found) {
				result++;
			}
		}

		return result;
	}

	// ###################################################################
	public int getNumDifferentFrom(Object o) {
		// The single object is wrapped in a one-element list, so the result is the number of
		// elements not identical to o.
		Vector v = new Vector();
		v.add(o);
		return getNumDifferentFrom(v);
	}

}
