/*
 * Low-priority background loop that reads vision variables through RR_API on each cycle, rebuilds
 * the list of detected objects and prints the count and the object with the highest similitude.
 * Each cycle first reads the object total, then three comma-separated arrays: similitude,
 * upper-left X and upper-left Y. The cycle returns early if any array is null or its length
 * differs from the total, so the arrays always stay index-aligned.
 */
package bridaVia.server.turret;

import java.util.Vector;

import pattern.loop.StoppableThread;

import roborealm.RR_API;

public class RoborealmTh extends StoppableThread {
  private Turret turret;
  private RR_API rr;

  public RoborealmTh(Turret turret, RR_API rr) {
    super("Roborealm");
    this.turret = turret;
    this.rr = rr;
    // As a daemon at minimum priority, the thread does not keep the JVM running on exit.
    setStopOnError(false);
    setDaemon(true);
    setPriority(Thread.MIN_PRIORITY);
  }

  @Override
  public boolean next() {
    return true;
  }

  /**
   * One detection: its similitude score and the upper-left corner of its rectangle.
   */
  private class RoboObject {
    private float similitude;
    private float upperLeftX;
    private float upperLeftY;

    @Override
    public String toString() {
      return "RoboObject simil=" + this.similitude + "[" + this.upperLeftX + "," + this.upperLeftY + "]";
    }

    public RoboObject(float similitude, float upperLeftX, float upperLeftY) {
      this.similitude = similitude;
      this.upperLeftX = upperLeftX;
      this.upperLeftY = upperLeftY;
    }

    public float getSimilitude() {
      return similitude;
    }

    public float getUpperLeftX() {
      return upperLeftX;
    }

    public float getUpperLeftY() {
      return upperLeftY;
    }

  }

  private static class RoboObjects extends Vector<RoboObject> {
    private static final long serialVersionUID = 1L;

    public RoboObject getRoboObjectWithMaxSimil() {
      RoboObject result = null;
      // Starting at zero with >= means ties go to the later element and a similitude of 0 can
      // still win; an empty list or a list of only negative scores yields null.
      float maxSimil = 00.0f;
      for (int i = 0; i < this.size(); i++) {
        RoboObject curr = elementAt(i);
        if (curr.getSimilitude() >= maxSimil) {
          result = curr;
          maxSimil = curr.getSimilitude();
        }
      }
      return result;
    }
  }

  @Override
  public void doOneCycle() {
    String strObjectsNum = this.rr.getVariable("NV_OBJECTS_TOTAL");
    // parseInt throws on null or non-numeric text, so a missing total ends the cycle with an
    // exception instead of an early return.
    int objectsNum = Integer.parseInt(strObjectsNum);
    if (objectsNum == 0) {
      return;
    }
    RoboObjects objects = new RoboObjects();
    String similitudesText = this.rr.getVariable("NV_ARR_OBJ_SIM");
    if (similitudesText == null) {
      return;
    }
    // Counts must match the total exactly; e.g. a total of 3 with "0.9,0.5" skips the cycle.
    String[] similitudes = similitudesText.split("\\,");
    if (similitudes.length != objectsNum) {
      return;
    }
    float[] arrObjectsSimilitudes = new float[objectsNum];
    for (int i = 0; i < objectsNum; i++) {
      arrObjectsSimilitudes[i] = Float.parseFloat(similitudes[i]);
    }

    String upperLeftXText = this.rr.getVariable("NV_ARR_OBJ_RECT_X");
    if (upperLeftXText == null) {
      return;
    }
    String[] upperLeftXs = upperLeftXText.split("\\,");
    if (upperLeftXs.length != objectsNum) {
      return;
    }
    float[] upperLeftX = new float[objectsNum];
    for (int i = 0; i < objectsNum; i++) {
      upperLeftX[i] = Float.parseFloat(upperLeftXs[i]);
    }

    String upperLeftYText = this.rr.getVariable("NV_ARR_OBJ_RECT_Y");
    if (upperLeftYText == null) {
      return;
    }
    String[] upperLeftYs = upperLeftYText.split("\\,");
    if (upperLeftYs.length != objectsNum) {
      return;
    }
    float[] upperLeftY = new float[objectsNum];
    for (int i = 0; i < objectsNum; i++) {
      upperLeftY[i] = Float.parseFloat(upperLeftYs[i]);
    }
    // Index i of all three arrays describes the same object.
    for (int i = 0; i < objectsNum; i++) {
      objects.add(new RoboObject(arrObjectsSimilitudes[i], upperLeftX[i], upperLeftY[i]));
    }

    // Results only go to standard output.
    System.out.println(strObjectsNum + " objs");
    System.out.println(objects.getRoboObjectWithMaxSimil());


  }
}
