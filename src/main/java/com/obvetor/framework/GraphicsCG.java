/*
 * Records 2D draw calls as int command arrays and hands them to the activity's native renderer in
 * one batch. It also keeps reference-counted textures keyed by asset path or by an encoded load
 * key. Each draw method builds an array whose element 0 is its length and element 1 its command
 * code, with the current translate offset, color and fixed-point scale written in; update() joins
 * the queue, clears it and calls nativeDraw. Loads go through lstSceneImages, so a repeated key
 * reuses one ImageInfo and counts a reference, deleteImage releases it, and reLoadImages rebuilds
 * textures from the stored keys.
 */
package com.obvetor.framework;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import com.ly.a13.tools.DeviceConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 渲染图形管理类 用于贴图管理
 */
public class GraphicsCG implements GraphicsConst{
	/**
	 * Command codes stored in data[1] of each recorded array. Image commands use DRAW_IMG_1 or
	 * DRAW_IMG_2.
	 */
	private static final int DRAW_IMG_0  = 0;
	private static final int DRAW_IMG_1  = 1;
	private static final int DRAW_IMG_2  = 2;
	private static final int DRAW_IMG_3  = 3;
	private static final int DRAW_LINE = 4;
	private static final int DRAW_TRIANGLE = 5;
	private static final int DRAW_TRIANGLE_F = 6;
	private static final int DRAW_RECT = 7;
	private static final int DRAW_RECT_F = 8;
	private static final int DRAW_POLYGON = 9;
	private static final int DRAW_POLYGON_F = 10;
	private static final int DRAW_COLOR = 11;
	/**
	 * Added to the coordinates of commands recorded after translate(); translate replaces this
	 * offset rather than adding to it.
	 */
	private int translate_x = 0;
	private int translate_y = 0;
	/**
	 * Fixed-point scale written into each command; setScale stores 65536 times the factor, so 1.5
	 * becomes 98304.
	 */
	private int m_nScale = 65535;
	protected int gl_color = 0xFFFFFFFF;
	protected int gl_color_r = 0xFF;
	protected int gl_color_g = 0xFF;
	protected int gl_color_b = 0xFF;
	protected int gl_color_a = 0xFF;
	private Paint m_Paint;
	/**
	 * Commands queued since the last update(), each an int array whose element 0 is its length.
	 */
	private ArrayList<int[]> lstDraw = new ArrayList<int[]>();
	
	private ICG m_mainActivity;
	/**
	 * Set by the public constructor and used by gcT and by Image, so that constructor must run
	 * before either of them.
	 */
	static GraphicsCG inst;
	
	private double m_dScale = 1;
	/**
	 * Loaded textures with reference counts. nativeLoadBmp keys are encoded as
	 * <Image>path<filter>hex, and nativeLoadTex keys are the plain asset path.
	 */
	private HashMap<String, ImageRec> lstSceneImages = new HashMap<String, ImageRec>();
	
