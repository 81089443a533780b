package com.drateno;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * The shipped common config, with payChannelName set to the name a test gives. The channel SDK
 * reads it again after Drateno4GameBasic.destroy().
 */
@Implements(Resources.class)
public class ShadowCommonConfig extends ShadowResources {
	public static String payChannelName;
	@RealObject
	private Resources resources;

	@Implementation
	protected InputStream openRawResource(int id) {
		InputStream shipped = reflector(ResourcesReflector.class, resources).openRawResource(id);
		if (payChannelName == null || !"drateno_4_game_common_config".equals(resources.getResourceEntryName(id))) {
			return shipped;
		}
		try {
			Properties config = new Properties();
			config.load(shipped);
			config.setProperty("payChannelName", payChannelName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			config.store(out, null);
			return new ByteArrayInputStream(out.toByteArray());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@ForType(Resources.class)
	interface ResourcesReflector {
		@Direct
		InputStream openRawResource(int id);
	}
}
