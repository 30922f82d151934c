package com.prinonia.quasar;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Server-list MOTD text and the pin icon (assets/quasar/hypixel.png, 64x64)
 * as a base64 PNG string.
 */
public final class QuasarPinIcon
{
	private static final String PATH = "/assets/quasar/hypixel.png";

	private static String cachedIcon;
	private static boolean iconLoaded;

	private QuasarPinIcon()
	{
	}

	public static String motd()
	{
		final char section = 0xA7;
		return section + "fWelcome to Quasar..\n" + section + "7The fastest PVP you'll ever experience";
	}

	/**
	 * Returns the 64x64 PNG as a base64 string, or null if the asset is
	 * missing, not 64x64 or fails to load. Only tried once.
	 */
	public static String base64()
	{
		if (iconLoaded)
			return cachedIcon;
		// Set before the attempt, so a missing or bad asset is not retried and null is returned
		// from then on.
		iconLoaded = true;
		try (final InputStream in = QuasarPinIcon.class
		        .getResourceAsStream(PATH))
		{
			if (in == null)
				return null;

			final BufferedImage img = ImageIO.read(in);
			if (img == null || img.getWidth() != 64 || img.getHeight() != 64)
				return null;

			final ByteArrayOutputStream png = new ByteArrayOutputStream();
			// Re-encodes the decoded image, so the string is always PNG whatever the asset's own
			// encoding.
			ImageIO.write(img, "png", png);
			cachedIcon = Base64.getEncoder().encodeToString(png.toByteArray());
		}
		catch (final Throwable t)
		{
			cachedIcon = null;
		}
		return cachedIcon;
	}
}
