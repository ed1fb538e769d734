package com.lannotix.egoo.utils.pathanimation;

/**
 * 路径上的一个点, and how the path reaches it from the point before
 */
public class PathPoint {

	/** 直接移动 */
	public static final int MOVE = 0;
	/** 直线 */
	public static final int LINE = 1;
	/** 三次贝塞尔曲线 */
	public static final int CURVE = 2;

	/** 终点坐标 */
	public float mX, mY;
	/** 曲线的两个控制点, only for CURVE */
	public float mControl0X, mControl0Y;
	public float mControl1X, mControl1Y;
	/** MOVE, LINE or CURVE */
	public int mOperation;

	private PathPoint(int operation, float x, float y) {
		mOperation = operation;
		mX = x;
		mY = y;
	}

	private PathPoint(float c0X, float c0Y, float c1X, float c1Y, float x, float y) {
		mControl0X = c0X;
		mControl0Y = c0Y;
		mControl1X = c1X;
		mControl1Y = c1Y;
		mX = x;
		mY = y;
		mOperation = CURVE;
	}

	public static PathPoint moveTo(float x, float y) {
		return new PathPoint(MOVE, x, y);
	}

	public static PathPoint lineTo(float x, float y) {
		return new PathPoint(LINE, x, y);
	}

	public static PathPoint curveTo(float c0X, float c0Y, float c1X, float c1Y, float x, float y) {
		return new PathPoint(c0X, c0Y, c1X, c1Y, x, y);
	}
}
