// Stand-in for javax.comm 2.0 (Sun's Java Communications API, not available): receives the
// events of a SerialPort registered with SerialPort.addEventListener.
package javax.comm;

import java.util.EventListener;

public interface SerialPortEventListener extends EventListener {

	void serialEvent(SerialPortEvent event);
}
