/*
 * A concrete MyVector whose hasChild treats an element as a nested list when it is a Vector or a
 * Vector subclass, so flattening descends into any nested Vector.
 */
package ValreLia.string;

import java.util.Vector;

public class MyStdVector extends MyVector {

	// ###################################################################
	public MyStdVector(Vector vector) {
		super(vector);
	}

	// ###################################################################
	public MyStdVector() {
	}

	// ###################################################################
	@Override
	protected boolean hasChild(Object object) {
		// A new Vector is created here only to obtain Vector's Class object.
		return MyClass.isSon(object.getClass(), (new Vector()).getClass());
	}

}
