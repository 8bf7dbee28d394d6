/*
 * Checks that JointReaderFileProcessor writes each pixel whose colour is mapped to a name as a
 * joint of that image's region, and that JointAtlasLoader reads the written atlas back.
 */
package com.alrador.utils.jointreader;

import static org.junit.Assert.assertEquals;

import com.alrador.jointanimation.JointAtlas;
import com.alrador.jointanimation.JointAtlasLoader;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.graphics.Color;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JointReaderFileProcessorTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesColouredPixelsAsJointsThatJointAtlasLoaderReads() throws Exception
	{
		File in = tmp.newFolder("in"), out = tmp.newFolder("out");
		// Width and height differ (16 by 8), so a mix-up of the divisors when normalising would
		// change the asserted numbers.
		BufferedImage image = new BufferedImage(16, 8, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(4, 6, 0xffff0000);
		image.setRGB(12, 2, 0xff00ff00);
		image.setRGB(8, 4, 0xff0000ff);	// a colour with no joint
		ImageIO.write(image, "png", new File(in, "arm.png"));

		JointReaderSettings settings = new JointReaderSettings();
		settings.AddJoint(Color.RED, "elbow");
		settings.AddJoint(Color.GREEN, "hand");
		settings.invertY = true;
		settings.normed = true;
		new JointReaderFileProcessor(settings, "joints").process(in, out);

		// The loader resolves the path through Gdx.files, which no application sets up in a unit
		// test, so headless files are installed first.
		Gdx.files = new HeadlessFiles();
		String path = new File(out, "joints.jointatlas").getPath();
		JointAtlas atlas = new JointAtlasLoader(new InternalFileHandleResolver()).load(null, path, null, null);
		// In scan order; y is measured from the bottom, then both are divided by the image size.
		StringBuilder joints = new StringBuilder();
		for (JointAtlas.JointData joint : atlas.findRegion("arm").joints)
			joints.append(joint.key + " " + joint.x + " " + joint.y + " " + joint.rot + "; ");
		// Hand at pixel (12, 2) gives 12/16 = 0.75 and (8 - 2)/8 = 0.75; elbow at (4, 6) gives
		// 4/16 and (8 - 6)/8, both 0.25. Row 2 is scanned before row 6, so hand comes first.
		assertEquals("hand 0.75 0.75 0.0; elbow 0.25 0.25 0.0; ", joints.toString());
	}
}
