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
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The shipped common config with the settings a test gives (payChannelName, feature switches...),
 * and raw configs a test serves in place of the shipped ones ("" for one that cannot be read). The
 * channel SDK reads them again after Drateno4GameBasic.destroy().
 */
@Implements(Resources.class)
public class ShadowCommonConfig extends ShadowResources {
	public static final Properties settings = new Properties();
	public static final Map<String, String> served = new HashMap<String, String>();
	@RealObject
	private Resources resources;

	@Implementation
	protected InputStream openRawResource(int id) {
		String name = resources.getResourceEntryName(id);
		if (served.containsKey(name)) {
			return new ByteArrayInputStream(served.get(name).getBytes(StandardCharsets.UTF_8));
		}
		InputStream shipped = reflector(ResourcesReflector.class, resources).openRawResource(id);
		if (settings.isEmpty() || !"drateno_4_game_common_config".equals(name)) {
			return shipped;
		}
		try {
			Properties config = new Properties();
			config.load(shipped);
			config.putAll(settings);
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