	protected GraphicsCG() {
		m_Paint = new Paint();
	}
	public GraphicsCG(ICG mA) {
		inst = this;
		m_mainActivity = mA;
		m_Paint = new Paint();
	}
	/**
	 * Queues the region as a DRAW_IMG_1 command at the current color and scale. Elements 11 and 12
	 * stay 0, so there is no flip or rotation, and x and y must already include the translate
	 * offset.
	 */
	private void drawImage(Image img, int srcX, int srcY, int srcW, int srcH, int x, int y){
		int[] data = new int[15];
		data[0] = 15; // 数组长度
		data[1] = DRAW_IMG_1; // 兼容
		data[2] = img.ref.tex; // 纹理
		data[3] = x; // 坐标
		data[4] = y;
		data[5] = img.ref.tex_w; // 纹理宽高
		data[6] = img.ref.tex_h;

		data[7] = srcX; // 截取纹理坐标
		data[8] = srcY;
		data[9] = srcW; // 截取纹理宽高
		data[10] = srcH;

		data[13] = gl_color; // 颜色
		
		data[14] = m_nScale; // 缩放系数
		
		lstDraw.add(data);
	}
	public static void gcT(){
		inst.gcImages();
	}
	/**
	 * 从内存数组中提取一个4字节数据并布局成int
	 * @param b 内存数组
	 * @param pos 位置偏移
	 * @return int
	 */
	private int getInt(byte[] b, int pos){
		// Reads four bytes little-endian with the lowest byte first: bytes 0x10, 0, 0, 0 give 16.
		int ret = 0;
		ret |= b[pos + 0] & 0xFF;
		ret |= (b[pos + 1] & 0xFF) << 8;
		ret |= (b[pos + 2] & 0xFF) << 16;
		ret |= (b[pos + 3] & 0xFF) << 24;
		return ret;
	}
	void addRef(ImageInfo ii, String path){
		// An existing path only gains a reference and ii is ignored; a new path is stored with a
		// count of one.
		if(haveRef(path)){
			lstSceneImages.get(path).nRef++;
			return;
		}
		ImageRec ir = new ImageRec();
		ir.inst = ii;
		ir.nRef = 1;
		
		lstSceneImages.put(path, ir);
	}
	void deleteImage(Image img){
		// Needs img.ref to be non-null. Each call drops one reference, and the texture is deleted
		// and the record removed only when the last reference goes; an unknown path does nothing.
		if(lstSceneImages.containsKey(img.ref.path)){
			ImageRec ir = lstSceneImages.get(img.ref.path);
			if(ir.nRef > 1){
				ir.nRef --;
				return;
			}
			m_mainActivity.deleteTex(ir.inst.tex);
			lstSceneImages.remove(img.ref.path);
		}
	}
	public void drawImage(Image img, int x, int y, int anchor) {
		int w = img.getWidth(), h = img.getHeight();
		x += translate_x;
		y += translate_y;
		// Bits 0x10 and 0x100 centre or right-align horizontally, 0x10000 and 0x100000 centre or
		// bottom-align vertically, otherwise the image is placed top-left. A 64-pixel image at
		// 100,100 with both centre bits is queued at 68,68.
		if((anchor & 0x10) > 0){
			x -= w >> 1;
		}
		else if((anchor & 0x100) > 0){
			x -= w;
		}
		if((anchor & 0x10000) > 0){
			y -= h >> 1;
		}
		else if((anchor & 0x100000) > 0){
			y -= h;
		}
		drawImage(img, 0, 0, w, h, x, y);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		int[] data = new int[8];
		data[0] = 8;
		data[1] = DRAW_LINE;
		data[2] = x1 + translate_x;
		data[3] = y1 + translate_y;
		data[4] = x2 + translate_x;
		data[5] = y2 + translate_y;
		data[6] = gl_color; // 颜色

		data[7] = m_nScale; // 缩放系数
		lstDraw.add(data);
	}

	public void drawPolygon(int x, int y, int width, int height, int startAngle, int endAngle) {

	}

	public void drawRect(int x, int y, int width, int height) {
		int[] data = new int[8];
		data[0] = 8;
		data[1] = DRAW_RECT;
		data[2] = x + translate_x;
		data[3] = y + translate_y;
		// Rectangles are stored as two corners, not a size: x 10 with width 30 gives 10 and 40.
		data[4] = x + width + translate_x;
		data[5] = y + height + translate_y;
		data[6] = gl_color; // 颜色
		data[7] = m_nScale; // 缩放系数
		lstDraw.add(data);
	}

	public void drawRegion(Image img, int srcX, int srcY, int srcW, int srcH,
			int x, int y, int transform, float angle, int scale, int color) {
		// scale is a percentage of the current scale: 65536 * 50 / 100 = 32768, half size.
		final int m_nFXScale = m_nScale * scale / 100;
		x += translate_x;
		y += translate_y;
		int[] data = new int[15];
		data[0] = 15; // 数组长度
		data[1] = DRAW_IMG_2; // 兼容
		data[2] = img.ref.tex; // 纹理
		data[3] = x; // 坐标
		data[4] = y;
		data[5] = img.ref.tex_w; // 纹理宽高
		data[6] = img.ref.tex_h;

		data[7] = srcX; // 截取纹理坐标
		data[8] = srcY;
		data[9] = srcW; // 截取纹理宽高
		data[10] = srcH;
		data[11] = transform; // 翻转类型
		data[12] = (int) (angle * 10000); // 旋转角度（放大10000倍）

		// This variant uses the given color and the DRAW_IMG_2 code instead of gl_color and
		// DRAW_IMG_1.
		data[13] = color;
		
		data[14] = m_nFXScale; // 缩放系数
		
		lstDraw.add(data);
	}

