/*
 * Ordered list of relays with lookup by name; getByName returns the first relay whose name equals
 * the given one, or null when none does.
 */
package welneTra.relay;

import java.util.Vector;

@SuppressWarnings("serial")
public class AbstractRelays {
	private Vector<AbstractRelay> v = new Vector();

	public int size() {
		return v.size();
	}

	public AbstractRelay elementAt(int index) {
		return v.elementAt(index);
	}

	public void add(AbstractRelay r) {
		v.add(r);
	}

	/**
	 * Retorna el relay amb aquest nom
	 * 
	 * @param name
	 * @return
	 */
	public AbstractRelay getByName(String name) {
		AbstractRelay result = null;
		for (int i = 0; i < v.size(); i++) {
			AbstractRelay relay = v.elementAt(i);
			if (relay.getName().equals(name)) {
				result = relay;
				break;
			}
		}

		return result;
	}
}
