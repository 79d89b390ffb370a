/*
 * Draws the card table background: a rounded rectangle in the table colour, then either a
 * full-table gradient or a baize rectangle inside the card borders that, during play, is widened
 * toward the table edge on dummy's side. The bounds mLeft to mBottom come from the table size,
 * borders and gap held in C, and SetDimensions recomputes them on construction and through Resize;
 * CardPack reads mTop and mBottom for its own height. Touching the table clears played cards and
 * hides the action bar.
 */
package com.qualanix.bridge;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.Button;

public class CardTable extends AbsoluteLayout{

	String TAG = "CardTable........"; 
	Button  btnHint;
	int mBottom;
	int mLeft;
	int mRight;
	int mTop;
	Bitmap scaledBitMap = null;

	Bitmap baizeScaledBitMap = null;
	LinearGradient halloweenGrad=null;
	LinearGradient greenGrad=null;
	Paint paint = new Paint();

	/**
	 * On API 11 and later a showing action bar is hidden and the menu button reverts to "options".
	 */
	@TargetApi(11)
	@Override
	public boolean onTouchEvent(MotionEvent event){
		PlayCtl.TriggerClearPlays();
		if (Build.VERSION.SDK_INT >= 11){
			if (BridgeU12Activity.mActionBar!=null && BridgeU12Activity.mActionBar.isShowing()){
				BridgeU12Activity.mActionBar.hide();
				HintView.btnMenu.setText("options");
				HintView.btnMenu.setBackgroundResource(R.drawable.brij_button_bkgnd);
				HintView.mActionBarVisible = false;
			}
		}

		return super.onTouchEvent(event);
	}
	
	public CardTable( Context context ) {
		super(context);
		SetDimensions();
	}
	
	/**
	 * The baize is inset by border plus gap on each side; the gradients span the table height, so
	 * they are rebuilt with each new size.
	 */
	public void SetDimensions(){
		mLeft = C.pixEWCardBorder + C.mGap;
		mTop = C.pixNCardBorder + C.mGap;
		mRight = C.mTableWidth - mLeft;
		mBottom = C.mTableHeight - C.pixNSCardBorder - C.mGap; 
		
		halloweenGrad = new LinearGradient(0, C.mTableWidth/4 , 0, C.mTableHeight,
				0xff8000a0, 0xffff8800, Shader.TileMode.CLAMP);
		
		greenGrad = new LinearGradient(0, 0 , 0, C.mTableHeight,
				0xa0003300, 0xff00aa00, Shader.TileMode.CLAMP);
	}
	
	/**
	 * Equals mRight - mLeft as set by SetDimensions, just as GetPlayingHeight equals mBottom -
	 * mTop.
	 */
	public int GetPlayingWidth(){
		return C.mTableWidth - 2 * C.pixEWCardBorder - 2*C.mGap;
	}
	
	public int GetPlayingHeight(){
		return C.mTableHeight - (C.pixNSCardBorder+C.pixNCardBorder)
					- 2*C.mGap;
	}
	
	/**
	 * Baize size, placed at its offset shifted by this view's own position in its parent.
	 */
	LayoutParams GetbaizeLayoutParams(){
		return new LayoutParams(mRight - mLeft, mBottom - mTop, mLeft + this.getLeft() , mTop +this.getTop());
	}
	
	public void Resize() {
		SetDimensions ();
		scaledBitMap = null;
	}
		
	@Override
	protected void onDraw( Canvas canvas ){
		
			// With a plain background nothing is drawn, not even super.onDraw.
			if ( ! C.Prefs.plainBackground ){
				int narrowMargin;
				int round;
				paint.setStyle(Paint.Style.FILL);
				paint . setColor((C.Prefs.tableColour ));
				int bgRight = C.mTableWidth;
				int bgBottom = C.mTableHeight;
				round = 2*C.pixEWCardBorder/3;	// corner radii
				canvas.drawRoundRect(new RectF(0, 0 , bgRight,bgBottom),round,round,paint);
						
				round = C.pixEWCardBorder/3;				// rounded corners for the baize
				// During play the baize reaches to within one sixth of a border of the table edge
				// on dummy's side: 0 top, 1 right, 2 bottom, 3 left.
				narrowMargin = C.pixEWCardBorder/6;			// narrower margin on dummy's side
				int left = mLeft;
				int top = mTop;
				int right = mRight;
				int bottom = mBottom;
				if (C.Playing()){
					switch (BridgeU12Activity.mDummy) {
					case 0:
						top = narrowMargin;
						break;
					case 1:
						right = C.mTableWidth-narrowMargin;
						break;
					case 2:
						bottom = C.mTableHeight-narrowMargin;
						break;
					case 3:
						left =  narrowMargin;
						break;
					}
				}
				
				// Gradient styles fill the whole table, not the baize bounds; a style past the two
				// known offsets sets no new shader.
				if (C.Prefs.styleChoice >= C.Prefs.styleChoiceGradientStart){
					switch ( C.Prefs.styleChoice - C.Prefs.styleChoiceGradientStart) {
					case 0:
						paint.setAlpha(0xff);
						if (halloweenGrad != null) paint.setShader(halloweenGrad);
						break;
					case 1:
						paint.setAlpha(0xff);
						if (greenGrad != null) paint.setShader(greenGrad);
						break;
					}
					canvas.drawRoundRect(new RectF(0, 0 , bgRight,bgBottom),round,round,paint);

				}
				else{
					// Clears any gradient shader a previous draw left on the shared paint.
					paint.setShader(null); 
					paint.setColor(C.Prefs.baizeColour);
					canvas.drawRoundRect(new RectF(left, top , right,bottom),round,round,paint);	
				}
				super.onDraw(canvas);
			}
	}
				
		// copy of the bitmap with rounded corners
		public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		   // Draws an opaque rounded rectangle with 15dp corners, then draws the bitmap in SRC_IN
		   // mode, which keeps its pixels only where that rectangle has alpha; the corners stay
		   // transparent, and only the colour's alpha affects the result.
		   Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
		           bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		   Canvas canvas = new Canvas(output);

		   final int color = 0xff424242;
		   final Paint paint = new Paint();
		   final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		   final RectF rectF = new RectF(rect);
		   float roundPx = C.dp2px(15);
		           
		   paint.setAntiAlias(true);
		   canvas.drawARGB(0, 0, 0, 0);
		   paint.setColor(color);
		   canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		   paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		   canvas.drawBitmap(bitmap, rect, rect, paint);

		   return output;
	}
}
