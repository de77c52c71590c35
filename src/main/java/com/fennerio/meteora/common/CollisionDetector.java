/*
 * Static collision tests between game actors. Each test reads the actors' bounds from getX, getY,
 * getWidth and getHeight and returns false when any argument is null. Plain box checks use libGDX
 * Rectangle overlap. The meteor tests replace the meteor's box with a rhombus through the
 * midpoints of its edges and compare it with a shape for the shield or ship using
 * Intersector.overlapConvexPolygons, a separating-axis test. All methods reuse the same static
 * scratch rectangles and polygons, so calls must stay on one thread; each method sets both shapes
 * it uses before testing, so no result depends on an earlier call.
 */
package com.fennerio.meteora.common;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.config.GameConfig;

public class CollisionDetector {
	private static final float C = 0.7071f; //cos(45 degrees)
	/**
	 * Scratch shapes shared by every method so that a check allocates no new Rectangle or Polygon
	 * objects.
	 */
	private static Rectangle firstRect = new Rectangle();
	private static Rectangle secondRect = new Rectangle();
	private static Polygon meteorPolygon = new Polygon();
	private static Polygon otherPolygon = new Polygon();

	/**
	 * Axis-aligned box test. libGDX's Rectangle overlap requires strict overlap, so boxes that
	 * only touch do not collide: (0,0,10,10) and (10,0,10,10) return false.
	 */
	public static boolean isSpritesCollide(MeteoraActor first, MeteoraActor second) {
		if (first != null && second != null) {
			firstRect.set(first.getX(), first.getY(), first.getWidth(), first.getHeight());
			secondRect.set(second.getX(), second.getY(), second.getWidth(), second.getHeight());
			return Intersector.overlaps(firstRect, secondRect);
		}
		else {
			return false;
		}
	}

	public static boolean isMeteorShieldOverlap(MeteoraActor meteor, MeteoraActor shield) {
		if (meteor != null && shield != null) {
			float shieldCenterX = shield.getX() + shield.getWidth()/2;
			// The shield's centre sits at 60% of its height rather than at half, and the octagon
			// radius is a fixed 20 units whatever the shield's size. A 40x40 shield at (100,50)
			// gets centre (120,74), with vertices 20 units out every 45 degrees.
			float shieldCenterY = shield.getY() + shield.getHeight()*0.6f;
			final float shieldRadius = 20f;
			//create rhombus shape for meteor
			float[] vertices = {meteor.getX() + meteor.getWidth()/2, meteor.getY() + meteor.getHeight(),
													meteor.getX() + meteor.getWidth(), meteor.getY() + meteor.getHeight()/2,
													meteor.getX() + meteor.getWidth()/2, meteor.getY(),
													meteor.getX(), meteor.getY() + meteor.getHeight()/2};
			//create octagon shape for shield
			float[] otherVertices = {shieldCenterX - shieldRadius, shieldCenterY,
											shieldCenterX - shieldRadius*C, shieldCenterY + shieldRadius*C,
											shieldCenterX, shieldCenterY + shieldRadius,
											shieldCenterX + shieldRadius*C, shieldCenterY + shieldRadius*C,
											shieldCenterX + shieldRadius, shieldCenterY,
											shieldCenterX + shieldRadius*C, shieldCenterY - shieldRadius*C,
											shieldCenterX, shieldCenterY - shieldRadius,
											shieldCenterX - shieldRadius*C, shieldCenterY - shieldRadius*C};
			meteorPolygon.setVertices(vertices);
			otherPolygon.setVertices(otherVertices);
			return Intersector.overlapConvexPolygons(meteorPolygon, otherPolygon);
		}
		else {
			return false;
		}
	}

