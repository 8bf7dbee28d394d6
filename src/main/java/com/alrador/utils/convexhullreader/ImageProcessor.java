/*
 * Decodes an image, makes sure it is packed ARGB, and sends every pixel in row-major order to each
 * registered listener. Listeners get begin before the first pixel and end after the last, each
 * time with the image size, so they can set up and finish their own state per image.
 */
package com.alrador.utils.convexhullreader;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class ImageProcessor 
{
	
	
	private	List<IImageProcessing> _imageProcessings	= null;
	
	public ImageProcessor()
	{
		_imageProcessings	= new ArrayList<IImageProcessing>();
	}
	
    
    public void process(BufferedImage image) 
    {
    	int width = image.getWidth();
    	int height = image.getHeight();
    	
    	// Any non-INT_ARGB image is redrawn as packed ARGB, so every raster element below is a
    	// single int with alpha in the high byte.
    	if (image.getType() != BufferedImage.TYPE_INT_ARGB) 
    	{
    		BufferedImage newImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    		Graphics g = newImage.getGraphics();
    		g.drawImage(image, 0, 0, null);
    		image = newImage;
    	}
    	
    	for (IImageProcessing proc : _imageProcessings)
    	{
    		proc.begin(width, height);
    	}
    	
    	WritableRaster ras = image.getRaster();
    	// One int buffer of a full row width is reused for every row, so the raster is read one
    	// row at a time.
    	int[] pixel = new int[width];
    	for (int y = 0; y < height; y++) 
    	{
    		ras.getDataElements(0, y, width, 1, pixel);
    		for (int x = 0; x < width; x++) 
    		{
    			int argb = pixel[x];
    			// Casting to byte keeps the low 8 bits as a signed value, and the checks below
    			// bring it back to 0-255; e.g. argb 0x80FF0000 gives a = -128, then 128.
    			int a = (byte) (argb >> 24);
    			int r = (byte) (argb >> 16);
    			int g = (byte) (argb >> 8);
    			int b = (byte) argb;
    			if (r < 0) r += 256;
    			if (g < 0) g += 256;
    			if (b < 0) b += 256;
    			if (a < 0) a += 256;
    			
    			// For each pixel, listeners are called in the order they were added.
    			for (IImageProcessing proc : _imageProcessings)
    			{
    				proc.process(y, x, r, g, b, a, width, height);
    			}
    		}
    	}
    	
    	for (IImageProcessing proc : _imageProcessings)
    	{
    		proc.end(width, height);
    	}
    }

    public void process(File file) 
    {
        BufferedImage image = null;
        
        try 
        {
            image = ImageIO.read(file);
        } 
        catch (IOException ex) 
        {
            throw new RuntimeException("Error reading image: " + file, ex);
        }
        
        // ImageIO.read returns null when no reader handles the format, so this is reported as an
        // error instead of failing later.
        if (image == null)
        	throw new RuntimeException("Unable to read image: " + file);
        
        process(image);
    }
    
    public void AddImageProcessingListener(IImageProcessing listener)
    {
    	_imageProcessings.add(listener);
    }
    
    public void RemoveImageProcessingListener(IImageProcessing listener)
    {
    	_imageProcessings.remove(listener);
    }
    
}
