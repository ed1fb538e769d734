package com.lannotix.egoo.utils.redpackage;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Random;

/**
 * 红包: one falling packet of RedPacketView. x and y are its top-left corner (px), speed is how far
 * it falls per second (px) and rotationSpeed how far it turns per second (degrees).
 */
public class RedPacket {

	/** 1 in REAL_CHANCE packets is a real one */
	private static final int REAL_CHANCE = 3;
	/** 真红包的最大金额 (元) */
	private static final int MAX_MONEY = 10;

	public float x, y;
	public float rotation;
	public float speed;
	public float rotationSpeed;
	public int width, height;
	public Bitmap bitmap;
	/** 是否真红包 */
	public boolean isRealRed;
	/** 金额 (元), drawn again each time the packet turns out real */
	public int money;

	private Random random = new Random();

	/**
	 * @param originalBitmap packet image; this packet keeps a copy scaled by scale and frees the
	 *                       original
	 * @param maxSpeed       最大速度: falls at speedRatio * maxSpeed to maxSpeed, in units of 10 dp
	 *                       per second
	 * @param scale          缩放因子 of the image
	 * @param speedRatio     slowest speed as a part of maxSpeed (0 to 1)
	 * @param viewWidth      width of the view; x is drawn at random so the packet stays inside it
	 *                       (0 before the view is measured, which puts every packet at x 0)
	 */
	public RedPacket(Context context, Bitmap originalBitmap, int maxSpeed, float scale,
					 float speedRatio, int viewWidth) {
		width = Math.max(1, (int) (originalBitmap.getWidth() * scale));
		height = Math.max(1, (int) (originalBitmap.getHeight() * scale));
		bitmap = Bitmap.createScaledBitmap(originalBitmap, width, height, true);
		if (bitmap != originalBitmap) {
			originalBitmap.recycle();
		}

		float density = context.getResources().getDisplayMetrics().density;
		float ratio = speedRatio + random.nextFloat() * (1 - speedRatio);
		speed = maxSpeed * ratio * 10 * density;

		int range = viewWidth - width;
		x = range > 0 ? random.nextInt(range) : 0;
		// 从顶部上方开始掉落
		y = -height;
		rotation = random.nextFloat() * 60 - 30;
		rotationSpeed = random.nextFloat() * 90 - 45;
		isRealRed = isRealRedPacket();
	}

	/**
	 * 随机决定真假, and for a real one its money (1 to MAX_MONEY 元)
	 */
	public boolean isRealRedPacket() {
		boolean real = random.nextInt(REAL_CHANCE) == 0;
		if (real) {
			money = random.nextInt(MAX_MONEY) + 1;
		}
		return real;
	}

	/**
	 * 是否点中: the unrotated rectangle of the packet holds the point
	 */
	public boolean isContains(float touchX, float touchY) {
		return touchX >= x && touchX <= x + width && touchY >= y && touchY <= y + height;
	}

	/**
	 * 回收图片
	 */
	public void recycle() {
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
