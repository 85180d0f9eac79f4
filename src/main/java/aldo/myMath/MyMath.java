/*
 * Line geometry in slope-intercept form y = m*x + q: slope and intercept come from points, then
 * feed distances, intersections and perpendicular feet; angles are normalized to degrees.
 */
package aldo.myMath;

public class MyMath {
    /**
     * Rise over run; equal x values give an infinite slope, or NaN for coincident points.
     */
    public static double rectCalcMFromPoints(DoublePoint p1, DoublePoint p2) {
        return (p2.y-p1.y)/(p2.x-p1.x);
    }

    public static double rectCalcQFromPointM(DoublePoint p, double m) {
        return p.y-m*p.x;
    }

    /**
     * Divides |y - m*x - q| by sqrt(1 + m^2); point (0,1) and line y = x give about 0.707.
     */
    public static double rectCalcDistancePoint (DoublePoint ext, double m, double q) {
        return Math.abs(ext.y-m*ext.x-q)/(Math.sqrt(1+Math.pow(m, 2)));
    }
    
    public static double rectCalcDistancePoint (DoublePoint externalPoint, DoublePoint r1, DoublePoint r2)
    {
        double m = rectCalcMFromPoints(r1, r2);
        double q = rectCalcQFromPointM(r1, m);
        return Math.abs(externalPoint.y-m*externalPoint.x-q)/(Math.sqrt(1+Math.pow(m, 2)));
    }

    public static double pointsCalcDistance (DoublePoint p1, DoublePoint p2)
    {
        return Math.sqrt(Math.pow((p2.x-p1.x), 2)+Math.pow((p2.y-p1.y), 2));
    }

    
    public static DoublePoint rectCalcIntersection(DoublePoint a1, DoublePoint a2, DoublePoint b1, DoublePoint b2) {
        double m1 = rectCalcMFromPoints(a1, a2);
        double q1 = rectCalcQFromPointM(a1, m1);
        
        double m2 = rectCalcMFromPoints(b1, b2);
        double q2 = rectCalcQFromPointM(b1, m2);
        
        // Equates m1*x + q1 and m2*x + q2; y = x and y = -x + 2 give (1,1).
        double x = (q1-q2)/(m2-m1);
        double y = m1*(q1-q2)/(m2-m1)+q1;
        
        DoublePoint result = new DoublePoint(x, y);

        return result;
    }
    
    public static DoublePoint rectCalcIntersectionPerpendicular(DoublePoint a1, DoublePoint a2, DoublePoint ext) {
        double m = rectCalcMFromPoints(a1, a2);
        double q = rectCalcQFromPointM(a1, m);
        
        // Foot of the perpendicular from ext to the line; y moves along slope -1/m through ext.
        double x = ((m*ext.y)-(q*m)+ext.x)/(Math.pow(m, 2)+1);
        double y = ext.y-(1/m)*(x-ext.x);
        
        return new DoublePoint(x, y);
    }
    
    /**
     * 
     * @param angrad angle in radians
     * @return the angle in degrees, not negative
     */
    public static double toDeg360(double angrad) {
        double fullDeg = Math.toDegrees(angrad);
        // IEEEremainder yields -180 to 180; negatives shift up, so -π/2 gives -90, then 270.
        float deg = (float)Math.IEEEremainder(fullDeg, 360.0f);
        deg = (deg < 0)?(deg+360):deg;
        return deg;
    }
    
}
