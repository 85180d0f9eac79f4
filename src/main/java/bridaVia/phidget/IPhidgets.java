/*
 * Keeps phidgets in insertion order and finds them by name or by position.
 */
package bridaVia.phidget;

import java.util.Vector;

/**
 * List of phidget, each of which is accessible with
 * a name
 */
public class IPhidgets<T extends IPhidget> {

    private Vector<T> v = new Vector<T>();


    public void add(T phidget) {
        v.add(phidget);
    }

    /**
     * Linear scan returning the first element whose name matches, so with duplicate names the
     * earliest added wins; null when none matches.
     */
    public T getByName(String name) {
        T result = null;
        for (int i = 0; i < v.size(); i++) {
            T element = v.elementAt(i);
            if (element.getName().equals(name)) {
                result = element;
                break;
            }
        }
        return result;
    }

    public int size() {
        return v.size();
    }

    public T elementAt(int index) {
        return v.elementAt(index);
    }

}