	public static boolean isCollisionMeteorSpaceShip(MeteoraActor meteor, MeteoraActor spaceship) {
		if (meteor != null && spaceship != null) {
			// The ship's rhombus has a half-diagonal of 40% of the ship's width in both
			// directions, even vertically, and is centred on the ship's box. A 50-wide ship
			// centred at (100,200) gives vertices (100,220), (120,200), (100,180) and (80,200).
			float spaceshipRhombWidth = spaceship.getWidth()*0.4f;
			float spaceshipCenterX = spaceship.getX() + spaceship.getWidth()/2;
			float spaceshipCenterY = spaceship.getY() + spaceship.getHeight()/2;
			//create rhombus shape for meteor
			float[] vertices = {meteor.getX() + meteor.getWidth()/2, meteor.getY() + meteor.getHeight(),
													meteor.getX() + meteor.getWidth(), meteor.getY() + meteor.getHeight()/2,
													meteor.getX() + meteor.getWidth()/2, meteor.getY(),
													meteor.getX(), meteor.getY() + meteor.getHeight()/2};
			float[] otherVertices = {spaceshipCenterX, spaceshipCenterY + spaceshipRhombWidth,
											spaceshipCenterX + spaceshipRhombWidth, spaceshipCenterY,
											spaceshipCenterX, spaceshipCenterY - spaceshipRhombWidth,
											spaceshipCenterX - spaceshipRhombWidth, spaceshipCenterY
											};
			meteorPolygon.setVertices(vertices);
			otherPolygon.setVertices(otherVertices);
			return Intersector.overlapConvexPolygons(meteorPolygon, otherPolygon);
		} else {
			return false;
		}
	}

	public static boolean isCollisionRealMeteorSpaceShip(MeteoraActor meteor, MeteoraActor spaceship) {
		if (meteor != null && spaceship != null) {
			//create rhombus shape for meteor
			float[] meteorVertices = {meteor.getX() + meteor.getWidth()/2, meteor.getY() + meteor.getHeight(),
													meteor.getX() + meteor.getWidth(), meteor.getY() + meteor.getHeight()/2,
													meteor.getX() + meteor.getWidth()/2, meteor.getY(),
													meteor.getX(), meteor.getY() + meteor.getHeight()/2};
			// Here the ship is taken as the upper half of its bounding box, from y + height/2 to y
			// + height across the full width, rather than as a rhombus.
			float[] spaceshipVertices = {spaceship.getX(), spaceship.getY() + spaceship.getHeight()/2,
																	spaceship.getX() + spaceship.getWidth(), spaceship.getY() + spaceship.getHeight()/2,
																	spaceship.getX() + spaceship.getWidth(), spaceship.getY() + spaceship.getHeight(),
																	spaceship.getX(), spaceship.getY() + spaceship.getHeight()
																											};
			meteorPolygon.setVertices(meteorVertices);
			otherPolygon.setVertices(spaceshipVertices);
			return Intersector.overlapConvexPolygons(meteorPolygon, otherPolygon);
		}
		else {
			return false;
		}
	}

	public static boolean isCollisionMeteorLaserBeam(MeteoraActor meteor, MeteoraActor spaceship, MeteoraActor laserBeam) {
		if (meteor != null && spaceship != null && laserBeam != null) {
			// The beam is a column laserBeam.getWidth() wide, centred on the ship and running from
			// the ship's top up to GameConfig.WORLD_HEIGHT; the beam actor's own position is not
			// used. A ship at x 100, width 40, y 20, height 60, with a beam 10 wide and a world
			// height of 800, gives the box (115, 80, 10, 720).
			firstRect.set(spaceship.getX() + spaceship.getWidth()/2 - laserBeam.getWidth()/2,
										spaceship.getY() + spaceship.getHeight(), laserBeam.getWidth(),
										GameConfig.WORLD_HEIGHT - spaceship.getY() - spaceship.getHeight());
			secondRect.set(meteor.getX(), meteor.getY(), meteor.getWidth(), meteor.getHeight());
			return Intersector.overlaps(firstRect, secondRect);
		}
		else {
			return false;
		}
	}
}
