/*
 * Draws into up to four off-screen bitmaps through one shared Canvas and Paint, then copies the
 * selected bitmap, or a paused frame, onto the surface in render(). Key and touch callbacks write
 * pending state, and updateInputState() copies that state into the arrays the getters read, so it
 * must run once per frame before input is queried. Each shape call sets the Paint style itself,
 * but the colour, font and the Canvas translation and clip carry over from call to call. Sprite
 * and text calls shift their position by alignment bit flags before drawing.
 */
package com.briletix.local;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.briletix.core.FontCache;
import com.briletix.core.ResourceIndex;

public class DrawCanvas extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder holder;
	private Canvas canvas;
	public Paint paint; 
	public int width;
	public int height;

	/**
	 * Created lazily by selectBuffer as RGB_565 bitmaps of the constructor's width and height, so
	 * they do not follow the view's size.
	 */
	Bitmap[] buffers = new Bitmap[4];
	public int bufferIndex;
	Matrix rotationMatrix = null;
	Rect clipRect;
	private Bitmap pausedFrame;
	/**
	 * When true, drawBuffer copies pausedFrame instead of the selected buffer.
	 */
	boolean showPausedFrame = false;

	/**
	 * Six slots: 0/1 touch-down x/y, 2/3 touch-up x/y, 4/5 latest move x/y. onTouchEvent fills
	 * touchCurrent; updateInputState moves it into touchPrevious and resets it to -1. Before the
	 * first update both arrays hold zeros.
	 */
	private int[] touchPrevious;
	private int[] touchCurrent;

	/**
	 * Running total of all translate calls.
	 */
	private int offsetX;
	private int offsetY;

	private FontCache font;
	Activity activity;

	// Key state arrays; index 20 flags "any key".
	boolean[] keyHeld = new boolean[22];
	/**
	 * keyHeld, keyDownEvents and keyUpEvents are written from key callbacks; keyActive,
	 * keyTriggered and prevKeyUp are the per-frame copies made by updateInputState.
	 */
	boolean[] keyDownEvents = new boolean[22];
	boolean[] keyActive = new boolean[22];
	boolean[] keyTriggered = new boolean[22];
	boolean[] keyUpEvents = new boolean[22];
	boolean[] prevKeyUp = new boolean[22];

	/**
	 * clipRect is refreshed after setClip and translate, so these four getters report the clip in
	 * the current translated coordinates.
	 */
	public int getClipHeight() {
		return clipRect.bottom - clipRect.top;
	}

	public int getClipWidth() {
		return clipRect.right - clipRect.left;
	}

	public int getClipX() {
		return clipRect.left;
	}

	public int getClipY() {
		return clipRect.top;
	}

	// Horizontal alignment flags: 1 = centre, 8 = right.
	private int getAlignOffsetX(Paint paint, int alignment, int span) {
		int alignOffsetX = 0;
		if ((alignment & 1) == 1)
			alignOffsetX = -(span >> 1);
		else if ((alignment & 8) == 8)
			alignOffsetX = -span;

		return alignOffsetX;
	}

	private int getBoxOffsetX(int span, int alignment) {
		int boxOffsetX = 0;
		if ((alignment & 1) == 1)
			boxOffsetX = -(span >> 1);
		else if ((alignment & 8) == 8)
			boxOffsetX = -span;

		return boxOffsetX;
	}

	// Vertical alignment flags: 2 = centre, 0x20 = bottom.
	private int getBoxOffsetY(int span, int alignment) {
		int boxOffsetY = 0;
		if ((alignment & 2) == 2)
			boxOffsetY = -(span >> 1);
		else if ((alignment & 0x20) == 0x20)
			boxOffsetY = -span;
		return boxOffsetY;
	}

	/**
	 * One Matrix is reused and reset on each call, so a returned matrix is overwritten by the next
	 * call. Types 0 and 2 yield null, meaning no rotation, and unlisted types yield an identity
	 * matrix.
	 */
	private Matrix getRotationMatrix(int type) {

		if (rotationMatrix == null)
			rotationMatrix = new Matrix();
		else
			rotationMatrix.reset();

		switch (type) {
		case 0:
		case 2:
			return null;
		case 1:
		case 3:
			rotationMatrix.setRotate(180);
			break;
		case 4:
		case 6:
			rotationMatrix.setRotate(270);
			break;
		case 5:
		case 7:
			rotationMatrix.setRotate(90);
			break;
		default:
			break;
		}
		return rotationMatrix;
	}

	/**
	 * Flag 2 adds half the font height (bottom - top) and 0x10 adds the full height, pushing the
	 * baseline down. Example: top -20, bottom 5 gives 25, which becomes 12 for centring because
	 * the int division truncates.
	 */
	private int getTextVerticalOffset(Paint paint, int align) {
		int offset = 0;
		if ((align & 2) == 2) {
			Paint.FontMetrics metrics = paint.getFontMetrics();
			offset = (int) (metrics.bottom - metrics.top) / 2;
		} else if ((align & 0x10) == 0x10) {
			Paint.FontMetrics metrics = paint.getFontMetrics();
			offset = (int) (metrics.bottom - metrics.top);
		}
		return offset;
	}

	private int getTextAlignOffsetX(Paint paint, int align, String str) {
		return getAlignOffsetX(paint, align, (int) paint.measureText(str));
	}

	/**
	 * Keys with no mapping leave every array unchanged. A release sets the up flag but leaves a
	 * pending down flag set, so a press and release between two frames still counts as triggered.
	 */
	public void recordKey(KeyEvent event, boolean isKeyDown) {
		// Map the Android key code to an internal key index.
		int keyCode = event.getKeyCode();
		int internalKeyCode = -1;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			internalKeyCode = 11;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			internalKeyCode = 10;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			internalKeyCode = 12;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			internalKeyCode = 13;
			break;
		// 中间确认键
		case KeyEvent.KEYCODE_DPAD_CENTER:
			internalKeyCode = 14;
			break;
		// 菜单键
		case KeyEvent.KEYCODE_MENU:
			internalKeyCode = 21;
			break;
		case KeyEvent.KEYCODE_BACK:
			internalKeyCode = 19;
			break;
		}

		if (internalKeyCode != -1) {
			keyHeld[internalKeyCode] = isKeyDown;
			if (isKeyDown) {
				keyDownEvents[internalKeyCode] = true;
				keyUpEvents[internalKeyCode] = false;
			} else {
				keyUpEvents[internalKeyCode] = true;
			}
		}
	}

	/**
	 * Active is the pending down event OR held, so a key tapped and released within one frame is
	 * active for exactly that frame. Only indices 0-19 are copied; index 20 is rebuilt as the
	 * any-key summary.
	 */
	public void updateInputState() {
		int i;

		keyActive[20] = false;
		keyTriggered[20] = false;

		for (i = 0; i < 20; i++) {
			keyActive[i] = keyDownEvents[i] | keyHeld[i];
			keyTriggered[i] = keyDownEvents[i];
			keyDownEvents[i] = false;
			prevKeyUp[i] = keyUpEvents[i];
			keyUpEvents[i] = false;

			if (keyActive[i])
				keyActive[20] = true;
			if (keyTriggered[i])
				keyTriggered[20] = true;
		}

		// update the touch array
		for (i = 0; i < touchPrevious.length; i++) {
			touchPrevious[i] = touchCurrent[i];
			// A slot not written during the next frame therefore reads -1 after the following
			// update.
			touchCurrent[i] = -1;
		}
	}

	public FontCache getFont() {
		return font;
	}

	/**
	 * Looks the font up by id and re-runs FontCache.init on the shared Paint before storing it.
	 */
	public void setFont(int fontId) {
		FontCache font = FontCache.get(fontId);
		FontCache.init(paint, activity);
		this.font = font;
	}

	/**
	 * selectBuffer(0) allocates the first buffer, binds it to the canvas and sets the full-size
	 * clip, so drawing works as soon as construction ends.
	 */
	public DrawCanvas(Activity activity, final int width, final int height) {
		super(activity);
		this.setFocusable(true);
		holder = this.getHolder();
		holder.addCallback(this);

		this.width = width;
		this.height = height;

		touchCurrent = new int[6];
		touchPrevious = new int[6];

		canvas = new Canvas();
		paint = new Paint();
		clipRect = new Rect();
		paint.setAntiAlias(true);
		FontCache.init(paint, activity);
		FontCache.getDefault();
		this.activity = activity;

		this.selectBuffer(0);
	}

	/**
	 * Copies at 0,0 without scaling.
	 */
	protected void drawBuffer(Canvas g) {
		if (g != null) {
			if (showPausedFrame) {
				g.drawBitmap(pausedFrame, 0, 0, paint);
			} else {
				g.drawBitmap(buffers[bufferIndex], 0, 0, paint);
			}
		}
	}

	public void render() {
		Canvas c = null;

		try {
			// lockCanvas returns null while the surface is unavailable; drawBuffer skips null, and
			// unlocking only runs when a canvas was obtained.
			c = holder.lockCanvas();
			drawBuffer(c);
		} finally {
			if (c != null) // don't leave the Surface in an inconsistent state
				holder.unlockCanvasAndPost(c);
		}
	}

	public void setClip(final int x, final int y, final int w, final int h) {
		// REPLACE discards the previous clip instead of intersecting with it. The coordinates are
		// relative to the current translation.
		canvas.clipRect(x, y, x + w, y + h, Region.Op.REPLACE);
		canvas.getClipBounds(clipRect);
	}

	public void fillRect(final int x, final int y, final int w, final int h) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void strokeRect(final int x, final int y, final int w, final int h) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void setPaintColor(final int ARGB) {
		// Alpha is forced opaque. Example: 0x00336699 becomes 0xff336699.
		paint.setColor(0xff000000 | ARGB);
	}

	/**
	 * Translations accumulate on the canvas. The clip bounds are re-read because the same region
	 * now has shifted coordinates.
	 */
	public void translate(final int x, final int y) {
		offsetX += x;
		offsetY += y;
		canvas.translate(x, y);
		canvas.getClipBounds(clipRect);
	}

	public void strokeLine(final int x1, final int y1, final int x2, final int y2) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(x1, y1, x2, y2, paint);
	}

	public void strokeRoundRect(final int x, final int y, final int w, final int h, final int hRound, final int vRound) {
		RectF rect = new RectF(x, y, x + w, y + h);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRoundRect(rect, hRound, vRound, paint);
	}

	public void fillRoundRect(final int x, final int y, final int w, final int h, final int hRound, final int vRound) {
		RectF rect = new RectF(x, y, x + w, y + h);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(rect, hRound, vRound, paint);
	}

	public void strokeTriangle(final int x1, final int y1, final int x2, final int y2, final int x3, final int y3) {
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		path.close();
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawPath(path, paint);
	}

	public void drawText(final String text, final int x, final int y, final int align) {
		int xAdjust = getTextAlignOffsetX(paint, align, text);
		int yAdjust = getTextVerticalOffset(paint, align);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawText(text, x + xAdjust, y + yAdjust, paint);
	}

	/**
	 * Returns the last move position seen in the previous frame, or -1,-1 if no move arrived
	 * during it.
	 */
	public int[] getCurrentTouch() {
		return new int[] { touchPrevious[4], touchPrevious[5] };
	}
 
	// 0/1: touch start x/y, 2/3: touch end x/y
	public int getPreviousTouch(int param) {
		// Any other param returns -1.
		int state = -1;
		switch (param) {
		case 0:
			state = touchPrevious[0];
			break;
		case 1:
			state = touchPrevious[1];
			break;
		case 2:
			state = touchPrevious[2];
			break;
		case 3:
			state = touchPrevious[3];
			break;
		}
		return state;
	}

	/**
	 * Returns the lowest key index pressed during the last frame, or -1. The any-key flag at index
	 * 20 skips the scan when nothing was pressed.
	 */
	public int getTriggeredKey() {
		int keyValue = -1;
		if (keyTriggered[20]) {
			for (int i = 0; i < 21; i++) {
				if (keyTriggered[i]) {
					keyValue = i;
					break;
				}
			}
		}

		return keyValue;
	}

	/**
	 * Returns the lowest key index released during the last frame, or -1.
	 */
	public int getReleasedKey() {
		for (int i = 0; i < 20; i++) {
			if (prevKeyUp[i])
				return i;
		}
		return -1;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		action: switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			recordKey(event, true);
			break action;
		}
		// Returning true consumes every key, including unmapped ones, so the base class never sees
		// them.
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		action: switch (event.getAction()) {
		case KeyEvent.ACTION_UP:
			recordKey(event, false);
			break action;
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int touchX = (int) event.getX();
		int touchY = (int) event.getY();
		int action = event.getAction();
		Log.d("KZCanvas onTouchEvent:", "action:" + action + ":" + touchX + ":" + touchY);
		// getAction() also carries pointer-index bits, so only plain down, move and up events of a
		// single pointer match here.
		action: switch (action) {
		// 触摸屏开始触摸时事件处理
		case MotionEvent.ACTION_DOWN:
			touchCurrent[0] = touchX;
			touchCurrent[1] = touchY;
			break action;

		// 触摸点移动时事件处理
		case MotionEvent.ACTION_MOVE:
			touchCurrent[4] = touchX;
			touchCurrent[5] = touchY;
			break action;

		// 触摸结束时事件处理
		case MotionEvent.ACTION_UP:
			touchCurrent[2] = touchX;
			touchCurrent[3] = touchY;
			break action;
		}
		return true;
	}

	public void selectBuffer(int bufIndex) {
		// An out-of-range index is ignored, and the current buffer stays selected.
		if (bufIndex < 0 || bufIndex >= this.buffers.length)
			return;

		this.bufferIndex = bufIndex;
		Bitmap nextBuffer = this.buffers[this.bufferIndex];
		if (nextBuffer == null) {
			nextBuffer = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.RGB_565);
			this.buffers[this.bufferIndex] = nextBuffer;
		}

		if (nextBuffer != null) {
			canvas.setBitmap(nextBuffer);
			// The clip is reset to the whole buffer on every switch, replacing any earlier
			// setClip.
			this.setClip(0, 0, nextBuffer.getWidth(), nextBuffer.getHeight());
		}
	}

	/**
	 * Example: a 32x16 sprite with flags 1|2 is drawn 16 pixels left of and 8 pixels above destx,
	 * desty.
	 */
	public void drawSprite(ResourceIndex res, final int destx, final int desty, final int align) {
		// Alignment uses getWidth and getHeight of the resource as the width and height of the
		// box.
		int xAdjust = getBoxOffsetX(res.getWidth(), align);
		int yAdjust = getBoxOffsetY(res.getHeight(), align);

		DataStore.drawPicture(canvas, paint, res.getIndex(), destx + xAdjust, desty + yAdjust);
	}

	public void drawSpriteScaled(ResourceIndex res, final int x, final int y, final int width, final int height, final int anchor) {
		DataStore.drawPictureScaled(canvas, paint, res.getIndex(), x, y, width, height, anchor);
	}

	/**
	 * The alignment box uses the source width and height before rotation, even for the 90 and 270
	 * degree transforms.
	 */
	public void drawSpriteRotated(ResourceIndex res, final int srcX, final int srcY, final int srcWidth, final int srcHeight, final int transform, final int destx, final int desty, final int align) {
		int xAdjust = getBoxOffsetX(srcWidth, align);
		int yAdjust = getBoxOffsetY(srcHeight, align);

		DataStore.drawPictureTransformed(canvas, paint, res.getIndex(), srcX, srcY, srcWidth, srcHeight, getRotationMatrix(transform), destx + xAdjust, desty + yAdjust);
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int w, int h) {
		Log.d("========KZCanvas", "surfaceChanged");
		render();
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		Log.d("========KZCanvas", "surfaceCreated");
		render();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		Log.d("========KZCanvas", "surfaceDestroyed");
	}
}
