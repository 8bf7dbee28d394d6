/*
 * Scans each .png and .jpg under an input tree and turns every pixel with non-zero alpha into a
 * point. It reduces each image's points to a convex or concave outline, using per-image settings
 * when present and the defaults otherwise. processFile drives an ImageProcessor through a listener
 * whose begin, process and end callbacks share a point list and the chosen settings. end passes
 * finished outlines to _addPoints, which collects them in _hullPages keyed by image base name.
 * After the base class has visited all files, process writes that map as one JSON pack file in the
 * output directory.
 */
package com.alrador.utils.convexhullreader;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.tools.FileProcessor;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.alrador.utils.RamerDouglasPeucker;
import com.alrador.utils.concavehull.ConcaveHull;
import com.alrador.utils.convexhullreader.HullPage.Hull;
import com.alrador.utils.convexhullreader.convexhull.ConvexHull_JarvisMarch;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegionLabelReaderFileProcessor extends FileProcessor {
	private ObjectMap<File, HullReaderSettings> dirToSettings = new ObjectMap();
    private Json json;
    private File root;
    ArrayList<File> ignoreDirs = new ArrayList<File>();
    
    /**
     * Shared by every processFile call in one run: maps an image base name to its page, and each
     * outline found for that name is appended as another hull.
     */
    private HashMap<String, HullPage> _hullPages = null;
   
    private final HullReaderSettings _defaultSettings;
    
    private String packFileName;
    /**
     * The pack name gets ".hullatlas" only when it has no dot at all, so "hulls" becomes
     * "hulls.hullatlas" while "hulls.json" is kept as given.
     */
    public RegionLabelReaderFileProcessor(HullReaderSettings $settings, String $packFileName) {
    	super();
    	json = new Json();
    	this._defaultSettings = $settings;
    	this._hullPages = new HashMap<String, HullPage>();
    	
    	if ($packFileName.indexOf('.') == -1) $packFileName += ".hullatlas";
    	this.packFileName = $packFileName;
    
        this.setFlattenOutput(true);
        this.addInputSuffix(".png", ".jpg");
    }
    
    public RegionLabelReaderFileProcessor(String $packFileName) {
    	this(new HullReaderSettings(), $packFileName);
    }
    
    public ArrayList<Entry> process(File inputRoot, File outputRoot) throws Exception {
    	// Cleared first so that reusing the processor does not carry pages from an earlier run
    	// into the new pack file.
    	_hullPages.clear();
        // Must finish before the JSON is built, because the per-file callbacks are what fill
        // _hullPages.
        ArrayList<Entry> r = super.process(inputRoot, outputRoot);
        this.root = inputRoot;
        
        String effectJson = "";
        effectJson += "{ \"images\": [";
        effectJson += createJsonString();
        effectJson += "]}";
        
        // Write out to the pack file
        String path = outputRoot.getPath() + File.separator + this.packFileName;
        // Opened with append false, so an existing pack file at this path is overwritten. With no
        // images the file holds just an empty "images" array.
        FileWriter fileOut = new FileWriter(path, false);
		fileOut.write(effectJson);
		fileOut.close();
        
        return r;
    }
    
    /**
     * Each image gets its own listener instance, so the point list and settings never leak between
     * files.
     */
    protected void processFile(final Entry entry) throws Exception {        
    	ImageProcessor imgProc = new ImageProcessor();
    	imgProc.AddImageProcessingListener(new IImageProcessing() 
    	{
    		// Flat list of coordinate pairs, two floats per opaque pixel.
    		private List<Float> _floatArray = null;
    		
    		private HullReaderSettings _currSettings = null;
    		
    		@Override
    		public void begin(int $width, int $height) 
            {
    			// process and end depend on this running first, since it creates the list and
    			// picks the settings they read.
    			this._floatArray = new ArrayList<Float>();
    			String inputFileName = entry.inputFile.getName();
    			inputFileName = inputFileName.substring(0, inputFileName.lastIndexOf('.'));
    			// Settings are looked up by file name without extension, so "tree.png" uses the
    			// "tree" entry and falls back to the defaults when there is none.
    			HullReaderSettings settings = _defaultSettings._dataMap.get(inputFileName);
    			if (settings != null)
    				this._currSettings = settings;
    			else
    				this._currSettings = _defaultSettings;
    				
    		}
    		
    		@Override
    		public void process(int $x, int $y, int $red, int $green, int $blue, int $alpha, int $width, int $height) {
    			Color pixelColor = new Color(
    					(float)$red / 255.0f,
    					(float)$green / 255.0f,
    					(float)$blue / 255.0f, 
    					(float)$alpha / 255.0f);
    			
    			String inputFileName = entry.inputFile.getName();
    			inputFileName = inputFileName.substring(0, inputFileName.lastIndexOf('.'));
    			
    			// Pixels with alpha exactly zero are skipped, so only visible pixels shape the
    			// outline.
    			if(pixelColor.a > 0.0f) {
    				float yVal = (float) $y;
    				float xVal = (float) $x;
    				
    				// Example with height 6: a pixel at x 1 becomes 5.
    				if (this._currSettings.invertY)
    					xVal = ((float)$height - xVal);
    				
    				// Both offsets use integer division before the cast, so width 5 shifts by 2,
    				// not 2.5. Example with width 4, height 6 and pixel (1, 2): the values become
    				// 0 and -2.
    				if (this._currSettings.centeringCompute) {
    					yVal -= ((float)($width/2));
    					xVal -= ((float)($height/2));
    				}
    				
    				// The value taken from $y goes first and the one from $x second. end reads
    				// pairs in this same order, so the shifts it adds back line up with the ones
    				// subtracted here.
    				this._floatArray.add(yVal);
    				this._floatArray.add(xVal);
    			}
    		}
    		
    		@Override
    		public void end(int $width, int $height) 
            {
    			String inputFileName = entry.inputFile.getName();
    			inputFileName = inputFileName.substring(0, inputFileName.lastIndexOf('.'));
            	// Only CONVEX and CONCAVE produce output. Any other type leaves this image with no
            	// page.
            	if (this._currSettings.type == HullReaderSettings.Type.CONVEX) {
            		float[] tmpPoints = new float[(this._floatArray.size()) ];
    				
    				for(int i=0; i< this._floatArray.size(); i++) 
    				{
    					tmpPoints[i] = this._floatArray.get(i);
    				}
                	
    				ConvexHull_JarvisMarch conVexAlg = new ConvexHull_JarvisMarch();
                	float[] floatArray = conVexAlg.computeHull(tmpPoints);

                	// At least three floats are needed before any point pair exists, so an empty
                	// result adds nothing.
                	if(floatArray.length > 2) {
                	List<Vector2> currPoints = new ArrayList<Vector2>();
                	for(int i=1; i< floatArray.length; i+=2) {
                		float xPoint = floatArray[i-1];
                		float yPoint = floatArray[i];
                		// Reverses the centring shift from process. Continuing the example: 0 + 2
                		// gives 2 and -2 + 3 gives 1, the original coordinates.
                		if (_currSettings.centeringCompute) {
                			xPoint += ((float)($width/2));
                			yPoint += ((float)($height/2));
                		}
                		currPoints.add(new Vector2(xPoint, yPoint));
                		
                	}
                	_addPoints(inputFileName, currPoints);
                	}
            	}
            	else if (this._currSettings.type == HullReaderSettings.Type.CONCAVE){
            		ConcaveHull alg = new ConcaveHull();
            		int cutOff;
            		// The threshold is truncated, so 12.7 gives a cut-off of 12, while any value
            		// below 1 gives 0 and selects a triangle mode instead.
            		cutOff = (int)this._currSettings.threshold;
            		if (cutOff != 0)
            			alg.setCutOff(cutOff);
            		else {
            			// With a null mode neither a cut-off nor a triangle mode is set, and the
            			// algorithm keeps its own setting.
            			if (this._currSettings.mode != null) {
            				if (this._currSettings.mode == HullReaderSettings.Mode.DEFAULT) {
            					alg.setTriangleMode(ConcaveHull.TriangleMode.DEFAULT);
            				}
            				else if (this._currSettings.mode == HullReaderSettings.Mode.MINIMUM) {
            					alg.setTriangleMode(ConcaveHull.TriangleMode.MINIMUM);
            				}
            				else if (this._currSettings.mode == HullReaderSettings.Mode.MAXIMUM) {
            					alg.setTriangleMode(ConcaveHull.TriangleMode.MAXIMUM);
            				}
            				else if (this._currSettings.mode == HullReaderSettings.Mode.SMALLEST) {
            					alg.setTriangleMode(ConcaveHull.TriangleMode.SMALLEST);
            				}
            				else if (this._currSettings.mode == HullReaderSettings.Mode.NORMALISED) {
            					alg.setTriangleMode(ConcaveHull.TriangleMode.NORMALISED);
            				}
            					
            			}
            		}
            		// Same pairing as the convex branch; a trailing odd float, if any, is ignored.
            		List<Vector2> v2 = new ArrayList<Vector2>();
            		for(int v=1;v<this._floatArray.size();v+=2)
    				{
    					float x = this._floatArray.get(v-1);
    					float y = this._floatArray.get(v);
    					Vector2 point = new Vector2(x, y);
    					v2.add(point);
    				}

            		Vector2[] hull = alg.computeHull(v2);
            		
            		// Shifts the returned vertices in place, undoing the centring applied per
            		// pixel.
            		if (_currSettings.centeringCompute) {
	    				for(int i=0;i<hull.length;i++) {
	    					
	    					hull[i].x += ((float)($width/2));
	    					hull[i].y += ((float)($height/2));
	    				}
            		}
            		//////////////////////////////////////////////////
    				// SIMPLIFY POLYGON VERTICES
    				//////////////////////////////////////////////////
    				
    				List<Vector2> verticalSimplifiedConcaveVertices = new ArrayList<Vector2>();
    				for(int i = 0; i < hull.length; i++)
    				{
    					Vector2 vector2 = hull[i];
    					
    					// Copies each vertex before simplification, so the list handed to the
    					// simplifier does not share objects with the hull array.
    					verticalSimplifiedConcaveVertices.add(new Vector2(vector2));
    				}
    				
    				RamerDouglasPeucker rdp = new RamerDouglasPeucker();
    				// Ramer–Douglas–Peucker drops vertices that lie within epsilon of the line
    				// through their neighbours; a larger epsilon gives fewer points.
    				List<Vector2> simplifiedConcaveVertices = rdp.compressPoints(verticalSimplifiedConcaveVertices, this._currSettings.epsilon);

                	Vector2[] hullPoints = new Vector2[simplifiedConcaveVertices.size()];
                	for(int i = 0; i < hullPoints.length; i++) 
                	{
                		hullPoints[i] = simplifiedConcaveVertices.get(i);
                	}
                	
                	_addPoints(inputFileName, hullPoints);
            	}
            }
    	});
    	imgProc.process(entry.inputFile);
    	                
    	return;
    }
    
    /**
     * Left empty: directories produce no output of their own, and all work happens per file.
     */
    protected void processDir(Entry inputDir, ArrayList<Entry> files) throws Exception {        
    }
    
    /**
     * Builds the JSON by hand. Every object is written with a trailing comma, and the last comma
     * at each level is cut only when that level has items. Two points give {"x":  1.0,"y":
     * 2.0},{"x":  3.0,"y":  4.0}. Page order follows HashMap iteration, not input order.
     */
    private String createJsonString() {
    	String buffer = "";
    	
    	for(HullPage hullPage : _hullPages.values()) {
    		buffer += "{";
    		buffer += "\"name\":\"" + hullPage.name + "\",";
    		buffer += "\"hulls\": [";
    		
    		String nestedBuffer = "";
    		for (Hull hull : hullPage.hulls) {
    			List<Vector2> hullBlock = hull.points;
    			nestedBuffer += "{";
    			nestedBuffer += "\"points\": [";
    			
    			String superNestedBuffer = "";
    			for(Vector2 point : hullBlock) {
    				superNestedBuffer += "{";
    				superNestedBuffer += "\"x\":  " + point.x + ",";
    				superNestedBuffer += "\"y\":  " + point.y;
    				superNestedBuffer += "},";
    			}
    			if (hull.points.size() > 0) {
					superNestedBuffer = superNestedBuffer.substring(0, superNestedBuffer.length() -1);
				}
    			nestedBuffer += superNestedBuffer; 
    			
    			nestedBuffer += "]";
    			
    			nestedBuffer += "},";
    		}
    		if (hullPage.hulls.size() > 0) {
				nestedBuffer = nestedBuffer.substring(0, nestedBuffer.length() -1);
			}
    		buffer += nestedBuffer;
    		buffer += "]";
    		buffer += "},";
    	}
    	if (_hullPages.size() > 0) {
			buffer = buffer.substring(0, buffer.length() -1);
		}
    	
    	return buffer;
    }
    
    /**
     * Gets or creates the page for name and appends one new hull made of copies of the given
     * points. Calling it again for the same name adds another hull rather than replacing the
     * first.
     */
    private void _addPoints(String name, Vector2[] points) {
    	HullPage page = null;
    	if (this._hullPages.containsKey(name)) {
    		page = this._hullPages.get(name);
    	}
    	else {
    		page = new HullPage();
    		this._hullPages.put(name, page);
    	}
    	
    	page.name = name;
    	Hull hull = page.new Hull();
    	for (Vector2 vec : points) {
    		hull.points.add(new Vector2(vec.x, vec.y));
    	}
    	// The hull list is created lazily, so a page gains one only when its first hull arrives.
    	if (page.hulls == null) page.hulls = new ArrayList<Hull>();
    	page.hulls.add(hull);
    }
    
    /**
     * List form used by the convex branch. It behaves the same as the array form.
     */
    private void _addPoints(String name, List<Vector2> points) {
    	HullPage page = null;
    	if (this._hullPages.containsKey(name)) {
    		page = this._hullPages.get(name);
    	}
    	else {
    		page = new HullPage();
    		this._hullPages.put(name, page);
    	}
    	
    	page.name = name;
    	Hull hull = page.new Hull();
    	for (Vector2 vec : points) {
    		hull.points.add(new Vector2(vec.x, vec.y));
    	}
    	if (page.hulls == null) page.hulls = new ArrayList<Hull>();
    	page.hulls.add(hull);
    }
}
