/*
 * Feeds raw x, y, z readings to AccelerometerLogic and checks the coordinates, angles and bounding
 * rectangles it derives. A listener added in the instance initializer records every published
 * AccelerometerMaxRect. JUnit makes a new test instance for each test, so each test starts with
 * fresh logic and an empty list.
 */
package welneTra.accelerometer;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AccelerometerLogicTest {
	private AccelerometerLogic logic=new AccelerometerLogic("a", null);
	private List<AccelerometerMaxRect> rects=new ArrayList<>();
	{
		logic.addISerialListenerAccelerometer(new IAccelerometerLogic() {
			public void onCoords(AccelerometerCoords coords) {
			}
			public void onMaxRectCovered(AccelerometerMaxRect r) {
				rects.add(r);
			}
		});
	}

	@Test
	public void degreesRunClockwiseFromNegativeYAroundTheUserCentre() throws Exception {
		// Each row holds x, y, the expected degrees and the reverse degrees. Reverse adds 180 up
		// to 180 degrees (180 gives 360) and subtracts 180 above it (225 gives 45). The origin
		// gives 0 and 180.
		float[][] xyDegReverse={{0, -1, 0, 180}, {1, -1, 45, 225}, {1, 0, 90, 270}, {1, 1, 135, 315},
			{0, 1, 180, 360}, {-1, 1, 225, 45}, {-1, 0, 270, 90}, {-1, -1, 315, 135}, {0, 0, 0, 180}};
		for (float[] t : xyDegReverse) {
			logic.onCoords(t[0], t[1], 0);
			AccelerometerCoords c=logic.getLastCalcCoords();
			assertEquals(t[0]+","+t[1], t[2], c.getUDeg(), 0.001);
			assertEquals(t[0]+","+t[1], t[3], c.getUDegReverse(), 0.001);
		}
		logic.onCoords(0.6f, -0.8f, 0);
		// (0.6, -0.8) has length sqrt(0.36+0.64) = 1 from a user centre that is still at the
		// origin.
		assertEquals(1f, logic.getLastCalcCoords().getDistToUserCenter(), 0.0001);
	}

	@Test
	public void rectIsPublishedOnlyWhenABoundWidens() throws Exception {
		logic.onCoords(0.1f, 0.1f, 0);
		logic.onCoords(-0.5f, 0.1f, 0);
		logic.onCoords(0f, 0.1f, 0);
		logic.onCoords(0.1f, 0.9f, 0);
		// Four readings give three rects. The first sets the bounds, x -0.5 widens minX and y 0.9
		// widens maxY. The third reading, x 0, lies inside -0.5..0.1 and publishes nothing.
		assertEquals(3, rects.size());
		AccelerometerMaxRect r=rects.get(2);
		assertSame(r, logic.getLastMaxRect());
		assertArrayEquals(new float[]{-0.5f, 0.1f, 0.1f, 0.9f, 1f},
			new float[]{r.getMinX(), r.getMaxX(), r.getMinY(), r.getMaxY(), r.getMaxDistFromCorners()}, 0.0001f);
	}

	@Test
	public void userCentreResetMovesUserCoordsNotRawOnes() throws Exception {
		// With the centre at 0.5,0.5, the reading (0.5, 1) gives user coords (0, 0.5). That is
		// straight along positive y, so 180 degrees at a distance of 0.5, while x, y and z stay
		// raw.
		logic.onUserCenterReset(0.5f, 0.5f, IFrameAccelerometer.callerRmi);
		logic.onCoords(0.5f, 1f, 0.2f);
		AccelerometerCoords c=logic.getLastCalcCoords();
		assertArrayEquals(new float[]{0.5f, 1f, 0.2f, 0f, 0.5f, 0.5f, 0.5f, 180f, 0.5f},
			new float[]{c.getX(), c.getY(), c.getZ(), c.getUx(), c.getUy(), c.getCenterUX(), c.getCenterUY(), c.getUDeg(), c.getDistToUserCenter()}, 0.0001f);
		// The rect follows the raw y of 1, not the user y of 0.5.
		assertEquals(1f, logic.getLastMaxRect().getMaxY(), 0);
		assertEquals(0.5f, logic.getFeedbackValue(), 0);
	}
}
