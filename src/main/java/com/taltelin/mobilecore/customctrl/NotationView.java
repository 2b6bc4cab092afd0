/*
 * Draws one small marker centred in the view: a circle, a horizontal line or a triangle pointing
 * up, down, left or right, filled or outlined. loadAttributes sets defaults, overrides them from
 * XML attributes when present and makes sure the shared Paint and Path exist; onDraw then rebuilds
 * the paint and path for the current shape on every draw. The setters only store values, so a
 * change shows at the next draw.
 */
package com.taltelin.mobilecore.customctrl;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.api.MarketUtils;

import app.delegate.StyleIds;

import app.ui2.MarkerShape;

public class NotationView extends View {
	
	/**
	 * Selects both the geometry branch in onDraw and, through setPaintFramedOrFilled, whether the
	 * shape is filled.
	 */
	public MarkerShape notationType;
	/**
	 * markerSize stays 6 and insets the line by half of it at each end; in the triangle origins
	 * its subtraction and added half cancel, leaving the triangle's box centred. strokeWidth stays
	 * 2 and only shows on outlined shapes and the line.
	 */
	public int notationColor,markerSize,notationSize,strokeWidth;
	public Paint paint;
	public Path path;
	
	public NotationView(Activity mainApp){
		super(mainApp);
		loadAttributes(null);
	}	
	
	public NotationView(Context context,AttributeSet attrs){
		super(context,attrs);
		loadAttributes(attrs);
	}
	
	/**
	 * 选择是否使用FILL建立图形
	 */
	private void setPaintFramedOrFilled(MarkerShape notationType){
		// The filled circle and the four filled triangles are filled; every other shape, including
		// LINE, is stroked.
		switch(notationType){
		case FILLED_CIRCLE:
		case FILLED_TRIANGLE_DOWN:
		case FILLED_TRIANGLE_LEFT:
		case FILLED_TRIANGLE_RIGHT:
		case FILLED_TRIANGLE_UP:
			paint.setStyle(Paint.Style.FILL);
			break;
		default:
			paint.setStyle(Paint.Style.STROKE);
			break;
		}
	}
	
	public final void loadAttributes(AttributeSet attrs) {
		// These defaults apply when attrs is null or an attribute is absent; the default notation
		// size goes through the same MarketUtils conversion as an attribute value.
		notationType = MarkerShape.FILLED_CIRCLE;
		notationColor = Color.WHITE;
		markerSize = 6;
		notationSize = MarketUtils.getSettingIndex(10);
		strokeWidth	= 2;
		
		if(attrs != null){
			TypedArray ta = super.getContext().obtainStyledAttributes(attrs, StyleIds.NotationView);
			
			int shapeType;
			try{
				//样式类型
				shapeType = ta.getInteger(StyleIds.NotationView_notationType, 1);
				// Codes 1 to 7 map to specific shapes and any other code gives FRAMED_CIRCLE; a
				// missing attribute reads as code 1, a filled circle.
				switch(shapeType){
				case 1:
					notationType = MarkerShape.FILLED_CIRCLE;
					break;
				case 2:
					notationType = MarkerShape.LINE;
					break;
				case 3:
					notationType = MarkerShape.FRAMED_TRIANGLE;
					break;
				case 4:
					notationType = MarkerShape.FILLED_TRIANGLE_UP;
					break;
				case 5:
					notationType = MarkerShape.FILLED_TRIANGLE_DOWN;
					break;
				case 6:
					notationType = MarkerShape.FILLED_TRIANGLE_LEFT;
					break;
				case 7:
					notationType = MarkerShape.FILLED_TRIANGLE_RIGHT;
					break;
				default:
					notationType = MarkerShape.FRAMED_CIRCLE;
					break;
				}
				
				//初始化颜色
				notationColor = ta.getColor(StyleIds.NotationView_notationColor, Color.WHITE);
				
				//标记区域
				notationSize = ta.getInteger(StyleIds.NotationView_notationSizeInDP, 10);
				notationSize = MarketUtils.getSettingIndex(notationSize);
				
			}finally{
				// Recycled in finally so the TypedArray is released even if a read throws.
				ta.recycle();
			}
		}
		// Makes sure paint and path exist before the first onDraw.
		preparePaint();
		preparePath();
	}
	
