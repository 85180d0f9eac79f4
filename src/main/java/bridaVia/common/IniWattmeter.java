/*
 * Serializable holder with no setters that names a wattmeter and pairs a voltmeter with an
 * amperometer, each held only as an int; toString lists all four fields.
 */
package bridaVia.common;

import java.io.Serializable;

public class IniWattmeter implements Serializable {
    private int iniIndex;
    private String label;
    private int voltmeter;
    private int amperometer;

    public String toString(){
    	return "IniWattmeter: iniIndex="+iniIndex+", label="+label+", voltmeter="+voltmeter+", amperometer="+amperometer;
    }
    /**
     * The voltmeter and amperometer ints are stored as given, with no check against configured
     * meters.
     */
    public IniWattmeter(int iniIndex, String label, int voltmeter, int amperometer) {
        this.iniIndex=iniIndex;
        this.label = label;
        this.voltmeter = voltmeter;
        this.amperometer = amperometer;
    }

    public int getIniIndex() {
        return iniIndex;
    }

    public String getLabel() {
        return label;
    }

    public int getVoltmeter() {
        return voltmeter;
    }

    public int getAmperometer() {
        return amperometer;
    }

}
