// Stand-in for Forge, not the real class: only what the mod calls.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The mods found on the class path, read from each META-INF/mods.toml. */
public final class ModList {
	private static final Pattern ENTRY = Pattern.compile("^\\s*(modId|version)\\s*=\\s*\"([^\"]*)\"", Pattern.MULTILINE);
	private static ModList instance;

	private final List<ModContainer> mods = new ArrayList<>();

	public static synchronized ModList get() {
		if (instance == null) instance = new ModList();
		return instance;
	}

	private ModList() {
		try {
			for (URL url : Collections.list(ModList.class.getClassLoader().getResources("META-INF/mods.toml"))) {
				try (InputStream in = url.openStream()) {
					read(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// Each [[mods]] table, up to the next table: its modId and version.
	private void read(String toml) {
		for (String table : toml.split("\\[\\[")) {
			if (!table.startsWith("mods]]")) continue;
			String id = null, version = "?";
			Matcher m = ENTRY.matcher(table);
			while (m.find()) {
				if (m.group(1).equals("modId")) id = m.group(2);
				else version = m.group(2);
			}
			if (id != null) mods.add(new ModContainer(new ModContainer.ModInfo(id, version)));
		}
	}

	public Optional<ModContainer> getModContainerById(String modId) {
		return mods.stream().filter(c -> c.getModInfo().getModId().equals(modId)).findFirst();
	}
}