	@Override
	public final void onDraw(Canvas canvas) {		
		super.onDraw(canvas);
		int w,h,strokeWidth,notationSize,markerSize,color;
		MarkerShape type;		
		// Each branch copies the fields into locals, resets the paint and then reapplies stroke
		// width, colour and fill style, because reset clears them; a shape with no case draws
		// nothing.
		switch(notationType){
		case FILLED_CIRCLE:
		case FRAMED_CIRCLE:
			w = getWidth();
			h = getHeight();
			strokeWidth = this.strokeWidth;
			notationSize = this.notationSize;
			markerSize = this.markerSize;
			color = this.notationColor;
			type = this.notationType;
			// The circle sits at the view centre with radius half the notation size; a 40 by 40
			// view with size 20 gives a circle at (20, 20) with radius 10.
			w = w / 2;
			h = h / 2;
			notationSize = notationSize /2;
			preparePaint();
			paint.reset();			
			setStrokeAndColor(strokeWidth, color);
			setPaintFramedOrFilled(type);
			canvas.drawCircle(w, h, notationSize, paint);
			break;
		case LINE:
			w = getWidth();
			h = getHeight();
			strokeWidth = this.strokeWidth;
			markerSize = this.markerSize;
			color = this.notationColor;
			type = this.notationType;
			// The line runs at half height across the width minus half the marker size at each
			// end; a 40-wide view gives a line from x 3 to 37.
			int startLx = markerSize / 2;
			int stopLx = getWidth() - (markerSize / 2);
			int startLy = h / 2;
			preparePaint();
			paint.reset();
			setStrokeAndColor(strokeWidth, color);
			setPaintFramedOrFilled(type);
			canvas.drawLine(startLx, startLy, stopLx, startLy, paint);
			break;
		case FILLED_TRIANGLE_DOWN:
		// FRAMED_TRIANGLE shares the downward geometry and is outlined because
		// setPaintFramedOrFilled strokes it.
		case FRAMED_TRIANGLE:
			w = getWidth();
			h = getHeight();
			strokeWidth = this.strokeWidth;
			notationSize = this.notationSize;
			markerSize = this.markerSize;
			color = this.notationColor;
			type = this.notationType;
			int halfSide = notationSize / 2;
			int halfMarkerSize = markerSize / 2;
			// With a 40 by 40 view, size 20 and marker size 6 the origin is (10, 10) and the path
			// runs (10, 10), (30, 10), (20, 30) and back to (10, 10), a downward triangle centred
			// in the view. An odd size loses one unit in halfSide to integer division.
			int startX = ((w -notationSize-markerSize) / 2) + halfMarkerSize;
			int startY = ((h -notationSize-markerSize) / 2) + halfMarkerSize;
			preparePath();
			path.rewind();
			preparePaint();
			paint.reset();
			path.moveTo(startX, startY);
			int lineTo = startX+notationSize;
			path.lineTo(lineTo, startY);
			lineTo -= halfSide;
			startY += notationSize;
			path.lineTo(lineTo, startY);
			path.lineTo(lineTo-halfSide, startY - notationSize);
			setStrokeAndColor(strokeWidth, color);
			setPaintFramedOrFilled(type);
			canvas.drawPath(path, paint);
			break;
		case FILLED_TRIANGLE_UP:
			w = getWidth();
			h = getHeight();
			strokeWidth = this.strokeWidth;
			notationSize = this.notationSize;
			markerSize = this.markerSize;
			color = this.notationColor;
			type = this.notationType;
			halfSide = notationSize / 2;
			halfMarkerSize = markerSize / 2;
			startX = ((w -notationSize-markerSize) / 2) + halfMarkerSize;
			// With the same sizes the base lies at y 30 from x 10 to 30 and the apex is at (20,
			// 10).
			startY = ((h -notationSize-markerSize) / 2) + halfMarkerSize + notationSize;
			preparePath();
			path.rewind();
			preparePaint();
			paint.reset();
			path.moveTo(startX, startY);
			lineTo = startX+halfSide;
			startY -= notationSize;
			path.lineTo(lineTo, startY);
			lineTo += halfSide;
			startY += notationSize;
			path.lineTo(lineTo, startY);
			path.lineTo(lineTo-halfSide, startY);
			setStrokeAndColor(strokeWidth, color);
			setPaintFramedOrFilled(type);
			canvas.drawPath(path, paint);
			break;
		case FILLED_TRIANGLE_LEFT:
			w = getWidth();
			h = getHeight();
			strokeWidth = this.strokeWidth;
			notationSize = this.notationSize;
			markerSize = this.markerSize;
			color = this.notationColor;
			type = this.notationType;
			halfSide = notationSize / 2;
			halfMarkerSize = markerSize / 2;
			startX = ((w -notationSize-markerSize) / 2) + halfMarkerSize;
			// Centred vertically at half the height: the apex sits at (10, 20) and the base is the
			// vertical edge at x 30 from y 10 to 30.
			startY = ((h) / 2);
			preparePath();
			path.rewind();
			preparePaint();
			paint.reset();
			path.moveTo(startX, startY);
			lineTo = startX+notationSize;
			startY-=halfSide;
			path.lineTo(lineTo, startY);
			startY += notationSize;
			path.lineTo(lineTo, startY);
			path.lineTo(lineTo-notationSize, startY - halfSide);
			setStrokeAndColor(strokeWidth, color);
			setPaintFramedOrFilled(type);
			canvas.drawPath(path, paint);
			break;
		case FILLED_TRIANGLE_RIGHT:
			w = getWidth();
			h = getHeight();
			strokeWidth = this.strokeWidth;
			notationSize = this.notationSize;
			markerSize = this.markerSize;
			color = this.notationColor;
			type = this.notationType;
			halfSide = notationSize / 2;
			halfMarkerSize = markerSize / 2;
			startX = ((w -notationSize-markerSize) / 2) + halfMarkerSize;
			// With the same sizes the path runs (10, 10), (30, 20), (10, 30) and back to (10, 10),
			// so the apex points right at (30, 20).
			startY = ((h -notationSize-markerSize) / 2) + halfMarkerSize;
			preparePath();
			path.rewind();
			preparePaint();
			paint.reset();
			path.moveTo(startX, startY);
			lineTo = startX+notationSize;
			startY+=halfSide;
			path.lineTo(lineTo, startY);
			startY += halfSide;
			lineTo -= notationSize;
			path.lineTo(lineTo, startY);
			path.lineTo(lineTo, startY-notationSize);
			setStrokeAndColor(strokeWidth, color);
			setPaintFramedOrFilled(type);
			canvas.drawPath(path, paint);
			break;
		}
	}
	/**
	 * Creates the paint once and reuses it afterwards; each call also clears any path effect and
	 * turns on anti-aliasing.
	 */
	public final void preparePaint(){
		if(paint==null)
			paint = new Paint();
		else
			paint.setPathEffect(null);
		paint.setAntiAlias(true);
	}
	public final void preparePath(){
		if(path==null)
			path = new Path();
	}
	/**
	 * Must come after paint.reset in onDraw, which drops these settings.
	 */
	public final void setStrokeAndColor(int strokeWidth,int color){
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(color);
		paint.setPathEffect(null);
		paint.setAntiAlias(true);
	}
	public void setNotationColor(int notationColor) {
		this.notationColor = notationColor;
	}
	/**
	 * 设置图形大小<br/>
	 * 会进行实际像素转换
	 */
	public void setNotationSize(int notationSize) {
		this.notationSize = MarketUtils.getSettingIndex(notationSize);
	}
	public void setNotationType(MarkerShape notationType) {
		// A null type is ignored and the previous shape is kept.
		if(notationType!=null)
		this.notationType = notationType;
	}
}
