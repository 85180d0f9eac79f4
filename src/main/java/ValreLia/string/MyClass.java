/*
 * Tells whether a class is a given class or one of its superclasses. It walks getSuperclass and
 * compares class names; main prints the result for StringList against Vector.
 */
package ValreLia.string;

import java.util.Vector;

public class MyClass {

	// ###################################################################
	public static boolean isSon(Class source, Class mother) {
		boolean result = false;
		// The walk ends at the null superclass above Object. Interfaces are never checked, and
		// name comparison lets classes with the same name from different loaders match.
		while (!result && (source != null)) {
			String sourceName = source.getName();
			String motherName = mother.getName();
			if (sourceName.equals(motherName)) {
				result = true;
			} else {
				source = source.getSuperclass();
			}
		}
		return result;
	}

	// ###################################################################
	public static void main(String args[]) {
		StringList sl = new StringList();
		Vector v = new Vector();

		boolean result = isSon(sl.getClass(), v.getClass());
		System.out.println(result);
	}

}