	public void drawRegion(Image img, int srcX, int srcY, int srcW, int srcH,
			int transform, int x, int y, int anchor) {
		int w = srcW, h = srcH;
		float angle = 0;
		int trans_type = 0;
		// w and h hold the scaled size used to shift the origin in the rotating cases; these
		// assignments truncate to int.
		w *= m_dScale;
		h *= m_dScale;
		x += translate_x;
		y += translate_y;
		// Transforms 1 and 2 pass through as flip types. Transforms 3 to 7 become a rotation of
		// 90, 180 or 270 degrees, with 4 and 7 also flipping as type 2, and each rotation moves
		// the origin by the scaled width or height; for example, transform 5 adds h to x.
		switch (transform) {
		case 1:
		case 2:
			trans_type = transform;
			break;
		case 3:
			angle = 180;
			x += w;
			y += h;
			break;
		case 4:
			trans_type = 2;
			angle = 270;
			y += w;
			break;
		case 5:
			angle = 90;
			x += h;
			break;
		case 6:
			angle = 270;
			y += w;
			break;
		case 7:
			trans_type = 2;
			angle = 90;
			x += h;
			break;
		default:
			break;
		}
		// Anchoring uses the unrotated, scaled source size: srcW 40 at scale 1.5 with bit 0x10
		// subtracts 30 from x.
		if ((anchor & 0x10) > 0) {
			x -= srcW * m_dScale / 2.0;
		} else if ((anchor & 0x100) > 0) {
			x -= srcW * m_dScale;
		}
		if ((anchor & 0x10000) > 0) {
			y -= srcH * m_dScale / 2.0;
		} else if ((anchor & 0x100000) > 0) {
			y -= srcH * m_dScale;
		}

		int[] data = new int[15];
		data[0] = 15; // 数组长度
		data[1] = DRAW_IMG_1; // 兼容
		data[2] = img.ref.tex; // 纹理
		data[3] = x; // 坐标
		data[4] = y;
		data[5] = img.ref.tex_w; // 纹理宽高
		data[6] = img.ref.tex_h;

		data[7] = srcX; // 截取纹理坐标
		data[8] = srcY;
		data[9] = srcW; // 截取纹理宽高
		data[10] = srcH;
		data[11] = trans_type; // 翻转类型
		data[12] = (int) (angle * 10000); // 旋转角度（放大10000倍）

		data[13] = gl_color;
		
		data[14] = m_nScale; // 缩放系数
		lstDraw.add(data);
		
	}
	

	public void drawRoundRect(int x, int y, int width, int height,
			int arcWidth, int arcHeight) {

	}

	public void drawTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		int[] data = new int[10];
		data[0] = 10;
		data[1] = DRAW_TRIANGLE;
		data[2] = x1 + translate_x;
		data[3] = y1 + translate_y;
		data[4] = x2 + translate_x;
		data[5] = y2 + translate_y;
		data[6] = x3 + translate_x;
		data[7] = y3 + translate_y;
		data[8] = gl_color; // 颜色

