/*
 * Walks an image pixel by pixel and hands each pixel's coordinates, unsigned channel values and
 * the image size to every registered listener, in the order they were added.
 */
package com.alrador.utils.jointreader;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class ImageProcessor 
{
	private List<IImageProcessing> _imageProcessings = null;
	
	public ImageProcessor()
	{
		_imageProcessings = new ArrayList<IImageProcessing>();
	}
	
	public void process(BufferedImage image)
	{
		int w = image.getWidth();
		int h = image.getHeight();
		// Redrawing into TYPE_INT_ARGB makes each raster data element one packed int, which the
		// shifts below rely on.
		if (image.getType() != BufferedImage.TYPE_INT_ARGB) {
			BufferedImage newImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			newImage.getGraphics().drawImage(image, 0, 0, null);
			image = newImage;
		}
		WritableRaster raster = image.getRaster();
		int[] row = new int[w];
		for (int y = 0; y < h; y++) {
			// One row at a time is copied into the reused buffer, so listeners see pixels top to
			// bottom, then left to right.
			raster.getDataElements(0, y, w, 1, row);
			for (int x = 0; x < w; x++) {
				int argb = row[x];
				byte r = (byte)(argb >> 16);
				byte g = (byte)(argb >> 8);
				byte b = (byte)argb;
				byte a = (byte)(argb >> 24);

				for(IImageProcessing iip : _imageProcessings)
				{
					// The channels are signed bytes, so 0xFF reads as -1; adding 256 turns it back
					// into 255.
					iip.process(y, x, r < 0 ? r + 256 : r, g < 0 ? g + 256 : g, b < 0 ? b + 256 : b, a < 0 ? a + 256 : a, w, h);
				}
			}
		}
	}
	
	public void process(File file)
	{
		BufferedImage image;
		try {
			image = ImageIO.read(file);
		} catch (IOException ex) {
			throw new RuntimeException("Error reading image: " + file, ex);
		}
		if (image == null) {
			throw new RuntimeException("Unable to read image: " + file);
		}
		process(image);
	}
	
	public void AddImageProcessingListener(IImageProcessing iip)
	{
		_imageProcessings.add(iip);
	}
	
	public void RemoveImageProcessingListener(IImageProcessing iip)
	{
		_imageProcessings.remove(iip);
	}
}