		data[9] = m_nScale; // 缩放系数
		lstDraw.add(data);
	}

	public void fillPolygon(int x, int y, int width, int height, int startAngle, int endAngle) {

	}

	public void fillRect(int x, int y, int width, int height) {
		int[] data = new int[8];
		data[0] = 8;
		data[1] = DRAW_RECT_F;
		data[2] = x + translate_x;
		data[3] = y + translate_y;
		data[4] = x + width + translate_x;
		data[5] = y + height + translate_y;
		data[6] = gl_color; // 颜色

		data[7] = m_nScale; // 缩放系数
		lstDraw.add(data);
	}

	public void fillRoundRect(int x, int y, int width, int height,
			int arcWidth, int arcHeight) {

	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		int[] data = new int[10];
		data[0] = 10;
		data[1] = DRAW_TRIANGLE_F;
		data[2] = x1 + translate_x;
		data[3] = y1 + translate_y;
		data[4] = x2 + translate_x;
		data[5] = y2 + translate_y;
		data[6] = x3 + translate_x;
		data[7] = y3 + translate_y;
		data[8] = gl_color; // 颜色

		data[9] = m_nScale; // 缩放系数
		lstDraw.add(data);
	}

	public void gcImages(){
		// Deletes every texture whatever its count and empties the map; ImageInfo objects still
		// held by Image keep their old texture ids.
		Iterator<Map.Entry<String, ImageRec>> entries = lstSceneImages.entrySet().iterator();
        while (entries.hasNext()) {
          Map.Entry<String, ImageRec> entry = entries.next();
          Object key = entry.getKey();
          ImageRec ir = entry.getValue();
          System.out.println("gcImages " + key);
          m_mainActivity.deleteTex(ir.inst.tex);
        }
        lstSceneImages.clear();
	}
	public int getABGR() {
		// With GL the stored components are packed as ABGR, so setColor(0x80FF0000) gives
		// 0x800000FF; otherwise the ARGB gl_color is returned as set.
		if(DeviceConfig.SUPPORT_GL){
			return (gl_color_a << 24) | (gl_color_b << 16) | (gl_color_g << 8) | gl_color_r;
		}
		else{
			return gl_color;
		}
	}

	public int getAlpha() {
		return gl_color_a;
	}

	public int getColor() {
		return gl_color;
	}
	ImageInfo getRef(String path){
		return !lstSceneImages.containsKey(path)?null:lstSceneImages.get(path).inst;	
	}
	boolean haveRef(String path){
		return lstSceneImages.containsKey(path);
	}
	int nativeLoadBmp(String path){
		int nRet = 0;
        try {
        	InputStream is = m_mainActivity.getAssets().open(path);
  		   	// Reads the whole asset into an array sized by available() and passes the bytes to
  		   	// loadBmp; an IOException yields 0.
  		   	byte[] data = new byte[is.available()];
  		   	is.read(data);
  		   	is.close();
  		   	nRet = m_mainActivity.loadBmp(data);
    	} catch (IOException e){
    		e.printStackTrace();
    	}
        return nRet;
	}
    ImageInfo nativeLoadBmp(String path, int filter, boolean bReload) {
    	ImageRec ir = null;
    	// The key includes the filter in hex, so one file loaded with two filters gets two
    	// textures; a.png with filter 1 becomes <Image>a.png<filter>1.
    	String spath = String.format("<Image>%s<filter>%x", path, filter);
    	if(lstSceneImages.containsKey(spath)){
    		ir = lstSceneImages.get(spath);
    		// A reload refills the existing ImageInfo in place, so Image objects that hold it see
    		// the new texture. Only a new load counts a reference, and no new record is added.
    		if(!bReload){
    			ir.nRef ++;
    			return ir.inst;
    		}
    	}
    	
    	// When bReload finds no record, a fresh ImageInfo is filled and returned but is never
    	// added to the map.
    	ImageInfo ii = ir==null?new ImageInfo():ir.inst;
		try {
			InputStream is = m_mainActivity.getAssets().open(path);
			Bitmap tmpImage = BitmapFactory.decodeStream(is);
			is.close();
			ii.width = tmpImage.getWidth();
			ii.height = tmpImage.getHeight();
			// The bitmap is drawn at the top-left of a transparent power-of-two canvas, so a 100
			// by 60 image keeps width 100 and height 60 but gets a 128 by 64 texture.
			ii.tex_w = Image.get2n(ii.width);
			ii.tex_h = Image.get2n(ii.height);
			ii.path = spath;
	 
			Bitmap newtmpImage = Bitmap.createBitmap(ii.tex_w, ii.tex_h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(newtmpImage);
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas.drawBitmap(tmpImage, 0, 0, m_Paint);
			
			int[] tex_data = new int[ii.tex_w * ii.tex_h];
			// Pixels are read row by row with stride tex_w and uploaded as ARGB ints.
			newtmpImage.getPixels(tex_data, 0, ii.tex_w, 0, 0, ii.tex_w, ii.tex_h);
			
			ii.tex = m_mainActivity.loadTexARGB(tex_data, ii.tex_w, ii.tex_h, filter);
			if(!bReload){
				ImageRec nir = new ImageRec();
				nir.nRef = 1;
				nir.inst = ii;
				lstSceneImages.put(spath, nir);
			}
			tmpImage.recycle();
			newtmpImage.recycle();
    	} catch (IOException e){
    		// On failure ii is returned without newly loaded fields, and no record is added.
    		e.printStackTrace();
    	}
    	return ii;
    }
    ImageInfo nativeLoadTex(String path, int filter) {
    	ImageRec ir = null;
    	// Keyed by the plain path, and the filter is not part of the key, so a repeat load reuses
    	// the first texture whatever filter it asks for.
    	if(lstSceneImages.containsKey(path)){
    		ir = lstSceneImages.get(path);
    		ir.nRef ++;
    		return ir.inst;
    	}
    	
    	ImageInfo ii = new ImageInfo();
		try {
			InputStream is = m_mainActivity.getAssets().open(path);
			byte[] data = new byte[is.available()];
			is.read(data);
			is.close();
			// The texture is created from the raw bytes, and its sizes are then read from the file
			// header as little-endian ints at offsets 12, 16, 20 and 24.
			int nTexid = m_mainActivity.loadTex(data, filter);
			// 从文件头解析数据
			ii.width = getInt(data, 12);
			ii.height = getInt(data, 16);
			ii.tex_w = getInt(data, 20);
			ii.tex_h = getInt(data, 24);
			ii.path = path;
			ii.tex = nTexid;
			ir = new ImageRec();
			ir.inst = ii;
			ir.nRef = 1;
			
			lstSceneImages.put(path, ir);
    	}
    	catch (IOException e){
    		e.printStackTrace();
    	}
    	return ii;
	}
    public void reLoadImages(){
    	Iterator<Map.Entry<String, ImageRec>> entries = lstSceneImages.entrySet().iterator();
        while (entries.hasNext()) {
        	Map.Entry<String, ImageRec> entry = entries.next();
          System.out.println("entry.getKey() = " + entry.getKey());
          String spath = entry.getValue().inst.path;
          // Each key is recovered from inst.path. <Image> entries are decoded back into asset name
          // and hex filter and reloaded in place. Entries with neither an <Image> nor a <String>
          // prefix, such as those from nativeLoadTex, are not reloaded.
          if (spath.indexOf("<Image>") == 0) {
			String name = spath.substring(spath.indexOf("<Image>")
					+ "<Image>".length(), spath.indexOf("<filter>"));
			int filter = Integer.parseInt(spath.substring(spath
					.indexOf("<filter>") + "<filter>".length()), 16);

			nativeLoadBmp(name, filter, true);
          }
          else if(spath.indexOf("<String>") == 0){
      		String text = spath.substring(spath.indexOf("<String>") + "<String>".length(), spath.indexOf("<size>"));
      		int m_nSize = Integer.parseInt(spath.substring(spath.indexOf("<size>") + "<size>".length(), spath.indexOf("<color>")), 16);
    		int nColor = (int)Long.parseLong(spath.substring(spath.indexOf("<color>") + "<color>".length(), spath.indexOf("<filter>")), 16);
    		int m_nFilter = Integer.parseInt(spath.substring(spath.indexOf("<filter>") + "<filter>".length()), 16);
    		ImageText.getTextImage(text, m_nSize, nColor, m_nFilter, true);
      	}
        }
	}
	public void setAlpha(int a) {
		// Only the low byte is kept, so setAlpha(0x180) sets alpha 0x80; the red, green and blue
		// fields are left unchanged.
		a &= 0xFF;
		gl_color_a = a;
		gl_color = (gl_color & 0x00FFFFFF) | (gl_color_a << 24);
	}

	public void setColor(int color) {
		gl_color = color;
		// Splits the ARGB value into components; masking after the shift keeps alpha in 0 to 255
		// for negative colors.
		gl_color_a = (color >> 24) & 0xFF;
		gl_color_r = (color >> 16) & 0xFF;
		gl_color_g = (color >> 8) & 0xFF;
		gl_color_b = color & 0xFF;
	}

	public void setScale(Double d) {
		m_dScale = d;
		m_nScale = (int)(m_dScale * 65536.0);
	}

	public void translate(int x, int y) {
		translate_x = x;
		translate_y = y;
	
	}
	public void update(){
		int nSize = 0;
		// Uses two passes: the first totals the lengths and the second copies each array end to
		// end, so a line (8) and an image (15) give one 23-int buffer.
		for(int i = 0; i < lstDraw.size(); i ++){
			nSize += lstDraw.get(i).length;
		}
		int[] data = new int[nSize];
		int nOffs = 0;
		for(int i = 0; i < lstDraw.size(); i ++){
			int[] tmp = lstDraw.get(i);
			// Copies tmp[0] entries and advances by the array length; each recorder sets element 0
			// to its own length, so the two agree.
			System.arraycopy(tmp, 0, data, nOffs, tmp[0]);
			nOffs += tmp.length;
		}
		// The queue is emptied before the batch is sent, so each update sends only the commands
		// recorded since the previous one.
		lstDraw.clear();
		m_mainActivity.nativeDraw(data);
	}

}
